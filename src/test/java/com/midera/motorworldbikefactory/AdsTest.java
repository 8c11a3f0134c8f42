/*
 * Checks the ad bridge jniSupersonic. Nothing is ready before init(); after it, a rewarded video
 * is available and showing it rewards the native game. The first interstitial request only loads
 * an ad and the second shows it.
 */
package com.midera.motorworldbikefactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /** One test: jniSupersonic keeps its agent for the whole process once init() has run. */
    @Test
    public void rewardedVideoRewardsTheGameAndInterstitialLoadsBeforeShowing() {
        TestGame.start();
        assertFalse(jniSupersonic.isReady());
        assertFalse(jniSupersonic.isRewardedVideoAvailable());
        jniSupersonic.init();
        assertTrue(jniSupersonic.isReady());
        assertTrue(jniSupersonic.isRewardedVideoAvailable());

        jniSupersonic.showRewardedVideo("spot");
        assertEquals(List.of("onRewardedVideoAdRewarded()"), TestGame.nativeLog("onRewardedVideoAdRewarded"));

        // The first call only loads an interstitial and shows nothing. The second call, with an ad
        // now loaded, shows it at the given placement.
        jniSupersonic.showInterstitial("spot");
        assertTrue(TestGame.messages("Supersonic").contains("Interstitial loaded"));
        assertFalse(TestGame.messages("Supersonic").contains("Showing interstitial at spot"));
        jniSupersonic.showInterstitial("spot");
        assertTrue(TestGame.messages("Supersonic").contains("Showing interstitial at spot"));
    }
}
