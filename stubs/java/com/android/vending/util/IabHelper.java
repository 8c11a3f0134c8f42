// Stand-in for the in-app billing helper: a store that sells nothing. Setup answers at once, and
// nothing is ever reported as paid.
package com.android.vending.util;

import android.content.Context;

public class IabHelper {

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    /**
     * Both arguments are ignored here, but the real helper keeps the key to verify purchase
     * signatures.
     */
    public IabHelper(Context context, String base64PublicKey) {
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(new IabResult(0, "Setup successful. The store has nothing for sale."));
    }

    /** Nothing is bound here, so there is nothing to release. */
    public void dispose() {
    }
}
