package com.obrolio.recipes;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obrolio.recipes.api.ApiClient;
import com.obrolio.recipes.api.RetrofitClient;
import com.obrolio.recipes.server.ApiServer;
import com.obrolio.recipes.utils.mApp;

import org.json.JSONObject;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// Shared by the tests: one API stand-in per JVM on 127.0.0.1, and the waits for Retrofit's replies.
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    static {
        // Retrofit answers on the main looper, as on a device.
        System.setProperty("java.vm.name", "Dalvik");
        // The property check means a second class load finds the address already set and reuses
        // the same server rather than starting another.
        if (System.getProperty("recipes.baseUrl") == null) {
            try {
                ApiServer server = new ApiServer();
                server.start(0);
                // The base URL ends in a slash because post() appends paths such as "signup/"
                // directly to it.
                System.setProperty("recipes.baseUrl", "http://127.0.0.1:" + server.port() + "/");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * The counter makes successive newMobile() numbers differ within one JVM.
     */
    private static int mobiles = 9000;

    /** Posts a form to the stand-in, as the app does. */
    protected static JSONObject post(String path, String... fields) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        // Fields are read as name, value pairs. An odd count makes fields[i + 1] throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < fields.length; i += 2) form.add(fields[i], fields[i + 1]);
        Request request = new Request.Builder().url(System.getProperty("recipes.baseUrl") + path).post(form.build()).build();
        // The call runs synchronously on the test thread. A reply body that is not a JSON object
        // makes the JSONObject constructor throw.
        return new JSONObject(new OkHttpClient().newCall(request).execute().body().string());
    }

    protected static String newMobile() {
        // The first call gives "987659000" followed by one digit from the clock, 10 characters in
        // all. After 9999 the counter grows to five digits.
        return "98765" + (mobiles++) + (System.nanoTime() % 10);
    }

    /** Signs a user up on the stand-in and stores it in mApp, as LoginActivity does on success. */
    protected static JSONObject signUpAndStore(String name, String referralCode) throws Exception {
        // Every sign-up uses a fresh number from newMobile(), so repeated calls in one run do not
        // collide on mobile_no.
        JSONObject user = post("signup/", "mobile_no", newMobile(), "username", name, "password", "secret",
                "referral_code", referralCode, "imei_no", "test", "version_code", "1", "ip_address", "");
        // These setters copy the reply into mApp, so screens built afterwards read this user as
        // the logged-in one.
        mApp.setUserId(user.getString("user_id"));
        mApp.setUserName(user.getString("username"));
        mApp.setUserMobile(user.getString("mobile_no"));
        mApp.setUserToken(user.getString("token"));
        mApp.setReferralCode(user.getString("referral_code"));
        mApp.setBalance(user.getString("balance"));
        mApp.setLoggedIn(true);
        return user;
    }

    /** Earns points as the spin wheel does: one saveImpressionData/ with earn_amount per spin. */
    protected static JSONObject spin(String userId, String points, int times) throws Exception {
        JSONObject reply = null;
        // Only the last reply is kept and returned, and times 0 returns null.
        for (int i = 0; i < times; i++) {
            reply = post("saveImpressionData/", "user_id", userId, "impression_status", "1", "wifi_status", "1",
                    "name", "Spin", "earn_amount", points);
        }
        return reply;
    }

    /** Lays a list out on a tall screen and returns the view of the row at that position. */
    protected static View row(RecyclerView list, int position) {
        // A 480x9000 exact measure lets the list lay out many rows at once. If the position still
        // has no holder, itemView is read from null and throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(9000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 9000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Scrolls the view on screen as its scrolling parents allow, then taps its middle as a finger would. */
    protected static void scrollToAndTap(View view) {
        // Passing true asks the scrolling parents to move at once. The idle() that follows runs
        // any layout this posts.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        Rect seen = new Rect();
        Point at = new Point();
        assertTrue(view.getGlobalVisibleRect(seen, at));
        int x = at.x + view.getWidth() / 2, y = at.y + view.getHeight() / 2;
        // Both asserts require the view to be partly visible and its middle to lie in the visible
        // part, so the tap lands on the view itself.
        assertTrue(seen.contains(x, y));
        long t = SystemClock.uptimeMillis();
        View root = view.getRootView();
        // DOWN and UP at the same point 10 ms apart go through the root's dispatch, just as a
        // finger tap would, and do not count as a long press.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the TextView with that id under root. */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of the latest toast, a plain one or a CustomToast (whose view is a TextView). */
    protected static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        // A custom toast carries its text in its view. Any other toast falls back to Robolectric's
        // recorded text.
        return toast != null && toast.getView() instanceof TextView
                ? ((TextView) toast.getView()).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Taps Close on the ad stand-in's screen (the latest dialog) and runs what follows. */
    protected static void closeAd() {
        ArrayList<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView()
                .findViewsWithText(found, "Close", View.FIND_VIEWS_WITH_TEXT);
        // Only the first view carrying the text "Close" is clicked. If none exists, get(0) throws.
        found.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets replies in and runs the main looper until the condition holds (10 s at most). */
    protected static void waitFor(Condition condition) throws Exception {
        // The condition is checked up to 100 times with 50 ms sleeps between. The sleep gives
        // replies from network threads time to be posted before idle() runs them.
        for (int i = 0; i < 100 && !condition.holds(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One last check after the loop, so a condition met on the final idle() still passes.
        if (!condition.holds()) throw new AssertionError("timed out waiting");
    }

    /** The replies to the app's next requests wait in the list until the test runs them. */
    protected static List<Runnable> holdReplies() throws Exception {
        // The list is a Vector because Retrofit calls the executor from its network threads while
        // the test thread reads the list.
        List<Runnable> held = new Vector<>();
        // The cached Retrofit is rebuilt with held::add as its callback executor. Every reply
        // callback is then queued in the list, and none reaches the looper.
        retrofit().set(null, RetrofitClient.getClient(ApiClient.baseUrl).newBuilder().callbackExecutor(held::add).build());
        return held;
    }

    /** Replies reach the app as usual again: RetrofitClient builds a new Retrofit on its next use. */
    @After
    public void releaseReplies() throws Exception {
        // Clearing the static field means the next getClient call builds a normal Retrofit.
        // Without it, one test's held replies would leak into the next test.
        retrofit().set(null, null);
    }

    private static Field retrofit() throws Exception {
        // The field is private and static, so it is opened by reflection and set with a null
        // instance.
        Field cached = RetrofitClient.class.getDeclaredField("retrofit");
        cached.setAccessible(true);
        return cached;
    }

    /** Only a browser takes that web address, and starting an intent that nothing takes fails, as on a device. */
    protected static void onlyBrowserFor(String web) {
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // The resolve info matches only an ACTION_VIEW intent for exactly this address.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        // With checkActivities on, starting an intent that no activity resolves throws, as it does
        // on a device.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    /** Advances the clock, letting replies in, until the activity starts another one. */
    protected static Intent nextStarted(Activity activity, long millis) throws Exception {
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            // Each pass advances the looper by millis / 20 + 1. For 4000 that is 201 ms, so about
            // 20 passes cover the delay. The method returns null if nothing starts within 100
            // passes.
            ShadowLooper.idleMainLooper(millis / 20 + 1, TimeUnit.MILLISECONDS);
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    protected interface Condition {
        boolean holds() throws Exception;
    }
}
