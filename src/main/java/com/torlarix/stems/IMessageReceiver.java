/*
 * Callback contract through which a receiver is handed one resID string.
 */
package com.torlarix.stems;

interface IMessageReceiver {
    void onMessageReceived(String resID);
}
