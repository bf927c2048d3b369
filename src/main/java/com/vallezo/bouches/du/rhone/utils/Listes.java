/*
 * Holds the app's data in static maps: restaurants, selections and events keyed by identifier,
 * plus four groupings of the same Restaurant objects by city, cuisine label, price label and
 * distance range. Each grouping is an outer map from a label to an inner identifier-to-restaurant
 * map. The put methods fill these maps, and three loader methods start background threads that
 * call Controller and then post a what code to the caller's Handler. The cuisine, price and
 * distance groupings take their labels from the French or English arrays chosen by isFrench, so
 * isFrench must be set before those puts. The lookups and the distance pass read the restaurant
 * map directly and need it to exist.
 */
package com.vallezo.bouches.du.rhone.utils;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Message;

import com.vallezo.bouches.du.rhone.models.Evenement;
import com.vallezo.bouches.du.rhone.models.Restaurant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Different lists created in application
 */
public class Listes {

	/**
	 * Every restaurant by its identifier. findRestaurantById, findAroundMe and
	 * computeDistanceFromUserLocation read this field directly, so getRestaurants or putRestaurant
	 * must already have created it.
	 */
	private static Map<String, Restaurant> restaurants ;
	/**
	 * Restaurants of the selection, keyed by identifier and kept apart from the main restaurant
	 * map.
	 */
	private static Map<String, Restaurant> selections ;
	/**
	 * Events by identifier; findEvent returns null while this is still unset.
	 */
	private static Map<String, Evenement> evenements ;
	/**
	 * Price label to (identifier to restaurant), filled by putPrix in the order of the price label
	 * array.
	 */
	private static Map<String, HashMap<String, Restaurant>> prix ;
	/**
	 * Cuisine label to (identifier to restaurant), with one entry per cuisine label, created in
	 * array order by putCuisine.
	 */
	private static Map<String, HashMap<String, Restaurant>> cuisines ;
	/**
	 * City name, as returned by getCity, to the restaurants of that city. Cities appear as
	 * restaurants are added; there is no fixed list.
	 */
	private static Map<String, HashMap<String, Restaurant>> villes ;
    /**
     * Distance range label to restaurants. The ranges nest, so one restaurant can sit in several
     * of them at once.
     */
    private static Map<String, HashMap<String, Restaurant>> distances ;
    /**
     * Chooses the French or English label arrays. It is read when a grouping map is first created
     * and again on every put into it, so both moments must see the same value.
     */
    public static boolean isFrench;

    /**
     * The what codes posted to the caller's handler; FINISH_BOTH is not sent by any method here,
     * the Splashscreen posts it to itself once a load ends.
     */
    public static final int FINISH_SELECTION = 1000 ;
	public static final int FINISH_ONGLETS = 2000 ;
    public static final int FINISH_SPLASH = 3000 ;
    public static final int FINISH_BOTH = 4000 ;

    /**
     * Index i of each French array names the same category as index i of its English twin.
     * putPrix, putCuisine and putDistance rely on this to address entries by position.
     */
    public static final String[] PRICE_CATEGORY = new String[] {"INFERIEUR À 20€", "ENTRE 20 ET 35€", "SUPERIEUR À 35€"} ;
    /**
     * In order, these correspond to the 500, 2000, 5000, 10000 and 20000 meter limits tested in
     * putDistance.
     */
    public static final String[] DISTANCE_CATEGORY = new String[] {"À moins de 500m", "À moins de 2Km", "À moins de 5Km", "À moins de 10Km", "À moins de 20Km" };
    /**
     * putCuisine upper-cases a restaurant's cooking value and compares it with these, so the
     * entries must stay in upper case.
     */
    public static final String[] CUISINE_CATEGORY = new String[] {"CUISINE MÉDITERRANÉE", "CUISINE DE LA MER", "CUISINE DU MONDE", "CUISINE DES RÉGIONS", "CUISINE TRADITION", "CUISINE CRÉATIVE", "CUISINE BIO ET ÉTHIQUE", "SUR LE POUCE"} ;
    public static final String[] PRICE_CATEGORY_EN = new String[] {"BELOW €20", "BETWEEN €20 AND €35", "ABOVE €35"} ;
    public static final String[] DISTANCE_CATEGORY_EN = new String[] {"Less than 500 m away", "Less than 2 km away", "Less than 5 km away", "Less than 10 km away", "Less than 20 km away" };
    public static final String[] CUISINE_CATEGORY_EN = new String[] {"MEDITERRANEAN CUISINE", "SEAFOOD CUISINE", "WORLD CUISINE", "REGIONAL CUISINE", "TRADITIONAL CUISINE", "CREATIVE CUISINE", "ORGANIC AND FAIR TRADE CUISINE", "QUICK SNACK"} ;

