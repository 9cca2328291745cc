// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.constant.RefreshState),
// written from this app's callers only.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    /** Idle: not refreshing. */
    None,
    /** A refresh was started and has not been finished yet. */
    Refreshing
}
