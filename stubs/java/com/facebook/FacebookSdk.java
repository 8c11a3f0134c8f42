// Stand-in for the Facebook SDK's entry point. No Facebook server is reached here: it logs its
// start.
package com.facebook;

import android.content.Context;
import android.util.Log;

public final class FacebookSdk {

    public static void sdkInitialize(Context context) {
        Log.i("FacebookSdk", "initialized for " + context.getPackageName());
    }
}
