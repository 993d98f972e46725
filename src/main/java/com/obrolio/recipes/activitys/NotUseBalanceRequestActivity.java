/*
 * Shows the user's point balance, turns an entered number of points into rupees less a percentage
 * charge, and submits a transfer of those points to the user's stored mobile number. onCreate
 * loads ads when online, fills the balance and number from mApp, and calls loadBalance. The reply
 * to loadBalance fills the static AppConstants.SettingsConfig fields, including the charge
 * percentage. The text watcher reads that charge on each edit and keeps chargeAmount and
 * finalAmount up to date. Once the submit handler has checked the minimum and the balance,
 * requestBalanceTransfer sends those two values as they stand; a successful transfer writes the
 * new balance back to mApp and the label.
 */
package com.obrolio.recipes.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrolio.recipes.R;
import com.obrolio.recipes.api.ApiClient;
import com.obrolio.recipes.api.BaseApiService;
import com.obrolio.recipes.utils.AppConstants;
import com.obrolio.recipes.utils.Logger;
import com.obrolio.recipes.utils.NetworkUtils;
import com.obrolio.recipes.utils.mApp;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import ui.effects.ViewEffects;

import okhttp3.ResponseBody;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotUseBalanceRequestActivity extends AppCompatActivity{
	BaseApiService apiService;
	/**
	 * Rupee amounts from the last edit the text watcher handled while online. They start at 0, and
	 * requestBalanceTransfer sends them without recomputing.
	 */
	double chargeAmount,finalAmount;
	private EditText paisaInput,mobileNumberInput;
	private TextView balanceText,transferChargeText,rupeeToPaisaText,paisaToRupeeText,finalChargeText,finalAmountText;
	/**
	 * Set by either network callback when the server replies session_expired. A later expired
	 * reply replaces the earlier dialog.
	 */
	private NetworkUtils.SessionExpiredDialog sessionDialog;
	private Button submitButton;
	/**
	 * Displayed balance text, which may contain thousands separators. The submit handler strips
	 * the commas before parsing it as an int, so "1,250" becomes 1250.
	 */
	String balance="";

	@Override
	protected void onCreate(Bundle savedInstantState) {
		super.onCreate(savedInstantState);
		setContentView(R.layout.activity_balance_request);

		// Ads are requested only when a connection is present. Offline, the banner container stays
		// empty and no interstitial is loaded.
		if (NetworkUtils.isConnected(NotUseBalanceRequestActivity.this)) {
			loadInterstitialAd();
			/*Add AdMob Banner*/
			RelativeLayout adViewContainer = (RelativeLayout) findViewById(R.id.adView_View);
			AdView adView = new AdView(getApplicationContext());
			adView.setAdSize(AdSize.c);
			adView.setAdUnitId(AppConstants.AdUnitIds.bannerId);
			AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
			// Registers one device id as a test device for this banner request only; the
			// interstitial request in loadInterstitialAd does not add it.
			adRequestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
			AdRequest adRequest = adRequestBuilder.build();
			adView.loadAd(adRequest);
			adViewContainer.addView(adView);
		}

		// Shared by loadBalance and requestBalanceTransfer, so it must be set before loadBalance
		// is called below.
		apiService = ApiClient.getApiService();

		balanceText=(TextView) findViewById(R.id.tvBalance);
		mobileNumberInput   =   (EditText)   findViewById(R.id.etPaytmMobileNumber);
		paisaInput   =   (EditText)   findViewById(R.id.etPaytmPaisa);

		// The first balance shown is the one stored in mApp. loadBalance does not change it; only
		// a successful transfer does.
		balanceText.setText(mApp.getBalance());
		// The balance is read back from the label after trimming, and this string is reused for
		// the limit check.
		balance = this.balanceText.getText().toString().trim();

		mobileNumberInput.setText(mApp.getMobileNumber());
		// The transfer always sends mApp.getMobileNumber(), so the field is display-only.
		mobileNumberInput.setEnabled(false);

		transferChargeText=(TextView) findViewById(R.id.tvTransferCharge);
		rupeeToPaisaText=(TextView) findViewById(R.id.tvRupeeToPaisa);
		paisaToRupeeText=(TextView) findViewById(R.id.tvPaisaToRupee);
		finalChargeText=(TextView) findViewById(R.id.tvFinalCharge);
		finalAmountText=(TextView) findViewById(R.id.tvFinalAmount);
		submitButton=(Button) findViewById(R.id.btnSubmitPaisa);

		// Without a connection the settings are not fetched, so the charge and rate labels keep
		// their layout text and the watcher uses whatever charge SettingsConfig already holds.
		if (NetworkUtils.isConnected(NotUseBalanceRequestActivity.this)) {
			loadBalance();
		} else {
			NetworkUtils.showNoConnection(NotUseBalanceRequestActivity.this);
		}

		// Recomputes the preview on every edit, but only while online. Offline edits leave the
		// labels and the stored amounts as they were after the previous online edit.
		paisaInput.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {}
			public void  beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void  onTextChanged(CharSequence s, int start, int before, int count) {
				if (NetworkUtils.isConnected(NotUseBalanceRequestActivity.this)) {
					String paisa	=	s.toString();
					if (s.length() != 0) {
						// 100 points make one rupee; the charge is a percentage of the rupee amount
						float chargePercent	=	Float.parseFloat(AppConstants.SettingsConfig.charge)/100;
						// Example: charge "2" and input "1000" give chargePercent 0.02 and
						// 1000/100 = 10 rupees, so chargeAmount is about 0.2 and finalAmount about
						// 9.8. The float results are widened into the double fields.
						chargeAmount  =  chargePercent*(Float.parseFloat(paisa)/100);
						finalAmount  =  Float.parseFloat(paisa)/100-chargeAmount;
						paisaToRupeeText.setText(paisa + " Points" + " = " + Float.parseFloat(paisa)/100 + " Rupee"  );
						// Float.parseFloat(""+chargeAmount) narrows the widened double back to
						// float, so the label shows the short float digits rather than the longer
						// double expansion of the same value.
						finalChargeText.setText(Html.fromHtml("Final charges are " + "<b>" + "<font color=\""+"#ef7474"+"\">" + " " + Float.parseFloat(""+chargeAmount) + " Rupee" + "</font>"+ "</b>" ));
						finalAmountText.setText(Html.fromHtml("Final Amount are " + "<b>" + "<font color=\"#81c639\">" + " " + Float.parseFloat(""+finalAmount) + " Rupee" + "</font>"+ "</b>" ));
					} else {
						// Empty input resets the labels to the 100-points-to-1-rupee hint with
						// zero charge and amount. chargeAmount and finalAmount keep their previous
						// values.
						paisaToRupeeText.setText(100 + " Points" + " = " + 1 + " Rupee");
						finalChargeText.setText(  Html.fromHtml("Final charges are " + "<b>" + "<font color=\"#FF0000\">" + " " + 0 + " </font>"+ "</b>" + " Rupee" ) );
						finalAmountText.setText(Html.fromHtml("Final Amount are " + "<b>" + "<font color=\"#81c639\">" + " " + 0 + " </font>"+ "</b>" + " Rupee" ) );
					}
				}
			}
		});

		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The empty check must come before the parse calls below, which would throw on
				// an empty string. The points are parsed as a float, so a number too long for an
				// int is refused by the balance check instead of throwing.
				if (paisaInput.getText().toString().trim().equals("")) {
					NetworkUtils.showMessage(NotUseBalanceRequestActivity.this, "Please enter Paytm paisa!!!");

				} else if (paisaInput.getText().toString().trim().length() == 0) {
					paisaToRupeeText.setText(100 + " Points" + " = " + 1 + " Rupee");
					finalChargeText.setText(  Html.fromHtml("Final charges are " + "<b>" + "<font color=\"#FF0000\">" + " " + 0 + " </font>"+ "</b>" + " Rupee" ) );
					finalAmountText.setText(Html.fromHtml("Final Amount are " + "<b>" + "<font color=\"#81c639\">" + " " + 0 + " </font>"+ "</b>" + " Rupee" ) );

				} else if(Float.parseFloat(paisaInput.getText().toString().trim())<500){
					NetworkUtils.showMessage(NotUseBalanceRequestActivity.this, "Minimum Transfer Points is 500");

				}  else if(Integer.parseInt(balance.replace(",", ""))<Float.parseFloat(paisaInput.getText().toString().trim())) {
					NetworkUtils.showMessage(NotUseBalanceRequestActivity.this, "You available Balance is " + balance);

				}else {
					// Reached only when the input is non-empty, at least 500 and within the
					// balance. The connection is checked last, so validation messages still appear
					// offline.
					try {
						if (NetworkUtils.isConnected(NotUseBalanceRequestActivity.this)) {
							requestBalanceTransfer();
						} else {
							NetworkUtils.showNoConnection(NotUseBalanceRequestActivity.this);
						}
					} catch (Exception e) {
						NetworkUtils.showMessage(NotUseBalanceRequestActivity.this,"Problem Occured !!");
					}
				}
			}
		});
	}


	private void loadBalance() {
		// Fetches the transfer settings for the user's token with an asynchronous call.
		// SettingsConfig and the labels change only when the reply arrives, after onCreate has
		// returned.
		apiService.balanceRequest(mApp.getUserToken()).enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				if (response.isSuccessful()) {
					try {
						// body().string() reads the whole reply once. The status field then
						// selects one of three branches: success, session_expired, or any other
						// value, whose message is shown.
						JSONObject jsonObject = new JSONObject(response.body().string());
						if (jsonObject.getString("status").equals("success")) {
							// Keep the transfer settings sent by the server
							AppConstants.SettingsConfig.message		= 				jsonObject.getString("message");
							AppConstants.SettingsConfig.name 		= 				jsonObject.getString("name");

							// Each getString throws JSONException if its key is absent. That skips
							// the remaining fields and the label updates, and the catch below only
							// prints it.
							AppConstants.SettingsConfig.point 		= 				jsonObject.getString("point");

							AppConstants.SettingsConfig.rate			= 			jsonObject.getString("rate");
							AppConstants.SettingsConfig.currency 			= 		jsonObject.getString("currency");
							// charge is the percentage string that the text watcher parses and
							// that requestBalanceTransfer sends unchanged along with chargeType.
							AppConstants.SettingsConfig.charge 				= 		jsonObject.getString("charge");
							AppConstants.SettingsConfig.chargeType 			= 		jsonObject.getString("charge_type");

							AppConstants.SettingsConfig.minimumPointSelf 	= 		jsonObject.getString("minimum_point_self");
							AppConstants.SettingsConfig.maximumPointSelf 	= 		jsonObject.getString("maximum_point_self");

							AppConstants.SettingsConfig.minimumPointReferral = 		jsonObject.getString("minimum_point_referral");
							AppConstants.SettingsConfig.maximumPointReferral = 		jsonObject.getString("maximum_point_referral");

							AppConstants.SettingsConfig.minimumPoint 		= 		jsonObject.getString("minimum_point");
							AppConstants.SettingsConfig.maximumPoint	 	= 		jsonObject.getString("maximum_point");

							AppConstants.SettingsConfig.selfCoin			= 		jsonObject.getString("self_coin");
							AppConstants.SettingsConfig.referralCoin 		= 		jsonObject.getString("referral_coin");

							AppConstants.SettingsConfig.paytmNumber		= 				jsonObject.getString("paytmNumber");
							AppConstants.SettingsConfig.paytmMessage	= 				jsonObject.getString("paytmMessage");

							AppConstants.SettingsConfig.mobileStatus	= 				jsonObject.getString("mobile_status");
							AppConstants.SettingsConfig.barcodeStatus	= 				jsonObject.getString("barcode_status");

							AppConstants.SettingsConfig.isGmail			= 				jsonObject.getString("isGmail");
							AppConstants.SettingsConfig.isWhatsApp		= 				jsonObject.getString("isWhatsApp");

							AppConstants.SettingsConfig.isBarcode		= 				jsonObject.getString("isBarcode");
							AppConstants.SettingsConfig.isSelfReferral	= 				jsonObject.getString("isSelfReferral");

							Logger.debug("msg","balanceRequestResp() - balanceRequest_point :- " + AppConstants.SettingsConfig.point);

							transferChargeText.setText("Transaction Charge are " + AppConstants.SettingsConfig.charge + " %" );
							// The labels are set only on success. For example, rate "1" and point
							// "100" read "1 Rupee = 100 Points".
							rupeeToPaisaText.setText(AppConstants.SettingsConfig.rate + " Rupee" + " = " + AppConstants.SettingsConfig.point + " Points");

						} else if (jsonObject.getString("status").equals("session_expired")) {
							String message = jsonObject.getString("message");
							sessionDialog = new NetworkUtils.SessionExpiredDialog(NotUseBalanceRequestActivity.this, message);
							// Non-cancelable, so the back button cannot dismiss the
							// expired-session dialog.
							sessionDialog.setCancelable(false);
							ViewEffects.apply(sessionDialog);
							sessionDialog.show();
						} else {
							String message = jsonObject.getString("message");
							NetworkUtils.showMessage(NotUseBalanceRequestActivity.this, message);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					// Replies with a non-2xx status are only logged.
					Logger.debug("msg", "balanceRequestResp() Resp FAIL ");
				}
			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				// Network failures are only logged, and the labels keep whatever text they already
				// had.
				Logger.error("msg","onFailure: ERROR > " + t.toString());
			}
		});
	}


	/**
	 * Sends the transfer request; the points are the trimmed input text, and the amount and the
	 * charge are whatever the text watcher last computed.
	 */
	private void requestBalanceTransfer() {
		// The arguments go in order: token, method string, the number from mApp rather than the
		// field text, final rupee amount, currency label, points, charge amount, charge percent
		// and charge type. finalAmount is cast to float so its text uses float digits, while
		// chargeAmount is sent in its double form.
		apiService.balanceTransferRequest(mApp.getUserToken(),
				"paytm",
				mApp.getMobileNumber(),
				""+(float) finalAmount,
				"Rupee",
				paisaInput.getText().toString().trim(),
				""+chargeAmount,
				AppConstants.SettingsConfig.charge,
				AppConstants.SettingsConfig.chargeType
		).enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				if (response.isSuccessful()) {
					try {
						JSONObject jsonObject = new JSONObject(response.body().string());

						if (jsonObject.getString("status").equals("success")) {
							// On success, the reply's message and balance go into the static
							// TransferState fields before the screen is updated.
							AppConstants.TransferState.message 	= 		jsonObject.getString("message");
							AppConstants.TransferState.balance 	= 		jsonObject.getString("balance");

							// The server's post-transfer balance replaces the stored one, is
							// shown in the label and is read back for the next limit check.
							mApp.setBalance(AppConstants.TransferState.balance);

							balanceText.setText(mApp.getBalance());
							balance = balanceText.getText().toString().trim();

							Logger.debug("msg","balanceTransferRequestResp() - BalanceTransferRequest balance :- " + AppConstants.TransferState.balance);

							NetworkUtils.showMessage(NotUseBalanceRequestActivity.this, AppConstants.TransferState.message);

						} else if (jsonObject.getString("status").equals("session_expired")) {
							String message = jsonObject.getString("message");
							sessionDialog = new NetworkUtils.SessionExpiredDialog(NotUseBalanceRequestActivity.this, message);
							sessionDialog.setCancelable(false);
							ViewEffects.apply(sessionDialog);
							sessionDialog.show();
						} else {
							String message = jsonObject.getString("message");
							NetworkUtils.showMessage(NotUseBalanceRequestActivity.this, message);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					// Non-2xx replies are only logged, under the same text that loadBalance uses.
					Logger.debug("msg", "balanceRequestResp() Resp FAIL ");
				}
			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				Logger.error("msg","onFailure: ERROR > " + t.toString());
			}
		});
	}

    /**
     * Requests a full-screen ad that shows itself from onAdLoaded. Any exception during setup is
     * printed, so the screen still works without the ad.
     */
    private void loadInterstitialAd() {
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            final InterstitialAd interstitialAd = new InterstitialAd(NotUseBalanceRequestActivity.this);
            interstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					// Show the interstitial as soon as it has loaded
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
				public void onAdFailedToLoad(int i) {
					super.onAdFailedToLoad(i);
				}

				@Override
				public void onAdLeftApplication() {
					super.onAdLeftApplication();
				}
			});
            interstitialAd.setAdUnitId(AppConstants.AdUnitIds.interstitialId);
            // No load is requested when the interstitial unit id is empty.
            if (!interstitialAd.getAdUnitId().equals("")) {
                interstitialAd.loadAd(adRequest);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // CLEAR_TOP removes any activities above an existing MainActivity in its task. After that,
        // this screen finishes with the slide animation.
        Intent mainActivityIntent =   new Intent(NotUseBalanceRequestActivity.this, MainActivity.class);
        mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mainActivityIntent);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        finish();
    }
}
