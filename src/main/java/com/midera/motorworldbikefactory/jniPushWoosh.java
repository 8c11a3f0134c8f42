/*
 * Connects the game activity to the Pushwoosh push service: setup registers two broadcast
 * receivers, installs a custom notification factory, starts and registers the push manager, then
 * inspects the launch intent. Incoming pushes are parsed as JSON and their title is shown as a
 * long toast. Registration broadcasts and the launch intent go through checkMessage, which logs
 * the event kind and strips that flag from the activity's own intent. The only state is the two
 * receiver objects built when the class loads, and every method reaches the activity through
 * CarFabricBox2D.getInstance().
 */
package com.midera.motorworldbikefactory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.ArrayMap;
import android.util.Log;
import android.widget.Toast;

import com.pushwoosh.BasePushMessageReceiver;
import com.pushwoosh.BaseRegistrationReceiver;
import com.pushwoosh.PushManager;
import com.pushwoosh.SendPushTagsCallBack;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class jniPushWoosh
{
    private static final String TAG = "JniPushWoosh";

    /**
     * The same instance must be passed to both registerReceiver and unregisterReceiver, so it is
     * kept in a static field shared by both methods.
     */
    private static BroadcastReceiver mBroadcastReceiver;
    private static BroadcastReceiver   mReceiver;


    static
    {
        mBroadcastReceiver = new BaseRegistrationReceiver()
        {
            @Override
            public void onRegisterActionReceive(Context context, Intent intent)
            {
                checkMessage(intent);
            }
        };

        mReceiver = new BasePushMessageReceiver()
        {
            @Override
            protected void onMessageReceive(Intent intent)
            {
                // The payload arrives as a JSON string extra; a missing "title" key makes get
                // throw JSONException, so such a push is logged as malformed and no toast appears.
                String jsonData = intent.getExtras().getString( "pw_data_json_string" );
                try
                {
                    JSONObject data = new JSONObject(jsonData);
                    showMessage( data.get( "title" ).toString() );
                    Log.i( TAG , "Push notification received: " + jsonData );
                }
                catch (JSONException e)
                {
                    Log.e( TAG , "Malformed push notification " + jsonData );
                }
            }
        };
    }

    /**
     * A null intent is ignored; otherwise the first flag present, in the order receive, register,
     * unregister, register error, unregister error, is logged, and the activity's intent is
     * cleaned in every non-null case.
     */
    public static void checkMessage(Intent intent)
    {
        if (null != intent)
        {
            if ( intent.hasExtra( "PUSH_RECEIVE_EVENT" ) )
            {
                Log.w(TAG, "Puswoosh receive");
            }
            else if ( intent.hasExtra( "REGISTER_EVENT" ) )
            {
                Log.w(TAG, "Puswoosh register");
            }
            else if ( intent.hasExtra( "UNREGISTER_EVENT" ) )
            {
                Log.w(TAG, "Puswoosh unregister");
            }
            else if ( intent.hasExtra( "REGISTER_ERROR_EVENT" ) )
            {
                Log.w(TAG, "Pushwoosh register error");
            }
            else if ( intent.hasExtra( "UNREGISTER_ERROR_EVENT" ) )
            {
                Log.w(TAG, "Pushwoosh unregister error");
            }

            // Clears the activity's stored intent rather than the argument, so a later
            // checkMessage on getIntent() does not report the same event again.
            resetIntentValues();
        }
    }

    public static void init(final String playerId)
    {
        CarFabricBox2D activity = CarFabricBox2D.getInstance();

        // Null or empty ids send nothing; otherwise the device is tagged profileId set to the id,
        // and the outcome is only logged.
        if (playerId != null && !playerId.isEmpty())
        {
            Map<String, Object> tags = new ArrayMap<String, Object>();
            tags.put("profileId", playerId);

            PushManager.sendTags(activity, tags, new SendPushTagsCallBack()
            {
                @Override
                public void onSentTagsSuccess(Map<String, String> keyValues)
                {
                    Log.i( TAG , "Dispatched ID to push service" );
                }

                @Override
                public void onSentTagsError(Exception e)
                {
                    Log.w(TAG, "Couldn't dispatch ID to push service! " + e.getMessage());
                }

                @Override
                public void taskStarted()
                {
                }
            });
        }
    }

    public static void registerReceivers()
    {
        if (CarFabricBox2D.getInstance() != null)
        {
            // Actions are prefixed with the runtime package name, e.g.
            // com.midera.motorworldbikefactory gives
            // com.midera.motorworldbikefactory.action.PUSH_MESSAGE_RECEIVE.
            IntentFilter intentFilter = new IntentFilter( CarFabricBox2D.getInstance().getPackageName() + ".action.PUSH_MESSAGE_RECEIVE" );

            // The permission argument limits delivery to senders holding the package's C2D_MESSAGE
            // permission.
            CarFabricBox2D.getInstance().registerReceiver( mReceiver , intentFilter , CarFabricBox2D.getInstance().getPackageName() + ".permission.C2D_MESSAGE", null);

            CarFabricBox2D.getInstance().registerReceiver( mBroadcastReceiver , new IntentFilter(CarFabricBox2D.getInstance().getPackageName() + ".com.pushwoosh.REGISTER_BROAD_CAST_ACTION"));
            Log.i( TAG , "Push receivers registered" );
        }
    }

    /**
     * Removes at most one flag per call, the first present in checkMessage's order, then stores
     * the intent back on the activity.
     */
    private static void resetIntentValues()
    {
        Intent mainAppIntent = CarFabricBox2D.getInstance().getIntent();

        if ( mainAppIntent.hasExtra( "PUSH_RECEIVE_EVENT" ) )
        {
            mainAppIntent.removeExtra( "PUSH_RECEIVE_EVENT" );
        }
        else if ( mainAppIntent.hasExtra( "REGISTER_EVENT" ) )
        {
            mainAppIntent.removeExtra( "REGISTER_EVENT" );
        }
        else if ( mainAppIntent.hasExtra( "UNREGISTER_EVENT" ) )
        {
            mainAppIntent.removeExtra( "UNREGISTER_EVENT" );
        }
        else if ( mainAppIntent.hasExtra( "REGISTER_ERROR_EVENT" ) )
        {
            mainAppIntent.removeExtra( "REGISTER_ERROR_EVENT" );
        }
        else if ( mainAppIntent.hasExtra( "UNREGISTER_ERROR_EVENT" ) )
        {
            mainAppIntent.removeExtra( "UNREGISTER_ERROR_EVENT" );
        }

        CarFabricBox2D.getInstance().setIntent( mainAppIntent );
    }

    public static void setup()
    {
        CarFabricBox2D activity = CarFabricBox2D.getInstance();

        // Receivers are registered before the push manager starts, so broadcasts raised by startup
        // and registration below can reach them.
        registerReceivers();

        //Get push manager
        PushManager pushManager = PushManager.getInstance( activity );

        // Replace Pushwoosh notification factory with custom one
        pushManager.setNotificationFactory( new PushWooshNotificationFactory() );

        //Start push manager
        try
        {
            // A startup failure is only logged; registration is still attempted afterwards.
            pushManager.onStartup( activity );
        }
        catch (Exception e)
        {
            // push notifications are not available or AndroidManifest.xml is not configured properly.
            Log.e( TAG , "push notifications are not available or AndroidManifest.xml is not configured properly " + e.getMessage() );
        }

        //Register for push!
        pushManager.registerForPushNotifications();

        Log.w( TAG , "Token:" + PushManager.getPushToken(activity) );

        // Processes and clears any event flag already on the intent that started the activity.
        checkMessage(CarFabricBox2D.getInstance().getIntent());
    }

    public static void showMessage(String title)
    {
        Toast toast = Toast.makeText( CarFabricBox2D.getInstance() , title , Toast.LENGTH_LONG );

        toast.show();
    }

    public static void unregisterReceivers()
    {
        if ( CarFabricBox2D.getInstance() != null )
        {
            try
            {
                // unregisterReceiver throws if the receiver was never registered; each call is
                // wrapped separately so a failure on the first does not skip the second.
                CarFabricBox2D.getInstance().unregisterReceiver( mReceiver );
            }
            catch( Exception e )
            {

            }

            try
            {
                CarFabricBox2D.getInstance().unregisterReceiver( mBroadcastReceiver );
            }
            catch( Exception e )
            {

            }
            Log.i( TAG , "Push receivers unregistered" );
        }
    }
}
