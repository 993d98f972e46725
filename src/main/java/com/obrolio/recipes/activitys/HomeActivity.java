/*
 * Home screen activity that shows the user's name, referral code, mobile number and balance, and
 * routes taps from a drawer list and a grid of image buttons to other screens, fragments, external
 * apps or a share request. Its state lives in the mApp store. There, the home mode string chooses
 * between the button grid, the task list fragment and the insurance policy fragment at startup;
 * the drawer changes it, and the back key sets it to "2". A menu number is also written to mApp
 * before each launch of MainActivity. Sharing goes through share(), which asks the server for the
 * message text and then opens a chooser. A tap on the profile picture runs pickImage(); the camera
 * or gallery result returns in onActivityResult, where encodeImage stores the bitmap in mApp as
 * Base64 and decodeImage turns it back into the image shown.
 */
package com.obrolio.recipes.activitys;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrolio.recipes.R;
import com.obrolio.recipes.adapters.DrawerAdapter;
import com.obrolio.recipes.api.ApiClient;
import com.obrolio.recipes.api.BaseApiService;
import com.obrolio.recipes.fragments.TaskListFragment;
import com.obrolio.recipes.utils.AppConstants;
import com.obrolio.recipes.utils.Logger;
import com.obrolio.recipes.utils.NetworkUtils;
import com.obrolio.recipes.utils.mApp;

import ui.effects.ViewEffects;

import com.custom.toast.widget.CustomToast;

import okhttp3.ResponseBody;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Display values are read from mApp in onCreate rather than kept here, and the profile picture
 * lasts across restarts only as the Base64 string mApp holds, which onActivityResult writes.
 */
public class HomeActivity extends AppCompatActivity {
    private TextView titleView, referralCodeView, mobileView, coinView;
    /**
     * Static, so it can be reached without a reference to an instance of this activity; each
     * onCreate overwrites it with the view of the newest instance.
     */
    public static TextView homeBalance;
    private Toolbar toolbar;
    private FrameLayout homeContainer;
    private RelativeLayout buttonView;
    private BaseApiService apiService;
    /**
     * Created in share() only when the server answers with status session_expired, and null until
     * then.
     */
    private NetworkUtils.SessionExpiredDialog sessionDialog;
    RecyclerView drawerList;
    RecyclerView.LayoutManager layoutManager;
    /**
     * Parallel arrays: index i of drawerTitles pairs with index i of drawerIcons, so both must
     * keep the same length (11) and the same order when an entry is added or moved.
     */
    String[] drawerTitles;
    int[] drawerIcons;
    /**
     * Built once in the constructor and passed to DrawerAdapter together with balanceMessage and
     * appIconRes.
     */
    String referralText;
    String balanceMessage;
    int appIconRes;
    private CircleImageView profileImage;
    /**
     * Latest bitmap from the camera or gallery, replaced on each result that gets far enough to
     * load one.
     */
    private Bitmap photo;
    private InputStream photoStream;
    /**
     * Request codes passed to startActivityForResult in pickImage and matched in onActivityResult;
     * the two values must stay distinct for the branches there to be told apart.
     */
    private final int cameraRequestCode=1;
    private final int galleryRequestCode = 2;
    private TextView balanceText;
    /**
     * Set in onActivityResult to the saved camera file or the resolved gallery file, with
     * imagePath holding the matching absolute path.
     */
    private File imageFile = null;
    private String imagePath = null;