    /**
     * Returns restaurants list
     * @param context
     * @return restaurants list
     */
	public static Map<String, Restaurant> getRestaurants(Context context) {
        // Created lazily, so callers never get null. The same instance is returned each time, so
        // edits to it change the shared data.
        if (Listes.restaurants == null) {
            Listes.restaurants = new HashMap<String, Restaurant>();
        }
        return Listes.restaurants;
    }

    /**
     * Add restaurant in list
     * @param key the restaurant's id
     * @param restaurant the restaurant
     * @return the put restaurant
     */
    public static Restaurant putRestaurant(String key, Restaurant restaurant) {
        if (Listes.restaurants == null) {
            Listes.restaurants = new HashMap<String, Restaurant>();
        }
        // HashMap.put returns the restaurant previously stored under this key, or null if there
        // was none, not the one just added. A duplicate key replaces the older entry.
        return Listes.restaurants.put(key, restaurant);
    }

    /**
     * Returns events list
     * @return events list
     */
	public static Map<String, Evenement> getEvenements() {
		if (Listes.evenements == null) {
			Listes.evenements = new HashMap<String, Evenement>();
		}
		return Listes.evenements;
	}
    /**
     * Add event in list
     * @param key the event's id
     * @param event the event
     */
	public static Evenement putEvent(String key, Evenement event) {
		if (Listes.evenements == null) {
			Listes.evenements = new HashMap<String, Evenement>();
		}
		// Returns the event previously held under this identifier, or null. A duplicate identifier
		// overwrites the earlier event.
		return Listes.evenements.put(key, event);
	}
    /**
     * Returns selections list
     * @return selections list
     */
	public static Map<String, Restaurant> getSelections() {
		if (Listes.selections == null) {
			Listes.selections = new HashMap<String, Restaurant>();
		}
		return Listes.selections;
	}

    /**
     * Add selection in list
     * @param key the selection's id
     * @param restaurant the selection restaurant
     * @return the selection
     */
	public static Restaurant putSelection(String key, Restaurant restaurant) {
		if (Listes.selections == null) {
			Listes.selections = new HashMap<String, Restaurant>();
		}
        // Returns the previous selection under this key, or null. A repeated key keeps only the
        // latest restaurant.
        return Listes.selections.put(key, restaurant);
	}

    /**
     * Returns cities list
     * @return cities list
     */
	public static Map<String, HashMap<String, Restaurant>> getVilles() {
		if (villes == null) {
			villes = new HashMap<String, HashMap<String,Restaurant>>();
		}
		return villes;
	}

