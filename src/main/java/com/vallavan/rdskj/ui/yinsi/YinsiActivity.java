/*
 * Shows the privacy policy screen. It sets a white status bar with dark icons and the title text,
 * then builds a WebView in code, adds it to the container and loads the bundled yinsi.html asset.
 * onDestroy detaches that same WebView and destroys it, so it relies on both fields having been
 * set in onCreate.
 */
package com.vallavan.rdskj.ui.yinsi;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.vallavan.rdskj.R;

public class YinsiActivity extends Activity {
    private WebView web_view;        //网页视图
    private FrameLayout web_view_container;   //网页视图容器

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yinsi);
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true).fitsSystemWindows(true).keyboardEnable(true).addTag("tag").init();
        TextView text_privacy_title = findViewById(R.id.text_privacy_title);
        text_privacy_title.setText("隐私政策");
        web_view_container = findViewById(R.id.web_view_container);
        web_view = new WebView(getApplicationContext());
        web_view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A plain WebViewClient keeps links opened from the page inside this WebView instead of
        // handing them to another app.
        web_view.setWebViewClient(new WebViewClient());
        web_view_container.addView(web_view);
        web_view.loadUrl("file:///android_asset/yinsi.html");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        web_view_container.removeAllViews();
        web_view.destroy();
    }
}
