/*
 * Runs a spin-the-wheel game screen. Each spin costs one energy point, and the label the wheel
 * lands on is posted to the server, which replies with the user's new balance. onCreate fetches
 * the prize labels from the API, or from a bundled JSON asset if the request fails. It shuffles
 * them into spinTexts, and buildWheelItems turns them into wheelItems for the LuckyWheelView.
 * Tapping play spins toward a random index and sets spinning; the wheel's selection callback posts
 * the result, lowers the energy kept through mApp and clears spinning. At zero energy a
 * WatchVideoDialog offers a rewarded video that refills energy, and leaving needs two back presses
 * within two seconds.
 */
package com.obrolio.recipes.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrolio.recipes.R;
import com.obrolio.recipes.api.ApiClient;
import com.obrolio.recipes.api.BaseApiService;
import com.obrolio.recipes.utils.AppConstants;
import com.obrolio.recipes.utils.CustomTypefaceSpan;
import com.obrolio.recipes.utils.Logger;
import com.obrolio.recipes.utils.NetworkUtils;
import com.obrolio.recipes.utils.NetworkUtils.SessionExpiredDialog;
import com.obrolio.recipes.utils.SoundPlayer;
import com.obrolio.recipes.utils.mApp;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import okhttp3.ResponseBody;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rubikstudio.library.LuckyWheelView;
import rubikstudio.library.model.LuckyItem;
import ui.effects.ViewEffects;
import com.custom.toast.widget.CustomToast;

public class SpinGameActivity extends AppCompatActivity implements View.OnClickListener, RewardedVideoAdListener {

    private static final String TAG = SpinGameActivity.class.getSimpleName();
    BaseApiService apiService;
    LuckyWheelView luckyWheel;
    ImageView playButton;
    List<LuckyItem> wheelItems;

