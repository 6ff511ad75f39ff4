package com.sunshine.paypkg.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Pull-to-refresh container around one scrolling view (the layout's child). Pulling down from the
 * top past a threshold calls {@link OnFreshListener#onRefresh}; with a list and an
 * {@link OnLoadListener} given to initLoadUI, reaching the list's end asks for the next page. The
 * caller marks its request with notifyNetLoad and reports its end with closeNetNotify.
 */
public class SpringView extends LinearLayout {

    public interface OnFreshListener {
        void onRefresh();
    }

    private static final String PULL = "下拉刷新", RELEASE = "松开刷新", REFRESHING = "正在刷新...",
            LOADING = "正在加载...", LOAD_OVER = "没有更多了";

    private final TextView header;
    private final int touchSlop;
    private final int threshold;
    private OnFreshListener freshListener;
    private OnLoadListener loadListener;
    private TextView footer;
    private boolean netLoading;
    private boolean loadingMore;
    private boolean hasMore = true;
    private float downY;
    private boolean dragging;

    public SpringView(Context context) {
        this(context, null);
    }

    public SpringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (60 * getResources().getDisplayMetrics().density);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setText(PULL);
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    public void initLoadUI(OnFreshListener freshListener, OnLoadListener loadListener) {
        this.freshListener = freshListener;
        this.loadListener = loadListener;
    }

    public void initLoadUI(ListView listView, OnFreshListener freshListener, OnLoadListener loadListener) {
        initLoadUI(freshListener, loadListener);
        if (listView == null || loadListener == null) {
            return;
        }
        footer = new TextView(getContext());
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(0, threshold / 4, 0, threshold / 4);
        footer.setVisibility(GONE);
        listView.addFooterView(footer, null, false);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (total > 0 && first + visible >= total && view.getChildCount() > 0) {
                    loadMore();
                }
            }
        });
    }

    private void loadMore() {
        if (netLoading || loadingMore || !hasMore || loadListener == null) {
            return;
        }
        footer.setText(LOADING);
        footer.setVisibility(VISIBLE);
        loadListener.onLoadmore(LOADING);
    }

    /**
     * A page load has started.
     */
    public void setLoadMoreTrue() {
        loadingMore = true;
    }

    /**
     * A request has started: no refresh or page load starts until closeNetNotify.
     */
    public void notifyNetLoad() {
        netLoading = true;
    }

    /**
     * The request has ended. Pages load on only after a success that brought a full page; a
     * failure or a short page stops them until the next request.
     *
     * @param success 1 when it succeeded, 0 when it failed
     * @param total rows now held
     * @param pageSize rows a full page has
     * @param received rows it brought
     */
    public void closeNetNotify(int success, int total, int pageSize, int received) {
        hasMore = success == 1 && received >= pageSize;
        netLoading = false;
        loadingMore = false;
        setHeaderHeight(0);
        header.setText(PULL);
        if (footer != null) {
            footer.setText(LOAD_OVER);
            footer.setVisibility(success == 1 && !hasMore && total >= pageSize ? VISIBLE : GONE);
        }
    }

    private View content() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (freshListener == null || netLoading) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                View content = content();
                boolean atTop = content == null || !content.canScrollVertically(-1);
                if (atTop && ev.getY() - downY > touchSlop) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return ev.getActionMasked() == MotionEvent.ACTION_DOWN && freshListener != null;
        }
        int pulled = (int) Math.max(0, (ev.getY() - downY) / 2);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                setHeaderHeight(pulled);
                header.setText(pulled >= threshold ? RELEASE : PULL);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (pulled >= threshold && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    setHeaderHeight(threshold);
                    header.setText(REFRESHING);
                    freshListener.onRefresh();
                } else {
                    setHeaderHeight(0);
                }
                return true;
            default:
                return true;
        }
    }

    private void setHeaderHeight(int height) {
        LayoutParams lp = (LayoutParams) header.getLayoutParams();
        if (lp.height != height) {
            lp.height = height;
            header.setLayoutParams(lp);
        }
    }
}
