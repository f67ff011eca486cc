/*
 * Opens the spec page for a tapped search result. Rapid repeat taps are dropped first, and users
 * who are not logged in go to the login screen with request code 88.
 */
package app.picture.callbacks;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.hx.beautify.picture.activity.LoginActivity;
import com.hx.beautify.picture.activity.SearchActivity;
import com.hx.beautify.picture.activity.SpecsActivity;

import app.util.BeautifyUtils;

/**
 * 点击搜索结果时
 */
public class SearchItemClickListener implements AdapterView.OnItemClickListener {
    public final SearchActivity searchActivity;


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (BeautifyUtils.isFastClick()) {
            return;
        }
        if (!BeautifyUtils.isLoggedIn(searchActivity.activity)) {
            Intent intent = new Intent(searchActivity.activity, LoginActivity.class);
            searchActivity.startActivityForResult(intent, 88);
            return;
        }
        //进入规格页
        Intent intent = new Intent(searchActivity.activity, SpecsActivity.class);
        // The title comes from the adapter's result at the tapped position, but the id sent is the
        // row view's own id, not the id argument.
        intent.putExtra("title", searchActivity.resultAdapter.results.get(position).name);
        intent.putExtra("id", view.getId());
        searchActivity.startActivity(intent);
    }

    public SearchItemClickListener(SearchActivity searchActivity) {
        this.searchActivity = searchActivity;
    }
}
