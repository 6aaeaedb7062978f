package com.torlarix.stems.notification;

import android.content.Context;

/**
 * HomeActivity registers itself here to be told of push notifications when it is created. Nothing
 * in the app delivers pushes, so there is nothing to keep or call yet.
 */
public class NotificationsHelper {

    public static void addListener(Context context) {
    }
}
