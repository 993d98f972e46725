/*
 * On every broadcast it receives, logs the action and sets mApp's install state to "2", without
 * looking at which package was added.
 */
package com.obrolio.recipes.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Told when the install task's app was added: marks the install task as installed.
 */
public class PackageChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.d("msg", "Package added: " + intent.getAction());
        mApp.setInstallState("2");
    }
}
