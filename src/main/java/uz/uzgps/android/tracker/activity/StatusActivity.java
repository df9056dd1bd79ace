/*
 * Lets the user pick a status from a list built from two parallel resource arrays, status_name
 * captions and color_value colors. The entry matching the status stored in SessionManager starts
 * checked. StatusElementArrayAdapter renders the list and StatusRowOnClickListener receives row
 * taps on the same statusList, so buttonClicked sees their checked flags when saving. The edit
 * button opens EditStatus.
 */
package uz.uzgps.android.tracker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;

import dagger.android.AndroidInjection;

import java.util.ArrayList;

import javax.inject.Inject;

import uz.uzgps.android.tracker.R;
import uz.uzgps.android.tracker.common.Config;
import uz.uzgps.android.tracker.connection.SessionManager;
import uz.uzgps.android.tracker.statuselement.StatusElement;
import uz.uzgps.android.tracker.statuselement.StatusElementArrayAdapter;
import uz.uzgps.android.tracker.statuselement.StatusRowOnClickListener;

public class StatusActivity extends AppCompatActivity {

    @Inject
    SessionManager sessionManager;

    /**
     * Built in onCreate and shared with the adapter and the row listener; buttonClicked reads its
     * checked flags.
     */
    private ArrayList<StatusElement> statusList;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status);
        StatusElement statusElementPref = sessionManager.readStatus(getResources());
        ListView statusListView = findViewById(R.id.statusListView);
        String[] selectCaption = getResources().getStringArray(R.array.status_name);
        int[] selectColor = getResources().getIntArray(R.array.color_value);
        statusList = new ArrayList<>();
        // Index h pairs a caption with the color at the same position and also becomes the element
        // id, so color_value needs at least as many entries as status_name.
        for (int h = 0; h < selectCaption.length; h++) {
            StatusElement statusElement = new StatusElement(selectCaption[h], selectColor[h], false);
            statusElement.setId((long) h);
            // An entry starts checked only when both its caption and its color equal the stored
            // status.
            if (statusElement.getCaption().equals(statusElementPref.getCaption()) && statusElement.getColor() == statusElementPref.getColor()) {
                statusElement.setStatChecked(true);
            }
            statusList.add(statusElement);
        }
        StatusElementArrayAdapter listAdapter = new StatusElementArrayAdapter(this, R.layout.status_item, statusList);
        statusListView.setAdapter(listAdapter);
        statusListView.setOnItemClickListener(new StatusRowOnClickListener(statusList, listAdapter));
    }

    public void buttonClicked(View view) {
        switch (view.getId()) {
            case R.id.iBBackOk:
                // saveStatus is called for each checked element in list order. With none checked
                // nothing is saved, yet RESULT_OK is still returned.
                for (StatusElement statusElement : statusList) {
                    if (statusElement.isStatChecked()) {
                        sessionManager.saveStatus(statusElement);
                    }
                }
                Intent returnIntent = new Intent();
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
                break;
            case R.id.iBEditStatus:
                Intent intent = new Intent(this, EditStatus.class);
                startActivityForResult(intent, Config.REQUEST_STATUS_EDIT_ACTIVITY);
                break;
        }
    }

    /**
     * Only the superclass method runs, so the list built in onCreate is not rebuilt when
     * EditStatus returns.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
