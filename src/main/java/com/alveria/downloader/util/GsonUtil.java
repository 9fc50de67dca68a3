/*
 * Wraps one shared Gson instance to serialize objects and to turn a JSON array string into a typed
 * list.
 */
package com.alveria.downloader.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

public class GsonUtil {
    /**
     * A Gson instance is thread-safe, so one static instance is shared by all callers.
     */
    private static final Gson gson = new Gson();

    public static String GsonString(Object object) {
        return gson.toJson(object);
    }

    /**
     * json数组转为列表, 内容为空或不是数组时返回空列表
     */
    public static <T> List<T> jsonToList(String json, Class<T> cls) {
        List<T> list = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return list;
        }
        try {
            // A string that parses but is not an array, such as an object or a number, leaves the
            // list empty.
            JsonElement element = JsonParser.parseString(json);
            if (element.isJsonArray()) {
                for (JsonElement item : element.getAsJsonArray()) {
                    // If the input is malformed or an item does not map onto cls, a
                    // JsonSyntaxException is thrown and caught. The items added before that point
                    // are still returned.
                    list.add(gson.fromJson(item, cls));
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return list;
    }
}
