/*
 * Builds OkHttp request bodies: a map of multipart form-data parts from string parameters, or one
 * JSON body from a string.
 */
package com.brariro.admanager.util.net;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PostApi {


    public static Map<String, RequestBody> generateRequestBody(Map<String, String> params) {
        Map<String, RequestBody> requestBodyMap = new HashMap<>();
        Set<String> keys = params.keySet();
        for (String key : keys) {
            // A null parameter value becomes an empty part rather than being skipped, so every key
            // in params yields an entry.
            requestBodyMap.put(key, RequestBody
                    .create(MediaType.parse("multipart/form-data"),
                            params.get(key) == null ? "" : params.get(key)));
        }
        return requestBodyMap;
    }

    /**
     * The charset comes from the content type, so jsonInfo is sent as UTF-8 text.
     */
    public static RequestBody postJson(String jsonInfo) {
        return RequestBody.create(MediaType
                .parse("application/json;charset=UTF-8"), jsonInfo);
    }
}
