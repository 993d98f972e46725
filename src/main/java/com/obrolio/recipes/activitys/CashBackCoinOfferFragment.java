/*
 * Shows a screen of payout offers fetched from the server and lets the user request one, either
 * through three linked spinners and a button or by tapping an offer in a two-column grid.
 * onCreateView inflates the layout and starts loadGiftVouchers. Its callback fills five parallel
 * lists that share one index, then showCoinList binds them to the spinners and the grid. Both
 * request paths confirm with a dialog and end in submitPaymentRequest, which on success copies the
 * returned balance into shared static state and into the visible balance views. Alongside, ads
 * load, and the app bar is sized to 16:9 of the screen width with a listener that shrinks and
 * moves the avatar and balance text as the bar collapses.
 */
package com.obrolio.recipes.activitys;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.Spinner;
import android.widget.TextView;

import com.obrolio.recipes.R;
import com.obrolio.recipes.adapters.PaymentOfferAdapter;
import com.obrolio.recipes.api.ApiClient;
import com.obrolio.recipes.api.BaseApiService;
import com.obrolio.recipes.listener.AppBarStateListener;
import com.obrolio.recipes.utils.AppConstants;
import com.obrolio.recipes.utils.ItemClickListener;
import com.obrolio.recipes.utils.Logger;
import com.obrolio.recipes.utils.NetworkUtils;
import com.obrolio.recipes.utils.mApp;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ui.effects.ViewEffects;

public class CashBackCoinOfferFragment extends Fragment
{
    private View rootView;
    private Button requestButton;
    /**
     * Parallel lists, one entry per offer: index i of each list describes the same offer, so the
     * spinners and the grid can all be addressed by one position.
     */
    ArrayList<String> names = null;
    ArrayList<String> amounts = null;
    ArrayList<String> charges = null;
    ArrayList<String> finalAmounts = null;
    ArrayList<String> logos = null;
    private RecyclerView recyclerView;
    BaseApiService apiService;
    /**
     * Only amountSpinner is user-editable; the other two are disabled and follow its position
     * through the listener set in showCoinList.
     */
    private Spinner amountSpinner,finalAmountSpinner,paymentTypeSpinner;
    /**
     * Built by the button's click handler and shown as the confirmation dialog text; the grid path
     * uses its own local message instead.
     */
    private String requestMessage;
    private NetworkUtils.SessionExpiredDialog sessionDialog;