    /**
     * Add restaurant in city list
     * @param restaurant the restaurant
     */
    public static void putVille(Restaurant restaurant) {
        if (villes == null) {
            villes = new HashMap<String, HashMap<String,Restaurant>>();
        }
        // Restaurants without a city are left out of the city grouping entirely.
        if (restaurant.getCity() != null) {
            // City names are used exactly as given, so a difference in case or spelling produces a
            // separate entry.
            HashMap<String, Restaurant> ville = villes.get(restaurant.getCity());
            if (ville == null) {
                ville = new HashMap<String, Restaurant>();
            }
            // Entries are keyed by identifier, so adding the same restaurant twice keeps a single
            // entry.
            ville.put(restaurant.getIdentifiant(), restaurant);
            // Storing the map again only matters for a newly created city map; for an existing one
            // it stores the same instance again.
            villes.put(restaurant.getCity(), ville);
        }
	}
    /**
     * Returns cooking categories list
     * @return cooking categories list
     */
    public static Map<String, HashMap<String, Restaurant>> getCuisines() {
		// If this runs before the first putCuisine, it leaves an empty map without category
		// entries, and putCuisine then skips creating them because the field is no longer null.
		// The category entries exist only when putCuisine is the first call to touch this field.
		if (cuisines == null) {
            cuisines = new LinkedHashMap<String, HashMap<String, Restaurant>>();
		}
		return cuisines;
	}
    /**
     * Add restaurant in cooking categories list
     * @param restaurant the restaurant
     */
	public static void putCuisine(Restaurant restaurant) {
        // On first use all eight category entries are created up front in array order. The
        // LinkedHashMap therefore lists every category, empty ones included, in a fixed order.
        if (cuisines == null) {
            cuisines = new LinkedHashMap<String, HashMap<String, Restaurant>>();
            if (isFrench) {
                cuisines.put(CUISINE_CATEGORY[0], new HashMap<String, Restaurant>());
                cuisines.put(CUISINE_CATEGORY[1], new HashMap<String, Restaurant>());
                cuisines.put(CUISINE_CATEGORY[2], new HashMap<String, Restaurant>());
                cuisines.put(CUISINE_CATEGORY[3], new HashMap<String, Restaurant>());
                cuisines.put(CUISINE_CATEGORY[4], new HashMap<String, Restaurant>());
                cuisines.put(CUISINE_CATEGORY[5], new HashMap<String, Restaurant>());
                cuisines.put(CUISINE_CATEGORY[6], new HashMap<String, Restaurant>());
                cuisines.put(CUISINE_CATEGORY[7], new HashMap<String, Restaurant>());
            } else {
                cuisines.put(CUISINE_CATEGORY_EN[0], new HashMap<String, Restaurant>());
                cuisines.put(CUISINE_CATEGORY_EN[1], new HashMap<String, Restaurant>());
                cuisines.put(CUISINE_CATEGORY_EN[2], new HashMap<String, Restaurant>());
                cuisines.put(CUISINE_CATEGORY_EN[3], new HashMap<String, Restaurant>());
                cuisines.put(CUISINE_CATEGORY_EN[4], new HashMap<String, Restaurant>());
                cuisines.put(CUISINE_CATEGORY_EN[5], new HashMap<String, Restaurant>());
                cuisines.put(CUISINE_CATEGORY_EN[6], new HashMap<String, Restaurant>());
                cuisines.put(CUISINE_CATEGORY_EN[7], new HashMap<String, Restaurant>());
            }
        }
        // A null cooking value files the restaurant under no category.
        if (restaurant.getCooking() != null) {
            if (isFrench) {
                // The cooking value is upper-cased with the default locale and must then equal a
                // label exactly. For example, "Cuisine du monde" becomes "CUISINE DU MONDE" and
                // lands in entry 2. A value matching no label, for instance one with extra spaces,
                // is dropped without notice.
                if (restaurant.getCooking().toUpperCase().equals(CUISINE_CATEGORY[0])) {
                    cuisines.get(CUISINE_CATEGORY[0]).put(restaurant.getIdentifiant(), restaurant);
                } else if (restaurant.getCooking().toUpperCase().equals(CUISINE_CATEGORY[1])) {
                    cuisines.get(CUISINE_CATEGORY[1]).put(restaurant.getIdentifiant(), restaurant);
                } else if (restaurant.getCooking().toUpperCase().equals(CUISINE_CATEGORY[2])) {
                    cuisines.get(CUISINE_CATEGORY[2]).put(restaurant.getIdentifiant(), restaurant);
                } else if (restaurant.getCooking().toUpperCase().equals(CUISINE_CATEGORY[3])) {
                    cuisines.get(CUISINE_CATEGORY[3]).put(restaurant.getIdentifiant(), restaurant);
                } else if (restaurant.getCooking().toUpperCase().equals(CUISINE_CATEGORY[4])) {
                    cuisines.get(CUISINE_CATEGORY[4]).put(restaurant.getIdentifiant(), restaurant);
                } else if (restaurant.getCooking().toUpperCase().equals(CUISINE_CATEGORY[5])) {
                    cuisines.get(CUISINE_CATEGORY[5]).put(restaurant.getIdentifiant(), restaurant);
                } else if (restaurant.getCooking().toUpperCase().equals(CUISINE_CATEGORY[6])) {
                    cuisines.get(CUISINE_CATEGORY[6]).put(restaurant.getIdentifiant(), restaurant);
                } else if (restaurant.getCooking().toUpperCase().equals(CUISINE_CATEGORY[7])) {
                    cuisines.get(CUISINE_CATEGORY[7]).put(restaurant.getIdentifiant(), restaurant);
                }
            } else  {
                // The same matching runs against the English labels, so a French cooking value
                // finds no label here and is dropped.
                if (restaurant.getCooking().toUpperCase().equals(CUISINE_CATEGORY_EN[0])) {
                    cuisines.get(CUISINE_CATEGORY_EN[0]).put(restaurant.getIdentifiant(), restaurant);
                } else if (restaurant.getCooking().toUpperCase().equals(CUISINE_CATEGORY_EN[1])) {
                    cuisines.get(CUISINE_CATEGORY_EN[1]).put(restaurant.getIdentifiant(), restaurant);
                } else if (restaurant.getCooking().toUpperCase().equals(CUISINE_CATEGORY_EN[2])) {
                    cuisines.get(CUISINE_CATEGORY_EN[2]).put(restaurant.getIdentifiant(), restaurant);
                } else if (restaurant.getCooking().toUpperCase().equals(CUISINE_CATEGORY_EN[3])) {
                    cuisines.get(CUISINE_CATEGORY_EN[3]).put(restaurant.getIdentifiant(), restaurant);
                } else if (restaurant.getCooking().toUpperCase().equals(CUISINE_CATEGORY_EN[4])) {
                    cuisines.get(CUISINE_CATEGORY_EN[4]).put(restaurant.getIdentifiant(), restaurant);
                } else if (restaurant.getCooking().toUpperCase().equals(CUISINE_CATEGORY_EN[5])) {
                    cuisines.get(CUISINE_CATEGORY_EN[5]).put(restaurant.getIdentifiant(), restaurant);
                } else if (restaurant.getCooking().toUpperCase().equals(CUISINE_CATEGORY_EN[6])) {
                    cuisines.get(CUISINE_CATEGORY_EN[6]).put(restaurant.getIdentifiant(), restaurant);
                } else if (restaurant.getCooking().toUpperCase().equals(CUISINE_CATEGORY_EN[7])) {
                    cuisines.get(CUISINE_CATEGORY_EN[7]).put(restaurant.getIdentifiant(), restaurant);
                }
            }
        }
	}

