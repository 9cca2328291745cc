// Stand-in for EasyNavigationBar (com.next.easynavigation), written from this app's callers: a page area that
// shows one fragment at a time and a bottom row of tabs (icon, title, message count), with an optional centre
// button between them (mode 1). No animation, no scrolling pages.
package com.next.easynavigation.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

public class EasyNavigationBar extends LinearLayout {

    public interface OnCenterTabSelectListener {
        boolean onCenterTabSelectEvent(View view);
    }

    private String[] titleItems = new String[0];
    private int[] selectIconItems = new int[0];
    private int[] normalIconItems = new int[0];
    private List<Fragment> fragmentList = new ArrayList<>();
    private FragmentManager fragmentManager;
    private int mode;
    private int selectTextColor = Color.BLACK;
    private int normalTextColor = Color.GRAY;
    private int centerImageRes;
    private int navigationHeight = 60;
    private int lineHeight;
    private int lineColor = Color.LTGRAY;
    private OnCenterTabSelectListener onCenterTabClickListener;

    private final FrameLayout pages;
    private final LinearLayout tabs;
    private final List<TextView> titleViews = new ArrayList<>();
    private final List<ImageView> iconViews = new ArrayList<>();
    private final List<TextView> countViews = new ArrayList<>();
    private int current = -1;

    public EasyNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        pages = new FrameLayout(context);
        pages.setId(View.generateViewId());
        addView(pages, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        tabs = new LinearLayout(context);
        tabs.setOrientation(HORIZONTAL);
    }

    public EasyNavigationBar titleItems(String[] titleItems) { this.titleItems = titleItems; return this; }

    public EasyNavigationBar fragmentList(List<Fragment> fragmentList) { this.fragmentList = fragmentList; return this; }

    public EasyNavigationBar fragmentManager(FragmentManager fragmentManager) { this.fragmentManager = fragmentManager; return this; }

    public EasyNavigationBar selectIconItems(int[] selectIconItems) { this.selectIconItems = selectIconItems; return this; }

    public EasyNavigationBar normalIconItems(int[] normalIconItems) { this.normalIconItems = normalIconItems; return this; }

    /**
     * The flag is ignored, and this stub has no page swiping at all; in the library,
     * canScroll(true) lets the user swipe between the fragments.
     */
    public EasyNavigationBar canScroll(boolean canScroll) { return this; }

    public EasyNavigationBar mode(int mode) { this.mode = mode; return this; }

    public EasyNavigationBar selectTextColor(int color) { this.selectTextColor = color; return this; }

    public EasyNavigationBar normalTextColor(int color) { this.normalTextColor = color; return this; }

    public EasyNavigationBar centerImageRes(int res) { this.centerImageRes = res; return this; }

    /**
     * The height is ignored here: the centre button always takes one tab's share of the row,
     * whereas the library sizes it by this value.
     */
    public EasyNavigationBar centerLayoutHeight(int height) { return this; }

    public EasyNavigationBar navigationHeight(int height) { this.navigationHeight = height; return this; }

    /**
     * The margin is ignored, since the centre button in this stub shows only its image and no
     * text.
     */
    public EasyNavigationBar centerTextTopMargin(int margin) { return this; }

    public EasyNavigationBar lineHeight(int height) { this.lineHeight = height; return this; }

    public EasyNavigationBar lineColor(int color) { this.lineColor = color; return this; }

    public EasyNavigationBar setOnCenterTabClickListener(OnCenterTabSelectListener listener) {
        this.onCenterTabClickListener = listener;
        return this;
    }

    public EasyNavigationBar build() {
        float density = getResources().getDisplayMetrics().density;
        View line = new View(getContext());
        line.setBackgroundColor(lineColor);
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (lineHeight * density)));
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (navigationHeight * density)));
        for (int i = 0; i < titleItems.length; i++) {
            if (mode == 1 && i == (titleItems.length + 1) / 2) addCenterButton();
            addTab(i);
        }
        select(0);
        return this;
    }

    /** Shows [count] on the tab at [position]; 0 hides it. */
    public void setMsgPointCount(int position, int count) {
        if (position < 0 || position >= countViews.size()) return;
        TextView view = countViews.get(position);
        view.setText(String.valueOf(count));
        view.setVisibility(count > 0 ? VISIBLE : GONE);
    }

    private void addTab(final int index) {
        LinearLayout tab = new LinearLayout(getContext());
        tab.setOrientation(VERTICAL);
        tab.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(getContext());
        tab.addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, 0, 1));
        TextView title = new TextView(getContext());
        title.setText(titleItems[index]);
        tab.addView(title);
        TextView count = new TextView(getContext());
        count.setTextColor(Color.WHITE);
        count.setBackgroundColor(Color.RED);
        count.setVisibility(GONE);
        tab.addView(count);
        tab.setOnClickListener(v -> select(index));
        iconViews.add(icon);
        titleViews.add(title);
        countViews.add(count);
        tabs.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    private void addCenterButton() {
        ImageView center = new ImageView(getContext());
        center.setImageResource(centerImageRes);
        center.setOnClickListener(v -> {
            if (onCenterTabClickListener != null) onCenterTabClickListener.onCenterTabSelectEvent(v);
        });
        tabs.addView(center, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    private void select(int index) {
        if (index == current || index >= titleItems.length) return;
        for (int i = 0; i < titleViews.size(); i++) {
            boolean selected = i == index;
            titleViews.get(i).setTextColor(selected ? selectTextColor : normalTextColor);
            int[] icons = selected ? selectIconItems : normalIconItems;
            if (i < icons.length) iconViews.get(i).setImageResource(icons[i]);
        }
        if (fragmentManager != null && index < fragmentList.size()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Fragment fragment = fragmentList.get(index);
            if (!fragment.isAdded()) transaction.add(pages.getId(), fragment);
            transaction.show(fragment);
            if (current >= 0 && current < fragmentList.size()) transaction.hide(fragmentList.get(current));
            transaction.commitNowAllowingStateLoss();
        }
        current = index;
    }
}
