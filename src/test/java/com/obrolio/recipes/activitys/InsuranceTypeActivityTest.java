/*
 * Tests for the five task screens reached from InsuranceTypeActivity. The first test taps each
 * tile and opens Task1Activity from the captured intent to check its join text and referral code.
 * The second runs each screen's countdown to its toast and the move to HomeActivity. The third
 * switches the active network on and off around back presses and countdown ends. Network state is
 * a shared shadow, so every branch that turns it off turns it back on before the next screen.
 */
package com.obrolio.recipes.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.obrolio.recipes.AppTestBase;
import com.obrolio.recipes.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class InsuranceTypeActivityTest extends AppTestBase {

    @Test
    public void opensEachTaskAndTask1ShowsJoinTextAndCode() throws Exception {
        JSONObject user = signUpAndStore("Sunil", "");
        JSONObject menu = post("menu/", "user_id", user.getString("user_id"), "version_code", "1");
        nextStarted(Robolectric.buildActivity(SplashScreenActivity.class).setup().get(), 4000);
        Activity types = Robolectric.buildActivity(InsuranceTypeActivity.class).setup().get();
        int[] tiles = {R.id.ivTask1, R.id.ivTask2, R.id.ivTask3, R.id.ivTask4, R.id.ivTask5};
        Class<?>[] screens = {Task1Activity.class, Task2Activity.class, Task3Activity.class, Task4Activity.class, Task5Activity.class};
        Intent task1 = null;
        for (int i = 0; i < tiles.length; i++) {
            // Tiles and screens are matched by index, so tile i must start screens[i].
            scrollToAndTap(types.findViewById(tiles[i]));
            Intent next = shadowOf(types).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            if (i == 0) task1 = next;
        }
        Activity first = Robolectric.buildActivity(Task1Activity.class, task1).setup().get();
        // The join text is the backend's join_description, three line breaks, then the sentence
        // with the user's referral code in quotes.
        assertEquals(menu.getJSONObject("join_app").getString("join_description") + "\n\n\nUse this referral code \""
                + user.getString("referral_code") + "\" to create your team.",
                ((TextView) first.findViewById(R.id.tvNotify)).getText().toString());
    }

    @Test
    public void countdownEndsWithDoneMessageAndGoesHome() throws Exception {
        signUpAndStore("Nisha", "");
        Object[][] screens = {{Task2Activity.class, "Task Done"}, {Task3Activity.class, "Task Done"},
                {Task4Activity.class, "Task Done"}, {Task5Activity.class, "Task Completed"}, {Task1Activity.class, "Thank You"}};
        for (Object[] screen : screens) {
            // Resetting the toasts makes toastText read only this screen's toast.
            ShadowToast.reset();
            Activity task = Robolectric.buildActivity((Class<? extends Activity>) screen[0]).setup().get();
            // Nothing may start within 10 s, yet 6 s more ends every countdown; the same 16 s
            // bound is used in the offline test.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            assertNull(shadowOf(task).getNextStartedActivity());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            assertEquals(screen[1], toastText());
            // Task1Activity waits on the Thank You toast until back is pressed; the other screens
            // go Home by themselves.
            if (task instanceof Task1Activity) task.onBackPressed();
            assertEquals(HomeActivity.class.getName(), shadowOf(task).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void offlineBackLeavesAndEndingOfflineSaysSo() throws Exception {
        signUpAndStore("Ravi", "");
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The original network info is kept so each step can restore being online.
        NetworkInfo online = network.getActiveNetworkInfo();
        List<Class<? extends Activity>> screens = Arrays.asList(Task1Activity.class, Task2Activity.class,
                Task3Activity.class, Task4Activity.class, Task5Activity.class);
        for (Class<? extends Activity> screen : screens) {
            // Opened offline, back once online: the screen goes Home.
            shadowOf(network).setActiveNetworkInfo(null);
            Activity opened = Robolectric.buildActivity(screen).setup().get();
            shadowOf(network).setActiveNetworkInfo(online);
            opened.onBackPressed();
            assertEquals(HomeActivity.class.getName(), shadowOf(opened).getNextStartedActivity().getComponent().getClassName());
            // Back offline during the countdown: the closed screen's countdown opens nothing later.
            ActivityController<? extends Activity> left = Robolectric.buildActivity(screen).setup();
            shadowOf(network).setActiveNetworkInfo(null);
            left.get().onBackPressed();
            shadowOf(network).setActiveNetworkInfo(online);
            left.pause().stop().destroy();
            // 16 s is long enough for any countdown to end, so a timer left running after destroy
            // would have started a screen.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
            assertNull(shadowOf(left.get()).getNextStartedActivity());
            // The countdown ends offline: the no-connection notice.
            Robolectric.buildActivity(screen).setup();
            shadowOf(network).setActiveNetworkInfo(null);
            // Resetting the alert dialogs makes the latest one come from this screen's countdown.
            ShadowAlertDialog.reset();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
            assertEquals("No internet connection. Please check your network and try again.",
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            // Restoring the network before the next iteration keeps each screen's first step
            // online.
            shadowOf(network).setActiveNetworkInfo(online);
        }
    }
}
