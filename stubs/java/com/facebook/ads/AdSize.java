// Stand-in for the Facebook Audience Network AdSize: two banner heights.
package com.facebook.ads;

public final class AdSize {

    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);
    public static final AdSize BANNER_HEIGHT_90 = new AdSize(90);

    // In dp.
    final int height;

    private AdSize(int height) {
        this.height = height;
    }
}
