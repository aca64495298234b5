package app.base.ui;

/** A screen shown in an activity's container that handles the back key itself. */
public interface BackHandler {
    void onBackPressed();
}
