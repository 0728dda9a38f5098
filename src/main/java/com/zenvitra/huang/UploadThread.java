/*
 * Sends the photo and its title to UrlConfig.uploadPhotoUrl as a multipart request from a
 * background thread. The form fields are title and mac, and the file goes under img. The result
 * code goes back to the handler as msg.what.
 */
package com.zenvitra.huang;

import android.os.Handler;
import android.os.Message;

import com.zenvitra.config.UrlConfig;
import com.zenvitra.util.Tool;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 上传线程
 *
 */
 final class UploadThread extends Thread {
     private final String content;
     private final Handler handler;
     final UploadClickListener owner;

     UploadThread(UploadClickListener uploadClickListener, String uploadMsg, Handler uploadHandler) {
         this.owner = uploadClickListener;
         this.content = uploadMsg;
         this.handler = uploadHandler;
     }

     @Override
     public final void run() {
         Message msg = new Message();
         try {
             Map<String, String> params = new HashMap<String, String>();
             // The title is left out only when content is null; an empty text field still sends an
             // empty title.
             if (content != null) {
                 params.put("title", content);
             }

             params.put("mac", UrlConfig.deviceId);

             Map<String, File> paramFiles = new HashMap<String, File>();
             // The file is read from the activity when the thread runs, not when the click
             // happened. UploadClickListener checks that it is non-null before starting.
             paramFiles.put("img", owner.activity.imageFile);

             try {
                 int ret = Tool.uploadMultipart(UrlConfig.uploadPhotoUrl, params, paramFiles);
                 msg.what = ret;
             } catch (Exception e) {
                 e.printStackTrace();
                 // -1 marks failure, which UploadResultHandler reads as any value of 0 or below.
                 msg.what = -1;
             }

             handler.sendMessage(msg);
         } catch (Exception e) {
             msg.what = -1;
             handler.sendMessage(msg);
         }
     }
 }
