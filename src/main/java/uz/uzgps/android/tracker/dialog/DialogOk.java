/*
 * Shows an alert dialog with a given title and message, styled by wrapping the context from the
 * constructor in the AboutDialog theme. Each createDialog call builds a new dialog and shows it at
 * once, and the same stored context is used every time.
 */
package uz.uzgps.android.tracker.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.ContextThemeWrapper;

import uz.uzgps.android.tracker.R;

public class DialogOk {

    private Context context;

    public DialogOk(Context mContext) {
        context = mContext;
    }

    public void createDialog(String title, String dialogText) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                new ContextThemeWrapper(context, R.style.AboutDialog));

        alertDialog.setTitle(title);
        alertDialog.setMessage(dialogText);
        alertDialog.show();
    }
}
