/*
 * Sends an SMS through whatever messaging app handles the mms-sms type: setMessageBody stores the
 * text in a static field and show copies it into the intent's sms_body extra, so the body must be
 * set before show.
 */
package com.midera.motorworldbikefactory;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

public class smsSender
{
    private static final String TAG = "smsSender";

    private static String message = "";

    public static boolean canSendText() {
        // Devices without a phone radio report PHONE_TYPE_NONE, giving false.
        TelephonyManager telephonyManager = (TelephonyManager)CarFabricBox2D.sCurrentActivity.getSystemService(Context.TELEPHONY_SERVICE);
        return (telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE);
    }

    public static void setMessageBody(String msg)
    {
        message = msg;
    }


    public static void show()
    {
        Intent smsIntent = new Intent(Intent.ACTION_VIEW);
        smsIntent.putExtra("sms_body", message);
        smsIntent.setType("vnd.android-dir/mms-sms");

        try
        {
            CarFabricBox2D.sCurrentActivity.startActivity(smsIntent);
        }
        catch(Exception e)
        {
            Log.e(TAG, "smsSender.show. Error: " + e.toString());
            // The toast is posted to the UI thread, so show may be called from any thread.
            CarFabricBox2D.sCurrentActivity.runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(CarFabricBox2D.sCurrentActivity, "There are no messaging apps installed.", Toast.LENGTH_LONG).show();
                }
            });
        }
    }
}
