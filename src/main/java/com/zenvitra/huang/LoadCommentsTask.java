/*
 * Loads comments in the background with CommentActivity.fetchComments, which fills
 * activity.commentItems. On the UI thread it appends those items to adapterData, refreshes the
 * adapter and sends message 1 to the activity's handler.
 */
package com.zenvitra.huang;

import android.os.AsyncTask;

/**
 * 加载评论数据
 *
 */
 final class LoadCommentsTask extends AsyncTask {
     final CommentActivity activity;

     LoadCommentsTask(CommentActivity commentActivity) {
         this.activity = commentActivity;
     }

     // executed on the background thread
     @Override
     protected final Object doInBackground(Object... args) {
         CommentActivity.fetchComments(activity);
         // The returned list is not used in onPostExecute, which reads activity.commentItems
         // directly.
         return activity.commentItems;
     }

     @Override
     protected final void onPostExecute(Object finishMessage) {
         if (activity.commentItems != null && activity.commentItems.size() > 0) {
             // New items are appended rather than replacing the list, so adapterData grows with
             // each load.
             activity.adapterData.addAll(activity.commentItems);
         }
         
         // The refresh and message 1 happen even when no items came back, so the handler always
         // hears that the load ended.
         activity.adapter.notifyDataSetChanged();
         activity.handler.sendEmptyMessage(1);
         super.onPostExecute(finishMessage);
     }
     
 }
