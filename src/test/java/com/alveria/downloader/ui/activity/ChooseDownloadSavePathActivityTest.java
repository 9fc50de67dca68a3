/*
 * Drives the save-path picker end to end. It creates a Movies folder in external storage, saves an
 * old path, grants the storage permissions and dismisses the opening tip. It checks that
 * confirming with nothing checked only shows a toast, then expands the storage root, checks Movies
 * and confirms. Finally it asserts that the new path is stored under DOWNLOAD_SAVE_PATH and
 * returned as the "path" extra with RESULT_OK, and that the activity finishes.
 */
package com.alveria.downloader.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alveria.downloader.R;
import com.alveria.downloader.util.MMKVUtils;
import com.alveria.downloader.widgets.FolderTreeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * 修改下载路径: 按"我的"页面的方式打开, 勾选文件夹并确认
 */
@RunWith(RobolectricTestRunner.class)
public class ChooseDownloadSavePathActivityTest {

    /**
     * RecyclerView binds no rows until it is measured and laid out, so each lookup first lays the
     * tree out at 1080x1920. A row that falls outside that area comes back null.
     */
    private static RecyclerView.ViewHolder row(FolderTreeView tree, int position) {
        tree.measure(0, 0);
        tree.layout(0, 0, 1080, 1920);
        return tree.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void checkedFolderBecomesTheSavePath() {
        File movies = new File(Environment.getExternalStorageDirectory(), "Movies");
        // mkdirs returns false when the folder already exists, so either outcome passes.
        assertTrue(movies.mkdirs() || movies.isDirectory());
        MMKVUtils.put("DOWNLOAD_SAVE_PATH", "/old/path");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        ChooseDownloadSavePathActivity activity = Robolectric.buildActivity(ChooseDownloadSavePathActivity.class).setup().get();
        // The latest dialog after setup is the tip, and its positive button is pressed before the
        // path label is read.
        AlertDialog tip = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        tip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("当前路径: /old/path", ((TextView) activity.findViewById(R.id.tvCurrentPath)).getText().toString());

        // 确定前没有勾选文件夹
        activity.findViewById(R.id.tvRight).performClick();
        assertEquals("请重新选择路径", ShadowToast.getTextOfLatestToast());

        // 展开存储根目录, 勾选其中的 Movies
        FolderTreeView tree = activity.findViewById(R.id.folderView);
        row(tree, 0).itemView.performClick();
        int moviesRow = -1;
        // Row 0 is the storage root. After it is clicked, the scan starts at 1 and stops at the
        // first row whose name ends in Movies; the name is the row's second child and the checkbox
        // its first.
        for (int i = 1; i < tree.getAdapter().getItemCount() && moviesRow < 0; i++) {
            TextView name = (TextView) ((android.view.ViewGroup) row(tree, i).itemView).getChildAt(1);
            if (name.getText().toString().endsWith("Movies")) {
                moviesRow = i;
            }
        }
        assertTrue(moviesRow > 0);
        ((CheckBox) ((android.view.ViewGroup) row(tree, moviesRow).itemView).getChildAt(0)).setChecked(true);

        activity.findViewById(R.id.tvRight).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work posted by the confirm button before the saved path and the result
        // are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(movies.getAbsolutePath(), MMKVUtils.get("DOWNLOAD_SAVE_PATH"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(movies.getAbsolutePath(), shadowOf(activity).getResultIntent().getStringExtra("path"));
        assertTrue(activity.isFinishing());
    }
}
