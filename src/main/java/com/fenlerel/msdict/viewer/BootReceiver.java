/*
 * On any broadcast it receives, whatever the action, fetches the remote configuration and passes a
 * WordOfTheDayHandler for this context.
 */
package com.fenlerel.msdict.viewer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.AppSettings;
import unnamed.WordOfTheDayHandler;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AppSettings.fetchRemoteConfig(new WordOfTheDayHandler(context, 0));
    }
}
