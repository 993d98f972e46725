/*
 * Runs a timed ad-viewing task screen whose flow is chosen by the static TaskFragment.taskType.
 * For "clktaskk" it shows an interstitial ad, counts 30 seconds once the user leaves the app
 * through that ad, and on return reports the click to the server. For "impression" it shows an
 * interstitial and then a circular countdown whose end reports the impression. In both flows the
 * ad-listener callbacks call refreshCountdownView, which starts the CountDownTimer and schedules a
 * background popup generator. onCreate also loads the task text from the server, three banner ads,
 * looping background music and a 3x3 tic tac toe board against a mostly random opponent;
 * resultFlag and wifiState must be set before either save call sends them.
 */
package com.obrolio.recipes.activitys;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.obrolio.recipes.R;
import com.obrolio.recipes.api.ApiClient;
import com.obrolio.recipes.api.BaseApiService;
import com.obrolio.recipes.fragments.TaskFragment;
import com.obrolio.recipes.game.manager.ImpressionManager;
import com.obrolio.recipes.game.view.PopupView;
import com.obrolio.recipes.utils.AppConstants;
import com.obrolio.recipes.utils.BounceInterpolator;
import com.obrolio.recipes.utils.Logger;
import com.obrolio.recipes.utils.NetworkUtils;
import com.obrolio.recipes.utils.mApp;
import com.obrolio.recipes.widget.CircleAnimatorBuilder;
import com.obrolio.recipes.widget.CircleCountDownView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import okhttp3.ResponseBody;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import ui.effects.ViewEffects;
import com.custom.toast.widget.CustomToast;

/**
 * Implements View.OnClickListener for the row of top option views, and PopupView.PopupListener so
 * that popups report their removal through onPopRemoved.
 */
public class ImpressionDisplayActivity extends AppCompatActivity implements View.OnClickListener,PopupView.PopupListener {
    /**
     * Filled in onCreate; loadTask, saveClickData and saveImpressionData all enqueue through it
     * and handle the reply on Retrofit callbacks.
     */
    BaseApiService apiService;

    /**
     * Impression countdown timer; it stays null until startCountdown runs, and onBackPressed uses
     * that null to tell whether the countdown has begun.
     */
    CountDownTimer timer;

    /**
     * Seconds shown during the 30-second click wait: each tick displays the current value and then
     * increments it. It is not reset, so a second wait in the same activity continues from where
     * the first one stopped.
     */
    public int clickCounter;

    /**
     * "1" when a task has run to its end, "0" when an impression is abandoned with back; sent to
     * the server together with wifiState.
     */
    String resultFlag;
    /**
     * "0" when Wi-Fi is enabled and "1" otherwise, filled just before each point where a result is
     * decided.
     */
    String wifiState;

    TextView messageText, counterText;

    /**
     * Holds the latest session-expired dialog; each server callback that receives status
     * "session_expired" replaces it with a new non-cancelable one.
     */
    private NetworkUtils.SessionExpiredDialog sessionDialog;

    LinearLayout topBar, clickBar;
    Button startButton;

    private AdView topAdView, middleAdView, bottomAdView;

    /*circle timer*/
    private static int TICK_INTERVAL_MS = 1000;
    /**
     * Looked up in refreshCountdownView, so it stays null until an ad callback has run;
     * onBackPressed and onCountdownFinished both read it.
     */
    private CircleCountDownView circleCountDownView;

    /*tic tac toe*/
    int frameSize, viewWidth, viewHeight, moveCount, clickSoundId, winSoundId;
    /**
     * firstMove lets the AI take the center on its opening move. player1Turn is true while player
     * 1 is to move, and in single player that is the AI.
     */
    boolean firstMove, player1Turn, singlePlayer;
    SoundPool soundPool;
    AnimatorSet winAnimator;
    /**
     * Default preferences holding the "mute" flag and the persistent "player1"/"player2" win
     * counts.
     */
    SharedPreferences prefs;
    MediaPlayer finishPlayer;
    /**
     * The nine board cells in row-major order; a cell's index in this list equals its tag and its
     * index into board.
     */
    List<ImageView> cells = new ArrayList<ImageView>();
    /**
     * Cell owners by index: 0 empty, 1 player 1, 2 player 2; only indices 0 to 8 are written.
     */
    int[] board = new int[15];
    /**
     * Posted on handler with a 500 ms delay whenever player 1 is to move in single player; removed
     * again in onDestroy.
     */
    Runnable aiMoveTask = new AiMoveRunnable();
    Handler handler = new Handler();

    /*background music*/
    boolean resumed = true;
    /**
     * Created at construction so it is non-null when onCreate releases it and replaces it with the
     * prepared looping player.
     */
    MediaPlayer bgPlayer = new MediaPlayer();
    /**
     * Counts finished rounds; endRound wraps it back to 0 after the fifth.
     */
    int roundCount = 0;
    /**
     * Hides the game view; run directly in onCreate and posted 2 or 3 seconds after a round ends.
     */
    Runnable hideGameTask = new HideGameRunnable();

    /*balloon*/
    private List<PopupView> popups;
    private ViewGroup mainLayout;              // this holds all the game objects
    /**
     * Size of mainLayout, recorded once by LayoutSizeListener after the first layout pass;
     * PopupTask draws its x positions from mainWidth.
     */
    private int mainWidth, mainHeight;
    private boolean canStart = true;           // false while popups are being generated
    private ImpressionManager impressionManager;
    /**
     * Incremented for each removed popup and reset to 0 whenever a new popup task starts.
     */
    private int popCount;
    /**
     * Loop condition of PopupTask: startPopupTask sets it true and clearPopups sets it false,
     * which is how the background loop is stopped.
     */
    private boolean popupsRunning;
    /**
     * The framework creates activities through this no-argument constructor, so the popup list
     * exists before onCreate runs.
     */
    public ImpressionDisplayActivity(){
        popups = new ArrayList<>();
    }


