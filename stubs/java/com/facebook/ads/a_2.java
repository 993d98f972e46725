// Stand-in for the Facebook Audience Network Ad type (the name the app calls it by).
package com.facebook.ads;

public interface a_2 {
}
