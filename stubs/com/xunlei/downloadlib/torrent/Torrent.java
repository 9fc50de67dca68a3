/*
 * Stand-in for the Xunlei library's torrent reader (native, not served): reads a .torrent file
 * (bencode) into its files and web seeds (url-list).
 */
package com.xunlei.downloadlib.torrent;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class Torrent {
    private final String name;
    private final LinkedList<TorrentFile> files = new LinkedList<>();
    private final List<String> webSeeds = new ArrayList<>();

    private Torrent(Map<String, Object> meta) throws IOException {
        Object infoValue = meta.get("info");
        if (!(infoValue instanceof Map)) {
            throw new IOException("not a torrent: no info");
        }
        Map<?, ?> info = (Map<?, ?>) infoValue;
        name = text(info.get("name"));
        Object fileList = info.get("files");
        if (fileList instanceof List) {
            for (Object item : (List<?>) fileList) {
                Map<?, ?> entry = (Map<?, ?>) item;
                File file = new File(name);
                for (Object part : (List<?>) entry.get("path")) {
                    file = new File(file, text(part));
                }
                files.add(new TorrentFile(file, (Long) entry.get("length")));
            }
        } else if (info.get("length") instanceof Long) {
            files.add(new TorrentFile(new File(name), (Long) info.get("length")));
        } else {
            throw new IOException("not a torrent: no files");
        }
        Object urlList = meta.get("url-list");
        if (urlList instanceof List) {
            for (Object url : (List<?>) urlList) {
                webSeeds.add(text(url));
            }
        } else if (urlList != null) {
            webSeeds.add(text(urlList));
        }
    }

    public static Torrent load(File file) throws IOException {
        Object meta = new Decoder(Files.readAllBytes(file.toPath())).read();
        if (!(meta instanceof Map)) {
            throw new IOException("not a torrent: " + file);
        }
        //noinspection unchecked
        return new Torrent((Map<String, Object>) meta);
    }

    public String getName() {
        return name;
    }

    public LinkedList<TorrentFile> getFiles() {
        return files;
    }

    /**
     * 网络种子(url-list)
     */
    public List<String> getWebSeeds() {
        return webSeeds;
    }

    private static String text(Object value) {
        return value instanceof byte[] ? new String((byte[]) value, StandardCharsets.UTF_8) : String.valueOf(value);
    }

    public static class TorrentFile {
        /**
         * 种子中的相对路径, 多文件种子以种子名为顶层文件夹
         */
        public File file;
        public long size;

        TorrentFile(File file, long size) {
            this.file = file;
            this.size = size;
        }
    }

    private static class Decoder {
        private final byte[] data;
        private int pos;

        Decoder(byte[] data) {
            this.data = data;
        }

        Object read() throws IOException {
            if (pos >= data.length) {
                throw new IOException("unexpected end of torrent");
            }
            byte b = data[pos];
            if (b == 'i') {
                pos++;
                return Long.parseLong(until('e'));
            } else if (b == 'l') {
                pos++;
                List<Object> list = new ArrayList<>();
                while (peek() != 'e') {
                    list.add(read());
                }
                pos++;
                return list;
            } else if (b == 'd') {
                pos++;
                Map<String, Object> map = new LinkedHashMap<>();
                while (peek() != 'e') {
                    String key = text(read());
                    map.put(key, read());
                }
                pos++;
                return map;
            } else if (b >= '0' && b <= '9') {
                int length = Integer.parseInt(until(':'));
                if (length < 0 || pos + length > data.length) {
                    throw new IOException("bad string length in torrent");
                }
                byte[] bytes = new byte[length];
                System.arraycopy(data, pos, bytes, 0, length);
                pos += length;
                return bytes;
            }
            throw new IOException("bad torrent data at " + pos);
        }

        private byte peek() throws IOException {
            if (pos >= data.length) {
                throw new IOException("unexpected end of torrent");
            }
            return data[pos];
        }

        private String until(char end) throws IOException {
            int start = pos;
            while (peek() != end) {
                pos++;
            }
            String s = new String(data, start, pos - start, StandardCharsets.US_ASCII);
            pos++;
            try {
                Long.parseLong(s);
            } catch (NumberFormatException e) {
                throw new IOException("bad number in torrent: " + s);
            }
            return s;
        }
    }
}
