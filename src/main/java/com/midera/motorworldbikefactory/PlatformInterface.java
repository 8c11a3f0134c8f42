/*
 * Static helpers for the native game. One turns a Bundle of extras into a JSONObject, logging and
 * dropping any extra the JSON object refuses. The other reads the device's advertising id through
 * Google Play services, using the engine's current activity as the context.
 */
package com.midera.motorworldbikefactory;

import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Platform helpers for the game's native code.
 */
public class PlatformInterface {

    private static final String TAG = "PlatformInterface";

    /**
     * Each extra under its own key: strings, numbers and booleans as JSON values, others as their
     * text. Null extras give an empty object.
     */
    public static JSONObject BundleToJSONObject(Bundle bundle) {
        JSONObject json = new JSONObject();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                try {
                    // Any other type, a null extra included, goes through String.valueOf, so a
                    // null value is stored as the text "null". org.json's put throws for a
                    // non-finite double such as NaN; only that key is dropped and the rest are
                    // kept.
                    json.put(key, value instanceof String || value instanceof Number || value instanceof Boolean ? value : String.valueOf(value));
                } catch (JSONException e) {
                    Log.e(TAG, "Extra " + key + " left out: " + e.getMessage());
                }
            }
        }
        return json;
    }

    /** The device's advertising id, as Google Play services give it. */
    public static String getAdvertisingID() {
        return AdvertisingIdClient.getAdvertisingIdInfo(Cocos2dxActivity.getContext()).getId();
    }
}
