/*
 * Receives one page of list results for an ItemFragment. Each outcome calls finishRefresh to close
 * the pull. A Boolean or empty result undoes the page increment. A list is appended to the
 * fragment's items, then the adapter is pointed at items and redrawn.
 */
package ui;

import java.util.ArrayList;

import app.api.Callback;

import app.util.BeautifyUtils;

import model.DrawSpec;

public class ItemsCallback implements Callback {
    public final ItemFragment fragment;

    public ItemsCallback(ItemFragment itemFragment) {
        this.fragment = itemFragment;
    }

    @Override
    public void onResult(Object response) {
        // A Boolean response shows a "no data" toast. The page step back means a failed load of
        // page 3 leaves page at 2, so the next pull asks for page 3 again.
        if (response instanceof Boolean) {
            BeautifyUtils.showToast(fragment.context, "暂无数据");
            ItemFragment.finishRefresh(fragment);
            fragment.page --;

            return;
        }

        // Any other response is cast as a list of DrawSpec. A non-list value would throw here.
        ArrayList<DrawSpec> specs = (ArrayList) response;

        if (specs.size() == 0) {
            ItemFragment.finishRefresh(fragment);
            fragment.page --;
            return;
        }

        for (int i = 0; i < specs.size(); i++) {
            fragment.items.add(specs.get(i));
        }

        fragment.adapter.specs = fragment.items;
        fragment.adapter.notifyDataSetChanged();
        // Turns off pull-to-refresh mode on the layout after a page is added.
        fragment.refreshLayout.setPullToRefresh(false);
        ItemFragment.finishRefresh(fragment);
    }
}
