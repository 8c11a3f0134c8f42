// Stand-in for Supersonic's mediation agent: a local ad network with one rewarded video, which
// plays at once when shown, and interstitials that are loaded on request and gone once shown.
package com.supersonic.mediationsdk.sdk;

import android.app.Activity;
import android.util.Log;

import com.supersonic.mediationsdk.model.Placement;

public class Supersonic {

    private static final String TAG = "Supersonic";

    private RewardedVideoListener mListener;
    private boolean mVideoAvailable = false;
    private boolean mInterstitialReady = false;

    Supersonic() {
    }

    public void setRewardedVideoListener(RewardedVideoListener listener) {
        mListener = listener;
    }

    public void initRewardedVideo(Activity activity, String appKey, String userId) {
        Log.i(TAG, "initRewardedVideo app key " + appKey + ", user " + userId);
        // Both callbacks fire before this returns, but the real agent reports them after reaching
        // its servers.
        mVideoAvailable = true;
        mListener.onRewardedVideoInitSuccess();
        mListener.onVideoAvailabilityChanged(true);
    }

    public boolean isRewardedVideoAvailable() {
        return mVideoAvailable;
    }

    public void showRewardedVideo(String placementName) {
        Log.i(TAG, "Playing rewarded video at " + placementName);
        // Every callback fires before this returns and availability never changes, but the real
        // agent reports them as the ad plays.
        mListener.onRewardedVideoAdOpened();
        mListener.onVideoStart();
        mListener.onVideoEnd();
        mListener.onRewardedVideoAdRewarded(new Placement(placementName));
        mListener.onRewardedVideoAdClosed();
    }

    public void loadInterstitial() {
        Log.i(TAG, "Interstitial loaded");
        mInterstitialReady = true;
    }

    public boolean isInterstitialReady() {
        return mInterstitialReady;
    }

    public void showInterstitial(String placementName) {
        if (mInterstitialReady) {
            mInterstitialReady = false;
            Log.i(TAG, "Showing interstitial at " + placementName);
        }
    }
}
