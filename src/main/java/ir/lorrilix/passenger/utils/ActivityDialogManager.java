/*
 * Tracks which activity is in the foreground through the Application lifecycle callbacks and
 * routes BaseDialog instances by the activity name each one reports. enqueueDialog shows a dialog
 * at once when its name matches the resumed activity while resumed is true; otherwise it parks the
 * dialog in pendingDialogs under its key. onActivityResumed records the new name, then shows each
 * matching pending dialog and moves it into shownDialogs. onActivityDestroyed drops both maps'
 * entries for the destroyed activity. The callbacks must be registered with the Application for
 * resumed, the name and the maps to change.
 */
package ir.lorrilix.passenger.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ActivityDialogManager implements Application.ActivityLifecycleCallbacks {

    /**
     * Keyed by the caller's key, and a key already present is not replaced, so the first dialog
     * queued under a key stays until it is shown or dropped.
     */
    private HashMap<String, BaseDialog> pendingDialogs = new HashMap<>();  // pending dialogs ready to show
    /**
     * Holds dialogs this manager has shown so they can be dismissed later; put replaces an earlier
     * dialog stored under the same key without dismissing it.
     */
    private HashMap<String, BaseDialog> shownDialogs = new HashMap<>();// shown dialogs
    /**
     * True from onActivityResumed until onActivityPaused; enqueueDialog shows immediately only
     * while it is set.
     */
    private boolean resumed;
    private static ActivityDialogManager instance;
    /**
     * Simple class name of the last resumed activity; empty before the first resume and after that
     * activity is destroyed.
     */
    private String resumedActivityName = "";

    /**
     * Creates the single instance on the first call; later calls return that same object.
     */
    public static ActivityDialogManager getInstance() {

        if (instance == null)
            instance = new ActivityDialogManager();
        return instance;
    }

    public boolean isActivityResumed() {
        return resumed;
    }

    /**
     * While the name is empty, the dialog's own name is adopted, so the name check below passes
     * and only resumed decides. Example: after the resumed activity is destroyed the name is
     * empty; if resumed is still true the next dialog shows at once, if false it is queued.
     */
    public void enqueueDialog(String key, BaseDialog dialog) {
        if (resumedActivityName.equalsIgnoreCase(""))
            resumedActivityName = dialog.getActivityName();

        if (dialog != null && dialog.getActivityName().equals(resumedActivityName) && resumed) {
            dialog.show();
            shownDialogs.put(key, dialog);
        } else {
            if (dialog != null && !pendingDialogs.containsKey(key)) {
                pendingDialogs.put(key, dialog);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumed = true;
        // Matching against getActivityName uses this simple class name, so any instance of the
        // same activity class counts as a match.
        resumedActivityName = activity.getClass().getSimpleName();
        // Dismiss shown dialogs that belong to the resumed activity
        Iterator<Map.Entry<String, BaseDialog>> shownIterator = shownDialogs.entrySet().iterator();
        while (shownIterator.hasNext()) {
            Map.Entry<String, BaseDialog> entry = shownIterator.next();
            BaseDialog dialog = entry.getValue();
            if (dialog != null) {
                // A shown dialog whose getOwnerActivity is null stays in shownDialogs.
                if (dialog.getOwnerActivity() != null) {
                    if (dialog.getActivityName().equals(resumedActivityName)) {
                        dialog.dismiss();
                        shownIterator.remove();
                    }
                }
            }
        }
        // Removal goes through the iterator so entries can leave the map during the loop; each
        // moved dialog keeps its key in shownDialogs.
        Iterator<Map.Entry<String, BaseDialog>> pendingIterator = pendingDialogs.entrySet().iterator();
        while (pendingIterator.hasNext()) {
            Map.Entry<String, BaseDialog> entry = pendingIterator.next();
            BaseDialog dialog = entry.getValue();
            if (dialog != null && dialog.getActivityName().equals(resumedActivityName)) {
                dialog.show();
                shownDialogs.put(entry.getKey(), dialog);
                pendingIterator.remove();
            }
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        String destroyedActivityName = activity.getClass().getSimpleName();

        Iterator<Map.Entry<String, BaseDialog>> pendingIterator = pendingDialogs.entrySet().iterator();
        while (pendingIterator.hasNext()) {
            Map.Entry<String, BaseDialog> entry = pendingIterator.next();
            BaseDialog dialog = entry.getValue();
            // Matches on the destroyed activity's own name.
            if (dialog != null&&dialog.getActivityName().equals(destroyedActivityName)) {
                pendingIterator.remove();
            }
        }

        Iterator<Map.Entry<String, BaseDialog>> shownIterator = shownDialogs.entrySet().iterator();
        while (shownIterator.hasNext()) {
            Map.Entry<String, BaseDialog> entry = shownIterator.next();
            BaseDialog dialog = entry.getValue();
            if (dialog != null&&dialog.getActivityName().equals(destroyedActivityName)) {
                // The isShowing check only guards dismiss; the entry is removed either way.
                if (dialog.isShowing())
                dialog.dismiss();
                shownIterator.remove();
            }
        }
        // Reset to empty when the resumed activity is destroyed, so the next enqueueDialog call
        // takes the dialog's own activity name.
        if (destroyedActivityName.equals(resumedActivityName))
            resumedActivityName = "";
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Only the flag is cleared; resumedActivityName keeps the paused activity's name, so
        // enqueueDialog queues everything until the next resume.
        resumed = false;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }


}
