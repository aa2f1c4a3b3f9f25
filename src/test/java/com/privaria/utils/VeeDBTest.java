package com.privaria.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VeeDBTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void freshInstallDefaults() {
        assertNull(VeeDB.getUserId(context));
        assertEquals("male", VeeDB.getGender(context));
        assertEquals(18, VeeDB.getMinAge(context));
        assertEquals(60, VeeDB.getMaxAge(context));
        assertEquals(2500, VeeDB.getDistance(context));
        assertTrue(VeeDB.getShowNotificationFlag(context));
        assertEquals("1", VeeDB.getSinkToDBFlag(context, "channel-1"));
    }

    @Test
    public void ageRangeDefaultsFollowAFemaleUsersAge() {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        VeeDB.saveGender(context, "female");
        VeeDB.saveUserDOB(context, "01/01/" + (year - 25));
        assertEquals(24, VeeDB.getMinAge(context));
        assertEquals(30, VeeDB.getMaxAge(context));

        VeeDB.saveUserDOB(context, "01/01/" + (year - 18));
        assertEquals(18, VeeDB.getMinAge(context));
        VeeDB.saveMinAge(context, 21);
        assertEquals(21, VeeDB.getMinAge(context));
    }

    @Test
    public void postLengthLimitIsAlwaysPositive() {
        assertEquals(150, VeeDB.getMaxPostCharLimit(context));
        VeeDB.setMaxPostCharLimit(context, -5);
        assertEquals(150, VeeDB.getMaxPostCharLimit(context));
        VeeDB.setMaxPostCharLimit(context, 200);
        assertEquals(200, VeeDB.getMaxPostCharLimit(context));
    }
}
