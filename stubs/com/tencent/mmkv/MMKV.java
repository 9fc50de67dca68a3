/*
 * Stand-in for Tencent MMKV, which is served only as Android native code: a small working
 * key-value store with the members the app calls, its string values kept in a file in the
 * app's files folder (files/mmkv/mmkv.default).
 */
package com.tencent.mmkv;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class MMKV {
    private static File rootDir;
    private static MMKV defaultInstance;

    private final Properties values = new Properties();
    private File file;

    public static String initialize(Context context) {
        rootDir = new File(context.getFilesDir(), "mmkv");
        if (defaultInstance != null) {
            defaultInstance.load();
        }
        return rootDir.getAbsolutePath();
    }

    public static synchronized MMKV defaultMMKV() {
        if (rootDir == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        if (defaultInstance == null) {
            defaultInstance = new MMKV();
            defaultInstance.load();
        }
        return defaultInstance;
    }

    private synchronized void load() {
        values.clear();
        file = new File(rootDir, "mmkv.default");
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                values.load(in);
            } catch (IOException ignored) {
            }
        }
    }

    public synchronized String decodeString(String key) {
        return values.getProperty(key);
    }

    /**
     * Every call rewrites the whole Properties file, while MMKV appends to a memory-mapped file;
     * on an IOException the value stays in memory but false is returned.
     */
    public synchronized boolean encode(String key, String value) {
        values.setProperty(key, value);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            values.store(out, null);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
