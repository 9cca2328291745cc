// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout),
// written from this app's callers only. A FrameLayout that hosts its content child from XML and
// keeps the refresh state; a refresh is started by autoRefresh() (no pull gesture, no header/footer views,
// no load-more: the load-more setters and finishers do nothing).
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnRefreshListener refreshListener;
    private RefreshState state = RefreshState.None;

    private final Runnable finishRefreshTask = new Runnable() {
        @Override
        public void run() {
            if (state == RefreshState.Refreshing) {
                state = RefreshState.None;
            }
        }
    };

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        return this;
    }

    /**
     * Starts a refresh when idle: the state becomes Refreshing at once and the refresh listener
     * is called from the main looper. Returns false (and does nothing) when not idle.
     */
    @Override
    public boolean autoRefresh() {
        if (state != RefreshState.None) {
            return false;
        }
        state = RefreshState.Refreshing;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (state != RefreshState.Refreshing) {
                    return; // finished before it was delivered
                }
                if (refreshListener != null) {
                    refreshListener.onRefresh(SmartRefreshLayout.this);
                } else {
                    state = RefreshState.None;
                }
            }
        });
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(0);
    }

    /** Ends the refresh after the given delay in milliseconds (a pending delayed end is dropped). */
    @Override
    public RefreshLayout finishRefresh(int delayed) {
        mainHandler.removeCallbacks(finishRefreshTask);
        if (delayed > 0) {
            mainHandler.postDelayed(finishRefreshTask, delayed);
        } else {
            finishRefreshTask.run();
        }
        return this;
    }

    @Override
    public RefreshLayout finishRefreshWithNoMoreData() {
        return finishRefresh(0);
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        return this;
    }

    @Override
    public RefreshLayout resetNoMoreData() {
        return this;
    }

    @Override
    public RefreshState getState() {
        return state;
    }
}
