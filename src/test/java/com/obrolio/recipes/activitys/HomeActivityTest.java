/*
 * Checks HomeActivity for a signed-up user. The header must show the stored user's name, code,
 * number and balance. Every grid icon and drawer row must start the right activity with the right
 * selected menu, and two drawer rows swap fragments in place. The back key must restore the grid
 * first and then leave. Further tests cover the profile photo, the share message and the outbound
 * links.
 */
package com.obrolio.recipes.activitys;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrolio.recipes.AppTestBase;
import com.obrolio.recipes.R;
import com.obrolio.recipes.fragments.TaskListFragment;
import com.obrolio.recipes.utils.mApp;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeActivityTest extends AppTestBase {

    /**
     * This overload takes an Activity, unlike the View-based text() in the base class.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static View drawerRow(HomeActivity home, int position) {
        return row(home.findViewById(R.id.rvDrawerList), position);
    }

    /**
     * Resetting the selected menu to -1 first means a value left over from an earlier tap cannot
     * satisfy the menu check.
     */
    static Intent tap(HomeActivity home, View view) {
        mApp.setSelectedMenu(-1);
        view.performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void showsUserAndOpensEachSection() throws Exception {
        JSONObject user = signUpAndStore("Ravi", "");
        // The splash screen runs until it starts its next activity, so the work it does before
        // navigating is done before HomeActivity is built.
        nextStarted(Robolectric.buildActivity(SplashScreenActivity.class).setup().get(), 4000);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals("Ravi", text(home, R.id.tvTitle));
        assertEquals("Reff. Code - " + user.getString("referral_code"), text(home, R.id.tvMyPin));
        assertEquals("Mo. No. - " + user.getString("mobile_no"), text(home, R.id.tvMobileNumber));
        assertEquals("Total Coin - " + user.getString("balance"), text(home, R.id.tvCoin));
        assertEquals("\u20b9 " + user.getString("balance"), text(home, R.id.tvHomeBalance));
        // Each grid entry holds a view id, the activity it must start and the selected menu it
        // must set, or -1 when the menu is not checked.
        Object[][] grid = {{R.id.ivDetail105, MainActivity.class, 1}, {R.id.ivrecepe105, MainActivity.class, 10},
                {R.id.ivTask105, MainActivity.class, 2}, {R.id.ivExtraTask105, ExtraTaskActivity.class, -1},
                {R.id.ivWallet105, MainActivity.class, 3}, {R.id.ivReedeem105, MainActivity.class, 4},
                {R.id.ivHistory105, MainActivity.class, 5}, {R.id.ivMyTeam105, MainActivity.class, 6},
                {R.id.ivNotification105, Task1Activity.class, -1}, {R.id.ivTelegram105, MainActivity.class, 0},
                {R.id.ivYoutube105, YoutubeActivity.class, -1}, {R.id.ivPaytmLefafa105, LuckeyOfferActivity.class, -1},
                {R.id.ivTelegram, MainActivity.class, 0}, {R.id.ivExtraTask, ExtraTaskActivity.class, -1},
                {R.id.ivDetails, MainActivity.class, 1}, {R.id.ivTodayWork, MainActivity.class, 2},
                {R.id.ivWallet, MainActivity.class, 3}, {R.id.ivRequest, MainActivity.class, 4},
                {R.id.ivHistory, MainActivity.class, 5}, {R.id.ivTeam, MainActivity.class, 6},
                {R.id.ivAutoInsurance, InsuranceTypeActivity.class, -1}, {R.id.ivRequestCoin, RequestActivity.class, -1}};
        // Drawer entries use a row position in place of a view id.
        Object[][] drawer = {{3, MainActivity.class, 1}, {4, RequestActivity.class, -1}, {5, MainActivity.class, 3},
                {6, MainActivity.class, 6}, {7, Task1Activity.class, -1}, {10, MainActivity.class, 0}};
        for (Object[][] table : new Object[][][]{grid, drawer}) {
            for (Object[] row : table) {
                // The reference comparison tells which table is being walked, so grid ids go to
                // findViewById and drawer positions go to drawerRow.
                View view = table == grid ? home.findViewById((int) row[0]) : drawerRow(home, (int) row[0]);
                Intent next = tap(home, view);
                // row[0] is the assertion message, so a failure names the entry.
                assertEquals("" + row[0], ((Class<?>) row[1]).getName(), next.getComponent().getClassName());
                if ((int) row[2] >= 0) assertEquals("" + row[0], row[2], mApp.getSelectedMenu());
            }
        }
        // Drawer positions 1 and 2 do not start an activity. They put a fragment into
        // containerHome and hide the button grid.
        Object[][] inPlace = {{1, InsurancePolicyFragment.class}, {2, TaskListFragment.class}};
        View grid2 = home.findViewById(R.id.rlButtonView);
        for (Object[] row : inPlace) {
            // Back is pressed before each tap so that the first back of this loop only brings the
            // grid back.
            home.onBackPressed();
            assertEquals(View.VISIBLE, grid2.getVisibility());
            drawerRow(home, (int) row[0]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.containerHome);
            assertEquals(row[1], shown.getClass());
            assertEquals(View.GONE, grid2.getVisibility());
        }
        // The first back leaves the fragment and starts nothing. The second back starts
        // StartActivity.
        home.onBackPressed();
        assertEquals(View.VISIBLE, grid2.getVisibility());
        assertEquals(null, shadowOf(home).getNextStartedActivity());
        home.onBackPressed();
        assertEquals(StartActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pickedPhotoIsStoredAndShownAgain() throws Exception {
        signUpAndStore("Lata", "");
        // The camera permission is granted up front, so the click goes straight to the choice
        // dialog and no permission request comes first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.ivProfilePic).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Take Photo", dialog.getListView().getAdapter().getItem(0).toString());
        assertEquals("Choose From Gallery", dialog.getListView().getAdapter().getItem(1).toString());
        dialog.getListView().performItemClick(null, 0, 0);
        Intent camera = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap photo = Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF2E7D32);
        // The camera reply carries the bitmap in the "data" extra, the form ACTION_IMAGE_CAPTURE
        // returns without an output file.
        shadowOf(home).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        // A second HomeActivity is built to show that the photo is read back from storage, not
        // just kept in the first screen.
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) again.findViewById(R.id.ivProfilePic)).getDrawable()).getBitmap();
        assertEquals(7, shown.getWidth());
        // (3, 2) is the middle pixel of the 7x5 bitmap.
        assertEquals(0xFF2E7D32, shown.getPixel(3, 2));
        // A gallery whose content link gives no file path: the picked image is stored all the same.
        String fromCamera = mApp.getProfileImage();
        home.findViewById(R.id.ivProfilePic).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Intent gallery = shadowOf(home).getNextStartedActivityForResult().intent;
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(9, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // A content address that resolves only to a stream, which registerInputStream serves as a
        // PNG of another size.
        Uri picked = Uri.parse("content://com.example.gallery/photo/1");
        shadowOf(home.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(home).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        // The stored image must change after the gallery pick.
        assertNotEquals(fromCamera, mApp.getProfileImage());
    }

    @Test
    public void shareGivesTheMessageWithReferralCode() throws Exception {
        JSONObject user = signUpAndStore("Kiran", "");
        // The message is read from the server first, so the test can compare it with what the
        // share intent carries.
        String message = post("shareApp/", "user_id", user.getString("user_id")).getString("message");
        assertTrue(message.contains(user.getString("referral_code")));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The toolbar share icon and drawer row 8 must both produce the same chooser.
        for (View share : new View[]{home.findViewById(R.id.ivShare), drawerRow(home, 8)}) {
            share.performClick();
            // nextStarted is used because the share intent starts only after the shareApp/ reply
            // runs.
            Intent chooser = nextStarted(home, 100);
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            // The chooser wraps the real send intent in EXTRA_INTENT.
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(message, send.getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    @Test
    public void linksOpenTheirAddresses() throws Exception {
        JSONObject user = signUpAndStore("Gopal", "");
        // The facebook and youtube addresses are taken from this menu/ reply.
        JSONObject menu = post("menu/", "user_id", user.getString("user_id"), "version_code", "1");
        nextStarted(Robolectric.buildActivity(SplashScreenActivity.class).setup().get(), 4000);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        String market = "market://details?id=com.obrolio.recipes";
        // Each pair holds a view and the exact data string its ACTION_VIEW intent must carry.
        Object[][] links = {{home.findViewById(R.id.ivRateus), market}, {drawerRow(home, 9), market},
                {home.findViewById(R.id.ivFacebook), menu.getString("facebook")},
                {home.findViewById(R.id.ivYoutube), menu.getString("youtube")}, {drawerRow(home, 11), menu.getString("youtube")}};
        for (Object[] link : links) {
            Intent view = tap(home, (View) link[0]);
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(link[1], view.getDataString());
        }
        String web = "http://play.google.com/store/apps/details?id=com.obrolio.recipes";
        // After this, only the web address resolves, so the market intent fails to start. Rate Us
        // must then open the web address instead.
        onlyBrowserFor(web);
        assertEquals(web, tap(home, home.findViewById(R.id.ivRateus)).getDataString());
    }
}
