/*
 * Stand-in for the Xunlei P2P download engine (native code, not served): the members the app calls.
 * Each task runs on its own thread. What this machine can reach is fetched for real: http(s) and ftp
 * links (also inside thunder links), a magnet's .torrent from its xs= source, and a torrent's files from
 * its web seeds (url-list). Anything else stays connecting (status 0) until the app's own timeout
 * fails it. getLocalUrl serves a (growing) file from a loopback HTTP server for play-while-downloading.
 */
package com.xunlei.downloadlib;

import android.content.Context;
import android.net.Uri;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.xunlei.downloadlib.parameter.TorrentFileInfo;
import com.xunlei.downloadlib.parameter.TorrentInfo;
import com.xunlei.downloadlib.parameter.XLTaskInfo;
import com.xunlei.downloadlib.torrent.Torrent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class XLTaskHelper {
    private static final long RETRY_MILLIS = 3000;
    private static XLTaskHelper instance;

    private final AtomicLong nextTaskId = new AtomicLong(1000);
    private final Map<Long, Task> tasks = new ConcurrentHashMap<>();
    private HttpServer localServer;

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new XLTaskHelper();
        }
    }

    public static synchronized void unInit() {
        if (instance != null) {
            instance.stopAllTask();
            if (instance.localServer != null) {
                instance.localServer.stop(0);
            }
            instance = null;
        }
    }

    public static synchronized XLTaskHelper instance() {
        if (instance == null) {
            instance = new XLTaskHelper();
        }
        return instance;
    }

    /**
     * 迅雷, http, ftp, 电驴链接的下载任务
     */
    public long addThunderTask(String url, String saveDir, String fileName) {
        String realUrl = url.regionMatches(true, 0, "thunder://", 0, 10)
                ? XLDownloadManager.getInstance().parserThunderUrl(url) : url;
        Task task = new Task(fileName);
        task.parts.add(new Part(isReachable(realUrl) ? realUrl : null, new File(saveDir, fileName), -1));
        return start(task);
    }

    /**
     * 磁力链接的任务: 下载它的种子文件(xs=来源)
     */
    public long addMagentTask(String url, String saveDir, String fileName) throws Exception {
        String source = Uri.parse(url.replaceFirst("^magnet:\\?", "magnet:/?")).getQueryParameter("xs");
        Task task = new Task(fileName);
        task.parts.add(new Part(isReachable(source) ? source : null, new File(saveDir, fileName), -1));
        return start(task);
    }

    /**
     * 种子任务: 从网络种子(url-list)下载选中的文件
     *
     * @param deselectIndexes 不下载的文件序号(种子只有一个文件时忽略)
     */
    public long addTorrentTask(String torrentPath, String saveDir, int[] deselectIndexes) throws Exception {
        Torrent torrent = Torrent.load(new File(torrentPath));
        List<Torrent.TorrentFile> files = torrent.getFiles();
        Task task = null;
        for (int i = 0; i < files.size(); i++) {
            if (files.size() > 1 && deselectIndexes != null && contains(deselectIndexes, i)) {
                continue;
            }
            Torrent.TorrentFile file = files.get(i);
            if (task == null) {
                task = new Task(file.file.getName());
            }
            String source = null;
            // Only the first web seed that starts with http, https or ftp is used for each file,
            // and no peers are contacted; a file with no such seed gets a null source, and that
            // single part stops the whole task from ever starting.
            for (String seed : torrent.getWebSeeds()) {
                if (isReachable(seed)) {
                    source = webSeedUrl(seed, file.file, files.size() > 1);
                    break;
                }
            }
            task.parts.add(new Part(source, new File(saveDir, file.file.getPath()), file.size));
        }
        if (task == null) {
            return -1;
        }
        return start(task);
    }

    public XLTaskInfo getTaskInfo(long taskId) {
        XLTaskInfo info = new XLTaskInfo();
        info.mTaskId = taskId;
        Task task = tasks.get(taskId);
        if (task != null) {
            task.fill(info);
        }
        return info;
    }

    public TorrentInfo getTorrentInfo(String torrentPath) {
        TorrentInfo torrentInfo = new TorrentInfo();
        try {
            List<Torrent.TorrentFile> files = Torrent.load(new File(torrentPath)).getFiles();
            torrentInfo.mSubFileInfo = new TorrentFileInfo[files.size()];
            for (int i = 0; i < files.size(); i++) {
                Torrent.TorrentFile file = files.get(i);
                TorrentFileInfo info = new TorrentFileInfo();
                info.mFileName = file.file.getName();
                info.mFileSize = file.size;
                info.setTorrentPosition(i);
                info.setmSubPath(file.file.getParent() == null ? "" : file.file.getParent());
                torrentInfo.mSubFileInfo[i] = info;
            }
        } catch (IOException e) {
            torrentInfo.mSubFileInfo = new TorrentFileInfo[0];
        }
        return torrentInfo;
    }

    /**
     * 从链接得到文件名
     */
    public String getFileName(String url) {
        if (url == null) {
            return "";
        }
        if (url.regionMatches(true, 0, "thunder://", 0, 10)) {
            return getFileName(XLDownloadManager.getInstance().parserThunderUrl(url));
        }
        if (url.startsWith("ed2k://")) {
            String[] parts = url.split("\\|");
            return parts.length > 2 ? Uri.decode(parts[2]) : "";
        }
        if (url.startsWith("magnet:")) {
            Uri uri = Uri.parse(url.replaceFirst("^magnet:\\?", "magnet:/?"));
            String name = uri.getQueryParameter("dn");
            return name != null ? name : url.replaceFirst(".*btih:([0-9a-zA-Z]+).*", "$1");
        }
        String path = Uri.parse(url).getLastPathSegment();
        return path != null ? path : "index.html";
    }

    /**
     * 本地文件的播放地址(边下边播)
     */
    public synchronized String getLocalUrl(String filePath) {
        if (localServer == null) {
            try {
                localServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                localServer.createContext("/", XLTaskHelper::serveFile);
                localServer.start();
            } catch (IOException e) {
                return "";
            }
        }
        return "http://127.0.0.1:" + localServer.getAddress().getPort() + Uri.encode(filePath, "/");
    }

    /**
     * 加速通道(本机不可用)
     */
    public void startDcdn(long taskId, int btFileIndex) {
    }

    /**
     * Like startDcdn above, this is an empty body: no acceleration channel is opened or closed
     * here, while the Xunlei engine's DCDN calls act on the running task.
     */
    public void stopDcdn(long taskId, int btFileIndex) {
    }

    public void stopTask(long taskId) {
        Task task = tasks.remove(taskId);
        if (task != null) {
            task.stop();
        }
    }

    public void stopAllTask() {
        for (Long taskId : new ArrayList<>(tasks.keySet())) {
            stopTask(taskId);
        }
    }

    public void deleteTaskAndFile(long taskId, String path) {
        Task task = tasks.remove(taskId);
        if (task != null) {
            task.stop();
            for (Part part : task.parts) {
                part.target.delete();
            }
        }
        if (path != null) {
            delete(new File(path));
        }
    }

    private long start(Task task) {
        task.id = nextTaskId.incrementAndGet();
        tasks.put(task.id, task);
        task.thread = new Thread(task, "xl-task-" + task.id);
        task.thread.setDaemon(true);
        task.thread.start();
        return task.id;
    }

    private static boolean isReachable(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("ftp://"));
    }

    private static boolean contains(int[] values, int value) {
        return Arrays.stream(values).anyMatch(v -> v == value);
    }

    private static String webSeedUrl(String seed, File relativePath, boolean multiFile) {
        if (!multiFile && !seed.endsWith("/")) {
            return seed;
        }
        StringBuilder url = new StringBuilder(seed.endsWith("/") ? seed : seed + "/");
        String[] segments = relativePath.getPath().split("/");
        for (int i = 0; i < segments.length; i++) {
            url.append(i == 0 ? "" : "/").append(Uri.encode(segments[i]));
        }
        return url.toString();
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    private static void serveFile(HttpExchange exchange) throws IOException {
        File file = new File(Uri.decode(exchange.getRequestURI().getRawPath()));
        if (!file.isFile()) {
            exchange.sendResponseHeaders(HttpURLConnection.HTTP_NOT_FOUND, -1);
            exchange.close();
            return;
        }
        long length = file.length();
        long start = 0;
        long end = length - 1;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            String[] bounds = range.substring(6).split("-", -1);
            start = bounds[0].isEmpty() ? 0 : Long.parseLong(bounds[0]);
            if (bounds.length > 1 && !bounds[1].isEmpty()) {
                end = Math.min(end, Long.parseLong(bounds[1]));
            }
            exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + length);
        }
        String type = URLConnection.guessContentTypeFromName(file.getName());
        exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        long count = Math.max(0, end - start + 1);
        exchange.sendResponseHeaders(range != null ? HttpURLConnection.HTTP_PARTIAL : HttpURLConnection.HTTP_OK, count == 0 ? -1 : count);
        try (RandomAccessFile in = new RandomAccessFile(file, "r"); OutputStream out = exchange.getResponseBody()) {
            in.seek(start);
            byte[] buffer = new byte[64 * 1024];
            while (count > 0) {
                int read = in.read(buffer, 0, (int) Math.min(buffer.length, count));
                if (read < 0) {
                    break;
                }
                out.write(buffer, 0, read);
                count -= read;
            }
        }
    }

    /**
     * 一个文件: 来源(null 表示本机无法获取)和保存位置
     */
    private static class Part {
        final String source;
        final File target;
        long size;

        Part(String source, File target, long size) {
            this.source = source;
            this.target = target;
            this.size = size;
        }
    }

    private static class Task implements Runnable {
        final String fileName;
        final List<Part> parts = new ArrayList<>();
        final AtomicLong downloaded = new AtomicLong();
        long id;
        Thread thread;
        volatile int status;
        volatile int errorCode;
        volatile boolean stopped;
        private long sampleBytes;
        private long sampleTime;
        private long speed;

        Task(String fileName) {
            this.fileName = fileName;
        }

        long fileSize() {
            long total = 0;
            for (Part part : parts) {
                total += Math.max(0, part.size);
            }
            return total;
        }

        synchronized void fill(XLTaskInfo info) {
            long now = System.currentTimeMillis();
            long bytes = downloaded.get();
            if (sampleTime == 0) {
                sampleTime = now;
            } else if (now - sampleTime >= 200) {
                // Speed is measured here from the bytes counted between two getTaskInfo calls at
                // least 200 ms apart. For example, 1,000,000 bytes over 500 ms gives 2,000,000
                // bytes per second. The first call only sets the sample, so the speed reads 0
                // until a second call, and it is reported only while the status is 1.
                speed = (bytes - sampleBytes) * 1000 / (now - sampleTime);
                sampleBytes = bytes;
                sampleTime = now;
            }
            info.mFileName = fileName;
            info.mTaskStatus = status;
            info.mErrorCode = errorCode;
            info.mFileSize = fileSize();
            info.mDownloadSize = bytes;
            info.mDownloadSpeed = status == 1 ? speed : 0;
        }

        void stop() {
            stopped = true;
            if (thread != null) {
                thread.interrupt();
            }
        }

        @Override
        public void run() {
            for (Part part : parts) {
                // If any part has no source, run returns before fetching anything, so even the
                // reachable parts are never downloaded. The status stays 0 and no error code is
                // set, so only the app's own timeout or stopTask ends the task.
                if (part.source == null) {
                    // 本机无法连接的资源: 一直处于连接中
                    return;
                }
            }
            try {
                for (Part part : parts) {
                    fetch(part);
                }
                if (!stopped) {
                    status = 2;
                }
            } catch (IOException e) {
                if (!stopped) {
                    status = 3;
                }
            }
        }

        private void fetch(Part part) throws IOException {
            URLConnection connection;
            InputStream in;
            while (true) {
                if (stopped) {
                    return;
                }
                try {
                    connection = new URL(part.source).openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    if (connection instanceof HttpURLConnection) {
                        int code = ((HttpURLConnection) connection).getResponseCode();
                        // A status of 400 or above fails the task at once and stores that code as
                        // errorCode. Any other connection error retries every 3 seconds with no
                        // limit, and only stop() ends those retries.
                        if (code >= HttpURLConnection.HTTP_BAD_REQUEST) {
                            // 服务器明确拒绝: 任务失败
                            errorCode = code;
                            throw new IOException("HTTP " + code);
                        }
                    }
                    in = connection.getInputStream();
                    break;
                } catch (IOException e) {
                    if (errorCode != 0) {
                        throw e;
                    }
                    // 连接不上: 稍后重试, 仍处于连接中
                    try {
                        Thread.sleep(RETRY_MILLIS);
                    } catch (InterruptedException interrupted) {
                        return;
                    }
                }
            }
            if (part.size < 0) {
                part.size = Math.max(0, connection.getContentLengthLong());
            }
            status = 1;
            part.target.getAbsoluteFile().getParentFile().mkdirs();
            // The target is opened from byte 0 and overwritten, so a file that was stopped and
            // then added again starts over instead of resuming the way the Xunlei engine does.
            try (InputStream input = in; OutputStream out = new FileOutputStream(part.target)) {
                byte[] buffer = new byte[64 * 1024];
                int read;
                while (!stopped && (read = input.read(buffer)) >= 0) {
                    out.write(buffer, 0, read);
                    downloaded.addAndGet(read);
                }
            }
        }
    }
}
