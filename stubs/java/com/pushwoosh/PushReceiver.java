// Stand-in for the push service's receiver, declared in the manifest: a push arrives here as on a
// device, with its JSON under "pw_data_json_string". It posts the notification that the app's
// factory makes and sends the push on to the app under its C2D_MESSAGE permission.
package com.pushwoosh;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PushReceiver extends BroadcastReceiver {

    private static int sNotificationId = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationFactory factory = PushManager.getInstance(context).mNotificationFactory;
        if (factory != null) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify(++sNotificationId, factory.onGenerateNotification(context, intent.getExtras()));
        }
        String packageName = context.getPackageName();
        Intent message = new Intent(packageName + ".action.PUSH_MESSAGE_RECEIVE");
        message.putExtras(intent);
        context.sendBroadcast(message, packageName + ".permission.C2D_MESSAGE");
    }
}
