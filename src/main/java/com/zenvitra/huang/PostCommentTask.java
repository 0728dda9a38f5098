package com.zenvitra.huang;

import android.os.Message;

import com.zenvitra.config.UrlConfig;
import com.zenvitra.util.Logger;
import com.zenvitra.util.Tool;

import java.io.InputStream;
import java.net.URLEncoder;

/**
 * 发表评论线程
 *
 */
 final class PostCommentTask implements Runnable {
     private final String content;
     final CommentActivity activity;

     PostCommentTask(CommentActivity commentActivity, String speakMessage) {
         this.activity = commentActivity;
         this.content = speakMessage;
     }

     @Override
     public final void run() {
         try {
             // deviceId is appended right after speakUrl, so that URL must end ready for a value. The
             // message is encoded as gb2312, not UTF-8, so the server must decode that charset.
             String url = UrlConfig.speakUrl + UrlConfig.deviceId + "&message="
                             + URLEncoder.encode(content, "gb2312") //进行编码
                             + "&id=" + activity.gameId + "&type=0";
             InputStream stream = Tool.openGetStream(url);
             String results = Tool.streamToString(stream);
         
             Message msg = new Message();
             msg.what = 2;
             msg.obj = results;
             activity.handler.sendMessage(msg);
         } catch (Exception e) {
             // On failure only a log line is written; no message reaches the handler.
             Logger.log("CommentActivity......err.." + e.toString());
         }
     }
}
