/*
 * Tests MWGameCenterManager as the game drives it. Covered are sign-in and sign-out with their
 * native callbacks and the saved signed-out flag, and the sign-in screen started on a failed
 * connection with what its result does. Also covered are achievements and scores mapped from game
 * ids to ggp_ string resources, and the user and device ids. Outcomes are read from shared
 * preferences, the native-call log and Robolectric's record of started activities.
 */
package com.midera.motorworldbikefactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.google.android.gms.common.ConnectionResult;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PlayGamesTest {

    @Test
    public void signInAndSignOutFollowTheSavedFlagUnlessForced() {
        // Only create() runs, so the activity's own start never signs in here; every sign-in comes
        // from the calls below.
        CarFabricBox2D game = TestGame.build().create().get();
        MWGameCenterManager.signIn(5L, false);
        TestGame.idle();
        assertTrue(TestGame.nativeLog("onSignInJNI").contains("onSignInJNI(5)"));

        // The first sign-out calls back with id 3 and saves the ggp_signed_out flag in the
        // activity's preferences.
        MWGameCenterManager.signOut(3L);
        MWGameCenterManager.signOut(4L); // already signed out: nothing
        assertEquals(List.of("onSignOutJNI(3)"), TestGame.nativeLog("onSignOutJNI"));
        assertTrue(game.getPreferences(Context.MODE_PRIVATE).getBoolean(game.getString(R.string.ggp_signed_out), false));
        MWGameCenterManager.showAchievements(); // signed out: no screen, no crash
        // Both an empty name and a real id start nothing while signed out.
        MWGameCenterManager.showLeaderboard("");
        MWGameCenterManager.showLeaderboard("first_win");
        assertNull(shadowOf(game).getNextStartedActivityForResult());

        // With the flag saved, an unforced sign-in and autoConnect leave the player signed out.
        // The forced sign-in with id 7 connects despite the flag.
        MWGameCenterManager.signIn(6L, false);
        MWGameCenterManager.getInstance().autoConnect();
        TestGame.idle();
        assertFalse(MWGameCenterManager.isSignedIn());

        MWGameCenterManager.signIn(7L, true);
        TestGame.idle();
        assertTrue(MWGameCenterManager.isSignedIn());
        assertTrue(TestGame.nativeLog("onSignInJNI").contains("onSignInJNI(7)"));
    }

    @Test
    public void failedConnectionStartsSignInScreenOnceAndItsResultDecides() {
        CarFabricBox2D game = TestGame.start().get();
        MWGameCenterManager.signOut(0L);
        PendingIntent signInScreen = PendingIntent.getActivity(game, 0, new Intent("com.google.android.gms.SIGN_IN"), 0);
        // The same resolvable failure, reported twice, starts the sign-in screen only once, under
        // request code 9001.
        MWGameCenterManager.getInstance().onConnectionFailed(new ConnectionResult(4, signInScreen));
        MWGameCenterManager.getInstance().onConnectionFailed(new ConnectionResult(4, signInScreen));
        ShadowActivity shadow = shadowOf(game);
        assertEquals(9001, shadow.getNextStartedActivityForResult().requestCode);
        assertNull(shadow.getNextStartedActivityForResult());

        TestGame.deliver(game, 9001, Activity.RESULT_OK, null);
        TestGame.idle();
        assertTrue(MWGameCenterManager.isSignedIn());

        MWGameCenterManager.signOut(0L);
        // The flag is cleared first, so the assertion after the cancelled result shows that
        // cancelling the sign-in screen saves the flag again.
        game.getPreferences(Context.MODE_PRIVATE).edit().clear().commit();
        TestGame.deliver(game, 9001, Activity.RESULT_CANCELED, null);
        assertTrue(game.getPreferences(Context.MODE_PRIVATE).getBoolean(game.getString(R.string.ggp_signed_out), false));

        // Any other result code, here RESULT_FIRST_USER, shows an alert with the
        // signin_other_error text.
        TestGame.deliver(game, 9001, Activity.RESULT_FIRST_USER, null);
        assertEquals(game.getString(R.string.signin_other_error),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void achievementsAndLeaderboardsUseTheGgpStringIds() {
        CarFabricBox2D game = TestGame.start().get();
        String id = game.getString(R.string.ggp_first_win);
        // "first_win" resolves through the ggp_first_win string to the Play Games id. "no_such_id"
        // has no such string and records nothing, which the count of 2 below confirms.
        MWGameCenterManager.postAchievement("first_win");
        MWGameCenterManager.submitScore("first_win", 1200);
        MWGameCenterManager.postAchievement("no_such_id");
        MWGameCenterManager.submitScore("no_such_id", 5);

        SharedPreferences games = game.getSharedPreferences("play_games", Context.MODE_PRIVATE);
        assertTrue(games.getBoolean("achievement." + id, false));
        assertEquals(1200L, games.getLong("leaderboard." + id, 0));
        assertEquals(2, games.getAll().size()); // the achievement and the score alone

        // Started screens are read back newest first. First comes the leaderboard for one id,
        // under 9003 with the id as an extra. Next is the all-leaderboards screen from the empty
        // name, and last the achievements screen under 9002.
        MWGameCenterManager.showAchievements();
        MWGameCenterManager.showLeaderboard("");
        MWGameCenterManager.showLeaderboard("first_win");
        ShadowActivity shadow = shadowOf(game);
        ShadowActivity.IntentForResult one = shadow.getNextStartedActivityForResult();
        assertEquals(9003, one.requestCode);
        assertEquals(id, one.intent.getStringExtra("leaderboard_id"));
        assertEquals("com.google.android.gms.games.SHOW_LEADERBOARDS", shadow.getNextStartedActivityForResult().intent.getAction());
        ShadowActivity.IntentForResult achievements = shadow.getNextStartedActivityForResult();
        assertEquals(9002, achievements.requestCode);
        assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS", achievements.intent.getAction());
    }

    @Test
    public void userIdIsThePlayersWhenSignedInAndDeviceIdIsAndroidId() {
        CarFabricBox2D game = TestGame.build().create().get();
        assertEquals("", CarFabricBox2D.getUserId_2());
        MWGameCenterManager.signIn(1L, true);
        TestGame.idle();
        String player = CarFabricBox2D.getUserId_2();
        // Once signed in, the user id is the player id held in the play_games preferences, and
        // repeat calls return the same value.
        assertEquals(game.getSharedPreferences("play_games", Context.MODE_PRIVATE).getString("player_id", null), player);
        assertEquals(player, CarFabricBox2D.getUserId_2());

        // getDeviceId_2 returns the secure ANDROID_ID setting as it stands at the time of the
        // call.
        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        assertEquals("a1b2c3d4e5f60718", CarFabricBox2D.getDeviceId_2());
    }
}
