/*
 * Loads the word list for the search screen. An ArrayList result replaces historyWords and is
 * shown through hotAdapter, which holds the same list; other results are ignored.
 */
package app.picture.callbacks;

import com.hx.beautify.picture.activity.SearchActivity;

import java.util.ArrayList;

import app.api.Callback;

/**
 * 获取搜索数据回调
 */
public class SearchResultCallback implements Callback {
    public final SearchActivity searchActivity;

    @Override
    public void onResult(Object result) {
        if (result instanceof ArrayList) {
            searchActivity.historyWords = (ArrayList) result;
            searchActivity.hotAdapter.items = searchActivity.historyWords;
            searchActivity.hotAdapter.notifyDataSetChanged();
        }
    }


    public SearchResultCallback(SearchActivity searchActivity) {
        this.searchActivity = searchActivity;
    }
}
