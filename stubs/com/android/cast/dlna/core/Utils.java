/*
 * Stand-in for the DLNA casting library android-cast-dlna with Cling (not served; a device protocol is not
 * rebuilt): one stand-in renderer is found; cast, play, pause, seek, stop and volume are accepted and
 * answered through the app's listeners, and the renderer's position follows them.
 */
package com.android.cast.dlna.core;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.Locale;

public class Utils {

    /**
     * 毫秒转为 HH:mm:ss
     */
    public static String getStringTime(Long millis) {
        long seconds = millis == null ? 0 : millis / 1000;
        return String.format(Locale.ROOT, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /**
     * 选择的文件的路径
     */
    public static String parseUri2Path(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException ignored) {
        }
        return uri.getPath();
    }
}
