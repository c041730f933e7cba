/*
 * Writes a string, a boolean and an int through SharedPreferencesUtils, then reads them back with
 * defaults of the same types. It also checks that ClearData drops them.
 */
package com.yu.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's local store: each type comes back as it was saved, defaults when absent, cleared on log out. */
@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesUtilsTest {

    @Test
    public void roundTripThenClear() {
        // Before anything is saved, the default passed to getParam comes back.
        assertEquals("worker", SharedPreferencesUtils.getParam("userType", "worker"));
        assertFalse(SharedPreferencesUtils.getParam("islogin", false));

        SharedPreferencesUtils.setParam("userType", "company");
        SharedPreferencesUtils.setParam("islogin", true);
        SharedPreferencesUtils.setParam("count", 3);
        String userType = SharedPreferencesUtils.getParam("userType", "worker");
        boolean islogin = (boolean) SharedPreferencesUtils.getParam("islogin", false);
        assertEquals("company", userType);
        assertTrue(islogin);
        // Each read passes a default of the same type as the saved value, so 0 reads back the
        // saved int 3.
        assertEquals(3, (int) SharedPreferencesUtils.getParam("count", 0));

        SharedPreferencesUtils.ClearData();
        // After ClearData the saved values are gone and the defaults return.
        assertEquals("worker", SharedPreferencesUtils.getParam("userType", "worker"));
        assertFalse(SharedPreferencesUtils.getParam("islogin", false));
    }
}
