/*
 * Builds a search home screen: a search box, a fixed site-navigation grid, an editable bookmark
 * grid, a hot-search list fetched over the network, the search history and the recently browsed
 * pages. Every action that leaves the screen goes through openUrl, which starts WebViewActivity
 * with the address under the "url" key. Bookmarks, search history and browse history are stored in
 * MMKV as JSON lists of SearchBean under the SP_WEB_MARKS, SP_SEARCH_HIS and SP_BROWSER_HIS keys.
 * initData creates the adapters once and starts the hot-search request. onActivityResumed re-reads
 * the stored lists so changes made on other screens show up.
 */
package com.alveria.downloader.ui.activity;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alveria.downloader.R;
import com.alveria.downloader.adapter.BaseRvAdapter;
import com.alveria.downloader.adapter.HisMarkFgRvAdapter;
import com.alveria.downloader.adapter.HotSearchRvAdapter;
import com.alveria.downloader.adapter.SearchHisRvAdapter;
import com.alveria.downloader.adapter.SiteNaviRvAdapter;
import com.alveria.downloader.base.BaseActivity;
import com.alveria.downloader.bean.HotSearchBean;
import com.alveria.downloader.bean.SearchBean;
import com.alveria.downloader.databinding.ActivitySearchBinding;
import com.alveria.downloader.net.RetrofitClient;
import com.alveria.downloader.util.GsonUtil;
import com.alveria.downloader.util.ListUtils;
import com.alveria.downloader.util.MMKVUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索首页
 */
public class SearchActivity extends BaseActivity<ActivitySearchBinding> {

    /*站点导航*/
    private static final String[][] naviSites = new String[][]{
            new String[]{"百度", "https://www.baidu.com/"},
            new String[]{"必应", "https://cn.bing.com/"},
            new String[]{"搜狗", "https://www.sogou.com/"},
    };

    /**
     * Gets an empty list at first; initMarks fills it from SP_SEARCH_HIS on each resume and checks
     * it for null.
     */
    private SearchHisRvAdapter hisRvAdapter;
    //书签列表数据
    private List<SearchBean> markList = new ArrayList<>();
    //最近 历史标记列表适配器
    private HisMarkFgRvAdapter hisBrowserRvAdapter;
    private HotSearchRvAdapter hotSearchRvAdapter;
    private boolean isEditMode = false;//书签编辑模式
    /**
     * Stays null until initMarkRv runs; initMarks checks for that before using it.
     */
    private SiteNaviRvAdapter markRvAdapter;
    /**
     * Set by getHotSearchList and disposed in onDestroy.
     */
    private Disposable hotSearchDisposable;


    //通过搜索引擎搜索
    private void doSearch(String text) {
        //保存记录
        saveSearchHis(text);
        //根据搜索地址拼接
        String searchUrl = naviSites[1][1] + "search?q=" +
                Uri.encode(text) + " magnet xt urn btih";
        openUrl(searchUrl);
    }

    /**
     * 加载最近的二级页面标记
     */
    private List<SearchBean> getHisBrowserDataList() {
        // Reads the stored browse history and keeps the first 10 entries from a copy. As a side
        // effect it hides the history group when nothing is stored.
        List<SearchBean> listAll = GsonUtil.jsonToList(MMKVUtils.get("SP_BROWSER_HIS"), SearchBean.class);
        List<SearchBean> finalList = new ArrayList<>(listAll);
        if (finalList.size() > 10) {
            finalList = finalList.subList(0, 10);
        }
        binding.browserHisGroup.setVisibility(finalList.size() > 0 ? View.VISIBLE : View.GONE);
        return finalList;
    }

    /**
     * Always returns an empty list, so the history section starts hidden until initMarks loads
     * SP_SEARCH_HIS.
     */
    private List<SearchBean> getHisSearchList() {
        return new ArrayList<>();
    }

