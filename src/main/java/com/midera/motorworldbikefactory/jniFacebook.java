/*
 * Initializes the Facebook SDK and keeps one callback manager for the whole process, and activity
 * results are later forwarded to that manager. The manager is created only in init, so init has to
 * run before onActivityResult.
 */
package com.midera.motorworldbikefactory;

import android.content.Context;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;

/**
 * Bridge to the Facebook SDK.
 */
public class jniFacebook
{
    private static CallbackManager mCallbackManager;

    public static void init(Context context)
    {
        FacebookSdk.sdkInitialize(context);
        mCallbackManager = CallbackManager.Factory.create();
    }

    /**
     * Hands an activity result to the SDK's callback manager.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
