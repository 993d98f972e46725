package com.obrolio.recipes.activitys;

import android.content.Intent;

import com.obrolio.recipes.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class SplashScreenActivityTest extends AppTestBase {

    @Test
    public void withoutUserOpensLogin() throws Exception {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Intent next = nextStarted(splash, 4000);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void storedUserGetsMenuAndOpensStart() throws Exception {
        signUpAndStore("Asha", "");
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Intent next = nextStarted(splash, 4000);
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
    }
}
