// Stand-in for the wallet SDK's JSON helper (com.dxmpay.wallet.utils.JsonUtil).
package com.dxmpay.wallet.utils;

import android.util.Pair;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.List;

public class JsonUtil {
    private JsonUtil() {
    }

    /** Adds each top-level name/value of the JSON object text to the list; text that is no JSON object adds nothing. */
    public static void jsonStringToNameValuePairList(String json, List<Pair<String, String>> out) {
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                out.add(new Pair<>(key, object.optString(key)));
            }
        } catch (JSONException ignored) {
            // not a JSON object: nothing to add
        }
    }
}
