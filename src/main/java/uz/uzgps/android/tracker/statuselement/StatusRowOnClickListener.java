/*
 * Handles taps on the status list so that exactly one status is checked: all elements are cleared,
 * the tapped one is marked, and the shared adapter is told to redraw.
 */
package uz.uzgps.android.tracker.statuselement;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

public class StatusRowOnClickListener implements AdapterView.OnItemClickListener { // обработчик кликов по статусам: отмечает только выбранный

    private StatusElementArrayAdapter listAdapter;
    /**
     * Must be the same list the adapter renders, since position indexes it directly.
     */
    private ArrayList<StatusElement> statusList;


    public StatusRowOnClickListener(ArrayList<StatusElement> statusList, StatusElementArrayAdapter listAdapter) {
        this.statusList = statusList;
        this.listAdapter = listAdapter;
    }

    @Override
    public void onItemClick (AdapterView <?> parent, View view, int position, long id) {

        StatusElement statRow = statusList.get(position);

        for (StatusElement element : statusList) {
            element.setStatChecked(false);
        }
        statRow.setStatChecked(true);
        // Without this the rows keep the old check icon, because getView reads isStatChecked only
        // when rows are redrawn.
        listAdapter.notifyDataSetChanged();

    }
}
