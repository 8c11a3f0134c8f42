/*
 * Configures Adjust from the current CarFabricBox2D instance, the token held below and the
 * production environment, in one call.
 */
package com.midera.motorworldbikefactory;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;

/**
 * Bridge to the Adjust SDK. CarFabricBox2D reports resume and pause to Adjust itself.
 */
public class jniAdjust
{
    private static final String ADJUST_APP_TOKEN = "YOURAPPTOKEN";

    /**
     * Starts Adjust for the running activity.
     */
    public static void onCreate()
    {
        AdjustConfig config = new AdjustConfig(CarFabricBox2D.getInstance(), ADJUST_APP_TOKEN, AdjustConfig.ENVIRONMENT_PRODUCTION);
        Adjust.onCreate(config);
    }
}
