/*
 * Adapter that draws SettingsDialog items as simplerow rows, showing each item's name and showing
 * the check icon only for checked items. getView hands off to getCustomView, which inflates a row
 * only when no recycled view is passed. It keeps the row's text and icon views in a
 * SettingDialogViewHolder set as the view's tag, so a reused row needs no second lookup.
 */
package uz.uzgps.android.tracker.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import uz.uzgps.android.tracker.R;

public class SettingDialogArrayAdapter extends ArrayAdapter<SettingsDialog> {

    private LayoutInflater inflater;

    public SettingDialogArrayAdapter(Context context, List<SettingsDialog> settingsDialogList, AlertDialog.Builder alertDialog){
        // The superclass gets the row layout, the text view id inside it and the list that getItem
        // reads from.
        super(context, R.layout.simplerow, R.id.rowTextView, settingsDialogList);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        return getCustomView(position, convertView, parent);
    }

    private View getCustomView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        TextView textView;
        ImageView checkIcon;
        SettingsDialog settingsDialog = getItem(position);
        // A new row is inflated and its views are found only here; the holder set as the tag is
        // what the else branch reads back.
        if(null == view){
            view = inflater.inflate(R.layout.simplerow, null);
            textView = view.findViewById(R.id.rowTextView);
            checkIcon = view.findViewById(R.id.checkIcon);
            view.setTag(new SettingDialogViewHolder(textView, checkIcon));
        }else{
            // This cast assumes that every recycled view came from this adapter and so carries a
            // SettingDialogViewHolder tag.
            SettingDialogViewHolder viewHolder = (SettingDialogViewHolder)view.getTag();
            checkIcon = viewHolder.getCheckIcon();
            textView = viewHolder.getTextView();
        }
        // For a null item the row is left as it is, so a recycled row keeps the text and icon it
        // showed before.
        if(null != settingsDialog){
            if(settingsDialog.isChecked()){
                checkIcon.setVisibility(View.VISIBLE);
            }
            else{
                // GONE rather than INVISIBLE takes the icon out of the layout, so an unchecked row
                // leaves no empty space where the icon would be.
                checkIcon.setVisibility(View.GONE);
            }
            textView.setText(settingsDialog.getName());

        }

        return view;
    }
}
