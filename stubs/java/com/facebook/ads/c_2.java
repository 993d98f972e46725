// Stand-in for the Facebook Audience Network AdError (the name the app calls it by); b() is its message.
package com.facebook.ads;

public interface c_2 {

    String b();
}
