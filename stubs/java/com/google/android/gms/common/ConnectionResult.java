// Stand-in for Google Play services' ConnectionResult: why a connection failed, and the screen
// that can resolve it.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

public class ConnectionResult {

    private final int mErrorCode;
    private final PendingIntent mResolution;

    public ConnectionResult(int errorCode, PendingIntent resolution) {
        mErrorCode = errorCode;
        mResolution = resolution;
    }

    public boolean hasResolution() {
        return mResolution != null;
    }

    /** Starts the resolution's screen; its result reaches the activity under requestCode. */
    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        if (hasResolution()) {
            activity.startIntentSenderForResult(mResolution.getIntentSender(), requestCode, null, 0, 0, 0);
        }
    }

    @Override
    public String toString() {
        return "ConnectionResult{statusCode=" + mErrorCode + ", resolution=" + mResolution + "}";
    }
}
