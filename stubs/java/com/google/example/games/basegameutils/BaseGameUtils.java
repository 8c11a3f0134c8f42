// Stand-in for the Play Games samples' BaseGameUtils: shows a sign-in error in a dialog.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.app.AlertDialog;

public class BaseGameUtils {

    /**
     * requestCode and actResp are ignored, and errorDescription is always shown, but the real
     * helper picks its message from actResp.
     */
    public static void showActivityResultError(Activity activity, int requestCode, int actResp, int errorDescription) {
        new AlertDialog.Builder(activity)
                .setMessage(activity.getString(errorDescription))
                .setNeutralButton(android.R.string.ok, null)
                .create()
                .show();
    }
}
