/*
 * Home tab page. onCreateView builds the title bar, the search field and a ViewPager bound to the
 * tab strip. The resume and visibility callbacks all go through loadData, which sends two form
 * posts the first time the page is both visible and resumed. BannerCallback fills the top image
 * and shows the search bar. TabDataCallback builds one ItemFragment per category and hands them to
 * the pager adapter. Both callbacks reach back into this fragment's public view fields, so those
 * fields must be set before loadData can fire.
 */
package ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hx.beautify.picture.R;
import com.hx.beautify.picture.activity.SearchActivity;
import com.hx.beautify.picture.base.TabLayoutCustom;

import java.util.HashMap;
import java.util.Map;

import adapter.TabPagerAdapter;
import app.api.AdParser;
import app.api.ListParser;
import app.api.PtApi;
import app.wechat.BaseTitleFragment;
import app.util.BeautifyUtils;

public class HomeFragment extends BaseTitleFragment {

    public TabLayoutCustom tabLayout;
    public ViewPager viewPager;
    public TabPagerAdapter adapter;
    public ProgressBar webProgressBar;
    public SimpleDraweeView topImage;
    public LinearLayout searchLayout, topMenu;
    public EditText searchInput;
    public View rootView;
    Map<String, String> data = new HashMap<>();
    /**
     * Three gate flags read by loadData: visible follows hidden state and the user-visible hint,
     * resumed is set in onResume, and loading records that the requests went out. onDestroyView
     * resets all three.
     */
    public boolean loading = false, visible = false, resumed = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        // The inflated view is cached in rootView and reused when the fragment's view is created
        // again, so the listeners and pager adapter are set up only on the first pass.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home, container, false);
            String title = context.getResources().getString(R.string.app_name);
            initTitleBar(rootView, "", title, "", null, null);
            webProgressBar = (ProgressBar) rootView.findViewById(R.id.web_processbar);
            topImage = (SimpleDraweeView) rootView.findViewById(R.id.home_top_imv);
            searchLayout = (LinearLayout) rootView.findViewById(R.id.home_search);
            tabLayout = (TabLayoutCustom) rootView.findViewById(R.id.tabs);
            topMenu = (LinearLayout) rootView.findViewById(R.id.top_menu);
            searchInput = (EditText) rootView.findViewById(R.id.spk_input_et);
    
            // Turning off focus keeps the keyboard from opening, so a tap on the field only runs
            // the click listener, which opens SearchActivity.
            searchInput.setFocusable( false );
            searchInput.setFocusableInTouchMode( false );
            searchInput.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Repeated taps in quick succession are dropped, so one tap does not start
                    // several search screens.
                    if (BeautifyUtils.isFastClick()) {
                        return;
                    }
    
                    startActivity(new Intent(context, SearchActivity.class));
                }
            });
    
            viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
            // Keeps one page on each side of the current page in memory.
            viewPager.setOffscreenPageLimit(1);
            adapter = new TabPagerAdapter(getChildFragmentManager());
            viewPager.setAdapter(adapter);
            // The tab strip is filled later by TabDataCallback, once the category list arrives.
            tabLayout.setupWithViewPager(viewPager, true, false);
        }
        return rootView;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting loading lets the next view created after this one send both requests again.
        loading = visible = resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // resumed is set before loadData runs, so a page that is already visible loads here.
        loadData();
        applyStatusBarColor();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hidden state comes from show/hide transactions, while the user-visible hint comes from
        // pager paging; both paths feed the same flag.
        visible = !hidden;
        loadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visible = isVisibleToUser;
        loadData();
    }

    public final void loadData() {
        // Loads only when visible and resumed and no load has started. loading is cleared only in
        // onDestroyView(), so both requests go out at most once until then.
        boolean visible = this.visible && resumed && ! loading;
        if (visible) {
            loading = true;
    
            // Banner request: the same BannerCallback is given both as the error callback and to
            // AdParser.
            PtApi pTApi = new PtApi(context);
            pTApi.apiPath = "pt/ix";
            BannerCallback bannerCallback = new BannerCallback(this);
            pTApi.errorCallback = bannerCallback;
            // The stored uid is read through the request's context, which is cast to Activity.
            pTApi.params.put("uid", BeautifyUtils.getStringPref( (Activity) pTApi.context, "uid"));
            pTApi.postForm(new AdParser(pTApi, bannerCallback));
    
            // Category request: TabDataCallback takes both the parsed list and errors, and builds
            // the tabs from a list.
            PtApi ptItemApi = new PtApi(context);
            ptItemApi.apiPath = "pt/all";
            TabDataCallback tabDataCallback = new TabDataCallback(this);
            ptItemApi.errorCallback = tabDataCallback;
            ptItemApi.params.put("uid", BeautifyUtils.getStringPref( (Activity) ptItemApi.context, "uid"));
            ptItemApi.postForm(new ListParser(ptItemApi, tabDataCallback));
        }
    }

}
