/*
 * Checks mApp's getters before anything is stored: balance reads "0", energy returns the same ""
 * literal instance and the selected menu is 0.
 */
package com.obrolio.recipes.utils;

import com.obrolio.recipes.AppTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

public class mAppTest extends AppTestBase {

    @Test
    public void unsetValuesAreWhatCallersExpect() {
        assertEquals("0", mApp.getBalance());
        assertSame("", mApp.getEnergy());
        assertEquals(0, mApp.getSelectedMenu());
    }
}
