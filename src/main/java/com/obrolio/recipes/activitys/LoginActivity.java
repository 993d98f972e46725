/*
 * Drives one screen that switches between a login form and a sign-up form and sends one request
 * per submit through the shared API service. onCreate binds the views and wires the submit button
 * to submit and the switch text to setSignupMode. signupMode is the only state that both of those
 * read. submit validates the typed fields, checks connectivity, builds either loginRequest or
 * signupRequest and enqueues it. The callback parses the JSON body: a "success" status copies six
 * user fields into mApp, sets the logged-in flag and starts the splash screen, while any other
 * status toasts the server's message and HTTP errors or transport failures are only logged.
 */
package com.obrolio.recipes.activitys;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obrolio.recipes.R;
import com.obrolio.recipes.api.ApiClient;
import com.obrolio.recipes.api.BaseApiService;
import com.obrolio.recipes.utils.Logger;
import com.obrolio.recipes.utils.NetworkUtils;
import com.obrolio.recipes.utils.mApp;

import okhttp3.ResponseBody;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Log in with mobile number and password, or sign up with name, mobile, password and an optional
 * referral code. On success the user is stored and the splash fetches the menu.
 */
public class LoginActivity extends AppCompatActivity {
    private EditText nameInput, mobileInput, passwordInput, referralInput;
    private TextView titleText, switchText;
    private Button submitButton;
    /**
     * Starts false, so until the switch text is tapped submit skips the name check and sends
     * loginRequest.
     */
    private boolean signupMode;
    BaseApiService apiService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        apiService = ApiClient.getApiService();

        titleText = (TextView) findViewById(R.id.tvLoginTitle);
        nameInput = (EditText) findViewById(R.id.etName);
        mobileInput = (EditText) findViewById(R.id.etMobile);
        passwordInput = (EditText) findViewById(R.id.etPassword);
        referralInput = (EditText) findViewById(R.id.etReferralCode);
        submitButton = (Button) findViewById(R.id.btnSubmit);
        switchText = (TextView) findViewById(R.id.tvSwitchMode);

        submitButton.setOnClickListener(v -> submit());
        // Passing the negation makes each tap alternate: login, sign-up, login, and so on.
        switchText.setOnClickListener(v -> setSignupMode(!signupMode));
    }

    /**
     * Changes only visibility and labels; text typed into the name or referral field stays, and in
     * login mode submit reads the name but never uses it.
     */
    private void setSignupMode(boolean signup) {
        signupMode = signup;
        nameInput.setVisibility(signup ? View.VISIBLE : View.GONE);
        referralInput.setVisibility(signup ? View.VISIBLE : View.GONE);
        titleText.setText(signup ? "Sign Up" : "Login");
        submitButton.setText(signup ? "Sign Up" : "Login");
        switchText.setText(signup ? "Already registered? Login" : "New user? Sign Up");
    }

    private void submit() {
        // Name and mobile are trimmed, so "  98  " is sent as "98", but the password is sent
        // exactly as typed, spaces included.
        String name = nameInput.getText().toString().trim();
        String mobile = mobileInput.getText().toString().trim();
        String password = passwordInput.getText().toString();
        // The checks run in order and return at the first miss, so only one message shows even
        // when several fields are empty; the name is required only while signing up.
        if (signupMode && name.isEmpty()) {
            showMessage("Please enter your name");
            return;
        }
        if (mobile.isEmpty()) {
            showMessage("Please enter your mobile number");
            return;
        }
        if (password.isEmpty()) {
            showMessage("Please enter your password");
            return;
        }
        // Connectivity is tested after the field checks, so an offline user with an empty field
        // sees the field message, not the no-connection dialog.
        if (!NetworkUtils.isConnected(this)) {
            NetworkUtils.showNoConnection(this);
            return;
        }
        // The device's ANDROID_ID goes with both requests.
        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        Call<ResponseBody> call;
        if (signupMode) {
            // The referral code may be empty, the version code is "" when the package lookup
            // fails, and getIpAddress gives "" when there is no Wi-Fi address.
            call = apiService.signupRequest(mobile, name, password, referralInput.getText().toString().trim(),
                    deviceId, NetworkUtils.getVersionCode(getApplicationContext()), getIpAddress());
        } else {
            call = apiService.loginRequest(mobile, password, deviceId);
        }
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Only a 2xx reply is parsed; any other code just logs a line and the user sees
                // nothing.
                if (response.isSuccessful()) {
                    try {
                        // string() reads the whole body at once and can throw IOException, caught
                        // below.
                        JSONObject json = new JSONObject(response.body().string());
                        // Every getString here throws JSONException when its key is missing, so a
                        // success reply must carry all six fields; values stored before a missing
                        // one stay stored.
                        if (json.getString("status").equals("success")) {
                            mApp.setUserId(json.getString("user_id"));
                            mApp.setUserName(json.getString("username"));
                            mApp.setUserMobile(json.getString("mobile_no"));
                            mApp.setUserToken(json.getString("token"));
                            mApp.setReferralCode(json.getString("referral_code"));
                            mApp.setBalance(json.getString("balance"));
                            // The flag is set after the six fields, so on this path isLoggedIn
                            // turns true only once they are all written.
                            mApp.setLoggedIn(true);
                            // finish() removes the login screen, so Back from the splash does not
                            // return to it.
                            startActivity(new Intent(LoginActivity.this, SplashScreenActivity.class)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            finish();
                        } else {
                            // Any status other than "success" shows the server's "message", which
                            // must itself be present or the JSONException path is taken.
                            showMessage(json.getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    Logger.d("msg", "Login Resp FAIL ");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Logger.e("msg", "onFailure: ERROR > " + t.toString());
            }
        });
    }

    /**
     * Returns the Wi-Fi IPv4 address in dotted form; a missing Wi-Fi service, missing connection
     * info or an address of 0 (no Wi-Fi address) all give "".
     */
    private String getIpAddress() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        if (info == null || info.getIpAddress() == 0) {
            return "";
        }
        return Formatter.formatIpAddress(info.getIpAddress());
    }

    private void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
}
