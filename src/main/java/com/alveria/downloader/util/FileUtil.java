/*
 * File helpers that classify names by their lower-cased extension (video, music, office document,
 * MIME type), format byte sizes, and delete or rename files on disk. All classification goes
 * through getExtension, so "clip.MP4" and "clip.mp4" behave the same, and a name without a dot
 * matches no list.
 */
package com.alveria.downloader.util;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class FileUtil {
    /**
     * Extensions are stored in lower case without the dot, to match what getExtension returns.
     */
    private static final List<String> VIDEO_TYPES = Arrays.asList("mp4", "mkv", "avi", "rmvb", "rm", "flv", "wmv",
            "mov", "3gp", "ts", "m3u8", "mpg", "mpeg", "webm", "m4v", "vob", "f4v");
    private static final List<String> MUSIC_TYPES = Arrays.asList("mp3", "wav", "flac", "aac", "ape", "ogg", "m4a", "wma", "amr");

    /**
     * Takes the text after the last dot: "a.tar.gz" gives "gz", "README" gives "", and "name."
     * also gives "". Null gives "".
     */
    private static String getExtension(String fileName) {
        if (fileName == null) {
            return "";
        }
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    /**
     * 格式化文件大小, 如 12.30MB
     */
    public static String getFormatSize(long size) {
        // DecimalFormat uses the default locale's symbols, so the separator can be a comma; two
        // decimals are always shown above 1023 bytes.
        DecimalFormat df = new DecimalFormat("0.00");
        // Example: 1023 gives "1023B", 1536 gives "1.50KB", and 5 * 1024 * 1024 gives "5.00MB". A
        // negative size falls into this first branch.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024L * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    public static boolean isVideoFile(String fileName) {
        return VIDEO_TYPES.contains(getExtension(fileName));
    }

    public static boolean isMusicFile(String fileName) {
        return MUSIC_TYPES.contains(getExtension(fileName));
    }

    /**
     * @return 办公文件的类型 WORD/PPT/XLS, 不是办公文件时为空
     */
    public static String getOfficeFile(String fileName) {
        switch (getExtension(fileName)) {
            case "doc":
            case "docx":
                return "WORD";
            case "ppt":
            case "pptx":
                return "PPT";
            case "xls":
            case "xlsx":
                return "XLS";
            default:
                return "";
        }
    }

    public static String getMIMEType(String filePath) {
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getExtension(filePath));
        return type == null ? "*/*" : type;
    }

    /**
     * 删除文件或文件夹(包括其中的内容)
     */
    public static void delDir(String path) {
        if (path == null) {
            return;
        }
        File file = new File(path);
        // listFiles returns null for a plain file or an unreadable path, so a plain file skips the
        // loop and is deleted directly.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delDir(child.getAbsolutePath());
            }
        }
        file.delete();
    }

    /**
     * Same as delDir.
     */
    public static void delFolder(String folderPath) {
        delDir(folderPath);
    }

    public static void deleteFile(String filePath) {
        if (filePath != null) {
            new File(filePath).delete();
        }
    }

    /**
     * 重命名文件
     *
     * @return 重命名后的文件, 失败时为原文件
     */
    public static File renameFile(String oldPath, String newPath) {
        File oldFile = new File(oldPath);
        File newFile = new File(newPath);
        // Callers can tell failure apart by comparing the result with the old path; the old file
        // is left untouched on failure.
        return oldFile.renameTo(newFile) ? newFile : oldFile;
    }
}
