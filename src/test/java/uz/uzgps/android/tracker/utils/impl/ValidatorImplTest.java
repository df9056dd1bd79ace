/*
 * Robolectric tests of ValidatorImpl.validateSetting: settings JSON is parsed with Gson into
 * SettingsData, handed to a validator built on the Host session, and the session's readers show
 * whether the values were saved. setUp first stores a device serial, so whether the posted
 * mobileSerial matches it decides each outcome.
 */
package uz.uzgps.android.tracker.utils.impl;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import uz.uzgps.android.tracker.Host;
import uz.uzgps.android.tracker.api.DeviceSerial;
import uz.uzgps.android.tracker.api.SettingsData;
import uz.uzgps.android.tracker.connection.SessionManager;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ValidatorImplTest {

    /**
     * An open JSON object ending in a comma, so each test appends mobileSerial and the closing
     * brace; recordLimit 5 and password 1111 are the values the tests check for.
     */
    private static final String COMPLETE = "{\"hasPassword\":false,\"password\":1111,\"locationUpdateTime\":60,"
            + "\"locationUpdateDistance\":50,\"locationUpdateAngle\":30,\"locationUpdateAccuracy\":20,\"recordLimit\":5,"
            + "\"recordSendTime\":1000,\"shouldSend3G\":true,\"shouldSendWiFi\":true,\"trackLength\":10,"
            + "\"sosNumber1\":\"+998901111111\",\"sosNumber2\":\"\",\"sosNumber3\":\"\",\"sosNumber4\":\"\","
            + "\"sosNumber5\":\"\",\"sosNumber6\":\"\",\"sosNumber7\":\"\",\"mapType\":0,\"settingsTimestamp\":1700000000000,"
            + "\"settingsUpdateTime\":60,\"hideIcon\":0,\"serverIp\":\"127.0.0.1\",\"serverPort\":4000,";

    private SessionManager session;
    private ValidatorImpl validator;

    @Before
    public void setUp() {
        session = Host.session();
        // The serial the validator compares each posted mobileSerial against.
        DeviceSerial serial = new DeviceSerial();
        serial.setId(1L);
        serial.setSerial("1234567890");
        session.saveDeviceSerial(serial);
        validator = new ValidatorImpl(session);
    }

    private static SettingsData settings(String json) {
        return new Gson().fromJson(json, SettingsData.class);
    }

    @Test
    public void storesCompleteSettingsOfThisSerial() {
        validator.validateSetting(settings(COMPLETE + "\"mobileSerial\":\"1234567890\"}"));
        assertEquals(5, session.readGpsRecordCount());
        assertEquals(1111, session.readPassword());
    }

    @Test
    public void dropsSettingsOfAnotherSerial() {
        validator.validateSetting(settings(COMPLETE + "\"mobileSerial\":\"999\"}"));
        // Still 1 rather than the posted 5, so none of the settings was stored.
        assertEquals(1, session.readGpsRecordCount());
    }

    @Test
    public void dropsSettingsWithAMissingValue() {
        // Only serverPort is removed, yet the posted serverIp is not taken either and the session
        // keeps its earlier address, so one missing value drops the whole set.
        validator.validateSetting(settings(COMPLETE.replace("\"serverPort\":4000,", "") + "\"mobileSerial\":\"1234567890\"}"));
        assertEquals(1, session.readGpsRecordCount());
        assertEquals("203.0.113.17", session.readServerIp());
    }
}
