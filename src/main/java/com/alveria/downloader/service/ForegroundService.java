/*
 * Runs as a started, never-bound service that promotes itself to the foreground as soon as it is
 * created. On Android O and later, onCreate first registers notification channel "1", and
 * getNotification tags its notification with that same id. startForeground then shows that
 * notification under id 1.
 */
package com.alveria.downloader.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.alveria.downloader.R;

public class ForegroundService extends Service {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses every bind request, so the service can only be started.
        return null;
    }

    private Notification getNotification() {
        Notification.Builder builder = new Notification.Builder(this)
                .setSmallIcon(R.mipmap.ic_logo)
                .setContentTitle("冰冰下载")
                .setContentText("让你比人更快！");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This id must match the channel registered in onCreate, or the notification has no
            // valid channel on O and later.
            builder.setChannelId("1");
        }
        return builder.build();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        NotificationManager mManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // 在Android O之上需要如下处理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("1", "NOTIFICATION_NAME", NotificationManager.IMPORTANCE_HIGH);
            mManager.createNotificationChannel(channel);
        }
        // Runs after channel creation so the channel already exists when the notification is
        // posted.
        startForeground(1, getNotification());
    }
}
