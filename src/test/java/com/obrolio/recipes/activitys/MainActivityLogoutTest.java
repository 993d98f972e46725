/*
 * Checks that the logout item, reached by opening MainActivity at stored menu 10, sends the user
 * to LoginActivity. It also checks that logout clears the login flag, user id and mobile number,
 * and finishes MainActivity.
 */
package com.obrolio.recipes.activitys;

import com.obrolio.recipes.AppTestBase;
import com.obrolio.recipes.R;
import com.obrolio.recipes.utils.mApp;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityLogoutTest extends AppTestBase {

    @Test
    public void logoutClearsUserAndOpensLogin() throws Exception {
        signUpAndStore("Gopal", "");
        mApp.setSelectedMenu(10);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tvLogout).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(mApp.isLoggedIn());
        // The concatenation is empty only if both the user id and the mobile number were cleared.
        assertEquals("", mApp.getUserId() + mApp.getMobileNumber());
        assertTrue(main.isFinishing());
    }
}
