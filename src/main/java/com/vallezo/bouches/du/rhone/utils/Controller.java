package com.vallezo.bouches.du.rhone.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;

import com.vallezo.bouches.du.rhone.models.Evenement;
import com.vallezo.bouches.du.rhone.models.Restaurant;
import com.smartapp.utils.Utils;
import com.smartapp.utils.Webservices;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpResponseException;
import org.apache.http.impl.client.BasicResponseHandler;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All calls fall back in this order: web service, then the cache written through Utils.save, then
 * the bundled asset file. French and English data are kept under separate keys, where English keys
 * end in "_en".
 */
public class Controller {

	private static final String WEB_SERVICE_URL = "http://api.sample.example/";

	private static final String FACEBOOK_URL = "http://www.facebook.com/pages/Sample-Page/000000000000000";

	/**
	 * This flag is public and mutable, and nothing in this class reads or writes it.
	 */
	public static boolean ADS_IS_STARTED = false;

	/**
	 * This method returns the URL link for the informations page
	 * 
	 * @return String the url link necessary to display the HTML page
	 */
	public static String getUrlInformation() {
		// The language is read from Listes.isFrench on every call, so the URL follows whatever
		// that flag holds at the moment of the call.
		if (Listes.isFrench) {
			return WEB_SERVICE_URL + "static/informations.html";
		}
		return WEB_SERVICE_URL + "static/informations_en.html";

	}

	/**
	 * this method returns the link of the facebook page
	 * 
	 * @return
	 */
	public static String getURLFacebook() {
		return FACEBOOK_URL;
	}

	/**
	 * This method allow us to find a specific restaurant with it ID the method
	 * will first try to get the restaurant by using webservices and if we can't
	 * get the restaurant information from webservices or there is no internet
	 * connexion we will try to get the informations from the local file. First
	 * from Cache file if not we will try to read the file
	 * 
	 * @param context
	 *            The activity Context
	 *            @param idRestaurant The unique identifier of the restaurant
	 * @return Restaurant
	 * @throws ClassNotFoundException
	 */
	public static Restaurant findRestaurant(Context context,
			String idRestaurant) throws ClassNotFoundException {
		// Any network or cache result that fails to bind falls through to the next source, and an
		// I/O error returns null.
		Restaurant restaurant = null;
		try {
			HttpResponse response = getRestaurant(idRestaurant);
			String json = null;
			if (isAnswered(response)) {
				BasicResponseHandler handler = new BasicResponseHandler();
				json = handler.handleResponse(response);
			}
			// A null json from a missing or failed response makes bindRestaurant return null,
			// which routes the call to the cache and then to the assets.
			restaurant = bindRestaurant(json);

			if (restaurant == null) {
				if (Listes.isFrench) {
					// This cache key must match the key used by Utils.save below, either the bare
					// id or the id followed by "_en".
					restaurant = (Restaurant) Utils.load(idRestaurant, context);
				} else {
					restaurant = (Restaurant) Utils.load(idRestaurant + "_en",
							context);
				}

				if (restaurant == null) {
					if (Listes.isFrench) {
						restaurant = bindRestaurant(readFileFromAssets(context,
								idRestaurant + ".JSON"));
						// The asset result is saved even when it is null, so a missing asset file
						// is handed to Utils.save as null.
						Utils.save(restaurant, idRestaurant, context);
					} else {
						restaurant = bindRestaurant(readFileFromAssets(context,
								idRestaurant + "_en.JSON"));
						Utils.save(restaurant, idRestaurant + "_en", context);
					}
				}
			} else {
				// A restaurant fetched online replaces the cached copy, so later offline calls see
				// the latest server data.
				if (Listes.isFrench) {
					Utils.save(restaurant, idRestaurant, context);
				} else {
					Utils.save(restaurant, idRestaurant + "_en", context);
				}
			}

		} catch (HttpResponseException e) {
			e.printStackTrace();
			restaurant = null;
		} catch (IOException e) {
			e.printStackTrace();
			restaurant = null;
		}
		return restaurant;
	}

