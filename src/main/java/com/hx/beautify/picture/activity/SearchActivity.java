/*
 * Runs a two-screen search: a start screen with hot words and saved history, and a result screen
 * with a pull-to-refresh list, swapped by calling setContentView again on the same activity.
 * toggleSearch flips between the two screens, and the searching flag picks the direction. Each
 * swap inflates a new layout, so bindSearchInput and the view and adapter fields are set again
 * every time, and references to the old views go stale. Entering the result screen calls
 * recordAndSearch, which appends the term to the history list stored under historyKey in
 * preferences and posts a paged request whose callback appends rows to results. refreshHistory
 * reloads the history grid from that preference and needs initSearchLayout to have created
 * historyAdapter first.
 */
package com.hx.beautify.picture.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hx.beautify.picture.R;
import com.hx.beautify.picture.base.AutoGridView;
import com.hx.beautify.picture.base.IFTextView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.header.StoreHouseHeader;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import common.KeyboardUtils;

import app.picture.callbacks.SearchItemClickListener;
import app.picture.callbacks.SearchRefreshHandler;
import app.picture.callbacks.SearchResultCallback;

import adapter.SearchGridAdapter;
import adapter.SearchResultAdapter;

import app.wechat.BaseTitleActivity;

import model.DrawSpec;

import app.api.Callback;
import app.api.GlookRequestTask;
import app.api.PtApi;
import app.api.SimpleClothListParser;

import app.util.BeautifyUtils;


public class SearchActivity extends BaseTitleActivity {
    public static final int DEFAULT_FLAG = 0;
    /**
     * Page number sent with each pt/search request; toggleSearch resets it to 1, and the search
     * callback steps it back by one when a request yields no rows, e.g. 3 becomes 2.
     */
    public int page = 1;
    public PtrFrameLayout refreshLayout;
    public AutoGridView hotGridView;
    public AutoGridView historyGridView;
    public View historyEmptyView;
    public View resultEmptyView;
    public SearchGridAdapter hotAdapter;
    public SearchGridAdapter historyAdapter;
    public SearchResultAdapter resultAdapter;
    public TextView searchButton;
    public EditText searchInput;
    public ListView resultListView;
    /**
     * Rows shown on the result screen; each successful response is appended here, so pages
     * accumulate until toggleSearch clears the list.
     */
    public ArrayList<DrawSpec> results = new ArrayList<>();
    /**
     * Backs the hot-word grid: initSearchLayout hands this list to hotAdapter, and hot-grid clicks
     * read the word from it by position.
     */
    public ArrayList<String> historyWords = new ArrayList<>();
    /**
     * Preference key under which the search history list is both stored and cleared.
     */
    public String historyKey = "search_sty_words";
    /**
     * True while the result screen is shown; decides which branch toggleSearch takes.
     */
    public Boolean searching = false;
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.sty_search_clear_iftv:
                    if (BeautifyUtils.isFastClick()) {
                        break;
                    }
                    // getCount reflects historyAdapter, which refreshHistory loads from
                    // preferences, so an empty history only shows a toast instead of the dialog.
                    if (historyGridView.getCount() == 0) {
                        BeautifyUtils.showToast(activity, "暂无记录");
                        break;
                    }
                    BeautifyUtils.showSimpleConfirmDialog(activity, "温馨提示", "确定清除所有搜索记录吗？", "确定清除", new Callback() {
                        @Override
                        public void onResult(Object result) {
                            // The dialog reports confirmation as a Boolean; only true overwrites
                            // the stored list with an empty one, and refreshHistory then reloads
                            // the now empty grid.
                            if (result instanceof Boolean && (Boolean) result) {
                                BeautifyUtils.putObjectPref(activity, new ArrayList<>(), historyKey);
                                refreshHistory();
                            }
                        }
                    });
                    break;
                case R.id.sty_search_btn_tv:
                    toggleSearch(SearchActivity.this);
                    break;
                case R.id.sty_search_back_iftv:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Cancelling rebuilds the start screen, clears the text, resets page to 1 and empties results.
     * Searching with a blank or all-space term (trim gives length 0) only shows a hint and
     * refocuses the input.
     */
    public static void toggleSearch(SearchActivity that) {
        if (that.searching) {
            // initSearchLayout creates fresh views and adapters, so the refreshHistory call at the
            // end is needed to fill the new, empty history grid.
            that.initSearchLayout();
            that.searchInput.setText("");
            that.searchButton.setText("搜索");
            that.searching = false;
            that.page = 1;
            that.results.clear();
            // This adapter still belongs to the discarded result screen; it is pointed at the
            // cleared list so it keeps no old rows.
            SearchResultAdapter adapter = that.resultAdapter;
            adapter.results = that.results;
            adapter.notifyDataSetChanged();
            that.searchInput.setText("");
            that.refreshHistory();
        } else {
            // Read before setContentView, because the swap below replaces the EditText and the
            // typed text would be lost.
            String name = that.searchInput.getText().toString().trim();
            if (name.length() == 0) {
                BeautifyUtils.showToast(that.activity, "在此输入规格名称");
                that.searchInput.requestFocus();
            } else {
                // Every field bound to the result layout is reassigned here; bindSearchInput
                // rewires the back button, search button and input keys for the new views.
                that.setContentView(R.layout.activity_search_result);
                that.bindSearchInput();
                that.refreshLayout = (PtrFrameLayout) that.findViewById(R.id.ptrFrameLayout);
                that.initRefreshLayout(that.refreshLayout);
                that.resultListView = (ListView) that.findViewById(R.id.sty_search_result_listview);
                that.resultAdapter = new SearchResultAdapter(that.activity);
                that.resultListView.setAdapter(that.resultAdapter);

                // The placeholder is added to the list's parent and registered with setEmptyView,
                // so it shows whenever resultAdapter has no rows, e.g. before the first response
                // arrives.
                that.resultEmptyView = View.inflate(that.activity, R.layout.image_empty, null);
                ((ViewGroup) that.resultListView.getParent()).addView(that.resultEmptyView);
                that.resultListView.setEmptyView(that.resultEmptyView);

                that.resultListView.setOnItemClickListener(new SearchItemClickListener(that));
                StoreHouseHeader header = new StoreHouseHeader(that.activity);
                header.initWithStringArray(R.array.storehouse);
                header.setTextColor(that.getResources().getColor(R.color.appColor));

                that.refreshLayout.setHeaderView(header);
                that.refreshLayout.addPtrUIHandler(header);
                that.initRefreshLayout(that.refreshLayout);
                that.refreshLayout.setPtrHandler(new SearchRefreshHandler(that));

                // Puts the saved term into the new input, which recordAndSearch reads again;
                // setting searching to true last makes the next toggle take the cancel branch.
                that.searchInput.setText(name);
                BeautifyUtils.showLoading(that.activity, "查询中..");
                that.recordAndSearch();
                that.searchButton.setText("取消");
                that.searching = true;
            }
        }
    }

