/*
 * Stores the signed-in user's details, the Lifafa texts, policy text and task counters in one
 * private SharedPreferences file named "user", through static getters and setters. The nested App
 * saves itself into instance in onCreate, and every accessor reaches the file through prefs(), so
 * no accessor may run before the Application is created. Strings default to "" through get, except
 * balance, which defaults to "0"; each setter commits its own key with apply. The two ArrayLists
 * are plain static fields that live only in memory.
 */
package com.obrolio.recipes.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

// The user's state. The Application is the nested App: a Context subclass can't have a static getUserId().
public class mApp {

    /**
     * Set only in App.onCreate; while it is null, prefs() throws NullPointerException.
     */
    private static Application instance;
    /**
     * Null until assigned and never saved, so they are gone when the process ends.
     */
    public static ArrayList<String> taskNames, taskStatuses;

    /**
     * Must be the application class the app runs with, or instance is never set.
     */
    public static class App extends Application {
        @Override
        public void onCreate() {
            super.onCreate();
            instance = this;
        }
    }

    /**
     * Looks the file up on every call; the platform returns the same cached object for the same
     * name.
     */
    private static SharedPreferences prefs() {
        return instance.getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    /**
     * A missing key gives "", so callers cannot tell an unset value from an empty one.
     */
    private static String get(String key) {
        return prefs().getString(key, "");
    }

    private static void put(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        prefs().edit().putString(key, value).apply();
    }

    private static void putInt(String key, int value) {
        // Keys written with putInt must be read with getInt; reading one with getString throws
        // ClassCastException.
        prefs().edit().putInt(key, value).apply();
    }

    public static boolean isLoggedIn() {
        // An empty or cleared file reads as logged out.
        return prefs().getBoolean("logged_in", false);
    }

    public static void setLoggedIn(boolean loggedIn) {
        prefs().edit().putBoolean("logged_in", loggedIn).apply();
    }

    public static void clearSession() {
        // Removes every key, so Lifafa texts, counters and settings go too; balance then reads "0"
        // and other strings "".
        prefs().edit().clear().apply();
    }

    public static String getBalance() {
        // Defaults to "0" rather than "", unlike the other strings.
        return prefs().getString("balance", "0");
    }

    public static void setBalance(String v) {
        put("balance", v);
    }

    public static int getSelectedMenu() {
        // Menu index 0 when none was saved.
        return prefs().getInt("selected_menu", 0);
    }

    public static void setSelectedMenu(int v) {
        putInt("selected_menu", v);
    }

    /**
     * Stored as an int, unlike string task fields such as task_number and task_step.
     */
    public static void setTaskStatus(int v) {
        putInt("task_status", v);
    }

    // The stored energy, or the literal "" when none is stored.
    public static String getEnergy() {
        String v = get("energy");
        return v.isEmpty() ? "" : v;
    }

    public static void setEnergy(String v) {
        put("energy", v);
    }

    public static String getUserId() {
        return get("user_id");
    }

    public static void setUserId(String v) {
        // LoginActivity writes this from the reply's "user_id"; the other user fields follow the
        // same pattern with their own keys.
        put("user_id", v);
    }

    public static String getUserName() {
        return get("user_name");
    }

    public static void setUserName(String v) {
        put("user_name", v);
    }

    public static void setUserEmail(String v) {
        put("user_email", v);
    }

    /**
     * Reads the "mobile" key, which setUserMobile writes; the method names differ but the key
     * matches.
     */
    public static String getMobileNumber() {
        return get("mobile");
    }

    public static void setUserMobile(String v) {
        put("mobile", v);
    }

    public static String getUserToken() {
        return get("token");
    }

    public static void setUserToken(String v) {
        put("token", v);
    }

    public static String getReferralCode() {
        return get("referral_code");
    }

    public static void setReferralCode(String v) {
        put("referral_code", v);
    }

    public static String getHomeMode() {
        return get("home_mode");
    }

    public static void setHomeMode(String v) {
        put("home_mode", v);
    }

    public static String getProfileImage() {
        return get("profile_image");
    }

    public static void setProfileImage(String v) {
        put("profile_image", v);
    }

    /**
     * join_description, join_link and join_logo are separate keys read back independently; a
     * missing one reads as "".
     */
    public static String getJoinDescription() {
        return get("join_description");
    }

    public static void setJoinDescription(String v) {
        put("join_description", v);
    }

    public static String getJoinLink() {
        return get("join_link");
    }

    public static void setJoinLink(String v) {
        put("join_link", v);
    }

    public static String getJoinLogo() {
        return get("join_logo");
    }

    public static void setJoinLogo(String v) {
        put("join_logo", v);
    }

    public static void setStaticMessage(String v) {
        put("static_message", v);
    }

    public static void setLifafaStatus(String v) {
        put("lifafa_status", v);
    }

    /**
     * The Lifafa getters feed LuckeyOfferActivity's text views and its share text.
     */
    public static String getLifafaOfferText() {
        return get("lifafa_offer_text");
    }

    public static void setLifafaOfferText(String v) {
        put("lifafa_offer_text", v);
    }

    public static String getLifafaNote() {
        return get("lifafa_note");
    }

    public static void setLifafaNote(String v) {
        put("lifafa_note", v);
    }

    public static String getLifafaTitle() {
        return get("lifafa_title");
    }

    public static void setLifafaTitle(String v) {
        put("lifafa_title", v);
    }

    public static String getLifafaTagline() {
        return get("lifafa_tagline");
    }

    public static void setLifafaTagline(String v) {
        put("lifafa_tagline", v);
    }

    public static String getLifafaShareText() {
        return get("lifafa_share_text");
    }

    public static void setLifafaShareText(String v) {
        put("lifafa_share_text", v);
    }

    public static String getLifafaShareLink() {
        return get("lifafa_share_link");
    }

    public static void setLifafaShareLink(String v) {
        put("lifafa_share_link", v);
    }

    public static String getLifafaHashtag() {
        return get("lifafa_hashtag");
    }

    public static void setLifafaHashtag(String v) {
        put("lifafa_hashtag", v);
    }

    /**
     * policy_title and policy_answer are two separate strings; clearSession erases both.
     */
    public static String getPolicyTitle() {
        return get("policy_title");
    }

    public static void setPolicyTitle(String v) {
        put("policy_title", v);
    }

    public static String getPolicyAnswer() {
        return get("policy_answer");
    }

    public static void setPolicyAnswer(String v) {
        put("policy_answer", v);
    }

    public static void setStage(String v) {
        put("stage", v);
    }

    public static void setAppCode(String v) {
        put("app_code", v);
    }

    public static String getTaskName() {
        return get("task_name");
    }

    public static void setTaskName(String v) {
        put("task_name", v);
    }

    public static void setTaskNumber(String v) {
        put("task_number", v);
    }

    public static void setTaskStep(String v) {
        put("task_step", v);
    }

    public static void setTaskResult(String v) {
        put("task_result", v);
    }

    /**
     * impression_time is a string key like the counters; its format is whatever the caller stores.
     */
    public static String getImpressionTime() {
        return get("impression_time");
    }

    public static void setImpressionTime(String v) {
        put("impression_time", v);
    }

    /**
     * install_state is set to "2" by PackageChangeReceiver whenever it receives a broadcast.
     */
    public static String getInstallState() {
        return get("install_state");
    }

    public static void setInstallState(String v) {
        put("install_state", v);
    }

    public static String getClickState() {
        return get("click_state");
    }

    public static void setClickState(String v) {
        put("click_state", v);
    }

    /**
     * Counters are stored as strings; an unset one is "", which Integer.parseInt rejects with
     * NumberFormatException.
     */
    public static String getClickTotal() {
        return get("click_total");
    }

    public static void setClickTotal(String v) {
        put("click_total", v);
    }

    public static String getClickSuccess() {
        return get("click_success");
    }

    public static void setClickSuccess(String v) {
        put("click_success", v);
    }

    public static String getClickFail() {
        return get("click_fail");
    }

    public static void setClickFail(String v) {
        put("click_fail", v);
    }

    public static String getImpressionTotal() {
        return get("impression_total");
    }

    public static void setImpressionTotal(String v) {
        put("impression_total", v);
    }

    public static String getImpressionSuccess() {
        return get("impression_success");
    }

    public static void setImpressionSuccess(String v) {
        put("impression_success", v);
    }

    public static String getImpressionFail() {
        return get("impression_fail");
    }

    public static void setImpressionFail(String v) {
        put("impression_fail", v);
    }

    public static String getInstallTotal() {
        return get("install_total");
    }

    public static void setInstallTotal(String v) {
        put("install_total", v);
    }

    public static String getInstallSuccess() {
        return get("install_success");
    }

    public static void setInstallSuccess(String v) {
        put("install_success", v);
    }

    public static String getInstallFail() {
        return get("install_fail");
    }

    public static void setInstallFail(String v) {
        put("install_fail", v);
    }

    /**
     * Video counters follow the same "" default as the click, impression and install ones.
     */
    public static String getVideoTotal() {
        return get("video_total");
    }

    public static void setVideoTotal(String v) {
        put("video_total", v);
    }

    public static String getVideoSuccess() {
        return get("video_success");
    }

    public static void setVideoSuccess(String v) {
        put("video_success", v);
    }

    public static String getVideoFail() {
        return get("video_fail");
    }

    public static void setVideoFail(String v) {
        put("video_fail", v);
    }
}
