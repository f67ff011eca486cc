/*
 * Hosts three pages (home, tools, profile) under a bottom tab bar and switches between them by
 * hiding one fragment and showing or adding another. initViews builds the page list, shows the
 * selected page through switchFragment, inflates the layout and paints the three tabs with
 * updateTab. The static initialized flag lets that setup run once: onCreate clears the flag before
 * calling it, while a call from onNewIntent returns at once. tabClick records the new
 * selectedIndex and currentTab, then switches the page and repaints the old and new tabs.
 * switchFragment acts only when shownIndex differs from selectedIndex.
 */
package com.hx.beautify.picture.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;

import com.hx.beautify.picture.R;
import com.hx.beautify.picture.base.IFTextView;

import java.util.ArrayList;

import app.wechat.BaseTitleFragment;

import ui.HomeFragment;
import ui.ProfileFragment;
import ui.ToolFragment;

import app.util.BeautifyUtils;

import android.support.v4.app.FragmentActivity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

public class MainActivity extends FragmentActivity {
    public IFTextView homeTab;
    public IFTextView toolTab;
    public IFTextView mineTab;
    public IFTextView currentTab;
    public ArrayList<BaseTitleFragment> fragments;
    /**
     * Static, so every instance shares it; onCreate resets it so each new instance builds its own
     * pages and tabs.
     */
    public static boolean initialized;

    public final void initViews() {
        if (initialized) {
            return;
        }
        // Set before any work, so a call that comes in later returns at once.
        initialized = true;
        {
            fragments = new ArrayList<>();
            fragments.add(new HomeFragment());
            fragments.add(new ToolFragment());
            fragments.add(new ProfileFragment());
            switchFragment();
        }
        setContentView(R.layout.activity_main);
            homeTab = findViewById(R.id.homeTv);
            // The home tab starts selected, which matches the default selectedIndex of 0.
            updateTab(homeTab, 0, true);
            toolTab = findViewById(R.id.toolTv);
            updateTab(toolTab, 1, false);
            mineTab = findViewById(R.id.mineTv);
            updateTab(mineTab, 2, false);
        new HomeFragment();
        currentTab = homeTab;
    }
    /**
     * -1 means no page is shown yet, so the first switchFragment has nothing to hide.
     */
    public int shownIndex = -1;

    public final void switchFragment() {
        // Equal indexes mean the tapped tab is already on screen, so nothing is done.
        int lastIndex = shownIndex;
        if (lastIndex != selectedIndex) {
            shownIndex = selectedIndex;
            BaseTitleFragment fragment = getFragment(selectedIndex);
            // shownIndex has already been moved to the new index when this returns early.
            if (fragment == null) {
                return;
            }
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            BaseTitleFragment f;
            // hide the previously shown page and show or add the selected one
            if (lastIndex != -1) {
                f = getFragment(lastIndex);
                transaction.hide(f);
            }
            // A page that is not yet added goes into R.id.empty_view with its menu visible. Later
            // visits to it only show it.
            if (!fragment.isAdded()) {
                f = fragment;
                f.setMenuVisibility(true);
                f.setUserVisibleHint(true);
                transaction.add(R.id.empty_view, f);
            } else {
                transaction.show(fragment);
            }
            transaction.commit();
        }
    }

    /**
     * Index 0 to 2 into fragments and into the tab order.
     */
    public int selectedIndex = 0; // 选择了主Tab页

    /**
     * The previous tab is repainted as normal with the old selectedIndex before the switch
     * overwrites it. An id that matches no case leaves selectedIndex and currentTab as they were,
     * so that same tab is painted selected again and switchFragment does nothing.
     */
    public void tabClick(View sender) {
        if (currentTab != null) {
            updateTab(currentTab, selectedIndex, false);
        }
        switch (sender.getId()) {
            case R.id.online_btn_group:
                selectedIndex = 0;
                currentTab = homeTab;
                break;
            case R.id.speak_btn_group:
                selectedIndex = 1;
                currentTab = toolTab;
                break;
            case R.id.myself_btn_group:
                selectedIndex = 2;
                currentTab = mineTab;
                break;
        }
        switchFragment();
        updateTab(currentTab, selectedIndex, true);
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Returns null only when the list is missing or empty; an idx outside 0 to size-1 throws
     * IndexOutOfBoundsException.
     */
    public final BaseTitleFragment getFragment(int idx) {
        if (fragments != null && fragments.size() > 0) {
            return fragments.get(idx);
        }
        return  null;
    }

    /**
     * Filled lazily on the first updateTab call and reused after that.
     */
    public ArrayList<SpannableString> tabTexts = new ArrayList<>();

    // tabTexts holds two entries per tab: normal at idx * 2, selected at idx * 2 + 1
    public final void updateTab(IFTextView pb, int idx, boolean selected) {
        // The six texts are built once; every later call only picks one of them.
        if (tabTexts.size() == 0) {
            ArrayList<String> titles = new ArrayList<String>() {
                {
                    add("首页");
                    add("小工具");
                    add("我的");
                }
            };
            final ArrayList<ArrayList<Integer>> normalSelectedIcons = new ArrayList<ArrayList<Integer>>()
            {
                {
                    add(new ArrayList<Integer>() {{add(R.string.home);add(R.string.homefill);}});
                    add(new ArrayList<Integer>() {{add(R.string.manage);add(R.string.manage_fill);}});
                    add(new ArrayList<Integer>() {{add(R.string.mine);add(R.string.mine_fill);}});
                }
            };
            int fontSize = 24;
            for (int i = 0; i < titles.size(); i++) {
                // The text starts with the icon glyph from a string resource, then a line break
                // and the title, for example R.string.manage + "\n" + "小工具" for tab 1. The spans
                // cover range 0 to 1, so only that first character is recoloured and resized.
                String normalSpan = getText(normalSelectedIcons.get(i).get(0)) + "\n" + titles.get(i);
                SpannableString spanText = new SpannableString(normalSpan);
                spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.lightGray)), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                // 24 dp, converted to pixels, is the icon size; the title keeps the view's own
                // size.
                spanText.setSpan(new AbsoluteSizeSpan(BeautifyUtils.dp2px(this, fontSize)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                SpannableString selectedSpanText = new SpannableString(getText(normalSelectedIcons.get(i).get(1)) + "\n" + titles.get(i));
                selectedSpanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.appColor)), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                selectedSpanText.setSpan(new AbsoluteSizeSpan(BeautifyUtils.dp2px(this, fontSize)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tabTexts.add(spanText);
                tabTexts.add(selectedSpanText);
            }
        }
        // For example, the profile tab shown selected gives 2 * 2 + 1 = 5, its selected text.
        int index = idx * 2 +(selected ? 1 : 0);
        // The view colour applies to the title line; the span at 0 to 1 colours the icon.
        pb.setTextColor(selected ? getResources().getColor(R.color.appColor) : getResources().getColor(R.color.lightGray));
        pb.setText(tabTexts.get(index));
    }

    //初始化
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The saved state is not handed on, so the system restores no pages: initViews adds the
        // three pages anew, and restored copies would stand beside them.
        super.onCreate(null);
        // Cleared here because the static flag may still be true from an earlier instance, which
        // would make initViews skip all setup.
        initialized = false;
        //初始化
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Returns at once when onCreate has already run initViews, because initialized is still
        // true.
        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //如果点击的是返回
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back finishes the activity; every other key goes on to the default handling.
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
