/*
 * Schedules, shows and cancels local reminder notifications, each identified by a numeric tag. On
 * API 26+ a reminder is a JobScheduler job whose ID is the tag and which targets JobAlarmService.
 * Below that, it is an AlarmManager broadcast to NoticeReceiver whose PendingIntent request code
 * is the tag. registeredNotice and logoutNotic use the context stored by init, so init must run
 * first. showNotic posts a notification that opens AppActivity.
 */
package org.cocos2dx.javascript;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import bible.wordgame.verse.wordsearch.quiz.es.R;

public class NoticeManager {

    static public Context mContext;

    /**
     * Defaults to "-1"; this class only stores and returns the value.
     */
    static public String mPushValue = "-1";

    public static void init(Context context){
        mContext = context;
    }
    /**
     * Cancels before scheduling, so a tag has at most one pending reminder. Both strings must be
     * decimal integers, or parseInt throws NumberFormatException.
     */
    static public void registeredNotice(String timeStr,String tag){
        clearNotic(mContext,Integer.parseInt(tag));
        writeNotic(mContext,timeStr,tag);
    }
    static public void logoutNotic(String tag){
        clearNotic(mContext,Integer.parseInt(tag));
    }

    /**
     * Uses an explicit context instead of the stored one, and does not cancel first.
     */
    static public void resetNotic(Context context, String timeStr, String tag){
        writeNotic(context,timeStr,tag);
    }

    static public void writeNotic(Context context,String timeStr,String tag){
        if(context == null){
            return;
        }

        System.out.println("timeStr"+timeStr+" "+tag);

        // timeStr is a delay in seconds from now: "3600" becomes 3,600,000 ms. Multiplying by
        // 1000L keeps the product in long range.
        long time = Integer.parseInt(timeStr)*1000L;
        int jobid = Integer.parseInt(tag);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            if(scheduler == null){
                return;
            }

            scheduler.cancel(jobid);
            ComponentName serviceComponent = new ComponentName( context.getPackageName(),JobAlarmService.class.getName());
            JobInfo.Builder builder = new JobInfo.Builder(jobid,serviceComponent);
            // Minimum latency and deadline are equal, so the job runs at the delay and not before
            // it.
            builder.setMinimumLatency(time);
            builder.setOverrideDeadline(time);
            scheduler.schedule(builder.build());
        }else{
            AlarmManager am =  (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if(am == null){
                return;
            }
            Intent ii = new Intent(context, NoticeReceiver.class);
            ii.putExtra("tag",jobid);
            // The request code is the tag, so FLAG_UPDATE_CURRENT reuses the matching
            // PendingIntent, and clearNotic can rebuild the same one to cancel it.
            PendingIntent pi = PendingIntent.getBroadcast(context,jobid,ii,PendingIntent.FLAG_UPDATE_CURRENT);

            // RTC_WAKEUP uses wall-clock time and can wake the device.
            am.set(AlarmManager.RTC_WAKEUP,System.currentTimeMillis()+time,pi);
        }
    }

    static public void setmPushValue(String mPushNotic){
        mPushValue = mPushNotic;
    }
    static public String getmPushValue(){
        return mPushValue;
    }

    static public void showNotic(Context context, int tag){
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if(nm == null){
            return;
        }
        String title = context.getString(R.string.app_name);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            // On API 26+ a channel must exist before posting; creating it again with the same ID
            // is allowed.
            nm.createNotificationChannel(new NotificationChannel("notice", title, NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, "notice");
        }else{
            builder = new Notification.Builder(context);
        }
        Intent ii = new Intent(context, AppActivity.class);
        ii.putExtra("tag",tag);
        // The tag serves as both the request code and the notification ID, so different tags get
        // separate PendingIntents and notifications.
        PendingIntent pi = PendingIntent.getActivity(context,tag,ii,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setSmallIcon(R.drawable.ic_notice)
                .setContentTitle(title)
                .setContentText(context.getString(R.string.notice_text))
                .setContentIntent(pi)
                .setAutoCancel(true);
        nm.notify(tag, builder.build());
    }

    static public void clearNotic(Context context,int tag){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            if(scheduler == null){
                return;
            }
            scheduler.cancel(tag);
        }else{
            AlarmManager am =  (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if(am == null){
                return;
            }
            // The intent must match the one built in writeNotic (same component and request code)
            // so the PendingIntent lookup finds it; extras do not affect the match.
            Intent ii = new Intent(context, NoticeReceiver.class);
            ii.putExtra("tag",tag);

            PendingIntent pi = PendingIntent.getBroadcast(context,tag,ii,PendingIntent.FLAG_UPDATE_CURRENT);
            if(pi != null){
                am.cancel(pi);
            }
        }
    }
}
