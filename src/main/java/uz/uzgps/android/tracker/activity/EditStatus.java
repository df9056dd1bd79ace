package uz.uzgps.android.tracker.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;

import uz.uzgps.android.tracker.R;
import uz.uzgps.android.tracker.connection.SessionManager;
import uz.uzgps.android.tracker.statuselement.StatusElement;
import uz.uzgps.android.tracker.statuselement.StatusElementArrayAdapter;
import uz.uzgps.android.tracker.statuselement.StatusRowOnClickListener;

/**
 * Sets a status of the user's own: a caption and one of the colours of color_value. It is not in
 * the injector map, so it opens the preferences itself.
 */
public class EditStatus extends AppCompatActivity {

    /**
     * Ids 0 to 3 are the predefined statuses; this one reads its stored caption and colour.
     */
    private static final long OWN_STATUS_ID = 4;

    private SessionManager sessionManager;
    private ArrayList<StatusElement> colorList;
    private EditText etCaption;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_status);
        sessionManager = new SessionManager(getSharedPreferences(SessionManager.PREF_NAME, Context.MODE_PRIVATE));

        StatusElement current = sessionManager.readStatus(getResources());
        etCaption = findViewById(R.id.etStatusCaption);
        etCaption.setText(current.getCaption());

        // One row per colour; the current colour starts checked.
        colorList = new ArrayList<>();
        for (int color : getResources().getIntArray(R.array.color_value)) {
            colorList.add(new StatusElement("", color, color == current.getColor()));
        }
        ListView colorListView = findViewById(R.id.colorListView);
        StatusElementArrayAdapter listAdapter = new StatusElementArrayAdapter(this, R.layout.status_item, colorList);
        colorListView.setAdapter(listAdapter);
        colorListView.setOnItemClickListener(new StatusRowOnClickListener(colorList, listAdapter));
    }

    public void buttonClicked(View view) {
        if (view.getId() == R.id.iBSaveStatus) {
            for (StatusElement color : colorList) {
                if (color.isStatChecked()) {
                    StatusElement own = new StatusElement(etCaption.getText().toString(), color.getColor(), true);
                    own.setId(OWN_STATUS_ID);
                    sessionManager.saveStatus(own);
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }
        }
    }
}