    private void getHotSearchList() {
        // The request runs on the IO scheduler and both callbacks run on the main thread, where
        // they can touch the views. It depends on initHotSearchRv having created
        // hotSearchRvAdapter first.
        hotSearchDisposable = RetrofitClient.getInstance().getMTimeApi()
                .getHotSearch().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HotSearchBean>() {
                               @Override
                               public void accept(HotSearchBean bean) throws Exception {
                                   if (bean != null) {
                                       List<SearchBean> list = new ArrayList<>();
                                       List<HotSearchBean.DataDTO.MsDTO> ms = bean.getData().getMs();
                                       // An empty or missing list leaves the hot-search views as
                                       // they were, with no items set.
                                       if (ListUtils.isNotEmpty(ms)) {
                                           for (HotSearchBean.DataDTO.MsDTO msDTO : ms) {
                                               SearchBean item = new SearchBean();
                                               item.setName(msDTO.getT());
                                               // The limit is checked before each add, so at most
                                               // 10 names are kept. With 15 entries the loop adds
                                               // 10 and breaks on the 11th.
                                               if (list.size() >= 10) {
                                                   break;
                                               }
                                               list.add(item);
                                           }
                                           hotSearchRvAdapter.setDataList(list);
                                           binding.tvHotSearchTitle.setVisibility(View.VISIBLE);
                                           binding.rvHotSearch.setVisibility(View.VISIBLE);
                                       }
                                   }
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   // On failure the whole hot-search section is hidden, title
                                   // included.
                                   throwable.printStackTrace();
                                   binding.tvHotSearchTitle.setVisibility(View.GONE);
                                   binding.rvHotSearch.setVisibility(View.GONE);
                               }
                           }
                );
    }

    /**
     * 加载站点导航列表，预置的站点
     */
    private List<SearchBean> getSiteNaviList() {
        // Each site array is read by position, index 0 as the name and index 1 as the URL, and any
        // further entries are ignored. The three preset sites give three beans.
        List<SearchBean> list = new ArrayList<>();
        for (String[] site : naviSites) {
            SearchBean bean = new SearchBean();
            for (int i = 0; i < site.length; i++) {
                if (i == 0) {
                    bean.setName(site[i]);
                } else if (i == 1) {
                    bean.setUrl(site[i]);
                }
            }
            list.add(bean);
        }
        return list;
    }

    /**
     * 历史标记
     */
    private void initHisBrowserRv() {
        // Runs on every resume, and each run makes a fresh adapter with the latest SP_BROWSER_HIS
        // contents.
        hisBrowserRvAdapter = new HisMarkFgRvAdapter();
        hisBrowserRvAdapter.setFgType("HIS");
        hisBrowserRvAdapter.setShowDetail(false);
        hisBrowserRvAdapter.setDataList(getHisBrowserDataList());
        binding.rvHisBrowser.setLayoutManager(new LinearLayoutManager(this));
        binding.rvHisBrowser.setAdapter(hisBrowserRvAdapter);
        hisBrowserRvAdapter.setItemClickListener(new BaseRvAdapter.ItemClickListener<SearchBean>() {
            @Override
            public void clickItem(SearchBean beanModel, int position) {
                openUrl(beanModel.getUrl());
            }
        });
        // Opens the full history and bookmark page.
        binding.tvMoreBrowserHis.setOnClickListener(view -> openHisMarkPage(view));
    }

    private void initHisSearchRv() {
        //初始化适配器
        hisRvAdapter = new SearchHisRvAdapter();
        List<SearchBean> dataList = getHisSearchList();
        hisRvAdapter.setDataList(dataList);
        hisRvAdapter.setItemClickListener(new BaseRvAdapter.ItemClickListener<SearchBean>() {
            @Override
            public void clickItem(SearchBean beanModel, int position) {
                // Tapping a history entry searches it again, and saveSearchHis moves it to the
                // front.
                doSearch(beanModel.getName());
            }
        });
        //初始化列表
        binding.rvHisSearch.setLayoutManager(new LinearLayoutManager(this));
        binding.rvHisSearch.setAdapter(hisRvAdapter);
        // dataList is always empty here, so both views start hidden; initMarks shows them when
        // history exists.
        binding.rvHisSearch.setVisibility(ListUtils.isEmpty(dataList) ? View.GONE : View.VISIBLE);
        binding.tvHisSearchTitle.setVisibility(ListUtils.isEmpty(dataList) ? View.GONE : View.VISIBLE);
    }

    private void initHotSearchRv() {
        hotSearchRvAdapter = new HotSearchRvAdapter();
        hotSearchRvAdapter.setItemClickListener(new BaseRvAdapter.ItemClickListener<SearchBean>() {
            @Override
            public void clickItem(SearchBean beanModel, int position) {
                doSearch(beanModel.getName());
            }
        });
        // Two columns of hot-search terms.
        binding.rvHotSearch.setLayoutManager(new GridLayoutManager(this, 2));
        binding.rvHotSearch.setAdapter(hotSearchRvAdapter);
    }


    private void initMarkRv() {
        //书签数据
        String webMarkStr = MMKVUtils.get("SP_WEB_MARKS");
        // Replaces markList with the parsed stored list. onMarkItemClick and toggleEditMode work
        // on this same list.
        this.markList = GsonUtil.jsonToList(webMarkStr, SearchBean.class);
        setMarkViewStatus(markList);
        //初始化适配器
        markRvAdapter = new SiteNaviRvAdapter();
        markRvAdapter.setDataList(markList);
        markRvAdapter.setItemClickListener((item, position) -> {
            onMarkItemClick(item, position);
        });
        // Bookmarks and navigation sites both use five columns.
        binding.rvMark.setLayoutManager(new GridLayoutManager(this, 5));
        binding.rvMark.setAdapter(markRvAdapter);
        binding.tvEditMark.setOnClickListener(view -> {
            toggleEditMode(view);
        });
    }

    /**
     * Runs on each resume. It parses the bookmarks into new objects, so the current edit flag is
     * applied again to keep the grid in the same mode.
     */
    private void initMarks() {
        //如果存在数据
        String webMarkStr = MMKVUtils.get("SP_WEB_MARKS");
        this.markList = GsonUtil.jsonToList(webMarkStr, SearchBean.class);
        setMarkViewStatus(markList);

        if (ListUtils.isNotEmpty(markList)) {
            for (SearchBean item : markList) {
                item.setEdit(isEditMode);
            }
            if (markRvAdapter != null) {
                markRvAdapter.setDataList(markList);
            }
        }
        // Search history is reloaded here because saveSearchHis only writes storage and never
        // updates the adapter.
        List<SearchBean> hisRvList = GsonUtil.jsonToList(MMKVUtils.get("SP_SEARCH_HIS"), SearchBean.class);
        if (hisRvAdapter != null) {
            hisRvAdapter.setDataList(hisRvList);
        }
        binding.rvHisSearch.setVisibility(ListUtils.isEmpty(hisRvList) ? View.GONE : View.VISIBLE);
        binding.tvHisSearchTitle.setVisibility(ListUtils.isEmpty(hisRvList) ? View.GONE : View.VISIBLE);
        binding.tvClearAllHis.setVisibility(ListUtils.isEmpty(hisRvList) ? View.GONE : View.VISIBLE);
        // The listener captures this particular list, so the dialog clears the list the adapter
        // was just given.
        binding.tvClearAllHis.setOnClickListener(view -> showClearHisDialog(hisRvList, view));
    }

    private void initSearchEt() {
        binding.etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String text = v.getText().toString().trim();
                    // Input that starts with an http or https scheme opens directly; anything
                    // else, empty text included, is searched.
                    if (text.startsWith("http://") || text.startsWith("https://")) {
                        openUrl(text);
                    } else {
                        doSearch(text);
                    }
                }
                // Returning false lets the default editor-action handling go on after the search.
                return false;
            }
        });
    }

    /**
     * 初始化站点导航列表
     */
    private void initSiteNavigationRv() {
        List<SearchBean> list = getSiteNaviList();
        // Both the title and the grid follow whether the list is empty; the early return skips the
        // adapter when there is nothing to show.
        binding.rvNavi.setVisibility(list.size() > 0 ? View.VISIBLE : View.GONE);
        binding.tvNaviTitle.setVisibility(list.size() > 0 ? View.VISIBLE : View.GONE);
        if (list.size() <= 0) {
            return;
        }
        SiteNaviRvAdapter rvAdapter = new SiteNaviRvAdapter();
        rvAdapter.setDataList(list);
        rvAdapter.setItemClickListener((item, position) -> {
            onNaviItemClick(item, position);
        });
        binding.rvNavi.setLayoutManager(new GridLayoutManager(this, 5));
        binding.rvNavi.setAdapter(rvAdapter);
    }

    private void openUrl(String url) {
        // The keyboard is hidden before the web page starts.
        hideSoftInput(binding.etSearch);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        startActivity(WebViewActivity.class, bundle);
    }

    private void openHisMarkPage(View view) {
        startActivity(HisMarkActivity.class);
    }

    /**
     * In edit mode a tap deletes the bookmark at that position, saves what is left and updates the
     * section's visibility. Outside edit mode the tap opens the bookmark.
     */
    private void onMarkItemClick(SearchBean bean, int position) {
        if (bean.isEdit()) {
            markList.remove(position);
            markRvAdapter.setDataList(markList);
            markRvAdapter.notifyDataSetChanged();
            List<SearchBean> list = new ArrayList<>();
            for (SearchBean b : markList) {
                b.setEdit(true);
                list.add(b);
            }
            // The saved beans keep edit set to true; initMarks resets the flag from isEditMode
            // when it reads them back.
            MMKVUtils.put("SP_WEB_MARKS", GsonUtil.GsonString(list));
            setMarkViewStatus(list);
        } else {
            openUrl(bean.getUrl());

        }
    }

    //存储历史数据
    private void saveSearchHis(String text) {
        // Empty text is not stored.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        List<SearchBean> lists = GsonUtil.jsonToList(MMKVUtils.get("SP_SEARCH_HIS"), SearchBean.class);
        List<String> listStr = new ArrayList<>();
        for (SearchBean item : lists) {
            listStr.add(item.getName());
        }
        SearchBean searchBean = new SearchBean();
        searchBean.setName(text);
        // An existing entry moves to the front instead of being duplicated. Stored [a, b, c] and a
        // search for "b" gives [a, c], then [b, a, c]; a new "d" gives [d, a, b, c]. Only the
        // first match is removed, and the list has no size limit.
        if (listStr.contains(text)) {
            lists.remove(listStr.indexOf(text));
            lists.add(0, searchBean);
        } else {
            lists.add(0, searchBean);
        }
        MMKVUtils.put("SP_SEARCH_HIS", GsonUtil.GsonString(lists));
    }

    /**
     * The title, the grid and the edit button show or hide together, based on whether any
     * bookmarks exist.
     */
    private void setMarkViewStatus(List<SearchBean> list) {
        binding.rvMark.setVisibility(list.size() > 0 ? View.VISIBLE : View.GONE);
        binding.tvMarkTitle.setVisibility(list.size() > 0 ? View.VISIBLE : View.GONE);
        binding.tvEditMark.setVisibility(list.size() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 切换书签编辑模式的方法
     */
    private void toggleEditMode(View view) {
        // The label is chosen from the old mode before the flag flips: entering edit mode shows
        // "完成" and leaving it shows "编辑".
        binding.tvEditMark.setText(isEditMode ? "编辑" : "完成");
        isEditMode = !isEditMode;
        List<SearchBean> list = new ArrayList<>();
        for (SearchBean b : markList) {
            b.setEdit(isEditMode);
            list.add(b);
        }
        // The adapter gets a new list that holds the same bean objects as markList.
        markRvAdapter.setDataList(list);
        markRvAdapter.notifyDataSetChanged();
    }

    //清除所有历史数据对话框
    private void showClearHisDialog(List lists, View view) {
        // Nothing changes unless the dialog's button is pressed.
        showDialog("是否清空全部历史搜索记录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Storage is overwritten with an empty string, and the shared list is cleared so
                // the adapter shows no rows.
                MMKVUtils.put("SP_SEARCH_HIS", "");
                lists.clear();
                hisRvAdapter.setDataList(lists);
                binding.rvHisSearch.setVisibility(View.GONE);
                binding.tvHisSearchTitle.setVisibility(View.GONE);
                binding.tvClearAllHis.setVisibility(View.GONE);
            }
        });
    }

    private void onNaviItemClick(SearchBean bean, int position) {
        openUrl(bean.getUrl());
    }

    @Override
    public void initData() {
        // The search bar sits below the status bar: the top margin is statusBarHeight plus 10 px,
        // and each side is 12 dp converted to pixels.
        ConstraintLayout.LayoutParams slp = (ConstraintLayout.LayoutParams) binding.searchLayout.getLayoutParams();
        slp.setMargins(dip2px(12), statusBarHeight + 10, dip2px(12), 0);
        binding.searchLayout.setLayoutParams(slp);

        // Order matters: the adapters must exist before getHotSearchList, whose callback uses
        // hotSearchRvAdapter, and before the resume path fills them.
        initSearchEt();
        initSiteNavigationRv();
        initMarkRv();
        initHotSearchRv();
        initHisSearchRv();
        getHotSearchList();
    }

    @Override
    public void onActivityResumed() {
        super.onActivityResumed();
        // Reloads bookmarks and both histories, which other screens may have changed.
        initMarks();
        initHisBrowserRv();
    }

    @Override
    protected void onDestroy() {
        // Disposing stops any later callback from touching views after the screen is gone.
        hotSearchDisposable.dispose();
        super.onDestroy();
    }

    @Override
    public boolean isActionBarVisible() {
        // No action bar; the search bar takes its place at the top.
        return false;
    }

    @Override
    public int getContentLayoutId(int i) {
        // Layout resource for this screen; the argument is not used.
        return R.layout.activity_search;
    }

    @Override
    public ActivitySearchBinding createBinding() {
        // The view binding is inflated from this activity's own inflater.
        return ActivitySearchBinding.inflate(LayoutInflater.from(this));
    }
}
