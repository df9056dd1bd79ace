/*
 * Robolectric tests of PhoneList, which shows seven SOS numbers, marks the default one and lets
 * the numbers be edited. setUp saves numbers in slots 1, 2 and 5, leaves the other slots empty,
 * makes slot 2 the default and builds the activity, so every test starts from that stored state.
 * The tests cover the display, saving edits, dropping edits on back, and choosing a new default by
 * tapping a row.
 */
package uz.uzgps.android.tracker.activity;

import android.app.Activity;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import uz.uzgps.android.tracker.Host;
import uz.uzgps.android.tracker.R;
import uz.uzgps.android.tracker.api.SosPhoneNumbers;
import uz.uzgps.android.tracker.connection.SessionManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhoneListTest {

    private SessionManager session;
    private PhoneList phones;

    @Before
    public void setUp() throws Exception {
        Host.newProcess();
        session = Host.session();
        SosPhoneNumbers numbers = new SosPhoneNumbers();
        numbers.setPhoneNumber1("+998901111111");
        numbers.setPhoneNumber2("+998902222222");
        numbers.setPhoneNumber3("");
        numbers.setPhoneNumber4("");
        numbers.setPhoneNumber5("+998905555555");
        numbers.setPhoneNumber6("");
        numbers.setPhoneNumber7("");
        // The default is a 1-based slot number, so 2 here means the second number.
        numbers.setDefaultNumberId(2);
        session.saveSosPhoneNumber(numbers);
        phones = Robolectric.buildActivity(PhoneList.class).setup().get();
    }

    @Test
    public void showsTheNumbersAndTheDefault() {
        assertEquals("+998901111111", phones.tvPhoneNumber1.getText().toString());
        assertEquals("+998905555555", phones.tvPhoneNumber5.getText().toString());
        for (int i = 0; i < 7; i++) {
            // The view lists are 0-based, so the default slot 2 shows its check icon at index 1
            // and every other icon is hidden; no edit field is visible outside edit mode.
            assertEquals(i == 1 ? View.VISIBLE : View.GONE, phones.phoneCheckIcons.get(i).getVisibility());
            assertEquals(View.GONE, phones.editPhoneNumbers.get(i).getVisibility());
        }
    }

    @Test
    public void editsAndSavesTheNumbers() {
        // The edit button swaps each text view for its edit field and shows the save button.
        phones.findViewById(R.id.iBEditSosNumber).performClick();
        assertEquals(View.VISIBLE, phones.editPhoneNumber3.getVisibility());
        assertEquals(View.GONE, phones.tvPhoneNumber3.getVisibility());
        assertEquals(View.VISIBLE, phones.iBSaveSosNumber.getVisibility());

        phones.editPhoneNumber3.setText("+998903333333");
        phones.findViewById(R.id.iBSaveSosNumber).performClick();

        // Saving writes the edited slot 3, while slot 1 and the default slot 2 keep their values,
        // and the screen leaves edit mode.
        assertEquals("+998903333333", session.readSosPhoneNumber().getPhoneNumber3());
        assertEquals("+998901111111", session.readSosPhoneNumber().getPhoneNumber1());
        assertEquals(2, session.readSosPhoneNumber().getDefaultNumberId());
        assertEquals("+998903333333", phones.tvPhoneNumber3.getText().toString());
        assertEquals(View.GONE, phones.editPhoneNumber3.getVisibility());
    }

    @Test
    public void backWhileEditingDropsTheEdits() {
        phones.findViewById(R.id.iBEditSosNumber).performClick();
        phones.editPhoneNumber1.setText("+998909999999");
        // A row tapped during editing does not change the default, as the asserts below show.
        phones.findViewById(R.id.rLSosNumber5).performClick();
        // Back in edit mode discards the edits: the field is reset to the stored number and the
        // text view is shown again.
        phones.findViewById(R.id.iBBackOk).performClick();

        assertEquals("+998901111111", phones.editPhoneNumber1.getText().toString());
        assertEquals("+998901111111", session.readSosPhoneNumber().getPhoneNumber1());
        assertEquals(2, session.readSosPhoneNumber().getDefaultNumberId());
        assertEquals(View.VISIBLE, phones.tvPhoneNumber1.getVisibility());
    }

    @Test
    public void tappingANumberMakesItTheDefaultAndBackReturnsOk() {
        // Outside edit mode, a tap on row 5 saves slot 5 as the default at once and moves the
        // check icon from slot 2 to slot 5.
        phones.findViewById(R.id.rLSosNumber5).performClick();
        assertEquals(5, session.readSosPhoneNumber().getDefaultNumberId());
        assertEquals(View.VISIBLE, phones.phoneCheckIcon5.getVisibility());
        assertEquals(View.GONE, phones.phoneCheckIcon2.getVisibility());

        phones.findViewById(R.id.iBBackOk).performClick();
        // Back outside edit mode finishes the activity with RESULT_OK.
        assertTrue(phones.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(phones).getResultCode());
    }
}
