/*
 * The start (not a test): launches the app under Robolectric as Android does, from its launcher
 * intent, runs until Accueil is on screen, prints the texts its views show and writes its screen
 * to target/accueil.png. It runs against the web service's replacement, which it starts on this
 * machine and points the app at through the proxy properties; with the argument "offline" it runs
 * without it. Run it with: mvn -q test-compile exec:exec [-Dstart.mode=offline]
 */
package com.vallezo.bouches.du.rhone;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import webservice.WebService;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	public static void main(String[] args) throws Exception {
		if (!(args.length > 0 && args[0].equals("offline"))) {
			WebService service = new WebService(0, new File("src/main/assets"), new File("stubs/webservice/static"));
			System.setProperty("http.proxyHost", "localhost");
			System.setProperty("http.proxyPort", String.valueOf(service.getPort()));
			System.out.println("Web service replacement on port " + service.getPort());
		}
		Result result = new JUnitCore().run(Start.class);
		if (!result.wasSuccessful()) {
			result.getFailures().forEach(f -> System.out.println(f.getTrace()));
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		Activity home = Launch.toHome();
		Launch.idle(3000);
		View screen = home.getWindow().getDecorView();
		System.out.println("On screen: " + home.getClass().getSimpleName());
		print(screen);
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream("target/accueil.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screen written to target/accueil.png");
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
