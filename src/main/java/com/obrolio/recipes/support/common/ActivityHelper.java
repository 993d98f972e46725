/*
 * Keeps one instance, created on the first getInstance call and returned by every later call,
 * whatever activity is passed.
 */
package com.obrolio.recipes.support.common;

import android.app.Activity;

/**
 * The screens' shared helper, handed out by getInstance.
 */
public class ActivityHelper {

    private static ActivityHelper instance;

    public static ActivityHelper getInstance(Activity activity) {
        if (instance == null) {
            instance = new ActivityHelper();
        }
        return instance;
    }
}
