/*
 * Builds a search start screen that lists navigation sites, saved bookmarks, recent search terms,
 * recently browsed pages and remotely fetched hot searches, and opens any chosen entry in a single
 * child web view fragment. Bookmarks, search history and browsing history are read from and
 * written back to key-value storage as JSON lists, so each refresh reloads them rather than
 * keeping them only in memory. Opening a page hides the list layout, shows the fragment container
 * and pushes a back stack entry; popping that stack or the web fragment's back callback restores
 * the list layout and reloads the stored lists. init must run before the resume and result
 * callbacks, because it creates the child fragment manager and the web fragment they use.
 */
package com.alveria.downloader.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alveria.downloader.R;
import com.alveria.downloader.adapter.BaseRvAdapter;
import com.alveria.downloader.adapter.HisMarkFgRvAdapter;
import com.alveria.downloader.adapter.HotSearchRvAdapter;
import com.alveria.downloader.adapter.SearchHisRvAdapter;
import com.alveria.downloader.adapter.SiteNaviRvAdapter;
import com.alveria.downloader.base.BaseFragment;
import com.alveria.downloader.bean.HotSearchBean;
import com.alveria.downloader.bean.SearchBean;
import com.alveria.downloader.databinding.FgSearchBinding;
import com.alveria.downloader.listeners.ClickCallback;
import com.alveria.downloader.net.RetrofitClient;
import com.alveria.downloader.ui.activity.HisMarkActivity;
import com.alveria.downloader.util.GsonUtil;
import com.alveria.downloader.util.ListUtils;
import com.alveria.downloader.util.MMKVUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends BaseFragment<FgSearchBinding> {

    /**
     * Holds the bookmarks last loaded from storage; edit-mode deletions remove items by adapter
     * position from this same list before it is saved again.
     */
    private List<SearchBean> markList = new ArrayList<>();
    //百度、必应、搜狗
    private static final String[][] naviSites = {{"百度", "https://www.baidu.com/"}, {"必应", "https://cn.bing.com/"}, {"搜狗", "https://www.sogou.com/"}};
    public FragmentManager fragmentManager;
    private WebViewFragment webViewFragment;
    private SiteNaviRvAdapter markRvAdapter;
    /**
     * Whether bookmarks are in delete mode; it is copied onto every bookmark's edit flag whenever
     * the list is toggled or reloaded.
     */
    private boolean isEditMode;
    private SearchHisRvAdapter hisRvAdapter;
    private HotSearchRvAdapter hotSearchRvAdapter;
    private List<SearchBean> hisSearchList;
    private HisMarkFgRvAdapter hisBrowserRvAdapter;
    /**
     * Set on the first resume so that refreshHisMark does nothing until the lists have been loaded
     * at least once.
     */
    private boolean isInit;
    /**
     * Set the first time the keyboard is shown and never cleared in this class, so the delayed
     * keyboard request takes effect only once per instance.
     */
    private boolean showInputMethod;
    private static final int REQUEST_CODE_HIS = 1101;
    private Disposable hotSearchDisposable;

    @Override
    public int getLayoutId() {
        return R.layout.fg_search;
    }

    @Override
    public FgSearchBinding createBinding(View contentView) {
        return FgSearchBinding.bind(contentView);
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        isInit = true;
        initMarks();
         initHisBrowserRv();
    }

    @Override
    public void onDestroyView() {
        hotSearchDisposable.dispose();
        super.onDestroyView();
    }

    /**
     * Returns true only when the embedded web view exists and can step back in its own history, in
     * which case it has already gone back; false lets the caller handle the back press.
     */
    public boolean goBack() {
        if (webViewFragment != null && webViewFragment.agentWeb != null && webViewFragment.agentWeb.getWebCreator() != null && webViewFragment.agentWeb.getWebCreator().getWebView() != null && webViewFragment.agentWeb.getWebCreator().getWebView().canGoBack()) {
            webViewFragment.agentWeb.getWebCreator().getWebView().goBack();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void init() {
        initSearchEt();
        initSiteNavigationRv();
        initMarkRv();
        initHotSearchRv();
        initHisSearchRv();
         getHotSearchList();
        fragmentManager = getChildFragmentManager();
        webViewFragment = new WebViewFragment();
        // The web fragment's back control pops this fragment's child stack instead of leaving the
        // screen.
        webViewFragment.setClickBackCallback(new ClickCallback() {
            @Override
            public void click(int pos) {
                popStack();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable @org.jetbrains.annotations.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A page chosen on the history screen comes back as a "url" extra and is opened here; a
        // cancelled result or missing intent is ignored.
        if (requestCode == REQUEST_CODE_HIS) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                openUrl(data.getStringExtra("url"));
            }
        }
    }

    /**
     * popBackStack is asynchronous, so the count read right after it still includes the entry
     * being removed. Example: with one entry, the pop is queued, the count still reads 1, and
     * resetFg brings the list layout back. With an empty stack the list layout is restored
     * directly.
     */
    public void popStack() {
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
            if (fragmentManager.getBackStackEntryCount() == 1) {
                resetFg();
            }
        } else {
            resetFg();
        }
    }

    public void refreshHisMark() {
        if (isInit) {
            initMarks();
             initHisBrowserRv();
        }
    }

    /**
     * Swaps back from the web container to the list layout, asks the web fragment to stop its
     * preview, and reloads the stored lists.
     */
    public void resetFg() {
        binding.fgContainer.setVisibility(View.GONE);
        binding.layout.setVisibility(View.VISIBLE);
        if (webViewFragment != null) {
            webViewFragment.stopPreview(true);
        }
        refreshHisMark();
    }

    /**
     * The same fragment instance is reused: if it is already attached it is replaced with itself
     * so it picks up new arguments, otherwise it is added. Every call adds one back stack entry
     * tagged "web".
     */
    private void initWebFg(WebViewFragment fragment, String tag) {
        binding.fgContainer.setVisibility(View.VISIBLE);
        binding.layout.setVisibility(View.GONE);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (fragment.isAdded()) {
            //更新一下
            fragmentTransaction.replace(binding.fgContainer.getId(), fragment, tag);
        } else {
            fragmentTransaction.add(binding.fgContainer.getId(), fragment, tag);
        }
        fragmentTransaction.addToBackStack(tag);
        fragmentTransaction.commit();
    }

    /**
     * Keeps at most the first ten stored entries (fifteen stored gives ten shown) and hides the
     * whole browsing history group when none are left.
     */
    private List<SearchBean> getHisBrowserDataList() {
        List<SearchBean> hisDataList = GsonUtil.jsonToList(MMKVUtils.get("SP_BROWSER_HIS"), SearchBean.class);
        List<SearchBean> recentList;
        if (hisDataList.size() > 10) {
            recentList = new ArrayList<>(hisDataList.subList(0, 10));
        } else {
            recentList = new ArrayList<>(hisDataList);
        }
        binding.browserHisGroup.setVisibility(recentList.size() > 0 ? View.VISIBLE : View.GONE);
        return recentList;
    }

    /**
     * A new adapter is built on every refresh, and clicking an entry opens its URL in the embedded
     * web fragment.
     */
    private void initHisBrowserRv() {

        hisBrowserRvAdapter = new HisMarkFgRvAdapter();
        hisBrowserRvAdapter.setFgType("HIS");
        hisBrowserRvAdapter.setShowDetail(false);
        hisBrowserRvAdapter.setDataList(getHisBrowserDataList());
        binding.rvHisBrowser.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.rvHisBrowser.setAdapter(hisBrowserRvAdapter);
        hisBrowserRvAdapter.setItemClickListener(new BaseRvAdapter.ItemClickListener<SearchBean>() {
            @Override
            public void clickItem(SearchBean bean, int pos) {
                openUrl(bean.getUrl());
            }
        });
        binding.tvMoreBrowserHis.setOnClickListener(view -> {
            onMoreBrowserHisClick(view);
        });
    }

    private void onMoreBrowserHisClick(View view) {
        // Its result is handled in onActivityResult under the same request code.
        startActivityForResult(HisMarkActivity.class, REQUEST_CODE_HIS);
    }

    private void initHisSearchRv() {

        hisRvAdapter = new SearchHisRvAdapter();
        hisRvAdapter.setItemClickListener(new BaseRvAdapter.ItemClickListener<SearchBean>() {
            @Override
            public void clickItem(SearchBean bean, int pos) {
                doSearch(bean.getName());
            }
        });

        binding.rvHisSearch.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.rvHisSearch.setAdapter(hisRvAdapter);
        // hisSearchList is still unset on the first call from init; initMarks fills it and sets
        // these views again on resume.
        binding.rvHisSearch.setVisibility(ListUtils.isEmpty(hisSearchList) ? View.GONE : View.VISIBLE);
        binding.tvHisSearchTitle.setVisibility(ListUtils.isEmpty(hisSearchList) ? View.GONE : View.VISIBLE);
    }

    private void initHotSearchRv() {

        hotSearchRvAdapter = new HotSearchRvAdapter();
        hotSearchRvAdapter.setItemClickListener(new BaseRvAdapter.ItemClickListener<SearchBean>() {
            @Override
            public void clickItem(SearchBean bean, int pos) {
                doSearch(bean.getName());
            }
        });

        // Hot searches are laid out two per row.
        binding.rvHotSearch.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        binding.rvHotSearch.setAdapter(hotSearchRvAdapter);
    }

    /**
     * Bookmarks are shown five per row. This first load happens in init, and later reloads go
     * through initMarks.
     */
    private void initMarkRv() {
        markList = GsonUtil.jsonToList(MMKVUtils.get("SP_WEB_MARKS"), SearchBean.class);

        setMarkViewStatus(markList);

        markRvAdapter = new SiteNaviRvAdapter();
        markRvAdapter.setDataList(markList);
        markRvAdapter.setItemClickListener((bean, pos) -> {
            onMarkItemClick(bean, pos);
        });

        binding.rvMark.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        binding.rvMark.setAdapter(markRvAdapter);
        binding.tvEditMark.setOnClickListener(this::onEditMarkClick);
    }

    private void initMarks() {
        // The stored list is parsed again, so each bookmark's edit flag is forced to match the
        // current mode instead of whatever was saved.
        markList = GsonUtil.jsonToList(MMKVUtils.get("SP_WEB_MARKS"), SearchBean.class);
        setMarkViewStatus(markList);
        if (ListUtils.isNotEmpty(markList)) {
            for (SearchBean bean : markList) {
                bean.setEdit(isEditMode);
            }
            // When the reloaded list is empty the adapter keeps its old data, but
            // setMarkViewStatus has already hidden the grid and its title.
            if (markRvAdapter != null) {
                markRvAdapter.setDataList(markList);
            }
        }

        // Search history is read fresh from storage because saveSearchHis writes there without
        // updating hisSearchList.
        hisSearchList = GsonUtil.jsonToList(MMKVUtils.get("SP_SEARCH_HIS"), SearchBean.class);
        if (hisRvAdapter != null) {
            hisRvAdapter.setDataList(hisSearchList);
        }
        binding.rvHisSearch.setVisibility(ListUtils.isEmpty(hisSearchList) ? View.GONE : View.VISIBLE);
        binding.tvHisSearchTitle.setVisibility(ListUtils.isEmpty(hisSearchList) ? View.GONE : View.VISIBLE);
        binding.tvClearAllHis.setVisibility(ListUtils.isEmpty(hisSearchList) ? View.GONE : View.VISIBLE);
        binding.tvClearAllHis.setOnClickListener(this::onClearAllHisClick);
    }

    /**
     * The bookmark grid, its title and its edit button are shown only when at least one bookmark
     * exists.
     */
    private void setMarkViewStatus(List<SearchBean> beans) {
        binding.rvMark.setVisibility(beans.size() > 0 ? View.VISIBLE : View.GONE);
        binding.tvMarkTitle.setVisibility(beans.size() > 0 ? View.VISIBLE : View.GONE);
        binding.tvEditMark.setVisibility(beans.size() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * In edit mode a tap deletes the bookmark at that position and saves the remaining list with
     * every edit flag set; outside edit mode it opens the bookmark.
     */
    private void onMarkItemClick(SearchBean bean, int pos) {
        if (bean.isEdit()) {
            markList.remove(pos);
            markRvAdapter.setDataList(markList);
            markRvAdapter.notifyDataSetChanged();
            List<SearchBean> marks = new ArrayList<>();
            for (SearchBean mark : markList) {
                mark.setEdit(true);
                marks.add(mark);
            }
            MMKVUtils.put("SP_WEB_MARKS", GsonUtil.GsonString(marks));
            setMarkViewStatus(marks);
        } else {
            openUrl(bean.getUrl());
        }
    }

    private void onEditMarkClick(View view) {
        // The label is chosen from the mode before it flips, so entering edit mode shows the
        // second label and leaving it shows the first.
        binding.tvEditMark.setText(isEditMode ? "编辑" : "完成");
        isEditMode = !isEditMode;
        List<SearchBean> marks = new ArrayList<>();
        for (SearchBean bean : markList) {
            bean.setEdit(isEditMode);
            marks.add(bean);
        }
        markRvAdapter.setDataList(marks);
        markRvAdapter.notifyDataSetChanged();
    }

    private void onClearAllHisClick(View view) {
        showDialog("是否清空全部历史搜索记录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Storage is overwritten with an empty value, and the in-memory list is cleared so
                // the adapter shows nothing until the next reload.
                MMKVUtils.put("SP_SEARCH_HIS", "");
                hisSearchList.clear();
                hisRvAdapter.setDataList(hisSearchList);
                binding.rvHisSearch.setVisibility(View.GONE);
                binding.tvHisSearchTitle.setVisibility(View.GONE);
                binding.tvClearAllHis.setVisibility(View.GONE);
            }
        });
    }

    private void onNaviItemClick(SearchBean bean, int pos) {
        openUrl(bean.getUrl());
    }

    private void initSearchEt() {
        // An empty click listener keeps taps on the search bar from reaching views underneath it.
        binding.searchLayout.setOnClickListener(view -> {
            //消费事件
        });

        binding.etSearch.requestFocus();

        binding.etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String content = v.getText().toString().trim();

                    if (!TextUtils.isEmpty(content) && (content.startsWith("http://") || content.startsWith("https://"))) {
                        openUrl(content);
                    } else {
                        doSearch(content);
                    }
                }
                // Returning false lets the default editor action handling go on after the search
                // starts.
                return false;
            }
        });
    }

    private void initSiteNavigationRv() {

        List<SearchBean> beans = getSiteNaviList();
        binding.rvNavi.setVisibility(beans.size() > 0 ? View.VISIBLE : View.GONE);
        binding.tvNaviTitle.setVisibility(beans.size() > 0 ? View.VISIBLE : View.GONE);
        // Without navigation entries the adapter is not created at all.
        if (beans.size() <= 0) {
            return;
        }

        SiteNaviRvAdapter adapter = new SiteNaviRvAdapter();
        adapter.setDataList(beans);
        adapter.setItemClickListener((bean, pos) -> {
            onNaviItemClick(bean, pos);
        });

        binding.rvNavi.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        binding.rvNavi.setAdapter(adapter);

    }

    /**
     * The keyboard is hidden and the field cleared before the term is saved and the results page
     * opened.
     */
    private void doSearch(String content) {
        //先收起输入法，搜索动作
        hideEtSearch();
        saveSearchHis(content);
        // Only the user's text is URL-encoded; the fixed suffix is appended after encoding and
        // goes into the URL as written.
        openUrl(naviSites[1][1] + "search?q=" + Uri.encode(content) + " magnet xt urn btih");
    }

    private void hideEtSearch() {
        hideSoftInput(binding.etSearch);
        binding.etSearch.setText("");
    }

    /**
     * Empty terms are not saved. A repeated term moves to the front instead of appearing twice:
     * stored [a, b] searched with b becomes [b, a]. The list has no size limit here.
     */
    private void saveSearchHis(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        List<SearchBean> list = GsonUtil.jsonToList(MMKVUtils.get("SP_SEARCH_HIS"), SearchBean.class);
        List<String> names = new ArrayList<>();
        for (SearchBean bean : list) {
            names.add(bean.getName());
        }

        SearchBean bean = new SearchBean();
        bean.setName(content);

        if (names.contains(content)) {
            int index = names.indexOf(content);
            list.remove(index);
            list.add(0, bean);
        } else {
            list.add(0, bean);
        }

        MMKVUtils.put("SP_SEARCH_HIS", GsonUtil.GsonString(list));
    }

    /**
     * Every page load replaces the shared web fragment's arguments with a bundle holding only the
     * URL, then shows it through initWebFg.
     */
    private void openUrl(String url) {
        hideEtSearch();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        webViewFragment.setArguments(bundle);
        initWebFg(webViewFragment, "web");
    }

    /**
     * A new name-and-URL bean is built for each row of naviSites, in array order.
     */
    private List<SearchBean> getSiteNaviList() {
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

    public void showSearchEtInput() {
        // The request waits 300 ms before showSearchInputMethod checks the binding and the
        // one-time flag.
        new Handler().postDelayed(() -> showSearchInputMethod(), 300);
    }

    private void showSearchInputMethod() {
        if (!showInputMethod && binding != null) {
            showInputMethod = true;
            showInputMethod(binding.etSearch, true, 500);
        }
    }

    /**
     * The request runs on the IO scheduler and its result is delivered on the main thread, so the
     * callbacks can update views; the disposable is released in onDestroyView.
     */
    private void getHotSearchList() {
        hotSearchDisposable = RetrofitClient.getInstance().getMTimeApi().getHotSearch()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HotSearchBean>() {
                    @Override
                    public void accept(HotSearchBean bean) throws Exception {
                        if (bean != null) {
                            List<SearchBean> hotList = new ArrayList<>();
                            // Up to ten hot search titles are copied into search beans; the loop
                            // stops once ten are collected.
                            List<HotSearchBean.DataDTO.MsDTO> list = bean.getData().getMs();
                            if (ListUtils.isNotEmpty(list)) {
                                for (HotSearchBean.DataDTO.MsDTO msDTO : list) {
                                    SearchBean searchBean = new SearchBean();
                                    searchBean.setName(msDTO.getT());
                                    if (hotList.size() < 10) {
                                        hotList.add(searchBean);
                                    } else {
                                        break;
                                    }
                                }
                                // The hot search views are made visible only when the response has
                                // at least one entry, and they stay in their existing state
                                // otherwise.
                                hotSearchRvAdapter.setDataList(hotList);
                                binding.tvHotSearchTitle.setVisibility(View.VISIBLE);
                                binding.rvHotSearch.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On a failed request the hot search title and grid are hidden.
                        throwable.printStackTrace();
                        binding.tvHotSearchTitle.setVisibility(View.GONE);
                        binding.rvHotSearch.setVisibility(View.GONE);
                    }
                });
    }
}