    /**
     * Returns price range list
     * @return price range list
     */
	public static Map<String, HashMap<String, Restaurant>> getPrix() {
        // As with getCuisines, calling this before putPrix leaves a map without price entries that
        // putPrix will not add later.
        if (prix == null) {
            prix = new LinkedHashMap<String, HashMap<String, Restaurant>>();
        }
        return prix;
    }

    /**
     * Add restaurant in price range list
     * @param restaurant the restaurant
     */
	public static void putPrix(Restaurant restaurant) {
        // On first use the three price entries are created in ascending order, in the language
        // isFrench selects at that moment.
        if (prix == null) {
            prix = new LinkedHashMap<String, HashMap<String, Restaurant>>();
            if (isFrench) {
                prix.put(PRICE_CATEGORY[0], new HashMap<String, Restaurant>());
                prix.put(PRICE_CATEGORY[1], new HashMap<String, Restaurant>());
                prix.put(PRICE_CATEGORY[2], new HashMap<String, Restaurant>());
            } else {
                prix.put(PRICE_CATEGORY_EN[0], new HashMap<String, Restaurant>());
                prix.put(PRICE_CATEGORY_EN[1], new HashMap<String, Restaurant>());
                prix.put(PRICE_CATEGORY_EN[2], new HashMap<String, Restaurant>());
            }
        }
        // The price category is a string code: "1" goes to the first label, "2" to the second and
        // "3" to the third. Null or any other value leaves the restaurant out, and each restaurant
        // lands in at most one price entry.
        if (restaurant.getPriceCategory() != null) {
            if (isFrench) {
                if (restaurant.getPriceCategory().equals("1")) {
                    prix.get(PRICE_CATEGORY[0]).put(restaurant.getIdentifiant(), restaurant);
                } else if (restaurant.getPriceCategory().equals("2")) {
                    prix.get(PRICE_CATEGORY[1]).put(restaurant.getIdentifiant(), restaurant);
                } else if (restaurant.getPriceCategory().equals("3")) {
                    prix.get(PRICE_CATEGORY[2]).put(restaurant.getIdentifiant(), restaurant);
                }
            } else {
                if (restaurant.getPriceCategory().equals("1")) {
                    prix.get(PRICE_CATEGORY_EN[0]).put(restaurant.getIdentifiant(), restaurant);
                } else if (restaurant.getPriceCategory().equals("2")) {
                    prix.get(PRICE_CATEGORY_EN[1]).put(restaurant.getIdentifiant(), restaurant);
                } else if (restaurant.getPriceCategory().equals("3")) {
                    prix.get(PRICE_CATEGORY_EN[2]).put(restaurant.getIdentifiant(), restaurant);
                }
            }
        }
	}

