/*
 * A cancelable popup menu that shows eight labelled icons in a four-column grid. The entries are
 * built from two parallel arrays. A tap on an entry forwards only its position to the listener set
 * by setItemClickListener.
 */
package com.alveria.downloader.widgets.dialog;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alveria.downloader.R;
import com.alveria.downloader.adapter.BaseRvAdapter;
import com.alveria.downloader.adapter.BrowserMenuRvAdapter;
import com.alveria.downloader.bean.BrowserMenuItemBean;
import com.alveria.downloader.databinding.ItemBrowserMenuBinding;
import com.alveria.downloader.databinding.LayoutBrowserMenuBinding;
import com.alveria.downloader.listeners.RvItemClickListener;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class BrowserMenuWindow extends BasePopupWindow<LayoutBrowserMenuBinding> {
    /**
     * Paired with iconDataArr by index, so grid position i shows entry i of both arrays.
     */
    private final static String[] nameDataArr = new String[]{"添加书签", "书签/足迹", "刷新", "复制链接", "清除缓存", "投屏", "嗅探工具", "退出"};
    private final static int[] iconDataArr = new int[]{R.drawable.ic_add_mark_666, R.drawable.ic_his_666, R.drawable.ic_refresh_666_24, R.drawable.ic_copy_666, R.drawable.ic_clear_666, R.drawable.ic_tv_tp_666, R.drawable.ic_bt_search_666, R.drawable.ic_quit_666};

    /**
     * Null until it is set; taps are ignored while it is null.
     */
    private RvItemClickListener itemClickListener;


    public BrowserMenuWindow(@NonNull @NotNull Context context) {
        super(context);
    }

    @Override
    public LayoutBrowserMenuBinding createBinding() {
        return LayoutBrowserMenuBinding.inflate(inflater);
    }

    @Override
    public void initViews() {
        // Lets a tap on the backdrop close the menu.
        setCancelable(true);
        // Four columns, so the eight entries form two rows.
        binding.recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        BaseRvAdapter<BrowserMenuItemBean, ItemBrowserMenuBinding> rvAdapter = new BrowserMenuRvAdapter();
        rvAdapter.setDataList(getMenus());
        rvAdapter.setItemClickListener(new BaseRvAdapter.ItemClickListener<BrowserMenuItemBean>() {
            @Override
            public void clickItem(BrowserMenuItemBean data, int pos) {
                if (itemClickListener != null) {
                    // Callers get the grid position, which equals the index into nameDataArr.
                    itemClickListener.clickItem(pos);
                }
            }
        });
        binding.recyclerView.setAdapter(rvAdapter);
    }

    public void setItemClickListener(RvItemClickListener listener) {
        this.itemClickListener = listener;
    }

    private List<BrowserMenuItemBean> getMenus() {
        List<BrowserMenuItemBean> list = new ArrayList<>();
        // If the array lengths differ, the menu is empty rather than indexing past the shorter
        // array.
        if (nameDataArr.length != iconDataArr.length) {
            return list;
        }

        for (int i = 0; i < nameDataArr.length; i++) {
            BrowserMenuItemBean bean = new BrowserMenuItemBean();
            bean.setIcon(iconDataArr[i]);
            bean.setName(nameDataArr[i]);
            list.add(bean);
        }

        return list;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.layout_browser_menu;
    }
}
