/*
 * Hosts the signed-in main screen: a toolbar title, one fragment container, two tab bars and a
 * floating app bar menu. Sections are switched by replacing the fragment in R.id.myContainer. The
 * current section is kept in mApp as a menu number. onCreate reads that number to pick the first
 * fragment, and the bottom tab bar and app bar menu write it before swapping fragments, so a later
 * onCreate reopens the same section. The side tab bar and the app bar also start outside actions:
 * sharing, store rating and two configured links. Sharing first asks the server for the message
 * text through BaseApiService, then opens a share chooser or reports the server's status.
 */
package com.obrolio.recipes.activitys;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.obrolio.recipes.R;
import com.obrolio.recipes.api.ApiClient;
import com.obrolio.recipes.api.BaseApiService;
import com.obrolio.recipes.fragments.JoinLinkFragment;
import com.obrolio.recipes.fragments.PaytmRequestFragment;
import com.obrolio.recipes.utils.AppConstants;
import com.obrolio.recipes.utils.Logger;
import com.obrolio.recipes.utils.NetworkUtils;
import com.obrolio.recipes.utils.mApp;
import com.custom.toast.widget.CustomToast;
import com.vlstr.fluentappbar.FluentAppBar;

import devlight.io.library.ntb.NavigationTabBar;

import okhttp3.ResponseBody;

