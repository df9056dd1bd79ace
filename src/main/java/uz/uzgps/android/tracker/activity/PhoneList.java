/*
 * Shows seven stored SOS phone numbers, lets the user edit them and marks one as the default,
 * keeping everything through SessionManager. The screen has two states, held in editMode. In view
 * mode each row shows a text view, and the default row alone also shows a check icon. In edit mode
 * the text views and icons are hidden, and editable fields plus a save button appear.
 * setDefaultViews loads the stored numbers into both the text views and the edit fields,
 * savePhoneNumber writes the edit fields and defaultNumberId back, and onClick and buttonClicked
 * take the tapped view and drive the switches between the two states.
 */
package uz.uzgps.android.tracker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import dagger.android.AndroidInjection;

import java.util.List;

import javax.inject.Inject;

import uz.uzgps.android.tracker.R;
import uz.uzgps.android.tracker.api.SosPhoneNumbers;
import uz.uzgps.android.tracker.connection.SessionManager;

public class PhoneList extends AppCompatActivity {
    /**
     * False in view mode, and true from a tap on the edit button until save or back; onClick
     * ignores row taps while it is true.
     */
    private boolean editMode;
    /**
     * Row number of the default SOS number, 1 to 7 when onClick sets it; it is loaded from storage
     * on each setDefaultViews and stored by savePhoneNumber.
     */
    private int defaultNumberId;

    /**
     * Filled by AndroidInjection.inject in onCreate; every read and write of stored numbers goes
     * through it, so it must be set before setDefaultViews runs.
     */
    @Inject
    SessionManager sessionManager;

    @BindView(R.id.editPhoneNumber1)
    EditText editPhoneNumber1;
    @BindView(R.id.editPhoneNumber2)
    EditText editPhoneNumber2;
    @BindView(R.id.editPhoneNumber3)
    EditText editPhoneNumber3;
    @BindView(R.id.editPhoneNumber4)
    EditText editPhoneNumber4;
    @BindView(R.id.editPhoneNumber5)
    EditText editPhoneNumber5;
    @BindView(R.id.editPhoneNumber6)
    EditText editPhoneNumber6;
    @BindView(R.id.editPhoneNumber7)
    EditText editPhoneNumber7;
    @BindViews({R.id.editPhoneNumber1, R.id.editPhoneNumber2, R.id.editPhoneNumber3, R.id.editPhoneNumber4,
            R.id.editPhoneNumber5, R.id.editPhoneNumber6, R.id.editPhoneNumber7})
    List<EditText> editPhoneNumbers;

    @BindView(R.id.tvPhoneNumber1)
    TextView tvPhoneNumber1;
    @BindView(R.id.tvPhoneNumber2)
    TextView tvPhoneNumber2;
    @BindView(R.id.tvPhoneNumber3)
    TextView tvPhoneNumber3;
    @BindView(R.id.tvPhoneNumber4)
    TextView tvPhoneNumber4;
    @BindView(R.id.tvPhoneNumber5)
    TextView tvPhoneNumber5;
    @BindView(R.id.tvPhoneNumber6)
    TextView tvPhoneNumber6;
    @BindView(R.id.tvPhoneNumber7)
    TextView tvPhoneNumber7;
    @BindViews({R.id.tvPhoneNumber1, R.id.tvPhoneNumber2, R.id.tvPhoneNumber3, R.id.tvPhoneNumber4, R.id.tvPhoneNumber5,
            R.id.tvPhoneNumber6, R.id.tvPhoneNumber7})
    List<TextView> phoneNumbers;

