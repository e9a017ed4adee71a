package com.taltevel.utils;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Turns the flat JSON objects Unity sends into a Map or a Bundle of strings; malformed JSON gives an
 * empty one.
 */
public class JsonConvert {

    public static Map<String, String> jsonToMap(String json) {
        Map<String, String> map = new HashMap<String, String>();
        try {
            // Malformed text and a top-level array both throw here. The map then stays empty, or
            // holds no entries.
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString turns each value into text. For example, {"a":1,"b":{"c":2}} gives
                // a="1" and b="{\"c\":2}", and a JSON null becomes "null".
                map.put(key, object.optString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    public static Bundle jsonToBundle(String json) {
        Bundle bundle = new Bundle();
        // Every value goes in as a String, so readers must use getString even for numbers.
        for (Map.Entry<String, String> entry : jsonToMap(json).entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        return bundle;
    }
}