import ui.effects.ViewEffects;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * Retrofit service obtained in onCreate. shareApp uses it, and every path into shareApp is a
     * click or tab selection that can only happen after onCreate has set it.
     */
    BaseApiService apiService;
    /**
     * Session-expired dialog built by shareApp when the server answers with status
     * session_expired. Each such answer replaces the previous instance.
     */
    private NetworkUtils.SessionExpiredDialog sessionDialog;
    String label = "";
    private FluentAppBar appBar;
    private Dialog dialog;
    /**
     * Static, so other classes can write the balance without holding this activity. Each onCreate
     * rebinds it to the newest instance's view.
     */
    public static TextView balanceText;

    private TextView titleView;
    /**
     * The side bar starts outside actions (share, rate, links) and the bottom bar switches
     * sections. Both are built in initTabBars during onCreate, before onResume reads sideTabBar.
     */
    private NavigationTabBar sideTabBar, bottomTabBar;
    ArrayList<String> itemList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Logs the configured ad unit ids and the user id. The user token itself never reaches the
        // log; only whether it is null is printed.
        Logger.d("ads", "MainAct Banner:- " + AppConstants.AdUnitIds.bannerId);
        Logger.d("ads", "MainAct Banner:-" + AppConstants.AdUnitIds.bannerId);
        Logger.d("ads", "MainAct interstitial:- " + AppConstants.AdUnitIds.interstitialId);
        Logger.d("ads", "MainAct rewarded_video:- " + AppConstants.AdUnitIds.rewardedVideoId);
        Logger.d("uid", "MainAct User:- " + mApp.getUserId());
        Logger.d("uid", "MainAct user_token:- " + (mApp.getUserToken() == null ? "null" : "[hidden]"));


        mApp.setAppCode("111");
        apiService = ApiClient.getApiService();

        titleView = findViewById(R.id.tvTitleToolbar);
        mApp.setSelectedMenu(mApp.getSelectedMenu());
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Each stored menu number maps to one section: 0 Join Us, 1 Details, 2 Today Task, 3
        // Wallet, 4 Balance Request, 5 Balance History, 6 My Team, 10 My Recepe. The checks are
        // separate ifs, but one value matches at most one of them. Any other number leaves the
        // container empty. clearFragments runs first, so the chosen fragment starts from an empty
        // back stack.
        if (mApp.getSelectedMenu() == 0) {
            clearFragments();
            titleView.setText("Join Us Now");
            Fragment joinLinkFragment = new JoinLinkFragment();
            showFragment(joinLinkFragment);
        }
        if (mApp.getSelectedMenu() == 1) {
            clearFragments();
            titleView.setText("Details");
            Fragment faqFragment = new FaqFragment();
            showFragment(faqFragment);
        }
        if (mApp.getSelectedMenu() == 2) {
            clearFragments();
            titleView.setText("Today Task");
            Fragment myTaskFragment = new MyTaskFragment();
            showFragment(myTaskFragment);
        }
        if (mApp.getSelectedMenu() == 3) {
            clearFragments();
            titleView.setText("Wallet");
            Fragment walletFragment = new WalletFragment();
            showFragment(walletFragment);
        }
        if (mApp.getSelectedMenu() == 4) {
            clearFragments();
            titleView.setText("Balance Request");
            Fragment paytmRequestFragment = new PaytmRequestFragment();
            showFragment(paytmRequestFragment);
        }
        if (mApp.getSelectedMenu() == 5) {
            clearFragments();
            titleView.setText("Balance History");
            Fragment balanceHistoryFragment = new BalanceHistoryFragment();
            showFragment(balanceHistoryFragment);
        }
        if (mApp.getSelectedMenu() == 6) {
            clearFragments();
            titleView.setText("My Team");
            Fragment teamFragment = new TeamFragment();
            showFragment(teamFragment);
        }

        if (mApp.getSelectedMenu() == 10) {
            clearFragments();
            titleView.setText("My Recepe");
            Fragment insuranceFragment = new InsurancePolicyFragment();
            showFragment(insuranceFragment);
        }


        // Must run before onResume, which dereferences sideTabBar. It also highlights the first
        // bottom tab.
        initTabBars();


        itemList = new ArrayList<>();
        balanceText = findViewById(R.id.tvBalance1);
        // The balance is read from mApp once, at creation, and prefixed with the rupee sign. It
        // changes on screen only when some code writes balanceText.
        balanceText.setText("\u20B9  " + mApp.getBalance());

        Date date = Calendar.getInstance().getTime();
        Logger.d("msg", "date1 = " + date);
        final String dateFormat = "dd-MMM-yyyy";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat);
        simpleDateFormat.format(date);
        Logger.d("msg", "dateFormat :- " + simpleDateFormat);

        // Only shows the no-connection notice. Setup still continues, so the screen is built
        // either way.
        if (!NetworkUtils.isConnected(this)) {
            NetworkUtils.showNoConnection(MainActivity.this);
        }


        // Logout marks the user logged out and blanks the stored id, name, email, mobile and
        // token. It then starts LoginActivity with CLEAR_TOP and NEW_TASK. finish() ends this
        // activity so it is not left behind the login screen.
        findViewById(R.id.tvLogout).setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                mApp.setLoggedIn(false);
                mApp.setUserId("");
                mApp.setUserName("");
                mApp.setUserEmail("");
                mApp.setUserMobile("");
                mApp.setUserToken("");
                startActivity(new Intent(MainActivity.this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                finish();
            }
        });


        dialog = new Dialog(MainActivity.this);

        // Built last. Its menu clicks go to onClick, which uses titleView and appBar, and both are
        // already set by this point.
        initAppBar();
    }


    /**
     * Passes this activity as the listener for both the navigation menu and the secondary menu, so
     * every app bar item is handled by onClick. The blur radius is 20.
     */
    @SuppressLint("ResourceType")
    private void initAppBar() {
        appBar = (FluentAppBar) findViewById(R.id.fluent_app_bar);
        appBar.setNavigationMenu(R.menu.fluent_app_bar_main_menu, MainActivity.this);
        appBar.setSecondaryMenu(R.menu.fluent_app_bar_secondary_menu, this);
        appBar.setBlurRadius(20);
    }


    /**
     * Consumes the toolbar home item: it is only logged and true is returned, with no navigation.
     * Every other item falls through to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        boolean flag = true;
        switch (id) {
            case android.R.id.home:
                Logger.d("msg", "Home Key");
                break;

            default:
                flag = super.onOptionsItemSelected(item);
        }
        return flag;
    }

    /**
     * Handles app bar menu items. The clicked view's tag is cast straight to int and matched
     * against menu item ids. Every view reaching here must therefore carry its item id as an
     * Integer tag; a null or non-Integer tag throws during the cast. Each matched case collapses
     * the app bar before acting.
     */
    @Override
    public void onClick(View view) {
        int view_id = (int) view.getTag();
        if (mApp.getSelectedMenu() != view_id) {
            switch (view_id) {
                case R.id.menu1_facebook:
                    appBar.collapse();
                    // When the link is null, the item only collapses the bar. The first launch
                    // adds NO_HISTORY, NEW_DOCUMENT and MULTIPLE_TASK. If startActivity throws
                    // ActivityNotFoundException, it retries the same URL as a plain ACTION_VIEW
                    // without those flags.
                    if (AppConstants.facebookUrl != null) {
                        try {
                            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.facebookUrl));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.facebookUrl)));
                        }
                    }
                    break;
                case R.id.menu1_youtube:
                    appBar.collapse();
                    // Same two-step launch as the previous case, using AppConstants.youtubeUrl.
                    if (AppConstants.youtubeUrl != null) {
                        try {
                            final Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(AppConstants.youtubeUrl));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent
                                    .FLAG_ACTIVITY_MULTIPLE_TASK);
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants
                                    .youtubeUrl)));
                        }
                    }
                    break;
                case R.id.menu1_share:
                    appBar.collapse();
                    // Sharing needs the message from the server, so it is requested only when
                    // connected. Offline, the no-connection notice is shown instead.
                    if (NetworkUtils.isConnected(MainActivity.this)) {
                        shareApp();
                    } else {
                        NetworkUtils.showNoConnection(MainActivity.this);
                    }
                    break;
                case R.id.menu1_rating:
                    appBar.collapse();
                    final Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                    final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                    }
                    break;
                // Section cases store the menu number first, so a later onCreate reopens this
                // section. They then set the title and replace the container fragment.
                case R.id.menu1_team:
                    mApp.setSelectedMenu(6);
                    appBar.collapse();
                    clearFragments();
                    titleView.setText("My Team");
                    Fragment teamFragment = new TeamFragment();
                    showFragment(teamFragment);
                    break;
                // Join Us and Today Task skip clearFragments. Their fragment replaces the
                // container while the existing back stack stays, and one more entry is added on
                // top.
                case R.id.menu1_joinus:
                    mApp.setSelectedMenu(0);
                    appBar.collapse();
                    titleView.setText("Join Us Now");
                    Fragment joinLinkFragment = new JoinLinkFragment();
                    showFragment(joinLinkFragment);
                    break;
                case R.id.menu_task:
                    mApp.setSelectedMenu(2);
                    appBar.collapse();
                    titleView.setText("Today Task");
                    Fragment myTaskFragment = new MyTaskFragment();
                    showFragment(myTaskFragment);
                    break;
                case R.id.menu1_details:
                    mApp.setSelectedMenu(1);
                    appBar.collapse();
                    clearFragments();
                    titleView.setText("Details");
                    Fragment faqFragment = new FaqFragment();
                    showFragment(faqFragment);
                    break;
                case R.id.menu_wallet:
                    mApp.setSelectedMenu(3);
                    appBar.collapse();
                    clearFragments();
                    titleView.setText("My Pocket");
                    Fragment walletFragment = new WalletFragment();
                    showFragment(walletFragment);
                    break;

                // Stores 4, the number onCreate reads as the Balance Request section.
                case R.id.menu_request:
                    mApp.setSelectedMenu(4);
                    appBar.collapse();
                    clearFragments();
                    titleView.setText("Balance Request");
                    Fragment cashBackCoinOfferFragment = new CashBackCoinOfferFragment();
                    showFragment(cashBackCoinOfferFragment);
                    break;

                case R.id.menu_history:
                    mApp.setSelectedMenu(5);
                    appBar.collapse();
                    clearFragments();
                    titleView.setText("Balance History");
                    Fragment balanceHistoryFragment = new BalanceHistoryFragment();
                    showFragment(balanceHistoryFragment);
                    break;
            }
        }
    }

    /**
     * Replaces whatever R.id.myContainer holds and records the transaction on the back stack
     * without a name, so clearFragments can pop it later. commit() is asynchronous: the swap runs
     * on a later main-thread pass, not before this method returns.
     */
    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.myContainer, fragment)
                .addToBackStack(null).commit();
    }

    /**
     * Back never pops the fragment stack and does not call super. It always starts HomeActivity
     * with CLEAR_TOP and NEW_TASK and plays the slide_in and slide_out animations. Every fragment
     * transaction added by showFragment is left in place.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(MainActivity.this, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    // Pops the whole back stack, then removes every fragment still attached.
    public void clearFragments() {
        // The count is read once, then that many immediate pops run. Each pop reverses one
        // recorded replace. With 3 entries, three pops run and the stack ends empty; with 0
        // entries the loop is skipped.
        int listCount = getSupportFragmentManager().getBackStackEntryCount();
        if (listCount > 0) {
            for (int i = 0; i < listCount; i++) {
                getSupportFragmentManager().popBackStackImmediate();
            }
        }

        // Then removes each fragment the manager still holds, each in its own commit. The list is
        // re-read on every pass, and when it is empty nothing is removed.
        if (getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getFragments().size() > 0) {
            for (int i = 0; i < getSupportFragmentManager().getFragments().size(); i++) {
                Fragment mFragment = getSupportFragmentManager().getFragments().get(i);
                if (mFragment != null) {
                    getSupportFragmentManager().beginTransaction().remove(mFragment).commit();
                }
            }
        }
    }

    /**
     * Clears any side tab left selected by an earlier tap. Those tabs start actions rather than
     * showing a section, so none should stay highlighted on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (sideTabBar.isSelected()) {
            sideTabBar.deselect();
        }

        Logger.d("ads", "MainAct onResume Banner:- " + AppConstants.AdUnitIds.bannerId);
        Logger.d("ads", "MainAct onResume interstitial:- " + AppConstants.AdUnitIds.interstitialId);
        Logger.d("ads", "MainAct onResume rewarded_video:- " + AppConstants.AdUnitIds.rewardedVideoId);
    }

    /**
     * Sends the user id to the share endpoint asynchronously, and Retrofit runs this callback
     * later on the main thread. The reply is read as a JSON object with status and message fields.
     */
    private void shareApp() {
        apiService.shareRequest(mApp.getUserId()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                // Only successful HTTP responses are parsed. Any other code is just logged and the
                // user sees nothing.
                if (response.isSuccessful()) {
                    try {

                        // string() reads the whole body at once. A missing status or message key
                        // throws JSONException, which the catch below prints.
                        JSONObject rootObject = new JSONObject(response.body().string());

                        // On success, the server's message becomes the text of a plain-text
                        // ACTION_SEND, offered through a chooser titled choose one. Any exception
                        // while starting it is swallowed.
                        if (rootObject.getString("status").equals("success")) {
                            String share_message = rootObject.getString("message");
                            Logger.d("msg", "shareResp() - share_message :- " + share_message);
                            try {
                                Intent sendIntent = new Intent();
                                sendIntent.setAction(Intent.ACTION_SEND);
                                sendIntent.setType("text/plain");
                                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Paisa Pay");
                                sendIntent.putExtra(Intent.EXTRA_TEXT, share_message);
                                startActivity(Intent.createChooser(sendIntent, "choose one"));

                            } catch (Exception e) {
                            }
                        } else if (rootObject.getString("status").equals("session_expired")) {
                            String expiredMsg = rootObject.getString("message");
                            // A session_expired status shows the server message in a dialog that
                            // cannot be cancelled by back or by an outside tap, styled by
                            // ViewEffects before showing.
                            sessionDialog = new NetworkUtils.SessionExpiredDialog(MainActivity.this, expiredMsg);
                            sessionDialog.setCancelable(false);
                            ViewEffects.apply(sessionDialog);
                            sessionDialog.show();
                        } else {
                            // Any other status shows the server message as an error toast with
                            // duration 8000.
                            String errorMessage = rootObject.getString("message");
                            CustomToast.makeText(getApplicationContext(), errorMessage, 8000,
                                    CustomToast.ERROR, false).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } else {
                    Logger.d("msg", "shareRequest Resp FAIL ");
                }


            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network or conversion failures are only logged. No dialog or toast is shown.
                Logger.e("msg", "onFailure: ERROR > " + t.toString());
            }
        });


    }

    /**
     * Builds both tab bars from color string arrays in resources. vertical_ntb needs at least 4
     * entries and polluted_waves at least 7. Each entry must be a color string Color.parseColor
     * accepts; otherwise building throws.
     */
    private void initTabBars() {

        String[] colors = getResources().getStringArray(R.array.vertical_ntb);
        sideTabBar = (NavigationTabBar) findViewById(R.id.ntb_vertical);

        final ArrayList<NavigationTabBar.Model> models = new ArrayList<>();
        models.add(
                new NavigationTabBar.Model.Builder(
                        getResources().getDrawable(R.drawable.ic_share),
                        Color.parseColor(colors[0]))
                        .selectedIcon(getResources().getDrawable(R.drawable.ic_share))
                        .title("Share")
                        .build()
        );
        models.add(
                new NavigationTabBar.Model.Builder(
                        getResources().getDrawable(R.drawable.ic_rating),
                        Color.parseColor(colors[1]))
                        .selectedIcon(getResources().getDrawable(R.drawable.ic_rating))
                        .title("Rate Us")
                        .build()
        );

        models.add(
                new NavigationTabBar.Model.Builder(
                        getResources().getDrawable(R.drawable.ic_facebook),
                        Color.parseColor(colors[2]))
                        .selectedIcon(getResources().getDrawable(R.drawable.ic_facebook))
                        .title("Facebook")
                        .build()
        );

        models.add(
                new NavigationTabBar.Model.Builder(
                        getResources().getDrawable(R.drawable.ic_youtube),
                        Color.parseColor(colors[3]))
                        .selectedIcon(getResources().getDrawable(R.drawable.ic_youtube))
                        .title("Youtube")
                        .build()
        );


        // Side bar indexes follow insertion order: 0 Share, 1 Rate Us, 2 and 3 the two configured
        // links.
        sideTabBar.setModels(models);
        sideTabBar.setOnTabBarSelectedIndexListener(new NavigationTabBar.OnTabBarSelectedIndexListener() {
            @Override
            public void onStartTabSelected(NavigationTabBar.Model model, int index) {
            }

            @Override
            public void onEndTabSelected(NavigationTabBar.Model model, int index) {


                if (index == 0) {
                    // Same connectivity check as the app bar share item: request only when online,
                    // otherwise show the no-connection notice.
                    if (NetworkUtils.isConnected(MainActivity.this)) {
                        shareApp();
                    } else {
                        NetworkUtils.showNoConnection(MainActivity.this);
                    }
                } else if (index == 1) {
                    // Same store launch as the app bar rating item: the store app URI first, the
                    // web page on ActivityNotFoundException.
                    final Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                    final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                    }
                } else if (index == 2) {
                    // When the link is null, this tab does nothing. Otherwise it uses the flagged
                    // launch with a plain retry, as in onClick.
                    if (AppConstants.facebookUrl != null) {
                        try {
                            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.facebookUrl));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.facebookUrl)));
                        }
                    }
                } else if (index == 3) {
                    if (AppConstants.youtubeUrl != null) {
                        try {
                            final Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(AppConstants.youtubeUrl));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent
                                    .FLAG_ACTIVITY_MULTIPLE_TASK);
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants
                                    .youtubeUrl)));
                        }
                    }
                }
            }
        });

        String[] colors2 = getResources().getStringArray(R.array.polluted_waves);


        bottomTabBar = (NavigationTabBar) findViewById(R.id.ntb_sample_5);

        final ArrayList<NavigationTabBar.Model> models2 = new ArrayList<>();
        // The order sets the bottom index: 0 Join Us, 1 Task, 2 Details, 3 Wallet, 4 Members, 5
        // Request, 6 History. The listener stores the menu number that onCreate maps to the same
        // section.
        models2.add(
                new NavigationTabBar.Model.Builder(
                        getResources().getDrawable(R.drawable.ic_joinus),
                        Color.parseColor(colors2[0]))
                        .selectedIcon(getResources().getDrawable(R.drawable.ic_joinus))
                        .title("Join Us")
                        .build()
        );
        models2.add(
                new NavigationTabBar.Model.Builder(
                        getResources().getDrawable(R.drawable.ic_task),
                        Color.parseColor(colors2[1]))
                        .selectedIcon(getResources().getDrawable(R.drawable.ic_task))
                        .title("Task")
                        .build()
        );
        models2.add(
                new NavigationTabBar.Model.Builder(
                        getResources().getDrawable(R.drawable.ic_details),
                        Color.parseColor(colors2[2]))
                        .selectedIcon(getResources().getDrawable(R.drawable.ic_details))
                        .title("Details")
                        .build()
        );
        models2.add(
                new NavigationTabBar.Model.Builder(
                        getResources().getDrawable(R.drawable.ic_wallet),
                        Color.parseColor(colors2[3]))
                        .selectedIcon(getResources().getDrawable(R.drawable.ic_wallet))
                        .title("Wallet")
                        .build()
        );
        models2.add(
                new NavigationTabBar.Model.Builder(
                        getResources().getDrawable(R.drawable.ic_team),
                        Color.parseColor(colors2[4]))
                        .selectedIcon(getResources().getDrawable(R.drawable.ic_team))
                        .title("Members")
                        .build()
        );

        models2.add(
                new NavigationTabBar.Model.Builder(
                        getResources().getDrawable(R.drawable.ic_request),
                        Color.parseColor(colors2[5]))
                        .selectedIcon(getResources().getDrawable(R.drawable.ic_request))
                        .title("Request")
                        .build()
        );

        models2.add(
                new NavigationTabBar.Model.Builder(
                        getResources().getDrawable(R.drawable.ic_history),
                        Color.parseColor(colors2[6]))
                        .selectedIcon(getResources().getDrawable(R.drawable.ic_history))
                        .title("History")
                        .build()
        );


        bottomTabBar.setModels(models2);

        // Highlights Join Us, index 0, before the selection listener is attached below.
        bottomTabBar.setModelIndex(0, true);

        bottomTabBar.setOnTabBarSelectedIndexListener(new NavigationTabBar.OnTabBarSelectedIndexListener() {
            @Override
            public void onStartTabSelected(NavigationTabBar.Model model, int index) {
            }

            @Override
            public void onEndTabSelected(NavigationTabBar.Model model, int index) {


                // For example, tapping Members (index 4) stores 6, so a later onCreate rebuilds
                // TeamFragment titled My Team. Tabs 0 and 1 replace the fragment without calling
                // clearFragments, so the back stack keeps growing. Tabs 2 to 6 clear the stack
                // first.
                if (index == 0) {
                    mApp.setSelectedMenu(0);
                    titleView.setText("Join Us Now");
                    Fragment joinLinkFragment = new JoinLinkFragment();
                    showFragment(joinLinkFragment);
                } else if (index == 1) {
                    mApp.setSelectedMenu(2);
                    titleView.setText("Today Task");
                    Fragment myTaskFragment = new MyTaskFragment();
                    showFragment(myTaskFragment);
                } else if (index == 2) {
                    mApp.setSelectedMenu(1);
                    clearFragments();
                    titleView.setText("Details");
                    Fragment faqFragment = new FaqFragment();
                    showFragment(faqFragment);
                } else if (index == 3) {
                    mApp.setSelectedMenu(3);
                    clearFragments();
                    titleView.setText("My Pocket");
                    Fragment walletFragment = new WalletFragment();
                    showFragment(walletFragment);
                } else if (index == 4) {
                    mApp.setSelectedMenu(6);
                    clearFragments();
                    titleView.setText("My Team");
                    Fragment teamFragment = new TeamFragment();
                    showFragment(teamFragment);
                } else if (index == 5) {
                    mApp.setSelectedMenu(4);
                    clearFragments();
                    titleView.setText("Balance Request");
                    Fragment cashBackFragment = new CashBackCoinOfferFragment();
                    showFragment(cashBackFragment);
                } else if (index == 6) {
                    mApp.setSelectedMenu(5);
                    clearFragments();
                    titleView.setText("Balance History");
                    Fragment balanceHistoryFragment = new BalanceHistoryFragment();
                    showFragment(balanceHistoryFragment);
                }

            }
        });
    }

}