    /**
     * Returns distance range list
     * @return distance range list
     */
	public static Map<String, HashMap<String, Restaurant>> getDistance() {
        // As with the other getters, creating the map here before putDistance leaves it without
        // range entries that putDistance will not add.
        if (distances == null) {
            distances = new LinkedHashMap<String, HashMap<String, Restaurant>>();
        }
        return distances;
	}
    /**
     * Add restaurant in distance range list
     * @param restaurant the restaurant
     */
	public static void putDistance(Restaurant restaurant) {
        // On first use the five range entries are created from nearest to farthest, so iteration
        // lists them in that order.
        if (distances == null) {
            distances = new LinkedHashMap<String, HashMap<String, Restaurant>>();
            if (isFrench) {
                distances.put(DISTANCE_CATEGORY[0], new HashMap<String, Restaurant>());
                distances.put(DISTANCE_CATEGORY[1], new HashMap<String, Restaurant>());
                distances.put(DISTANCE_CATEGORY[2], new HashMap<String, Restaurant>());
                distances.put(DISTANCE_CATEGORY[3], new HashMap<String, Restaurant>());
                distances.put(DISTANCE_CATEGORY[4], new HashMap<String, Restaurant>());
            } else {
                distances.put(DISTANCE_CATEGORY_EN[0], new HashMap<String, Restaurant>());
                distances.put(DISTANCE_CATEGORY_EN[1], new HashMap<String, Restaurant>());
                distances.put(DISTANCE_CATEGORY_EN[2], new HashMap<String, Restaurant>());
                distances.put(DISTANCE_CATEGORY_EN[3], new HashMap<String, Restaurant>());
                distances.put(DISTANCE_CATEGORY_EN[4], new HashMap<String, Restaurant>());
            }
        }
        // The stored distance is the one last set by computeDistanceFromUserLocation, in meters.
        float dist = restaurant.getDistance();
        // Zero counts as no known distance, so such a restaurant joins no range. A distance above
        // 20000 also joins none.
        if (dist != 0) {
            if (isFrench) {
                // The tests are separate ifs, not else-ifs, so the ranges are cumulative. A
                // restaurant at 1500 m fails the 500 m test but enters the 2 km, 5 km, 10 km and
                // 20 km ranges.
                if (dist <= 500.0F) {
                    distances.get(DISTANCE_CATEGORY[0]).put(restaurant.getIdentifiant(), restaurant);
                }
                if (dist <= 2000.0F) {
                    distances.get(DISTANCE_CATEGORY[1]).put(restaurant.getIdentifiant(), restaurant);
                }
                if (dist <= 5000.0F) {
                    distances.get(DISTANCE_CATEGORY[2]).put(restaurant.getIdentifiant(), restaurant);
                }
                if (dist <= 10000.0F) {
                    distances.get(DISTANCE_CATEGORY[3]).put(restaurant.getIdentifiant(), restaurant);
                }
                if (dist <= 20000.0F) {
                    distances.get(DISTANCE_CATEGORY[4]).put(restaurant.getIdentifiant(), restaurant);
                }
            } else {
                // These are the same cumulative tests, filed under the English labels.
                if (dist <= 500.0F) {
                    distances.get(DISTANCE_CATEGORY_EN[0]).put(restaurant.getIdentifiant(), restaurant);
                }
                if (dist <= 2000.0F) {
                    distances.get(DISTANCE_CATEGORY_EN[1]).put(restaurant.getIdentifiant(), restaurant);
                }
                if (dist <= 5000.0F) {
                    distances.get(DISTANCE_CATEGORY_EN[2]).put(restaurant.getIdentifiant(), restaurant);
                }
                if (dist <= 10000.0F) {
                    distances.get(DISTANCE_CATEGORY_EN[3]).put(restaurant.getIdentifiant(), restaurant);
                }
                if (dist <= 20000.0F) {
                    distances.get(DISTANCE_CATEGORY_EN[4]).put(restaurant.getIdentifiant(), restaurant);
                }
            }
        }
	}

