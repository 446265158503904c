/*
 * Puts its XML content between a header label and a footer label that start at height 0.
 * onInterceptTouchEvent takes over a gesture once startPull finds a valid pull. onTouchEvent then
 * resizes the label through pull and ends the gesture with release. A release past the threshold
 * sets refreshing, pins the label at threshold height and calls the listener. No new pull starts
 * until the matching complete method clears refreshing.
 */
package com.easy.customlibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ScrollingView;

import com.easy.customlibrary.util.DisplayUtil;

/**
 * Vertical container with pull-to-refresh: pulling down while its content is at the top, or up
 * while it is at the bottom, past 60dp calls the header or footer listener; the label stays
 * shown until onHeaderRefreshComplete / onFooterRefreshComplete.
 */
public class PullToRefreshView extends LinearLayout {
    /**
     * Gesture states: no pull yet, header pull, footer pull.
     */
    private static final int PULL_NONE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;

    private TextView header;
    private TextView footer;
    /**
     * Label height in pixels (60dp) at which the text switches to the release prompt and a release
     * starts a refresh.
     */
    private int threshold;
    /**
     * Minimum finger travel before a move counts as a pull, so taps and small jitters still reach
     * the content.
     */
    private int touchSlop;
    /**
     * Y of the last ACTION_DOWN in this view's coordinates; every pull distance is measured from
     * it.
     */
    private float downY;
    /**
     * Which label the current gesture drives; it is reset on each down and after each release.
     */
    private int pullState = PULL_NONE;
    /**
     * True from a triggered refresh until the matching complete call. Both directions share it, so
     * one refresh blocks pulls either way.
     */
    private boolean refreshing;
    private OnHeaderRefreshListener onHeaderRefreshListener;
    private OnFooterRefreshListener onFooterRefreshListener;

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        threshold = DisplayUtil.dp2px(context, 60);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = createLabel(context);
        footer = createLabel(context);
    }

    /**
     * Grey centred text; its height comes from the layout params set in onFinishInflate.
     */
    private TextView createLabel(Context context) {
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setTextColor(0xFF999999);
        return label;
    }

    @Override
    protected void onFinishInflate() {
        // The XML children are added during inflation, before this runs, so the labels can be
        // placed around them here.
        super.onFinishInflate();
        // Header above and footer below the content, both folded to 0 height.
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener onHeaderRefreshListener) {
        this.onHeaderRefreshListener = onHeaderRefreshListener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener onFooterRefreshListener) {
        this.onFooterRefreshListener = onFooterRefreshListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pullState = PULL_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once this returns true, the parent cancels the content's touch and sends the
                // rest of the gesture to onTouchEvent, with downY kept from this down.
                return startPull(ev.getY() - downY);
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pullState = PULL_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // A state already set by the intercept skips the slop check. Otherwise a gesture
                // that no child took can still start a pull here.
                if (pullState != PULL_NONE || startPull(dy)) {
                    pull(dy);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cancel is handled like up, so an interrupted pull still settles or triggers.
                release();
                break;
            default:
                break;
        }
        // Always claims the event, so that when no child takes the down, the later moves still
        // arrive here.
        return true;
    }

    /**
     * Starts a pull when the move passes the touch slop toward an edge the content cannot scroll
     * past and that direction has a listener.
     */
    private boolean startPull(float dy) {
        // No new pull starts while a refresh is running; the pinned label stays until the complete
        // call.
        if (refreshing) {
            return false;
        }
        // canContentScroll(-1) being false means the content is already at its top. Example: slop
        // 8, dy +20, with a header listener, gives PULL_DOWN.
        if (dy > touchSlop && onHeaderRefreshListener != null && !canContentScroll(-1)) {
            pullState = PULL_DOWN;
        } else if (dy < -touchSlop && onFooterRefreshListener != null && !canContentScroll(1)) {
            pullState = PULL_UP;
        }
        // A state set earlier in the same gesture is kept even when this move no longer passes the
        // checks.
        return pullState != PULL_NONE;
    }

    /**
     * The label grows by half the finger distance.
     */
    private void pull(float dy) {
        if (pullState == PULL_DOWN) {
            // Half rate: 150 px of finger travel gives a 75 px header, and dragging back above the
            // down point clamps it at 0.
            int height = Math.max(0, (int) (dy / 2));
            setLabelHeight(header, height);
            // The text flips once the label reaches threshold, which takes twice the threshold in
            // finger travel.
            header.setText(height >= threshold ? "Release to refresh" : "Pull down to refresh");
        } else if (pullState == PULL_UP) {
            int height = Math.max(0, (int) (-dy / 2));
            setLabelHeight(footer, height);
            // The footer grows below the content, so the container scrolls by the same amount to
            // bring it into view.
            scrollTo(0, height);
            footer.setText(height >= threshold ? "Release to load more" : "Pull up to load more");
        }
    }

    private void release() {
        if (pullState == PULL_DOWN) {
            // Decides by the label's current height, which is the last value set by pull.
            if (header.getLayoutParams().height >= threshold) {
                refreshing = true;
                // Pinned at exactly threshold, however far the finger went.
                setLabelHeight(header, threshold);
                header.setText("Loading...");
                // startPull only enters PULL_DOWN while a header listener is set.
                onHeaderRefreshListener.onHeaderRefresh(this);
            } else {
                setLabelHeight(header, 0);
            }
        } else if (pullState == PULL_UP) {
            if (footer.getLayoutParams().height >= threshold) {
                refreshing = true;
                setLabelHeight(footer, threshold);
                scrollTo(0, threshold);
                footer.setText("Loading...");
                onFooterRefreshListener.onFooterRefresh(this);
            } else {
                setLabelHeight(footer, 0);
                scrollTo(0, 0);
            }
        }
        // Cleared even after a refresh has triggered; refreshing alone keeps the pinned label
        // until the complete call.
        pullState = PULL_NONE;
    }

    /**
     * Must be called when a header refresh ends; until then refreshing stays true and no pull of
     * either kind can start.
     */
    public void onHeaderRefreshComplete() {
        refreshing = false;
        setLabelHeight(header, 0);
    }

    public void onFooterRefreshComplete() {
        refreshing = false;
        setLabelHeight(footer, 0);
        // Undoes the scroll that was set when the refresh triggered.
        scrollTo(0, 0);
    }

    /**
     * Setting the changed params back requests a new layout, so the new height shows.
     */
    private void setLabelHeight(View label, int height) {
        ViewGroup.LayoutParams params = label.getLayoutParams();
        params.height = height;
        label.setLayoutParams(params);
    }

    /**
     * True when any content view (or a view inside it) can still scroll in that direction
     * (negative: up).
     */
    private boolean canContentScroll(int direction) {
        // Skips the two labels; every other child is content.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer && canScroll(child, direction)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Recursive check: true if the view itself can scroll, or any descendant reached through
     * containers that are not ScrollingView.
     */
    private boolean canScroll(View view, int direction) {
        if (view.canScrollVertically(direction)) {
            return true;
        }
        // A list's own rows don't scroll the list: look inside plain containers only.
        if (view instanceof ViewGroup && !(view instanceof ScrollingView)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Called once per triggered header refresh, with this view, so the handler can call
     * onHeaderRefreshComplete.
     */
    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    /**
     * Called once per triggered footer refresh; the handler must end it with
     * onFooterRefreshComplete.
     */
    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }
}
