/*
 * Shows and edits a GPS tracker's settings, all read from and written to the injected
 * SessionManager. onCreate injects, then setValues fills every summary label and toggle from
 * stored values. A tap on a setting row goes through onClick and showDialog to onCreateDialog,
 * which builds a checked choice list from resource arrays with makeListElements. Picking an item
 * saves it by selectedSection and re-runs setValues. The password toggle opens a dialog whose save
 * path goes through checkAndSavePassword, and the back row broadcasts a settings-change intent
 * before returning RESULT_OK.
 */
package uz.uzgps.android.tracker.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TextInputEditText;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import dagger.android.AndroidInjection;

import java.util.ArrayList;
import java.util.Arrays;

import javax.inject.Inject;

import uz.uzgps.android.tracker.R;
import uz.uzgps.android.tracker.api.SosPhoneNumbers;
import uz.uzgps.android.tracker.common.Config;
import uz.uzgps.android.tracker.connection.SessionManager;
import uz.uzgps.android.tracker.dialog.SettingDialogArrayAdapter;
import uz.uzgps.android.tracker.dialog.SettingDialogViewHolder;
import uz.uzgps.android.tracker.dialog.SettingsDialog;

// Здесь осуществляется настройки приложения Android

public class SettingActivity extends AppCompatActivity {
    private static final String PASSWORD_KEY = "password";
	/**
	 * Package-private rather than private so that SettingActivity_MembersInjector, in the same
	 * package, can assign it.
	 */
	@Inject
	SessionManager sessionManager;
	private LocalBroadcastManager localBroadcastManager;
	private SharedPreferences preferences;
	/**
	 * Choice list for the dialog being opened; makeListElements replaces it each time a section's
	 * list is rebuilt.
	 */
	private SettingsDialog[] settingsDialog;
    private ArrayAdapter<SettingsDialog> listAdapter;
	private AlertDialog alertdialog;
    /**
     * Which setting the open dialog edits; set in onCreateDialog and read by the item-click
     * listener to pick the save method. While it is still SELECTED_SECTION_NONE, a click saves
     * nothing.
     */
    int selectedSection = Config.SELECTED_SECTION_NONE;
    /**
     * The dialog actually on screen, kept so an item click can dismiss it.
     */
    private AlertDialog alertDialogShower = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {

        // Runs first so sessionManager is set before setValues, at the end of onCreate, reads from
        // it.
        AndroidInjection.inject(this);

        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);

