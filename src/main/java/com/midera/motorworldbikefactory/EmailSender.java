/*
 * Sends an email through an ACTION_SEND chooser built from static fields that setSubject,
 * setMessageBody and addRecipient fill in beforehand. show starts the chooser on
 * CarFabricBox2D.sCurrentActivity. Nothing here resets the fields, so recipients accumulate over
 * calls.
 */
package com.midera.motorworldbikefactory;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.Html;
import android.widget.Toast;

public class EmailSender {

	private static String sSubject = "";
	private static String sMessage = "";
	private static boolean bIsHtml = false;
	
	private static String[] recipients = {};

    /**
     * An HTML body is turned into styled text with Html.fromHtml. If no app can take the intent, a
     * toast is shown instead, posted to the UI thread because show may run on another thread.
     */
    public static void show() {
        Intent intent = new Intent(Intent.ACTION_SEND);

        if (bIsHtml) {
	        intent.setType("text/html");
	        intent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(sMessage));
        } else {
	        intent.setType("text/plain");
	        intent.putExtra(android.content.Intent.EXTRA_TEXT, sMessage);
        }

        intent.putExtra(android.content.Intent.EXTRA_EMAIL, recipients);
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, sSubject);

        try {
        	CarFabricBox2D.sCurrentActivity.startActivity(Intent.createChooser(intent, "Choose an Email client :"));
        } catch (ActivityNotFoundException ex) {
        	CarFabricBox2D.sCurrentActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(CarFabricBox2D.sCurrentActivity, "There are no email apps installed.", Toast.LENGTH_LONG).show();
				}
			});
        }

    }

    public static void setSubject(String subject) {
    	sSubject = subject;
    }

    public static void setMessageBody(String message, boolean isHtml) {
    	sMessage = message;
    	bIsHtml = isHtml;
    }

    /**
     * Grows the array by one on each call and keeps duplicates: after addRecipient("a") and
     * addRecipient("b") it holds ["a","b"].
     */
    public static void addRecipient(String address) {
    	String[] recipientsCopy = new String[recipients.length + 1];
    	System.arraycopy(recipients, 0, recipientsCopy, 0, recipients.length);
    	recipientsCopy[recipientsCopy.length - 1] = address;

    	recipients = recipientsCopy;
    }

    /**
     * Reports the cached connectivity flag, not whether any email app exists.
     */
    public static boolean canSendMail() {
    	return InternetConnection.isInternetConnection();
    }

}
