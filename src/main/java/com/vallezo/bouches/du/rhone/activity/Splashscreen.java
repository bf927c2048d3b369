/*
 * Shows a random splash image while three data loads in Listes run, then opens Accueil. The image
 * comes from a file on external storage if one decodes, else from a language-specific drawable;
 * the device locale also sets Listes.isFrench here. After DELAY_MILLIS the loads start and report
 * completion to the handler with the codes FINISH_SELECTION, FINISH_ONGLETS and FINISH_SPLASH.
 * Each code sets a flag and posts FINISH_BOTH, which launches only once all three flags are true.
 * A back press clears continuer so the delayed steps that check it are skipped.
 */
package com.vallezo.bouches.du.rhone.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.Toast;

import com.vallezo.bouches.du.rhone.R;
import com.vallezo.bouches.du.rhone.utils.Listes;

import java.io.File;
import java.util.Locale;
import java.util.Random;

public class Splashscreen extends Activity {
	private Context context;
	private long startTime;
	/**
	 * Cleared by onBackPressed and checked by the delayed runnables before they start loads or
	 * launch.
	 */
	private boolean continuer = true;
	private ImageView imageSplash;
	private final int DELAY_MILLIS = 500;
	private final int TOTAL_DELAY_MILLIS = 2000;
	private static final String TAG = "Splashscreen";
	private boolean finishSelection = false;
	private boolean finishOnglets = false;
	private boolean finishSplashImages = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splashscreen);
		context = this;
		
		imageSplash = (ImageView) findViewById(R.id.imageSplash);
		// nextInt(4) + 1 picks a splash number from 1 to 4.
		int randomNum = (new Random()).nextInt(4) + 1;

		String language = Locale.getDefault().getLanguage();
		// Only a French locale sets the flag; nothing here sets it back to false.
		if (language.equals("fr")) {
			Listes.isFrench=true;
		}
		
		File imageFile = new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + getPackageName() + "/splash_" + randomNum + ".png");
		Bitmap imgFromSD = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
		if (imgFromSD != null) {
			imageSplash.setImageBitmap(imgFromSD);
		} else { // If no image on the SD Card we take on in the drawable ressources
			if (Listes.isFrench) {
				// The drawable name is built from the random number, with an "_en_" infix for
				// non-French locales.
				imageSplash.setImageResource(getResources().getIdentifier("drawable/splash_" + randomNum, null, getPackageName()));
			} else {
				imageSplash.setImageResource(getResources().getIdentifier("drawable/splash_en_" + randomNum, null, getPackageName()));
			}
		}
		
		final Toast toast = Toast.makeText(context, getString(R.string.actualisation), Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.BOTTOM, 0, 0);
		toast.show();
		
		// Collects the end messages of the selection, tabs and splash image loads
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				
				super.handleMessage(msg);
				
				switch (msg.what) {
					case Listes.FINISH_SELECTION:
						Log.i(TAG, "FINISH_SELECTION");
						finishSelection = true;
						sendEmptyMessage(Listes.FINISH_BOTH);
						break;
					case Listes.FINISH_ONGLETS:
						Log.i(TAG, "FINISH_ONGLETS");
						finishOnglets = true;
						sendEmptyMessage(Listes.FINISH_BOTH);
						break;
					case Listes.FINISH_SPLASH:
						Log.i(TAG, "FINISH_SPLASH");
						finishSplashImages = true;
						sendEmptyMessage(Listes.FINISH_BOTH);
						break;
					case Listes.FINISH_BOTH:
						// Waits for all three loads. Example: loads that take 600 ms get a delay
						// of 1500 - 600 = 900 ms, so the splash lasts 500 + 1500 ms in total.
						// Loads over 1500 ms launch at once, unless the user left with back. The
						// FINISH_BOTH messages still queued are dropped, so Accueil opens only once.
						if (continuer && finishOnglets && finishSelection && finishSplashImages) {
							removeMessages(Listes.FINISH_BOTH);
							long endTime = System.currentTimeMillis();
							Log.i(TAG, "FINISH_BOTH");
							long duration = endTime - startTime;
							if (duration > TOTAL_DELAY_MILLIS - DELAY_MILLIS) {
								launch();
							} else {
								new Handler().postDelayed(new Runnable() {
									
									@Override
									public void run() {
										if (continuer) {
											launch();
										}
									}
								},(TOTAL_DELAY_MILLIS - DELAY_MILLIS) - duration);
							}
						}
						break;
					default:
						break;
				}
			}
		};
		
		// Loads begin only after DELAY_MILLIS, and startTime is taken just then, so duration
		// measures load time alone.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if (continuer) {
					startTime = System.currentTimeMillis();
					Listes.populateSelection(context,handler);
					Listes.populateOnglets(context,handler);
					Listes.getSplashImages(context, handler);
				}
			}
		}, DELAY_MILLIS);
	}
	
	private void launch() {
		// finish removes the splash so back from Accueil does not return to it.
		Intent i = new Intent(context, Accueil.class);
		context.startActivity(i);
		finish();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		continuer = false;
	}
}
