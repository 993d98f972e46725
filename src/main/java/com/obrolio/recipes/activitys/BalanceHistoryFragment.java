/*
 * Shows the user's transfer history and current balance. onCreateView inflates the layout and adds
 * a banner ad when online. It then either sends the history request or, when offline, shows the
 * balance stored in mApp. loadBalanceHistory sends the user id through the Retrofit service; on a
 * "success" reply it writes the balance and appends each entry to historyItems, the list the
 * adapter was built on. Tapping a row sends that item's fields to TransferchatActivity. The
 * request is queued before the list and adapter exist; Retrofit on Android runs the callback on
 * the main thread, so it arrives only after onCreateView has returned.
 */
package com.obrolio.recipes.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obrolio.recipes.R;
import com.obrolio.recipes.adapters.TransferHistoryAdapter;
import com.obrolio.recipes.api.ApiClient;
import com.obrolio.recipes.api.BaseApiService;
import com.obrolio.recipes.model.BalanceHistoryItem;
import com.obrolio.recipes.utils.AppConstants;
import com.obrolio.recipes.utils.Logger;
import com.obrolio.recipes.utils.NetworkUtils;
import com.obrolio.recipes.utils.RecyclerItemClickListener;
import com.obrolio.recipes.utils.mApp;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import okhttp3.ResponseBody;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import ui.effects.ViewEffects;

public class BalanceHistoryFragment extends Fragment {

	private View rootView;
	private RecyclerView recyclerView;

    /**
     * The adapter holds this same list, so it must stay one instance once the adapter is created.
     * The response callback appends to it and row clicks read from it by position.
     */
    ArrayList<BalanceHistoryItem> historyItems = null;

	private TransferHistoryAdapter historyAdapter;
	private TextView balanceText;

	/**
	 * Kept in a field so the dialog built inside the response callback stays referenced by the
	 * fragment.
	 */
	private NetworkUtils.SessionExpiredDialog sessionDialog;
	BaseApiService apiService;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflate the layout for this fragment

		rootView = inflater.inflate(R.layout.activity_balance_history, container, false);

		// For Retrofit Call...
		apiService = ApiClient.getApiService();

		// For current Balance...
		balanceText = (TextView) rootView.findViewById(R.id.tvBalance);

		// Add Banner adds...
		if (NetworkUtils.isConnected(getActivity())) {
			// The banner is built only when a connection is present; otherwise the container stays
			// empty.
			RelativeLayout relAddView = (RelativeLayout) rootView.findViewById(R.id.adView_View);
			AdView bannerView = new AdView(getActivity());
			bannerView.setAdSize(AdSize.a);
			bannerView.setAdUnitId(AppConstants.AdUnitIds.bannerId);
			AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
			// Marks one fixed device id as a test device, so ad requests from that device get test
			// ads.
			adRequestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
			AdRequest adRequest = adRequestBuilder.build();
			bannerView.loadAd(adRequest);
			relAddView.addView(bannerView);
		}

		// Connectivity is checked a second time here. Offline, no request is made, so the list
		// stays empty and only the balance cached in mApp is shown.
		if (NetworkUtils.isConnected(getActivity())) {
			// Call for Balance History..
			loadBalanceHistory();
		} else {
			NetworkUtils.showNoConnection(getActivity());
			balanceText.setText(mApp.getBalance());
		}

		recyclerView = (RecyclerView) rootView.findViewById(R.id.cardList);
		recyclerView.setHasFixedSize(true);
		recyclerView.setItemAnimator(new DefaultItemAnimator());

		DividerItemDecoration decoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
		recyclerView.addItemDecoration(decoration);

		RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(layoutManager);
		// The list and adapter are created after the request is queued; the callback only runs
		// later on the main thread, so it finds them in place.
		historyItems = new ArrayList<>();
		historyAdapter = new TransferHistoryAdapter(getActivity(), historyItems);
		recyclerView.setAdapter(historyAdapter);
		recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
					@Override
					public void onItemClick(View view, int position) {

						ViewEffects.apply(view)
								.setOffset(0f, 0f);

						BalanceHistoryItem item = historyItems.get(position);
						Intent intent = new Intent(getActivity(), TransferchatActivity.class);
						intent.putExtra("transaction_id", item.getTransactionId());
						// The check ignores case by uppercasing both sides. Paytm amounts pass
						// through bare; every other payment name gets a dollar prefix, so "10"
						// becomes "$10".
						if (item.getPaymentName().toUpperCase().equals("Paytm".toUpperCase())) {
							intent.putExtra("amount", item.getAmount());
						} else {
							intent.putExtra("amount", "$" + item.getAmount());
						}
						intent.putExtra("account_id", item.getAccountId());
						intent.putExtra("request_date", item.getRequestDate());
						// Any status that, trimmed and ignoring case, is not "pending" gets the
						// received-balance answer. The status itself is passed in both branches,
						// because TransferchatActivity picks its footer from it.
						if (!item.getStatus().toUpperCase().trim().equals("Pending".toUpperCase())) {
							intent.putExtra("status", item.getStatus());
							intent.putExtra("answer", "Check Your Paytm.. You have receaved balance");
						} else {
							intent.putExtra("status", item.getStatus());
							intent.putExtra("answer", "We are working on your request. Please be patient we will be right there soon");
						}
						startActivity(intent);
					}

					@Override
					public void onLongItemClick(View view, int position) {

					}
				})
		);

		return rootView;
	}

	private void loadBalanceHistory() {
		// The user id from mApp is the only request parameter; the reply is read as raw JSON
		// rather than through a mapped model.
		apiService.balanceHistory(mApp.getUserId()).enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				// A reply that comes after the fragment has left its activity has no screen to show on.
				if (getActivity() == null) {
					return;
				}
				if (response.isSuccessful()) {
					try {
						// body().string() reads the whole body at once. Parse or read errors are
						// caught below and only printed, so nothing on screen changes.
						JSONObject jsonObject = new JSONObject(response.body().string());
						if (jsonObject.getString("status").equals("success")) {
							String balance = jsonObject.getString("balance");
							balanceText.setText(balance);
							JSONArray content = jsonObject.getJSONArray("content");
							// Each entry must carry all 14 keys read below. A missing key throws
							// JSONException and stops the loop; entries added before it stay in
							// the list, but the adapter is not notified.
							for (int i = 0; i < content.length(); i++) {
								JSONObject historyData = content.getJSONObject(i);
								BalanceHistoryItem balanceHistoryItem = new BalanceHistoryItem();
								balanceHistoryItem.setName(historyData.getString("name"));
								balanceHistoryItem.setTransactionId(historyData.getString("transaction_id"));
								balanceHistoryItem.setAccountId(historyData.getString("account_id"));
								balanceHistoryItem.setPoint(historyData.getString("point"));
								balanceHistoryItem.setAmount(historyData.getString("amount"));
								balanceHistoryItem.setCurrency(historyData.getString("currency"));
								balanceHistoryItem.setChargeAmount(historyData.getString("charge_amount"));
								balanceHistoryItem.setCharge(historyData.getString("charge"));
								balanceHistoryItem.setChargeType(historyData.getString("charge_type"));
								balanceHistoryItem.setActivePercentage(historyData.getString("active_percentage"));
								balanceHistoryItem.setFinalAmount(historyData.getString("final_amount"));
								balanceHistoryItem.setStatus(historyData.getString("status"));
								balanceHistoryItem.setRequestDate(historyData.getString("request_date"));
								balanceHistoryItem.setReason(historyData.getString("reason"));
								Logger.d("msg", "Balance History :- " + balanceHistoryItem.toString());
								// Items are appended, never cleared, so the list holds just this
								// reply only because it is freshly created in onCreateView.
								historyItems.add(balanceHistoryItem);

							}
							historyAdapter.notifyDataSetChanged();
						} else {
							// A "session_expired" status opens a dialog that cannot be cancelled,
							// showing the server's message. Any other non-success status is shown
							// as a short toast.
							if (jsonObject.getString("status").equals("session_expired")) {
								String message = jsonObject.getString("message");
								sessionDialog = new NetworkUtils.SessionExpiredDialog(getActivity(), message);
								sessionDialog.setCancelable(false);
								ViewEffects.apply(sessionDialog);
								sessionDialog.show();
							} else {
								String message = jsonObject.getString("message");
								Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					// A non-2xx HTTP reply is only logged; the screen keeps its empty list and
					// whatever balance text it had.
					Logger.d("msg", "Logni Resp FAIL ");
				}
			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				// Network or conversion failures are only logged; nothing is shown to the user.
				Logger.e("msg", "onFailure: ERROR > " + t.toString());
			}
		});
	}
}
