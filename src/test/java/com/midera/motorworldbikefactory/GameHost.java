/*
 * Takes the game activity through a full Robolectric lifecycle from a plain main method. It prints
 * the view tree before and after the splash is hidden, so the layout can be inspected outside the
 * test suite.
 */
package com.midera.motorworldbikefactory;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Starts CarFabricBox2D in Robolectric as the launcher does; not a test (no *Test name). */
@RunWith(RobolectricTestRunner.class)
public class GameHost {
    public static void main(String[] args) {
        Result r = new JUnitCore().run(GameHost.class);
        for (Failure f : r.getFailures()) System.err.println(f.getTrace());
        System.out.println("GameHost: " + (r.wasSuccessful() ? "OK" : "FAILED") + " in " + r.getRunTime() + " ms");
        // Robolectric's main thread keeps the JVM alive: exit explicitly.
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() {
        // setup() takes the activity through create, start and resume to visible, as a launch
        // would; pause, stop and destroy run at the end.
        ActivityController<CarFabricBox2D> c = TestGame.build().setup();
        CarFabricBox2D a = c.get();
        System.out.println("GameHost: started " + a.getClass().getName());
        dump(a.findViewById(android.R.id.content), "  ");
        a.hideSplash();
        TestGame.idle();
        System.out.println("GameHost: after hideSplash()");
        dump(a.findViewById(android.R.id.content), "  ");
        c.pause().stop().destroy();
        System.out.println("GameHost: left");
    }

    /**
     * Prints each view's class, its resource entry name when it has an id, and "(hidden)" when it
     * is not VISIBLE. It then recurses with two more spaces, so a child of the content root prints
     * four spaces in.
     */
    private static void dump(View v, String indent) {
        String name = v.getId() == View.NO_ID ? "" : " @" + v.getResources().getResourceEntryName(v.getId());
        String shown = v.getVisibility() == View.VISIBLE ? "" : " (hidden)";
        System.out.println(indent + v.getClass().getSimpleName() + name + shown);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }
}
