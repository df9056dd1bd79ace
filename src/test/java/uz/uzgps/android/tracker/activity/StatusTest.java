/*
 * Follows a chosen status end to end. A status picked from the list, or one made in EditStatus, is
 * stored in the session, comes back checked when the list reopens, and colours the tail line drawn
 * on the map. setUp grants permissions, starts the backend and loads R.array.color_value, whose
 * entries serve as the expected colours by row index.
 */
package uz.uzgps.android.tracker.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.views.overlay.Polyline;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import uz.uzgps.android.tracker.Host;
import uz.uzgps.android.tracker.R;
import uz.uzgps.android.tracker.statuselement.StatusElement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StatusTest {

    private int[] colours;

    @Before
    public void setUp() throws Exception {
        Host.newProcess();
        Host.grantPermissions();
        Host.backend();
        colours = Host.app().getResources().getIntArray(R.array.color_value);
    }

    /**
     * Clicks a row as a user would, passing the adapter's own view for that position and using the
     * position as the row id too.
     */
    private static void click(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /**
     * Scans every row and returns the index of the last one whose status is checked, or -1 when
     * none is.
     */
    private static int checkedRow(ListView list) {
        int checked = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((StatusElement) list.getAdapter().getItem(i)).isStatChecked()) checked = i;
        }
        return checked;
    }

    /**
     * Builds a fresh MapActivity and reads the outline colour of its first overlay, which the test
     * treats as the tail Polyline. The cast fails if another kind of overlay comes first.
     */
    private int tailColour() {
        MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
        return ((Polyline) map.mapView.getOverlays().get(0)).getOutlinePaint().getColor();
    }

    @Test
    public void chosenStatusColoursTheTailAndIsCheckedOnReopening() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The status screen is reached from settings, so the started intent is checked and then
        // used to build StatusActivity. Row 0 is checked before any choice is made.
        settings.findViewById(R.id.rlStatus).performClick();
        Intent opened = shadowOf(settings).getNextStartedActivity();
        assertEquals(StatusActivity.class.getName(), opened.getComponent().getClassName());
        StatusActivity status = Robolectric.buildActivity(StatusActivity.class, opened).setup().get();
        ListView list = status.findViewById(R.id.statusListView);
        assertEquals(0, checkedRow(list));

        // Picking row 2 and confirming must finish with RESULT_OK and store the colour at index 2.
        // The reopened list and the map tail must both show it.
        click(list, 2);
        status.findViewById(R.id.iBBackOk).performClick();
        assertTrue(status.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(status).getResultCode());
        assertEquals(colours[2], Host.session().readStatus(Host.app().getResources()).getColor());

        StatusActivity reopened = Robolectric.buildActivity(StatusActivity.class).setup().get();
        assertEquals(2, checkedRow(reopened.findViewById(R.id.statusListView)));
        assertEquals(colours[2], tailColour());
    }

    @Test
    public void ownStatusKeepsItsCaptionAndColour() {
        StatusActivity status = Robolectric.buildActivity(StatusActivity.class).setup().get();
        // The edit button starts EditStatus for a result with request code 8, and that intent
        // builds the editor.
        status.findViewById(R.id.iBEditStatus).performClick();
        IntentForResult edit = shadowOf(status).getNextStartedActivityForResult();
        assertEquals(8, edit.requestCode);

        EditStatus editStatus = Robolectric.buildActivity(EditStatus.class, edit.intent).setup().get();
        ((EditText) editStatus.findViewById(R.id.etStatusCaption)).setText("Lunch");
        // Colour row 3 is picked after the caption is typed. Saving finishes with RESULT_OK, and
        // the session's status becomes the own status with that caption and the colour at index 3.
        click(editStatus.findViewById(R.id.colorListView), 3);
        editStatus.findViewById(R.id.iBSaveStatus).performClick();
        assertTrue(editStatus.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editStatus).getResultCode());

        StatusElement own = Host.session().readStatus(Host.app().getResources());
        assertEquals("Lunch", own.getCaption());
        assertEquals(colours[3], own.getColor());
        assertEquals(colours[3], tailColour());
    }
}
