/*
 * Groups static helpers for connectivity checks, user messages, the app's version code, a single
 * shared loading dialog, display units and a session-expired dialog. loadingDialog is the one
 * piece of shared state: setLoading always dismisses the dialog it holds before showing a new one
 * or clearing the field. The session dialog's button wipes mApp's preferences and restarts at
 * LoginActivity.
 */
package com.obrolio.recipes.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.TextView;
import android.widget.Toast;

import com.obrolio.recipes.R;
import com.obrolio.recipes.activitys.LoginActivity;

public class NetworkUtils {

    /**
     * Holds the dialog from the last setLoading(true), or null after setLoading(false).
     */
    public static Dialog loadingDialog;
    private static boolean flag;

    public static boolean isConnected(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // Null network info, as when there is no active network, counts as disconnected.
        return info != null && info.isConnected();
    }

    // A dialog on an activity, a toast otherwise.
    public static void showMessage(Context context, String message) {
        // An AlertDialog needs an activity window, so any other context, such as the application,
        // falls back to a toast.
        if (context instanceof Activity) {
            new AlertDialog.Builder(context).setMessage(message).setPositiveButton("OK", null).show();
        } else {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }

    public static void showNoConnection(Context context) {
        showMessage(context, "No internet connection. Please check your network and try again.");
    }

    public static String getVersionCode(Context context) {
        try {
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            // LoginActivity sends this "" as the version code when the lookup fails.
            return "";
        }
    }

    public static void setLoading(Context context, boolean loading) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // Example: two setLoading(ctx, true) calls leave one dialog, since the first is dismissed;
        // the dialog is indeterminate and cancelable, so Back can close it while the field still
        // holds it.
        loadingDialog = loading ? ProgressDialog.show(context, null, "Loading...", true, true) : null;
    }

    public static void setFlag(Context context, boolean value) {
        flag = value;
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static float dpToPx(float dp, Context context) {
        // Example: 16 dp on a screen with density 2.0 gives 32 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getDisplayMetrics(context));
    }

    public static float measureTextWidth(Paint paint, String text) {
        return paint.measureText(text);
    }

    // Shows the server's message; its button forgets the user and opens the login screen.
    public static class SessionExpiredDialog extends Dialog {

        private final String message;

        public SessionExpiredDialog(Context context, String message) {
            super(context);
            this.message = message;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_session_expired);
            ((TextView) findViewById(R.id.tvSessionMessage)).setText(message);
            findViewById(R.id.btnSessionLogin).setOnClickListener(v -> {
                dismiss();
                // clearSession empties the whole "user" preferences file, not just the login
                // fields.
                mApp.clearSession();
                // NEW_TASK lets a non-activity context start the screen, and CLEAR_TASK drops
                // every screen already in the task.
                getContext().startActivity(new Intent(getContext(), LoginActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            });
        }
    }
}
