package app.model;

/** A row of the schedule options sheet: its title and icon. */
public class ScheduleItem {
    private final String title;
    private final int icon;

    public ScheduleItem(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }
}
