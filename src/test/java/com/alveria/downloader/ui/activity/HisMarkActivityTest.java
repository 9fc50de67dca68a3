/*
 * Seeds the browser history and bookmark lists into MMKV as JSON and opens HisMarkActivity. It
 * checks that the activity's two ViewPager2 pages show, delete and clear those entries, and that
 * tapping an entry returns its URL as the activity result. The list helper builds the SearchBean
 * JSON, and setUp stores it under SP_BROWSER_HIS and SP_WEB_MARKS before the activity is built.
 * The page helper switches the pager and forces layout so view holders exist, and confirm presses
 * the positive button of the newest AlertDialog. Deletions are checked both through adapter counts
 * and through the stored MMKV strings.
 */
package com.alveria.downloader.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alveria.downloader.R;
import com.alveria.downloader.bean.SearchBean;
import com.alveria.downloader.util.GsonUtil;
import com.alveria.downloader.util.MMKVUtils;
import com.alveria.downloader.widgets.ActionBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 书签历史: 按浏览器菜单的方式打开(等待结果), 列出, 删除一条, 清空一页, 选中的网址作为结果返回
 */
@RunWith(RobolectricTestRunner.class)
public class HisMarkActivityTest {
    private HisMarkActivity activity;

    private static String list(String... names) {
        List<SearchBean> beans = new ArrayList<>();
        for (String name : names) {
            SearchBean bean = new SearchBean();
            bean.setName(name);
            bean.setUrl("https://" + name + ".example/");
            bean.setTime("2026/12/11 \n 10:00:00");
            beans.add(bean);
        }
        return GsonUtil.GsonString(beans);
    }

    @Before
    public void setUp() {
        // Written before buildActivity, so the lists are already stored when the activity loads
        // them.
        MMKVUtils.put("SP_BROWSER_HIS", list("news", "video", "forum"));
        MMKVUtils.put("SP_WEB_MARKS", list("bookmark"));
        activity = Robolectric.buildActivity(HisMarkActivity.class).setup().get();
        // Runs the posted work, so the pager has its pages before a test touches them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the list inside the page at index. The pager's child 0 is its internal RecyclerView.
     * Measuring and laying it out at 1080x1600 creates the page holder at that adapter position,
     * and the page's own list gets the same treatment. findViewHolderForAdapterPosition returns
     * null for positions that have not been laid out.
     */
    private RecyclerView page(int index) {
        ViewPager2 pager = activity.findViewById(R.id.viewPager);
        // Passing false turns off smooth scrolling, so the switch completes on the next idle.
        pager.setCurrentItem(index, false);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView inner = (RecyclerView) pager.getChildAt(0);
        inner.measure(0, 0);
        inner.layout(0, 0, 1080, 1600);
        RecyclerView list = inner.findViewHolderForAdapterPosition(index).itemView.findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1600);
        return list;
    }

    /**
     * Accepts the most recent dialog, then idles so the work its callback posts finishes before
     * the assertions run.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void historyItemIsDeletedAndTheBookmarksTabCleared() {
        RecyclerView history = page(0);
        assertEquals(3, history.getAdapter().getItemCount());
        // Position 1 is the video entry. Its ivClear button only asks for confirmation, so nothing
        // is removed until confirm runs.
        history.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivClear).performClick();
        confirm();
        assertEquals(2, history.getAdapter().getItemCount());
        // Checks the persisted JSON as well as the adapter, so a removal that only touched the
        // list would fail here.
        assertTrue(!MMKVUtils.get("SP_BROWSER_HIS").contains("video"));

        // Page 1 is the bookmarks tab, holding the single bookmark entry.
        RecyclerView marks = page(1);
        assertEquals(1, marks.getAdapter().getItemCount());
        ViewGroup content = activity.findViewById(android.R.id.content);
        ((ActionBar) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getBinding().ivRight.performClick();
        confirm();
        assertEquals(0, marks.getAdapter().getItemCount());
        // A cleared list is stored as an empty string, not as an empty JSON array.
        assertEquals("", MMKVUtils.get("SP_WEB_MARKS"));
        // Clearing the bookmarks tab leaves the history data untouched.
        assertTrue(MMKVUtils.get("SP_BROWSER_HIS").contains("forum"));
    }

    @Test
    public void chosenPageIsHandedBackAsTheResult() {
        page(0).findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("https://forum.example/", shadowOf(activity).getResultIntent().getStringExtra("url"));
        assertTrue(activity.isFinishing());
    }
}