    @BindView(R.id.iBEditSosNumber)
    ImageView iBEditSosNumber;
    @BindView(R.id.iBSaveSosNumber)
    ImageView iBSaveSosNumber;
    @BindView(R.id.phoneCheckIcon1)
    ImageView phoneCheckIcon1;
    @BindView(R.id.phoneCheckIcon2)
    ImageView phoneCheckIcon2;
    @BindView(R.id.phoneCheckIcon3)
    ImageView phoneCheckIcon3;
    @BindView(R.id.phoneCheckIcon4)
    ImageView phoneCheckIcon4;
    @BindView(R.id.phoneCheckIcon5)
    ImageView phoneCheckIcon5;
    @BindView(R.id.phoneCheckIcon6)
    ImageView phoneCheckIcon6;
    @BindView(R.id.phoneCheckIcon7)
    ImageView phoneCheckIcon7;
    @BindViews({R.id.phoneCheckIcon1, R.id.phoneCheckIcon2, R.id.phoneCheckIcon3, R.id.phoneCheckIcon4, R.id.phoneCheckIcon5,
            R.id.phoneCheckIcon6, R.id.phoneCheckIcon7})
    List<ImageView> phoneCheckIcons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection comes before super.onCreate and before setDefaultViews, because
        // setDefaultViews reads sessionManager straight away.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_list);
        // Binding must follow setContentView, since ButterKnife looks the views up in the layout
        // just set; before that the bound fields would still be null.
        ButterKnife.bind(this);

