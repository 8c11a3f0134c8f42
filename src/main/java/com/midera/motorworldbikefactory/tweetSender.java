/*
 * Opens Twitter's web tweet intent in any activity that handles the URL, using text and image path
 * stored beforehand by setText and setImage; canSendTweet only checks for a connection.
 */
package com.midera.motorworldbikefactory;

import android.content.Intent;
import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class tweetSender
{
    private static String m_message = "";
    private static String m_image_path = "";

    public static boolean canSendTweet() {

        return InternetConnection.isInternetConnection();
    }

    public static boolean setImage(String image_path)
    {
        m_image_path = image_path;
        return true;
    }

    public static void setText( String message )
    {
        m_message = message;
    }

    public static void show()
    {
        try
        {
            // Both values are URL-encoded, so a message "hi there" becomes text=hi+there.
            Uri url = Uri.parse("https://twitter.com/intent/tweet" +
                    "?text=" + URLEncoder.encode(m_message, "UTF-8") +
                    "&img=" + URLEncoder.encode(m_image_path, "UTF-8"));

            Intent it = new Intent(Intent.ACTION_VIEW, url);

            CarFabricBox2D.sCurrentActivity.startActivity( it );
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
