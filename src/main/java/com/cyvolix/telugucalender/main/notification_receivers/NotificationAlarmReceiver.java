/*
 * Posts the daily notification showing today's thidi and nakshatram from the stored Panchangam
 * row. When today has no row it runs the database seeder check instead and posts nothing. Tapping
 * the notification opens MainActivity in a fresh task and dismisses the notification.
 */
package com.cyvolix.telugucalender.main.notification_receivers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.cyvolix.telugucalender.R;
import com.cyvolix.telugucalender.main.MainActivity;
import com.cyvolix.telugucalender.main.data.Panchangam;

import java.util.Calendar;

import jaltalix.DbSeeder;

public class NotificationAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent myIntent = new Intent(context, MainActivity.class);
        // A receiver has no activity of its own, so NEW_TASK is needed to start one; CLEAR_TASK
        // first drops the app's existing screens in that task.
        myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, myIntent, 0);
        Calendar now = Calendar.getInstance();
        // Day of year counts from 1, so the first of February is 32, and it must match the
        // dayOfYear stored in Panchangam.
        Panchangam p = new Panchangam().getPanchangam(now.get(Calendar.DAY_OF_YEAR),now.get(Calendar.YEAR));

        // With no data there is nothing to show, so the seeder is asked to check the database and
        // this run ends; no notification appears until a later alarm finds a row.
        if(p==null){
            DbSeeder seeder = new DbSeeder(context);
            seeder.isDatabaseReady();
            return;
        }


        String contentTitle = context.getString(R.string.notification_subject);
        String contentText = String.format(context.getString(R.string.notification_body),p.getThidi(),p.getNakshatram());
        // Channels exist only from Android O; creating one again with the same id keeps the
        // existing channel, so repeating this on every alarm does not add channels.
        if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.O){
            String name = context.getString(R.string.label_notification_channel_name);
            String description = context.getString(R.string.label_notification_channel_name);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel("cal", name, importance);
            channel.setDescription(description);
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context,"cal")
                        .setSmallIcon(R.drawable.notification_icon)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),R.mipmap.ic_launcher_round))
                        .setContentTitle(contentTitle)
                        .setContentText(contentText)
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true)
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(contentText))
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT);


        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // A fixed id makes each day's notification replace the previous one instead of stacking.
        notificationManager.notify(104, builder.build());


    }
}
