// Part of the Google Mobile Ads stand-in: the small screen that an interstitial or a rewarded video shows.
package com.google.android.gms.ads;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

final class AdScreen {

    private static Activity resumed;
    private static Application tracked;

    // An ad made on the application context shows over the activity on screen.
    static void track(Context context) {
        Application app = (Application) context.getApplicationContext();
        if (app == tracked) {
            return;
        }
        tracked = app;
        resumed = null;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityResumed(Activity activity) {
                resumed = activity;
            }

            public void onActivityPaused(Activity activity) {
                if (resumed == activity) {
                    resumed = null;
                }
            }

            public void onActivityCreated(Activity activity, Bundle state) {
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }

            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    // Tapping the placeholder runs onAdTap; Close runs onCloseTap and dismisses; any dismissal runs onClosed.
    static void show(Context context, String label, final Runnable onAdTap, final Runnable onCloseTap, final Runnable onClosed) {
        Context host = context instanceof Activity ? context : resumed;
        // An interstitial or a rewarded video shows here as a small dialog over the resumed
        // activity, unlike Google Mobile Ads, where these ads open full screen in the library's
        // own activity.
        final Dialog dialog = new Dialog(host);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        float dp = host.getResources().getDisplayMetrics().density;
        LinearLayout box = new LinearLayout(host);
        box.setOrientation(LinearLayout.VERTICAL);
        TextView ad = new TextView(host);
        ad.setText(label);
        ad.setGravity(Gravity.CENTER);
        ad.setTextColor(Color.DKGRAY);
        ad.setBackgroundColor(Color.LTGRAY);
        ad.setOnClickListener(v -> onAdTap.run());
        box.addView(ad, new LinearLayout.LayoutParams((int) (300 * dp), (int) (250 * dp)));
        Button close = new Button(host);
        close.setText("Close");
        close.setOnClickListener(v -> {
            onCloseTap.run();
            dialog.dismiss();
        });
        box.addView(close);
        dialog.setContentView(box);
        dialog.setOnDismissListener(d -> onClosed.run());
        dialog.show();
    }
}