    /**
     * These values are built at construction, before onCreate runs, so referralText and
     * balanceMessage capture the mobile number and balance as mApp returns them at that moment. A
     * balance of 120 gives "Your Balance Is ₹ 120". These strings are not rebuilt later.
     */
    public HomeActivity() {
        this.drawerTitles = new String[]{"Home","Task","Details","Redeem","Wallet","My Team","Notification","Share","Rate Us","Telegram","Youtube"};
        this.drawerIcons = new int[]{R.drawable.ic_home,R.drawable.todaywork,R.drawable.details,R.drawable.ic_redeem,R.drawable.mywallet,R.drawable.myteam,R.drawable.ic_notification,R.drawable.share,R.drawable.rateus,R.drawable.telegram,R.drawable.youtube};
        this.referralText = "Mo. No. " + mApp.getMobileNumber();
        this.balanceMessage = "Your Balance Is \u20b9 " + mApp.getBalance();
        this.appIconRes = R.drawable.appicon;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before every findViewById below, or the lookups find no views.
        setContentView(R.layout.activity_home);

        // The service is fetched once here and reused by share() for every share request.
        apiService = ApiClient.getApiService();
        toolbar = findViewById(R.id.toolbar);
        // Makes the layout's toolbar act as this activity's action bar.
        setSupportActionBar(toolbar);
        buttonView = findViewById(R.id.rlButtonView);


        // Mode "2" shows the button grid, an empty mode the task list, anything else the home fragment
        if (mApp.getHomeMode().equals("2")){
            // Only a GONE grid is switched to VISIBLE; a grid that is already visible is left as
            // is, and one set INVISIBLE stays hidden.
            if (buttonView.getVisibility() == View.GONE){
                buttonView.setVisibility(View.VISIBLE);
            }
        }else if (mApp.getHomeMode().equals("")){
            buttonView.setVisibility(View.GONE);
            // showFragment replaces whatever containerHome holds, so this branch decides which
            // single fragment is shown there at startup.
            showFragment(new TaskListFragment());
        }else {
            buttonView.setVisibility(View.GONE);
            showFragment(new InsurancePolicyFragment());
        }

        balanceText = findViewById(R.id.tvBalance11);
        // Both balance views show the rupee sign, a space and the stored balance; a balance of 250
        // gives "₹ 250".
        balanceText.setText("\u20b9 "+mApp.getBalance());
        homeBalance = findViewById(R.id.tvHomeBalance);
        homeBalance.setText("\u20b9 "+mApp.getBalance());

        // Looked up after the fragment commit above; showFragment works from the container's view
        // id, not from this field, so the order does not affect it.
        homeContainer = findViewById(R.id.containerHome);

        drawerList = findViewById(R.id.rvDrawerList);
        drawerList.setItemAnimator(new DefaultItemAnimator());
        drawerList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        drawerList.setLayoutManager(new GridLayoutManager(this, 2));
        // Tells RecyclerView that changes in adapter content do not alter the list's own size, so
        // it can skip a full relayout.
        drawerList.setHasFixedSize(true);
        // The callback gets the tapped view and its adapter position. Position 0 only logs. From
        // position 1 on, the logged labels follow drawerTitles one index behind: position 1 is
        // "Home" (drawerTitles[0]) and position 11 is "Youtube" (drawerTitles[10]). Reordering
        // drawerTitles means reordering these branches too.
        DrawerAdapter drawerAdapter = new DrawerAdapter(this.drawerTitles, this.drawerIcons, this.referralText, this.balanceMessage, this.appIconRes, (clickedView, position) -> {
            Logger.debug("msg", "Drawer Pos :- " + position);
            if (position == 0) {
                Logger.debug("msg", "No item ");
                // The press effect is applied to the tapped view in every branch except positions
                // 9 and 11.
                ViewEffects.apply(clickedView).setOffset(0.0f,0.0f);
            } else if (position == 1) {
                Logger.debug("msg", "Item click Home ");
                // Mode "1" is neither "2" nor "", so the next onCreate takes the else branch and
                // again shows InsurancePolicyFragment, matching what is shown now.
                mApp.setHomeMode("1");
                buttonView.setVisibility(View.GONE);
                showFragment(new InsurancePolicyFragment());
                ViewEffects.apply(clickedView).setOffset(0.0f,0.0f);
            } else if (position == 2) {
                Logger.debug("msg", "Item click Task ");
                ViewEffects.apply(clickedView).setOffset(0.0f,0.0f);
                // An empty mode makes the next onCreate open the task list, so this choice is kept
                // across restarts.
                mApp.setHomeMode("");
                buttonView.setVisibility(View.GONE);
                showFragment(new TaskListFragment());
            } else if (position == 3) {
                Logger.debug("msg", "Item click Details ");
                ViewEffects.apply(clickedView).setOffset(0.0f,0.0f);
                // The menu number goes into mApp before MainActivity starts, so the value is
                // already stored when that screen opens: 1 here, 3 for Wallet, 6 for My Team, 0
                // for Telegram.
                mApp.setSelectedMenu(1);
                // CLEAR_TOP brings an existing MainActivity in the task to the front and finishes
                // the activities above it, instead of stacking another copy.
                // overridePendingTransition must follow startActivity directly to replace the
                // default transition.
                startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK));
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            } else if (position == 4) {
                Logger.debug("msg", "Item click Redeem ");
                ViewEffects.apply(clickedView).setOffset(0.0f,0.0f);
                // The drawer's Redeem entry opens RequestActivity directly and sets no menu
                // number.
                startActivity(new Intent(this, RequestActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK));
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            } else if (position == 5) {
                Logger.debug("msg", "Item click Wallet ");
                ViewEffects.apply(clickedView).setOffset(0.0f,0.0f);
                mApp.setSelectedMenu(3);
                startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK));
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            } else if (position == 6) {
                Logger.debug("msg", "Item click My Team");
                ViewEffects.apply(clickedView).setOffset(0.0f,0.0f);
                mApp.setSelectedMenu(6);
                startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK));
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            } else if (position == 7) {
                Logger.debug("msg", "Item click Notification ");
                ViewEffects.apply(clickedView).setOffset(0.0f,0.0f);
                // Notification opens Task1Activity, the same target as the grid's notification
                // buttons.
                startActivity(new Intent(this, Task1Activity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK));
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            } else if (position == 8) {
                ViewEffects.apply(clickedView).setOffset(0.0f,0.0f);
                Logger.debug("msg", "Item click Share ");
                // The connectivity check comes first because share() needs a server round trip
                // before anything appears; when offline, NetworkUtils shows its no-connection
                // notice instead.
                if (NetworkUtils.isConnected(this)) {
                        share();
                } else {
                    NetworkUtils.showNoConnection(this);
                }
            } else if (position == 9) {
                Logger.debug("msg", "Item click Rate Us ");
                // The market: scheme targets the store app. If no app handles it, startActivity
                // throws ActivityNotFoundException and the catch opens the store web page for the
                // same package id.
                Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY drops the opened screen from the back stack once the user leaves it;
                // NEW_DOCUMENT with MULTIPLE_TASK opens it as its own entry in recents.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    // The fallback intent carries none of the flags added above.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                }
            } else if (position == 10) {
                Logger.debug("msg", "Item click Telegram ");
                ViewEffects.apply(clickedView).setOffset(0.0f,0.0f);
                // Telegram opens MainActivity with menu 0, not an external link.
                mApp.setSelectedMenu(0);
                startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK));
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            } else if (position == 11) {
                Logger.debug("msg", "Item click Youtube ");
                // With a null URL the tap does nothing; on ActivityNotFoundException the same URL
                // is retried without the document flags.
                if (AppConstants.youtubeUrl != null){
                    Intent youtubeIntent = null;
                    try {
                        youtubeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.youtubeUrl));
                        youtubeIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        startActivity(youtubeIntent);
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.youtubeUrl)));
                    }
                }
            }
        });
        drawerList.setAdapter(drawerAdapter);
        this.layoutManager = new LinearLayoutManager(this);
        drawerList.setLayoutManager(layoutManager);

        // createFromAsset loads the font from the app's assets folder; this one Typeface object is
        // shared by all four header TextViews below.
        Typeface typeface = Typeface.createFromAsset(getAssets(),"fonts/AQUATICO-REGULAR.OTF");
        titleView = findViewById(R.id.tvTitle);
        titleView.setText(""+mApp.getUserName());
        titleView.setTypeface(typeface);
        referralCodeView = findViewById(R.id.tvMyPin);
        // Each header line puts a fixed label in front of the stored value; a referral code of
        // AB12 shows "Reff. Code - AB12".
        referralCodeView.setText("Reff. Code - "+mApp.getReferralCode());
        referralCodeView.setTypeface(typeface);
        mobileView = findViewById(R.id.tvMobileNumber);
        mobileView.setText("Mo. No. - "+mApp.getMobileNumber());
        mobileView.setTypeface(typeface);
        coinView = findViewById(R.id.tvCoin);
        coinView.setText("Total Coin - "+mApp.getBalance());
        coinView.setTypeface(typeface);


        profileImage = findViewById(R.id.ivProfilePic);
        // An empty string means no picture was ever stored, so the layout's default image stays.
        // Otherwise the Base64 is decoded, and a string that fails to decode gives null, which
        // clears the image.
        if (!mApp.getProfileImage().equals("")){
            profileImage.setImageBitmap(decodeImage(mApp.getProfileImage()));
        }
        // The tap only starts the camera-or-gallery choice; the chosen image arrives later in
        // onActivityResult.
        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImage();
            }
        });

        // Every grid button below gets the same press effect at setup time. Most of them, when
        // tapped, either store a menu number in mApp and open MainActivity or open a dedicated
        // activity.
        ImageView detailIc105 = findViewById(R.id.ivDetail105);
        ViewEffects.apply(detailIc105).setOffset(0.0f,0.0f);
        detailIc105.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mApp.setSelectedMenu(1);
                startActivity(new Intent(HomeActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK));
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });

        ImageView recipe105 = findViewById(R.id.ivrecepe105);
        ViewEffects.apply(recipe105).setOffset(0.0f,0.0f);
        recipe105.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Menu 10 is set only by this button among all the handlers in this class.
                mApp.setSelectedMenu(10);
                startActivity(new Intent(HomeActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK));
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });

        ImageView task105Ic = findViewById(R.id.ivTask105);
        ViewEffects.apply(task105Ic).setOffset(0.0f,0.0f);
        task105Ic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mApp.setSelectedMenu(2);
                // Besides menu 2, this button stores the task name "Task1" before MainActivity
                // starts. The todayIc button sets menu 2 without touching the task name, so
                // whatever name was stored last stays in place.
                mApp.setTaskName("Task1");
                startActivity(new Intent(HomeActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK));
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });

        ImageView extraTask105 = findViewById(R.id.ivExtraTask105);
        ViewEffects.apply(extraTask105).setOffset(0.0f,0.0f);
        extraTask105.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens ExtraTaskActivity directly, with no menu number, like the ivExtraTask
                // button further down.
                startActivity(new Intent(HomeActivity.this, ExtraTaskActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK));
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });

        ImageView wallet105 = findViewById(R.id.ivWallet105);
        ViewEffects.apply(wallet105).setOffset(0.0f,0.0f);
        wallet105.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mApp.setSelectedMenu(3);
                startActivity(new Intent(HomeActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK));
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });

        ImageView reedeem105 = findViewById(R.id.ivReedeem105);
        ViewEffects.apply(reedeem105).setOffset(0.0f,0.0f);
        reedeem105.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This grid redeem button stores menu 4 and opens MainActivity, while the drawer's
                // Redeem entry and requestCoinIc open RequestActivity instead.
                mApp.setSelectedMenu(4);
                startActivity(new Intent(HomeActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK));
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });

        ImageView history105 = findViewById(R.id.ivHistory105);
        ViewEffects.apply(history105).setOffset(0.0f,0.0f);
        history105.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Menu 5 is shared with the historyIc button below.
                mApp.setSelectedMenu(5);
                startActivity(new Intent(HomeActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK));
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });

        ImageView myTeam105 = findViewById(R.id.ivMyTeam105);
        ViewEffects.apply(myTeam105).setOffset(0.0f,0.0f);
        myTeam105.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mApp.setSelectedMenu(6);
                startActivity(new Intent(HomeActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK));
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });

        ImageView notification105 = findViewById(R.id.ivNotification105);
        ViewEffects.apply(notification105).setOffset(0.0f,0.0f);
        notification105.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, Task1Activity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK));
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });

        ImageView share105 = findViewById(R.id.ivShare105);
        ViewEffects.apply(share105).setOffset(0.0f,0.0f);
        share105.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same connectivity gate as the drawer's Share entry, since share() needs the
                // server before anything is shown.
                if (NetworkUtils.isConnected(HomeActivity.this)) {
                    share();
                }else  {
                    NetworkUtils.showNoConnection(HomeActivity.this);
                }
            }
        });

        ImageView rateUs105 = findViewById(R.id.ivRateUs105);
        ViewEffects.apply(rateUs105).setOffset(0.0f,0.0f);
        rateUs105.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                }
            }
        });

        ImageView telegram105 = findViewById(R.id.ivTelegram105);
        ViewEffects.apply(telegram105).setOffset(0.0f,0.0f);
        telegram105.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mApp.setSelectedMenu(0);
                startActivity(new Intent(HomeActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK));
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });

        ImageView youtube105 = findViewById(R.id.ivYoutube105);
        ViewEffects.apply(youtube105).setOffset(0.0f,0.0f);
        youtube105.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button opens the in-app YoutubeActivity, not the URL itself; the URL check
                // only decides whether it opens, and an ActivityNotFoundException is caught with
                // no action.
                if (AppConstants.youtubeUrl != null){
                    try {
                        startActivity(new Intent(HomeActivity.this, YoutubeActivity.class));
                    } catch (ActivityNotFoundException e){

                    }
                }
            }
        });

        ImageView paytmLafafa105 = findViewById(R.id.ivPaytmLefafa105);
        ViewEffects.apply(paytmLafafa105).setOffset(0.0f,0.0f);
        paytmLafafa105.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens LuckeyOfferActivity directly; no menu number is stored.
                startActivity(new Intent(HomeActivity.this, LuckeyOfferActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK));
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });

        // The buttons from here on repeat the actions of the 105 set above under other view ids,
        // so changing one action means finding every view that shares it.
        ImageView telegramIc = findViewById(R.id.ivTelegram);
        ViewEffects.apply(telegramIc).setOffset(0.0f,0.0f);
        telegramIc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mApp.setSelectedMenu(0);
                startActivity(new Intent(HomeActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK));
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });

        ImageView extraTaskIc = findViewById(R.id.ivExtraTask);
        ViewEffects.apply(extraTaskIc).setOffset(0.0f,0.0f);
        extraTaskIc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, ExtraTaskActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK));
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });

        ImageView detailsIc = findViewById(R.id.ivDetails);
        ViewEffects.apply(detailsIc).setOffset(0.0f,0.0f);
        detailsIc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mApp.setSelectedMenu(1);
                startActivity(new Intent(HomeActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK));
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });

        ImageView todayIc = findViewById(R.id.ivTodayWork);
        ViewEffects.apply(todayIc).setOffset(0.0f,0.0f);
        todayIc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike ivTask105, this sets menu 2 without storing a task name.
                mApp.setSelectedMenu(2);
                startActivity(new Intent(HomeActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK));
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });

        ImageView walletIc = findViewById(R.id.ivWallet);
        ViewEffects.apply(walletIc).setOffset(0.0f,0.0f);
        walletIc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mApp.setSelectedMenu(3);
                startActivity(new Intent(HomeActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK));
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });

        ImageView requestIc = findViewById(R.id.ivRequest);
        ViewEffects.apply(requestIc).setOffset(0.0f,0.0f);
        requestIc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mApp.setSelectedMenu(4);
                startActivity(new Intent(HomeActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK));
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });

        ImageView historyIc = findViewById(R.id.ivHistory);
        ViewEffects.apply(historyIc).setOffset(0.0f,0.0f);
        historyIc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mApp.setSelectedMenu(5);
                startActivity(new Intent(HomeActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK));
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });

        ImageView teamIc = findViewById(R.id.ivTeam);
        ViewEffects.apply(teamIc).setOffset(0.0f,0.0f);
        teamIc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mApp.setSelectedMenu(6);
                startActivity(new Intent(HomeActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK));
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });

        ImageView autoInsuranceIc = findViewById(R.id.ivAutoInsurance);
        ViewEffects.apply(autoInsuranceIc).setOffset(0.0f,0.0f);
        autoInsuranceIc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens InsuranceTypeActivity, a target no other button or drawer entry here uses.
                startActivity(new Intent(HomeActivity.this, InsuranceTypeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK));
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });

        ImageView requestCoinIc = findViewById(R.id.ivRequestCoin);
        ViewEffects.apply(requestCoinIc).setOffset(0.0f,0.0f);
        requestCoinIc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same target as the drawer's Redeem entry.
                startActivity(new Intent(HomeActivity.this, RequestActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK));
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });

        ImageView shareIc = findViewById(R.id.ivShare);
        ViewEffects.apply(shareIc).setOffset(0.0f,0.0f);
        shareIc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isConnected(HomeActivity.this)) {
                    share();
                }else  {
                    NetworkUtils.showNoConnection(HomeActivity.this);
                }
            }
        });

        // Raffle-and-earn runs the same share request as the share buttons, behind the same
        // connectivity check.
        ImageView raffleAndEarnIc = findViewById(R.id.ivRafferAndEarn);
        ViewEffects.apply(raffleAndEarnIc).setOffset(0.0f,0.0f);
        raffleAndEarnIc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isConnected(HomeActivity.this)) {
                    share();
                }else  {
                    NetworkUtils.showNoConnection(HomeActivity.this);
                }
            }
        });

        ImageView rateUsIc = findViewById(R.id.ivRateus);
        ViewEffects.apply(rateUsIc).setOffset(0.0f,0.0f);
        rateUsIc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same store link and web fallback as the drawer's Rate Us entry.
                Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                }
            }
        });

        ImageView facebookIc = findViewById(R.id.ivFacebook);
        ViewEffects.apply(facebookIc).setOffset(0.0f,0.0f);
        facebookIc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the drawer's Youtube entry: nothing happens for a null URL, and
                // on ActivityNotFoundException the URL is retried without the document flags.
                if (AppConstants.facebookUrl != null){
                    Intent facebookIntent = null;
                    try {
                        facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.facebookUrl));
                        facebookIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        startActivity(facebookIntent);
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.facebookUrl)));
                    }
                }
            }
        });

        ImageView youtubeIc = findViewById(R.id.ivYoutube);
        ViewEffects.apply(youtubeIc).setOffset(0.0f,0.0f);
        youtubeIc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppConstants.youtubeUrl != null){
                    Intent youtubeIntent = null;
                    try {
                        youtubeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.youtubeUrl));
                        youtubeIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        startActivity(youtubeIntent);
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.youtubeUrl)));
                    }
                }
            }
        });
    }

    /**
     * Asks the server for the share text for the current user id and, on success, offers it
     * through the system chooser. enqueue runs the call in the background, and on Android Retrofit
     * delivers onResponse and onFailure on the main thread, which lets the callbacks start
     * activities and show dialogs directly.
     */
    private void share (){
        apiService.shareRequest(mApp.getUserId()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Only HTTP 2xx responses are parsed; any other status code is just logged, and
                // the user sees nothing.
                if (response.isSuccessful()) {
                    JSONObject jsonObject = null;
                    try {
                        // ResponseBody.string() reads the body and closes it, so it can be read
                        // only once; a body that is not JSON throws JSONException, which is caught
                        // below and only printed.
                        jsonObject = new JSONObject(response.body().string());
                        // getString throws JSONException when the key is missing, so a reply
                        // without "status" or "message" ends in the catch instead of in one of the
                        // three branches.
                        if (jsonObject.getString("status").equals("success")){
                            String shareMsg = jsonObject.getString("message");
                            Logger.debug("msg","shareResp() - share_message :- "+shareMsg);

                            try {
                                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                shareIntent.setType("text/plain");
                                // Only receiving apps that read EXTRA_SUBJECT use it; the server
                                // message itself travels as EXTRA_TEXT.
                                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Paisa Pay");
                                shareIntent.putExtra(Intent.EXTRA_TEXT, shareMsg);
                                // createChooser shows the app picker on every share instead of
                                // going straight to a default app; an exception while starting it
                                // is caught with no action.
                                startActivity(Intent.createChooser(shareIntent, "choose one"));
                            } catch(Exception e) {
                            }
                        }else if (jsonObject.getString("status").equals("session_expired")){
                            String shareSessionMsg = jsonObject.getString("message");
                            sessionDialog = new NetworkUtils.SessionExpiredDialog (HomeActivity.this,shareSessionMsg);
                            // Non-cancelable, so the back key and taps outside the dialog cannot
                            // dismiss it.
                            sessionDialog.setCancelable(false);
                            ViewEffects.apply(sessionDialog);
                            sessionDialog.show();
                        }else {
                            String shareReqFail = jsonObject.getString("message");
                            // Any other status shows the server's message as an error toast, with
                            // 8000 passed as the duration argument.
                            CustomToast.makeText(getApplicationContext(),shareReqFail,8000, CustomToast.ERROR,false).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    Logger.debug("msg", "shareRequest Resp FAIL ");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Transport failures such as timeouts or no route to the server are only logged;
                // no message reaches the user.
                Logger.info("msg", "onFailure: ERROR > " + t.toString());
            }
        });
    }

    /**
     * Replaces the fragment in containerHome without adding the change to the back stack, so the
     * back key never pops it and onBackPressed handles back instead. commit() schedules the change
     * instead of running it at once, and committing after the activity state is saved throws
     * IllegalStateException.
     */
    private void showFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.containerHome, fragment).commit();
    }

    /**
     * Turns a Base64 string back into a Bitmap: a DEFAULT-mode decode gives the bytes, and
     * BitmapFactory builds the image from them. It returns null when the string is not valid
     * Base64, because that exception is caught, and also when the bytes are not a supported image
     * format, so callers must accept null.
     */
    public Bitmap decodeImage(String encodeImage){
        byte[] decodedString;
        Bitmap decodedImages = null;
        try{
            decodedString = Base64.decode(encodeImage, Base64.DEFAULT);
            decodedImages = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        }catch (Exception e){
            e.getMessage();
        }
        return decodedImages;
    }

    /**
     * Shows the three-choice dialog only when the CAMERA permission is already granted. This
     * method requests no permission itself, so without an earlier grant the user sees only the
     * "error 1" toast. Each real choice starts an activity for result with its own request code,
     * which onActivityResult reads back.
     */
    private void pickImage() {
        try{
            if (getPackageManager().checkPermission(Manifest.permission.CAMERA, getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                final CharSequence[] items = {"Take Photo", "Choose From Gallery", "Cancel"};
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setTitle("Select Option");
                dialog.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        // Choices are matched by their text, so renaming an entry in items means
                        // changing the matching equals check as well.
                        if (items[item].equals("Take Photo")) {
                            dialog.dismiss();
                            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            startActivityForResult(takePictureIntent, cameraRequestCode);
                        } else if (items[item].equals("Choose From Gallery")) {
                            dialog.dismiss();
                            // ACTION_PICK on the external images URI returns the chosen image as a
                            // content URI in the result intent's data.
                            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(intent, galleryRequestCode);
                        } else if (items[item].equals("Cancel")) {
                            dialog.dismiss();
                        }
                    }
                });
                dialog.show();
            } else {
                CustomToast.makeText(getApplicationContext(),"Camera Permission error 1", 8000,CustomToast.ERROR,false).show();
            }
        }catch (Exception mlEx) {
            // Any exception while checking the permission or building or showing the dialog lands
            // here.
            CustomToast.makeText(getApplicationContext(),"Camera Permission error 2",8000,CustomToast.ERROR,false).show();
            mlEx.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        photoStream = null;
        if (requestCode == cameraRequestCode) {
            try {
                Uri selectedImage = data.getData();
                // Without EXTRA_OUTPUT, ACTION_IMAGE_CAPTURE returns only a small thumbnail bitmap
                // in the "data" extra, and that thumbnail is the whole camera image this branch
                // keeps.
                photo = (Bitmap) data.getExtras().get("data");
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // This JPEG at quality 50 is what goes to the file; the copy stored in mApp is
                // encoded separately as PNG by encodeImage.
                photo.compress(Bitmap.CompressFormat.JPEG, 50, bytes);
                Logger.info("Activity", "Pick from Camera::>>> ");
                // The file name is IMG_ followed by local date and time to the second, so two
                // photos taken in the same second get the same name.
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
                // The file sits in a folder named after the app_name string at the external
                // storage root. createNewFile does not create that folder, so when it is missing
                // the write throws IOException, which is only printed.
                imageFile = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name), "IMG_" + timeStamp + ".jpg");
                try {
                    // createNewFile returns false for an existing file, and FileOutputStream then
                    // overwrites that file anyway.
                    imageFile.createNewFile();
                    FileOutputStream fo = new FileOutputStream(imageFile);
                    fo.write(bytes.toByteArray());
                    fo.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // imagePath is set even when the write above failed, so it names the intended
                // file, not one known to exist.
                imagePath = imageFile.getAbsolutePath();
                // The Base64 is written to mApp first and then decoded back for display, so what
                // is shown is exactly what the next onCreate will load.
                mApp.setProfileImage(encodeImage(photo));
                profileImage.setImageBitmap(decodeImage(mApp.getProfileImage()));
                Logger.debug("msg", "bitmap 1: " + photo);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (requestCode == galleryRequestCode) {
            try {
                // A cancelled pick delivers no intent; the failure is handled below
                Uri selectedImage = data.getData();
                // getBitmap loads the full-resolution image through the content resolver, unlike
                // the camera thumbnail, so the Base64 stored from this branch can be far larger.
                photo = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                photo.compress(Bitmap.CompressFormat.JPEG, 50, bytes);
                Logger.info("Activity", "Pick from Gallery::>>> ");
                // The profile image is saved before the real path is resolved. If the content URI
                // has no DATA row, getRealPath throws and the catch below takes it, but the picked
                // image is already stored and shown.
                mApp.setProfileImage(encodeImage(photo));
                profileImage.setImageBitmap(decodeImage(mApp.getProfileImage()));
                imagePath = getRealPath(selectedImage);
                // new File only wraps the path string; it does not check that the file exists.
                imageFile = new File(imagePath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Finds the file-system path behind a media content URI by querying its DATA column.
     * managedQuery ties the cursor to the activity lifecycle, so the activity manages closing it.
     * getColumnIndexOrThrow throws IllegalArgumentException when the provider has no DATA column,
     * and an empty cursor makes getString throw; both exceptions reach the caller.
     */
    public String getRealPath(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * Compresses the bitmap as PNG, which is lossless and ignores the quality argument, then
     * Base64-encodes it in DEFAULT mode, which breaks lines every 76 characters. Every 3 bytes
     * become 4 characters, so a 30,000-byte PNG gives 40,000 characters plus over 500 line breaks,
     * which the DEFAULT decode in decodeImage skips.
     */
    public String encodeImage(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG,100,baos);
        String encodedString = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
        return encodedString;
    }

    /**
     * Back never calls super, so it does not finish this activity by itself. With the grid GONE, a
     * press sets mode "2" and shows the grid, so the next launch also opens on the grid. With the
     * grid visible, a press starts StartActivity with CLEAR_TOP. For example, the drawer's Task
     * entry hides the grid with mode ""; one back press restores mode "2", and a second one opens
     * StartActivity.
     */
    @Override
    public void onBackPressed() {
        if (buttonView.getVisibility()==View.GONE){
            mApp.setHomeMode("2");
            buttonView.setVisibility(View.VISIBLE);
        }else{ startActivity(new Intent(HomeActivity.this, StartActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK));
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);}
    }
}
