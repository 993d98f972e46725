/*
 * Covers where the splash screen leads: to login with no stored user, and to the start screen once
 * the menu call succeeds. It also covers the update dialog after the app's version code changes
 * and the no-connection notice when the server or network is out of reach. The logout paths for a
 * blocked account and an unknown user id are covered too. Each case first sets up user state
 * through mApp or the server, then builds the activity and reads the intent, dialog or toast it
 * leaves.
 */
package com.obrolio.recipes.activitys;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.obrolio.recipes.AppTestBase;
import com.obrolio.recipes.R;
import com.obrolio.recipes.api.BaseApiService;
import com.obrolio.recipes.utils.mApp;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class SplashScreenActivityTest extends AppTestBase {

    @Test
    public void withoutUserOpensLogin() throws Exception {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Reads the intent the splash goes on to start, which must name LoginActivity since no
        // user was stored.
        Intent next = nextStarted(splash, 4000);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void storedUserGetsMenuAndOpensStart() throws Exception {
        signUpAndStore("Asha", "");
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Intent next = nextStarted(splash, 4000);
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void otherServerVersionShowsUpdate() throws Exception {
        signUpAndStore("Bina", "");
        Application app = RuntimeEnvironment.getApplication();
        // Changes the installed package's version code to 2 before the activity is built, so the
        // version the splash reads differs and the update dialog appears.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Update", shadowOf(dialog).getTitle().toString());
        assertEquals("Update Your Application", shadowOf(dialog).getMessage().toString());
        // No store app takes the market link: the store's web page opens.
        String web = "http://play.google.com/store/apps/details?id=com.obrolio.recipes";
        onlyBrowserFor(web);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the posted work so the activity started by the Update button is recorded before it
        // is read.
        ShadowLooper.idleMainLooper();
        assertEquals(web, shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void unreachableServerShowsNoConnectionNotice() throws Exception {
        signUpAndStore("Dev", "");
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Nothing listens on port 1: the menu request fails as with no server in reach.
        splash.apiService = new Retrofit.Builder().baseUrl("http://127.0.0.1:1/").build().create(BaseApiService.class);
        // checkNetwork is called again so the replaced apiService makes the menu request.
        splash.checkNetwork();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("No internet connection. Please check your network and try again.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void failShowsMessageAndOpensLogin() throws Exception {
        // A fresh signup under the username Blocked; the splash then reports this account as
        // blocked.
        JSONObject blocked = post("signup/", "mobile_no", "9000000000", "username", "Blocked", "password", "secret");
        mApp.setUserId(blocked.getString("user_id"));
        mApp.setLoggedIn(true);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Intent next = nextStarted(splash, 1000);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Your account is blocked", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        // Besides the toast and the login screen, the blocked account is logged out in mApp.
        assertFalse(mApp.isLoggedIn());
    }

    @Test
    public void offlineShowsNoConnectionNotice() throws Exception {
        signUpAndStore("Chetan", "");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the notice is already shown when setup returns, which is why it
        // is read below with no wait.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertEquals("No internet connection. Please check your network and try again.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Idles four seconds of main-looper time so any delayed navigation would have run; none
        // must have been started.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void sessionExpiredDialogLogsOut() throws Exception {
        // A user id the server does not know, stored as logged in, gets the session-expired
        // dialog.
        mApp.setUserId("unknown-user");
        mApp.setLoggedIn(true);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Your session has expired. Please log in again.", ((TextView) dialog.findViewById(R.id.tvSessionMessage)).getText().toString());
        // The dialog's login button both clears the logged-in flag and opens LoginActivity.
        dialog.findViewById(R.id.btnSessionLogin).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertFalse(mApp.isLoggedIn());
    }
}
