package uz.uzgps.android.tracker.dialog;

/**
 * One choice of a settings list: the name shown, the value stored, and whether it is checked.
 */
public class SettingsDialog {
    private String name;
    private int value;
    private boolean checked;

    public SettingsDialog(String name, int value) {
        this(name, value, false);
    }

    public SettingsDialog(String name, int value, boolean checked) {
        this.name = name;
        this.value = value;
        this.checked = checked;
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }

    public boolean isChecked() {
        return checked;
    }

    public void toggleChecked() {
        checked = !checked;
    }
}
