/*
 * Re-arms the daily alarm whenever any broadcast reaches this receiver, leaving all scheduling to
 * AppActions.scheduleDailyAlarm.
 */
package com.cyvolix.telugucalender.main.notification_receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import actions.AppActions;

public class NotificationAlarmBootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AppActions.scheduleDailyAlarm(context);
    }
}
