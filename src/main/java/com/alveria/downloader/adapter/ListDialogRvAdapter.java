/*
 * Binds torrent file entries into selection-list rows. Each row shows the name, the formatted
 * size, a box checked or unchecked from the entry's select flag, and a type icon.
 */
package com.alveria.downloader.adapter;

import android.view.ViewGroup;

import com.alveria.downloader.R;
import com.alveria.downloader.databinding.ItemListDialogRvBinding;
import com.alveria.downloader.util.FileUtil;
import com.xunlei.downloadlib.parameter.TorrentFileInfo;

public class ListDialogRvAdapter extends BaseRvAdapter<TorrentFileInfo, ItemListDialogRvBinding> {

    @Override
    public ItemListDialogRvBinding onCreateBinding(ViewGroup parent) {
        return ItemListDialogRvBinding.inflate(inflater, parent, false);
    }

    @Override
    public void bindData(ItemListDialogRvBinding binding, TorrentFileInfo fileInfo, int position) {
        viewBinding.tvTitle.setText(fileInfo.mFileName);
        viewBinding.tvSize.setText(FileUtil.getFormatSize(fileInfo.mFileSize));
        viewBinding.checkbox.setBackgroundResource(fileInfo.isSelect() ? R.drawable.ic_checked_primary : R.drawable.ic_unchecked_333);
        boolean isVideo = FileUtil.isVideoFile(fileInfo.mFileName);
        // The suffix check is case-sensitive, so "notes.TXT" is not treated as text.
        boolean isText = fileInfo.mFileName.endsWith(".txt");
        // Text wins over video: a name ending in ".txt" gets the text icon even if
        // FileUtil.isVideoFile also accepts it. Any other name gets the generic file icon.
        viewBinding.ivLogo.setBackgroundResource(isText ? R.drawable.ic_text_333 : isVideo ? R.drawable.ic_movie_333 : R.drawable.ic_file_333);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_list_dialog_rv;
    }

    @Override
    public void onItemClick(TorrentFileInfo item) {

    }
}
