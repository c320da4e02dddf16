/*
 * Polls the feedback endpoint on a repeating timer while the service runs, and posts a system
 * notification that opens FeedbackUIV2 when FeedbackUIV2.hasNewerNews reports a newer item.
 * onStartCommand schedules a TimerTask on the static timer, and each run calls
 * XMBApi.queryFeedback. A positive response passes the newest bean through handler message 1001 to
 * showNotification. The static timer, notification id 2001 and channel "channel_id_badge" are
 * shared by instance code and the static helpers, so cancelNotification, cleanNotification and
 * onDestroy can stop or clear what an earlier start set up.
 */
package android.app.ui;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import androidx.annotation.RequiresApi;

import com.android.OpenMtaSDK.R;
import com.normedex.sdk.ui.vo.FeedBackBean;
import com.normedex.sdk.utils.Spu;
import com.normedex.vvv.utils.AdSwitchUtils;
import com.valsavia.mta.util.XMBApi;
import com.valsavia.mta.util.XMBApiCallback;
import com.evnevex.musicalbum.Logger;
import com.evnevex.musicalbum.AppContextHolder;
import com.evnevex.musicalbum.ServiceHelper;
import com.evnevex.musicalbum.ResourceUtils;
import com.evnevex.musicalbum.AppInfoUtils;
import com.evnevex.musicalbum.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 后台通知
 */
public class FeedbackService extends Service {

    /**
     * Tag for log output and the key checked by Spu.isSwitchOn, so all logging in this class is
     * switched on or off together.
     */
    protected static final String TAG = "FeedbackService";
    /**
     * Static so that the static cleanNotification can cancel the timer an instance created; null
     * means no timer is running.
     */
    protected static Timer timer;
    /**
     * Poll interval in seconds; onStartCommand overwrites it before scheduling and multiplies it
     * by 1000 for the Timer.
     */
    long period = 600L;
    /**
     * Delay in milliseconds before the first poll, so the first query runs as soon as the task is
     * scheduled.
     */
    int initialDelay = 0;

    public FeedbackService() {
    }

    /**
     * Removes only notification id 2001, the one showNotification posts, and leaves the timer
     * polling.
     */
    public static void cancelNotification() {
        if (Spu.isSwitchOn(TAG)) {
            Logger.log(TAG, "cancelNotification....");
        }

        try {
            // Uses the context from AppContextHolder, so this works without a running service
            // instance.
            NotificationManager nm = (NotificationManager) AppContextHolder.getContext().getSystemService(NOTIFICATION_SERVICE);
            if (nm != null) {
                nm.cancel(2001);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Full shutdown: clears the app's notifications, cancels the static timer, then stops the
     * service.
     */
    public static void cleanNotification() {
        if (Spu.isSwitchOn(TAG)) {
            Logger.log(TAG, "cleanNotification....");
        }
        try {
            NotificationManager nm = (NotificationManager) AppContextHolder.getContext().getSystemService(NOTIFICATION_SERVICE);
            if (nm != null) {
                // cancelAll removes every notification this app has posted, not only id 2001.
                nm.cancelAll();
            }
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // Kept in a separate try so the service is still stopped when clearing notifications or
        // the timer throws.
        try {
            ServiceHelper.stopService(FeedbackService.class);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        if (Spu.isSwitchOn(TAG)) {
            Logger.log(TAG, "onCreate....");
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        if (Spu.isSwitchOn(TAG)) {
            Logger.log(TAG, "onBind....");
        }
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Spu.isSwitchOn(TAG)) {
            Logger.log(TAG, "onStartCommand....");
        }
        // The timer is static and reused, so every start command adds another repeating task to
        // it; only cleanNotification or the end of the service cancels them all.
        if (timer == null) {
            timer = new Timer();
        }
        try {
            // Worked example: fb_period "300" gives a 300 s period; "90" is under the 120 s floor
            // and becomes 600; a missing or non-numeric value lands in the catch and also gives
            // 600.
            period = Long.parseLong(AdSwitchUtils.Vs.fb_period.value);
            period = period < 60 * 2 ? (60 * 10) : period;
        } catch (Exception e) {
            period = 60 * 10;
        }
        // Timer.schedule with a period is fixed-delay: the first run comes after initialDelay, and
        // each later run comes period*1000 ms after the previous one, 600000 ms by default.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (Spu.isSwitchOn(TAG)) {
                    Logger.log(TAG, "onStartCommand.schedule-run....");
                }
                // The callback runs on whatever thread XMBApi uses, so notification work is handed
                // to handler instead of being done here.
                XMBApi.queryFeedback(new XMBApiCallback() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        if (Spu.isSwitchOn(TAG)) {
                            Logger.log(TAG, "onStartCommand.queryFeedback-onFailure....");
                        }
                    }

                    @Override
                    public void onResponse(Serializable data, Call call, Response response) {
                        // The response payload is treated as the list of feedback items.
                        ArrayList<FeedBackBean> feedBackBeans = (ArrayList<FeedBackBean>) data;
                        if (Spu.isSwitchOn(TAG)) {
                            Logger.log(TAG, "onStartCommand.queryFeedback-onResponse....\n" + feedBackBeans);
                        }

                        try{
                            // Only when something newer exists is the item chosen by getMaxFB sent
                            // as message 1001 and then stored through cacheNewsBean.
                            if(FeedbackUIV2.hasNewerNews(feedBackBeans)){
                                FeedBackBean maxFB = FeedBackBean.getMaxFB(feedBackBeans);
                                handler.sendMessage(handler.obtainMessage(1001,maxFB));
                                FeedbackUIV2.cacheNewsBean(maxFB);
                            }
                        }catch (Exception e){
                            // A failure here only skips this poll; the timer keeps running.
                            e.printStackTrace();
                        }

                    }
                });
            }
        }, initialDelay, period * 1000);

