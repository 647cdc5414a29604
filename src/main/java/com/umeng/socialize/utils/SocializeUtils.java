/*
 * Reads HTTP answers as text and turns a JSON object's members into a map of strings.
 */
package com.umeng.socialize.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SocializeUtils {
    /** A JSON object's members as text; empty when the text is no JSON object. */
    public static Map<String, String> jsonToMap(String json) {
        Map<String, String> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString gives every value as text; example: {"n":1,"ok":true} gives "1" and
                // "true".
                map.put(key, object.optString(key));
            }
        } catch (JSONException e) {
            // An empty text, which DYAuthUtils.request gives on failure, ends here and gives an
            // empty map.
            SLog.error(e);
        }
        return map;
    }

    /** Reads the stream to its end as UTF-8 text, and closes it. */
    public static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try {
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        // Decoding once at the end keeps whole a character whose bytes span two reads.
        return out.toString("UTF-8");
    }
}
