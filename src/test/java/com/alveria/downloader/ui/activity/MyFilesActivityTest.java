/*
 * Builds a download folder holding a subfolder, a 1000-byte video file and a torrent, then opens
 * MyFilesActivity on it through the path extra. The tests check listing, opening a file, deleting
 * with a long press, and turning a torrent into a CreateDownloadActivity request. setUp waits for
 * the list adapter, because the activity sets it only after the storage permission answer. The
 * list helper forces layout, row finds a row by its tvName text, and confirm accepts the newest
 * dialog. Every test starts from the same three entries.
 */
package com.alveria.downloader.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alveria.downloader.AppSetup;
import com.alveria.downloader.ContentServer;
import com.alveria.downloader.R;
import com.alveria.downloader.Waits;
import com.xunlei.downloadlib.parameter.TorrentFileInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的文件: 按"我的"页面的方式打开下载文件夹, 列出, 打开, 删除文件, 解析种子
 */
@RunWith(RobolectricTestRunner.class)
public class MyFilesActivityTest {
    /**
     * The xks folder under the app's external Downloads directory, created fresh in setUp.
     */
    private File folder;
    private MyFilesActivity activity;

    @Before
    public void setUp() throws Exception {
        AppSetup.storageAndWifi();
        folder = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "xks");
        // mkdirs creates both xks and Film; it returns false, failing the assert, if the folder
        // could not be created or already exists.
        assertTrue(new File(folder, "Film").mkdirs());
        Files.write(new File(folder, "clip.mp4").toPath(), ContentServer.bytes(1000));
        // LinkedHashMap keeps insertion order, so film.mp4 is the first file written into the
        // torrent and is expected at index 0 of the parsed list.
        Map<String, Integer> files = new LinkedHashMap<>();
        files.put("film.mp4", 4096);
        files.put("notes.txt", 10);
        // The torrent has the root name Film and two files of 4096 and 10 bytes.
        Files.write(new File(folder, "film.torrent").toPath(), ContentServer.torrent("Film", files, Collections.emptyList()));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyFilesActivity.class);
        intent.putExtra("path", folder.getAbsolutePath());
        activity = Robolectric.buildActivity(MyFilesActivity.class, intent).setup().get();
        // 列表在存储权限的回答之后建立
        assertTrue(Waits.until(() -> ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter() != null, 5_000));
    }

    /**
     * Measures and lays out the list at 1080x1600 on every call, so rows exist even after the list
     * has changed.
     */
    private RecyclerView list() {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1600);
        return list;
    }

    /**
     * Scans positions in adapter order and returns the first holder whose tvName equals name. If
     * none matches, it throws AssertionError naming the missing row, which fails the test.
     */
    private RecyclerView.ViewHolder row(String name) {
        RecyclerView list = list();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (name.equals(((TextView) holder.itemView.findViewById(R.id.tvName)).getText().toString())) {
                return holder;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsTheFolderAndOpensAFileThroughTheFileProvider() {
        // Three entries: the Film folder, clip.mp4 and film.torrent.
        assertEquals(3, list().getAdapter().getItemCount());
        row("clip.mp4").itemView.performClick();

        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The file is handed out as a content URI under the app's FileProvider authority, with the
        // video/mp4 type matching its extension.
        assertEquals("content", view.getData().getScheme());
        assertEquals("com.alveria.downloader.fileprovider", view.getData().getAuthority());
        assertEquals("video/mp4", view.getType());
    }

    @Test
    public void longPressDeletesAFile() {
        // A long press only asks for confirmation; the file is deleted after confirm.
        row("clip.mp4").itemView.performLongClick();
        confirm();
        assertFalse(new File(folder, "clip.mp4").exists());
        // Two entries remain: Film and film.torrent.
        assertEquals(2, list().getAdapter().getItemCount());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void torrentOpensItsFileListForDownload() {
        row("film.torrent").itemView.performClick();
        // Clicking a torrent opens a dialog, and its positive button goes on to parse the torrent.
        confirm();

        Intent create = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreateDownloadActivity.class.getName(), create.getComponent().getClassName());
        // The parsed files travel as a Serializable ArrayList; this unchecked cast is why the
        // method suppresses the warning.
        List<TorrentFileInfo> data = (ArrayList<TorrentFileInfo>) create.getSerializableExtra("data");
        // Both files of the torrent arrive in the order they were written, with film.mp4 at 4096
        // bytes first.
        assertEquals(2, data.size());
        assertEquals("film.mp4", data.get(0).getmFileName());
        assertEquals(4096, data.get(0).getmFileSize());
        // The path extra points at the torrent file itself.
        assertTrue(create.getStringExtra("path").endsWith("film.torrent"));
    }
}
