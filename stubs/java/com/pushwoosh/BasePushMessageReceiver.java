// Stand-in for the Pushwoosh SDK's receiver of pushes sent on to the app.
package com.pushwoosh;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class BasePushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        onMessageReceive(intent);
    }

    protected abstract void onMessageReceive(Intent intent);
}
