package com.obrolio.recipes.utils;

import com.obrolio.recipes.AppTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

public class mAppTest extends AppTestBase {

    @Test
    public void namesOfOneValueShareIt() {
        assertEquals("0", mApp.getBalance());
        assertSame("", mApp.getEnergy());
        assertEquals(0, mApp.getSelectedMenu());
        mApp.saveBalance("120");
        assertEquals("120", mApp.getBalance());
        mApp.setUserMobile("9876500000");
        assertEquals("9876500000 9876500000", mApp.getMobileNumber() + " " + mApp.getMobile());
        mApp.setUserToken("t1");
        assertEquals("t1 t1 t1", mApp.getUserToken() + " " + mApp.getToken() + " " + mApp.getAuthToken());
        mApp.setReferralCode("ABC1001");
        assertEquals("ABC1001", mApp.getUserPin());
        mApp.setSelectedScreen(3);
        assertEquals(3, mApp.getSelectedMenu());
        mApp.setSelectedPage(4);
        assertEquals(4, mApp.getSelectedMenu());
        mApp.setPageIndex(2);
        assertEquals(2, mApp.getSelectedMenu());
        mApp.setJoinDescription("Join us");
        mApp.setJoinLogo("logo.png");
        assertEquals("Join us logo.png", mApp.getJoinText() + " " + mApp.getJoinIconUrl());
        mApp.setPolicyTitle("Dal");
        mApp.setPolicyAnswer("Boil");
        assertEquals("Dal Boil", mApp.getQuestion() + " " + mApp.getAnswer());
        mApp.setImpressionTime("20");
        assertEquals("20 20 20", mApp.getTaskTime() + " " + mApp.getTimerSeconds() + " " + mApp.getTaskGoal());
        mApp.setRewardFlag("111aaa");
        assertEquals("111aaa", mApp.getClickState());
        mApp.setTotalClick("2");
        mApp.setClickSuccess("1");
        mApp.setFailClick("1");
        mApp.setClickFail("0");
        assertEquals("2 1 0", mApp.getClickTotal() + " " + mApp.getClickSuccess() + " " + mApp.getClickFail());
    }
}
