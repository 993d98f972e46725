// Stand-in for the Google Mobile Ads RewardItem; the app reads nothing from it, and it is worth nothing.
package com.google.android.gms.ads.reward;

public final class RewardItem {
}
