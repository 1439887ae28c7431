/*
 * Starts the Cordova web container and, once the activity is created, loads its configured launch
 * page.
 */
package com.dorvatix.customer;

import android.os.Bundle;

import org.apache.cordova.CordovaActivity;

public class MainActivity extends CordovaActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        loadUrl(launchUrl);
    }
}
