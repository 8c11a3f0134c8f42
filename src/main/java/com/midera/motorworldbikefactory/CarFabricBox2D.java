/*
 * Hosts the game as a cocos2d-x activity that loads the native "game" library and ties billing,
 * push messages, attribution, crash reporting, connectivity tracking and Play Games sign-in to the
 * Android lifecycle. onCreate builds these helpers in a fixed order and publishes the instance
 * through sCurrentActivity, which other classes read statically; onDestroy releases them.
 * setContentView wraps the first game view in a layered container topped by a splash image that
 * hideSplash later removes. onActivityResult hands every result to MWGameCenterManager first and
 * then routes it by request code: codes from startIntentWithCppCallBack go back to native code as
 * JSON, code 1001 ends a billing transaction, and any other code goes to jniFacebook.
 */
package com.midera.motorworldbikefactory;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.adjust.sdk.Adjust;
import com.android.vending.util.IabHelper;
import com.android.vending.util.IabResult;
import com.android.vending.util.PublicKeyObfuscator;
import com.supersonic.mediationsdk.integration.IntegrationHelper;

import java.util.HashMap;
import java.util.Map;

import net.hockeyapp.android.Constants;
import net.hockeyapp.android.CrashManager;
import net.hockeyapp.android.CrashManagerListener;
import net.hockeyapp.android.NativeCrashManager;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class CarFabricBox2D extends Cocos2dxActivity  {

    private static final String TAG = CarFabricBox2D.class.getSimpleName();
   
    // jni stuff
    static {
        // Runs in the static initializer, when the class is loaded, so the library is in place
        // before any native method declared here can be called.
        System.loadLibrary("game");
    }
    
    /**
     * Assigned in onCreate and not reset in onDestroy; EmailSender and MWGameCenterManager reach
     * the activity through it, so it is null until the first onCreate.
     */
    public static CarFabricBox2D sCurrentActivity = null; 
    /**
     * Static, so it outlives a recreated activity in the same process: only the first
     * setContentView call in the process builds the splash layout.
     */
    private static boolean showSplash = true;
    private View loadingLayout = null;
    
    /**
     * Reads the ANDROID_ID secure setting through the inherited static getContext().
     */
    public static String getDeviceId_2()
    {
         return Settings.Secure.getString(getContext().getContentResolver(),Settings.Secure.ANDROID_ID);
    }
    
    /**
     * Gives an empty string when Play Games is not signed in.
     */
    public static String getUserId_2()
    {
    	return MWGameCenterManager.getGooglePlayId();
    }
    
    protected PlatformInterface mPlatformInterface;
    protected InternetConnection mInternetConnection;
    
    // obfuscated billing public key, decoded in onCreate
    String base64EncodedPublicKey = "NJJCJkBOChlriljH:x1CBRFGBBPDBR9BNJJCDhLDBRFBmYrPHhWFFkv5tnF1seZcZV:mBS::6VvQQWYWh7bziwKj,,ioWZgl924jmh:1g1pwzDpT6KJY:p0WMELiNdXhdt{f78ddjLST5rOqevpu,5MXLPcIh6h{poV:17dE1J1ozhlJwS9l5[Qbd5D2:,tZBGwcuuexyOxLChK0X5Cp,vYVKE:jj4Lbrq,JXhfduu9S3Tic8YQXKvGJxZ5SqhCV:6fu5ngOn[gH3gjg:7lG8dwx8VMuV77mb:[Y9M85zpuOZMmCY6B1lkTGkcHH0hVNZf1fnm7Mk4lcqQHSLZlBInS3htOL5R:fYqYdGhiuQsb{FmkdTZkH2o0RtHribPj{mxJEBRBC";
    
    /**
     * Returns the most recently created instance, or null before any onCreate.
     */
    public static CarFabricBox2D getInstance() {
    	return sCurrentActivity;
    }

	@Override
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	protected void onCreate(Bundle icicle) {
		
		jniFacebook.init(getApplicationContext());		
		super.onCreate(icicle);
		
		String publicKey = PublicKeyObfuscator.deObfuscate(base64EncodedPublicKey);
        // Create the helper, passing it our context and the public key to verify signatures with
        mHelper = new IabHelper(this, publicKey);
        
        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
        	
            @Override
            public void onIabSetupFinished(IabResult result) {
                Log.d(TAG, "Setup finished.");

                // A failed setup is only logged; nothing retries it and the activity carries on.
                if (!result.isSuccess()) {
                    // Oh noes, there was a problem.
                    Log.e(TAG, "Problem setting up in-app billing: " + result);
                    return;
                }

                // Have we been disposed of in the meantime? If so, quit.
                if (mHelper == null) return;

            }
        });
		
		//singleton copy
		sCurrentActivity = this;
		
		 Log.v(TAG, "Event: onCreate");
		 
		 // SCREEN_ORIENTATION_SENSOR_LANDSCAPE exists only from API level 9, so older devices keep
		 // their default orientation.
		 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) { 
			 setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		 }
		 
		 //check for push notifications
		 jniPushWoosh.setup();
		 
		 //validate Supersonic integration
		 IntegrationHelper.validateIntegration(this);
		 
		 //register internetConnection handler
		 mInternetConnection = new InternetConnection(this);
		 
		 mPlatformInterface = new PlatformInterface();
		 
	     // Hides the status bar and stops the screen from sleeping while this window is shown.
	     getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN|WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Makes the hardware volume keys change the music stream even when no sound is playing.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		// startSession and stopSession have empty bodies here; they are hooks called at create and
		// destroy.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				startSession();
			}
		});
		
		// A failure here is logged and ignored so the rest of onCreate still runs.
		try {
			CookieSyncManager.createInstance(this);
		} catch (Exception e) {
			Log.e(TAG, "CookieSyncManager.createInstance error: " + e.toString());
		}

        // Time Zone Change Receiver Code
        // Create an intent filter to listen to timezone changes
        final IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        // The receiver does nothing on a time or time zone change; it is kept so onDestroy can
        // unregister it.
        mTimeChangedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

            }
        };

        registerReceiver(mTimeChangedReceiver, filter);

		Constants.loadFromContext(this);
		// Constants.loadFromContext runs first so HockeyApp has the app details before the native
		// crash dumps are handled.
		NativeCrashManager.handleDumpFiles(this, HOCKEYAPP_ID);

		jniAdjust.onCreate();

		// Must follow the sCurrentActivity assignment, because setup builds its GoogleApiClient
		// from CarFabricBox2D.getInstance().
		MWGameCenterManager.setup(this);
		
	}
    
    
	public FragmentManager getSupportFragmentManager(){
		return null;
	}

	
	/**
	 * May be called from any thread; the views change only on the UI thread. Both may be null when
	 * setContentView skipped the splash, which the checks allow.
	 */
	public void hideSplash() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (splash != null) {
					splash.setVisibility(View.GONE);
				}
				if (loadingLayout != null) {
					loadingLayout.setVisibility(View.GONE);
				}
			}
		});
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		Log.v(TAG, "Event: onRestoreInstanceState");
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		Log.v(TAG, "Event: onNewIntent");
		super.onNewIntent(intent);
		
		// Makes later getIntent calls return this intent, not the one that first launched the
		// activity.
		setIntent(intent);
		
		// PUSHWOOSH PROCESSING
		jniPushWoosh.checkMessage(intent);
		
        // A "deeplink" extra is passed as it stands to native code.
        if (intent.hasExtra("deeplink")) {
            onLocalNotifReceived(intent.getStringExtra("deeplink"));
        }
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.v(TAG, "Event: onConfigurationChanged");
		super.onConfigurationChanged(newConfig);
		

		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Log.v(TAG, "Changed the orientation to LANDSCAPE");
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			Log.v(TAG, "Changed the orientation to PORTRAIT");
		}

		if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
			Log.v(TAG, "Keyboard slide out event ");
		} else if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
			Log.v(TAG, "Keyboard slide in event");
		}

	}

	/** Native callbacks of the activities started via startIntentWithCppCallBack, by request code */
	private Map<Integer, Long> activitiesCallback = new HashMap<Integer, Long>();
	/**
	 * Grows by one per call, so the first intent uses request code 2048, the next 2049.
	 */
	private int lastRequestCode = 2048;

	/**
	 * The callback is stored before the activity starts so that onActivityResult can find it by
	 * request code.
	 */
	public void startIntentWithCppCallBack(Intent intent, long callback) {
		int requestCode = lastRequestCode++;
		activitiesCallback.put(requestCode, callback);
		startActivityForResult(intent, requestCode);
	}

	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// MWGameCenterManager acts only on its sign-in code 9001, so the other results go through
		// unchanged.
		MWGameCenterManager.getInstance().onActivityResult(requestCode, resultCode, data, this);
			
		Log.v(TAG, "Event: onActivityResult " + requestCode);
		super.onActivityResult(requestCode, resultCode, data);
		// A result code of 10001, whatever the request, signs out of Play Games with callback 0;
		// signOut does nothing if not signed in.
		if (resultCode == 10001) {
			MWGameCenterManager.signOut(0L);
		}
		
		// This branch is checked first, so a callback code wins over the billing and jniFacebook
		// branches.
		if (activitiesCallback.containsKey(requestCode)) {
			Log.v(TAG, "Event: onActivityResult activitiesCallback contains "
					+ requestCode);
			final long callback = activitiesCallback.get(requestCode);
			Log.v(TAG, "Event: onActivityResult callback =" + callback);

			Bundle extras = data == null ? null : data.getExtras();
			// The extras and the data URI's encoded path (under "uri") reach native code as one
			// JSON string; a result without data (a cancelled activity) gives {}.
			JSONObject bundle = PlatformInterface.BundleToJSONObject(extras);
			try {
				Uri uri = data == null ? null : data.getData();
				bundle.put("uri",uri==null?null:uri.getEncodedPath());
				if (null != bundle) {
					onCompletedActivityJNI(callback, bundle.toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} 
		else if (requestCode == 1001) {	// billing

			// With no result intent the transaction is reported as failed.
			if (data==null)
			{
				jniOB.onTransactionFinished(false, null, null);
			}
			else

			{

				// A missing RESPONSE_CODE defaults to 0 and takes the success branch. The result
				// is then decided by resultCode: RESULT_OK passes on the purchase data and
				// signature, while RESULT_CANCELED reports failure.
				int responseCode = data.getIntExtra("RESPONSE_CODE",	0);
				
				if (responseCode == 0) {
					String purchaseData = 	data.getStringExtra("INAPP_PURCHASE_DATA");
					String dataSignature = 	data.getStringExtra("INAPP_DATA_SIGNATURE");
					// This callback is only logged.
					long callback = data.getLongExtra("callback",0);

					Log.v(TAG, "resultCode = " + resultCode + ", callback = " + callback);
					
					if (resultCode == RESULT_OK) {
						jniOB.onTransactionFinished(true,  purchaseData, dataSignature);
					} else {
						jniOB.onTransactionFinished(false, null, null);
					}					
					
				} else {					
					jniOB.onTransactionFinished(false, null, null);
				}
            } 
        } else {
        	// Any other code, including the Play Games codes 9002 and 9003, also reaches
        	// jniFacebook.
        	jniFacebook.onActivityResult(requestCode, resultCode, data);
        }
	}

	/**
	 * Implemented in the native library; onLocalNotifReceived is fed from onNewIntent.
	 */
	public static native void onCompletedActivityJNI(long callback, String result);
	public static native void onLocalNotifReceived(String deeplink);

	@Override
	public void onPause() {
		super.onPause();
		Log.v(TAG, "Event: onPause");
		// The receivers are unregistered on pause and registered again in onResume, so each pair
		// stays balanced.
		jniPushWoosh.unregisterReceivers();
		Adjust.onPause();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		Log.v(TAG, "Event: onPostCreate");
		super.onPostCreate(savedInstanceState);

	}

	@Override
	protected void onPostResume() {
		Log.v(TAG, "Event: onPostResume");
		super.onPostResume();
	}

	@Override
	protected void onRestart() {
		Log.v(TAG, "Event: onRestart");
		super.onRestart();
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.v(TAG, "Event: onResume");

        // Registered on every resume; returning true makes stored crash reports upload without
        // asking the user.
        CrashManager.register(this, HOCKEYAPP_ID, new CrashManagerListener() {
			@Override
			public boolean shouldAutoUploadCrashes() {
				return true;
			}
		});
        
		//PUSHWOOSH PROCESSING
		jniPushWoosh.registerReceivers();		

		//hook for Adjust
		Adjust.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Log.v(TAG, "Event: onSaveInstanceState");
		super.onSaveInstanceState(outState);

	}

	@Override
	public void onStart() {
		Log.v(TAG, "Event: onStart");
		super.onStart();

		// Paired with the disconnect in onStop, so the Play Games connection is held only while
		// the activity is started.
		MWGameCenterManager.getInstance().autoConnect();
	}

	@Override
	public void onStop() {
		Log.v(TAG, "Event: onStop");
		super.onStop();

		// GPGS
		MWGameCenterManager.getInstance().disconnect();
	}

	@Override
	protected void onUserLeaveHint() {
		Log.v(TAG, "Event: onUserLeaveHint");
		super.onUserLeaveHint();
	}


    @Override
	protected void onDestroy() {
        Log.v(TAG, "Event: onDestroy");
        super.onDestroy();
        // A non-null jniOB.mService means the billing service was bound, so its connection is
        // unbound here.
        if(jniOB.mService != null)
            unbindService(jniOB.mServiceConn);
        if (mHelper != null) {
            mHelper.dispose();
            // Cleared after dispose, so a late setup listener sees null and returns.
            mHelper = null;
        }
        if (mInternetConnection != null) {
            mInternetConnection.unregister(this);
        }
        stopSession();
        if (mTimeChangedReceiver != null) {
            unregisterReceiver(mTimeChangedReceiver);
        }
	}



    protected void startSession() {

    }

    protected void stopSession() {

    }

    private native void nativeCrash();

    // breakpad stuff
    private native void setUpBreakpad(String path);

    @Override
    public void setContentView(View view) {
    	 // On the first call the views are stacked in addView order: the game view at the bottom,
    	 // then gameViewLayer, the loading layout, and the splash on top.
    	 if (showSplash)
         {
             showSplash = false;
             view.setKeepScreenOn(true);
             LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
             
             ViewGroup vGroupSplash =   (ViewGroup) inflater.inflate(R.layout.splash, null);
             splash = (ImageView)vGroupSplash.findViewById(R.id.splash);			
 			 // The splash is detached from its inflated parent so it can be added again last,
 			 // above the game view; a view can have only one parent.
 			 vGroupSplash.removeViewInLayout(splash);
 			 
 			 //add loading feedback image
 			 View vGroupLoading = inflater.inflate(R.layout.loading, vGroupSplash, false);
 			 loadingLayout = vGroupLoading.findViewById(R.id.loading_layout);
 			 // The loading layout starts hidden; hideSplash also hides it.
 			 loadingLayout.setVisibility(View.GONE);
 				
 			 //add a layout relative to add views to
 			 gameViewLayer = new RelativeLayout(this);
 			 RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT); 
 			 gameViewLayer.setLayoutParams(params);
 			 
 			 vGroupSplash.addView(view);
 			 vGroupSplash.addView(gameViewLayer);
 			 vGroupSplash.addView(loadingLayout);
 			 vGroupSplash.addView(splash);
 			 
 			 // Stretches the splash to fill the container, with white behind the image.
 			 ViewGroup.LayoutParams splashParams = splash.getLayoutParams();
 			 splashParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
 			 splashParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
 			 splash.setLayoutParams(splashParams);
 			 splash.setBackgroundColor(Color.WHITE);
 			 

 			 super.setContentView(vGroupSplash);
             
         }
         else
         {
        	// On later calls there is no overlay layer and no splash, and the view is set
        	// directly.
        	gameViewLayer = null;
            super.setContentView(view);
         }
    }
	
	/**
	 * The setup listener and onDestroy read it; onDestroy sets it to null after dispose.
	 */
	public IabHelper mHelper;
	
	private RelativeLayout gameViewLayer = null;
	private ImageView splash;
	private static BroadcastReceiver mTimeChangedReceiver;
	
	// placeholder for the HockeyApp app id: the SDK takes only 32 hex digits
	private static final String HOCKEYAPP_ID = "00000000000000000000000000000000";

}