    TextView energyText;
    /**
     * Text form of the lowered energy count, rebuilt each time a spin lands.
     */
    private String energyString;
    /**
     * Not a running counter: it is parsed again from energyText on every landing, so the on-screen
     * label is what the count is read from.
     */
    private int energy;
    private TextView balanceText;
    /**
     * Last prize-label array read from the API or the asset; each entry is copied into spinTexts.
     */
    private JSONArray content;
    /**
     * Prize labels in shuffled order; buildWheelItems reads positions 0 to 9, so this must hold at
     * least ten entries before it runs.
     */
    ArrayList<String> spinTexts;
    /**
     * True during the two seconds after a first back press; a second press in that window leaves
     * the screen.
     */
    private boolean exitPending;
    /**
     * Bound to the main looper, so ResetExitRunnable clears exitPending on the UI thread.
     */
    private Handler handler;
    private SessionExpiredDialog sessionDialog;
    private TextView labelText;
    InterstitialAd interstitialAd;
    /** The Rewarded Video Ad. */
    private RewardedVideoAd rewardedAd;
    /**
     * Set when a spin starts and cleared by the wheel's selection callback; onBackPressed refuses
     * to leave while it is true.
     */
    boolean spinning = false;
    /**
     * Toggled by the dialog's video button: the first tap sets it and shows the rewarded ad, the
     * next tap finds it set, clears it and grants five energy.
     */
    boolean rewardRequested = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spin_game);
        apiService = ApiClient.getApiService();
        spinTexts = new ArrayList<String>();

        balanceText = (TextView)this.findViewById(R.id.tvBalance);
        balanceText.setText(mApp.getBalance());

        // The spin list is requested in both branches; offline, a no-connection notice is shown as
        // well, and a transport failure in the callback falls back to the bundled asset list.
        if (NetworkUtils.isConnected(this)) {
            fetchSpinPointList();
        }else{
            fetchSpinPointList();
            NetworkUtils.showNoConnection(this);
        }



        // Banner Ad code here----
        if (NetworkUtils.isConnected(this)) {
            // The interstitial built here shows itself as soon as it loads, so an online visit can
            // open with a full-screen ad over the game.
            loadInterstitialAd();
            RelativeLayout adContainer = (RelativeLayout)findViewById(R.id.adView_View);
            final AdView adView = new AdView(getApplicationContext());
            adView.setAdSize(AdSize.c);
            adView.setAdUnitId(AppConstants.AdUnitIds.bannerId);
            AdRequest.Builder builder = new AdRequest.Builder();
            builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
            AdRequest adRequest = builder.build();
            adView.loadAd(adRequest);
            adContainer.addView(adView);

        }

        AdRequest adRequest = new AdRequest.Builder().build();
        // A separate interstitial from the one in loadInterstitialAd; it is created and loaded on
        // every visit, online or not.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AppConstants.AdUnitIds.interstitialId);
        interstitialAd.loadAd(adRequest);

        //Interstitial Ad end-----------


       // ---- Rewarded Video Ad Code ----
        rewardedAd = MobileAds.getRewardedVideoAdInstance(this);
        // The listener is attached before the first load so that the onRewarded and
        // onRewardedVideoAdClosed callbacks reach this activity.
        rewardedAd.setRewardedVideoAdListener(this);

        loadRewardedAd();

       //----Rewarded Video Ad code end---

        labelText = (TextView)findViewById(R.id.tvSpinLable);
        energyText = (TextView)findViewById(R.id.tvSpinEnergy);

        if(mApp.getEnergy()!="") {
            // The leading spaces are only padding; the spin callback trims the label before
            // parsing it as a number.
            energyText.setText("  " + mApp.getEnergy());
        }else
        {
            // Seeds a fresh pool of ten spins.
            mApp.setEnergy("10");
            energyText.setText("  " + mApp.getEnergy());
        }


        exitPending = false;
        handler = new Handler(getMainLooper());


        // Custom font code----
        SpannableString s = new SpannableString("Spin Game");
        // The span covers the whole string, from index 0 to its length.
        s.setSpan(new CustomTypefaceSpan(this, "roboto_medium.ttf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        labelText.setText(s);



        // Must run before the wheel is touched: it creates wheelItems and looks up luckyWheel.
        // setData receives the same list object that buildWheelItems fills later.
        initViews();
        luckyWheel.setData(wheelItems);
        // The turn count is drawn once per visit, from 15 to 24, and reused for every spin.
        luckyWheel.setRound(randomRoundCount());

        luckyWheel.setLuckyRoundItemSelectedListener(new LuckyWheelView.LuckyRoundItemSelectedListener() {
            @Override
            public void LuckyRoundItemSelected(int index) {
                Logger.d("msg", "apiCall index :-" + index);

                // Index 0 reads item 0, and any other index reads item index-1. So a landing on 1
                // reports the first label too, and a landing on 3 sends the label of item 2.
                if(index == 0){
                    sendSpinIfOnline(wheelItems.get(index).topText);
                    Logger.d("msg", "apiCall index 0 :-" + wheelItems.get(index).topText);
                    // Energy is recovered from the label text, with trim removing the padding. For
                    // example, "   7" parses to 7, drops to 6 and is stored and shown as "   6". A
                    // non-numeric label would throw NumberFormatException here.
                    energy = Integer.parseInt(energyText.getText().toString().trim());
                    energy--;
                    energyString = Integer.toString(energy);
                    mApp.setEnergy("   " +energyString);
                    energyText.setText(mApp.getEnergy());
                    // Clearing the flag here, after the result is handled, is what lets the back
                    // button work again.
                    spinning = false;
                }else{
                    sendSpinIfOnline(wheelItems.get(index-1).topText);
                    Logger.d("msg", "apiCall index (1+) :-" + wheelItems.get(index-1).topText);
                    energy = Integer.parseInt(energyText.getText().toString().trim());
                    energy--;
                    energyString = Integer.toString(energy);
                    mApp.setEnergy("   " +energyString);
                    spinning = false;
                    energyText.setText(mApp.getEnergy());
                }
            }
        });


    }

    /**
     * Posts the landed label as a "spin" impression, along with the user id and app version code.
     * A success reply carries the new balance, which updates mApp and the on-screen balance.
     */
    private void sendSpinResult(String sPoint){


        try {
            // The outer try only covers building and enqueuing the call; response and network
            // errors are handled inside the callback.
            apiService.saveImpressionData(mApp.getUserId(), "1", NetworkUtils.getVersionCode(this), "spin", sPoint)
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {


                            if (response.isSuccessful()) {
                                try {


                                    JSONObject root = new JSONObject(response.body().string());
                                    if (root.getString("status").equals("success")) {

                                        // Message and balance are also written to static
                                        // AppConstants fields, so they stay visible outside this
                                        // activity.
                                        AppConstants.ServerMessage.message = root.getString("message");
                                        AppConstants.TransferState.balance = root.getString("balance");
                                        mApp.setBalance(AppConstants.TransferState.balance);
                                        balanceText.setText(AppConstants.TransferState.balance);

                                    } else {
                                        if (root.getString("status").equals("session_expired")) {
                                            String msg = root.getString("message");
                                            // The dialog is made non-cancelable, so it cannot be
                                            // dismissed by back or an outside tap.
                                            sessionDialog = new SessionExpiredDialog(SpinGameActivity.this, msg);
                                            sessionDialog.setCancelable(false);
                                            ViewEffects.apply(sessionDialog);
                                            sessionDialog.show();

                                        } else {
                                            String msg = root.getString("message");
                                            NetworkUtils.showMessage(SpinGameActivity.this, msg);
                                        }
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // A non-2xx reply is only logged, and the balance stays as it was.
                                Logger.d("msg", "getTask Resp FAIL ");


                            }

                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            // A network failure is only logged; unlike fetchSpinPointList, there
                            // is no retry and no local fallback.
                            Logger.e("msg", "onFailure: ERROR > " + t.toString());

                        }

                    });
        } catch (Exception e) {
            e.printStackTrace();
        }



    }

    @Override
    public void onClick(View v) {

        // Only the play button is routed here.
        switch (v.getId()){
            case R.id.btn_play:

                Logger.d("msg", "============= :- " + (mApp.getEnergy().trim().equals("0")));
                // The stored energy carries leading spaces, hence the trim before comparing. At
                // zero the video offer replaces the spin.
                if (mApp.getEnergy().trim().equals("0")) {
                    Logger.d("msg", "Enery Level : " + mApp.getEnergy());
                    WatchVideoDialog watchVideoDialog = new WatchVideoDialog(SpinGameActivity.this);
                    watchVideoDialog.show();

                } else if (!wheelItems.isEmpty()) {
                    // Until the spin points have loaded the wheel has no slices to land on.

                    SoundPlayer.play(SpinGameActivity.this, R.raw.ladup);

                    // nextInt(size - 1) yields 0 to size-2; with ten items that is 0 to 8. It
                    // needs at least two items, because nextInt(0) throws
                    // IllegalArgumentException.
                    int index = randomWheelIndex();
                    luckyWheel.startLuckyWheelWithTargetIndex(index);
                    // Set right after the spin starts, so back presses are refused until the
                    // selection callback clears it.
                    spinning = true;
                }


                break;
        }
    }


    /**
     * Fallback source for the prize labels. It expects the same status/message/content shape as
     * the API reply and reads the whole asset in one read sized by available().
     */
    public void loadLocalSpinList(){
        String json = null;
        try {
            InputStream is = getAssets().open("json/spin_coin_list.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");

        } catch (IOException ex) {
            ex.printStackTrace();

        }

        try {
            JSONObject root = new JSONObject(json);
            if (root.getString("status").equals("success")) {

                String message = root.getString("message");
                Logger.d("msg", "shareResp() - share_message :- " + message );
                content = root.getJSONArray("content");

                for (int i = 0; i < content.length(); i++) {

                    Logger.d("msg", "Scratch Data :- " + content.getString(i));

                    spinTexts.add(content.getString(i));
                    // Shuffling after each insertion still leaves a random order of all the labels
                    // once the loop ends.
                    Collections.shuffle(spinTexts);
                }

                // With fewer than ten labels in content, buildWheelItems throws
                // IndexOutOfBoundsException on the first missing position.
                buildWheelItems();

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }




    /**
     * Asynchronous: Retrofit on Android delivers these callbacks on the main thread, so views and
     * the wheel list can be updated directly. spinTexts and wheelItems are appended to, never
     * cleared.
     */
    private void fetchSpinPointList() {



            apiService.getSpinPointList()
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {

                            if (response.isSuccessful()) {
                                try {

                                    JSONObject root = new JSONObject(response.body().string());
                                    if (root.getString("status").equals("success")) {

                                        String message = root.getString("message");

                                        Logger.d("msg", "shareResp() - share_message :- " + message);
                                        content = root.getJSONArray("content");

                                        for (int i = 0; i < content.length(); i++) {

                                            Logger.d("msg", "Scratch Data :- " + content.getString(i));

                                            spinTexts.add(content.getString(i));
                                            Collections.shuffle(spinTexts);
                                        }

                                        buildWheelItems();

                                    }else if (root.getString("status").equals("session_expired")){
                                        String message = root.getString("message");
                                        sessionDialog = new SessionExpiredDialog(SpinGameActivity.this, message);
                                        sessionDialog.setCancelable(false);
                                        ViewEffects.apply(sessionDialog);
                                        sessionDialog.show();



                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // A non-2xx reply leaves the wheel empty; only a transport failure
                                // in onFailure triggers the asset fallback.
                                Logger.d("msg", "shareRequest Resp FAIL ");

                            }

                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            Logger.e("msg", "onFailure: ERROR > " + t.toString());

                            // Fall back to the bundled list when the server can't be reached
                            loadLocalSpinList();

                        }
                    });




    }


    /**
     * Gatekeeper for reporting a spin: offline, the result is dropped and a notice shown, while
     * the caller still takes one energy point.
     */
    private void sendSpinIfOnline(final String sPoint){


        if (NetworkUtils.isConnected(this)) {
            sendSpinResult(sPoint);

        }else
        {
            NetworkUtils.showNoConnection(this);
        }

    }


    //----------------------------------------------------------------------------------------------

    private void initViews() {

        wheelItems = new ArrayList<>();




        luckyWheel = (LuckyWheelView) findViewById(R.id.luckyWheel);
        playButton = (ImageView) findViewById(R.id.btn_play);
        playButton.setOnClickListener(this);



    }

    /**
     * A new Random is made on each call; the bound excludes the last wheel position.
     */
    private int randomWheelIndex() {
        Random rand = new Random();
        return rand.nextInt(wheelItems.size() - 1);
    }

    /**
     * nextInt(10) gives 0 to 9, so the result is 15 to 24 turns.
     */
    private int randomRoundCount() {
        Random rand = new Random();
        return rand.nextInt(10) + 15;
    }

    /**
     * Pairs the first ten shuffled labels with fixed icons test1 to test10 and fixed colours,
     * appending to wheelItems. Calling it again would append ten more slices.
     */
    private void buildWheelItems() {

        LuckyItem luckyItem1 = new LuckyItem();
        luckyItem1.topText = spinTexts.get(0);
        luckyItem1.icon = R.drawable.test1;
        luckyItem1.color = Color.rgb(2, 174, 252);
        wheelItems.add(luckyItem1);

        LuckyItem luckyItem2 = new LuckyItem();
        luckyItem2.topText = spinTexts.get(1);
        luckyItem2.icon = R.drawable.test2;
        luckyItem2.color = Color.rgb(246, 156, 6);
        wheelItems.add(luckyItem2);

        LuckyItem luckyItem3 = new LuckyItem();
        luckyItem3.topText = spinTexts.get(2);
        luckyItem3.icon = R.drawable.test3;
        luckyItem3.color = Color.rgb(255, 1, 80);
        wheelItems.add(luckyItem3);

        LuckyItem luckyItem4 = new LuckyItem();
        luckyItem4.topText = spinTexts.get(3);
        luckyItem4.icon = R.drawable.test4;
        luckyItem4.color = Color.rgb(244, 13, 225);
        wheelItems.add(luckyItem4);

        LuckyItem luckyItem5 = new LuckyItem();
        luckyItem5.topText = spinTexts.get(4);
        luckyItem5.icon = R.drawable.test5;
        luckyItem5.color = Color.rgb(87, 176, 8);
        wheelItems.add(luckyItem5);

        LuckyItem luckyItem6 = new LuckyItem();
        luckyItem6.topText = spinTexts.get(5);
        luckyItem6.icon = R.drawable.test6;
        luckyItem6.color = Color.rgb(159, 92, 0);
        wheelItems.add(luckyItem6);

        LuckyItem luckyItem7 = new LuckyItem();
        luckyItem7.topText = spinTexts.get(6);
        luckyItem7.icon = R.drawable.test7;
        luckyItem7.color = Color.rgb(255, 1, 80);
        wheelItems.add(luckyItem7);

        LuckyItem luckyItem8 = new LuckyItem();
        luckyItem8.topText = spinTexts.get(7);
        luckyItem8.icon = R.drawable.test8;
        luckyItem8.color = Color.rgb(87, 176, 8);
        wheelItems.add(luckyItem8);

        LuckyItem luckyItem9 = new LuckyItem();
        luckyItem9.topText = spinTexts.get(8);
        luckyItem9.icon = R.drawable.test9;
        luckyItem9.color = Color.rgb(4, 99, 246);
        wheelItems.add(luckyItem9);

        LuckyItem luckyItem10 = new LuckyItem();
        luckyItem10.topText = spinTexts.get(9);
        luckyItem10.icon = R.drawable.test10;
        luckyItem10.color = Color.rgb(244, 13, 225);
        wheelItems.add(luckyItem10);


    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBackPressed() {


        // Three cases: mid-spin the press is refused; a second press while exitPending is true
        // leaves; otherwise the first press arms exitPending and schedules its reset.
        if (spinning) {
            CustomToast.makeText(getApplicationContext(), "Please wait until stop your spin. ", 8000, CustomToast.INFO, false).show();

        } else if (exitPending) {
            super.onBackPressed();
            // FLAG_ACTIVITY_CLEAR_TOP reuses an existing MainActivity in the task, removing the
            // activities above it, instead of stacking a new copy.
            Intent home = new Intent(SpinGameActivity.this, MainActivity.class);
            home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(home);
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        } else {
            exitPending = true;
            CustomToast.makeText(getApplicationContext(), "press BACK again to exit", 8000, CustomToast.INFO, false).show();
            // The 2000 ms delay is the window for the second press; ResetExitRunnable then disarms
            // exitPending.
            handler.postDelayed(new ResetExitRunnable(SpinGameActivity.this), 2000);
        }


    }

    /**
     * Holds the activity explicitly and clears exitPending when the delayed post fires.
     */
    class ResetExitRunnable implements Runnable {

        final SpinGameActivity activity;

        ResetExitRunnable(SpinGameActivity activity) {

            this.activity = activity;
        }

        @Override
        public void run() {

            activity.exitPending = false;
        }
    }


    /**
     * Each call builds a new InterstitialAd whose listener shows it as soon as it has loaded. It
     * is called on an online start and from the video dialog's second tap. Any exception is
     * printed, and no ad is shown.
     */
    private void loadInterstitialAd() {
        try {

            AdRequest adRequest = new AdRequest.Builder().build();
            final InterstitialAd interstitial = new InterstitialAd(this);
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // The isLoaded check is done again before show, inside the load callback.
                    if (interstitial.isLoaded()) { interstitial.show(); }
                }
                public void onAdClosed() { super.onAdClosed(); }

                public void onAdOpened() { super.onAdOpened(); }

                public void onAdFailedToLoad(int errorCode) { super.onAdFailedToLoad(errorCode); }

                public void onAdLeftApplication() { super.onAdLeftApplication();
                }

            });
        interstitial.setAdUnitId(AppConstants.AdUnitIds.interstitialId);
           if(!interstitial.getAdUnitId().equals("")) {
            interstitial.loadAd(adRequest);
           }
        } catch (Exception ex) {
            ex.printStackTrace();

        }
    }

    private void loadRewardedAd() {
        // Called at start-up and again after every close, so a new rewarded ad is requested each
        // time the previous one is dismissed.
        rewardedAd.loadAd(AppConstants.AdUnitIds.rewardedVideoId,
                new AdRequest.Builder().build());
         rewardedAd.show();
    }



    @Override
    public void onResume() {
        super.onResume();
        // The rewarded ad is told about resume, pause and destroy so it follows the activity's
        // lifecycle.
        rewardedAd.resume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        rewardedAd.pause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        rewardedAd.destroy(this);
    }


    @Override
    public void onRewardedVideoAdClosed() {
        Logger.d("msg", "Not Watch Full adds!");
        // Reloads for the next offer whether or not the reward was earned.
        loadRewardedAd();
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        Logger.d("msg","MY Reward!!!");
        // A full reward resets energy to ten, however many spins were left, and refreshes the
        // padded label.
        mApp.setEnergy("10");
        energyText.setText("  " + mApp.getEnergy());

    }

    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int error) {


    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }



    /**
     * Offer shown when energy reads zero. The video button drives the rewardRequested toggle of
     * the outer activity, and the no button just closes the dialog.
     */
    public class WatchVideoDialog extends Dialog implements View.OnClickListener {

        private ImageView videoButton;
        public Button noButton;
        public Activity ownerActivity;



        public WatchVideoDialog(Activity activity) {
            super(activity);
            ownerActivity = activity;

        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // requestWindowFeature must come before setContentView; Android throws if a feature is
            // requested after the content is set.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.spin_custom_revord_dialog);
            // A transparent window background lets the layout's own shape show without the default
            // dialog frame.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            videoButton =(ImageView)findViewById(R.id.ivRevordedVideo);
            noButton = (Button)findViewById(R.id.btn_no);

            videoButton.setOnClickListener(this);
            noButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch(v.getId()){
                case R.id.ivRevordedVideo:

                    // A tap with the flag already set grants five energy at once and requests a
                    // self-showing interstitial instead of the rewarded video.
                    if(rewardRequested){

                        rewardRequested = false;
                        loadInterstitialAd();
                        mApp.setEnergy("5");
                        energyText.setText("  " + mApp.getEnergy());


                    }else
                    {
                        rewardRequested = true;
                    // If no rewarded ad has loaded, nothing is shown, but the flag stays set, so
                    // the next tap takes the five-energy branch.
                    if (rewardedAd.isLoaded()) {
                        rewardedAd.show();
                    }
                    }

                    break;
                case R.id.btn_no:
                    dismiss();
                    break;
                default:
                    break;
            }
            // Runs after every button, so the dialog always closes after a tap; for btn_no this
            // repeats the dismiss above.
            dismiss();
        }

    }



}