        // Returns the Service default, so the restart behaviour after the process is killed is the
        // platform default for this app.
        return super.onStartCommand(intent, flags, startId);
    }


    @Override
    public void onDestroy() {
        if (Spu.isSwitchOn(TAG)) {
            Logger.log(TAG, "onDestroy....");
        }
        // Cancelling the shared timer drops the tasks of every start command, so no poll runs
        // after the service is destroyed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the service instance,
     * so timer and network threads reach showNotification only through it.
     */
    @SuppressLint("HandlerLeak")
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    FeedBackBean feedBackBean = (FeedBackBean) msg.obj;
                    // Null beans and blank content are dropped, so an empty notification is never
                    // shown.
                    if (feedBackBean != null && StringUtils.isNotBlank(feedBackBean.getContent())) {
                        showNotification(AppContextHolder.getContext(),feedBackBean);
                    }
                    break;
            }
        }
    };

    /**
     * Posts under id 2001, so a newer message replaces the previous notification instead of
     * stacking.
     */
    public static void showNotification(Context context,FeedBackBean feedBackBean) {
        try {
            Notification.Builder notification = new Notification.Builder(context);

            // The app's launcher icon, looked up by name, becomes the small icon; a lookup result
            // of 0 or less falls back to the SDK's own notice drawable.
            int resId =  ResourceUtils.getIdentifier(AppContextHolder.getContext(), "R.drawable.ic_launcher");
            // Tapping opens FeedbackUIV2 and auto-cancel removes the notification;
            // FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 1.
            notification.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.xmta_fb_news_kf))
                    .setSmallIcon(resId > 0 ? resId : R.drawable.xmta_fb_news_notice)
                    .setTicker(AppInfoUtils.getAppName(context))
                    .setContentTitle(StringUtils.defaultIfBlank(ResourceUtils.getStringRes(AppContextHolder.getContext(), R.string.fb_notification_content_title),"新消息"))
                    .setContentText(feedBackBean.getContent())
                    .setWhen(System.currentTimeMillis())
                    .setPriority(Notification.PRIORITY_DEFAULT)
                    .setAutoCancel(true)
                    .setOngoing(false)
                    .setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND)
                    .setContentIntent(PendingIntent.getActivity(
                            context, 1, new Intent(context, FeedbackUIV2.class),
                            PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE));

            NotificationManager notificationManager = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);

            // On Android 8.0 and later a notification without a registered channel is not shown,
            // so the channel is created first and its id is set on the builder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                createBadgeChannel(notificationManager);
                notification.setChannelId("channel_id_badge");
            }


            notificationManager.notify(2001, notification.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creating a channel id that already exists only updates its name and description, so calling
     * this before every notification is harmless.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    protected static void createBadgeChannel(NotificationManager notificationManager) {
        try {
            String id = "channel_id_badge";
            CharSequence name = StringUtils.defaultIfBlank(ResourceUtils.getStringRes(AppContextHolder.getContext(), R.string.fb_notificationChannel_name),"消息通道名称");
            String description = StringUtils.defaultIfBlank(ResourceUtils.getStringRes(AppContextHolder.getContext(), R.string.fb_notificationChannel_description),"消息通道描述");
            int importance = NotificationManager.IMPORTANCE_DEFAULT;

            NotificationChannel mChannel = new NotificationChannel(id, name, importance);

            mChannel.setShowBadge(true);
            mChannel.enableLights(true);
            mChannel.enableVibration(true);
            mChannel.setDescription(description);

            notificationManager.createNotificationChannel(mChannel);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

}