    private CircleImageView avatarImage;
    private TextView toolbarTitle;
    private Space spacer;
    private AppBarStateListener offsetListener;
    private AppBarLayout appBarLayout;
    private Toolbar toolbar;
    /**
     * The avatar and balance-text fields from here down are x,y pairs and sizes read by
     * applyCollapseProgress, which translates each view by (target - origin) scaled by collapse
     * progress.
     */
    private float[] avatarOrigin = new float[2];
    private float[] avatarTarget = new float[2];
    /**
     * Expanded text size of balanceText in pixels, captured in initAppBar before any collapse
     * changes it, so the interpolation always starts from the original size.
     */
    private float balanceTextSize;
    private float[] balanceTarget = new float[2];
    private float[] balanceOrigin = new float[2];
    private TextView balanceText;

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState){

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.activity_cash_back_coin_offer, container, false);
        apiService = ApiClient.getApiService();

        // The lists are created empty on every onCreateView before the request starts, so the
        // async callback appends to fresh lists rather than to entries from an earlier view.
        names = new ArrayList<String>();
        amounts = new ArrayList<String>();
        charges = new ArrayList<String>();
        finalAmounts = new ArrayList<String>();
        logos = new ArrayList<String>();

        requestButton = (Button)rootView.findViewById(R.id.btnPaymentRequest);

        amountSpinner = (Spinner) rootView.findViewById(R.id.spinAmount);
        finalAmountSpinner = (Spinner) rootView.findViewById(R.id.spinFinalAmount);
        // Disabled and non-clickable so the final amount and payment type can only change by
        // following the amount selection.
        finalAmountSpinner.setEnabled(false);
        finalAmountSpinner.setClickable(false);

        paymentTypeSpinner = (Spinner) rootView.findViewById(R.id.spinPaymentType);
        paymentTypeSpinner.setEnabled(false);
        paymentTypeSpinner.setClickable(false);

        // When offline no request is made, the lists stay empty and the spinners never get
        // adapters; the button handler's null check covers that case.
        if (NetworkUtils.isConnected(getActivity())) {
            loadGiftVouchers();
        } else {
            NetworkUtils.showNoConnection(getActivity());
        }

        // Banner ad
        if (NetworkUtils.isConnected(getActivity())) {
            // Any exception from ad setup is swallowed here so the rest of the screen is still
            // built.
            try {
                // Interstitial Ad Call
                loadInterstitialAd();
                RelativeLayout adView_View = (RelativeLayout) rootView.findViewById(R.id.rlAds);
                com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(getActivity());
                adView.setAdSize(com.google.android.gms.ads.AdSize.c);
                adView.setAdUnitId(AppConstants.AdUnitIds.bannerId);

                com.google.android.gms.ads.AdRequest.Builder builder = new com.google.android.gms.ads.AdRequest.Builder();
                // Registers a fixed test device ID with the request builder before the request is
                // built.
                builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");

                com.google.android.gms.ads.AdRequest adRequest = builder.build();
                adView.loadAd(adRequest);
                adView_View.addView(adView);
            } catch (Exception e) {

            }
        }


        // Must run before initAppBar, which reads balanceText and appBarLayout found here.
        bindViews();

        initAppBar();

        // Button path: reads the three linked spinner selections, confirms with a dialog, and
        // submits only if the cached balance covers the amount.
        requestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewEffects.apply(view).setOffset(0.0F, 0.0F);
                // Without loaded offers the spinners have no adapter and nothing to request.
                if (paymentTypeSpinner.getSelectedItem() == null) {
                    return;
                }

               // The three selections refer to the same offer because the amount spinner's
               // listener keeps the other two at its position.
               final String payType = paymentTypeSpinner.getSelectedItem().toString();
                final String amount = amountSpinner.getSelectedItem().toString();
                final String finalAmount = finalAmountSpinner.getSelectedItem().toString();


                Logger.debug("msg", "Pass Data Is :-" + payType + "\namount1 :- "
                        + amount + "\nUser Id :- "
                        + mApp.getUserId() + "\nfinalAmount1 :- "
                        + finalAmount);


                Date date1 = Calendar.getInstance().getTime();
                Logger.debug("msg", "date1 = " + date1);

                // Formats the current date as day, short month name and four-digit year joined by
                // hyphens, for the confirmation text.
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
                String date = dateFormat.format(date1);
                Logger.debug("msg", "dateFormat :- " + dateFormat);

                // A payment type equal, ignoring case, to this literal gets the rupee symbol from
                // resources in the message; every other type gets a dollar sign.
                if (payType.toUpperCase().equals("Paytm".toUpperCase())) {
                    requestMessage = "Hey " + mApp.getUserName() + ", Can you reedim " + getString(R.string.ruppies_symbol) + " " + finalAmount + " amount as at " + date + " .\n\nDo you want to request for payment?";
                } else {
                    requestMessage = "Hey " + mApp.getUserName() + ", Can you reedim $ " + finalAmount + " amount as at " + date + " .\n\nDo you want to request for payment?";
                }

                new AlertDialog.Builder(getActivity()).setIcon(R.drawable.appicon).setTitle("Request Payment").setMessage(requestMessage).setCancelable(false).setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Commas are stripped before parsing, so a cached balance of "1,250"
                        // becomes 1250. The check compares against amount, not finalAmount: with
                        // balance 1250 and amount 1000 the request is sent, with amount 1500 a
                        // message is shown instead.
                        float userBalance = Integer.parseInt(mApp.getBalance().replace(",", ""));
                        float requestAmount = Integer.parseInt(amount.replace(",", ""));
                        if (userBalance >= requestAmount) {
                            submitPaymentRequest(mApp.getUserId(), payType, amount, finalAmount);
                        } else {
                            NetworkUtils.showMessage(getActivity(), "- Not enough money in your account!!!\n- Please complate your task and earn more.\n- Thanking You.");
                        }
                    }
                }).setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                    }
                }).show();
            }
        });

        return rootView;
    }

    /**
     * Looks up the header and list views and shows the balance cached in mApp until a request
     * returns a new one.
     */
    private void bindViews() {
        appBarLayout = (AppBarLayout) rootView.findViewById(R.id.app_bar);
        avatarImage = (CircleImageView) rootView.findViewById(R.id.imageView_avatar);
        toolbarTitle = (TextView) rootView.findViewById(R.id.toolbar_title);
        balanceText = (TextView) rootView.findViewById(R.id.tvMyBalance);
        balanceText.setText(mApp.getBalance());
        spacer = (Space) rootView.findViewById(R.id.space);
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
    }

    private void initAppBar() {
        // Captured before resizeAppBar and the listener run, so it is the full-size value that
        // applyCollapseProgress shrinks from.
        balanceTextSize = balanceText.getTextSize();

        resizeAppBar();

        registerAppBarListener();
    }

    /**
     * Sets the app bar height to width * 9 / 16 in integer pixels, e.g. 1080 px wide gives 9720 /
     * 16 = 607 px.
     */
    private void resizeAppBar() {
        appBarLayout.getLayoutParams().height = (NetworkUtils.getDisplayMetrics(getActivity()).widthPixels
                * 9) / 16;
        appBarLayout.requestLayout();
    }

    private void registerAppBarListener() {
        // onStateChanged does nothing; onCollapseProgress passes its offset on as the progress
        // fraction, which the math in applyCollapseProgress treats as 0 for expanded and 1 for
        // collapsed.
        offsetListener = new AppBarStateListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, AppBarState state) {
            }

            @Override
            public void onCollapseProgress(AppBarState state, float offset) {
                applyCollapseProgress(offset);
            }
        };

        appBarLayout.addOnOffsetChangedListener(offsetListener);
    }

    private void applyCollapseProgress(float percentage) {
        // Avatar side shrinks linearly from 80 dp at progress 0 to 32 dp at 1; at 0.5 it is 80 -
        // 24 = 56 dp.
        float widthHeight = NetworkUtils.dpToPx(80.0f - 48.0f * percentage, getActivity());
        float to = NetworkUtils
                .dpToPx(80.0f, getActivity());
        // The size lost is (to - widthHeight); half of it is taken off the x shift to keep the
        // shrinking image centred, and all of it off the y shift. At progress 1 that is 24 dp in x
        // and 48 dp in y.
        float offsetX = (avatarTarget[0] - avatarOrigin[0] - (to - widthHeight) / 2f) * percentage;
        float offsetY = (avatarTarget[1] - avatarOrigin[1] - (to - widthHeight)) * percentage;
        avatarImage.getLayoutParams().width = Math.round(widthHeight);
        avatarImage.getLayoutParams().height = Math.round(widthHeight);
        avatarImage.setTranslationX(offsetX);
        avatarImage.setTranslationY(offsetY);

        // apply the same for balance text view
        float textSize = balanceTextSize - (balanceTextSize - toolbarTitle.getTextSize()) * percentage;

        // A copy of the view's paint is measured so changing its size here does not touch the
        // paint balanceText draws with.
        Paint paint = new Paint(balanceText.getPaint());
        paint.setTextSize(textSize);
        final float widthWhenSmall = NetworkUtils.measureTextWidth(paint, balanceText.getText().toString());

        paint.setTextSize(balanceTextSize);
        final float widthWhenBig = NetworkUtils.measureTextWidth(paint, balanceText.getText().toString());

        // When the toolbar title is wider than the shrunk text, half of the width lost by
        // shrinking is taken off the x shift, keeping the text centred on its old midpoint.
        float balanceTextOffsetX = (balanceTarget[0] - balanceOrigin[0] -
                (toolbarTitle.getWidth() > widthWhenSmall ? (widthWhenBig - widthWhenSmall) / 2f : 0f))
                * percentage;
        float balanceTextOffsetY = (balanceTarget[1] - balanceOrigin[1]) * percentage;

        // Sizes from getTextSize are pixels, so the pixel unit keeps the value from being scaled
        // again.
        balanceText.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);

        balanceText.setTranslationX(balanceTextOffsetX);
        balanceText.setTranslationY(balanceTextOffsetY);
    }

    /**
     * Builds an interstitial whose listener shows it as soon as it loads; the other callbacks only
     * defer to the base class. Any exception is printed and ignored, so a failed ad never stops
     * the screen.
     */
    private void loadInterstitialAd() {
        try {
            com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
            final com.google.android.gms.ads.InterstitialAd interstitialAd = new com.google.android.gms.ads.InterstitialAd(getActivity());
            // Show the interstitial as soon as it is loaded
            interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdLoaded() {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);

                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();

                }
            });
            // set the ad unit ID
            interstitialAd.setAdUnitId(AppConstants.AdUnitIds.interstitialId);
            // A load is only started when an ad unit ID is set.
            if (!interstitialAd.getAdUnitId().equals("")) {
                interstitialAd.loadAd(adRequest);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the offer list asynchronously; Retrofit on Android delivers these callbacks on the
     * main thread, which is why they may touch views directly.
     */
    private void loadGiftVouchers()
    {
        apiService.getGiftVoucherList().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
            {
                // A reply that comes after the fragment has left its activity has no screen to show on.
                if (getActivity() == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    try
                    {
                        // The body stream is read once into a string; parsing it is the only use.
                        JSONObject jsonRESULTS = new JSONObject(response.body().string());

                        if (jsonRESULTS.getString("status").equals("success"))
                        {
                            JSONArray responseArray = jsonRESULTS.getJSONArray("content");
                            // Each entry appends to all five lists. A missing key throws
                            // JSONException, caught below: entries before it stay in the lists and
                            // showCoinList is not called.
                            for (int i = 0; i < responseArray.length(); i++)
                            {
                                JSONObject jsonObject = responseArray.getJSONObject(i);
                                names.add(jsonObject.getString("name"));
                                amounts.add(jsonObject.getString("amount"));
                                charges.add(jsonObject.getString("charge")); // charge
                                finalAmounts.add(jsonObject.getString("finalAmount")); //finalAmount
                                logos.add(jsonObject.getString("logo"));
                            }
                            try {
                                // Any exception while binding the spinners and grid is ignored,
                                // leaving the screen without offers.
                                showCoinList();
                            } catch (Exception e) {

                            }

                        } else if (jsonRESULTS.getString("status").equals("session_expired")) {
                            String errorMessage = jsonRESULTS.getString("message");
                            // The expired-session dialog is non-cancelable here.
                            sessionDialog = new NetworkUtils.SessionExpiredDialog(getActivity(), errorMessage);
                            sessionDialog.setCancelable(false);
                            ViewEffects.apply(sessionDialog);
                            sessionDialog.show();
                        } else {
                            String errorMessage = jsonRESULTS.getString("message");
                            NetworkUtils.showMessage(getActivity(), errorMessage);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A non-2xx reply is only logged; the user sees no message.
                    Logger.debug("msg", "Logni Resp FAIL ");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Logger.error("msg", "onFailure: ERROR > " + t.toString());
            }
        });
    }

    /**
     * Binds the five lists to the grid and the three spinners. The adapters keep the list
     * references, so the spinners and grid index the same data.
     */
    private void showCoinList()
    {
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),2));

        // FinalAmount
        final ArrayAdapter<String> finalAmountSpinnerAdapter = new ArrayAdapter<String>(
                getActivity(),android.R.layout.simple_spinner_dropdown_item,
                finalAmounts
        );

        finalAmountSpinner.setAdapter(finalAmountSpinnerAdapter);

        // PaymentType
        final ArrayAdapter<String> paymentTypeSpinnerAdapter = new ArrayAdapter<String>(
                getActivity(),android.R.layout.simple_spinner_dropdown_item,
                names
        );

        paymentTypeSpinner.setAdapter(paymentTypeSpinnerAdapter);

        final ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(
                getActivity(),android.R.layout.simple_spinner_dropdown_item,
                amounts
        );

        amountSpinner.setAdapter(spinnerAdapter);

        // Any amount choice moves the final-amount and payment-type spinners to the same position,
        // so all three always show one offer.
        amountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                finalAmountSpinner.setSelection(position);
                paymentTypeSpinner.setSelection(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        recyclerView.setAdapter(new PaymentOfferAdapter(getActivity(), names, amounts, charges, finalAmounts, logos, new ItemClickListener()
        {
            @Override
            public void onItemClick(View v, final int position)
            {
                ViewEffects.apply(v).setOffset(0.0F, 0.0F);
                Logger.debug("msg", "clicked position:" + names.get(position));

                // A grid tap reads the offer straight from the lists by position, without using
                // the spinners.
                final String payType = names.get(position);
                final String amount = amounts.get(position);
                final String finalAmount = finalAmounts.get(position);

                Logger.debug("msg","Pass Data Is :-"+payType+"\namount1 :- "
                        +amount+"\nUser Id :- "
                        + mApp.getUserId()+"\nfinalAmount1 :- "
                        +finalAmount);
                Date date1 = Calendar.getInstance().getTime();
                Logger.debug("msg", "date1 = " + date1);

                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
                String date = dateFormat.format(date1);
                Logger.debug("msg","dateFormat :- "+ dateFormat);

                // This message shows the cached coin balance. Unlike the button path, no balance
                // check is made before submitting.
                String requestMessage = "Hey " + mApp.getUserName() + ", you have " + mApp.getBalance() + " coins in your account as at " + date + " .\n\nDo you want to request for payment?";

                new AlertDialog.Builder(getActivity()).setIcon(R.drawable.appicon).setTitle("Request Coin").setMessage(requestMessage).setCancelable(false).setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        submitPaymentRequest(mApp.getUserId(), payType, amount, finalAmount);
                    }
                }).setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                    }
                }).show();
            }

        }));
    }


    /**
     * Posts the user ID and offer values. On a success status, the returned message and balance go
     * into AppConstants.TransferState, mApp, MainActivity's static balance view and this
     * fragment's balanceText.
     */
    private void submitPaymentRequest(String userId,String payType,String amount,String finalAmount) {
        apiService.saveDomesticRequest(userId, payType, amount, finalAmount).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsonRESULTS = new JSONObject(response.body().string());
                        if (jsonRESULTS.getString("status").equals("success")) {
                            // The server's new balance is stored in TransferState, in mApp, in
                            // MainActivity's static balance view and in this fragment's balanceText.
                            AppConstants.TransferState.message = jsonRESULTS.getString("message");
                            Logger.debug("msg", "saveDomesticRequest -  msg :- " + AppConstants.TransferState.message);
                            AppConstants.TransferState.balance = jsonRESULTS.getString("balance");
                            Logger.debug("msg", "saveDomesticRequest -  balance :- " + AppConstants.TransferState.balance);

                            mApp.setBalance(AppConstants.TransferState.balance);
                            MainActivity.balanceText.setText(AppConstants.TransferState.balance);
                            balanceText.setText(AppConstants.TransferState.balance);

                            Logger.debug("msg", "balanceTransferRequestResp() - BalanceTransferRequest balance :- " + AppConstants.TransferState.balance);
                            // The balance is kept even when the fragment has left its activity;
                            // then no message can be shown.
                            if (getActivity() != null) {
                                NetworkUtils.showMessage(getActivity(),AppConstants.TransferState.message);
                            }

                        } else if (getActivity() == null) {
                            // The fragment has left its activity: no screen is left for a message.
                        } else if (jsonRESULTS.getString("status").equals("session_expired")) {
                            String errorMessage = jsonRESULTS.getString("message");
                            sessionDialog = new NetworkUtils.SessionExpiredDialog(getActivity(), errorMessage);
                            // Unlike the one shown when offers load, this expired-session dialog
                            // can be dismissed.
                            sessionDialog.setCancelable(true);
                            ViewEffects.apply(sessionDialog);
                            sessionDialog.show();
                        } else {
                            String errorMessage = jsonRESULTS.getString("message");
                            Logger.debug("msg", "fail - error_message :- " + jsonRESULTS.getString("message"));
                            NetworkUtils.showMessage(getActivity(),errorMessage);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A non-2xx reply is only logged.
                    Logger.debug("msg", "balanceRequestResp() Resp FAIL ");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Logger.error("msg", "onFailure: ERROR > " + t.toString());
            }
        });
    }
}
