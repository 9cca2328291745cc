// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base.entity.MultiItemEntity),
// written from this app's callers only.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    /** View type used by BaseMultiItemQuickAdapter to pick the row layout. */
    int getItemType();
}
