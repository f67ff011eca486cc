/*
 * One category's list page inside the home pager. It shows items in a ListView wrapped in a pull
 * layout that loads in both directions. A top refresh resets page to 1 and clears the items, and a
 * bottom load increments page. Either way, after a 1-second delay loadMore posts categoryId, page
 * and uid. ItemsCallback then appends the results to items, pushes the list to the adapter and
 * closes the refresh. The first automatic refresh starts from refreshIfNeeded, once the fragment
 * is visible, resumed and has its view.
 */
package ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.hx.beautify.picture.R;
import com.hx.beautify.picture.activity.LoginActivity;
import com.hx.beautify.picture.activity.SpecsActivity;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.header.StoreHouseHeader;

import java.util.ArrayList;

import adapter.SpecAdapter;
import app.api.ClothListParser;
import app.api.PtApi;
import app.wechat.BaseTitleFragment;
import app.picture.callbacks.MapUtil;
import app.util.BeautifyUtils;

import common.KeyboardUtils;

import model.DrawSpec;

public class ItemFragment extends BaseTitleFragment {

    public SpecAdapter adapter;
    public View rootView;
    public ListView listView;
    /**
     * categoryId is set by TabDataCallback when the fragment is created. page is the next page
     * number to request, starting at 1.
     */
    public int categoryId, page = 1;
    public ArrayList<DrawSpec> items = new ArrayList<>();
    /**
     * refreshing asks refreshIfNeeded for a forced refresh. loaded records that the first
     * automatic load has been triggered. visible and resumed come from the lifecycle callbacks
     * below.
     */
    public boolean refreshing = false, loaded = false, visible = false, resumed = false;
    public PtrFrameLayout refreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Like HomeFragment, the view is built once and reused, so the handlers hold the same
        // refreshLayout and adapter for the life of the fragment.
        if (rootView == null) {
            context = getContext();
            rootView = inflater.inflate(R.layout.fragment_home_item, container, false);
    
            listView = (ListView) rootView.findViewById(R.id.home_item_list);
            adapter = new SpecAdapter(context);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (BeautifyUtils.isFastClick()) {
                        return;
                    }

                    Intent intent;

                    // Without a login, the tap opens the login screen for a result with request
                    // code 88 instead of the item screen.
                    if (!BeautifyUtils.isLoggedIn(getActivity())) {
                        intent = new Intent(context, LoginActivity.class);
                        startActivityForResult(intent, 88);
                    } else {
                        intent = new Intent(context, SpecsActivity.class);
                        // The title comes from the adapter's spec at the tapped position, so
                        // adapter.specs must hold at least position + 1 items.
                        intent.putExtra("title", adapter.specs.get(position).name);
                        intent.putExtra("id", view.getId());
                        startActivity(intent);
                    }
                }
            });
    
            refreshLayout = (PtrFrameLayout) rootView.findViewById(R.id.ptrFrameLayout);

            PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(context);
            // Puts 15 dp of top padding on the classic header.
            header.setPadding(0, KeyboardUtils.dp2px(15.0F), 0, 0);
    
            refreshLayout.setPinContent(true);
            refreshLayout.addPtrUIHandler(header);
            refreshLayout.setHeaderView(header);
            PtrClassicDefaultHeader footer = new PtrClassicDefaultHeader(context);
            refreshLayout.setFooterView(footer);
            refreshLayout.addPtrUIHandler(footer);

            // BOTH turns on pull from the top (refresh) and pull from the bottom (load more).
            refreshLayout.setMode(PtrFrameLayout.Mode.BOTH);
    
            StoreHouseHeader storeHeader = new StoreHouseHeader(getContext());
            storeHeader.initWithStringArray(R.array.storehouse);
            storeHeader.setTextColor(getResources().getColor(R.color.appColor));
            // A second header view is set after the classic one, and both stay added as UI
            // handlers.
            refreshLayout.setHeaderView(storeHeader);
            refreshLayout.addPtrUIHandler(storeHeader);
    
            refreshLayout.setPtrHandler(new PtrDefaultHandler2() {
        
                @Override
                public void onLoadMoreBegin(PtrFrameLayout frame) {
                    // The request goes out 1000 ms after the pull begins. page is incremented
                    // first, so on page 2 a load-more asks for page 3.
                    refreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            page ++;
                            loadMore(ItemFragment.this);
                        }
                    }, 1000);
                }
        
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    refreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            page = 1;
                            // A new list replaces the old one, so the refreshed results start
                            // empty. The adapter still shows the old list until ItemsCallback
                            // assigns the new one.
                            items = new ArrayList<>();
                            loadMore(ItemFragment.this);
                        }
                    }, 1000);
                }
        
                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    // Returning false tells the handler that a pull-down gesture may not start a
                    // refresh, so top refreshes here come from autoRefresh calls.
                    return false;
                }
            });
        }

        return rootView;
    }

    /**
     * Ends the running refresh or load-more, and sets the footer close duration to 0.
     */
    public static void finishRefresh(ItemFragment fragment) {
        fragment.refreshLayout.refreshComplete();
        fragment.refreshLayout.setDurationToCloseFooter(0);
    }

    /**
     * Builds and sends one page request for the fragment's category. The same ItemsCallback takes
     * both the parsed list and errors. Callers set page first.
     */
    public static void loadMore(ItemFragment fragment) {
        PtApi pTApi = new PtApi(fragment.context);
        pTApi.apiPath = "pt/more";
        ItemsCallback itemsCallback = new ItemsCallback(fragment);
        pTApi.errorCallback = itemsCallback;
        String key = "";
        // Sends categoryId under "cid", the page and the stored uid.
        MapUtil.putWithPrefix(fragment.categoryId, key, pTApi.params, "cid");
        MapUtil.putWithPrefix(fragment.page, key, pTApi.params, "page");
        pTApi.params.put("uid", BeautifyUtils.getStringPref( (Activity) pTApi.context, "uid"));
        pTApi.postForm(new ClothListParser(pTApi, itemsCallback));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing loaded lets the next visible and resumed pass trigger the automatic refresh
        // again.
        loaded = visible = resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        refreshIfNeeded();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        visible = !hidden;
        refreshIfNeeded();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visible = isVisibleToUser;
        refreshIfNeeded();
    }

    /**
     * The forced branch runs when refreshing is set and only needs visibility. It clears the items
     * and resets the flag, so the refresh fires once per request. The first-load branch also needs
     * resumed and an existing refreshLayout, and it runs once until onDestroyView.
     */
    public final void refreshIfNeeded() {
        if (refreshing && visible && refreshLayout != null) {
            items.clear();
            // Posted, so refreshLayout.autoRefresh() runs on a later pass of the view's message queue and
            // not inside this lifecycle call.
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.autoRefresh();
                }
            });
            refreshing = false;
        }
        else if (! loaded && visible && resumed && refreshLayout != null) {
            loaded = true;
            // When the list already shows rows, loaded is still set but no refresh starts.
            if (listView.getChildCount() == 0) {
                refreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.autoRefresh();
                    }
                });
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
