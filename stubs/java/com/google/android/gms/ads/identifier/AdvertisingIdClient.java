// Stand-in for Google Play services' advertising id: one id for this device, made once and kept
// in its preferences ("play_services").
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class AdvertisingIdClient {

    public static final class Info {
        private final String mId;

        Info(String id) {
            mId = id;
        }

        public String getId() {
            return mId;
        }
    }

    /**
     * This works on any thread, unlike Play services, which throws IllegalStateException on the
     * main thread.
     */
    public static Info getAdvertisingIdInfo(Context context) {
        SharedPreferences store = context.getSharedPreferences("play_services", Context.MODE_PRIVATE);
        String id = store.getString("advertising_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            store.edit().putString("advertising_id", id).commit();
        }
        return new Info(id);
    }
}
