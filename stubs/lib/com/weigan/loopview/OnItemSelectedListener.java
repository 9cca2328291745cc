// Stand-in for LoopView (com.weigan.loopview.OnItemSelectedListener), written from this app's callers only.
package com.weigan.loopview;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
