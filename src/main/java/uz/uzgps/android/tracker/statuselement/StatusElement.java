package uz.uzgps.android.tracker.statuselement;

/**
 * One status: its caption and colour, whether it is checked in the list, and its id (0 to 3 are
 * the predefined statuses of the resources).
 */
public class StatusElement {
    private Long id;
    private String caption;
    private int color;
    private boolean statChecked;

    public StatusElement() {
    }

    public StatusElement(String caption, int color, boolean statChecked) {
        this.caption = caption;
        this.color = color;
        this.statChecked = statChecked;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public boolean isStatChecked() {
        return statChecked;
    }

    public void setStatChecked(boolean statChecked) {
        this.statChecked = statChecked;
    }
}
