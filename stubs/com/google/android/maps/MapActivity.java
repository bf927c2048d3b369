/*
 * Plain stand-in for Google Maps v1 (com.google.android.maps), a map renderer that is not rebuilt:
 * the activity that hosts a MapView.
 */
package com.google.android.maps;

import android.app.Activity;

public class MapActivity extends Activity {
}