    /**
     * Ads and task loading happen only with a connection, while music, sounds and the board are
     * set up either way. resetBoard runs last because it needs the cells built in the loop below.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_impression_display);

        apiService = ApiClient.getApiService();
        messageText = (TextView) findViewById(R.id.tvGetTastMsg);
        topBar = (LinearLayout) findViewById(R.id.app_bar);
        clickBar = (LinearLayout) findViewById(R.id.app_barclick);
        startButton = (Button) findViewById(R.id.btnstart);
        counterText = (TextView) findViewById(R.id.countertext);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        // Ads are requested only when connected; without a connection no ad callback fires, so
        // nothing here starts refreshCountdownView or the countdown.
        if (NetworkUtils.isConnected(ImpressionDisplayActivity.this)) {

            /************************** Ads Load ************************************/

            if (TaskFragment.taskType.equals("clktaskk")) {
                topBar.setVisibility(View.GONE);
                clickBar.setVisibility(View.VISIBLE);
                AdRequest adRequest = new AdRequest.Builder().build();
                // Built with the application context. Its listener drives the whole click task: a
                // loaded ad is shown, leaving the app through it starts the 30-second wait, and
                // closing it starts the circle countdown and marks the task done once that wait
                // has finished.
                final InterstitialAd interstitialAd = new InterstitialAd(ImpressionDisplayActivity.this.getApplicationContext());
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // isLoaded is checked again before show, so the ad is shown only after its
                        // content has loaded.
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                            CustomToast.makeText(getApplicationContext(), "Click task -> CLick on full open ads to complate your task.", 8000, CustomToast.INFO, false).show();
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        // Closing the ad starts the countdown and popups. "FINISH" is written only
                        // by the 30-second timer below, so "111aaa" is stored only after that wait
                        // has fully run, and onResume rewards on exactly that value.
                        refreshCountdownView();
                        if (counterText.getText().toString().equals("FINISH")) {
                            mApp.setClickState("111aaa");
                        }
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        // A failed load still starts the countdown, and the click state goes back
                        // to "111" so that onResume does not reward.
                        refreshCountdownView();
                        mApp.setClickState("111");
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        CustomToast.makeText(getApplicationContext(), "Click task ->Wait 30 Sec to complate your task.", 8000, CustomToast.INFO, false).show();
                    }

