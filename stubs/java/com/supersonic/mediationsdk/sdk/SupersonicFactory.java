// Stand-in for Supersonic's factory: gives the one local ad network.
package com.supersonic.mediationsdk.sdk;

public class SupersonicFactory {

    private static Supersonic sInstance;

    public static synchronized Supersonic getInstance() {
        if (sInstance == null) {
            sInstance = new Supersonic();
        }
        return sInstance;
    }
}
