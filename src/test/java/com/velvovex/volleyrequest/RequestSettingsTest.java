package com.velvovex.volleyrequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.privaria.utils.VeeConstants;

import java.text.MessageFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestSettingsTest {

    @Test
    public void backendAddressesFollowTheOneSetting() {
        String base = System.getProperty("vee.base.url");
        assertEquals(base + "/userDataService/getUserPOIData/u1",
                MessageFormat.format(VeeConstants.UserDataServiceConstants.GET_USER_POI_DATA, "u1"));
        assertTrue(VeeConstants.GroupsConstant.GROUPS_PERFORM_API.startsWith(base + "/"));
        assertTrue(VeeConstants.ANON_REGISTRATION_API.startsWith(base + "/"));
    }

    @Test
    public void everyRequestCarriesTheDeviceHeaders() {
        assertSame(Headers.HEADERS, VeeDefaultCustomHeaders.CUSTOM_HEADERS);
        assertEquals("AD", VeeDefaultCustomHeaders.CUSTOM_HEADERS.get("device_type"));
        assertTrue(VeeDefaultCustomHeaders.CUSTOM_HEADERS.containsKey("app_version_code"));
    }
}