        editMode = false;
        setDefaultViews();
    }

    // switch default number
    public void onClick(View view) {
        // Rows act as default selectors only in view mode; in edit mode a tap does nothing, so the
        // default cannot change while numbers are being typed.
        if (!editMode) {
            // All seven icons are hidden first, so at most one is visible afterwards; a view id
            // that matches no case leaves them all hidden and defaultNumberId unchanged.
            phoneCheckIcon1.setVisibility(View.GONE);
            phoneCheckIcon2.setVisibility(View.GONE);
            phoneCheckIcon3.setVisibility(View.GONE);
            phoneCheckIcon4.setVisibility(View.GONE);
            phoneCheckIcon5.setVisibility(View.GONE);
            phoneCheckIcon6.setVisibility(View.GONE);
            phoneCheckIcon7.setVisibility(View.GONE);
            // Each row maps to its index: a tap on rLSosNumber3, for example, shows
            // phoneCheckIcon3 and sets defaultNumberId to 3.
            switch (view.getId()) {
                case R.id.rLSosNumber1:
                    phoneCheckIcon1.setVisibility(View.VISIBLE);
                    defaultNumberId = 1;
                    break;
                case R.id.rLSosNumber2:
                    phoneCheckIcon2.setVisibility(View.VISIBLE);
                    defaultNumberId = 2;
                    break;
                case R.id.rLSosNumber3:
                    phoneCheckIcon3.setVisibility(View.VISIBLE);
                    defaultNumberId = 3;
                    break;
                case R.id.rLSosNumber4:
                    phoneCheckIcon4.setVisibility(View.VISIBLE);
                    defaultNumberId = 4;
                    break;
                case R.id.rLSosNumber5:
                    phoneCheckIcon5.setVisibility(View.VISIBLE);
                    defaultNumberId = 5;
                    break;
                case R.id.rLSosNumber6:
                    phoneCheckIcon6.setVisibility(View.VISIBLE);
                    defaultNumberId = 6;
                    break;
                case R.id.rLSosNumber7:
                    phoneCheckIcon7.setVisibility(View.VISIBLE);
                    defaultNumberId = 7;
                    break;
            }
            // The choice is saved at once. In view mode the edit fields hold the stored numbers
            // put there by setDefaultViews, so the numbers are written back unchanged and only the
            // default differs.
            savePhoneNumber();
        }
    }

    public void buttonClicked(View view) {
        switch (view.getId()) {
            case R.id.iBBackOk:
                // Back in edit mode keeps the screen open and discards typed changes, because
                // setDefaultViews reloads the stored numbers into the edit fields over whatever
                // was typed.
                if (editMode) {
                    editMode = false;
                    setDefaultViews();
                    break;
                } else {
                    // Back in view mode closes the screen, handing RESULT_OK and an empty intent
                    // to the caller.
                    Intent returnIntent = new Intent();
                    setResult(RESULT_OK, returnIntent);
                    finish();
                }
                break;
            case R.id.iBEditSosNumber:
                // Entering edit mode only changes visibility; the edit fields already hold the
                // stored values from the last setDefaultViews.
                editMode = true;
                setViews();
                break;
            case R.id.iBSaveSosNumber:
                // savePhoneNumber must run before setDefaultViews, which refills the edit fields
                // from storage; in the other order the typed numbers would be replaced before
                // being read, and lost.
                editMode = false;
                savePhoneNumber();
                setDefaultViews();
                break;
        }
    }

    /**
     * Switches the layout to edit mode: it hides all text views and check icons, shows the seven
     * edit fields and swaps the edit button for the save button.
     */
    private void setViews() {
        tvPhoneNumber1.setVisibility(View.GONE);
        tvPhoneNumber2.setVisibility(View.GONE);
        tvPhoneNumber3.setVisibility(View.GONE);
        tvPhoneNumber4.setVisibility(View.GONE);
        tvPhoneNumber5.setVisibility(View.GONE);
        tvPhoneNumber6.setVisibility(View.GONE);
        tvPhoneNumber7.setVisibility(View.GONE);
        phoneCheckIcon1.setVisibility(View.GONE);
        phoneCheckIcon2.setVisibility(View.GONE);
        phoneCheckIcon3.setVisibility(View.GONE);
        phoneCheckIcon4.setVisibility(View.GONE);
        phoneCheckIcon5.setVisibility(View.GONE);
        phoneCheckIcon6.setVisibility(View.GONE);
        phoneCheckIcon7.setVisibility(View.GONE);
        editPhoneNumber1.setVisibility(View.VISIBLE);
        editPhoneNumber2.setVisibility(View.VISIBLE);
        editPhoneNumber3.setVisibility(View.VISIBLE);
        editPhoneNumber4.setVisibility(View.VISIBLE);
        editPhoneNumber5.setVisibility(View.VISIBLE);
        editPhoneNumber6.setVisibility(View.VISIBLE);
        editPhoneNumber7.setVisibility(View.VISIBLE);

        iBEditSosNumber.setVisibility(View.GONE);
        iBSaveSosNumber.setVisibility(View.VISIBLE);
    }

    /**
     * Reads the stored numbers once. For each row i from 1 to 7 it puts number i into both the
     * text view and the edit field, shows the text view, hides the edit field, and shows the check
     * icon only when the stored default equals i. With a stored default outside 1 to 7, such as 0,
     * no icon is shown.
     */
    private void setDefaultViews() {
        SosPhoneNumbers sosPhoneNumbers = sessionManager.readSosPhoneNumber();
        // keep the stored default so a later save does not reset it
        defaultNumberId = sosPhoneNumbers.getDefaultNumberId();
        tvPhoneNumber1.setText(sosPhoneNumbers.getPhoneNumber1());
        tvPhoneNumber1.setVisibility(View.VISIBLE);
        editPhoneNumber1.setText(sosPhoneNumbers.getPhoneNumber1());
        editPhoneNumber1.setVisibility(View.GONE);
        if (sosPhoneNumbers.getDefaultNumberId() == 1) {
            phoneCheckIcon1.setVisibility(View.VISIBLE);
        } else {
            phoneCheckIcon1.setVisibility(View.GONE);
        }
        tvPhoneNumber2.setText(sosPhoneNumbers.getPhoneNumber2());
        tvPhoneNumber2.setVisibility(View.VISIBLE);
        editPhoneNumber2.setText(sosPhoneNumbers.getPhoneNumber2());
        editPhoneNumber2.setVisibility(View.GONE);
        if (sosPhoneNumbers.getDefaultNumberId() == 2) {
            phoneCheckIcon2.setVisibility(View.VISIBLE);
        } else {
            phoneCheckIcon2.setVisibility(View.GONE);
        }
        tvPhoneNumber3.setText(sosPhoneNumbers.getPhoneNumber3());
        tvPhoneNumber3.setVisibility(View.VISIBLE);
        editPhoneNumber3.setText(sosPhoneNumbers.getPhoneNumber3());
        editPhoneNumber3.setVisibility(View.GONE);
        if (sosPhoneNumbers.getDefaultNumberId() == 3) {
            phoneCheckIcon3.setVisibility(View.VISIBLE);
        } else {
            phoneCheckIcon3.setVisibility(View.GONE);
        }
        tvPhoneNumber4.setText(sosPhoneNumbers.getPhoneNumber4());
        tvPhoneNumber4.setVisibility(View.VISIBLE);
        editPhoneNumber4.setText(sosPhoneNumbers.getPhoneNumber4());
        editPhoneNumber4.setVisibility(View.GONE);
        if (sosPhoneNumbers.getDefaultNumberId() == 4) {
            // Looks the icon up by the same id that ButterKnife bound to phoneCheckIcon4, so this
            // row behaves like the others.
            findViewById(R.id.phoneCheckIcon4).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.phoneCheckIcon4).setVisibility(View.GONE);
        }
        tvPhoneNumber5.setText(sosPhoneNumbers.getPhoneNumber5());
        (findViewById(R.id.tvPhoneNumber5)).setVisibility(View.VISIBLE);
        editPhoneNumber5.setText(sosPhoneNumbers.getPhoneNumber5());
        editPhoneNumber5.setVisibility(View.GONE);
        if (sosPhoneNumbers.getDefaultNumberId() == 5) {
            findViewById(R.id.phoneCheckIcon5).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.phoneCheckIcon5).setVisibility(View.GONE);
        }
        tvPhoneNumber6.setText(sosPhoneNumbers.getPhoneNumber6());
        tvPhoneNumber6.setVisibility(View.VISIBLE);
        editPhoneNumber6.setText(sosPhoneNumbers.getPhoneNumber6());
        editPhoneNumber6.setVisibility(View.GONE);
        if (sosPhoneNumbers.getDefaultNumberId() == 6) {
            phoneCheckIcon6.setVisibility(View.VISIBLE);
        } else {
            phoneCheckIcon6.setVisibility(View.GONE);
        }
        tvPhoneNumber7.setText(sosPhoneNumbers.getPhoneNumber7());
        (findViewById(R.id.tvPhoneNumber7)).setVisibility(View.VISIBLE);
        editPhoneNumber7.setText(sosPhoneNumbers.getPhoneNumber7());
        editPhoneNumber7.setVisibility(View.GONE);
        if (sosPhoneNumbers.getDefaultNumberId() == 7)
            phoneCheckIcon7.setVisibility(View.VISIBLE);
        else
            phoneCheckIcon7.setVisibility(View.GONE);

        // Restores the view-mode buttons: edit shown, save hidden.
        iBEditSosNumber.setVisibility(View.VISIBLE);
        iBSaveSosNumber.setVisibility(View.GONE);
    }

    /**
     * Starts from the stored object, so any of its other fields are kept. It then overwrites all
     * seven numbers from the edit fields and the default with defaultNumberId; an empty field is
     * stored as an empty string.
     */
    private void savePhoneNumber() {
        SosPhoneNumbers sosPhoneNumbers = sessionManager.readSosPhoneNumber();
        sosPhoneNumbers.setPhoneNumber1(editPhoneNumber1.getText().toString());
        sosPhoneNumbers.setPhoneNumber2(editPhoneNumber2.getText().toString());
        sosPhoneNumbers.setPhoneNumber3(editPhoneNumber3.getText().toString());
        sosPhoneNumbers.setPhoneNumber4(editPhoneNumber4.getText().toString());
        sosPhoneNumbers.setPhoneNumber5(editPhoneNumber5.getText().toString());
        sosPhoneNumbers.setPhoneNumber6(editPhoneNumber6.getText().toString());
        sosPhoneNumbers.setPhoneNumber7(editPhoneNumber7.getText().toString());
        sosPhoneNumbers.setDefaultNumberId(defaultNumberId);
        sessionManager.saveSosPhoneNumber(sosPhoneNumbers);
    }
}
