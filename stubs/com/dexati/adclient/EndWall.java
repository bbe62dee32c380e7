package com.dexati.adclient;

import android.app.Activity;

/**
 * Stand-in for the ad client's end-ad screen, which is not rebuilt: an empty activity.
 */
public class EndWall extends Activity {
}
