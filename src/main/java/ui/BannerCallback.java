/*
 * Callback for the home banner request: when a string arrives, it loads that image into the top
 * banner view, then swaps the progress bar for the search bar.
 */
package ui;

import android.view.View;

import app.api.Callback;

import app.util.BeautifyUtils;

public class BannerCallback implements Callback {
    public final HomeFragment home;

    public BannerCallback(HomeFragment uiPage0Fragment) {
        home = uiPage0Fragment;
    }

    @Override
    public void onResult(Object response) {
        // A null or non-string response is ignored, so the progress bar stays shown and the search
        // bar stays hidden.
        if (null != response && response instanceof String) {
            BeautifyUtils.loadImage((String)response, home.topImage);

            home.webProgressBar.setVisibility(View.GONE);
            home.searchLayout.setVisibility(View.VISIBLE);
        }
    }
}
