// Stand-in for the nabinbhandari Permissions library (not served): asks for missing permissions and reports the answer.
package com.nabinbhandari.android.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;

/** Asks the user for the missing permissions and hands the answer to the waiting handler. */
public class PermissionsActivity extends Activity {
    static final String EXTRA_PERMISSIONS = "permissions";
    static PermissionHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestPermissions(getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ArrayList<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        PermissionHandler waiting = handler;
        handler = null;
        finish();
        if (waiting != null) {
            if (denied.isEmpty() && permissions.length > 0) {
                waiting.onGranted();
            } else {
                waiting.onDenied(this, denied);
            }
        }
    }
}
