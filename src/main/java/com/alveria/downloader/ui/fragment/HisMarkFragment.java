/*
 * Lists saved web bookmarks or browser history, depending on the "type" argument, and lets the
 * user open or delete entries. Both lists are stored as JSON strings under separate keys. Every
 * deletion removes the item from the in-memory list, refreshes the adapter and writes the whole
 * list back. Tapping an entry passes its url to the GetUrlCallback, if one is set.
 */
package com.alveria.downloader.ui.fragment;

import android.content.DialogInterface;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alveria.downloader.adapter.HisMarkFgRvAdapter;
import com.alveria.downloader.base.BaseFragment;
import com.alveria.downloader.bean.SearchBean;
import com.alveria.downloader.databinding.FgHisMarkBinding;
import com.alveria.downloader.listeners.ClickCallback;
import com.alveria.downloader.util.GsonUtil;
import com.alveria.downloader.util.MMKVUtils;

import java.util.ArrayList;
import java.util.List;

public class HisMarkFragment extends BaseFragment<FgHisMarkBinding> {

   public static final String FG_TYPE_HIS = "HIS";
   public static final String FG_TYPE_MARK = "MARK";

   /**
    * Defaults to bookmarks when the fragment is created without arguments.
    */
   private String fgType = FG_TYPE_MARK;

   private HisMarkFgRvAdapter rvAdapter;
   private List<SearchBean> dataList;
   private GetUrlCallback getUrlCallback;

   public void setGetUrlCallback(GetUrlCallback getUrlCallback) {
      this.getUrlCallback = getUrlCallback;
   }

   public interface GetUrlCallback {
      void getUrl(String url);
   }

   /**
    * Reads the bookmarks key when fgType equals MARK, ignoring case, and the history key for any
    * other type. It also shows the empty layout when the list has no items, so binding must
    * already exist.
    */
   private List<SearchBean> getDataList() {
      String jsonStr = fgType.equalsIgnoreCase(FG_TYPE_MARK) ? MMKVUtils.get("SP_WEB_MARKS")
            : MMKVUtils.get("SP_BROWSER_HIS");
      // Copied into an ArrayList so that the remove call in the delete handler works on a list
      // that can change.
      List<SearchBean> dataList =
            new ArrayList<>(GsonUtil.jsonToList(jsonStr, SearchBean.class));
      binding.emptyLayout.getRoot().setVisibility(dataList.size() > 0 ? View.GONE : View.VISIBLE);
      return dataList;
   }

   private void saveList(List<SearchBean> dataList) {
      if (fgType.equalsIgnoreCase(FG_TYPE_MARK)) {
         MMKVUtils.put("SP_WEB_MARKS", GsonUtil.GsonString(dataList));
      } else {
         MMKVUtils.put("SP_BROWSER_HIS", GsonUtil.GsonString(dataList));
      }
   }

   @Override
   public FgHisMarkBinding createBinding(View view) {
      return FgHisMarkBinding.bind(view);
   }

   @Override
   public void init() {
      if (getArguments() != null) {
         fgType = getArguments().getString("type");
      }
      binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
      dataList = getDataList();
      rvAdapter = new HisMarkFgRvAdapter();
      rvAdapter.setFgType(fgType);
      rvAdapter.setDataList(dataList);
      rvAdapter.setItemClickListener(new com.alveria.downloader.adapter.BaseRvAdapter.ItemClickListener<SearchBean>() {
         @Override
         public void clickItem(SearchBean bean, int i) {
            if (getUrlCallback != null) getUrlCallback.getUrl(bean.getUrl());
         }
      });
      rvAdapter.setClearCallback(new ClickCallback() {
         @Override
         public void click(final int position) {
            showDialog("确定删除?", new DialogInterface.OnClickListener() {
               @Override
               public void onClick(DialogInterface dialog, int which) {
                  // Removes by the position captured when the clear button was tapped, then saves
                  // the shortened list under the same key that was read.
                  dataList.remove(position);
                  rvAdapter.setDataList(dataList);
                  saveList(dataList);
               }
            });
         }
      });
      binding.recyclerView.setAdapter(rvAdapter);
   }

   @Override
   public int getLayoutId() {
      return com.alveria.downloader.R.layout.fg_his_mark;
   }

   /**
    * Reloads from storage so changes made elsewhere show up; the adapter check covers calls made
    * before init has created it.
    */
   public void refreshData() {
      dataList = getDataList();
      if (rvAdapter != null) rvAdapter.setDataList(dataList);
   }
}
