/*
 * Tests the game activity's start and leave steps. Start sets up the engine context, the SDKs, the
 * view layout, window flags, the audio stream, orientation, receivers, crash reporting and Play
 * Games sign-in, and hideSplash hides the splash and loading views. A saved sign-out stops the
 * automatic sign-in, and pause, stop and destroy each undo their matching steps. Receivers are
 * read from Robolectric's application shadow, and Adjust's background state is read from its
 * private fields by reflection.
 */
package com.midera.motorworldbikefactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.adjust.sdk.Adjust;
import com.pushwoosh.PushManager;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.hockeyapp.android.Constants;
import net.hockeyapp.android.ExceptionHandler;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class StartAndLeaveTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startRunsEveryStepAndHideSplashHidesSplashAndLoading() throws Exception {
        // set(null, ...) works only because showSplash is a static field.
        Field showSplash = CarFabricBox2D.class.getDeclaredField("showSplash");
        showSplash.setAccessible(true);
        showSplash.set(null, true); // once per process, and other tests have started the game
        // A dump file created before start; its absence afterwards shows that start removes it.
        File dump = new File(app.getFilesDir(), "crash.dmp");
        assertTrue(dump.createNewFile());
        Thread.setDefaultUncaughtExceptionHandler(null); // so that only this start can set HockeyApp's

        CarFabricBox2D game = TestGame.start().get();

        // The static onLocalNotifReceived passes its text to the native callback of the same name.
        CarFabricBox2D.onLocalNotifReceived("loaded");
        assertEquals(List.of("onLocalNotifReceived(loaded)"), TestGame.nativeLog("onLocalNotifReceived"));
        assertSame(game, CarFabricBox2D.getInstance());
        assertSame(game, Cocos2dxActivity.getContext());
        assertTrue(TestGame.messages("FacebookSdk").get(0).startsWith("initialized"));
        assertTrue(TestGame.messages("CarFabricBox2D").contains("Setup finished."));
        assertTrue(TestGame.messages("IntegrationHelper").contains("Supersonic integration VERIFIED"));
        assertNotNull(PushManager.getPushToken(game));

        // The content view's first child holds four views in this order: the engine's game view, a
        // RelativeLayout, the loading layout (gone) and the splash (visible) on top.
        ViewGroup splashLayout = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(4, splashLayout.getChildCount());
        assertEquals(View.class, splashLayout.getChildAt(0).getClass()); // the engine's game view
        assertTrue(splashLayout.getChildAt(1) instanceof RelativeLayout);
        assertEquals(R.id.loading_layout, splashLayout.getChildAt(2).getId());
        assertEquals(View.GONE, splashLayout.getChildAt(2).getVisibility());
        assertEquals(R.id.splash, splashLayout.getChildAt(3).getId());
        assertEquals(View.VISIBLE, splashLayout.getChildAt(3).getVisibility());
        // Masks out all other window flags so that only fullscreen and keep-screen-on are
        // compared.
        int flags = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        assertEquals(flags, game.getWindow().getAttributes().flags & flags);
        assertEquals(AudioManager.STREAM_MUSIC, game.getVolumeControlStream());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, game.getRequestedOrientation());

        // Receivers for time zone changes, connectivity and the package-scoped push action; the
        // leave test checks that pause and destroy remove them.
        assertTrue(registeredActions().containsAll(java.util.Arrays.asList(Intent.ACTION_TIMEZONE_CHANGED,
                ConnectivityManager.CONNECTIVITY_ACTION, game.getPackageName() + ".action.PUSH_MESSAGE_RECEIVE")));
        assertEquals(app.getFilesDir().getAbsolutePath(), Constants.FILES_PATH);
        assertFalse(dump.exists());
        assertTrue(Adjust.isEnabled());
        assertFalse(adjustInBackground());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof ExceptionHandler);
        assertTrue(MWGameCenterManager.isSignedIn());

        game.hideSplash();
        TestGame.idle();
        assertEquals(View.GONE, splashLayout.getChildAt(3).getVisibility());
        assertEquals(View.GONE, splashLayout.getChildAt(2).getVisibility());
    }

    @Test
    public void startDoesNotConnectPlayGamesAfterThePlayerSignedOut() {
        ActivityController<CarFabricBox2D> controller = TestGame.build().create();
        CarFabricBox2D game = controller.get();
        // The flag is written between create and start, so only start's own sign-in is tested
        // against it.
        game.getPreferences(Context.MODE_PRIVATE).edit().putBoolean(game.getString(R.string.ggp_signed_out), true).commit();

        controller.start().resume();
        TestGame.idle();

        assertFalse(MWGameCenterManager.isSignedIn());
    }

    @Test
    public void leaveUndoesWhatStartDid() throws Exception {
        ActivityController<CarFabricBox2D> controller = TestGame.start();
        CarFabricBox2D game = controller.get();
        ShadowApplication shadowApp = shadowOf(app);
        // Robolectric binds this component to a bare Binder, so bindService hands it to jniOB's
        // connection and mService becomes non-null.
        shadowApp.setComponentNameAndServiceForBindService(new ComponentName("com.android.vending", "Billing"), new Binder());
        game.bindService(new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                jniOB.mServiceConn, Context.BIND_AUTO_CREATE);
        TestGame.idle();
        assertNotNull(jniOB.mService);

        // Pause drops the push receiver and puts Adjust in the background. Stop signs out of Play
        // Games. Destroy unbinds the billing connection and drops the time zone receiver.
        controller.pause();
        assertFalse(registeredActions().contains(game.getPackageName() + ".action.PUSH_MESSAGE_RECEIVE"));
        assertTrue(adjustInBackground());

        controller.stop();
        assertFalse(MWGameCenterManager.isSignedIn());

        controller.destroy();
        assertTrue(shadowApp.getUnboundServiceConnections().contains(jniOB.mServiceConn));
        assertFalse(registeredActions().contains(Intent.ACTION_TIMEZONE_CHANGED));
    }

    /**
     * Gathers every action of every receiver Robolectric records as registered on the application,
     * so a membership check tells whether a receiver for that action is still registered.
     */
    private Set<String> registeredActions() {
        Set<String> actions = new HashSet<String>();
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            for (int i = 0; i < wrapper.intentFilter.countActions(); i++) {
                actions.add(wrapper.intentFilter.getAction(i));
            }
        }
        return actions;
    }

    /** Adjust's own record of whether the app is in the background. */
    private static boolean adjustInBackground() throws Exception {
        // Follows activityHandler, then internalState, then background; the read depends on those
        // private field names as they stand.
        Object handler = field(Adjust.getDefaultInstance(), "activityHandler");
        return (Boolean) field(field(handler, "internalState"), "background");
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, not its superclasses, so each
        // name must be declared there.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
