/*
 * Pull-to-refresh handler for the search screen. Both refresh and load-more wait one second on
 * refreshLayout, then change the page and call recordAndSearch.
 */
package app.picture.callbacks;

import android.view.View;

import com.hx.beautify.picture.activity.SearchActivity;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

/**
 * 刷新
 */
public class SearchRefreshHandler extends PtrDefaultHandler2 {
    public final SearchActivity searchActivity;

    @Override
    public void onLoadMoreBegin(PtrFrameLayout frame) {
        searchActivity.refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                searchActivity.page++;
                searchActivity.recordAndSearch();
            }
        }, 1000L);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        searchActivity.refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A refresh restarts at page 1 with a fresh results list, while load-more only
                // bumps page and keeps the results gathered so far.
                searchActivity.page = 1;
                searchActivity.results = new ArrayList<>();
                searchActivity.recordAndSearch();
            }
        }, 1000L);
    }

    public SearchRefreshHandler(SearchActivity searchActivity) {
        this.searchActivity = searchActivity;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Returning false tells the frame never to begin a pull-down refresh.
        return false;
    }
}
