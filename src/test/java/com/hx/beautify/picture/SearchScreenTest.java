/*
 * Exercises the search screen, which is reached by tapping the home screen's search box and waits
 * until hot words load. search() types a word, presses the search button and waits for results.
 * tapItem() clicks a grid or list row and drains the main looper. Search history is kept in the
 * "search_sty_words" preference, so the tests check the history grid and that stored list
 * together. The search button becomes a cancel button while results are shown, and tapping it
 * returns to the history view.
 */
package com.hx.beautify.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hx.beautify.picture.activity.LoginActivity;
import com.hx.beautify.picture.activity.MainActivity;
import com.hx.beautify.picture.activity.SearchActivity;
import com.hx.beautify.picture.activity.SpecsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.util.BeautifyUtils;
import model.DrawSpec;

/** The search screen (hot words, history, results, paging), opened from the home screen's search box. */
@RunWith(RobolectricTestRunner.class)
public class SearchScreenTest {

    @Before
    public void setUp() throws Exception {
        // Only the server is started, with no login, so tapping a result can go to the login
        // screen.
        TestSupport.startServer();
    }

    private static SearchActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.tap(main.findViewById(R.id.spk_input_et));
        SearchActivity s = TestSupport.follow(main, SearchActivity.class);
        // Hot words load asynchronously, so each test waits for them before it starts typing.
        TestSupport.waitUntil(() -> s.hotAdapter.getCount() > 0);
        return s;
    }

    private static void search(SearchActivity s, String word) {
        ((EditText) s.findViewById(R.id.sty_search_input_et)).setText(word);
        TestSupport.tap(s.findViewById(R.id.sty_search_btn_tv));
        // This waits only for a non-empty result list, so callers use words the server is known to
        // match.
        TestSupport.waitUntil(() -> s.resultAdapter.getCount() > 0);
    }

    private static void tapItem(AdapterView<?> grid, int position) {
        // BeautifyUtils keeps a static last-click time; zeroing it before each row click keeps the
        // item clicks in one test from being treated as too close together.
        BeautifyUtils.lastClickTime = 0;
        grid.performItemClick(grid.getChildAt(position), position, 0);
        // Idling the main looper runs the work the click posted before the caller checks its
        // effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> names(SearchActivity s) {
        List<String> out = new ArrayList<>();
        // Names come from the adapter's data rather than the rows on screen, so rows that were
        // never drawn still count.
        for (DrawSpec d : s.resultAdapter.results) {
            out.add(d.name);
        }
        return out;
    }

    private static List<String> history(SearchActivity s) {
        return TestSupport.texts(s.historyGridView);
    }

    @Test
    public void searchListsFoundSpecsAndRecordsEachWordOnce() {
        SearchActivity s = open();
        // Six hot words are shown in server order.
        assertEquals(List.of("一寸", "二寸", "身份证", "护照", "驾驶证", "教师资格证"), TestSupport.texts(s.hotGridView));
        search(s, "一寸");
        // the seed's zero-height "一寸电子照" is dropped
        assertEquals(List.of("一寸", "小一寸", "大一寸"), names(s));
        ListView list = s.findViewById(R.id.sty_search_result_listview);
        // Each result row shows the spec name and its pixel size.
        assertEquals(List.of("一寸", "295 x 413 px"), TestSupport.texts(list.getChildAt(0)));
        assertEquals("取消", ((TextView) s.findViewById(R.id.sty_search_btn_tv)).getText().toString());

        // Cancelling hides the results and shows history, which now holds the word just searched.
        TestSupport.tap(s.findViewById(R.id.sty_search_btn_tv));
        assertEquals(List.of("一寸"), history(s));
        // Tapping a hot word runs its search directly, and cancelling records it.
        tapItem(s.hotGridView, 2);
        TestSupport.waitUntil(() -> names(s).equals(List.of("身份证")));
        TestSupport.tap(s.findViewById(R.id.sty_search_btn_tv));
        // Searching "一寸" again from history leaves it in first place, listed once.
        tapItem(s.historyGridView, 0);
        TestSupport.waitUntil(() -> names(s).equals(List.of("一寸", "小一寸", "大一寸")));
        TestSupport.tap(s.findViewById(R.id.sty_search_btn_tv));
        assertEquals(List.of("一寸", "身份证"), history(s));
        // The stored list matches the grid in the same order.
        assertEquals(List.of("一寸", "身份证"), BeautifyUtils.getObjectPref(s, "search_sty_words"));
        // One press of Enter (down, then up) starts one search, which stays on.
        EditText input = s.findViewById(R.id.sty_search_input_et);
        input.setText("护照");
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        TestSupport.waitUntil(() -> s.resultAdapter.getCount() > 0);
        assertEquals(List.of("护照"), names(s));
        // Only one search starts from the key pair, and the screen stays in searching mode
        // afterwards.
        assertTrue(s.searching);
    }

    @Test
    public void blankInputSearchesNothing() {
        SearchActivity s = open();
        EditText input = s.findViewById(R.id.sty_search_input_et);
        input.setText("  ");
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // Whitespace-only input shows a hint toast instead of searching.
        TestSupport.waitForToast("在此输入规格名称");
        // The IME done action ends the same way: the screen is not searching, no result adapter
        // exists and nothing is stored.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertFalse(s.searching);
        assertNull(s.resultAdapter);
        assertNull(BeautifyUtils.getObjectPref(s, "search_sty_words"));
    }

    @Test
    public void clearingHistoryAsksThenEmptiesIt() {
        SearchActivity s = open();
        TestSupport.tap(s.findViewById(R.id.sty_search_clear_iftv));
        // With no history, the clear button only toasts and opens no dialog.
        TestSupport.waitForToast("暂无记录");
        assertNull(ShadowDialog.getLatestDialog());

        search(s, "护照");
        TestSupport.tap(s.findViewById(R.id.sty_search_btn_tv));
        TestSupport.tap(s.findViewById(R.id.sty_search_clear_iftv));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(TestSupport.texts(confirm.getWindow().getDecorView()).contains("确定清除所有搜索记录吗？"));
        // Cancelling the confirm dialog keeps the history.
        TestSupport.tap(confirm.findViewById(R.id.dialog_cancel_tv));
        assertEquals(List.of("护照"), history(s));
        TestSupport.tap(s.findViewById(R.id.sty_search_clear_iftv));
        TestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_tv));
        // Confirming empties the grid, shows the empty view and stores an empty list rather than
        // removing the key.
        assertEquals(0, s.historyGridView.getCount());
        assertEquals(View.VISIBLE, s.historyEmptyView.getVisibility());
        assertEquals(List.of(), BeautifyUtils.getObjectPref(s, "search_sty_words"));
    }

    @Test
    public void pullUpAsksForTheNextPageAndStepsBackWhenNothingMoreComes() {
        SearchActivity s = open();
        search(s, "一寸");
        // The search returns one page of three specs.
        assertEquals(3, s.resultAdapter.getCount());
        View frame = s.refreshLayout;
        float x = frame.getWidth() / 2f;
        // The drag starts 10 px above the bottom and moves up 300 px in ten 30 px steps, 10 ms
        // apart.
        float y = frame.getHeight() - 10;
        long t = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 30, 0));
        }
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y - 300, 0));
        // The next page is asked for one second after the pull, a task at a time, so that its reply
        // (an empty page that steps back) can't be handled before the page is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        for (int i = 0; i < 100 && s.page == 1; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals(2, s.page);
        // The empty second page sets the counter back to 1, keeps the three results and ends the
        // loading state.
        TestSupport.waitUntil(() -> s.page == 1);
        assertEquals(3, s.resultAdapter.getCount());
        assertFalse(s.refreshLayout.isLoadingMore());
    }

    @Test
    public void resultOpensSpecsWhenLoggedInElseLogin() {
        SearchActivity s = open();
        search(s, "二寸");
        ListView list = s.findViewById(R.id.sty_search_result_listview);
        tapItem(list, 1);
        // Without a login, tapping a result starts LoginActivity for result under request code 88.
        ShadowActivity.IntentForResult login = shadowOf(s).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(88, login.requestCode);
        TestSupport.login();
        // The queued login start is dropped so the next read returns the specs intent.
        shadowOf(s).clearNextStartedActivities();
        tapItem(list, 1);
        Intent specs = shadowOf(s).getNextStartedActivity();
        assertEquals(SpecsActivity.class.getName(), specs.getComponent().getClassName());
        assertEquals("小二寸", specs.getStringExtra("title"));
        // The second row opens specs for "小二寸" with id 5.
        assertEquals(5, specs.getIntExtra("id", 0));
    }
}
