/*
 * Builds the notification the push library shows for each incoming push. It reads the push's JSON
 * payload and uses its "title" as the notification text. Tapping the notification brings
 * CarFabricBox2D forward with the raw payload in the "PUSH_RECEIVE_EVENT" extra.
 */
package com.midera.motorworldbikefactory;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pushwoosh.NotificationFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Makes the notification for a push: the app's icon, the push's "title", and an intent that opens
 * the game with the push event, which jniPushWoosh.checkMessage then handles.
 */
public class PushWooshNotificationFactory extends NotificationFactory
{
    @Override
    public Notification onGenerateNotification(Context context, Bundle push)
    {
        String jsonData = push.getString("pw_data_json_string");
        String title = "";
        try
        {
            // optString gives an empty string when the payload has no "title", so such a push
            // still gets a notification, just without a title.
            title = new JSONObject(jsonData).optString("title");
        }
        catch (JSONException e)
        {
            // malformed push: the notification has no title
        }

        Intent intent = new Intent(context, CarFabricBox2D.class);
        intent.putExtra("PUSH_RECEIVE_EVENT", jsonData);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Extras do not make PendingIntents distinct. With the same component and request code 0,
        // every push shares one PendingIntent, and FLAG_UPDATE_CURRENT replaces its extra with the
        // newest payload. SINGLE_TOP delivers the intent to an activity already on top instead of
        // creating another one.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        return new Notification.Builder(context)
                .setSmallIcon(R.drawable.icon)
                .setContentTitle(title)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build();
    }
}
