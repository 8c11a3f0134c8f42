// Stand-in for the Facebook SDK's callback manager: takes the results of the SDK's screens. No
// Facebook screen runs here, so it logs each result and handles none.
package com.facebook;

import android.content.Intent;
import android.util.Log;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    Log.i("FacebookSdk", "onActivityResult(" + requestCode + ", " + resultCode + ")");
                    return false;
                }
            };
        }
    }
}
