/*
 * Manages one shared Google Play Games client for the game. setup creates the instance and its
 * GoogleApiClient. CarFabricBox2D's onStart and onStop call autoConnect and disconnect, and the
 * static methods serve sign-in, sign-out, achievements, leaderboards and the player id. A private
 * preference under the ggp_signed_out string remembers an explicit sign-out, so autoConnect skips
 * connecting until a forced signIn or a successful sign-in result clears it. Connection failures
 * with a resolution start an activity under RC_SIGN_IN; CarFabricBox2D forwards its result to
 * onActivityResult.
 */
package com.midera.motorworldbikefactory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.BaseGameUtils;

public class MWGameCenterManager implements
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

	private static final String TAG = "MWGameCenterManager";    
	
    private static MWGameCenterManager instance = null;
	private static final String GGP_IDENTIFIER = "ggp_";

	//
	// MEMBERS
	//
	private GoogleApiClient mGoogleApiClient;
	private Activity activity;
	/**
	 * Zero means no native callback is waiting; onConnected calls native code only for values
	 * above zero.
	 */
	private long loginCallback = 0;
	/**
	 * Set while a resolution activity is showing, so further failures do not start another one.
	 */
	private static boolean mResolvingError = false;
	private static int RC_SIGN_IN = 9001;
	private static int REQUEST_ACHIEVEMENTS = 9002;
	private static int REQUEST_LEADERBOARD = 9003;
	
	public static boolean isGPGSupported() {
		return true;
	}

	/**
	 * commit writes the flag before returning, so the next signIn or autoConnect sees it.
	 */
	private void saveSignOutPreferences() {
		SharedPreferences.Editor spe = instance.activity
				.getPreferences(Context.MODE_PRIVATE).edit();
		spe.putBoolean(instance.activity.getString(R.string.ggp_signed_out),
				true);
		spe.commit();
	}

	public static MWGameCenterManager getInstance() {
		return instance;
	}

    /**
     * Keeps one instance across calls but builds a new client each time. The client is built from
     * CarFabricBox2D.getInstance(), not the activity argument, so sCurrentActivity must already be
     * set.
     */
    public static void setup(Activity activity) {
        Log.v(TAG, "setup");

        if (instance == null) {
            instance = new MWGameCenterManager();
        }


		mResolvingError = false;

		// Create the Google Api Client with access to Play Games
        instance.mGoogleApiClient = new GoogleApiClient.Builder(CarFabricBox2D.getInstance())
                .addConnectionCallbacks(instance)
                .addOnConnectionFailedListener(instance)
                .addApi(Games.API)
                .addScope(Games.SCOPE_GAMES)
                .build();

		instance.activity = activity;
    }

	/**
	 * If the user signed out, force false does nothing and drops the callback, while force true
	 * connects and stores it. If the client is already connected, connect does nothing, so no
	 * onConnected follows for this callback.
	 */
	public static void signIn(long callback, boolean force) {

		if (instance == null)
			return;

		SharedPreferences prefs = instance.activity
				.getPreferences(Context.MODE_PRIVATE);
		// without force, a user who signed out is not signed in again
		boolean isAutoSignIn = !force
				&& prefs.getBoolean(
						instance.activity.getString(R.string.ggp_signed_out),
						false);
		if (!isAutoSignIn) {
			instance.connect();
			instance.loginCallback = callback;
		}
	}

	/**
	 * Connects only when a client exists, is not connected, and no sign-out has been recorded.
	 */
	public void autoConnect() {
		if (mGoogleApiClient != null && !mGoogleApiClient.isConnected()) {
			SharedPreferences prefs = activity.getPreferences(Context.MODE_PRIVATE);
			boolean isAutoSignIn = !prefs.getBoolean(activity.getString(R.string.ggp_signed_out),
					false);
			if (isAutoSignIn) {
				connect();
			}
		}
	}

	/**
	 * Clears the signed-out flag as soon as a connection attempt starts, before its outcome is
	 * known.
	 */
	private void connect()
	{
		if (!mGoogleApiClient.isConnected()) {
			mGoogleApiClient.connect();
			SharedPreferences.Editor spe = instance.activity
					.getPreferences(Context.MODE_PRIVATE).edit();
			spe.putBoolean(
					instance.activity.getString(R.string.ggp_signed_out),
					false);
			spe.commit();
		}
	}

	public void disconnect() {
		if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
			mGoogleApiClient.disconnect();
		}
	}

	/**
	 * Does nothing, not even the native callback, when not connected. A SecurityException from
	 * Games.signOut is ignored, so the disconnect, the callback and the saved sign-out still
	 * happen.
	 */
	public static void signOut(long callback)
	{
		if (isSignedIn()) {
			try {
				Games.signOut(instance.mGoogleApiClient);
			} catch(SecurityException ignore){}
			instance.mGoogleApiClient.disconnect();
			onSignOutJNI(callback);
			instance.saveSignOutPreferences();
		}
	}

	/**
	 * False when there is no instance or no client yet.
	 */
	public static boolean isSignedIn() {
		return instance != null && instance.mGoogleApiClient != null ? instance.mGoogleApiClient.isConnected() : false;
	}

	public static native void onSignInJNI(long callback);
	public static native void onSignOutJNI(long callback);

    /**
     * A logical id "x" is looked up as the string resource "ggp_x". When it is missing,
     * getIdentifier gives 0, getString throws NotFoundException, and the call is silently skipped.
     */
    public static void postAchievement(String logicalId) {
        if (instance != null && isSignedIn()) {
			int id = instance.activity.getResources().getIdentifier(GGP_IDENTIFIER + logicalId, "string", instance.activity.getPackageName());
			try {
				String achievementNameId = instance.activity.getResources().getString(id);
				Games.Achievements.unlock(instance.mGoogleApiClient, achievementNameId);
			} catch (Resources.NotFoundException e) {
				// ignored, there is no corresponding string resource for
				// such achievements
			}
		}
	}

	public static void submitScore(String logicalId, int score) {
		if (instance != null && isSignedIn()) {
			int id = instance.activity.getResources().getIdentifier(GGP_IDENTIFIER + logicalId, "string", instance.activity.getPackageName());
			try {
				String leaderboardIdString = instance.activity.getResources().getString(id);
				Games.Leaderboards.submitScore(instance.mGoogleApiClient, leaderboardIdString, score);
			} catch (Resources.NotFoundException e) {
				// ignored, there is no corresponding string resource for
				// such leaderboards
			}
		}
	}

	public static void showAchievements() {
		if (instance != null && isSignedIn()) {
			instance.activity.startActivityForResult(Games.Achievements.getAchievementsIntent(instance.mGoogleApiClient),
					REQUEST_ACHIEVEMENTS);
		}
	}

	public static void showLeaderboard(String logicalId) {
		if (instance != null && isSignedIn()) {
			// An empty id opens the list of all leaderboards; any other id is resolved like
			// postAchievement's.
			if (logicalId.isEmpty()) {
				instance.activity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(instance.mGoogleApiClient),
						REQUEST_LEADERBOARD);

			} else {
				int id = instance.activity.getResources().getIdentifier(GGP_IDENTIFIER + logicalId, "string", instance.activity.getPackageName());
				try {
					String leaderboardIdString = instance.activity.getResources().getString(id);
					instance.activity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(instance.mGoogleApiClient, leaderboardIdString),
							REQUEST_LEADERBOARD);
				} catch (Resources.NotFoundException e) {
					// ignored, there is no corresponding string resource for
					// such leaderboards
				}
			}
		}
	}

    public static String getGooglePlayId() {
        return instance != null && isSignedIn() ? Games.Players.getCurrentPlayerId(instance.mGoogleApiClient) : "";
    }

    /**
     * Only RC_SIGN_IN is handled. Clearing mResolvingError lets a later failure start a resolution
     * again, and a cancel is saved as a sign-out so autoConnect stays off.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
        if (requestCode == RC_SIGN_IN) {
            MWGameCenterManager.mResolvingError = false;

			if (resultCode == Activity.RESULT_OK) {
				// Sign-in successful, connect again.
				connect();
			} else if (resultCode == Activity.RESULT_CANCELED) {
				// User cancelled the sign-in dialog.
				saveSignOutPreferences();
			} else {
				// Some other error occurred during sign-in.

				BaseGameUtils.showActivityResultError(activity,requestCode,resultCode,
						R.string.signin_other_error);
			}
		}
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		Log.v(TAG, "onConnected");

		// A connection that did not come from signIn has no stored callback, so it does not notify
		// native code.
		if (loginCallback > 0) {
			onSignInJNI(loginCallback);
		}
	}

	@Override
	public void onConnectionSuspended(int cause) {
		Log.v(TAG, "onConnectionSuspended");

	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		Log.v(TAG, "onConnectionFailed : " + result.toString());

        // While a resolution is showing, failures are ignored. A failure without a resolution is
        // only logged. The resolution starts on CarFabricBox2D so its result comes back there
        // under 9001.
        if (!mResolvingError) {
            // Already connecting.
            if (mGoogleApiClient.isConnecting()) {
                return;
            } else if (result.hasResolution()) {
				try {
					mResolvingError = true;
					result.startResolutionForResult(CarFabricBox2D.getInstance(), RC_SIGN_IN);
				} catch (IntentSender.SendIntentException e) {
					// There was an error with the resolution intent. Try again.
					mResolvingError = false;
					connect();
				}
			}
        }
    }
}
