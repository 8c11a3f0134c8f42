// Stand-in for the Pushwoosh SDK's PushManager: a local push service. Registration gives this
// device a token, made once, and sent tags are kept in its preferences ("pushwoosh"); pushes
// arrive through PushReceiver.
package com.pushwoosh;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PushManager {

    private static final String TAG = "Pushwoosh";
    private static PushManager sInstance;

    private final Context mContext;
    NotificationFactory mNotificationFactory;

    private PushManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized PushManager getInstance(Context context) {
        if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
            sInstance = new PushManager(context);
        }
        return sInstance;
    }

    private static SharedPreferences store(Context context) {
        return context.getSharedPreferences("pushwoosh", Context.MODE_PRIVATE);
    }

    public void setNotificationFactory(NotificationFactory factory) {
        mNotificationFactory = factory;
    }

    public void onStartup(Context context) {
        Log.i(TAG, "Push service started for " + context.getPackageName());
    }

    /**
     * The token is made on the device and broadcast at once, but the real SDK gets it from the
     * push service.
     */
    public void registerForPushNotifications() {
        String token = getPushToken(mContext);
        if (token == null) {
            token = UUID.randomUUID().toString();
            store(mContext).edit().putString("push_token", token).commit();
        }
        Intent registered = new Intent(mContext.getPackageName() + ".com.pushwoosh.REGISTER_BROAD_CAST_ACTION");
        registered.putExtra("REGISTER_EVENT", token);
        mContext.sendBroadcast(registered);
    }

    /** Null before registration. */
    public static String getPushToken(Context context) {
        return store(context).getString("push_token", null);
    }

    public static void sendTags(Context context, Map<String, Object> tags, SendPushTagsCallBack callback) {
        // All the callbacks run before sendTags returns, but the real SDK sends the tags to its
        // server and reports later.
        callback.taskStarted();
        if (getPushToken(context) == null) {
            callback.onSentTagsError(new Exception("device is not registered for pushes"));
            return;
        }
        Map<String, String> sent = new HashMap<String, String>();
        SharedPreferences.Editor kept = store(context).edit();
        for (Map.Entry<String, Object> tag : tags.entrySet()) {
            sent.put(tag.getKey(), String.valueOf(tag.getValue()));
            kept.putString("tag." + tag.getKey(), String.valueOf(tag.getValue()));
        }
        kept.commit();
        callback.onSentTagsSuccess(sent);
    }
}
