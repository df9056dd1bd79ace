/*
 * Tests the values SessionManager stores. It covers the defaults on empty preferences, the three
 * send counters, the full SettingsData round trip, and the links between the device serial, the
 * new user and the serial status. Each test takes a session from Host and writes or reads it
 * directly, with no activity or service.
 */
package uz.uzgps.android.tracker.connection;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.LongConsumer;
import java.util.function.LongSupplier;

import uz.uzgps.android.tracker.Host;
import uz.uzgps.android.tracker.api.DeviceSerial;
import uz.uzgps.android.tracker.api.NewUserData;
import uz.uzgps.android.tracker.api.SettingsData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest {

    private SessionManager session;

    @Before
    public void setUp() {
        session = Host.session();
    }

    @Test
    public void emptyPreferencesGiveTheDefaults() {
        // Defaults: fix time 300, distance 10, angle 0, accuracy 2, one record per send and 300
        // between sends. Also a tail of 5, both networks on, password use on with -1 stored, the
        // built-in server at port 4000, a settings timeout of 30, icon state 0, no serial status,
        // SOS number id 1 and map type 0.
        assertEquals(300, session.readGpsTime());
        assertEquals(10, session.readGpsDistance());
        assertEquals(0, session.readGpsAngle());
        assertEquals(2, session.readGpsAccuracy());
        assertEquals(1, session.readGpsRecordCount());
        assertEquals(300, session.readGpsRecordInterval());
        assertEquals(5, session.readMapTailLength());
        assertTrue(session.readUse3g());
        assertTrue(session.readUseWifi());
        assertTrue(session.readUsePassword());
        assertEquals(-1, session.readPassword());
        assertEquals("203.0.113.17", session.readServerIp());
        assertEquals(4000, session.readServerPort());
        assertEquals(30, session.readSettingTimeOut());
        assertEquals(0, session.readIconState());
        assertNull(session.readSerialStatus());
        assertEquals(1, session.readSosPhoneNumber().getDefaultNumberId());
        assertEquals(0, session.readMapType());
    }

    @Test
    public void countersOnlyGrowUntilSaved() {
        // The same check runs on all three counters, given their add, save and read methods.
        checkCounter("track count", session::addSendTrackCount, session::saveSendTrackCount, session::readSendTrackCount);
        checkCounter("traffic in", session::addSendTrackTrafficIn, session::saveSendTrackTrafficIn, session::readSendTrackTrafficIn);
        checkCounter("traffic out", session::addSendTrackTrafficOut, session::saveSendTrackTrafficOut, session::readSendTrackTrafficOut);
    }

    /**
     * Adds 5, 0, -3 and 2 and expects 7, so the negative add is ignored (5 + 0 + 2); applying it
     * would give 4. Saving 0 then sets the counter back to zero.
     */
    private static void checkCounter(String name, LongConsumer add, LongConsumer save, LongSupplier read) {
        add.accept(5);
        add.accept(0);
        add.accept(-3);
        add.accept(2);
        assertEquals(name, 7, read.getAsLong());
        save.accept(0);
        assertEquals(name + " after save", 0, read.getAsLong());
    }

    @Test
    public void settingsComeBackAsSaved() throws Exception {
        DeviceSerial serial = new DeviceSerial();
        serial.setId(9L);
        serial.setSerial("700123");
        session.saveDeviceSerial(serial);   // readSettingsData takes the serial from here
        // The values differ from the defaults checked above, so a field that is not stored would
        // show in the compare.
        SettingsData saved = new SettingsData();
        saved.setMobileSerial("700123");
        saved.setHasPassword(false);
        saved.setPassword(4321);
        saved.setLocationUpdateTime(60);
        saved.setLocationUpdateDistance(25);
        saved.setLocationUpdateAngle(15);
        saved.setLocationUpdateAccuracy(1);
        saved.setRecordLimit(7);
        saved.setRecordSendTime(120L);
        saved.setShouldSend3G(false);
        saved.setShouldSendWiFi(false);
        saved.setTrackLength(12);
        saved.setSosNumber1("+998901111111");
        saved.setSosNumber2("+998902222222");
        saved.setSosNumber3("+998903333333");
        saved.setSosNumber4("+998904444444");
        saved.setSosNumber5("+998905555555");
        saved.setSosNumber6("+998906666666");
        saved.setSosNumber7("+998907777777");
        saved.setMapType(2);
        saved.setSettingsTimestamp(1700000000000L);
        saved.setSettingsUpdateTime(45);
        saved.setHideIcon(1);
        saved.setServerIp("198.51.100.7");
        saved.setServerPort(5027);

        session.saveSettingsData(saved);

        // The saved timestamp becomes the settings update time.
        assertEquals(1700000000000L, (long) session.readSettingsUpdatedTime());
        // The timestamp is cleared before the compare, so the read-back JSON is expected to leave
        // it out. The count of 24 members makes sure the compare still covers every other field.
        saved.setSettingsTimestamp(null);
        String expected = saved.toJSON();
        assertEquals("every field but the timestamp compared", 24, new JSONObject(expected).length());
        assertEquals(expected, session.readSettingsData().toJSON());
    }

    @Test
    public void nullSettingsUpdateTimeKeepsTheLastOne() {
        // A null save is ignored and 1234 stays.
        session.saveSettingsUpdateTime(1234L);
        session.saveSettingsUpdateTime(null);
        assertEquals(1234L, (long) session.readSettingsUpdatedTime());
    }

    @Test
    public void newUserSharesTheSerialKeyWithTheDeviceSerial() {
        DeviceSerial device = new DeviceSerial();
        device.setId(7L);
        device.setSerial("111");
        session.saveDeviceSerial(device);
        NewUserData user = new NewUserData();
        user.setName("Owner");
        user.setEmail("owner@example.com");
        user.setPhone("+998900000000");
        user.setSerial("222");

        // Saving the user rewrites the device serial text to 222, while the id 7 stays.
        session.saveNewUser(user);

        NewUserData read = session.readNewUser();
        assertEquals("Owner", read.getName());
        assertEquals("owner@example.com", read.getEmail());
        assertEquals("+998900000000", read.getPhone());
        assertEquals("222", read.getSerial());
        assertEquals("222", session.readDeviceSerial());
        assertEquals(7L, (long) session.readDeviceSerialObject().getId());

        // The link works both ways: a new device serial 333 is read back as the user's serial.
        device.setSerial("333");
        session.saveDeviceSerial(device);
        assertEquals("333", session.readNewUser().getSerial());
    }

    @Test
    public void serialIsUsedOnlyWithStatusU() {
        // The serial counts as used only for status "U"; no status and "R" both give false.
        assertFalse(session.isSerialUsed());
        session.saveSerialStatus("R");
        assertFalse(session.isSerialUsed());
        session.saveSerialStatus("U");
        assertTrue(session.isSerialUsed());
    }

    @Test
    public void deviceSerialObjectIsReadAsStoredOrParsedFromJson() {
        // getDeviceSerial gives null when nothing is stored, unlike readDeviceSerialObject below.
        assertNull("nothing stored", session.getDeviceSerial());

        DeviceSerial plain = new DeviceSerial();
        plain.setId(3L);
        plain.setSerial("700123");
        session.saveDeviceSerial(plain);
        DeviceSerial stored = session.getDeviceSerial();
        assertEquals("plain serial, as saved", "700123", stored.getSerial());
        assertEquals(3L, (long) stored.getId());

        NewUserData user = new NewUserData();
        // A user serial stored as JSON text is parsed by getDeviceSerial into id 5 and serial
        // 700456.
        user.setSerial("{\"id\":5,\"serial\":\"700456\"}");
        session.saveNewUser(user);
        DeviceSerial parsed = session.getDeviceSerial();
        assertEquals(5L, (long) parsed.getId());
        assertEquals("700456", parsed.getSerial());
    }

    @Test
    public void deviceSerialWithoutSerialOrIdIsNotStored() {
        // Null, an empty serial and a missing id are each skipped, so nothing is stored.
        session.saveDeviceSerial(null);
        DeviceSerial noSerial = new DeviceSerial();
        noSerial.setId(4L);
        noSerial.setSerial("");
        session.saveDeviceSerial(noSerial);
        DeviceSerial noId = new DeviceSerial();
        noId.setSerial("700123");
        session.saveDeviceSerial(noId);

        // The empty read gives an object with id 0 and a null serial rather than null.
        DeviceSerial stored = session.readDeviceSerialObject();
        assertEquals(0L, (long) stored.getId());
        assertNull(stored.getSerial());
    }
}
