/*
 * Tests for LoginActivity's sign-up and log-in. Users are created through the backend's signup/
 * with fresh numbers from newMobile, so runs never collide on a registered mobile. The activity's
 * fields are filled and its submit button clicked, then the test checks what mApp stored, the
 * toasts, and whether SplashScreenActivity started. The login field is set by openSignUp or
 * directly before fill is used.
 */
package com.obrolio.recipes.activitys;

import android.content.Intent;
import android.widget.EditText;

import com.obrolio.recipes.AppTestBase;
import com.obrolio.recipes.R;
import com.obrolio.recipes.utils.mApp;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTestBase {

    private LoginActivity login;

    private void fill(int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    private void openSignUp() {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The switch link turns the screen to sign-up mode, where the name and referral code
        // fields are read.
        login.findViewById(R.id.tvSwitchMode).performClick();
    }

    @Test
    public void signUpWithReferralCodeLogsIn() throws Exception {
        // The friend's referral code is used in the sign-up, and the friend's network info must
        // then list the new mobile.
        JSONObject friend = post("signup/", "mobile_no", newMobile(), "username", "Ravi", "password", "secret");
        String mobile = newMobile();
        openSignUp();
        fill(R.id.etName, "Meena");
        fill(R.id.etMobile, mobile);
        fill(R.id.etPassword, "pw1");
        fill(R.id.etReferralCode, friend.getString("referral_code"));
        login.findViewById(R.id.btnSubmit).performClick();
        assertEquals(SplashScreenActivity.class.getName(), nextStarted(login, 100).getComponent().getClassName());
        assertTrue(mApp.isLoggedIn());
        // Joins name and mobile so one assertion checks both stored values.
        assertEquals("Meena" + mobile, mApp.getUserName() + mApp.getMobileNumber());
        assertTrue(post("getnetworkinfo/", "user_id", friend.getString("user_id")).toString().contains(mobile));
    }

    @Test
    public void signUpRefusesEmptyNameAndTakenMobile() throws Exception {
        String taken = post("signup/", "mobile_no", newMobile(), "username", "Ravi", "password", "secret").getString("mobile_no");
        openSignUp();
        fill(R.id.etMobile, taken);
        fill(R.id.etPassword, "pw1");
        login.findViewById(R.id.btnSubmit).performClick();
        // An empty name is refused on the device before any request, so the toast is there at
        // once.
        assertEquals("Please enter your name", ShadowToast.getTextOfLatestToast());
        fill(R.id.etName, "Kiran");
        login.findViewById(R.id.btnSubmit).performClick();
        // The taken mobile is refused only by the backend reply, hence the wait; nothing is stored
        // and no screen starts.
        waitFor(() -> "This mobile number is already registered".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(mApp.isLoggedIn());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void logInStoresUserAndLaunchGoesToStart() throws Exception {
        String mobile = newMobile();
        JSONObject user = post("signup/", "mobile_no", mobile, "username", "Sunil", "password", "secret");
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        fill(R.id.etMobile, mobile);
        fill(R.id.etPassword, "wrong");
        login.findViewById(R.id.btnSubmit).performClick();
        // A wrong password leaves the screen open and starts nothing. The second submit on the
        // same screen then succeeds.
        waitFor(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        fill(R.id.etPassword, "secret");
        login.findViewById(R.id.btnSubmit).performClick();
        Intent splash = nextStarted(login, 100);
        assertEquals(user.getString("user_id"), mApp.getUserId());
        SplashScreenActivity next = Robolectric.buildActivity(SplashScreenActivity.class, splash).setup().get();
        // A freshly logged-in user goes from the splash screen to StartActivity within 4 s.
        assertEquals(StartActivity.class.getName(), nextStarted(next, 4000).getComponent().getClassName());
    }
}
