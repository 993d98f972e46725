/*
 * Fetches a share message for the user and offers a play button that opens YoutubeWebviewActivity.
 * When online, onCreate sends requestYoutubeShare, which stores a success reply's message in the
 * static shareMessage, and adds a banner ad. The play button checks connectivity again at click
 * time and shows a toast instead of navigating when offline.
 */
package com.obrolio.recipes.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.obrolio.recipes.R;
import com.obrolio.recipes.api.ApiClient;
import com.obrolio.recipes.api.BaseApiService;
import com.obrolio.recipes.utils.AppConstants;
import com.obrolio.recipes.utils.Logger;
import com.obrolio.recipes.utils.NetworkUtils;
import com.obrolio.recipes.utils.mApp;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import okhttp3.ResponseBody;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import ui.effects.ViewEffects;
import com.custom.toast.widget.CustomToast;

public class YoutubeActivity extends AppCompatActivity {
	private AdView adView;
	private ImageView playButton;
	private BaseApiService apiService;
	/**
	 * Being static, the value outlives this activity. It stays null until a success reply arrives,
	 * and each later success overwrites it.
	 */
	public static String shareMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_youtube);

		// Retrofit Call...
		apiService = ApiClient.getApiService();

		// When offline, no request is sent, so shareMessage keeps whatever value it already had.
		if (NetworkUtils.isConnected(this)) {
			requestYoutubeShare();
		} else {
			NetworkUtils.showNoConnection(this);
		}

		// Add Mobile ADS..
		if (NetworkUtils.isConnected(this)) {
			// The test device id comes from a string resource rather than being written into the
			// code.
			AdRequest adRequest = new AdRequest.Builder()
			.addTestDevice(getResources().getString(R.string.devise_test_idd))
			.build();
			adView = new AdView(this);
			adView.setAdSize(AdSize.f);
			adView.setAdUnitId(AppConstants.AdUnitIds.bannerId);
			RelativeLayout rel_impression_add1 = (RelativeLayout) findViewById(R.id.rel_impression_add1);
			rel_impression_add1.addView(adView);
			adView.loadAd(adRequest);
		}

		playButton = (ImageView) findViewById(R.id.ivYoutubePlay);


		ViewEffects.apply(playButton)
				.setOffset(1.0f, 1.0f);

		// Connectivity is checked on each click, not only at creation.
		playButton.setOnClickListener((view) -> {

			if (NetworkUtils.isConnected(this)) {
				// NEW_TASK with CLEAR_TOP brings back a running YoutubeWebviewActivity and closes
				// any activities above it.
				startActivity(new Intent(this, YoutubeWebviewActivity.class).addFlags(
						Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP));
				overridePendingTransition(R.anim.slide_in,
						R.anim.slide_out);
			} else {
				Toast.makeText(this,"Please connect with internet...",Toast.LENGTH_SHORT).show();
			}
		});

	}

	private void requestYoutubeShare() {
		apiService.shareYoutube(mApp.getUserId()).enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				if (response.isSuccessful()) {
					try {
						JSONObject jsonObject = new JSONObject(response.body().string());
						// Only status "success" stores the message. Any other status shows the
						// server's message in an 8000 ms error toast, built on the application
						// context.
						if (jsonObject.getString("status").equals("success")) {
							shareMessage = jsonObject.getString("message");
							Logger.d("msg", "shareYoutube()  YoutubeSubscribe MSG :- " + shareMessage);
						} else {
							String message = jsonObject.getString("message");
							CustomToast.makeText(getApplicationContext(), message, 8000, CustomToast.ERROR, false)
									.show();
						}
					} catch (JSONException e) {
						// Parse and read errors are only printed, so shareMessage is left
						// unchanged.
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					// A non-2xx HTTP reply is only logged.
					Logger.d("msg", "shareRequest Resp FAIL ");
				}
			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				// Network failures are only logged; the user sees nothing.
				Logger.e("msg", "onFailure: ERROR > " + t.toString());
			}
		});
	}
}