	/**
	 * return the Event correspondent to the ID provided
	 * 
	 * @param context
	 * @param idEvent
	 * @return
	 * @throws ClassNotFoundException
	 */
	public static Evenement findEvent(Context context, String idEvent)
			throws ClassNotFoundException {
		Evenement event = null;
		try {
			HttpResponse response = getEvent(idEvent);
			String json = null;
			if (isAnswered(response)) {
				BasicResponseHandler handler = new BasicResponseHandler();
				json = handler.handleResponse(response);
			}
			// This is the same three-step fallback as findRestaurant; events are cached under
			// "event" and their id, apart from the restaurants.
			event = bindEvent(json);
			if (event == null) {
				if (Listes.isFrench) {
					event = (Evenement) Utils.load("event" + idEvent, context);
				} else {
					event = (Evenement) Utils
							.load("event" + idEvent + "_en", context);
				}

				if (event == null) {
					if (Listes.isFrench) {
						event = bindEvent(readFileFromAssets(context, idEvent
								+ ".JSON"));
						Utils.save(event, "event" + idEvent, context);
					} else {
						event = bindEvent(readFileFromAssets(context, idEvent
								+ "_en.JSON"));
						Utils.save(event, "event" + idEvent + "_en", context);
					}
				}
			} else {
				if (Listes.isFrench) {
					Utils.save(event, "event" + idEvent, context);
				} else {
					Utils.save(event, "event" + idEvent + "_en", context);
				}
			}
		} catch (HttpResponseException e) {
			e.printStackTrace();
			event = null;
		} catch (IOException e) {
			e.printStackTrace();
			event = null;
		}
		return event;
	}

	/**
	 * This method allow us to gain resto information from url
	 * 
	 * @param id
	 * @return
	 */
	private static HttpResponse getRestaurant(String id) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		// When "lang" is absent the server is asked for the French version, and English is
		// requested only explicitly.
		if (!Listes.isFrench) {
			params.put("lang", "en");
		}

