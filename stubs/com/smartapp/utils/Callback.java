/*
 * Stand-in for com.smartapp.utils.Callback, an outside library that no registry serves: the hook
 * that Geolocalisation hands each new location to.
 */
package com.smartapp.utils;

public interface Callback {
	void run(Object result);
}
