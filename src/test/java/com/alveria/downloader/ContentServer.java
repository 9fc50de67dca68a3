/*
 * Serves test content over HTTP on a loopback port picked by the system, and builds the bodies to
 * serve. put registers a fixed response for a path and returns its full URL. torrent writes a
 * bencoded metainfo dictionary, and bytes makes predictable data to compare after a download.
 * Close the server after each test to free its port.
 */
package com.alveria.downloader;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * A loopback HTTP server with content a test makes (files to download, .torrent files, pages).
 */
public class ContentServer implements AutoCloseable {
    private final HttpServer server;

    public ContentServer() throws IOException {
        // Port 0 asks the system for a free port, and url reads the real port back.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.start();
    }

    public String put(String path, byte[] body, String contentType) {
        // createContext throws IllegalArgumentException if the same path is registered twice.
        server.createContext(path, exchange -> {
            exchange.getResponseHeaders().set("Content-Type", contentType);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        return url(path);
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Override
    public void close() {
        server.stop(0);
    }

    public static byte[] bytes(int size) {
        byte[] data = new byte[size];
        for (int i = 0; i < size; i++) {
            // Byte i is the low eight bits of i*31; for example, index 9 gives 279, which is
            // stored as 23. The pattern repeats every 256 bytes, so a copy that is cut short or
            // offset by a non-multiple of 256 fails an array comparison.
            data[i] = (byte) (i * 31);
        }
        return data;
    }

    /**
     * A .torrent (bencode): name, the files (path and length) and the web seeds.
     */
    public static byte[] torrent(String name, Map<String, Integer> files, List<String> webSeeds) {
        // Dictionary keys are appended in the sorted order bencode requires: files or length, then
        // name, piece length and pieces, and at the outer level info before url-list.
        StringBuilder info = new StringBuilder("d");
        // The single-file layout is used only when the one file has exactly the torrent's name.
        // Otherwise a files list is written, even for one file, with each path split on slashes
        // into separate parts.
        if (files.size() == 1 && files.containsKey(name)) {
            info.append("6:lengthi").append(files.get(name)).append('e');
            info.append(str("name")).append(str(name));
        } else {
            info.append("5:filesl");
            for (Map.Entry<String, Integer> file : files.entrySet()) {
                info.append("d6:lengthi").append(file.getValue()).append("e4:pathl");
                for (String part : file.getKey().split("/")) {
                    info.append(str(part));
                }
                info.append("ee");
            }
            info.append('e').append(str("name")).append(str(name));
        }
        // The piece length is fixed at 262144 (256 KiB) and pieces is an empty string, so no piece
        // hashes are written.
        info.append("12:piece lengthi262144e6:pieces0:e");
        StringBuilder meta = new StringBuilder("d4:info").append(info);
        if (!webSeeds.isEmpty()) {
            meta.append("8:url-listl");
            for (String seed : webSeeds) {
                meta.append(str(seed));
            }
            meta.append('e');
        }
        meta.append('e');
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(meta.toString().getBytes(StandardCharsets.UTF_8));
        return out.toByteArray();
    }

    private static String str(String s) {
        // A bencode string is prefixed with its UTF-8 byte length, not its char count, so "name"
        // becomes "4:name".
        return s.getBytes(StandardCharsets.UTF_8).length + ":" + s;
    }
}