		return Webservices.executePostQuery(WEB_SERVICE_URL
				+ "getRestaurant.html", params);
	}

	/**
	 * This method gets the event from the web service using its ID
	 * 
	 * @param id
	 * @return
	 */
	private static HttpResponse getEvent(String id) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		if (!Listes.isFrench) {
			params.put("lang", "en");
		}
		return Webservices.executePostQuery(WEB_SERVICE_URL + "getEvent.html",
				params);
	}

	/**
	 * this method downloads the splash images of the application into the
	 * external storage
	 * 
	 * @param context
	 */
	public static void getSplashImages(final Context context) {

		// The download runs on a background thread with no callback, so callers cannot tell when
		// or whether the images exist.
		Thread thread = new Thread() {
			@Override
			public void run() {
				HashMap<String, String> params = new HashMap<String, String>();
				if (!Listes.isFrench) {
					params.put("lang", "en");
				}

				JSONArray jsonArray = null;

				HttpResponse response = Webservices.executePostQuery(
						WEB_SERVICE_URL + "getPresentation.html", params);

				try {
					// When there is no response, or a failed one, the image list comes from the
					// bundled assets, but the images themselves are still fetched over the network.
					if (!isAnswered(response)) {
						if (Listes.isFrench) {
							jsonArray = new JSONArray(readFileFromAssets(
									context, "presentation.JSON"));
						} else {
							jsonArray = new JSONArray(readFileFromAssets(
									context, "presentation_en.JSON"));
						}
					} else {
						jsonArray = new JSONArray(new BasicResponseHandler()
								.handleResponse(response));
					}
					for (int i = 0; i < jsonArray.length(); i++) {
						// Files are named by array position, so a null entry at index 1 leaves no
						// splash_2.png while splash_3.png is still written.
						if (!jsonArray.isNull(i)) {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							URL url = new URL(jsonObject.getString("image"));
							InputStream input = url.openStream();

							// Write to external memory
							File path = new File(Environment
									.getExternalStorageDirectory().getPath()
									+ "/Android/data/" + context.getPackageName());
							// The directory may already exist; the return value of mkdirs is not
							// checked.
							path.mkdirs();

							OutputStream output = new FileOutputStream(
									new File(path, "splash_" + (i + 1) + ".png"));
							final byte[] data = new byte[1024];
							int count;
							// A read count of 0 is allowed to loop. The loop stops only when read
							// returns -1 at the end of the stream.
							while ((count = input.read(data, 0, data.length)) >= 0) {
								output.write(data, 0, count);
							}
							// These streams are closed only on success, so an exception in the
							// copy leaves both open.
							output.close();
							input.close();
						}
					}

				} catch (HttpResponseException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		};
		thread.start();
	}

	/**
	 * This method returns the list of restaurants
	 * 
	 * @return JSONArray the list of restaurant
	 * @throws ClassNotFoundException
	 */
	public static JSONArray getRestaurantIndex(Context context)
			throws ClassNotFoundException {

		HashMap<String, String> params = new HashMap<String, String>();
		if (!Listes.isFrench) {
			params.put("lang", "en");
		}

		HttpResponse response = Webservices.executePostQuery(WEB_SERVICE_URL
				+ "getRestaurantsIndex.html", params);
		JSONArray jsonArray = null;
		BasicResponseHandler handler;
		String json;
		try {
			// The network index is preferred. Otherwise the cached string is used, and the asset
			// is used only when nothing is cached.
			if (!isAnswered(response)) {
				if (Listes.isFrench) {
					json = (String) Utils.load("restauIndex", context);
				} else {
					json = (String) Utils.load("restauIndex_en", context);
				}
				if (json == null) {
					if (Listes.isFrench) {
						json = readFileFromAssets(context,
								"indexrestaurant.JSON");
						Utils.save(json, "restauIndex", context);
					} else {
						json = readFileFromAssets(context,
								"indexrestaurant_en.JSON");
						Utils.save(json, "restauIndex_en", context);
					}
				}
			} else {
				handler = new BasicResponseHandler();
				json = handler.handleResponse(response);
				if (Listes.isFrench) {
					Utils.save(json, "restauIndex", context);
				} else {
					Utils.save(json, "restauIndex_en", context);
				}
			}

			// bindRestaurantIndex also fills the Listes maps as a side effect, so this call is
			// required even if the returned array is ignored.
			jsonArray = bindRestaurantIndex(context, json);
		} catch (HttpResponseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return jsonArray;
	}

	/**
	 * This method return the list of events
	 * 
	 * @param context
	 * @return
	 * @throws ClassNotFoundException
	 */
	public static JSONArray getEventsIndex(Context context)
			throws ClassNotFoundException {
		// Unlike the other index call, this is a GET; "lang" asks for the English events.
		HashMap<String, String> params = new HashMap<String, String>();
		if (!Listes.isFrench) {
			params.put("lang", "en");
		}
		HttpResponse response = Webservices.executeGetQuery(WEB_SERVICE_URL
				+ "getEventsIndex.html", params);
		JSONArray jsonArray = null;
		BasicResponseHandler handler;
		String json;
		try {
			if (!isAnswered(response)) {
				if (Listes.isFrench) {
					json = (String) Utils.load("eventIndex", context);
				} else {
					json = (String) Utils.load("eventIndex_en", context);
				}

				if (json == null) {
					if (Listes.isFrench) {
						json = readFileFromAssets(context, "indexevent.JSON");
						Utils.save(json, "eventIndex", context);
					} else {
						json = readFileFromAssets(context,
								"indexevent_en.JSON");
						Utils.save(json, "eventIndex_en", context);
					}
				}
			} else {
				handler = new BasicResponseHandler();
				json = handler.handleResponse(response);
				if (Listes.isFrench) {
					Utils.save(json, "eventIndex", context);
				} else {
					Utils.save(json, "eventIndex_en", context);
				}
			}
			jsonArray = bindEventIndex(context, json);
		} catch (HttpResponseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return jsonArray;
	}

	/**
	 * this method increment the like number of the restaurant in the web
	 * service
	 * 
	 * @param context
	 * @param idRestaurant
	 *            The ID of the restaurant
	 * @return String the returned value
	 */
	public static String setRestaurantLike(Context context, String idRestaurant) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", idRestaurant);
		if (!Listes.isFrench) {
			params.put("lang", "en");
		}
		BasicResponseHandler handler;
		String json = null;
		// This call sends one like to the server and returns the raw response body, or null when
		// there is no response or the read fails.
		HttpResponse response = Webservices.executePostQuery(WEB_SERVICE_URL
				+ "setRestaurantLike.html", params);
		try {
			if (response != null) {
				handler = new BasicResponseHandler();
				json = handler.handleResponse(response);
			}
		} catch (HttpResponseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * This method return the list of selection of the application
	 * 
	 * @param context
	 * @return
	 * @throws ClassNotFoundException
	 */
	public static JSONArray getRestaurantSelection(Context context)
			throws ClassNotFoundException {
		HttpResponse response = Webservices.executeGetQuery(WEB_SERVICE_URL
				+ "getSelection.html", new HashMap<String, String>());
		JSONArray jsonArray = null;
		BasicResponseHandler handler;
		String json;
		try {
			if (!isAnswered(response)) {
				if (Listes.isFrench) {
					json = (String) Utils.load("selection", context);
				}else {
					json = (String) Utils.load("selection_en", context);
				}
				if (json == null) {
					if (Listes.isFrench) {
						json = readFileFromAssets(context, "selection.JSON");
						Utils.save(json, "selection", context);
					} else {
						// Both languages read selection.JSON; only the cache key differs.
						json = readFileFromAssets(context, "selection.JSON");
						Utils.save(json, "selection_en", context);
					}
				}
			} else {
				handler = new BasicResponseHandler();
				json = handler.handleResponse(response);
				if (Listes.isFrench) {
					Utils.save(json, "selection", context);
				} else {
					Utils.save(json, "selection_en", context);
				}
			}
			jsonArray = bindRestaurantSelection(context, json);
		} catch (HttpResponseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return jsonArray;
	}

	/**
	 * Convert a restaurant String to Object Restaurant
	 * 
	 * @param json
	 *            the Restaurant json string to convert
	 * @return Restaurant The restaurant we have converted
	 */
	private static Restaurant bindRestaurant(String json) {
		try {
			Restaurant restaurant = null;
			// A null json makes the JSONObject constructor throw, and the catch below turns that
			// into null. Because of this, the json null check that follows never guards anything.
			JSONObject jsonObject = new JSONObject(json);
			if (json != null) {
				restaurant = new Restaurant();
				if (!jsonObject.isNull("id")) {
					restaurant.setIdentifiant(jsonObject.getString("id"));
				}
				if (!jsonObject.isNull("address")) {
					restaurant.setAddress(jsonObject.getString("address"));
				}
				if (!jsonObject.isNull("city")) {
					restaurant.setCity(jsonObject.getString("city"));
				}
				if (!jsonObject.isNull("cooking")) {
					restaurant.setCooking(jsonObject.getString("cooking"));
				}
				if (!jsonObject.isNull("site_web")) {
					restaurant.setWebSite(jsonObject.getString("site_web"));
				}
				if (!jsonObject.isNull("name")) {
					restaurant.setName(jsonObject.getString("name"));
				}
				if (!jsonObject.isNull("phone")) {
					restaurant.setPhone(jsonObject.getString("phone"));
				}
				if (!jsonObject.isNull("closing_days")) {
					restaurant.setClosing_day(jsonObject
							.getString("closing_days"));
				}
				if (!jsonObject.isNull("description")) {
					restaurant.setDescription(jsonObject
							.getString("description"));
				}
				if (!jsonObject.isNull("label")) {
					restaurant.setLabel(jsonObject.getString("label"));
				}
				if (!jsonObject.isNull("likes")) {
					// "likes" is read as a string and parsed. A non-numeric value throws
					// NumberFormatException, and the whole restaurant becomes null.
					restaurant.setLikes(Integer.parseInt(jsonObject
							.getString("likes")));
				} else {
					restaurant.setLikes(0);
				}
				if (!jsonObject.isNull("min_price")) {
					restaurant
							.setMin_price(jsonObject.getString("min_price"));
				}
				if (!jsonObject.isNull("other_info")) {
					restaurant.setOtherInfo(jsonObject
							.getString("other_info"));
				}
				// The location is set only when both coordinates are present, so a half-filled
				// pair is ignored.
				if (!jsonObject.isNull("latitude")
						&& !jsonObject.isNull("longitude")) {
					restaurant.setLocation(jsonObject.getString("latitude"),
							jsonObject.getString("longitude"));
				}
				if (!jsonObject.isNull("thumb")) {
					restaurant.setThumb(jsonObject.getString("thumb"));
				}
				if (!jsonObject.isNull("price_category")) {
					restaurant.setPriceCategory(jsonObject
							.getString("price_category"));
				}
				if (!jsonObject.isNull("images")) {
					// "images" is read as a string and parsed again, which accepts either a nested
					// array or a string holding an array.
					JSONArray jsArray = new JSONArray(
							jsonObject.getString("images"));
					ArrayList<String> photos = new ArrayList<String>(
							jsArray.length());
					int length = jsArray.length();
					for (int i = 0; i < length; i++) {
						photos.add(jsArray.get(i).toString());
					}
					restaurant.setPhotos(photos);
				}

				if (!jsonObject.isNull("thumbs")) {
					JSONArray jsArray = new JSONArray(
							jsonObject.getString("thumbs"));
					ArrayList<String> thumbs = new ArrayList<String>(
							jsArray.length());
					int length = jsArray.length();
					for (int i = 0; i < length; i++) {
						thumbs.add(jsArray.get(i).toString());
					}
					restaurant.setThumbs(thumbs);
				}
			}
			return restaurant;
		} catch (Exception e) {
			try {
				e.printStackTrace();
				return null;
			} catch (Exception e1) {
				e1.printStackTrace();
				return null;
			}
		}
	}

	/**
	 * Convert an Event string to Object Evenement
	 * 
	 * @param json
	 *            the json string to convert
	 * @return Evenement the event we have converted
	 */
	private static Evenement bindEvent(String json) {
		try {
			Evenement evenement = null;
			JSONObject jsonObject = new JSONObject(json);
			SimpleDateFormat dateFormat = null;
			if (json != null) {
				evenement = new Evenement();
				// The "HH" pattern is the 24-hour clock (0-23), so "2020-01-01 15:00:00" is read as
				// written.
				dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				if (!jsonObject.isNull("id")) {
					evenement.setIdentifiant(jsonObject.getString("id"));
				}
				if (!jsonObject.isNull("name")) {
					evenement.setName(jsonObject.getString("name"));
				}
				if (!jsonObject.isNull("address")) {
					evenement.setAddress(jsonObject.getString("address"));
				}
				if (!jsonObject.isNull("description")) {
					evenement
							.setDescription(jsonObject.getString("description"));
				}
				if (!jsonObject.isNull("city")) {
					evenement.setCity(jsonObject.getString("city"));
				}
				if (!jsonObject.isNull("phone")) {
					evenement.setPhone(jsonObject.getString("phone"));
				}
				if (!jsonObject.isNull("price")) {
					evenement.setPrice(jsonObject.getString("price"));
				}
				if (!jsonObject.isNull("category")) {
					evenement.setCategory(jsonObject.getString("category"));
				}
				if (!jsonObject.isNull("start_date")) {
					evenement.setStartDate(dateFormat.parse(jsonObject
							.getString("start_date")));
				}
				if (!jsonObject.isNull("end_date")) {
					evenement.setEndDate(dateFormat.parse(jsonObject
							.getString("end_date")));
				}
				if (!jsonObject.isNull("string_date")) {
					evenement.setString_date(jsonObject
							.getString("string_date"));
				}
				if (!jsonObject.isNull("latitude")
						&& !jsonObject.isNull("longitude")) {
					evenement.setLocation(jsonObject.getString("latitude"),
							jsonObject.getString("longitude"));
				}
				dateFormat = new SimpleDateFormat("d MMM");
				// If start_date is missing, getStartDate() is null here, this line throws, and the
				// event binds to null.
				if (evenement.getEndDate() == null
						|| evenement.getStartDate().equals(evenement.getEndDate())) {
					// Equal dates, or no end date, give "LE 5 mars"; different dates give
					// "DU 5 mars AU 7 mars", with month names in the default locale.
					evenement.setDateStr("LE "
							+ dateFormat.format(evenement.getStartDate()));
				} else {
					evenement.setDateStr("DU "
							+ dateFormat.format(evenement.getStartDate())
							+ " AU " + dateFormat.format(evenement.getEndDate()));
				}
			}
			return evenement;
		} catch (Exception e) {
			try {
				e.printStackTrace();
				return null;
			} catch (Exception e1) {
				e1.printStackTrace();
				return null;
			}
		}
	}

	/**
	 * This method binds a list of Restaurant informations to a JSONArray having
	 * a memory copy of the JSONArray to the context
	 * 
	 * @param context
	 *            The activity context
	 * @param json
	 *            The string of JSONArray
	 * @return
	 */
	private static JSONArray bindRestaurantIndex(Context context, String json) {
		JSONArray jsonArray;
		try {

			// if the given array string content is not null we put in in
			// cacheFile for personsnal usage
			if (json != null) {
				if (Listes.isFrench) {
					Utils.save(json, "onglets", context);
				} else {
					Utils.save(json, "onglets_en", context);
				}
				jsonArray = new JSONArray(json);
			} else {
				// With null json the cache is tried. If that is also null, the JSONArray
				// constructor throws and the method returns null.
				if (Listes.isFrench) {
					String jsonStr = (String) Utils.load("onglets", context);
					jsonArray = new JSONArray(jsonStr);
				} else {
					String jsonStr = (String) Utils.load("onglets_en", context);
					jsonArray = new JSONArray(jsonStr);
				}
			}

			Restaurant re;
			String text;
			for (int i = 0; i < jsonArray.length(); i++) {
				text = jsonArray.getString(i);
				re = bindRestaurant(text);
				// A single entry that fails to bind gives a null re, and is left out.
				if (re == null) {
					continue;
				}
				Listes.putRestaurant(re.getIdentifiant(), re);
				Listes.putVille(re);
				Listes.putCuisine(re);
				Listes.putPrix(re);

			}
		} catch (Exception e) {
			jsonArray = null;
		}
		return jsonArray;
	}

	/**
	 * THis method Create List that contain Events information and save the
	 * JsonArray passed in the Cahce file for personnal usage
	 * 
	 * @param context
	 *            activity Context
	 * @param json
	 *            JsonArray string
	 * @return JSONArray
	 */
	private static JSONArray bindEventIndex(Context context, String json) {
		JSONArray jsonArray;
		try {
			if (json != null) {
				if (Listes.isFrench) {
					Utils.save(json, "ongletsEvents", context);
				} else {
					Utils.save(json, "ongletsEvents_en", context);
				}
				jsonArray = new JSONArray(json);
			} else {
				if (Listes.isFrench) {
					String jsonStr = (String) Utils.load("ongletsEvents", context);
					jsonArray = new JSONArray(jsonStr);
				} else {
					String jsonStr = (String) Utils.load("ongletsEvents_en", context);
					jsonArray = new JSONArray(jsonStr);
				}
			}
			Evenement e;
			String text;
			for (int i = 0; i < jsonArray.length(); i++) {
				text = jsonArray.getString(i);
				e = bindEvent(text);
				if (e == null) {
					continue;
				}
				Listes.putEvent(e.getIdentifiant(), e);
			}
		} catch (Exception e) {
			e.printStackTrace();
			jsonArray = null;
		}
		return jsonArray;
	}

	/**
	 * This method binds a list of selection informations to a JSONArray having
	 * a memory copy of the JSONArray to the context
	 * 
	 * @param context
	 *            The activity context
	 * @param json
	 *            The string of JSONArray
	 * @return
	 */
	private static JSONArray bindRestaurantSelection(Context context,
			String json) {
		JSONArray jsonArray;
		try {

			// if the given array string content is not null we put in in
			// cacheFile for personsnal usage
			if (json != null) {

				if (Listes.isFrench) {
					Utils.save(json, "selections", context);
				} else {
					Utils.save(json, "selections_en", context);
				}
				jsonArray = new JSONArray(json);
			} else {
				if (Listes.isFrench) {
					String jsonStr = (String) Utils.load("selections", context);
					jsonArray = new JSONArray(jsonStr);
				} else {
					String jsonStr = (String) Utils.load("selections_en",
							context);
					jsonArray = new JSONArray(jsonStr);
				}
			}

			Restaurant restaurant;
			JSONObject jsonObject;
			// Each entry must have name, city, image and id, otherwise getString throws and the
			// result becomes null.
			for (int i = 0; i < jsonArray.length(); i++) {
				restaurant = new Restaurant();
				jsonObject = jsonArray.getJSONObject(i);
				restaurant.setName(jsonObject.getString("name"));
				restaurant.setCity(jsonObject.getString("city"));
				restaurant.setSelectionImage(jsonObject.getString("image"));
				restaurant.setIdentifiant(jsonObject.getString("id"));
				Listes.putSelection(restaurant.getIdentifiant(), restaurant);
			}
		} catch (Exception e) {
			jsonArray = null;
		}
		return jsonArray;
	}

	/**
	 * True when the web service gave a response whose status is below 300; anything else makes
	 * the callers fall back to the cache and the bundled files.
	 */
	private static boolean isAnswered(HttpResponse response) {
		return response != null && response.getStatusLine().getStatusCode() < 300;
	}

	/**
	 * Reads a file from the assets and returns its content as a string, or
	 * null if it can't be read
	 * 
	 * @param context
	 * @param filename
	 * @return
	 */
	private static String readFileFromAssets(Context context, String filename) {
		AssetManager assetManager = context.getAssets();
		String json = null;

		try {
			InputStream is = assetManager.open(filename);
			// available() is treated as the full file size and only one read call is made, so the
			// content may be cut short if either is smaller.
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();

			// This decodes with the platform default charset.
			json = new String(buffer);

		} catch (IOException ex) {
			ex.printStackTrace();
			return null;
		}
		return json;
	}

	/**
	 * Returns the child object named str from a JSON asset file, or null if the file can't be read
	 * or the key is absent.
	 */
	public static JSONObject getJsonObject(Context context, String filename,
			String str) {
		AssetManager am = context.getAssets();
		JSONObject obj = null;
		try {

			InputStream inputStream = am.open(filename);
			int size = inputStream.available();
			byte[] buffer = new byte[size];
			inputStream.read(buffer);
			inputStream.close();
			String sourceString = new String(buffer);
			JSONObject reader = new JSONObject(sourceString);
			obj = reader.getJSONObject(str);

		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * Returns null when the key is missing; a null obj throws NullPointerException, which is not
	 * caught.
	 */
	public static String getJsonObjectString(JSONObject obj, String str) {
		String returnString = null;
		try {
			returnString = obj.getString(str);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return returnString;
	}
}
