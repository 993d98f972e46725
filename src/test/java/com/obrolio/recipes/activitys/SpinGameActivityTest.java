/*
 * Exercises the spin wheel screen: loading its ten slices, a spin that credits points, refusing to
 * spin before the slices load, the video offer when energy is spent, and the bundled slices used
 * when the server can't be reached. The helpers read shown text trimmed and collect slice labels,
 * so a win can be matched to a slice.
 */
package com.obrolio.recipes.activitys;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.obrolio.recipes.AppTestBase;
import com.obrolio.recipes.R;
import com.obrolio.recipes.api.ApiClient;
import com.obrolio.recipes.api.RetrofitClient;
import com.obrolio.recipes.utils.mApp;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import rubikstudio.library.model.LuckyItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SpinGameActivityTest extends AppTestBase {

    private static String shown(SpinGameActivity spin, int id) {
        return ((TextView) spin.findViewById(id)).getText().toString().trim();
    }

    private static List<String> labels(List<LuckyItem> items) {
        List<String> labels = new ArrayList<>();
        for (LuckyItem item : items) labels.add(item.topText);
        return labels;
    }

    @Test
    public void spinLandsOnSliceAndCreditsItsPoints() throws Exception {
        JSONObject user = signUpAndStore("Meena", "");
        SpinGameActivity spin = Robolectric.buildActivity(SpinGameActivity.class).setup().get();
        // Spinning needs the slices, which come from the server, so the test waits until all ten
        // are in place.
        waitFor(() -> spin.wheelItems.size() == 10);
        String before = shown(spin, R.id.tvBalance);
        assertEquals("10", shown(spin, R.id.tvSpinEnergy));
        spin.findViewById(R.id.btn_play).performClick();
        // Advances the main looper five seconds so the wheel can come to rest before the balance
        // is expected to change.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(() -> !before.equals(shown(spin, R.id.tvBalance)));
        String balance = post("menu/", "user_id", user.getString("user_id"), "version_code", "1").getString("balance");
        assertEquals(balance, shown(spin, R.id.tvBalance));
        // The win is the server balance minus the balance shown before the spin; for example 50
        // before and 75 after gives 25, which must be one slice's label.
        int won = Integer.parseInt(balance) - Integer.parseInt(before);
        assertTrue(won + " not on the wheel", labels(spin.wheelItems).contains(String.valueOf(won)));
        // One spin uses one unit of energy, so 10 becomes 9 both on screen and in what mApp
        // stores.
        assertEquals("9", shown(spin, R.id.tvSpinEnergy));
        assertEquals("9", mApp.getEnergy().trim());
    }

    @Test
    public void playBeforeThePointsHaveLoadedDoesNotSpin() throws Exception {
        // Replies are held, so the slices never arrive and the tap must leave spinning false.
        holdReplies();
        SpinGameActivity spin = Robolectric.buildActivity(SpinGameActivity.class).setup().get();
        spin.findViewById(R.id.btn_play).performClick();
        assertFalse(spin.spinning);
    }

    @Test
    public void noEnergyOffersVideoThatRefillsIt() throws Exception {
        signUpAndStore("Kiran", "");
        // Energy set to 0 before the screen opens makes the play tap offer a video instead of
        // spinning.
        mApp.setEnergy("0");
        SpinGameActivity spin = Robolectric.buildActivity(SpinGameActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        spin.findViewById(R.id.btn_play).performClick();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer instanceof SpinGameActivity.WatchVideoDialog);
        offer.findViewById(R.id.ivRevordedVideo).performClick();
        // Closing the ad ends the video, after which energy must be back at 10.
        closeAd();
        assertEquals("10", shown(spin, R.id.tvSpinEnergy));
        assertEquals("10", mApp.getEnergy());
    }

    @Test
    public void unreachableServerFallsBackToBundledPoints() throws Exception {
        signUpAndStore("Lata", "");
        // RetrofitClient keeps its client in a static field; clearing it makes the next call build
        // a new client from the changed baseUrl, so requests go to a port where nothing listens.
        Field cached = RetrofitClient.class.getDeclaredField("retrofit");
        cached.setAccessible(true);
        Object retrofit = cached.get(null);
        String url = ApiClient.baseUrl;
        cached.set(null, null);
        ApiClient.baseUrl = "http://127.0.0.1:1/";
        try {
            SpinGameActivity spin = Robolectric.buildActivity(SpinGameActivity.class).setup().get();
            waitFor(() -> spin.wheelItems.size() == 10);
            List<String> labels = labels(spin.wheelItems);
            // Sorting is by string, which is why 100 comes before 15 and 5 sorts near the end.
            Collections.sort(labels);
            assertEquals(Arrays.asList("10", "100", "15", "20", "25", "30", "40", "5", "50", "75"), labels);
        } finally {
            // Restores the cached client and the base URL even when the assertion fails, so later
            // tests reach the server again.
            cached.set(null, retrofit);
            ApiClient.baseUrl = url;
        }
    }
}
