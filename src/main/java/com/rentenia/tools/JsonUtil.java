/*
 * Converts a Gson tree recursively: objects become LinkedHashMaps that keep key order, each value
 * is handled by toValue, and arrays of objects become lists of such maps.
 */
package com.rentenia.tools;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns Gson trees into Maps and Lists. Primitive values become Strings (callers cast them to
 * String), JSON null becomes null, nested objects become Maps and nested arrays Lists.
 */
public class JsonUtil {

	public static Map<String, Object> toMap(JsonElement element) {
		// A missing or JSON-null element gives null, not an empty map; any other non-object makes
		// getAsJsonObject throw.
		if (element == null || element.isJsonNull())
			return null;
		JsonObject obj = element.getAsJsonObject();
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (Map.Entry<String, JsonElement> entry : obj.entrySet()) {
			map.put(entry.getKey(), toValue(entry.getValue()));
		}
		return map;
	}

	public static List<Map<String, Object>> toList(JsonArray array) {
		if (array == null)
			return null;
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>(array.size());
		for (JsonElement element : array) {
			// Each element must be an object or JSON null; a null element becomes a null entry in
			// the list.
			list.add(toMap(element));
		}
		return list;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static List<Map> toMapList(JsonArray array) {
		// The raw cast hands back the same list; only its static type changes.
		return (List) toList(array);
	}

	private static Object toValue(JsonElement element) {
		if (element == null || element.isJsonNull())
			return null;
		if (element.isJsonObject())
			return toMap(element);
		if (element.isJsonArray()) {
			List<Object> list = new ArrayList<Object>();
			for (JsonElement item : element.getAsJsonArray()) {
				list.add(toValue(item));
			}
			return list;
		}
		// Numbers and booleans come out as text, e.g. 9 gives "9" and true gives "true".
		return element.getAsString();
	}
}
