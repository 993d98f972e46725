/*
 * Tests for InstallDisplayActivity: the countdown ring, the install broadcast and the return to
 * the screen. openAfterAd runs the splash launch, stores the impression seconds from getTask/,
 * builds the activity and closes the ad. Tests then advance the main looper and drive the
 * lifecycle through the controller. State is checked through mApp's stored install state, success
 * flag and balance, through toasts, and through the next started activity.
 */
package com.obrolio.recipes.activitys;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.obrolio.recipes.AppTestBase;
import com.obrolio.recipes.R;
import com.obrolio.recipes.utils.mApp;
import com.obrolio.recipes.widget.CircleCountDownView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InstallDisplayActivityTest extends AppTestBase {

    // The launch stores the ad ids; the seconds come from getTask/, as the impression task stored them.
    private ActivityController<InstallDisplayActivity> openAfterAd() throws Exception {
        JSONObject user = signUpAndStore("Ravi", "");
        nextStarted(Robolectric.buildActivity(SplashScreenActivity.class).setup().get(), 4000);
        mApp.setImpressionTime(post("getTask/", "user_id", user.getString("user_id")).getString("impression_time"));
        ActivityController<InstallDisplayActivity> controller = Robolectric.buildActivity(InstallDisplayActivity.class).setup();
        // Idling lets the ad dialog appear before closeAd dismisses it; the ring only starts after
        // the dismissal.
        shadowOf(Looper.getMainLooper()).idle();
        closeAd();
        return controller;
    }

    @Test
    public void countsDownAndAnInstallIsCredited() throws Exception {
        ActivityController<InstallDisplayActivity> controller = openAfterAd();
        InstallDisplayActivity activity = controller.get();
        CircleCountDownView ring = activity.findViewById(R.id.circle_count_down_view);
        assertEquals(View.VISIBLE, ring.getVisibility());
        // The ring's end time equals the stored seconds, and a positive elapsed time shows it has
        // already started.
        assertEquals(Integer.parseInt(mApp.getImpressionTime()), ring.getEndTime());
        assertTrue(ring.getElapsedTime() > 0);
        // Advancing one second past the end time resets the elapsed time to 0 and hides the ring.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(ring.getEndTime() + 1));
        assertEquals(0, ring.getElapsedTime());
        assertEquals(View.GONE, ring.getVisibility());

        int balance = Integer.parseInt(mApp.getBalance());
        // A package-added broadcast sets install state "2". The restart cycle then makes the
        // activity credit 10 points and finish.
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", mApp.getInstallState());
        controller.pause().stop().restart().start().resume();
        // waitFor is used because the credit arrives through a backend reply and not on the main
        // looper at once.
        waitFor(() -> activity.isFinishing());
        assertEquals("Install task done: +10 points", toastText());
        assertEquals(balance + 10, Integer.parseInt(mApp.getBalance()));
        assertEquals("1", mApp.getInstallSuccess());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void comingBackWithoutInstallFailsToMain() throws Exception {
        ActivityController<InstallDisplayActivity> controller = openAfterAd();
        // Returning before any package was added gives the failure toast, install state "1", and a
        // finish that goes to MainActivity.
        controller.pause().stop().restart();
        assertEquals("Install task has  not combeenpletely!!!", toastText());
        assertEquals(MainActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(controller.get().isFinishing());
        assertEquals("1", mApp.getInstallState());
    }

    @Test
    public void openedOfflineBackReturnsToMain() throws Exception {
        signUpAndStore("Sunil", "");
        // Clearing the active network makes the activity open offline; back must still go to
        // MainActivity.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        InstallDisplayActivity activity = Robolectric.buildActivity(InstallDisplayActivity.class).setup().get();
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
