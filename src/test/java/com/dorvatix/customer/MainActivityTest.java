/*
 * Checks that the launch URL read from config.xml is the one the web view last loaded, that the
 * bundled page exists, and that the plugin manager returns a ShareSdkPlugin.
 */
package com.dorvatix.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.qualemex.plugin.sharesdk.ShareSdkPlugin;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.engine.SystemWebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android does: Cordova loads the start page and registers the ShareSDK plugin.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
    @Test
    public void startsOnTheStartPageWithTheShareSdkPlugin() throws Exception
    {
        // setup() takes the activity through create, start and resume, so Cordova has built its
        // web view and requested the start page before any check runs.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ConfigXmlParser config = new ConfigXmlParser();
        config.parse(activity);
        assertEquals("https://localhost/index.html", config.getLaunchUrl());

        SystemWebView webView = activity.findViewById(100);
        assertEquals(config.getLaunchUrl(), shadowOf(webView).getLastLoadedUrl());
        // read() gives -1 at the end of the stream, so a positive first byte shows the asset opens
        // and has content.
        assertTrue(activity.getAssets().open("www/index.html").read() > 0);
        assertTrue(webView.getCordovaWebView().getPluginManager().getPlugin("ShareSDK") instanceof ShareSdkPlugin);
    }
}
