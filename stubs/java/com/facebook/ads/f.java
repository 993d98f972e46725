// Stand-in for the Facebook Audience Network AdSize (the name the app calls it by): c and d, two banner heights.
package com.facebook.ads;

public final class f {

    public static final f c = new f(50);
    public static final f d = new f(90);

    // In dp.
    final int height;

    private f(int height) {
        this.height = height;
    }
}
