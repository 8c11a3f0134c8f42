/*
 * Tests the sharing helpers that build intents for the player. Email goes through a chooser with
 * subject, body and recipients, in plain or HTML form. SMS uses a view intent gated on a phone
 * radio, and the tweet link carries URL-encoded text and image. Toasts appear when no app can take
 * an intent, and connectivity state gates mail and tweets.
 */
package com.midera.motorworldbikefactory;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.text.Spanned;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SendersTest {

    @Test
    public void emailChooserCarriesSubjectBodyAndRecipients() {
        CarFabricBox2D game = TestGame.start().get();
        EmailSender.setSubject("My bike");
        EmailSender.setMessageBody("Look at it", false);
        EmailSender.addRecipient("a@example.com");
        EmailSender.addRecipient("b@example.com");
        // show() wraps an ACTION_SEND intent in a chooser, so the send intent is read from the
        // chooser's EXTRA_INTENT; recipients keep the order they were added in.
        EmailSender.show();
        Intent chooser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("My bike", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Look at it", send.getStringExtra(Intent.EXTRA_TEXT));
        assertArrayEquals(new String[] {"a@example.com", "b@example.com"}, send.getStringArrayExtra(Intent.EXTRA_EMAIL));

        // With the HTML flag the body goes out as text/html and as a Spanned whose plain text
        // drops the tags: "<b>Bold</b> move" reads "Bold move".
        EmailSender.setMessageBody("<b>Bold</b> move", true);
        EmailSender.show();
        send = shadowOf(game).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/html", send.getType());
        assertTrue(send.getCharSequenceExtra(Intent.EXTRA_TEXT) instanceof Spanned);
        assertEquals("Bold move", send.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());

        // With checkActivities(true), Robolectric resolves intents against installed activities
        // and none match, so show() starts nothing and shows a toast instead.
        shadowOf(game.getApplication()).checkActivities(true); // no app takes it now
        EmailSender.show();
        TestGame.idle();
        assertEquals("There are no email apps installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void smsNeedsAPhoneRadioAndCarriesTheBody() {
        CarFabricBox2D game = TestGame.start().get();
        TelephonyManager telephony = (TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE);
        // canSendText follows the telephony phone type: PHONE_TYPE_NONE gives false, GSM gives
        // true.
        shadowOf(telephony).setPhoneType(TelephonyManager.PHONE_TYPE_NONE);
        assertFalse(smsSender.canSendText());
        shadowOf(telephony).setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
        assertTrue(smsSender.canSendText());

        smsSender.setMessageBody("Race me");
        smsSender.show();
        Intent sms = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        assertEquals("Race me", sms.getStringExtra("sms_body"));

        shadowOf(game.getApplication()).checkActivities(true);
        smsSender.show();
        TestGame.idle();
        assertEquals("There are no messaging apps installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tweetOpensTheTweetUrlWithEncodedValues() {
        CarFabricBox2D game = TestGame.start().get();
        // Text and image path are form-encoded into the query: a space becomes "+", "&" becomes
        // %26 and "/" becomes %2F, so "a b&c" turns into "a+b%26c".
        tweetSender.setText("a b&c");
        assertTrue(tweetSender.setImage("/sdcard/my bike.png"));
        tweetSender.show();
        Intent tweet = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tweet.getAction());
        assertEquals("https://twitter.com/intent/tweet?text=a+b%26c&img=%2Fsdcard%2Fmy+bike.png", tweet.getDataString());
    }

    @Test
    public void connectivityBroadcastSetsTheStateThatMailAndTweetFollow() {
        CarFabricBox2D game = TestGame.start().get();
        ConnectivityManager connectivity = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Each pass sets the default network on or off, broadcasts CONNECTIVITY_ACTION and checks
        // that all three states follow it. The false pass runs second, so it proves that the state
        // changes rather than just starts out false.
        for (boolean connected : new boolean[] {true, false}) {
            shadowOf(connectivity).setDefaultNetworkActive(connected); // a connected mobile network, or none
            game.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            TestGame.idle();
            assertEquals(connected, InternetConnection.isInternetConnection());
            assertEquals(connected, EmailSender.canSendMail());
            assertEquals(connected, tweetSender.canSendTweet());
        }
    }
}