    /**
     * Closes the pull-to-refresh indicator after a request ends; the null check lets this run
     * before the result screen has created refreshLayout.
     */
    public static void stopRefresh(SearchActivity that) {
        // 结束刷新
        if (that.refreshLayout != null) {
            that.refreshLayout.refreshComplete();
            that.refreshLayout.setDurationToCloseFooter(0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The start screen is built before the hot-word request is sent and before refreshHistory
        // fills historyAdapter, so the grids and adapters already exist.
        initSearchLayout();
        PtApi hotApi = new PtApi(activity);
        SearchResultCallback hotCallback = new SearchResultCallback(this);
        hotApi.errorCallback = hotCallback;
        hotApi.apiPath = "pt/hot";
        hotApi.params.put("fid", "100003");
        hotApi.postForm(new GlookRequestTask(hotApi, hotCallback));
        refreshHistory();
    }

    public final void refreshHistory() {
        Object sty = BeautifyUtils.getObjectPref(activity, historyKey);
        // A missing preference yields an empty list; a stored value becomes the adapter's list as
        // it is.
        ArrayList<String> temps = (sty != null) ? (ArrayList<String>) sty : new ArrayList<>();
        SearchGridAdapter adapter = historyAdapter;
        adapter.items = temps;
        adapter.notifyDataSetChanged();
    }

    public final void recordAndSearch() {
        String name = searchInput.getText().toString().trim();
        Object sty = BeautifyUtils.getObjectPref(activity, historyKey);
        ArrayList<String> temps = (sty != null) ? (ArrayList<String>) sty : new ArrayList<>();

        // exit marks a term that is already saved, in which case the list is stored unchanged, so
        // each term appears once, in first-search order. Example: history [a, b] with term b stays
        // [a, b]; term c gives [a, b, c].
        boolean exit = false;
        if (temps.size() > 0) {
            for (int i = 0; i < temps.size(); i++) {
                if (name.equals(temps.get(i))) {
                    exit = true;
                    break;
                }
            }
        }
        if (!exit) {
            temps.add(name);
        }
        BeautifyUtils.putObjectPref(activity, temps, historyKey);
        try {
            PtApi searchApi = new PtApi(activity);
            // Handles both outcomes: a Boolean result means no data, otherwise the result is a
            // list of DrawSpec. In either case the loading dialog is dismissed first.
            Callback errorCallback = new Callback() {
                @Override
                public void onResult(Object result) {
                    BeautifyUtils.dismissLoading();
                    if (result instanceof Boolean) {
                        BeautifyUtils.showToast(activity, "暂无数据");
                        stopRefresh(SearchActivity.this);
                        page--;
                        return;
                    }
                    ArrayList<DrawSpec> styles = (ArrayList<DrawSpec>) result;
                    // An empty page is not treated as an error: the indicator is closed and page
                    // is stepped back by one, with no toast.
                    if (styles.size() == 0) {
                        stopRefresh(SearchActivity.this);
                        page--;
                        return;
                    }
                    // New rows are appended to results rather than replacing them, and the whole
                    // list is handed back to the adapter.
                    for (int i = 0; i < styles.size(); i++) {
                        results.add(styles.get(i));
                    }
                    SearchResultAdapter adapter = resultAdapter;
                    adapter.results = results;
                    adapter.notifyDataSetChanged();
                    stopRefresh(SearchActivity.this);
                }
            };
            searchApi.errorCallback = errorCallback;
            searchApi.apiPath = "pt/search";
            // The term is URL-encoded as UTF-8 before it goes into params; page is sent as text,
            // e.g. "1" on the first search.
            searchApi.params.put("name", URLEncoder.encode(name, "UTF-8"));
            searchApi.params.put("page", "" + page);
            searchApi.postForm(new SimpleClothListParser(searchApi, errorCallback));
        } catch (UnsupportedEncodingException ignored) {
            ignored.printStackTrace();
        }
    }

    public final void initSearchLayout() {
        setContentView(R.layout.activity_search);
        bindSearchInput();
        IFTextView clearView = (IFTextView) findViewById(R.id.sty_search_clear_iftv);
        clearView.setOnClickListener(clickListener);
        clearView.setText(getText(R.string.empty_fill) + "清除记录");

        hotGridView = (AutoGridView) findViewById(R.id.sty_search_hot_gridview);
        hotGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (BeautifyUtils.isFastClick()) {
                    return;
                }
                // The clicked word is read from historyWords by position, the same list set as
                // hotAdapter.items below.
                searchInput.setText(historyWords.get(position));
                toggleSearch(SearchActivity.this);
            }
        });
        hotAdapter = new SearchGridAdapter(activity);
        hotGridView.setAdapter(hotAdapter);
        hotAdapter.items = historyWords;
        hotAdapter.notifyDataSetChanged();

