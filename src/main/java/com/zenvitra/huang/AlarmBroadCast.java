/*
 * Turns an alarm broadcast into a status-bar notification that reopens MainActivity. It acts only
 * on the fixed ALARM action and then branches on the "game" extra. The two branches are identical
 * except for the "flag" extra handed to MainActivity ("broadcast" or "wel"). The extras
 * "AlarmTime", "Str" and "AlarmID" supply the ticker and body text, the title and the id.
 */
package com.zenvitra.huang;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenvitra.app.R;

public class AlarmBroadCast extends BroadcastReceiver {



    @Override

    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();

        if("com.bytefoundry.broadcast.ALARM".equals(action)){

            if(intent.getStringExtra("game").equals("huang"))

            {
            	
            NotificationManager nm = (NotificationManager) context

            .getSystemService(Context.NOTIFICATION_SERVICE);

            CharSequence  AlarmTime= intent.getStringExtra("AlarmTime");

            Notification n = new Notification(R.drawable.ic_launcher,

            AlarmTime, System.currentTimeMillis());
            // Auto-cancel removes the notification once the user taps it.
            n.flags = Notification.FLAG_AUTO_CANCEL;

            Intent in = new Intent(context, MainActivity.class);

            in.putExtra("flag", "broadcast");

            // NEW_TASK is required when starting an activity from a receiver's non-activity
            // context. CLEAR_TOP brings an existing MainActivity forward and drops the activities
            // above it.
            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
            		| Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // AlarmID is the request code, so each alarm id gets its own PendingIntent, and
            // FLAG_UPDATE_CURRENT replaces the extras of an existing one with the same id. A
            // missing id falls back to -1.
            PendingIntent pi = PendingIntent.getActivity(context,

            intent.getIntExtra("AlarmID", -1),in, PendingIntent.FLAG_UPDATE_CURRENT);

            n.setLatestEventInfo(context, intent.getCharSequenceExtra("Str")

            ,AlarmTime, pi);

            // The same AlarmID is the notification id, so a later alarm with that id replaces the
            // earlier notification instead of adding another.
            nm.notify(intent.getIntExtra("AlarmID", -1), n);
            }
            else if(intent.getStringExtra("game").equals("huangac"))
            {
            	
            NotificationManager nm = (NotificationManager) context

            .getSystemService(Context.NOTIFICATION_SERVICE);

            CharSequence  AlarmTime= intent.getStringExtra("AlarmTime");

            Notification n = new Notification(R.drawable.ic_launcher,

            AlarmTime, System.currentTimeMillis());
            n.flags = Notification.FLAG_AUTO_CANCEL;

            Intent in = new Intent(context, MainActivity.class);

            in.putExtra("flag", "wel");

            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
            		| Intent.FLAG_ACTIVITY_CLEAR_TOP);

            PendingIntent pi = PendingIntent.getActivity(context,

            intent.getIntExtra("AlarmID", -1),in, PendingIntent.FLAG_UPDATE_CURRENT);

            n.setLatestEventInfo(context, intent.getCharSequenceExtra("Str")

            ,AlarmTime, pi);

            nm.notify(intent.getIntExtra("AlarmID", -1), n);
            }
        }

    }

}
