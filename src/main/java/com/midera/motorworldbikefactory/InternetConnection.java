/*
 * Caches whether any network is connected in a static flag that isInternetConnection reads. A
 * receiver registered on an activity for connectivity broadcasts refreshes the flag. The flag
 * starts false and changes only when a broadcast arrives. CarFabricBox2D creates the instance in
 * onCreate and calls unregister in onDestroy with the same activity.
 */
package com.midera.motorworldbikefactory;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class InternetConnection {

	private static final String TAG = "InternetConnection";

	private NetworkChangeReceiver receiver;

	private static boolean isConnected = false;

	public InternetConnection(Activity activity) {
		IntentFilter filter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		receiver = new NetworkChangeReceiver();
		activity.registerReceiver(receiver, filter);
	}

	public void unregister(Activity activity) {
		activity.unregisterReceiver(receiver);
	}

	public static boolean isInternetConnection() {
		return isConnected;
	}

	public class NetworkChangeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(final Context context, final Intent intent) {

			Log.v(TAG, "Receieved notification about network status");

			isNetworkAvailable(context);

		}

		/**
		 * Returns true at the first network in the CONNECTED state, otherwise false, and sets the
		 * flag to match. The "connected" log appears only on a change from false to true.
		 */
		private boolean isNetworkAvailable(Context context) {

			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			if (connectivity != null) {
				NetworkInfo info[] = connectivity.getAllNetworkInfo();
				if (info != null)
					for (int i = 0; i < info.length; i++)
						if (info[i].getState() == NetworkInfo.State.CONNECTED) {
							if (!isConnected) {
								Log.v(TAG,
										"Now you are connected to Internet!");
								isConnected = true;
							}
							return true;
						}
			}

			Log.v(TAG, "You are not connected to Internet!");
			isConnected = false;
			return false;
		}
	}

}
