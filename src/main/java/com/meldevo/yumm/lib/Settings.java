package com.meldevo.yumm.lib;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * Reads and writes settings in the application preferences. Optional maps of
 * default values are used for keys that have not been stored yet.
 */
public class Settings {

	private Context context;
	private SharedPreferences prefs;
	
	/**
	 * Raw maps: values must be Boolean, Integer and String respectively, or the casts in the
	 * getters throw ClassCastException.
	 */
	private HashMap defaultBools;
	private HashMap defaultInts;
	private HashMap defaultStrings;

	public Settings(Context context) {
		this.context = context;
		// Same "Yumm" file as ShopUpdateChecker.
		this.prefs = this.context.getSharedPreferences("Yumm", Context.MODE_PRIVATE);
	}
	/**
	 * Retrieve a value stored in a map associated to string "key". If value is
	 * not in the map, "defaultValue" is returned instead.
	 * 
	 * @param		map			a given map with string keys
	 * @param 		key			the key to be retrieved from the map
	 * @param		defaultValue	a value to be returned if the key is not in
	 * 								the map
	 * @return		if "map" is non-null and contains "key"-indexed value, the
	 * 				value is returned, otherwise (unless exceptions) the
	 * 				function returns "defaultValue".
	 */
	private static Object valueOrDefault(HashMap map, String key, Object defaultValue) {
		// A key present with a null value returns null, not defaultValue.
		return (map != null && map.containsKey(key)) ? map.get(key) : defaultValue;
	}
	public boolean getBoolValue(String key) {
		// A stored preference wins. The map default applies only when the key is absent, and false
		// applies when the map lacks it too.
		return this.prefs.getBoolean(key, ((Boolean) valueOrDefault(this.defaultBools, key, false)).booleanValue());
	}
	public int getIntValue(String key) {
		// Same lookup order as getBoolValue, with 0 as the final fallback.
		return this.prefs.getInt(key, ((Integer) valueOrDefault(this.defaultInts, key, 0)).intValue());
	}
	public String getStringValue(String key) {
		return this.prefs.getString(key, (String) valueOrDefault(this.defaultStrings, key, ""));
	}
    /**
     * Set a boolean value into the application preferences.
     *
     * @param       key     the preference key
     * @param		value	the value to be stored
     */	
	public void setBoolValue(String key, boolean value) {
		SharedPreferences.Editor editor = this.prefs.edit();
		editor.putBoolean(key, value);
		// commit() writes to disk synchronously on the calling thread; its boolean result is
		// ignored.
		editor.commit();
	}
    /**
     * Set an int value into the application preferences.
     *
     * @param       key     the preference key
     * @param		value	the value to be stored
     */	
	public void setIntValue(String key, int value) {
		SharedPreferences.Editor editor = this.prefs.edit();
		editor.putInt(key, value);
		editor.commit();
	}
    /**
     * Set a string value into the application preferences.
     *
     * @param       key     the preference key
     * @param		value	the value to be stored
     */	
	public void setStringValue(String key, String value) {
		SharedPreferences.Editor editor = this.prefs.edit();
		editor.putString(key, value);
		editor.commit();
	}
	/**
     * Set a default values hash table for boolean values.
     *
     * @param       defaultBools    a hashtable with {key: value} pairs used as
     * 								default boolean key values.
     */
	public void setDefaultBools(HashMap defaultBools) {
		// The map is kept by reference, so later changes to it affect lookups.
		this.defaultBools = defaultBools;
	}
	/**
     * Set a default values hash table for int values.
     *
     * @param       defaultInts    a hashtable with {key: value} pairs used as
     * 							   default integer key values.
     */
	public void setDefaultInts(HashMap defaultInts) {
		this.defaultInts = defaultInts;
	}
	/**
     * Set a default values hash table for string values.
     *
     * @param       defaultStrings	a hashtable with {key: value} pairs used as
     * 								default string key values.
     */
	public void setDefaultStrings(HashMap defaultStrings) {
		this.defaultStrings = defaultStrings;
	}
}
