// Stand-in for the Facebook Audience Network AdListener: a(ad, error) failed, a(ad) loaded, b(ad) clicked, c(ad) impression.
package com.facebook.ads;

public interface d_2 {

    void a(a_2 ad, c_2 error);

    void a(a_2 ad);

    void b(a_2 ad);

    void c(a_2 ad);
}
