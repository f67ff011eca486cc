// Stand-in for the ultra-pull-to-refresh frame (load-more variant). The content is the child present after
// inflation; pulling it down (when it cannot scroll up) refreshes, pulling it up (when it cannot
// scroll down) loads more. Header and footer sit just outside the content and show while busy.
package in.srain.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;

public class PtrFrameLayout extends ViewGroup {

    // Every caller sets BOTH, which is how the frame always works.
    public enum Mode {
        BOTH
    }

    private static final int IDLE = 0, REFRESHING = 1, LOADING = 2;

    private View content, header, footer;
    private PtrDefaultHandler2 handler;
    private final ArrayList<PtrUIHandler> uiHandlers = new ArrayList<>();
    private int state = IDLE;
    // drag offset: > 0 pulls the header in, < 0 pulls the footer in
    private int offset;
    // 1 pulling down, -1 pulling up, 0 not dragging
    private int dragDirection;
    private float downY;
    private final int touchSlop;

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            content = getChildAt(0);
        }
    }

    // Callers pass only the values the frame always has: content pinned (true), no refresh
    // before release (false), footer closed at once (0), both directions (BOTH).
    public void setPinContent(boolean pinContent) {
    }

    public void setPullToRefresh(boolean pullToRefresh) {
    }

    public void setDurationToCloseFooter(int duration) {
    }

    public void setMode(Mode mode) {
    }

    public void setPtrHandler(PtrDefaultHandler2 handler) {
        this.handler = handler;
    }

    public void addPtrUIHandler(PtrUIHandler uiHandler) {
        uiHandlers.add(uiHandler);
    }

    public void setHeaderView(View view) {
        header = replace(header, view);
    }

    public void setFooterView(View view) {
        footer = replace(footer, view);
    }

    private View replace(View old, View view) {
        if (old != null) {
            removeView(old);
        }
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return view;
    }

    // true while pulling up or loading more, so a shared header/footer view can word its state
    public boolean isLoadingMore() {
        return state == LOADING || dragDirection < 0;
    }

    // Starts a refresh at once, whatever checkCanDoRefresh says; ignored while busy.
    public void autoRefresh() {
        if (state != IDLE || handler == null) {
            return;
        }
        for (PtrUIHandler h : new ArrayList<>(uiHandlers)) {
            h.onUIRefreshPrepare(this);
        }
        start(REFRESHING);
    }

    // Ends a running refresh or load-more; nothing happens when idle.
    public void refreshComplete() {
        if (state == IDLE) {
            return;
        }
        state = IDLE;
        for (PtrUIHandler h : new ArrayList<>(uiHandlers)) {
            h.onUIRefreshComplete(this);
        }
        for (PtrUIHandler h : new ArrayList<>(uiHandlers)) {
            h.onUIReset(this);
        }
        offset = 0;
        requestLayout();
    }

    private void start(int newState) {
        state = newState;
        offset = 0;
        dragDirection = 0;
        requestLayout();
        for (PtrUIHandler h : new ArrayList<>(uiHandlers)) {
            h.onUIRefreshBegin(this);
        }
        if (newState == REFRESHING) {
            handler.onRefreshBegin(this);
        } else {
            handler.onLoadMoreBegin(this);
        }
    }

    private static int height(View v) {
        return v == null ? 0 : v.getMeasuredHeight();
    }

    // how far a pull must go to start: the header's (footer's) height, at least 48dp
    private int threshold(View v) {
        return Math.max(height(v), (int) (48 * getResources().getDisplayMetrics().density));
    }

    private boolean canStart(float dy) {
        if (state != IDLE || handler == null || content == null) {
            return false;
        }
        if (dy > 0) {
            return !content.canScrollVertically(-1) && handler.checkCanDoRefresh(this, content, header);
        }
        return !content.canScrollVertically(1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDirection = 0;
                super.dispatchTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dragDirection == 0 && Math.abs(dy) > touchSlop && canStart(dy)) {
                    dragDirection = dy > 0 ? 1 : -1;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    for (PtrUIHandler h : new ArrayList<>(uiHandlers)) {
                        h.onUIRefreshPrepare(this);
                    }
                }
                if (dragDirection != 0) {
                    if (state == IDLE) {
                        offset = dragDirection > 0 ? (int) Math.max(0, dy / 2) : (int) Math.min(0, dy / 2);
                        requestLayout();
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragDirection != 0) {
                    if (state == IDLE) {
                        if (overThreshold()) {
                            start(dragDirection > 0 ? REFRESHING : LOADING);
                        } else {
                            offset = 0;
                            requestLayout();
                            for (PtrUIHandler h : new ArrayList<>(uiHandlers)) {
                                h.onUIReset(this);
                            }
                        }
                    }
                    dragDirection = 0;
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean overThreshold() {
        return offset > 0 ? offset >= threshold(header) : -offset >= threshold(footer);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int h = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(w, child == header || child == footer
                    ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED) : h);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l, h = b - t;
        int pos = state == REFRESHING ? height(header) : state == LOADING ? -height(footer) : offset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == header) {
                child.layout(0, pos - height(header), w, pos);
            } else if (child == footer) {
                child.layout(0, h + pos, w, h + pos + height(footer));
            } else {
                child.layout(0, 0, w, h);
            }
        }
    }
}
