/*
 * Tests the push path end to end. Setup registers with the push service. A broadcast shaped like a
 * device push shows a toast with the title and posts a notification whose tap opens the game with
 * the payload. Payloads without a title are logged as malformed, a paused game shows no toast, and
 * init tags the profile id.
 */
package com.midera.motorworldbikefactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.pushwoosh.PushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /** A push as the push service's receiver gets it on a device. */
    private static void push(Context context, String json) {
        // The broadcast uses the app's package as its category and carries the payload under the
        // extra key that PushWooshNotificationFactory reads.
        context.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .addCategory(context.getPackageName()).putExtra("pw_data_json_string", json));
        TestGame.idle();
    }

    @Test
    public void setupRegistersForPushes() {
        CarFabricBox2D game = TestGame.start().get();
        assertNotNull(PushManager.getPushToken(game));
        assertTrue(TestGame.messages("JniPushWoosh").contains("Puswoosh register"));
    }

    @Test
    public void pushShowsItsTitleAndItsNotificationOpensTheGame() {
        CarFabricBox2D game = TestGame.start().get();
        push(game, "{\"title\":\"New bike parts!\"}");
        // The toast and the notification both carry the title. The notification's tap intent names
        // CarFabricBox2D and holds the payload unchanged.
        assertEquals("New bike parts!", ShadowToast.getTextOfLatestToast());
        NotificationManager notifications = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("New bike parts!", shadowOf(notification).getContentTitle().toString());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(CarFabricBox2D.class.getName(), open.getComponent().getClassName());
        assertEquals("{\"title\":\"New bike parts!\"}", open.getStringExtra("PUSH_RECEIVE_EVENT"));
    }

    @Test
    public void malformedPushesShowNothingAndNoPushReachesAPausedGame() {
        ActivityController<CarFabricBox2D> controller = TestGame.start();
        // A payload with no "title" and one that is not JSON both count as malformed: neither
        // shows a toast, and each is logged with its raw text.
        push(controller.get(), "{\"text\":\"no title\"}");
        push(controller.get(), "{oops");
        assertNull(ShadowToast.getLatestToast());
        assertTrue(TestGame.messages("JniPushWoosh").contains("Malformed push notification {\"text\":\"no title\"}"));
        assertTrue(TestGame.messages("JniPushWoosh").contains("Malformed push notification {oops"));

        // After pause even a valid push shows no toast; the leave test shows that pause
        // unregisters the push-message receiver.
        controller.pause();
        push(controller.get(), "{\"title\":\"Too late\"}");
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void initSendsThePlayerIdAsProfileIdTag() {
        CarFabricBox2D game = TestGame.start().get();
        SharedPreferences tags = game.getSharedPreferences("pushwoosh", Context.MODE_PRIVATE);
        // Empty and null ids set no profileId tag; a non-empty id is stored as the tag's value.
        jniPushWoosh.init("");
        jniPushWoosh.init(null);
        assertFalse(tags.contains("tag.profileId"));
        jniPushWoosh.init("player-1");
        assertEquals("player-1", tags.getString("tag.profileId", null));
    }
}
