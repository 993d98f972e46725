// Stand-in for the Google Mobile Ads AdSize; a, c and f are the names the app uses for its sizes.
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize a = new AdSize(-1, 50);
    public static final AdSize c = new AdSize(320, 100);
    public static final AdSize f = new AdSize(468, 60);

    // In dp; a width of -1 fills the parent.
    final int width, height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
