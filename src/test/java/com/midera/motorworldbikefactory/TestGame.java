/*
 * Launches CarFabricBox2D under Robolectric as a device launch would and reads back what it
 * logged. build grants the network permissions and makes a controller with a launcher intent, and
 * start takes it through setup and then drains the main looper. nativeLog narrows the "game" tag's
 * messages to one method, and deliver returns a result through the activity's shadow.
 */
package com.midera.motorworldbikefactory;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Starts the game as Android does and reads what reached its native code. */
final class TestGame {

    /** The game as the launcher makes it, with the permissions that Android grants at install. */
    static ActivityController<CarFabricBox2D> build() {
        // Granted before the activity exists, so a permission check in its onCreate already
        // passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        return Robolectric.buildActivity(CarFabricBox2D.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    static ActivityController<CarFabricBox2D> start() {
        ActivityController<CarFabricBox2D> controller = build().setup();
        // Without this, Runnables posted to the main looper during setup, such as a deferred
        // connect, would still be waiting when the test reads state.
        idle();
        return controller;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lines that the native library stand-in logged for one native method. */
    static List<String> nativeLog(String method) {
        List<String> lines = messages("game");
        // The method name must be followed by "(", so nativeLog("init") keeps "init(1)" but drops
        // "initGame(1)".
        lines.removeIf(line -> !line.startsWith(method + "("));
        return lines;
    }

    static List<String> messages(String tag) {
        // A new list is built, so nativeLog's removeIf changes only this copy and not
        // Robolectric's log.
        List<String> lines = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.msg);
        }
        return lines;
    }

    /** Starts an activity for requestCode and delivers its result as Android does. */
    static void deliver(CarFabricBox2D activity, int requestCode, int resultCode, Intent data) {
        // The action holds the request code and the nanosecond time, so each call starts a
        // distinct intent.
        activity.startActivityForResult(new Intent("request." + requestCode + "." + System.nanoTime()), requestCode);
        // This takes the oldest started intent that has not been read yet, so no earlier start may
        // be left unread.
        Intent started = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(started, resultCode, data);
    }
}
