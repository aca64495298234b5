/*
 * Base activity that asks for coarse and fine location as soon as it is created and then routes
 * the user's answer. onCreate fills requiredPermissions and calls requestPermissions, which either
 * starts the system request or, when a rationale is due, shows a dialog leading to the app's
 * settings screen. onRequestPermissionsResult splits denials: those the system would still explain
 * are handed to the showPermissionRationale hook for subclasses, and the rest open the settings
 * dialog. The permission list and the single settings dialog are the only state, both held per
 * instance.
 */
package ir.lorrilix.passenger.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import app.base.ui.BaseActivity;

import ir.lorrilix.passenger.utils.Components.UiHelper;
import ir.qteam.easytaxi.passenger.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;

public class PermissionActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * permissions requested when the activity is created
     **/
    private ArrayList<String> requiredPermissions = new ArrayList<>();
    /**
     * Holds the settings dialog so showPermissionSettings builds it only on its first call; the
     * field is never cleared, so a canceled dialog is not shown again by later calls.
     */
    private AlertDialog permissionDialog;

    /**
     * Reads this app's own targetSdkVersion from the package manager; if the package lookup fails
     * the method answers false, as if the target were 23 or higher.
     */
    protected boolean isTargetSdkBelow23() {
        boolean isBelowApi23Device = false;
        PackageInfo pInfo;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            isBelowApi23Device = pInfo.applicationInfo.targetSdkVersion < Build.VERSION_CODES.M;
        } catch (PackageManager.NameNotFoundException ignore) {
        }
        return isBelowApi23Device;
    }

    public void showPermissionSettings() {
        if (permissionDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // Not cancelable, so the user must pick one of the two buttons, and both of them
            // finish this activity.
            builder.setCancelable(false);
            builder.setTitle(UiHelper.getCachedString(R.string.permissionRequest));
            builder.setMessage(UiHelper.getCachedString(R.string.permissionRequest2));
            builder.setPositiveButton(UiHelper.getCachedString(R.string.goToSetting), (dialog, which) -> {
                dialog.cancel();
                // Opens the system details screen for this package so the user can grant the
                // permissions by hand, and this activity finishes right after starting it.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            });
            builder.setNegativeButton(UiHelper.getCachedString(R.string.exit), (dialog, which) -> {
                dialog.cancel();
                finish();
            });
            permissionDialog = builder.create();
            permissionDialog.show();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Coarse is added before fine, and this is the order of the array passed to the system
        // request; the list is a fresh field of each instance, so recreation does not duplicate
        // entries.
        requiredPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        requiredPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        requestPermissions();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults) {
        Collection<String> allowedPermissions = new LinkedList<>();
        Collection<String> notAllowedPermissions = new LinkedList<>();
        // When the app targets an SDK below 23 the grant results are not inspected: every returned
        // permission counts as not allowed, and the else branch with its rationale call is
        // skipped.
        if (isTargetSdkBelow23()) notAllowedPermissions.addAll(Arrays.asList(permissions));
        else {
            // Results are matched to permissions by index, so the two arrays are expected to have
            // the same length.
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                int result = grantResults[i];
                // -2 is a denial caused by an app op
                if ((result == -2) || (result == PackageManager.PERMISSION_DENIED)) {
                    // A denial the system would still explain goes to the rationale list; a denial
                    // it would not explain, for example after the user chose not to be asked
                    // again, opens the settings dialog instead.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission))
                        notAllowedPermissions.add(permission);
                    else showPermissionSettings();
                } else if ((result == PackageManager.PERMISSION_GRANTED)) allowedPermissions.add(permission);
            }
            // The rationale hook runs once, after the loop, and only when at least one permission
            // was denied in a way the system would still explain; with both location permissions
            // granted neither dialog appears.
            if (notAllowedPermissions.size() > 0)
                showPermissionRationale();
        }
    }

    /**
     * Three outcomes: with all granted, the request is repeated only if the system would show a
     * rationale for one of them, otherwise nothing happens; with some missing and a rationale due
     * for fine or coarse location, the settings dialog is shown; with some missing and no
     * rationale due, the system request is made with request code 0.
     */
    public void requestPermissions() {
        if (hasAllPermissions(requiredPermissions)) {
            for (String mRequiredPermission : requiredPermissions)
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, mRequiredPermission)) {
                    ActivityCompat.requestPermissions(this, requiredPermissions.toArray(new String[requiredPermissions.size()]), 0);
                    break;
                }
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION) || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION))
            showPermissionSettings();
        else
            ActivityCompat.requestPermissions(this, requiredPermissions.toArray(new String[requiredPermissions.size()]), 0);
    }

    /**
     * Stops at the first permission that is not granted; an empty list counts as all granted.
     */
    private boolean hasAllPermissions(ArrayList<String> permissions) {
        for (int i = 0; i < permissions.size(); i++)
            if (androidx.core.content.ContextCompat.checkSelfPermission(this, permissions.get(i)) != PackageManager.PERMISSION_GRANTED)
                return false;
        return true;
    }

    /**
     * Called by onRequestPermissionsResult after it finds at least one denial the system would
     * still explain; this base version does nothing.
     */
    public void showPermissionRationale() {
        // Subclasses explain here why the permissions are needed
    }
}