    /**
     * Launch thread which starts the retrieval restaurants and events lists
     * @param context the application context
     * @param handler the current handler
     */
    public static void populateOnglets(final Context context, final Handler handler)  {
		// The retrieval runs off the calling thread; the handler gets FINISH_ONGLETS once both
		// calls end, and also when one throws, so the caller always hears back.
		Thread onglets = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // The restaurant index is fetched before the events index. If the first call
                    // throws, the second is not attempted.
                    Controller.getRestaurantIndex(context);
                    Controller.getEventsIndex(context);
                    Message message = new Message() ;
                    message.what = FINISH_ONGLETS ;
                    // Handler delivers the message on the thread of its own Looper, so the
                    // handling code runs there rather than on this background thread.
                    handler.sendMessage(message);
                } catch (Exception e) {
                    // sendEmptyMessage carries the same what code, so the message alone does not
                    // tell the receiver whether loading succeeded.
                    handler.sendEmptyMessage(FINISH_ONGLETS);
                }
            }
        };
        // Returns at once; the caller learns of completion only through the handler.
        onglets.start();

	}

    /**
     * Launch thread which starts the retrieval selections list
     * @param context the application context
     * @param handler the current handler
     */
	public static void populateSelection(final Context context, final Handler handler) {
		// Sends FINISH_SELECTION on success, and also on failure, after printing the stack trace.
		Thread selection = new Thread() {
			public void run() {
				super.run();
				try {
					// A single call fetches the selection; its success and failure both end in the
					// same what code.
					Controller.getRestaurantSelection(context) ;
					Message message = new Message() ;
					message.what = FINISH_SELECTION ;
					handler.sendMessage(message);
				} catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(FINISH_SELECTION);
                }
			}
		} ;
		selection.start();

	}

    /**
     * Launch thread which starts the retrieval splash images
     * @param context the application context
     * @param handler the current handler
     */
    public static void getSplashImages(final Context context, final Handler handler) {
        Thread splash = new Thread() {
            public void run() {
                super.run();
                try {
                    // FINISH_SPLASH is posted only after Controller.getSplashImages returns
                    // normally.
                    Controller.getSplashImages(context);
                    Message message = new Message() ;
                    message.what = FINISH_SPLASH ;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    // Unlike the other two loaders, a failure here only prints the stack trace and
                    // posts nothing, so a caller waiting for FINISH_SPLASH gets no message in that
                    // case.
                    e.printStackTrace();
                }
            }
        } ;
        // The thread runs independently, and the method returns before any image is fetched.
        splash.start();
    }

    /**
     * Search restaurants in restaurants list by identifier
     * @param arr the restaurants identifier
     * @return the restaurants list
     */
	public static List<Restaurant> findRestaurantById(ArrayList<String> arr) {
		// Always returns a list, never null; the list is empty when arr is null.
		List<Restaurant> result = null ;
		if (arr != null && !arr.equals("")) {
            result = new ArrayList<Restaurant>(arr.size()) ;
            for (String id : arr) {
                // An identifier absent from the map adds null at that position, so the result
                // keeps the size and order of arr. For example, identifiers [a, x] with only a
                // known give [restaurant a, null].
                result.add(restaurants.get(id))  ;
            }
        } else {
            result = new ArrayList<Restaurant>() ;
        }
		return result ;
	}

    /**
     * Search current events
     * @return the events list
     */
	public static List<Evenement> findEvent() {
        // Returns null, not an empty list, while no event has been stored yet, so callers must
        // check for it.
        List<Evenement> result = null ;
        if (evenements != null)
        {
            result = new ArrayList<Evenement>(evenements.size()) ;
            // HashMap key order is unspecified, so the events come back in no particular order.
            for (String id : evenements.keySet()) {
                result.add(evenements.get(id)) ;
            }
        }
        return result ;
    }

    /**
     * Sort restaurants and return the first ten of them
     * @return at most 10 restaurants, in sorted order
     */
	public static List<Restaurant> findAroundMe() {
		List<Restaurant> allRestaurant = new ArrayList<Restaurant>(10);
		// Sorting a copy of the values leaves the shared restaurant map untouched. The order comes
		// from Restaurant's own compareTo.
		List<Restaurant> allRestaurantValues = new ArrayList<Restaurant>(restaurants.values()) ;
        Collections.sort(allRestaurantValues) ;
        // Stops at ten or at the map size, whichever is smaller. With 4 restaurants all 4 are
        // returned; with 25, only the first 10 after sorting.
        for (int i = 0; i < 10 && i < allRestaurantValues.size(); i++) {
            allRestaurant.add(allRestaurantValues.get(i)) ;
        }
		return allRestaurant;
	}
    /**
     * Compute distances from user location and add to corresponding lists
     * @param location the current user location
     */
	public static void computeDistanceFromUserLocation(Location location) {
		// A null location leaves the stored distances and ranges as they were.
		if (location != null) {
			// The ranges are emptied first, so a restaurant is filed only by its new distance.
			distances = null;
			// Clearing the field also makes the first putDistance rebuild the range entries in the
			// language isFrench selects now. Location.distanceTo gives meters, matching the limits
			// in putDistance.
			for (String key : restaurants.keySet()) {
                // Each pass overwrites the stored distance and re-files the restaurant.
                restaurants.get(key).setDistance(restaurants.get(key).getLocation().distanceTo(location));
                // Every restaurant needs a non-null location for this loop to get through the
                // whole map.
                Listes.putDistance(restaurants.get(key));
            }

		}
	}
}
