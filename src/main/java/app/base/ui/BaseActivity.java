package app.base.ui;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's activities. canCommit tells whether a fragment transaction may be committed
 * now, that is, until the state is saved and again once the activity is back.
 */
public class BaseActivity extends AppCompatActivity {

    public boolean canCommit() {
        return !isFinishing() && !getSupportFragmentManager().isStateSaved();
    }
}
