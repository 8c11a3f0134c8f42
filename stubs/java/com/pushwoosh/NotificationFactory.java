// Stand-in for the Pushwoosh SDK's notification factory: makes the notification for a push, whose
// extras hold its JSON under "pw_data_json_string".
package com.pushwoosh;

import android.app.Notification;
import android.content.Context;
import android.os.Bundle;

public abstract class NotificationFactory {
    public abstract Notification onGenerateNotification(Context context, Bundle push);
}
