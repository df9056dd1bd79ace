/*
 * Connects a PhoneList screen to its layout. Each constructor looks up the SOS edit and save icons
 * and seven numbered rows, each made of a text view, an edit field and a check icon, and stores
 * them in the screen's fields. The same seven views of each kind are also gathered into three
 * lists, so callers can loop over rows by index. unbind reverses this by clearing every field, and
 * a binding can be unbound only once.
 */
package uz.uzgps.android.tracker.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uz.uzgps.android.tracker.R;

public class PhoneList_ViewBinding implements Unbinder {
  /**
   * Screen being bound; it becomes null after unbind, which is how a second unbind is detected.
   */
  private PhoneList target;

  /**
   * Searches from the activity's window decor view, so lookups cover the whole window content; the
   * content view must already be set or the required lookups fail.
   */
  @UiThread
  public PhoneList_ViewBinding(PhoneList target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Takes an explicit root view, so a view other than the window can be searched. Every lookup is
   * required: if an id is absent or the view is not of the requested class, the call throws, and
   * the quoted field name in the description identifies the field. Fields assigned before the
   * failure keep their values.
   */
  @UiThread
  public PhoneList_ViewBinding(PhoneList target, View source) {
    this.target = target;

    // Fields are assigned in row order, with the text view, then the edit field, then the check
    // icon for rows 1 through 7.
    target.iBEditSosNumber = Utils.findRequiredViewAsType(source, R.id.iBEditSosNumber, "field 'iBEditSosNumber'", ImageView.class);
    target.iBSaveSosNumber = Utils.findRequiredViewAsType(source, R.id.iBSaveSosNumber, "field 'iBSaveSosNumber'", ImageView.class);
    target.tvPhoneNumber1 = Utils.findRequiredViewAsType(source, R.id.tvPhoneNumber1, "field 'tvPhoneNumber1'", TextView.class);
    target.editPhoneNumber1 = Utils.findRequiredViewAsType(source, R.id.editPhoneNumber1, "field 'editPhoneNumber1'", EditText.class);
    target.phoneCheckIcon1 = Utils.findRequiredViewAsType(source, R.id.phoneCheckIcon1, "field 'phoneCheckIcon1'", ImageView.class);
    target.tvPhoneNumber2 = Utils.findRequiredViewAsType(source, R.id.tvPhoneNumber2, "field 'tvPhoneNumber2'", TextView.class);
    target.editPhoneNumber2 = Utils.findRequiredViewAsType(source, R.id.editPhoneNumber2, "field 'editPhoneNumber2'", EditText.class);
    target.phoneCheckIcon2 = Utils.findRequiredViewAsType(source, R.id.phoneCheckIcon2, "field 'phoneCheckIcon2'", ImageView.class);
    target.tvPhoneNumber3 = Utils.findRequiredViewAsType(source, R.id.tvPhoneNumber3, "field 'tvPhoneNumber3'", TextView.class);
    target.editPhoneNumber3 = Utils.findRequiredViewAsType(source, R.id.editPhoneNumber3, "field 'editPhoneNumber3'", EditText.class);
    target.phoneCheckIcon3 = Utils.findRequiredViewAsType(source, R.id.phoneCheckIcon3, "field 'phoneCheckIcon3'", ImageView.class);
    target.tvPhoneNumber4 = Utils.findRequiredViewAsType(source, R.id.tvPhoneNumber4, "field 'tvPhoneNumber4'", TextView.class);
    target.editPhoneNumber4 = Utils.findRequiredViewAsType(source, R.id.editPhoneNumber4, "field 'editPhoneNumber4'", EditText.class);
    target.phoneCheckIcon4 = Utils.findRequiredViewAsType(source, R.id.phoneCheckIcon4, "field 'phoneCheckIcon4'", ImageView.class);
    target.tvPhoneNumber5 = Utils.findRequiredViewAsType(source, R.id.tvPhoneNumber5, "field 'tvPhoneNumber5'", TextView.class);
    target.editPhoneNumber5 = Utils.findRequiredViewAsType(source, R.id.editPhoneNumber5, "field 'editPhoneNumber5'", EditText.class);
    target.phoneCheckIcon5 = Utils.findRequiredViewAsType(source, R.id.phoneCheckIcon5, "field 'phoneCheckIcon5'", ImageView.class);
    target.tvPhoneNumber6 = Utils.findRequiredViewAsType(source, R.id.tvPhoneNumber6, "field 'tvPhoneNumber6'", TextView.class);
    target.editPhoneNumber6 = Utils.findRequiredViewAsType(source, R.id.editPhoneNumber6, "field 'editPhoneNumber6'", EditText.class);
    target.phoneCheckIcon6 = Utils.findRequiredViewAsType(source, R.id.phoneCheckIcon6, "field 'phoneCheckIcon6'", ImageView.class);
    target.tvPhoneNumber7 = Utils.findRequiredViewAsType(source, R.id.tvPhoneNumber7, "field 'tvPhoneNumber7'", TextView.class);
    target.editPhoneNumber7 = Utils.findRequiredViewAsType(source, R.id.editPhoneNumber7, "field 'editPhoneNumber7'", EditText.class);
    target.phoneCheckIcon7 = Utils.findRequiredViewAsType(source, R.id.phoneCheckIcon7, "field 'phoneCheckIcon7'", ImageView.class);
    // Looks up the same ids again, so each list element is the same view object as the matching
    // numbered field. Order runs from row 1 to row 7, so index 0 is tvPhoneNumber1 and index 6 is
    // tvPhoneNumber7.
    target.phoneNumbers = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.tvPhoneNumber1, "field 'phoneNumbers'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tvPhoneNumber2, "field 'phoneNumbers'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tvPhoneNumber3, "field 'phoneNumbers'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tvPhoneNumber4, "field 'phoneNumbers'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tvPhoneNumber5, "field 'phoneNumbers'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tvPhoneNumber6, "field 'phoneNumbers'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tvPhoneNumber7, "field 'phoneNumbers'", TextView.class));
    // Icons follow the same row order as phoneNumbers, so one index reaches the number text and
    // its check icon in the same row.
    target.phoneCheckIcons = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.phoneCheckIcon1, "field 'phoneCheckIcons'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.phoneCheckIcon2, "field 'phoneCheckIcons'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.phoneCheckIcon3, "field 'phoneCheckIcons'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.phoneCheckIcon4, "field 'phoneCheckIcons'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.phoneCheckIcon5, "field 'phoneCheckIcons'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.phoneCheckIcon6, "field 'phoneCheckIcons'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.phoneCheckIcon7, "field 'phoneCheckIcons'", ImageView.class));
    // Edit fields use the same order, which keeps all three lists aligned by row index. Reordering
    // any one list would pair a number with another row's field or icon.
    target.editPhoneNumbers = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.editPhoneNumber1, "field 'editPhoneNumbers'", EditText.class), 
        Utils.findRequiredViewAsType(source, R.id.editPhoneNumber2, "field 'editPhoneNumbers'", EditText.class), 
        Utils.findRequiredViewAsType(source, R.id.editPhoneNumber3, "field 'editPhoneNumbers'", EditText.class), 
        Utils.findRequiredViewAsType(source, R.id.editPhoneNumber4, "field 'editPhoneNumbers'", EditText.class), 
        Utils.findRequiredViewAsType(source, R.id.editPhoneNumber5, "field 'editPhoneNumbers'", EditText.class), 
        Utils.findRequiredViewAsType(source, R.id.editPhoneNumber6, "field 'editPhoneNumbers'", EditText.class), 
        Utils.findRequiredViewAsType(source, R.id.editPhoneNumber7, "field 'editPhoneNumbers'", EditText.class));
  }

  /**
   * Any subclass that overrides this must call it. target is read and cleared before the screen is
   * touched, so a second call fails with the exception below instead of running again.
   */
  @CallSuper
  @Override
  public void unbind() {
    PhoneList target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every single-view field is nulled, so the screen no longer references the bound views.
    target.iBEditSosNumber = null;
    target.iBSaveSosNumber = null;
    target.tvPhoneNumber1 = null;
    target.editPhoneNumber1 = null;
    target.phoneCheckIcon1 = null;
    target.tvPhoneNumber2 = null;
    target.editPhoneNumber2 = null;
    target.phoneCheckIcon2 = null;
    target.tvPhoneNumber3 = null;
    target.editPhoneNumber3 = null;
    target.phoneCheckIcon3 = null;
    target.tvPhoneNumber4 = null;
    target.editPhoneNumber4 = null;
    target.phoneCheckIcon4 = null;
    target.tvPhoneNumber5 = null;
    target.editPhoneNumber5 = null;
    target.phoneCheckIcon5 = null;
    target.tvPhoneNumber6 = null;
    target.editPhoneNumber6 = null;
    target.phoneCheckIcon6 = null;
    target.tvPhoneNumber7 = null;
    target.editPhoneNumber7 = null;
    target.phoneCheckIcon7 = null;
    // The row lists are cleared too, so code that loops over them after unbind gets a null list.
    target.phoneNumbers = null;
    target.phoneCheckIcons = null;
    target.editPhoneNumbers = null;
  }
}
