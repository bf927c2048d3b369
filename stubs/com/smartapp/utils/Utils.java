/*
 * Small working replacement for com.smartapp.utils.Utils, an outside library that no registry
 * serves: a cache of serialized objects in the app's own storage, opening web addresses and the
 * network check.
 */
package com.smartapp.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class Utils {

	private static File file(String key, Context context) {
		return new File(context.getDir("cache_objects", Context.MODE_PRIVATE), key);
	}

	/** Keeps the object, null included, under the key. */
	public static void save(Object object, String key, Context context) throws IOException {
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key, context)));
		try {
			out.writeObject(object);
		} finally {
			out.close();
		}
	}

	/** The object saved under the key, or null for a key never saved. */
	public static Object load(String key, Context context) throws IOException, ClassNotFoundException {
		File file = file(key, context);
		if (!file.exists()) {
			return null;
		}
		ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
		try {
			return in.readObject();
		} finally {
			in.close();
		}
	}

	public static void openWebURL(String url, Context context) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
