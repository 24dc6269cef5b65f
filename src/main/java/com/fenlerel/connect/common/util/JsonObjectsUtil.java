/*
 * Pretty-prints JSON text with a four-space indent when it looks like an object or array, and
 * otherwise returns the input unchanged.
 */
package com.fenlerel.connect.common.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonObjectsUtil {

    public static String prettify(final String string) throws JSONException {
        String result = string;

        final String start = "{";
        final String end = "}";
        // Detection only checks the first and last characters, so leading or trailing whitespace
        // skips formatting; matching brackets around invalid JSON throw JSONException.
        if (result.startsWith(start) && result.endsWith(end)) {
            JSONObject json = new JSONObject(result);
            result = json.toString(4);
            return result;
        }

        final String startArr = "[";
        final String endArr = "]";
        if (result.startsWith(startArr) && result.endsWith(endArr)) {
            JSONArray json = new JSONArray(result);
            result = json.toString(4);
            return result;
        }

        return result;
    }
}
