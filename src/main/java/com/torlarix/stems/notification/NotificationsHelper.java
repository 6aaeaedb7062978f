package com.torlarix.stems.notification;

import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * Keeps the screen that asked to be told of push notifications (HomeActivity registers itself
 * when it is created). Nothing in the app delivers pushes to it yet, so it only holds the context,
 * weakly, so that the screen is not kept alive after it is closed.
 */
public class NotificationsHelper {
    private static WeakReference<Context> listener;

    public static void addListener(Context context) {
        listener = new WeakReference<>(context);
    }
}
