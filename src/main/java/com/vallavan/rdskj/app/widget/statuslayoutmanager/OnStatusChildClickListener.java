package com.vallavan.rdskj.app.widget.statuslayoutmanager;

import android.view.View;

/** Taps on the empty, error and custom status layouts. */
public interface OnStatusChildClickListener {

    void onEmptyChildClick(View view);

    void onErrorChildClick(View view);

    void onCustomerChildClick(View view);
}