                    @Override
                    public void onAdLeftApplication() {
                        super.onAdLeftApplication();
                        try {
                            // 30000 ms with 1000 ms ticks: the counter text shows 0, 1, 2 and so
                            // on once per second, then onFinish writes "FINISH", which onAdClosed
                            // and onBackPressed check.
                            new CountDownTimer(30000, 1000) {

                                @Override
                                public void onTick(long millisUntilFinished) {
                                    counterText.setText(String.valueOf(clickCounter));
                                    clickCounter++;
                                }

                                @Override
                                public void onFinish() {
                                    counterText.setText("FINISH");
                                    CustomToast.makeText(getApplicationContext(), " 30 Sec completed.", 8000, CustomToast.INFO, false).show();
                                }
                            }.start();

                        } catch (Exception e) {
                            e.printStackTrace();

                        }

                        Logger.debug("msg", "onAdLeftApplication() ");
                    }

                });
                // With an empty unit id loadAd is skipped, so no ad callback and no countdown
                // follow.
                interstitialAd.setAdUnitId(AppConstants.AdUnitIds.interstitialId);
                Logger.debug("msg", "onLoad Id is :- " + AppConstants.AdUnitIds.interstitialId);

                if (!interstitialAd.getAdUnitId().equals("")) {
                    interstitialAd.loadAd(adRequest);
                }

            } else if (TaskFragment.taskType.equals("impression")) {
                // The impression task loads its own interstitial, and that ad's callbacks start
                // the countdown.
                loadImpressionAd();
            }


            // Three banners of size AdSize.a, each added to its own RelativeLayout container; all
            // three are loaded with the single topAdRequest.
            topAdView = new AdView(ImpressionDisplayActivity.this);
            topAdView.setAdSize(AdSize.a);
            topAdView.setAdUnitId(AppConstants.AdUnitIds.bannerId);
            RelativeLayout topAdContainer = (RelativeLayout) findViewById(R.id.rel_impression_add1);
            topAdContainer.addView(topAdView);
            AdRequest topAdRequest = new AdRequest.Builder().build();

            middleAdView = new AdView(ImpressionDisplayActivity.this);
            middleAdView.setAdSize(AdSize.a);
            middleAdView.setAdUnitId(AppConstants.AdUnitIds.bannerId);
            RelativeLayout middleAdContainer = (RelativeLayout) findViewById(R.id.rel_impression_add2);
            middleAdContainer.addView(middleAdView);

            bottomAdView = new AdView(ImpressionDisplayActivity.this);
            bottomAdView.setAdSize(AdSize.a);
            bottomAdView.setAdUnitId(AppConstants.AdUnitIds.bannerId);
            RelativeLayout bottomAdContainer = (RelativeLayout) findViewById(R.id.rel_impression_add3);
            bottomAdContainer.addView(bottomAdView);


            topAdView.loadAd(topAdRequest);
            middleAdView.loadAd(topAdRequest);
            bottomAdView.loadAd(topAdRequest);
        }
        /************************** Ads END ************************************/

        /************************ Task Message Bounce Animation ****************************/
        startBounceAnimation();
        /***************************** Task Message Animation End **********************************/
        /********************************* Load the task and start the rotation ***********************************/
        try {
            // The connection is checked again here; without one, the no-connection notice is shown
            // and the task text, spinning image and option listeners are skipped.
            if (NetworkUtils.isConnected(ImpressionDisplayActivity.this)) {
                loadTask();
                // One full turn about the image center every 5 seconds, repeated without end.
                RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotate.setDuration(5000);
                rotate.setRepeatCount(Animation.INFINITE);
                findViewById(R.id.ivRotateImpression1).startAnimation(rotate);
                setOptionClickListeners();
            } else {
                NetworkUtils.showNoConnection(ImpressionDisplayActivity.this);
            }
        } catch (Exception e) {
            Logger.debug("msg", "Problem Occured 222!!");
        }



        /**************for tic tac toe****************/
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Hides the game view at once; resetBoard at the end of onCreate makes it visible again.
        hideGameTask.run();

        // start the background music
        try {
            // The placeholder player from the field is released before a new one reads snd_bg.mp3
            // from assets. The descriptor is closed once setDataSource has taken its file, offset
            // and length.
            bgPlayer.release();
            bgPlayer = new MediaPlayer();
            AssetFileDescriptor afd = getAssets().openFd("snd_bg.mp3");
            bgPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            bgPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Starts silent and looping; onResume raises the volume to 0.5 unless muted, and
            // onPause sets it back to 0. Any failure is swallowed, which leaves the music off.
            bgPlayer.setVolume(0, 0);
            bgPlayer.setLooping(true);
            bgPlayer.prepare();
            bgPlayer.start();
        } catch (Exception exception) { }

        // create stream for the sound effects
        soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        try {
            clickSoundId = soundPool.load(getAssets().openFd("snd_click.mp3"), 1);
            winSoundId = soundPool.load(getAssets().openFd("snd_win.mp3"), 1);
        } catch (IOException exception) { }

        // Any change in system UI visibility re-applies immersive mode through hideSystemUi.
        findViewById(R.id.all).setOnSystemUiVisibilityChangeListener(new UiVisibilityListener());

        // create the cells of the board
        for (int i = 0; i < 9; i++) {
            ImageView v = new ImageView(ImpressionDisplayActivity.this);
            v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            v.setTag(i);
            v.setClickable(true);
            ((ViewGroup) findViewById(R.id.frame)).addView(v);
            cells.add(v);
            v.setOnTouchListener(new CellTouchListener());
        }

        // set the custom font for the message
        Typeface mf = Typeface.createFromAsset(getAssets(), "CooperBlack.otf");
        ((TextView) findViewById(R.id.mess)).setTypeface(mf);
        updateMessageSize();
        // Single player is switched on here, and firstMove lets the AI's first move take the
        // center.
        singlePlayer = true;
        firstMove = true;

        // reset the board
        resetBoard();
    }

    @Override
    public void onResume() {
        super.onResume();
        // set the resume flag so the music is resumed
        resumed = true;
        // resumed is also checked before every sound effect, so sounds and music play only while
        // the activity is in the foreground.
        if (!prefs.getBoolean("mute", false) && resumed) {
            bgPlayer.setVolume(0.5f, 0.5f);
        }

        // For the click task, "111aaa" means the 30-second wait finished and the ad was then
        // closed. It is set back to "111" before saving, so a later resume does not report the
        // same click again; any other value is also set to "111".
        if (TaskFragment.taskType.equals("clktaskk")) {
            if (mApp.getClickState().equals("111aaa")) {
                mApp.setClickState("111");
                Logger.debug("msg", "REWARD");
                resultFlag = "1";
                // Wi-Fi enabled maps to "0" and disabled to "1"; onBackPressed and
                // onCountdownFinished use the same mapping.
                WifiManager wifimanager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if (wifimanager.isWifiEnabled()) {
                    wifiState = "0";
                } else {
                    wifiState = "1";
                }
                Logger.debug("msg", "MY Reward!!!");
                saveClickData();
            } else {
                mApp.setClickState("111");
            }
            Logger.debug("msg", "onResume() Impression Frag");
        } else if (TaskFragment.taskType.equals("impression")) {

        }
    }

    /**
     * Sends user id, resultFlag, wifiState and token, so the caller must set both flags first.
     * Only a successful HTTP reply is parsed; transport failures and non-2xx codes are only
     * logged.
     */
    private void saveClickData() {

        apiService.saveClickData(mApp.getUserId(), resultFlag, wifiState, mApp.getUserToken()).enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        // The body is read once as a string. If a field is missing from a success
                        // reply, getString throws JSONException, which is printed and leaves the
                        // later fields unset.
                        JSONObject rootObject = new JSONObject(response.body().string());
                        String status = rootObject.getString("status");
                        // On success the balance goes into AppConstants and mApp and is written to
                        // the static MainActivity.balanceText, followed by the click totals.
                        if (status.equals("success")) {
                            AppConstants.TaskState.message = rootObject.getString("message");
                            AppConstants.TransferState.balance = rootObject.getString("balance");
                            mApp.setBalance(AppConstants.TransferState.balance);
                            MainActivity.balanceText.setText(mApp.getBalance());
                            AppConstants.TaskState.totalClick = rootObject.getString("totalClick");
                            AppConstants.TaskState.successClick = rootObject.getString("successClick");
                            AppConstants.TaskState.failClick = rootObject.getString("failClick");
                            Logger.debug("msg", "saveClickData() - " +
                                    "message :- " + AppConstants.TaskState.message + "\n" +
                                    " Total Click :- " + rootObject.getString("totalClick") + "\n" +
                                    " Success Click :- " + rootObject.getString("successClick") + "\n" +
                                    " Fail Click :- " + rootObject.getString("failClick"));
                            mApp.setClickTotal(rootObject.getString("totalClick"));
                            mApp.setClickSuccess(rootObject.getString("successClick"));
                            mApp.setClickFail(rootObject.getString("failClick"));
                            CustomToast.makeText(getApplicationContext(), AppConstants.TaskState.message, 8000, CustomToast.SUCCESS, false).show();
                        } else if (status.equals("session_expired")) {
                            String message = rootObject.getString("message");
                            sessionDialog = new NetworkUtils.SessionExpiredDialog(ImpressionDisplayActivity.this, message);
                            sessionDialog.setCancelable(false);
                            sessionDialog.show();
                            ViewEffects.apply(sessionDialog);
                            mApp.setClickState("111");
                        } else {
                            String message = rootObject.getString("message");
                            NetworkUtils.showMessage(ImpressionDisplayActivity.this, message);
                            mApp.setClickState("111");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    Logger.debug("msg", "getWalletinfoResp Resp FAIL ");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Logger.error("msg", "onFailure: ERROR > " + t.toString());
            }
        });

    }

    /**
     * Loops by starting itself again from onAnimationEnd, each pass 2000 ms long with
     * BounceInterpolator(0.2, 0.1), so the task message keeps bouncing for as long as the view is
     * shown.
     */
    void startBounceAnimation() {
        final Animation myAnim = AnimationUtils.loadAnimation(ImpressionDisplayActivity.this, R.anim.bounce);
        myAnim.setDuration(2000);
        BounceInterpolator interpolator = new BounceInterpolator(0.2, 0.1);
        myAnim.setInterpolator(interpolator);
        RelativeLayout rAnim = (RelativeLayout) findViewById(R.id.rlAnim);
        rAnim.startAnimation(myAnim);
        myAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation anim) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startBounceAnimation();
            }
        });
    }

    /**
     * Returning true consumes the menu and D-pad keys so that no other handler receives them;
     * every other key goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_DPAD_DOWN ||
                keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_LEFT ||
                keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {

        // Save the resume state in the bundle.
        savedInstanceState.putBoolean("hasState", true);

        super.onSaveInstanceState(savedInstanceState);
    }

    // mute the background music if going offscreen
    @Override
    protected void onPause() {
        super.onPause();

        // set the currently-resumed state, and mute the music
        resumed = false;
        // Only the volume is lowered and playback keeps running, so the loop keeps its position
        // while the activity is hidden.
        bgPlayer.setVolume(0, 0);
    }

    @Override
    public void onBackPressed() {
        // Impression task: back is accepted only after the countdown has started, that is, when
        // timer is non-null. It then sets resultFlag to "0" and wifiState, hides and cancels the
        // countdown, sets task status 2 and returns to MainActivity with CLEAR_TOP.
        if (TaskFragment.taskType.equals("impression")) {
            try {
                if (timer != null) {
                    resultFlag = "0";
                    WifiManager wifimanager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    if (wifimanager.isWifiEnabled()) {
                        wifiState = "0";
                    } else {
                        wifiState = "1";
                    }
                    try {
                        if (NetworkUtils.isConnected(ImpressionDisplayActivity.this)) {
                            circleCountDownView.clearAnimation();
                            circleCountDownView.setVisibility(View.GONE);
                            timer.cancel();
                            circleCountDownView.setFirstTime(true);
                            mApp.setTaskStatus(2);
                            CustomToast.makeText(getApplicationContext(), "Impression task has not been view completely!!!", 8000, CustomToast.INFO, false).show();
                            finish();
                            startActivity(new Intent(ImpressionDisplayActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                        } else {
                            NetworkUtils.showNoConnection(ImpressionDisplayActivity.this);
                            finish();
                        }
                    } catch (Exception e) {
                        Logger.debug("msg", "Problem Occured 333 !!");
                    }

                } else {
                    // Before the countdown exists, back only shows a toast and the activity stays
                    // open.
                    CustomToast.makeText(getApplicationContext(), "Please wait Display Given Time....", 8000, CustomToast.INFO, false).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


        } else if (TaskFragment.taskType.equals("clktaskk")) {


            // Click task: the circle view's visibility gives the state. INVISIBLE counts as
            // success, VISIBLE means the countdown is still running and back is refused, and GONE,
            // set by onCountdownFinished, falls through to the "FINISH" check. If the view is
            // still null, the exception is caught and printed. These branches start MainActivity
            // but do not finish this activity.
            try {
                if (circleCountDownView.getVisibility() == View.INVISIBLE) {

                    CustomToast.makeText(getApplicationContext(), "Successful Click task Completed. ", 8000, CustomToast.SUCCESS, false).show();
                    startActivity(new Intent(ImpressionDisplayActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                } else if (circleCountDownView.getVisibility() == View.VISIBLE) {
                    CustomToast.makeText(getApplicationContext(), "Wait Given TIme.....", 8000, CustomToast.INFO, false).show();
                } else if (counterText.getText().toString().equals("FINISH")) {
                    startActivity(new Intent(ImpressionDisplayActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                } else {
                    CustomToast.makeText(getApplicationContext(), "Unsuccessful Click Task...", 8000, CustomToast.ERROR, false).show();
                    startActivity(new Intent(ImpressionDisplayActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * Works like the click-task ad but with the activity context. When the unit id is non-empty,
     * either closing the shown ad or a failed load calls refreshCountdownView, so the countdown
     * follows the ad attempt.
     */
    private void loadImpressionAd() {

        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            final InterstitialAd interstitialAd = new InterstitialAd(ImpressionDisplayActivity.this);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    CustomToast.makeText(getApplicationContext(), "Watch impression upto end of given time to complate your task.", 8000, CustomToast.INFO, false).show();
                    refreshCountdownView();

                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    refreshCountdownView();
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();

                }
            });
            interstitialAd.setAdUnitId(AppConstants.AdUnitIds.interstitialId);
            if (!interstitialAd.getAdUnitId().equals("")) {
                interstitialAd.loadAd(adRequest);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // The countdown and the pending game posts are stopped before the sound pool and music
        // player are released, so a queued AI move cannot play a sound on a released pool.
        if (timer != null) timer.cancel();
        handler.removeCallbacks(hideGameTask);
        handler.removeCallbacks(aiMoveTask);
        soundPool.release();
        bgPlayer.release();
        if (winAnimator != null) winAnimator.cancel();
        if (finishPlayer != null) {
            finishPlayer.stop();
            finishPlayer = null;
        }
        clearPopups();
        super.onDestroy();
    }

    /**
     * Same request shape as saveClickData, sent to the impression endpoint. On success it stores
     * the balance and impression totals, stops the popups, shows the server message and returns to
     * MainActivity before finishing; any other status except session expiry shows a blocking alert
     * whose OK button finishes the activity.
     */
    private void saveImpressionData() {

        apiService.saveImpressionData(mApp.getUserId(), resultFlag, wifiState, mApp.getUserToken()).enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject rootObject = new JSONObject(response.body().string());
                        String status = rootObject.getString("status");
                        if (status.equals("success")) {

                            AppConstants.TaskState.message = rootObject.getString("message");
                            AppConstants.TransferState.balance = rootObject.getString("balance");
                            mApp.setBalance(AppConstants.TransferState.balance);
                            AppConstants.TaskState.totalImpression = rootObject.getString("totalImpression");
                            AppConstants.TaskState.successImpression = rootObject.getString("successImpression");
                            AppConstants.TaskState.failImpression = rootObject.getString("failImpression");
                            clearPopups();
                            CustomToast.makeText(getApplicationContext(), AppConstants.TaskState.message, 8000, CustomToast.SUCCESS, false).show();
                            startActivity(new Intent(ImpressionDisplayActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                            finish();
                            mApp.setTaskStatus(2);

                        } else if (status.equals("session_expired")) {

                            String message = rootObject.getString("message");
                            sessionDialog = new NetworkUtils.SessionExpiredDialog(ImpressionDisplayActivity.this, message);
                            sessionDialog.setCancelable(false);
                            ViewEffects.apply(sessionDialog);
                            sessionDialog.show();

                        } else {

                            // message stays null when the reply has no "message" field, and the
                            // alert is then built with a null message.
                            String message = null;
                            try {
                                message = rootObject.getString("message");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            new AlertDialog.Builder(ImpressionDisplayActivity.this)
                                    .setIcon(R.drawable.ic_alert)
                                    .setTitle("Alert Me")
                                    .setCancelable(false)
                                    .setMessage(message)
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                        }
                                    })
                                    .show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    Logger.debug("msg", "getWalletinfoResp Resp FAIL ");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Logger.error("msg", "onFailure: ERROR > " + t.toString());
            }
        });
    }

    /**
     * Fetches impression_time and the task message. impression_time must be an integer string,
     * because showCircleTimer later parses it from mApp.
     */
    private void loadTask() {

        apiService.getTask(mApp.getUserId(), mApp.getUserToken()).enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject rootObject = new JSONObject(response.body().string());
                        String status = rootObject.getString("status");
                        if (status.equals("success")) {
                            AppConstants.TaskState.impressionTime = rootObject.getString("impression_time");
                            mApp.setImpressionTime(AppConstants.TaskState.impressionTime);
                            AppConstants.TaskState.message = rootObject.getString("message");
                            if (TaskFragment.taskType.equals("impression")) {
                                // getString returns the text "null" for a JSON null, so that value
                                // selects the default instruction. For the click task both
                                // branches set the same fixed instruction.
                                if (AppConstants.TaskState.message.equals("null")) {
                                    messageText.setText("This is your \"Impressiob\" task. Wait and watch until your given time.");
                                } else {
                                    messageText.setText(AppConstants.TaskState.message);
                                }
                            }else if(TaskFragment.taskType.equals("clktaskk")){
                                if (AppConstants.TaskState.message.equals("null")) {
                                    messageText.setText("This is your \"Click\" task. Click on full screen open AD. After Click on AD you stay on there 30 Secound.");
                                } else {
                                    messageText.setText("This is your \"Click\" task. Click on full screen open AD. After Click on AD you stay on there 30 Secound.");
                                }
                            }
                        } else if (status.equals("session_expired")) {
                            String message = rootObject.getString("message");
                            sessionDialog = new NetworkUtils.SessionExpiredDialog(ImpressionDisplayActivity.this, message);
                            sessionDialog.setCancelable(false);
                            ViewEffects.apply(sessionDialog);
                            sessionDialog.show();
                        } else {
                            String message = rootObject.getString("message");
                            NetworkUtils.showMessage(ImpressionDisplayActivity.this, message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    Logger.debug("msg", "getTask Resp FAIL ");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Logger.error("msg", "onFailure: ERROR > " + t.toString());
            }
        });
    }

    /*******************************  Start Impression timer  *******************************************/
    public void refreshCountdownView() {
        // Called from ad callbacks, so it can run more than once. Each call starts a new countdown
        // and posts another openPopups one second later on a new Handler.
        try {
            circleCountDownView = (CircleCountDownView) findViewById(R.id.circle_count_down_view);
            showCircleTimer(circleCountDownView, mApp.getImpressionTime());

            /*******************************  Circle timer end  *******************************************/
            /*************************************************** Start balloon ********************************************/
            // find the main game layout
            mainLayout = (ViewGroup) findViewById(R.id.rlmain);
            impressionManager = ImpressionManager.getInstance(this);
            // 600 matches the 600 px that resetBoard divides into three cells.
            frameSize = 600;
            // check once layout is drawn and fetch the height and width
            ViewTreeObserver vto = mainLayout.getViewTreeObserver();
            if (vto.isAlive()) {
                vto.addOnGlobalLayoutListener(new LayoutSizeListener(this));
            }

            mainLayout.setOnClickListener(new EmptyClickListener(this));
            // start the popups after a delay of one second
            Handler handler = new Handler();
            handler.postDelayed(new OpenPopupsRunnable(this), 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showCircleTimer(View v, String endTime) {
        try {
            // v is the circle view itself, so hiding it and then making it visible leaves it
            // shown. With endTime "30": end 30, init 33, perf 30. A null or non-numeric time makes
            // parseInt throw, which is caught and printed, and no timer starts.
            v.setVisibility(View.GONE);
            circleCountDownView.setVisibility(View.VISIBLE);
            circleCountDownView.setProgress(1);
            circleCountDownView.setEndTime(Integer.parseInt(endTime));
            circleCountDownView.setInitTime(Integer.parseInt(endTime) + 3);
            circleCountDownView.setPerfTime(Integer.parseInt(endTime));
            circleCountDownView.setListener(null);
            startCountdown();
            // Hides the soft keyboard if some view holds focus.
            View view = this.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startCountdown() {
        // Runs a 300 ms circle animation, then a CountDownTimer of endTime seconds; endTime 30
        // gives 30000 ms with 1000 ms ticks. Each tick advances the view and checks
        // getElapsedTime, and only a value of 0 there leads to onCountdownFinished.
        CircleAnimatorBuilder.of(circleCountDownView)
                .duration(300)
                .startDelay(0)
                .repeatCount(0)
                .start();
        //start the timer
        timer = new CountDownTimer(circleCountDownView.getEndTime() * TICK_INTERVAL_MS, TICK_INTERVAL_MS) {
            @Override
            public void onTick(long l) {
                circleCountDownView.tick(circleCountDownView);
                if (circleCountDownView.getElapsedTime() == 0) {
                    onCountdownFinished();
                }

            }

            @Override
            public void onFinish() {
                // Starting again at the end keeps the timer ticking until onCountdownFinished
                // cancels it.
                this.start();
            }
        };
        timer.start();
    }

    public void onCountdownFinished() {
        // Click task: the countdown is hidden and cancelled and "Go To Back" is shown; the GONE
        // visibility set here is what onBackPressed reads next.
        if (TaskFragment.taskType.equals("clktaskk")) {
            circleCountDownView.clearAnimation();
            circleCountDownView.setVisibility(View.GONE);
            timer.cancel();
            circleCountDownView.setFirstTime(true);

            if (circleCountDownView.getElapsedTime() == 0) {
                messageText.setText("Go To Back");
            }
        } else if (TaskFragment.taskType.equals("impression")) {

            // Impression task: the flags are set for a completed view, the countdown is stopped,
            // and the result is saved if connected. The success toast is shown right after the
            // request is queued, before the server replies.
            resultFlag = "1";
            WifiManager wifimanager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifimanager.isWifiEnabled()) {
                wifiState = "0";
            } else {
                wifiState = "1";
            }

            circleCountDownView.clearAnimation();
            circleCountDownView.setVisibility(View.GONE);
            timer.cancel();
            circleCountDownView.setFirstTime(true);
            try {
                if (NetworkUtils.isConnected(ImpressionDisplayActivity.this)) {
                    saveImpressionData();
                    CustomToast.makeText(getApplicationContext(), "Impression Task Success..", 8000, CustomToast.SUCCESS, false).show();
                } else {
                    NetworkUtils.showNoConnection(ImpressionDisplayActivity.this);
                }
            } catch (Exception e) {
                Logger.debug("msg", "Problem Occured 111!!");
            }
        }
    }
    /***************************************  End Impression timer  ***************************************************/

    /************************************* Start Balloon  ***********************************************************/

    private void openPopups() {

        // Marks generation as active, then starts the popup task.
        canStart = false;
        startPopupTask();
    }

    private void startPopupTask() {
        // Level 5: max(500, 1500 − 4·500) = 500, halved to 250, so each popup follows a sleep of
        // 250 to 499 ms. popCount starts again at 0.
        new PopupTask(this).execute(5);
        popupsRunning = true;
        popCount = 0;
    }

    /**
     * A background loop that only picks x positions; each position goes through publishProgress,
     * so onPopProgress runs on the main thread.
     */
    private class PopupTask extends AsyncTask<Integer, Integer, Void> {
        final ImpressionDisplayActivity activity;

        private PopupTask(ImpressionDisplayActivity activity) {
            this.activity =activity;
        }

        @Override
        protected Void doInBackground(Integer... params) {

            // Exactly one parameter, the level. Level 1 gives 1500/2 = 750 and sleeps of 750 to
            // 1499 ms; level 2 gives 500 and 500 to 999 ms; level 3 and above give 250.
            if (params.length != 1) {
                throw new AssertionError("Expected 1 param for current level");
            }
            int secs = Math.max(500, 1500 - ((params[0] - 1) * 500)) / 2;
            int i = 0;

            // generate up to 10,000 popups at random positions while running
            while (activity.popupsRunning && i < 10000) {
                // Random.nextInt needs a positive bound, so this relies on mainWidth being above
                // 100, which LayoutSizeListener must have recorded; x falls between 0 and
                // mainWidth − 101.
                publishProgress(new Random().nextInt(activity.mainWidth - 100));
                i++;
                try {
                    // nextInt(secs) + secs gives a delay from secs to 2·secs − 1 ms.
                    Thread.sleep(new Random().nextInt(secs) + secs);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... params) {
            super.onProgressUpdate(params);
            activity.onPopProgress(params[0]);
        }
    }

    /**
     * Hands the view back to ImpressionManager before detaching it from the layout and the list;
     * each removal counts toward popCount whatever arrived is.
     */
    @Override
    public void onPopRemoved(PopupView pop, boolean arrived) {
        popCount++;
        impressionManager.release(pop);
        mainLayout.removeView(pop);
        popups.remove(pop);
    }

    private void onPopProgress(int xPos) {


    }

    /**
     * Each popup is removed from the layout and marked popped, then the list is emptied.
     * popupsRunning false ends the PopupTask loop at its next check, and canStart true allows a
     * new start. Calling it again on an empty list only resets the two flags.
     */
    private void clearPopups() {
        for (PopupView view : popups) {
            mainLayout.removeView(view);
            view.setPopped(true);
        }
        popups.clear();
        popupsRunning = false;
        canStart = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping the activity ends popup generation and removes any popups still shown.
        clearPopups();
    }

    class LayoutSizeListener implements ViewTreeObserver.OnGlobalLayoutListener {
        final ImpressionDisplayActivity activity;


        LayoutSizeListener(ImpressionDisplayActivity activity) {
            this.activity =activity;
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onGlobalLayout() {
            // Removing the listener on its first call means the size is recorded once, after the
            // first layout.
            activity.mainLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            activity.mainHeight =activity.mainLayout.getHeight();
            activity.mainWidth =activity.mainLayout.getWidth();
        }
    }

    class OpenPopupsRunnable implements Runnable {
        final ImpressionDisplayActivity activity;


        OpenPopupsRunnable(ImpressionDisplayActivity activity) {
            this.activity =activity;
        }

        @Override
        public void run() {
            // Runs one second after refreshCountdownView posts it.
            activity.openPopups();
        }
    }

    class EmptyClickListener implements View.OnClickListener {
        final ImpressionDisplayActivity activity;

        EmptyClickListener(ImpressionDisplayActivity activity) {
            this.activity =activity;
        }

        @Override
        public void onClick(View v) {
        }
    }
    /*********************************** End Balloon  ***********************************************************/


    /************************************  Start tic tac toe game ****************************************************/

    // hides the board; posted when a round is over
    class HideGameRunnable implements Runnable {

        @Override
        @SuppressLint("WrongConstant")
        public void run() {
            // hide the board
            findViewById(R.id.game).setVisibility(View.GONE);
        }
    }

    // AI move
    class AiMoveRunnable implements Runnable {

        @Override
        public void run() {
            // firstMove is cleared on both branches and resetBoard does not set it again, so only
            // the first AI move of the activity can take the center.
            if (firstMove && Math.random() > 0.5) {
                firstMove = false;

                // on the first move, take the center cell half of the time
                onCellClick(cells.get(4));
            } else {
                firstMove = false;

                // try a random cell
                List<Integer> remaining = new ArrayList<Integer>();
                for (int i = 0; i < cells.size(); i++) {
                    if (cells.get(i).isEnabled()) remaining.add(i);
                }
                onCellClick(cells.get(remaining.get((int) Math.round(Math.random() * (remaining.size() - 1)))));
            }

        }
    }

    // listens if the user presses the cells
    class CellTouchListener implements View.OnTouchListener {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Acts on ACTION_DOWN only. In single player a touch counts only while player1Turn is
            // false, so the user plays player 2. Returning false leaves the event unconsumed.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (v.isEnabled() && (

                        // if we're in single player, and it's the user's turn. Or, if we're in multiplayer
                        (singlePlayer && !player1Turn) ||
                                !singlePlayer)) {
                    onCellClick(v);
                }
            }
            return false;
        }
    }

    // remove the system notification bar
    class UiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
        @Override
        public void onSystemUiVisibilityChange(int visibility) {
            hideSystemUi();
        }
    }

    // scale the message text to the screen size
    void updateMessageSize() {
        ((TextView) findViewById(R.id.mess)).setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(26));
    }

    /**
     * Clears board and cells and lays the nine cells out. Player 1 moves first, which in single
     * player means the AI is posted after 500 ms. Example: on a 1920x1080 display dpToPx(20) =
     * 76.8, so cellSize = (600 − 76.8)/3, truncated to 174, and the frame is 522 px square.
     */
    @SuppressLint({"WrongConstant", "WrongViewCast"})
        // reset the board
    void resetBoard() {
        player1Turn = true;
        moveCount = 0;

        findViewById(R.id.game).setVisibility(View.VISIBLE);
        findViewById(R.id.mess).setVisibility(View.GONE);

        // get the board dimensions
        viewWidth = findViewById(R.id.all).getWidth();
        viewHeight = findViewById(R.id.all).getHeight();

        // calculate the cell size depending on the screen size
        int cellSize = (int) ((600.0F - dpToPx(20)) / 3);
        findViewById(R.id.frame).getLayoutParams().width = cellSize * 3;
        findViewById(R.id.frame).getLayoutParams().height = cellSize * 3;

        // set each cell position
        int row = 0;
        int col = 0;
        // Row-major placement: i = 4 lands at column 1, row 1, so x = y = cellSize. Resetting the
        // scale undoes the win animation.
        for (int i = 0; i < cells.size(); i++) {
            board[i] = 0;
            cells.get(i).setEnabled(true);
            // Resource 0 clears the cell's mark.
            cells.get(i).setImageResource(0);
            cells.get(i).getLayoutParams().width = cellSize;
            cells.get(i).getLayoutParams().height = cellSize;
            cells.get(i).setX(col * cellSize);
            cells.get(i).setY(row * cellSize);
            cells.get(i).setScaleX(1);
            cells.get(i).setScaleY(1);

            col++;
            if (col == 3) {
                row++;
                col = 0;
            }
        }

        // we're in single player, and it's the AI's turn. Do AI move
        if (singlePlayer) {
            handler.postDelayed(aiMoveTask, 500);
        }

    }

    /**
     * when a cell is played, by the user or the AI
     */
    void onCellClick(View view) {
        // do the move, and play the click sound
        view.setEnabled(false);
        // The cell is disabled first, so neither a touch nor the AI's list of empty cells can pick
        // it again.
        if (!prefs.getBoolean("mute", false) && resumed) {
            soundPool.play(clickSoundId, 0.4f, 0.4f, 0, 0, 1);
        }

        // set the view image
        if (player1Turn) {
            ((ImageView) view).setImageResource(R.drawable.player1);
            // The tag holds the cell index, so board records 1 or 2 at that index.
            board[Integer.valueOf(view.getTag().toString())] = 1;
        } else {
            ((ImageView) view).setImageResource(R.drawable.player2);
            board[Integer.valueOf(view.getTag().toString())] = 2;
        }

        // change turn
        player1Turn = !player1Turn;

        // increase the total board moves, to check if board full
        moveCount++;

        // check win player 1
        if (checkWin(1)) {
            // Each win adds one to a persistent per-player count; commit writes it at once.
            SharedPreferences.Editor editor;
            editor = prefs.edit();
            editor.putInt("player1", prefs.getInt("player1", 0) + 1);
            editor.commit();

            // end the round and hide the board after 3 seconds
            endRound(1);
        }

        // check win player 2
        else if (checkWin(2)) {
            SharedPreferences.Editor editor;
            editor = prefs.edit();
            editor.putInt("player2", prefs.getInt("player2", 0) + 1);

            editor.commit();

            endRound(2);
        }

        // check board is full
        else if (moveCount == cells.size()) {
            // The win checks run first, so a ninth move that completes a line still counts as a
            // win; only a full board with no line is a draw, passed as winner 0.
            endRound(0);
        }

        // single player, and it's the AI's turn
        else if (singlePlayer && player1Turn) {
            // After the user's move player1Turn is true again, so the AI answers 500 ms later; in
            // multiplayer nothing is posted and the next touch plays.
            handler.postDelayed(aiMoveTask, 500);
        }
    }

    @SuppressLint("WrongConstant")
    void endRound(int winner) {
        // Winner 0 is a draw. Every cell is disabled, so no touch or pending AI move can land
        // after the round has ended.
        roundCount++;

        // disable all cells
        for (int i = 0; i < cells.size(); i++) {
            cells.get(i).setEnabled(false);
        }

        // play the win sound
        if (!prefs.getBoolean("mute", false) && resumed && (winner == 1 || winner == 2)) {
            soundPool.play(winSoundId, 0.5f, 0.5f, 0, 0, 1);
        }

        // set the win message
        switch (winner) {
            case 1:
                if (singlePlayer) {
                    ((TextView) findViewById(R.id.mess)).setText(R.string.win1_single);
                } else {
                    ((TextView) findViewById(R.id.mess)).setText(R.string.win1_multiple);
                }
                // Wins keep the board visible for 3000 ms and draws for 2000 ms before
                // hideGameTask hides it.
                handler.postDelayed(hideGameTask, 3000);
                break;

            case 2:
                if (singlePlayer) {
                    ((TextView) findViewById(R.id.mess)).setText(R.string.win2_single);
                } else {
                    ((TextView) findViewById(R.id.mess)).setText(R.string.win2_multiple);
                }
                handler.postDelayed(hideGameTask, 3000);
                break;

            case 0:
                ((TextView) findViewById(R.id.mess)).setText(R.string.win0);
                handler.postDelayed(hideGameTask, 2000);
                break;
        }

        // show the message
        findViewById(R.id.mess).setVisibility(View.VISIBLE);

        // reset the round counter every 5 rounds
        if (roundCount == 5) {
            // Because of this wrap, roundCount stays between 0 and 4 between rounds.
            roundCount = 0;
        }
    }
    // check if a player has won

    boolean checkWin(int player) {
        // Tests the eight lines in order and animates only the first match, so the call has a
        // visible side effect; onCellClick checks player 1 before player 2.
        boolean win = false;

        // horizontal
        if (board[0] == player && board[1] == player && board[2] == player) {
            win = true;
            animateWinCells(new int[]{0, 1, 2});
        } else if (board[3] == player && board[4] == player && board[5] == player) {
            win = true;
            animateWinCells(new int[]{3, 4, 5});
        } else if (board[6] == player && board[7] == player && board[8] == player) {
            win = true;
            animateWinCells(new int[]{6, 7, 8});
        }

        // vertical
        else if (board[0] == player && board[3] == player && board[6] == player) {
            win = true;
            animateWinCells(new int[]{0, 3, 6});
        } else if (board[1] == player && board[4] == player && board[7] == player) {
            win = true;
            animateWinCells(new int[]{1, 4, 7});
        } else if (board[2] == player && board[5] == player && board[8] == player) {
            win = true;
            animateWinCells(new int[]{2, 5, 8});
        }

        // crosses
        else if (board[0] == player && board[4] == player && board[8] == player) {
            win = true;
            animateWinCells(new int[]{0, 4, 8});
        } else if (board[2] == player && board[4] == player && board[6] == player) {
            win = true;
            animateWinCells(new int[]{2, 4, 6});
        }

        return win;
    }

    /**
     * animate the winning cells
     *
     * @param cells a list of the winning cells
     */

    @SuppressLint("WrongConstant")
    void animateWinCells(int[] cells) {
        // The parameter holds board indices and hides the field, so this.cells reaches the views.
        // Each animator goes from the current scale to 0.5 and repeats 5 times in reverse mode;
        // the set's 200 ms applies to every child, giving six runs and 1200 ms that end back at
        // full size, well before the 3000 ms hide.
        List<Animator> animators = new ArrayList<Animator>();
        for (int i = 0; i < cells.length; i++) {

            // add scale x action
            ObjectAnimator xAnim = ObjectAnimator.ofFloat(this.cells.get(cells[i]), "scaleX", 0.5f);
            xAnim.setRepeatCount(5);
            xAnim.setRepeatMode(ValueAnimator.REVERSE);
            animators.add(xAnim);

            // add scale y action
            ObjectAnimator yAnim = ObjectAnimator.ofFloat(this.cells.get(cells[i]), "scaleY", 0.5f);
            yAnim.setRepeatCount(5);
            yAnim.setRepeatMode(ValueAnimator.REVERSE);
            animators.add(yAnim);
        }
        // run the animations
        winAnimator = new AnimatorSet();
        winAnimator.playTogether(animators);
        winAnimator.setDuration(200);
        winAnimator.start();
    }

    /**
     * Scales by the longer screen side divided by 500 rather than by density: on a 1920x1080
     * display dpToPx(26) = 1920 · 26 / 500 = 99.84 px, the size given to the message text.
     */
    float dpToPx(float dp) {
        return Math.max(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels) * dp / 500f;
    }

    /**
     * Sticky immersive mode with hidden navigation and status bars, applied only from API 19
     * (KITKAT). It is called on focus gain and on each system UI visibility change, so the bars
     * hide again after the user reveals them.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    void hideSystemUi() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView()
                    .setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Regaining focus, for example after a dialog closes, applies immersive mode again.
        if (hasFocus) {
            hideSystemUi();
        }
    }
    /***************************************** End of tic tac toe game ********************************************/
    /***************************************** Setup Design ********************************************/
    private void setOptionClickListeners() {
        // Each direct child of top_options routes its clicks to this activity's onClick.
        for (View optionView : getTopOptionViews()) {
            optionView.setOnClickListener(this);
        }
    }

    public List<View> getTopOptionViews() {
        return getChildViews(R.id.top_options);
    }

    private List<View> getChildViews(int id) {
        List<View> views = new ArrayList<>();
        // The container must be a LinearLayout; only direct children are returned, in layout
        // order.
        LinearLayout parent = (LinearLayout) findViewById(id);
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            views.add(parent.getChildAt(i));
        }
        return views;
    }

    @Override
    public void onClick(View v) {
        Logger.info("DrawActivity", "view id clicked: " + v.getId());

        // Any child other than color_pick, erase_btn and new_btn opens the difficulty dialog.
        switch (v.getId()) {
            case R.id.color_pick:
                onColorPick();
                break;
            case R.id.erase_btn:
                onErase();
                break;
            case R.id.new_btn:
                onNewDrawing();
                break;
            default:
                onDifficultyPick();
                break;
        }
    }


    private void onColorPick() {
        onColorPickDialog();
    }

    private void onErase() {
    }

    private void onNewDrawing() {

        // set new drawing dialog
        new MaterialDialog.Builder(this)
                .onPositive(newDrawingCallback())
                .onNegative(newDrawingCallback())
                .title(R.string.action_new_drawing)
                .positiveText(R.string.action_ok)
                .negativeText(R.string.action_cancel)
                .content(R.string.action_new_q)
                .show();
    }

    private void onDifficultyPick() {

        // set level difficulty dialog
        new MaterialDialog.Builder(this)
                .title(R.string.level_difficulty)
                .items("Easy",
                        "Medium",
                        "Hard")
                .itemsCallbackSingleChoice(0,
                        (dialog, view, which, text) -> {
                            setDifficulty(which);
                            return true;
                        })
                .positiveText(R.string.action_ok)
                .negativeText(R.string.action_cancel)
                .show();

    }

    private void onColorPickDialog() {
    }


    private MaterialDialog.SingleButtonCallback newDrawingCallback() {
        // Each call builds a new lambda; whichever button is pressed, the dialog is dismissed.
        return (dialog, which) -> {
            if (DialogAction.POSITIVE.equals(which)) {
            }
            dialog.dismiss();
        };
    }

    private void setDifficulty(int which) {
    }

    public void handleBrushSize(View view) {
        switch (view.getId()) {
            default:
                return;
        }
    }

}
