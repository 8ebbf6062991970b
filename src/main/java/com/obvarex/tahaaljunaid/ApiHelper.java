/*
 * Wraps two platform calls that need newer API levels, the notification channel constructor (API
 * 26) and the permission-rationale query (API 23), so callers guard each one with a version check.
 */
package com.obvarex.tahaaljunaid;

import android.app.NotificationChannel;
import android.os.Build;

import androidx.annotation.RequiresApi;

final class ApiHelper {
    @RequiresApi(api = Build.VERSION_CODES.O)
    static NotificationChannel createNotificationChannel(String id, CharSequence name, int importance) {
        return new NotificationChannel(id, name, importance);
    }


    @RequiresApi(api = Build.VERSION_CODES.M)
    static boolean shouldShowPermissionRationale(MainActivity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