		localBroadcastManager = LocalBroadcastManager.getInstance(this);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);

		setValues();
	}

    // При нажатии на Настройки - появляется диалоговое окно, в которой можно сделать соответствующие настройки
    @Override
    protected AlertDialog onCreateDialog(int id) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();

        // Inflated with no parent because the dialog supplies the window; the layout must contain
        // mainListView.
        final View dialogView = inflater.inflate(R.layout.list_item, null);
        builder.setView(dialogView);
        // A null listener means Cancel just closes the dialog and nothing is saved.
        builder.setNegativeButton(R.string.btn_cancel, null);

        ListView mainListView = dialogView.findViewById(R.id.mainListView);

    // Прослушивание щелчков по отдельным настройкам в диалоговом окне (например: настройка времени отслеживания)
        mainListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
            	// Получаем режим настроек. Геолокация, интервал сохранения инфы и т.д.
                SettingsDialog settingsDialog = listAdapter.getItem(position);
                // Flips the item's own checked flag; the value below is saved whether the flip
                // turned it on or off.
                settingsDialog.toggleChecked();

            // Галочка напротив выбранной настройки
                SettingDialogViewHolder viewHolder = (SettingDialogViewHolder) item.getTag();
                if (settingsDialog.isChecked()) {
                    viewHolder.getCheckIcon().setVisibility(View.VISIBLE);
                } else {
                    viewHolder.getCheckIcon().setVisibility(View.GONE);
                }

                // The picked item's value goes to the store for the open section, e.g.
                // SELECTED_SECTION_TIME with an item value of 60 calls saveGpsTime(60).
                switch(selectedSection){
                    case Config.SELECTED_SECTION_TIME:
                        sessionManager.saveGpsTime(settingsDialog.getValue());
                        break;
                    case Config.SELECTED_SECTION_DISTANCE:
                        sessionManager.saveGpsDistance(settingsDialog.getValue());
                        break;
                    case Config.SELECTED_SECTION_ANGLE:
                        sessionManager.saveGpsAngle(settingsDialog.getValue());
                        break;
                    case Config.SELECTED_SECTION_RECORD_COUNT:
                        sessionManager.saveGpsRecordCount(settingsDialog.getValue());
                        break;
                    case Config.SELECTED_SECTION_RECORD_INTERVAL:
                        sessionManager.saveGpsRecordInterval(settingsDialog.getValue());
                        break;
                    case Config.SELECTED_SECTION_TAIL_LENGTH:
                        sessionManager.saveMapTailLength(settingsDialog.getValue());
                        break;
                    case Config.SELECTED_SECTION_ACCURACY:
                        sessionManager.saveGpsAccuracy(settingsDialog.getValue());
                        break;
                }

                // Closing first and then calling setValues makes the row behind the dialog show
                // the new value's name at once.
                if(alertDialogShower != null)
                    alertDialogShower.dismiss();
                setValues();
            }
        });
    // Обновляет текущие значения интервала отслеживания геолокации, либо расстояния, угла поворота и т.д.
        settingsDialog = (SettingsDialog[]) getLastNonConfigurationInstance();
        Resources res = getResources();
        // Each case follows one pattern: the names and values resource arrays are paired by index,
        // the stored value is read, and the matching item is pre-checked.
        switch (id) {
            case R.id.rlTime:
                if (settingsDialog == null) {
                	String[] selectNames = res.getStringArray(R.array.select_time_name);
                	int[] selectValues = res.getIntArray(R.array.select_time_value);
                	int currentValue = sessionManager.readGpsTime();
                	makeListElements (selectNames, selectValues, currentValue);
                	selectedSection = Config.SELECTED_SECTION_TIME;
                }
                break;
            case R.id.rlDistance:
                if (settingsDialog == null) {
                	String[] selectNames = res.getStringArray(R.array.select_distance_name);
                	int[] selectValues = res.getIntArray(R.array.select_distance_value);
                	int currentValue = sessionManager.readGpsDistance();
                	makeListElements (selectNames, selectValues, currentValue);
                    selectedSection = Config.SELECTED_SECTION_DISTANCE;
                }
                break;
            case R.id.rlAngle:
                if (settingsDialog == null) {
                	String[] selectNames = res.getStringArray(R.array.select_angle_name);
                	int[] selectValues = res.getIntArray(R.array.select_angle_value);
                	int currentValue = sessionManager.readGpsAngle();
                	makeListElements (selectNames, selectValues, currentValue);
                    selectedSection = Config.SELECTED_SECTION_ANGLE;
                }
                break;
            case R.id.rlAccuracy:
                if (settingsDialog == null) {
                	String[] selectNames = res.getStringArray(R.array.select_accuracy_name);
                	int[] selectValues = res.getIntArray(R.array.select_accuracy_value);
                	int currentValue = sessionManager.readGpsAccuracy();
                	makeListElements (selectNames, selectValues, currentValue);
                    selectedSection = Config.SELECTED_SECTION_ACCURACY;
                }
                break;
            case R.id.rlRecordInterval:
                if (settingsDialog == null) {
                	String[] selectNames = res.getStringArray(R.array.select_record_interval_name);
                	int[] selectValues = res.getIntArray(R.array.select_record_interval_value);
                	// The stored interval is a long; makeListElements compares it against the int
                	// resource values widened to long.
                	long currentValue = sessionManager.readGpsRecordInterval();
                	makeListElements (selectNames, selectValues, currentValue);
                    selectedSection = Config.SELECTED_SECTION_RECORD_INTERVAL;
                }
                break;
            case R.id.rlRecordCount:
                if (settingsDialog == null) {
                	String[] selectNames = res.getStringArray(R.array.select_record_count_name);
                	int[] selectValues = res.getIntArray(R.array.select_record_count_value);
                	int currentValue = sessionManager.readGpsRecordCount();
                	makeListElements (selectNames, selectValues, currentValue);
                    selectedSection = Config.SELECTED_SECTION_RECORD_COUNT;
                }
                break;
            case R.id.rlTailLength:
                if (settingsDialog == null) {
                	String[] selectNames = res.getStringArray(R.array.select_tail_lenght_name);
                	int[] selectValues = res.getIntArray(R.array.select_tail_lenght_value);
                	long currentValue = sessionManager.readMapTailLength();
                	makeListElements (selectNames, selectValues, currentValue);
                    selectedSection = Config.SELECTED_SECTION_TAIL_LENGTH;
                }
                break;
        }

        // The id must be one of the seven row ids that onClick routes here, so settingsDialog is
        // filled by the time it is copied.
        ArrayList<SettingsDialog> settingsDialogList = new ArrayList<SettingsDialog>();
        settingsDialogList.addAll(Arrays.asList(settingsDialog));
        
        // The adapter is also handed the builder.
        listAdapter = new SettingDialogArrayAdapter(this, settingsDialogList, builder);
        mainListView.setAdapter(listAdapter);

        // The dialog is built and shown here directly rather than through the returned value.
        alertDialogShower = builder.create();
        alertDialogShower.show();

        return alertdialog;
    }

	/**
	 * Dispatches taps by view id: the back row, the seven setting rows that open the choice
	 * dialog, and rows that start the SOS phone, statistics and status screens.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iBBack:

			// Any exception from the broadcast is swallowed, so setResult and finish still run.
			try {
				Intent intent = new Intent("broadcast.settings.change");
				localBroadcastManager.sendBroadcast(intent);
			} catch (Exception e) {
            }

			Intent returnIntent = new Intent();
			setResult(RESULT_OK, returnIntent);
			finish();
			break;
		case R.id.rlTime:
			// The row's own view id is passed on and becomes the switch key in onCreateDialog.
			showDialog(view.getId());
			break;
		case R.id.rlDistance:
			showDialog(view.getId());
			break;
		case R.id.rlAngle:
			showDialog(view.getId());
			break;
		case R.id.rlAccuracy:
			showDialog(view.getId());
			break;
		case R.id.rlRecordInterval:
			showDialog(view.getId());
			break;
		case R.id.rlRecordCount:
			showDialog(view.getId());
			break;
		case R.id.rlTailLength:
			showDialog(view.getId());
			break;
		case R.id.rlSosNumbers:
			Intent i = new Intent(this, PhoneList.class);
			// Started for a result so onActivityResult can refresh the default SOS number label
			// when the list screen returns RESULT_OK.
			startActivityForResult(i, Config.REQUEST_PHONE_EDIT_ACTIVITY);
			break;
			case R.id.rlStatistics:
				Intent in = new Intent(this, StatisticsActivity.class);
				startActivity(in);
				break;
			case R.id.rlStatus:
				startActivity(new Intent(this, StatusActivity.class));
				break;
		default:
			break;
		}
	}
	public void onToggleClicked(View view) {
        // Compares the exact class, so a subclass of ToggleButton would be ignored.
        if(view.getClass() == ToggleButton.class) {
            boolean on = ((ToggleButton) view).isChecked();

            switch (view.getId()) {
                case R.id.toggleButtonPassword:
                    sessionManager.saveUsePassword(on);
                    // Turning the password on immediately asks for one; cancelling that dialog
                    // switches the flag and this toggle back off.
                    if(on){
                        onPasswordChanged(null);
                    }
                    break;
                case R.id.toggleUseWiFiButton:
                    sessionManager.saveUseWiFi(on);
                    break;
                case R.id.toggleUse3gButton:
                    sessionManager.saveUse3g(on);
                    break;
            }
        }
    }

	// Метод установки параметров всех обязательных настроек - время, расстояние, угол и т.д
	private void setValues() {

        // Builds the version label text from Config.CURRENT_VERSION_STRING.
        String strVersionInApp = "Версия " + Config.CURRENT_VERSION_STRING;
        TextView tvVersion = findViewById(R.id.tvVersion);
        tvVersion.setText(strVersionInApp);

		Resources res = getResources();
		
		{
			TextView textView = findViewById(R.id.iTTrackerId);
			// Concatenating with "" turns the serial into a string whatever type readDeviceSerial
			// returns.
			String str = "" + sessionManager.readDeviceSerial();
			textView.setText(str);

			// Использование пароля (Вкл или Выкл)
			boolean toggleValue = sessionManager.readUsePassword();
			ToggleButton toggleButton = findViewById(R.id.toggleButtonPassword);
			toggleButton.setChecked(toggleValue);

        // Настройки интервала времени отслеживания
			String[] selectNames = res.getStringArray(R.array.select_time_name);
			int[] selectValues = res.getIntArray(R.array.select_time_value);
			int currentValue = sessionManager.readGpsTime();
			// Maps the stored value to its display name; a value that is not in the resource list
			// gives an empty label.
			String name = findStringByInt (selectValues, selectNames, currentValue);
			TextView tvTime = findViewById(R.id.tvEditTime);
			// Each label is null-checked, so the method still works with a layout that omits that
			// row.
			if (tvTime != null)
                tvTime.setText(name);
		}
		
		{
		// Настройки изменения расстояния
			String[] selectNames = res.getStringArray(R.array.select_distance_name);
			int[] selectValues = res.getIntArray(R.array.select_distance_value);
			String name = findStringByInt (selectValues, selectNames, sessionManager.readGpsDistance());
			TextView tvDistance = findViewById(R.id.tvEditDistance);
			if (tvDistance != null)
                tvDistance.setText(name);
		}
		
		{
		// Настройки изменения угла
			String[] selectNames = res.getStringArray(R.array.select_angle_name);
			int[] selectValues = res.getIntArray(R.array.select_angle_value);
			String name = findStringByInt (selectValues, selectNames, sessionManager.readGpsAngle());
			TextView tvAngle = findViewById(R.id.tvEditAngle);
			if (tvAngle != null)
                tvAngle.setText(name);
		}
		
		{
		// Установка настроек точности геолокации
			String[] selectNames = res.getStringArray(R.array.select_accuracy_name);
			int[] selectValues = res.getIntArray(R.array.select_accuracy_value);
			String name = findStringByInt (selectValues, selectNames, sessionManager.readGpsAccuracy());
			TextView tvAccuracy = findViewById(R.id.tvEditAccuracy);
			if (tvAccuracy != null)
                tvAccuracy.setText(name);
		}
		
		{
		// Установка количества записей координат
			String[] selectNames = res.getStringArray(R.array.select_record_count_name);
			int[] selectValues = res.getIntArray(R.array.select_record_count_value);
			String name = findStringByInt (selectValues, selectNames, sessionManager.readGpsRecordCount());
			TextView tvRecordCount = findViewById(R.id.tvEditRecordCount);
			if (tvRecordCount != null)
                tvRecordCount.setText(name);
		}
		
		{
		// Установка интервала между записью точек
			String[] selectNames = res.getStringArray(R.array.select_record_interval_name);
			int[] selectValues = res.getIntArray(R.array.select_record_interval_value);
			long currentValue = sessionManager.readGpsRecordInterval();
			String name = findStringByInt (selectValues, selectNames, currentValue);
			TextView tvRecordInterval = findViewById(R.id.tvEditRecordInterval);
			if (tvRecordInterval != null)
                tvRecordInterval.setText(name);
		}
		
		{
		// Использование 3G в настройках (Вкл или Выкл)
			boolean toggleValue = sessionManager.readUse3g();
			ToggleButton toggleButton = findViewById(R.id.toggleUse3gButton);
			if (toggleButton != null)
                toggleButton.setChecked(toggleValue);
		}

		{
			boolean toggleValue = sessionManager.readUseWifi();
			ToggleButton toggleButton = findViewById(R.id.toggleUseWiFiButton);
			if (toggleButton != null)
                toggleButton.setChecked(toggleValue);
		}
		
		{
		// Установка длины хвоста трека на карте
			String[] selectNames = res.getStringArray(R.array.select_tail_lenght_name);
			int[] selectValues = res.getIntArray(R.array.select_tail_lenght_value);
			String name = findStringByInt (selectValues, selectNames, sessionManager.readMapTailLength());
			TextView tvTailLength = findViewById(R.id.tvEditTailLength);
			if (tvTailLength != null)
                tvTailLength.setText(name);
		}
		
		{
		// Отображение номера SOS, выбранного по умолчанию
			SosPhoneNumbers sosPhoneNumbers = sessionManager.readSosPhoneNumber();
			// Ids 1 to 7 choose which stored number is shown; any other id leaves the label's text
			// unchanged.
			int defaultId = sosPhoneNumbers.getDefaultNumberId();
			TextView textView = findViewById(R.id.tvEditSosNumbers);
			
			if (defaultId == 1)
				textView.setText(sosPhoneNumbers.getPhoneNumber1());
			if (defaultId == 2)
				textView.setText(sosPhoneNumbers.getPhoneNumber2());
			if (defaultId == 3)
				textView.setText(sosPhoneNumbers.getPhoneNumber3());
			if (defaultId == 4)
				textView.setText(sosPhoneNumbers.getPhoneNumber4());
			if (defaultId == 5)
				textView.setText(sosPhoneNumbers.getPhoneNumber5());
			if (defaultId == 6)
				textView.setText(sosPhoneNumbers.getPhoneNumber6());
			if (defaultId == 7)
				textView.setText(sosPhoneNumbers.getPhoneNumber7());
		}
	}
	
	/**
	 * Builds one item per name, checking those whose value equals currentValue. For names {"1
	 * min","5 min"}, values {60,300} and a current value of 300, only the second item is checked.
	 * selectValues needs at least as many entries as selectNames, and if several values match,
	 * each of them is checked.
	 */
	private void makeListElements(String[] selectNames, int[] selectValues, long currentValue) {
		settingsDialog = new SettingsDialog[selectNames.length];
		for (int h = 0; h < selectNames.length; ++h) {
			if (currentValue == selectValues[h])
				settingsDialog[h] = new SettingsDialog(selectNames[h], selectValues[h], true);
			else
				settingsDialog[h] = new SettingsDialog(selectNames[h], selectValues[h]);
        }
	}

	/**
	 * Returns the name at the first index whose value equals currentValue, or "" when no value
	 * matches or the names array is too short. For values {10,20,30}, names {"a","b"} and a
	 * current value of 30, the index is 2, which is past the names, so the result is "".
	 */
	private String findStringByInt(int[] intArray, String[] nameArray, long currentValue) {
		String result = "";
		if (intArray.length > 0) {
			int indx = -1;
			for (int k = 0; k < intArray.length; ++k) {
				if (intArray[k] == currentValue) {
					indx = k;
					break;
				}
            }
			if (indx >= 0 && indx < nameArray.length) {
				result = nameArray[indx];
			}
		}
		return result;
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a phone-list edit that returns RESULT_OK refreshes the labels; every other result
        // is ignored.
        switch (requestCode) {
            case Config.REQUEST_PHONE_EDIT_ACTIVITY:
                if (resultCode == RESULT_OK) {
                    setValues();
                }
                break;
        }
    }

    /**
     * Opens a modal dialog with two password fields. The view argument is not read, which is why
     * the toggle handler can pass null.
     */
    public void onPasswordChanged(View v){

        final AppCompatDialog dialog = new AppCompatDialog(this);

        View view = LayoutInflater.from(this).inflate(R.layout.new_password_dialog, null, false);

        final TextInputEditText et1 = view.findViewById(R.id.etPass1);
        final TextInputEditText et2 = view.findViewById(R.id.etPass2);

        AppCompatButton buttonSave = view.findViewById(R.id.buttonPositive);
        AppCompatButton buttonCancel = view.findViewById(R.id.buttonNegative);

        final ConstraintLayout rootLayout = view.findViewById(R.id.rootLayout);

        // Cancelling clears the use-password flag and unchecks the toggle, so they do not stay on
        // after the password setup is abandoned.
        buttonCancel.setOnClickListener(v1 -> {
            dialog.dismiss();
            sessionManager.saveUsePassword(false);
            ((ToggleButton) findViewById(R.id.toggleButtonPassword)).setChecked(false);
        });

        buttonSave.setOnClickListener(v1 -> {
            checkAndSavePassword(et1, et2, rootLayout, dialog);
        });

        // Pressing Done on the second field triggers the same save path as the Save button.
        et2.setOnEditorActionListener((v1, actionId, event) -> {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                buttonSave.performClick();
                handled = true;
            }
            return handled;
        });

        dialog.setContentView(view);

        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // The dialog is half the screen width and as tall as its content.
        dialog.getWindow().setLayout((int) (getScreenWidth(this) * 0.5), WindowManager.LayoutParams.WRAP_CONTENT);
        // Back and outside touches do not close it, so only Save (on success) or Cancel can.
        dialog.setCancelable(false);

        dialog.show();
    }

    /**
     * Runs three checks in order: both fields filled, both equal, and numeric. Each failure shows
     * a toast, shakes the layout and returns with the dialog still open.
     */
    private void checkAndSavePassword(TextInputEditText et1, TextInputEditText et2, ConstraintLayout layout,
                                      AppCompatDialog dialog) {

        String pass1 = et1.getText().toString();
        String pass2 = et2.getText().toString();

        if (TextUtils.isEmpty(pass1) || TextUtils.isEmpty(pass2)) {
            Toast.makeText(this, R.string.pls_fill_all_fields, Toast.LENGTH_SHORT).show();
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            layout.startAnimation(shake);
            return;
        }

        // The strings are compared before parsing, so "0123" and "123" are refused as a mismatch
        // even though both parse to 123.
        if (!pass1.equals(pass2)) {
            Toast.makeText(this, R.string.pass_no_match, Toast.LENGTH_SHORT).show();
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            layout.startAnimation(shake);
            return;
        }

        // Stored as an int, so "0123" saves 123. Non-digit text, or a number past 2147483647, is
        // refused like a wrong entry and nothing is saved.
        int password;
        try {
            password = Integer.parseInt(pass1);
        } catch (NumberFormatException e) {
            Toast.makeText(this, R.string.pass_in_correct, Toast.LENGTH_SHORT).show();
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            layout.startAnimation(shake);
            return;
        }

        // Only this success path saves the password and closes the dialog.
        Toast.makeText(this, R.string.password_save_success, Toast.LENGTH_SHORT).show();
        sessionManager.savePassword(password);
        dialog.dismiss();
    }

    /**
     * Returns the default display's width in pixels, which sets the password dialog's width.
     */
    public int getScreenWidth(Activity context) {
        Point size = new Point();
        context.getWindowManager().getDefaultDisplay().getSize(size);
        return size.x;
    }

    @Override
    public void onBackPressed() {
        // Unlike the back row, this exit sends no settings-change broadcast and sets no RESULT_OK.
        super.onBackPressed();
        finish();
    }
}
