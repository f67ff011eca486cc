/*
 * Runs the main screen against the server that TestSupport.startServer starts, with native
 * graphics so drawn views can be read pixel by pixel. home waits until the home fragment's
 * category adapter has the wanted page and that page's list holds enough rows, advancing the main
 * looper in between. names and centrePixel read back what the lists and image views show. pullUp
 * fakes a drag on a page's refresh layout to load the next page. Other tests cover the bottom
 * tabs, the login gate on spec and tool rows, and image caches emptied under memory pressure.
 */
package com.hx.beautify.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.hx.beautify.picture.activity.CgcolorActivity;
import com.hx.beautify.picture.activity.CustomActivity;
import com.hx.beautify.picture.activity.LoginActivity;
import com.hx.beautify.picture.activity.MainActivity;
import com.hx.beautify.picture.activity.SearchActivity;
import com.hx.beautify.picture.activity.SpecsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.util.BeautifyUtils;
import model.DrawSpec;
import server.StandInServer;
import ui.HomeFragment;
import ui.ItemFragment;
import ui.TabDataCallback;

/** The main screen's tabs, the home page (banner, categories, spec lists), the tools page, image loading. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeScreenTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    /** The home page once its categories came back and the given page's list holds at least n rows. */
    private HomeFragment home(MainActivity main, int page, int n) {
        // Fragment 0 of the main screen is the home page.
        HomeFragment home = (HomeFragment) main.fragments.get(0);
        // The adapter gains one page per category once the categories arrive, so a count above
        // page means that page exists.
        TestSupport.waitUntil(() -> home.adapter.getCount() > page);
        // Advances the main looper by one second, so posted and delayed tasks can run before the
        // list is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // The page count comes first because fragments.get(page) is only valid once the adapter
        // holds that page.
        TestSupport.waitUntil(() -> home.adapter.fragments.get(page).items.size() >= n);
        return home;
    }

    private static List<String> names(ItemFragment f) {
        List<String> out = new ArrayList<>();
        // Reads the rows through the adapter rather than child views, so rows that are not laid
        // out still count.
        for (int i = 0; i < f.listView.getAdapter().getCount(); i++) {
            out.add(((DrawSpec) f.listView.getAdapter().getItem(i)).name);
        }
        return out;
    }

    private static int centrePixel(View v) {
        // Draws the view into an offscreen bitmap, which gives real pixels only under the NATIVE
        // graphics mode.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        // Samples at three quarters of width and height, e.g. (150, 150) in a 200 x 200 view, and
        // masks off alpha so the value compares to 0xRRGGBB.
        return b.getPixel(v.getWidth() * 3 / 4, v.getHeight() * 3 / 4) & 0xffffff;
    }

    /** Drags the list up by 300 px from its bottom, as a pull up does, and lets the 1 s delay pass. */
    private static void pullUp(ItemFragment f) {
        // Selecting the last row puts the list at its end, so the drag below reads as a pull up
        // rather than a scroll.
        f.listView.setSelection(f.listView.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        float x = f.refreshLayout.getWidth() / 2f;
        // All events share one timestamp. A down at y 350, then moves from y 300 up to 50 in 50 px
        // steps, make an upward drag.
        f.refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 350, 0));
        for (int y = 300; y >= 50; y -= 50) {
            f.refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        f.refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 50, 0));
        // Lets the one-second delay pass before the load starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    @Test
    public void firstShowLoadsBannerCategoriesAndFirstList() {
        MainActivity main = TestSupport.openMain();
        HomeFragment home = home(main, 0, 1);
        // The banner is loaded over the network, so the test waits until the colour it draws
        // matches the served image.
        TestSupport.waitUntil(() -> centrePixel(home.topImage) == 0x438edb);
        // The banner's encoded bytes sit in the pipeline's memory cache, keyed by the full URL.
        assertNotNull(ImagePipelineFactory.getInstance().getImagePipeline().mEncodedMemoryCache.get("https://www.photo-cdn.example/pics/banner.png"));
        assertEquals(View.GONE, home.webProgressBar.getVisibility());
        assertEquals(View.VISIBLE, home.searchLayout.getVisibility());
        assertEquals(View.VISIBLE, home.topMenu.getVisibility());
        List<String> tabs = new ArrayList<>();
        // Four categories give four tabs, and each tab's text is in its custom view.
        for (int i = 0; i < 4; i++) {
            tabs.add(((TextView) home.tabLayout.getTabAt(i).customView.findViewById(R.id.tab_text)).getText().toString());
        }
        assertEquals(Arrays.asList("常用尺寸", "证件照", "考试报名", "签证"), tabs);
        assertEquals(4, home.adapter.getCount());
        ItemFragment first = home.adapter.fragments.get(0);
        assertEquals(Arrays.asList("一寸", "小一寸", "大一寸", "二寸", "小二寸"), names(first));
        // A row shows the name, then the pixel size and the millimetre size.
        assertEquals(Arrays.asList("一寸", "295 x 413px   |   25 x 35mm"), TestSupport.texts(first.listView.getChildAt(0)));
        // the other pages wait until they are shown
        assertEquals(0, home.adapter.fragments.get(1).items.size());

        // Tapping the search box opens SearchActivity.
        TestSupport.tap(home.searchInput);
        TestSupport.follow(main, SearchActivity.class);
    }

    @Test
    public void mainTabsSwitchPagesAndColours() {
        MainActivity main = TestSupport.openMain();
        int app = main.getResources().getColor(R.color.appColor);
        int grey = main.getResources().getColor(R.color.lightGray);
        // speak_btn_group is the tools tab, myself_btn_group is the mine tab and online_btn_group
        // is the home tab.
        TestSupport.tap(main.findViewById(R.id.speak_btn_group));
        assertEquals(app, main.toolTab.getCurrentTextColor());
        assertEquals(grey, main.homeTab.getCurrentTextColor());
        // Switching tabs hides the previous fragment and shows the new one.
        assertTrue(main.fragments.get(0).isHidden());
        assertTrue(main.fragments.get(1).isVisible());
        assertTrue(TestSupport.texts(main.fragments.get(1).getView()).contains("小工具"));

        TestSupport.tap(main.findViewById(R.id.myself_btn_group));
        assertEquals(app, main.mineTab.getCurrentTextColor());
        assertEquals(grey, main.toolTab.getCurrentTextColor());
        assertTrue(main.fragments.get(1).isHidden());
        assertTrue(main.fragments.get(2).isVisible());

        TestSupport.tap(main.findViewById(R.id.online_btn_group));
        assertEquals(app, main.homeTab.getCurrentTextColor());
        assertEquals(grey, main.mineTab.getCurrentTextColor());
        assertTrue(main.fragments.get(0).isVisible());
        assertTrue(main.fragments.get(2).isHidden());

        // Keys other than back keep their default handling; back closes the screen.
        assertFalse(main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertFalse(main.isFinishing());
        // Back returns true and finishes the screen.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(main.isFinishing());

        // Recreated (a rotation), the screen holds its pages once, not beside restored copies.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.tap(c.get().findViewById(R.id.speak_btn_group));
        c.recreate();
        // After recreate, the manager holds one fragment, and the home page is visible again
        // rather than the tools page tapped before.
        assertEquals(1, c.get().getFragmentManager().getFragments().size());
        assertTrue(c.get().fragments.get(0).isVisible());
    }

    @Test
    public void emptyCategoryListMakesNoTabs() {
        // With the server stopped, the category request fails and shows a toast.
        StandInServer.stop();
        MainActivity main = TestSupport.openMain();
        HomeFragment home = (HomeFragment) main.fragments.get(0);
        TestSupport.waitForToast("请求失败");
        // Calls the callback directly with an empty list: it makes no pages and leaves the top
        // menu showing.
        new TabDataCallback(home).onResult(new ArrayList<>());
        assertEquals(0, home.adapter.getCount());
        assertEquals(View.VISIBLE, home.topMenu.getVisibility());
    }

    @Test
    public void specTapOpensLoginUntilLoggedInThenTheSpec() {
        MainActivity main = TestSupport.openMain();
        ItemFragment first = home(main, 0, 1).adapter.fragments.get(0);
        // Child views exist only after layout, so the click waits for them.
        TestSupport.waitUntil(() -> first.listView.getChildCount() > 0);
        // Each click resets the fast-click timer, so back-to-back clicks are not dropped.
        BeautifyUtils.lastClickTime = 0;
        // While logged out, a spec row starts LoginActivity for a result with request code 88
        // instead of opening the spec.
        first.listView.performItemClick(first.listView.getChildAt(0), 0, 0);
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(88, login.requestCode);

        TestSupport.login();
        BeautifyUtils.lastClickTime = 0;
        // Once logged in, row 1 opens SpecsActivity with its name as the title and id 2.
        first.listView.performItemClick(first.listView.getChildAt(1), 1, 0);
        Intent specs = shadowOf(main).getNextStartedActivity();
        assertEquals(SpecsActivity.class.getName(), specs.getComponent().getClassName());
        assertEquals("小一寸", specs.getStringExtra("title"));
        assertEquals(2, specs.getIntExtra("id", 0));
    }

    @Test
    public void pullUpLoadsTheNextPageAndAnEmptyPageStepsBack() {
        MainActivity main = TestSupport.openMain();
        HomeFragment home = home(main, 0, 1);
        // the category tab moves the pager; the page it shows loads its first 10 specs
        TestSupport.tap((View) home.tabLayout.getTabAt(2).customView.getParent());
        assertEquals(2, home.viewPager.getCurrentItem());
        // Page 2 loads its first 10 specs once it is shown.
        ItemFragment exams = home(main, 2, 10).adapter.fragments.get(2);
        assertEquals(10, exams.items.size());
        assertEquals("国家公务员考试", names(exams).get(0));

        // The first pull up moves to page 2 and appends rows 11 and 12.
        pullUp(exams);
        TestSupport.waitUntil(() -> exams.items.size() > 10);
        assertEquals(2, exams.page);
        assertEquals(Arrays.asList("执业药师考试", "导游资格考试"), names(exams).subList(10, 12));

        pullUp(exams);
        // The next page comes back empty, so page ends at 2 and the list keeps 12 rows.
        TestSupport.waitUntil(() -> exams.page == 2);
        assertEquals(12, exams.listView.getCount());

        // a failed load says so and also steps back
        StandInServer.stop();
        pullUp(exams);
        // The failed request shows "暂无数据", and page and count stay as they were.
        TestSupport.waitForToast("暂无数据");
        assertEquals(2, exams.page);
        assertEquals(12, exams.listView.getCount());
    }

    @Test
    public void toolRowsOpenTheirToolOnlyWhenLoggedIn() {
        MainActivity main = TestSupport.openMain();
        TestSupport.tap(main.findViewById(R.id.speak_btn_group));
        ListView tools = main.findViewById(R.id.tool_list);
        // There are two tool rows, each with a title and a subtitle.
        assertEquals(2, tools.getCount());
        List<String> texts = TestSupport.texts(tools);
        assertTrue(texts.containsAll(Arrays.asList("自定义照片", "照片规格任意设置", "抠图换底色", "快速替换背景颜色")));
        BeautifyUtils.lastClickTime = 0;
        // While logged out, the first tool row leads to login.
        tools.performItemClick(tools.getChildAt(0), 0, 0);
        TestSupport.follow(main, LoginActivity.class);

        TestSupport.login();
        BeautifyUtils.lastClickTime = 0;
        tools.performItemClick(tools.getChildAt(0), 0, 0);
        // Once logged in, row 0 opens CustomActivity and row 1 opens CgcolorActivity.
        assertEquals(CustomActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        BeautifyUtils.lastClickTime = 0;
        tools.performItemClick(tools.getChildAt(1), 1, 0);
        assertEquals(CgcolorActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void roundImageShowsAndMemoryPressureEmptiesTheCaches() {
        MApplication app = (MApplication) RuntimeEnvironment.getApplication();
        ImagePipeline core = ImagePipelineFactory.getInstance().getImagePipeline();
        // A bare activity hosts the view, and layout gives it a 200 x 200 size for drawing.
        SimpleDraweeView view = new SimpleDraweeView(Robolectric.buildActivity(Activity.class).setup().get());
        view.layout(0, 0, 200, 200);
        // The relative path is joined to the image host; the cache keys below use the full URL.
        BeautifyUtils.loadRoundImage("pics/sample_3.png", view);
        TestSupport.waitUntil(() -> centrePixel(view) == 0xd9001b);
        String round = "https://www.photo-cdn.example/pics/sample_3.png";
        assertNotNull(core.mEncodedMemoryCache.get(round));
        assertNotNull(core.mBitmapMemoryCache.get(round));

        // Trim level 40 (TRIM_MEMORY_BACKGROUND) leaves both caches intact, while 60
        // (TRIM_MEMORY_MODERATE) empties both.
        app.onTrimMemory(40);
        assertNotNull(core.mBitmapMemoryCache.get(round));
        assertNotNull(core.mEncodedMemoryCache.get(round));
        app.onTrimMemory(60);
        assertNull(core.mBitmapMemoryCache.get(round));
        assertNull(core.mEncodedMemoryCache.get(round));

        String plain = "https://www.photo-cdn.example/pics/sample_1.png";
        BeautifyUtils.loadImage("pics/sample_1.png", view);
        TestSupport.waitUntil(() -> core.mBitmapMemoryCache.get(plain) != null);
        // onLowMemory also empties both caches, checked here with an image loaded without
        // rounding.
        app.onLowMemory();
        assertNull(core.mBitmapMemoryCache.get(plain));
        assertNull(core.mEncodedMemoryCache.get(plain));
    }
}
