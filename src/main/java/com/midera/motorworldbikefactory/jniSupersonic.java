package com.midera.motorworldbikefactory;

import android.util.Log;

import com.amplitude.api.Amplitude;
import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.model.Placement;
import com.supersonic.mediationsdk.sdk.RewardedVideoListener;
import com.supersonic.mediationsdk.sdk.Supersonic;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;

/**
 * Bridge to the Supersonic mediation SDK for rewarded video and interstitials. Rewards are
 * forwarded to native code.
 */
public class jniSupersonic
{
    /**
     * This flag is set only by the listener callback. It stays false until the SDK first reports
     * availability.
     */
    private static boolean sIsRewardedVideoAvailable = false;

    private static Supersonic mMediationAgent;

    public static void init()
    {
        mMediationAgent = SupersonicFactory.getInstance();
        // The listener is set before initRewardedVideo, so callbacks raised during initialisation
        // are not missed.
        mMediationAgent.setRewardedVideoListener(new RewardedVideoListener() {
            /**
             * Invoked when the RewardedVideo ad view has opened.
             */

            @Override
            public void onRewardedVideoAdOpened() {
            }

            /**
             * Invoked when the RewardedVideo ad view is closed.
             */
            @Override
            public void onRewardedVideoAdClosed() {
                Amplitude.logEvent("game_REWARDEDVIDEO_CLOSED");
            }

            /**
             * Invoked when there is a change in the ad availability status.
             *
             * @param available - true when rewarded videos are available, false otherwise.
             */
            @Override
            public void onVideoAvailabilityChanged(boolean available) {
                //change the availability status
                sIsRewardedVideoAvailable = available;
            }

            /**
             * Invoked when the user completed the video and should be rewarded.
             *
             * @param placement - the Placement the user completed a video from.
             */
            @Override
            public void onRewardedVideoAdRewarded(Placement placement) {
                // Native code is told about the reward first. The "DISPLAY" event is logged on
                // reward, not when the ad opens.
                jniSupersonic.onRewardedVideoAdRewarded();
                Amplitude.logEvent("game_REWARDEDVIDEO_DISPLAY");
            }

            /**
             * Invoked when RewardedVideo call to show a rewarded video has failed
             * SupersonicError contains the reason for the failure.
             */
            @Override
            public void onRewardedVideoShowFail(SupersonicError err) {
                Amplitude.logEvent("game_REWARDEDVIDEO_ERROR");
            }

            /**
             * Invoked when initialization of the adapter has failed.
             * SupersonicError contains the reason for the failure
             */
            @Override
            public void onRewardedVideoInitFail(SupersonicError err) {

            }

            /**
             * Invoked when initialization of the adapter was successful.
             */
            @Override
            public void onRewardedVideoInitSuccess() {

            }

            @Override
            public void onVideoStart() {

            }

            @Override
            public void onVideoEnd() {

            }
        });

        String advertisingID = PlatformInterface.getAdvertisingID();

        Log.d("Supersonic service", "initialized");
        mMediationAgent.initRewardedVideo(CarFabricBox2D.sCurrentActivity, "YOUR_SUPERSONIC_APP_KEY", advertisingID);
    }

    /**
     * True once init() has run. This says nothing about whether an ad is loaded.
     */
    public static boolean isReady()
    {
        return mMediationAgent != null;
    }

    /**
     * Implemented in native code. The native library must be loaded before any reward arrives.
     */
    public static native void onRewardedVideoAdRewarded();

    /**
     * Requires init(). When no interstitial is ready, this starts a load and shows nothing, so the
     * caller must ask again later.
     */
    public static void showInterstitial(String interstitialSpot)
    {
        Log.d("Supersonic service", "Showing interstitial");
        if (mMediationAgent.isInterstitialReady())
            mMediationAgent.showInterstitial(interstitialSpot);
        else
            mMediationAgent.loadInterstitial();
    }

    /**
     * When no video is available, this does nothing and starts no load. It checks the agent
     * directly, not sIsRewardedVideoAvailable.
     */
    public static void showRewardedVideo(String vidAdSpot)
    {
        Log.d("Supersonic service", "Showing reward video");
        if (mMediationAgent.isRewardedVideoAvailable())
            mMediationAgent.showRewardedVideo(vidAdSpot);
    }

    public static boolean isRewardedVideoAvailable()
    {
        return sIsRewardedVideoAvailable;
    }
}
