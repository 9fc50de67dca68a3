/*
 * Looks up one value in the system config, a JSON array of key/value objects kept in MMKV storage,
 * and returns the empty string whenever nothing usable is found.
 */
package com.alveria.downloader.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

public class CommonUtils {

    /**
     * 在系统配置(SP_SYS_CONFIG, 启动时从服务器获取)中查找配置项
     *
     * @return 配置的值, 没有时为空
     */
    public static String findSysConfigValueByKey(String key) {
        // Whatever string is stored under SP_SYS_CONFIG is handed straight to the parser.
        String sysConfig = MMKVUtils.get(MMKVUtils.SP_SYS_CONFIG);
        try {
            JsonElement configs = JsonParser.parseString(sysConfig);
            if (configs.isJsonArray()) {
                // The first matching entry wins. A parse error or an IllegalStateException, such
                // as an item that is not an object, ends the whole search. Such an item before the
                // match therefore also gives "".
                for (JsonElement item : configs.getAsJsonArray()) {
                    JsonObject config = item.getAsJsonObject();
                    if (config.has("key") && key.equals(config.get("key").getAsString()) && config.has("value")) {
                        return config.get("value").getAsString();
                    }
                }
            }
        } catch (JsonParseException | IllegalStateException e) {
            e.printStackTrace();
        }
        return "";
    }
}
