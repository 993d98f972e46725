/*
 * Tests MainActivity's sections: the wallet tile from HomeActivity, the bottom tabs, the app bar
 * menu items and the vertical bar. assertSection lets pending fragment work run, then checks the
 * toolbar title and the fragment class in myContainer. Each switch is checked again on a new
 * MainActivity to show the choice was stored.
 */
package com.obrolio.recipes.activitys;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.obrolio.recipes.AppTestBase;
import com.obrolio.recipes.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MainActivitySectionsTest extends AppTestBase {

    static void assertSection(MainActivity main, String title, Class<?> fragment) {
        // Idling commits the pending fragment transaction; without it findFragmentById would still
        // see the old section.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(title, HomeActivityTest.text(main, R.id.tvTitleToolbar));
        assertEquals(fragment, main.getSupportFragmentManager().findFragmentById(R.id.myContainer).getClass());
    }

    // A new MainActivity shows the section that the last tab or menu item stored.
    private static MainActivity reopen() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void showsStoredSectionAndSwitchesByTabsAndMenu() throws Exception {
        JSONObject user = signUpAndStore("Nisha", "");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.ivWallet).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertSection(main, "Wallet", WalletFragment.class);
        // The wallet section shows the rupee sign, two spaces and the balance given at sign-up.
        assertEquals("\u20B9  " + user.getString("balance"), HomeActivityTest.text(main, R.id.tvBalance1));
        ViewGroup bottom = main.findViewById(R.id.ntb_sample_5);
        // Bottom bar children are picked by index: 2 for Details, 1 for Today Task, 6 for Balance
        // History.
        bottom.getChildAt(2).performClick();
        assertSection(main, "Details", FaqFragment.class);
        assertSection(reopen(), "Details", FaqFragment.class);
        bottom.getChildAt(1).performClick();
        assertSection(main, "Today Task", MyTaskFragment.class);
        assertSection(reopen(), "Today Task", MyTaskFragment.class);
        bottom.getChildAt(6).performClick();
        assertSection(main, "Balance History", BalanceHistoryFragment.class);
        assertSection(reopen(), "Balance History", BalanceHistoryFragment.class);
        ViewGroup appBar = main.findViewById(R.id.fluent_app_bar);
        // App bar items carry their menu id as a view tag, which is how they are found here.
        appBar.findViewWithTag(R.id.menu1_team).performClick();
        assertSection(main, "My Team", TeamFragment.class);
        assertSection(reopen(), "My Team", TeamFragment.class);
        appBar.findViewWithTag(R.id.menu_request).performClick();
        assertSection(main, "Balance Request", CashBackCoinOfferFragment.class);
        ((ViewGroup) main.findViewById(R.id.ntb_vertical)).getChildAt(1).performClick();
        assertEquals("market://details?id=com.obrolio.recipes", shadowOf(main).getNextStartedActivity().getDataString());
    }
}
