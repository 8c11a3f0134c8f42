// Stand-in for Supersonic's integration check: logs whether the manifest asks for the network
// permissions that the ad network needs.
package com.supersonic.mediationsdk.integration;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.Arrays;

public class IntegrationHelper {

    public static void validateIntegration(Activity activity) {
        String verdict;
        try {
            String[] asked = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            // This stub checks only two permissions, while Supersonic's own helper also checks
            // each mediated network's adapter and manifest activities.
            boolean verified = asked != null && Arrays.asList(asked).containsAll(Arrays.asList(
                    android.Manifest.permission.INTERNET, android.Manifest.permission.ACCESS_NETWORK_STATE));
            verdict = verified ? "VERIFIED" : "NOT VERIFIED: network permissions missing";
        } catch (PackageManager.NameNotFoundException e) {
            verdict = "NOT VERIFIED: " + e.getMessage();
        }
        Log.i("IntegrationHelper", "Supersonic integration " + verdict);
    }
}
