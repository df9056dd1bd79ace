package uz.uzgps.android.tracker.dialog;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one settings list row, kept in the row's tag.
 */
public class SettingDialogViewHolder {
    private TextView textView;
    private ImageView checkIcon;

    public SettingDialogViewHolder(TextView textView, ImageView checkIcon) {
        this.textView = textView;
        this.checkIcon = checkIcon;
    }

    public TextView getTextView() {
        return textView;
    }

    public ImageView getCheckIcon() {
        return checkIcon;
    }
}
