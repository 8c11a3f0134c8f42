// Stand-in for HockeyApp's NativeCrashManager (not in the served SDK): takes each native crash
// dump (*.dmp) in Constants.FILES_PATH as the crash service would. No server is reached here: each
// dump is logged and deleted.
package net.hockeyapp.android;

import android.app.Activity;
import android.util.Log;

import java.io.File;

public class NativeCrashManager {

    public static void handleDumpFiles(Activity activity, String identifier) {
        File[] dumps = new File(Constants.FILES_PATH).listFiles();
        if (dumps == null) {
            return;
        }
        for (File dump : dumps) {
            if (dump.getName().endsWith(".dmp")) {
                Log.i("NativeCrashManager", "Native crash dump " + dump.getName() + " for app " + identifier);
                dump.delete();
            }
        }
    }
}
