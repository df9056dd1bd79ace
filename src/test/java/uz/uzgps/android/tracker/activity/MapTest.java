/*
 * Robolectric tests of MapActivity, each run after a setUp that calls Host.newProcess, grants
 * permissions and starts the test backend. The tests seed the database or session, build the
 * activity, and then check the map overlays, the zoom buttons, the update dialog driven by the
 * backend's version, and the password dialog in front of SettingActivity. Where a result arrives
 * after work off the main thread, Host.waitFor polls a condition with a timeout instead of
 * asserting at once.
 */
package uz.uzgps.android.tracker.activity;

import android.app.Dialog;
import android.support.design.widget.TextInputEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Polyline;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import uz.uzgps.android.tracker.Host;
import uz.uzgps.android.tracker.R;
import uz.uzgps.android.tracker.db.datasource.DataSourceTrackPoint;
import uz.uzgps.android.tracker.db.tables.TrackPoint;
import uz.uzgps.android.tracker.statuselement.StatusElement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapTest {

    @Before
    public void setUp() throws Exception {
        Host.newProcess();
        Host.grantPermissions();
        Host.backend();
    }

    @Test
    public void tailOfTheLastPointsInTheStatusColourWithThePinAtTheNewest() {
        DataSourceTrackPoint points = DataSourceTrackPoint.getInstance(Host.app());
        points.open();
        // Seven points with times 1 to 7 step north by 0.01, from 41.31 to 41.37, so the newest
        // point is also the northernmost.
        for (int i = 1; i <= 7; i++) {
            TrackPoint point = new TrackPoint();
            point.setLatitudeDouble(41.30 + i / 100.0);
            point.setLongitudeDouble(69.20);
            point.setTime((long) i);
            points.save(point);
        }
        StatusElement busy = new StatusElement("busy", 0xFFFF0000, true);
        busy.setId(1L);
        Host.session().saveStatus(busy);
        // The expected colour comes from the color_value resource at index 1, the saved status id,
        // not from the 0xFFFF0000 passed to the constructor.
        int busyColour = Host.app().getResources().getIntArray(R.array.color_value)[1];

        MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();

        // The test relies on the overlay order: the tail polyline first and the pin marker second.
        Polyline tail = (Polyline) map.mapView.getOverlays().get(0);
        assertEquals(busyColour, tail.getOutlinePaint().getColor());
        // Only five of the seven points make up the tail, the same default tail length of 5 that
        // SettingsTest expects the settings screen to show.
        assertEquals(5, tail.getActualPoints().size());
        Marker pin = (Marker) map.mapView.getOverlays().get(1);
        // Trace: i = 7 gives 41.30 + 7 / 100.0 = 41.37, so the pin sits on the newest point and
        // the map is centred there, within 1e-4.
        assertEquals(41.37, pin.getPosition().getLatitude(), 1e-9);
        assertEquals(41.37, map.mapView.getMapCenter().getLatitude(), 1e-4);
    }

    @Test
    public void zoomButtons() {
        MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
        Host.idle();
        double start = map.mapView.getZoomLevelDouble();

        map.findViewById(R.id.fabZoomIn).performClick();
        // The level is compared exactly with start + 1 and later with start, so each click must
        // move it by a whole level; polling lets the change land after the click returns.
        Host.waitFor("zoom in", 5000, () -> map.mapView.getZoomLevelDouble() == start + 1);
        map.findViewById(R.id.fabZoomOut).performClick();
        Host.waitFor("zoom out", 5000, () -> map.mapView.getZoomLevelDouble() == start);
    }

    @Test
    public void newerAppVersionOffersTheUpdate() throws Exception {
        Host.backend(1019);
        MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();

        // The wait ends only once the latest dialog also has the negative button that the test
        // clicks later.
        Host.waitFor("the update dialog", 10000, () -> Host.latestDialog() != null
                && Host.latestDialog().findViewById(R.id.buttonNegative) != null);
        Dialog dialog = Host.latestDialog();
        dialog.findViewById(R.id.buttonPositive).performClick();
        // The positive button is expected to start an activity whose data is the market URI for
        // the app's own package id.
        assertEquals("market://details?id=uz.uzgps.android.tracker", shadowOf(map).getNextStartedActivity().getDataString());
        dialog.findViewById(R.id.buttonNegative).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void sameAppVersionShowsNoDialog() throws Exception {
        Host.backend(1018);
        Robolectric.buildActivity(MapActivity.class).setup();
        // A second of real time plus an idle main looper gives the version check a chance to post
        // a dialog before the test asserts that none appeared.
        Thread.sleep(1000);
        Host.idle();
        assertNull(Host.latestDialog());
    }

    @Test
    public void settingsNeedTheStoredPassword() {
        MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
        // The password 2345 is already stored before any input, and the dialog's entry is checked
        // against it.
        assertEquals(2345, Host.session().readPassword());

        map.findViewById(R.id.buttonSettings).performClick();
        Dialog dialog = Host.latestDialog();
        TextInputEditText password = dialog.findViewById(R.id.etPass1);
        // A wrong number and an empty field are refused the same way: a toast, the dialog left
        // open and no activity started.
        for (String wrong : new String[]{"1234", ""}) {
            password.setText(wrong);
            dialog.findViewById(R.id.buttonPositive).performClick();
            assertEquals(map.getString(R.string.pass_in_correct), ShadowToast.getTextOfLatestToast());
            assertTrue(dialog.isShowing());
            assertNull(shadowOf(map).getNextStartedActivityForResult());
        }
        password.setText("2345");
        dialog.findViewById(R.id.buttonPositive).performClick();
        assertFalse(dialog.isShowing());
        IntentForResult settings = shadowOf(map).getNextStartedActivityForResult();
        assertEquals(SettingActivity.class.getName(), settings.intent.getComponent().getClassName());
        assertEquals(5, settings.requestCode);
    }

    @Test
    public void settingsOpenAtOnceWhenThePasswordIsOff() {
        // With the password turned off in the session, the settings button skips the dialog and
        // opens SettingActivity directly.
        Host.session().saveUsePassword(false);
        MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();

        map.findViewById(R.id.buttonSettings).performClick();
        assertNull(Host.latestDialog());
        assertEquals(SettingActivity.class.getName(),
                shadowOf(map).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
