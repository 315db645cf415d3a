/*
 * Reads and writes values in org.json objects and arrays through one lazily created shared
 * instance, returning fixed defaults instead of failing when the object, key or array slot is
 * absent. Keys can be plain text or Android string resource ids; the id overloads turn the id into
 * text with StringUtil.getResString and then call the text overloads. The setters create a new
 * object when handed null, so callers must keep the returned reference. The array helpers check
 * the index, fetch the element as an object and reuse the per-key getters and setters.
 */
package com.mivenia.http.utils;

import com.mivenia.myproject.app.AppUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtil {
	/**
	 * Shared instance, created on the first call to instance(); the class keeps no other state.
	 */
	private static JSONUtil util = null;

	/**
	 * Builds the single instance with the private constructor on the first call and returns that
	 * same object on every later call.
	 */
	public static JSONUtil instance() {
		if (util == null) {
			util = new JSONUtil();
		}
		return util;
	}

	/**
	 * Turns a short name into a string resource named key_<name> in the application package and
	 * returns its text, so "id" looks up key_id. An unknown name gives id 0, which the resource
	 * lookup rejects with an exception.
	 */
	public String getKey(String key) {
		int keyvalue = AppUtil
				.ApplicationContext()
				.getResources()
				.getIdentifier(
						String.format("key_%s", key),
						"string",
						AppUtil.ApplicationContext()
								.getPackageName());
		return StringUtil.getResString(keyvalue);
	}

	/**
	 * Returns the text of the resource id directly, without the key_ prefix lookup.
	 */
	public String getKey(int key) {
		return StringUtil.getResString(key);
	}

	private JSONUtil() {

	}

	/**
	 * Returns the value under key, or 0 when json or key is null or the key is absent; a present
	 * value that org.json cannot convert still raises JSONException.
	 */
	public int getInt(JSONObject json, String key) throws JSONException {
		if (json != null && key != null) {
			if (json.has(key)) {
				return json.getInt(key);
			}
		}
		return 0;
	}

	/**
	 * Follows the same null and missing-key rules as getInt, defaulting to 0.
	 */
	public long getLong(JSONObject json, String key) throws JSONException {
		if (json != null && key != null) {
			if (json.has(key)) {
				return json.getLong(key);
			}
		}
		return 0;
	}

	/**
	 * Defaults to false under the same rules; a present value that is not a boolean throws.
	 */
	public boolean getBoolean(JSONObject json, String key) throws JSONException {
		if (json != null && key != null) {
			if (json.has(key)) {
				return json.getBoolean(key);
			}
		}
		return false;
	}

	/**
	 * Defaults to an empty string when the object, key or entry is missing, so callers cannot tell
	 * a missing key from a stored empty string.
	 */
	public String getString(JSONObject json, String key) throws JSONException {
		if (json != null && key != null) {
			if (json.has(key)) {
				return json.getString(key);
			}
		}
		return "";
	}

	/**
	 * Returns null rather than an empty array when nothing is found, so callers must check for
	 * null before iterating.
	 */
	public JSONArray getArray(JSONObject json, String key)
			throws JSONException {
		if (json != null && key != null) {
			if (json.has(key)) {
				return json.getJSONArray(key);
			}
		}
		return null;
	}

	public JSONObject getJSONObject(JSONObject json, String key)
			throws JSONException {
		if (json != null && key != null) {
			if (json.has(key)) {
				return json.getJSONObject(key);
			}
		}
		return null;
	}

	/**
	 * Applies the text-key rules to the resource text, so an id whose text is "count" reads
	 * json["count"] or returns 0.
	 */
	public int getInt(JSONObject json, int key) throws JSONException {
		return getInt(json, StringUtil.getResString(key));
	}

	public long getLong(JSONObject json, int key) throws JSONException {
		return getLong(json, StringUtil.getResString(key));
	}

	public boolean getBoolean(JSONObject json, int key) throws JSONException {
		return getBoolean(json, StringUtil.getResString(key));
	}

	public String getString(JSONObject json, int key) throws JSONException {
		return getString(json, StringUtil.getResString(key));
	}

	public JSONArray getArray(JSONObject json, int key) throws JSONException {
		return getArray(json, StringUtil.getResString(key));
	}

	public JSONObject getJSONObject(JSONObject json, int key)
			throws JSONException {
		return getJSONObject(json, StringUtil.getResString(key));
	}

	/**
	 * Writes value under the text of the resource id, replacing any existing entry with that key.
	 * A null json is replaced by a new object holding only this entry, so only the returned
	 * reference is sure to carry the write.
	 */
	public JSONObject setBooleanForKey(JSONObject json, int key, boolean value)
			throws JSONException {
		String keyString = StringUtil.getResString(key);
		if (keyString != null) {
			if (json == null) {
				json = new JSONObject();
			}
			json.put(keyString, value);
		}
		return json;
	}

	/**
	 * Same creation and overwrite rules as setBooleanForKey, for an int.
	 */
	public JSONObject setIntForKey(JSONObject json, int key, int value)
			throws JSONException {
		String keyString = StringUtil.getResString(key);
		if (keyString != null) {
			if (json == null) {
				json = new JSONObject();
			}
			json.put(keyString, value);
		}
		return json;
	}

	public JSONObject setLongForKey(JSONObject json, int key, long value)
			throws JSONException {
		String keyString = StringUtil.getResString(key);
		if (keyString != null) {
			if (json == null) {
				json = new JSONObject();
			}
			json.put(keyString, value);
		}
		return json;
	}

	/**
	 * Same rules; passing a null value to JSONObject.put removes the key instead of storing an
	 * entry.
	 */
	public JSONObject setStringForKey(JSONObject json, int key, String value)
			throws JSONException {
		String keyString = StringUtil.getResString(key);
		if (keyString != null) {
			if (json == null) {
				json = new JSONObject();
			}
			json.put(keyString, value);
		}
		return json;
	}

	/**
	 * Returns the element at index, or null for a null array or an index outside 0..length-1; an
	 * element that is not an object throws JSONException.
	 */
	public JSONObject getObjectFromArray(JSONArray array, int index)
			throws JSONException {
		if (array != null && index >= 0 && index < array.length()) {
			return array.getJSONObject(index);
		}
		return null;
	}

	/**
	 * Updates a field of an existing element in place and returns that element; an out-of-range
	 * index changes nothing and returns null, and the array never grows.
	 */
	public JSONObject setIntIntoArray(JSONArray array, int index, int key,
			int value) throws JSONException {
		JSONObject json = getObjectFromArray(array, index);
		if (json != null) {
			setIntForKey(json, key, value);
		}
		return json;
	}

	public JSONObject setLongIntoArray(JSONArray array, int index, int key,
			long value) throws JSONException {
		JSONObject json = getObjectFromArray(array, index);
		if (json != null) {
			setLongForKey(json, key, value);
		}
		return json;
	}

	public JSONObject setBooleanIntoArray(JSONArray array, int index, int key,
			boolean value) throws JSONException {
		JSONObject json = getObjectFromArray(array, index);
		if (json != null) {
			setBooleanForKey(json, key, value);
		}
		return json;
	}

	public JSONObject setStringIntoArray(JSONArray array, int index, int key,
			String value) throws JSONException {
		JSONObject json = getObjectFromArray(array, index);
		if (json != null) {
			setStringForKey(json, key, value);
		}
		return json;
	}

	/**
	 * Returns false for an out-of-range index, and getBoolean also returns false when the key is
	 * missing inside a valid element.
	 */
	public boolean getBooleanFromArray(JSONArray array, int index, int key)
			throws JSONException {
		if (array != null && index >= 0 && index < array.length()) {
			JSONObject json = array.getJSONObject(index);
			return getBoolean(json, key);
		}
		return false;
	}

	public long getLongFromArray(JSONArray array, int index, int key)
			throws JSONException {
		if (array != null && index >= 0 && index < array.length()) {
			JSONObject json = array.getJSONObject(index);
			return getLong(json, key);
		}
		return 0;
	}

	/**
	 * Returns null for an out-of-range index, whereas a missing key inside a valid element returns
	 * an empty string from getString.
	 */
	public String getStringFromArray(JSONArray array, int index, int key)
			throws JSONException {
		if (array != null && index >= 0 && index < array.length()) {
			JSONObject json = array.getJSONObject(index);
			return getString(json, key);
		}
		return null;
	}

	/**
	 * Returns 0 both for an out-of-range index and for a missing key, so callers cannot tell the
	 * two cases apart.
	 */
	public int getIntFromArray(JSONArray array, int index, int key)
			throws JSONException {
		if (array != null && index >= 0 && index < array.length()) {
			JSONObject json = array.getJSONObject(index);
			return getInt(json, key);
		}
		return 0;
	}

}
