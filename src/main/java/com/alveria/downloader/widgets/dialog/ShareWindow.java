/*
 * Popup that offers four share targets in a grid. On a tap it shares the app's name, its
 * description, a link and the round logo through ShareUtil, then closes. The grid rows are built
 * from two parallel constant arrays, and the tapped position picks the ShareUtil platform code, so
 * the array order and the switch cases must stay aligned. The link is read from SPUtils under the
 * key SHARE_SIDE, with a fixed default URL when that key is absent.
 */
package com.alveria.downloader.widgets.dialog;

import android.content.Context;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.blankj.utilcode.util.SPUtils;
import com.alveria.downloader.R;
import com.alveria.downloader.adapter.BaseRvAdapter;
import com.alveria.downloader.adapter.ShareGridAdapter;
import com.alveria.downloader.bean.ShareItemBean;
import com.alveria.downloader.databinding.ItemShareGridBinding;
import com.alveria.downloader.databinding.LayoutShareWindowBinding;

import java.util.ArrayList;
import java.util.List;

import me.shaohui.shareutil.ShareUtil;
import me.shaohui.shareutil.share.ShareListener;

import org.jetbrains.annotations.NotNull;

public class ShareWindow extends BasePopupWindow<LayoutShareWindowBinding> {

    /**
     * Display labels: index i pairs with shareIcons[i] and with case i of the click switch.
     */
    private static final String[] shareNames = {"微信", "朋友圈", "QQ", "QQ空间"};
    private static final int[] shareIcons = {R.mipmap.ic_share_wx, R.mipmap.ic_share_pyq, R.mipmap.ic_share_qq, R.mipmap.ic_share_qq_zone};

    public ShareWindow(@NonNull @NotNull Context context) {
        super(context);
    }

    @Override
    public LayoutShareWindowBinding createBinding() {
        return LayoutShareWindowBinding.inflate(inflater);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.layout_share_window;
    }

    @Override
    public void initViews() {
        // Four columns, one per target, so all four sit in a single row.
        binding.recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        BaseRvAdapter<ShareItemBean, ItemShareGridBinding> rvAdapter = new ShareGridAdapter();
        rvAdapter.setDataList(getDataList());
        binding.recyclerView.setAdapter(rvAdapter);

        rvAdapter.setItemClickListener(new BaseRvAdapter.ItemClickListener<ShareItemBean>() {
            @Override
            public void clickItem(ShareItemBean data, int position) {
                // share platform codes passed to ShareUtil
                int shareType = 0;
                // Position maps to platform: 0 to WX, 1 to WX_TIMELINE, 2 to QQ, 3 to QZONE; any
                // other position falls to the default and uses WX.
                switch (position) {
                    case 0:
                    default:
                        shareType = ShareUtil.WX;
                        break;
                    case 1:
                        shareType = ShareUtil.WX_TIMELINE;
                        break;
                    case 2:
                        shareType = ShareUtil.QQ;
                        break;
                    case 3:
                        shareType = ShareUtil.QZONE;
                        break;
                }
                // Title comes from app_name, summary from app_des and the link from preferences;
                // the logo bitmap is decoded from resources again on every tap.
                ShareUtil.shareMedia(context, shareType, context.getString(R.string.app_name), context.getString(R.string.app_des),
                        SPUtils.getInstance().getString("SHARE_SIDE", "http://share.example/index.html"), BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_logo_round),
                        new ShareCallback());
                dismiss();
            }
        });
    }

    private List<ShareItemBean> getDataList() {
        List<ShareItemBean> list = new ArrayList<>();
        // If the array lengths differ, the list comes back empty and the grid shows no targets,
        // instead of indexing past the shorter array.
        if (shareNames.length != shareIcons.length) {
            return list;
        }
        for (int i = 0; i < shareNames.length; i++) {
            ShareItemBean itemBean = new ShareItemBean();
            itemBean.setIcon(shareIcons[i]);
            itemBean.setName(shareNames[i]);
            list.add(itemBean);
        }
        return list;
    }

    public static class ShareCallback extends ShareListener {
        /**
         * The private constructor means only ShareWindow itself can create these callbacks.
         */
        private ShareCallback() {
        }

        @Override
        public void shareSuccess() {

        }

        @Override
        public void shareFailure(Exception e) {

        }

        @Override
        public void shareCancel() {

        }
    }
}
