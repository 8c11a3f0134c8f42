/*
 * Robolectric tests of how the game activity routes results and new intents. Results of activities
 * started for native callbacks come back as JSON under the callback id. Billing results decide a
 * purchase's outcome, and other results go to Play Games and then Facebook. New intents pass deep
 * links and push payloads on. Native calls are checked through TestGame's log of them.
 */
package com.midera.motorworldbikefactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ActivityResultTest {

    @Test
    public void resultsOfActivitiesForTheGameReachItsCallbacksAsJson() throws Exception {
        CarFabricBox2D game = TestGame.start().get();
        // Each call starts an activity for result and ties its request code to the given callback
        // id; the assertions below show that the first two get 2048 and 2049, in call order.
        game.startIntentWithCppCallBack(new Intent("pick.photo"), 11L);
        game.startIntentWithCppCallBack(new Intent("pick.contact"), 22L);
        game.startIntentWithCppCallBack(new Intent("pick.file"), 33L);
        ShadowActivity shadow = shadowOf(game);
        ShadowActivity.IntentForResult file = shadow.getNextStartedActivityForResult(); // newest first
        ShadowActivity.IntentForResult contact = shadow.getNextStartedActivityForResult();
        ShadowActivity.IntentForResult photo = shadow.getNextStartedActivityForResult();
        assertEquals(2048, photo.requestCode);
        assertEquals(2049, contact.requestCode);

        // A content URI plus a string, an int and a boolean extra. The JSON keeps only the URI's
        // path, still percent-encoded, and keeps the number and the boolean as JSON values rather
        // than text.
        shadow.receiveResult(photo.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/a%20b")).putExtra("name", "x").putExtra("n", 3).putExtra("ok", true));
        // A successful result with no data and a cancelled result with a null intent both still
        // reach their callbacks, each with an empty JSON object.
        shadow.receiveResult(contact.intent, Activity.RESULT_OK, new Intent());
        shadow.receiveResult(file.intent, Activity.RESULT_CANCELED, null); // cancelled: no data

        List<String> log = TestGame.nativeLog("onCompletedActivityJNI");
        String first = log.get(0);
        assertTrue(first.startsWith("onCompletedActivityJNI(11, "));
        // Strips the call prefix and the final ")" so only the JSON text is left.
        JSONObject json = new JSONObject(first.substring("onCompletedActivityJNI(11, ".length(), first.length() - 1));
        assertEquals("/a%20b", json.getString("uri"));
        assertEquals("x", json.getString("name"));
        // Passes only if the value is an Integer; it would fail if the extra had been turned into
        // the text "3".
        assertEquals(3, json.get("n"));
        assertEquals(true, json.get("ok"));
        assertEquals("onCompletedActivityJNI(22, {})", log.get(1));
        assertEquals("onCompletedActivityJNI(33, {})", log.get(2));
    }

    @Test
    public void purchaseSucceedsOnlyWithResponseCodeZeroAndResultOk() {
        CarFabricBox2D game = TestGame.start().get();
        Intent purchase = new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"bike\"}").putExtra("INAPP_DATA_SIGNATURE", "sig");

        // Only the first delivery has both RESULT_OK and response code 0. A cancelled result, a
        // non-zero code and a missing intent each report failure with null data and a null
        // signature.
        TestGame.deliver(game, 1001, Activity.RESULT_OK, purchase);
        TestGame.deliver(game, 1001, Activity.RESULT_CANCELED, purchase);
        TestGame.deliver(game, 1001, Activity.RESULT_OK, new Intent(purchase).putExtra("RESPONSE_CODE", 1));
        TestGame.deliver(game, 1001, Activity.RESULT_OK, null);

        String failed = "onTransactionFinished(false, null, null)";
        assertEquals(List.of("onTransactionFinished(true, {\"productId\":\"bike\"}, sig)", failed, failed, failed),
                TestGame.nativeLog("onTransactionFinished"));
    }

    @Test
    public void otherResultsReachPlayGamesFirstThenFacebook() {
        CarFabricBox2D game = TestGame.start().get();
        // This result code is neither OK nor cancelled. Play Games answers with a sign-out
        // callback for id 0, and Facebook's SDK still receives the result.
        TestGame.deliver(game, 64206, 10001, null);
        assertFalse(MWGameCenterManager.isSignedIn());
        assertTrue(TestGame.nativeLog("onSignOutJNI").contains("onSignOutJNI(0)"));
        assertTrue(TestGame.messages("FacebookSdk").contains("onActivityResult(64206, 10001)"));

        // RESULT_OK for the sign-in request code connects Play Games once queued work runs, and
        // the same result is forwarded to Facebook as well.
        TestGame.deliver(game, 9001, Activity.RESULT_OK, null); // the sign-in screen's result
        TestGame.idle();
        assertTrue(MWGameCenterManager.isSignedIn());
        assertTrue(TestGame.messages("FacebookSdk").contains("onActivityResult(9001, -1)"));
    }

    @Test
    public void newIntentsPassDeeplinksAndClearPushEvents() {
        ActivityController<CarFabricBox2D> controller = TestGame.start();
        // The "deeplink" extra is passed to native code through the local-notification callback,
        // with the link text as it is.
        controller.newIntent(new Intent().putExtra("deeplink", "garage/bike-7"));
        assertTrue(TestGame.nativeLog("onLocalNotifReceived").contains("onLocalNotifReceived(garage/bike-7)"));

        Intent push = new Intent().putExtra("PUSH_RECEIVE_EVENT", "{\"title\":\"Race\"}");
        // The push payload is handled, then removed from the activity's current intent, so a later
        // getIntent() carries no push.
        controller.newIntent(push);
        assertTrue(TestGame.messages("JniPushWoosh").contains("Puswoosh receive"));
        assertFalse(controller.get().getIntent().hasExtra("PUSH_RECEIVE_EVENT"));
    }
}
