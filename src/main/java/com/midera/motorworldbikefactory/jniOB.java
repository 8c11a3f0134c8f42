/*
 * Keeps the billing service's binder in a static field. One shared ServiceConnection sets it on
 * connect and clears it on disconnect. The class also declares the native callback that receives
 * each purchase's outcome.
 */
package com.midera.motorworldbikefactory;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Bridge between the billing service and the game's native code.
 */
public class jniOB
{
    /** The bound billing service; null while it is not connected. */
    public static IBinder mService = null;

    /**
     * Pass this same object to bindService and to unbindService; the leave test checks that it is
     * the connection unbound on destroy.
     */
    public static ServiceConnection mServiceConn = new ServiceConnection()
    {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service)
        {
            mService = service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name)
        {
            mService = null;
        }
    };

    /**
     * Implemented in native code: the outcome of a purchase, with its data and signature on
     * success.
     */
    public static native void onTransactionFinished(boolean success, String purchaseData, String signature);
}