        historyGridView = (AutoGridView) findViewById(R.id.sty_search_history_gridview);
        historyAdapter = new SearchGridAdapter(activity);
        historyEmptyView = View.inflate(activity, R.layout.image_empty, null);
        ((ViewGroup) historyGridView.getParent()).addView(historyEmptyView, 2);
        historyGridView.setAdapter(historyAdapter);
        historyGridView.setEmptyView(historyEmptyView);
        historyGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (BeautifyUtils.isFastClick()) {
                    return;
                }
                // The clicked history term is written into the input, and toggleSearch starts the
                // search with it; when the fast-click guard trips, the tap is ignored.
                searchInput.setText(historyAdapter.items.get(position).toString());
                toggleSearch(SearchActivity.this);
            }
        });
    }

    /**
     * Wires the header controls that both layouts share; it must run after each setContentView,
     * since the ids resolve to new views every time.
     */
    public final void bindSearchInput() {
        findViewById(R.id.sty_search_back_iftv).setOnClickListener(clickListener);
        searchButton = (TextView) findViewById(R.id.sty_search_btn_tv);
        searchButton.setOnClickListener(clickListener);

        searchInput = (EditText) findViewById(R.id.sty_search_input_et);
        searchInput.requestFocus();
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 修改回车键功能
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // IME_ACTION_DONE from the soft keyboard toggles like the search button does,
                    // and returning true marks the action as handled.
                    toggleSearch(SearchActivity.this);
                    // 隐藏键盘
                    KeyboardUtils.hideKeyboard(v);
                    return true;
                }
                return false;
            }
        });
        searchInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event != null) {
                    // Returning true consumes the Enter key so no other handler receives it. Only
                    // its release toggles, so one press searches or cancels once.
                    if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            toggleSearch(SearchActivity.this);
                            KeyboardUtils.hideKeyboard(v);
                        }
                        return true;
                    }
                }
                return false;
            }
        });
    }
}
