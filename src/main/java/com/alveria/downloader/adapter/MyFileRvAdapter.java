/*
 * Binds downloaded-file entries to rows that show the file name and an icon chosen from the
 * entry's file type string.
 */
package com.alveria.downloader.adapter;

import android.view.ViewGroup;

import com.alveria.downloader.R;
import com.alveria.downloader.bean.DownloadParamsBean;
import com.alveria.downloader.databinding.ItemMyFilesBinding;

public class MyFileRvAdapter extends BaseRvAdapter<DownloadParamsBean, ItemMyFilesBinding> {
    @Override
    public int getLayoutId() {
        return R.layout.item_my_files;
    }

    @Override
    public ItemMyFilesBinding onCreateBinding(ViewGroup parent) {
        return ItemMyFilesBinding.inflate(inflater, parent, false);
    }

    @Override
    public void bindData(ItemMyFilesBinding binding, DownloadParamsBean bean, int position) {

        // Default icon, kept for any type string not matched below.
        int icon = R.drawable.ic_other_file;

        String fileType = bean.getFileType();

        // Matching is exact and case-sensitive, and the keys mix lower case ("video", "zip") with
        // upper case ("WORD", "PPT", "XLS"). So "word" falls back to the default icon, and a null
        // type throws here.
        if (fileType.equals("video")) {
            icon = R.drawable.ic_video_file;
        } else if (fileType.equals("music")) {
            icon = R.drawable.ic_music;
        } else if (fileType.equals("txt")) {
            icon = R.drawable.ic_txt;
        } else if (fileType.equals("zip")) {
            icon = R.drawable.ic_zip;
        } else if (fileType.equals("WORD")) {
            icon = R.drawable.ic_office_word;
        } else if (fileType.equals("PPT")) {
            icon = R.drawable.ic_office_pptx;
        } else if (fileType.equals("XLS")) {
            icon = R.drawable.ic_office_excel;
        } else if (fileType.equals("folder")) {
            icon = R.drawable.ic_floder;
        } else if (fileType.equals("other_file")) {
            icon = R.drawable.ic_other_file;
        } else if (fileType.equals("torrent")) {
            icon = R.drawable.ic_torrent_file;
        }
        binding.icon.setImageResource(icon);
        binding.tvName.setText(bean.getFileName());
    }

    @Override
    public void onItemClick(DownloadParamsBean item) {

    }
}
