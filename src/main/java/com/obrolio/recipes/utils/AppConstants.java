/*
 * Holds app-wide mutable static strings, grouped by topic in nested classes and readable and
 * writable from anywhere. Most have no initializer and stay null until assigned, so readers such
 * as YoutubeWebviewActivity and NativeAdFragment need them set first. Being static fields, all
 * values last only as long as the process; a restarted process sees the initial values again.
 */
package com.obrolio.recipes.utils;

public class AppConstants {

    /**
     * youtubeUrl is what YoutubeWebviewActivity loads; none of these three has a default.
     */
    public static String facebookUrl, youtubeUrl, staticMessage;

    public static class AdUnitIds {
        public static String bannerId, interstitialId, rewardedVideoId;
    }

    public static class FacebookAdIds {
        /**
         * nativeId is the placement that NativeAdFragment passes to AdView.
         */
        public static String bannerId, interstitialId, nativeId;
    }

    // Splash stores these as the Lifafa texts.
    public static class ShareMessages {
        /**
         * These fields have initial text, so reading them never yields null unless code assigns
         * null.
         */
        public static String status = "Activate";
        public static String offerText = "Offer will be activate on 04:00 P.M(1 minit Only). You should be ready on this time to get your lifafa.";
        public static String note = "";
        public static String title = "Paytm Lifafa";
        public static String tagline = "Spread Happiness! Send lucky money to your friends...";
        public static String shareText = "Your friend has sent you a Lucky Lifafa. Claim your lucky lifafa now.";
        public static String shareLink = "http://play.google.com/store/apps/details?id=com.obrolio.recipes";
        public static String hashtag = "#LuckyLifafa";
    }

    public static class SettingsConfig {
        /**
         * charge is the only SettingsConfig field with a starting value, "0"; the rest are null
         * until assigned.
         */
        public static String charge = "0";
        public static String message, name, point, rate, currency, chargeType, minimumPointSelf, maximumPointSelf,
                minimumPointReferral, maximumPointReferral, minimumPoint, maximumPoint, selfCoin, referralCoin,
                paytmNumber, paytmMessage, mobileStatus, barcodeStatus, isGmail, isWhatsApp, isBarcode, isSelfReferral;
    }

    public static class TransferState {
        public static String balance, message;
    }

    public static class WalletState {
        public static String message, totalCredit, myCredit, welcomeCoin, friendCredit, installCredit, referralCredit,
                pendingWithdrawal, totalWithdrawal;
    }

    public static class TaskState {
        public static String message, impressionTime, totalClick, successClick, failClick, totalImpression,
                successImpression, failImpression;
    }

    /**
     * Counters here are strings, so arithmetic on them needs parsing first, and a null one cannot
     * be parsed.
     */
    public static class responseData {
        public static String message, totalImpression, successImpression, failImpression, totalInstall,
                successInstall, failInstall, totalVideo, successVideo, failVideo, totalClick, successClick, failClick;
    }

    public static class Messages {
        /**
         * These are not final, so any code can reassign the labels.
         */
        public static String TASK_DONE = "Task Done", TASK_COMPLETED = "Task Completed";
    }

    public static class ServerMessage {
        public static String message;
    }

    public static class NetworkInfoState {
        public static String message;
    }

    public static class FaqInfo {
        public static String message;
    }

    public static class FaqState {
        public static String message;
    }

    public static class Faq {
        public static String message;
    }

    public static class PolicyState {
        public static String message;
    }

    public static class TaskList {
        public static String message;
    }
}
