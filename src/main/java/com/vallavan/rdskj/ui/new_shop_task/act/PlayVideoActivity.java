/*
 * Plays one video whose address comes from the "video_path" intent extra, on top of the GSY
 * detail-player base class. onCreate does several things in order: it wires the layout, saves the
 * global GSYVideoType render type and replaces it, and hides the player's own title and back
 * button. It then calls initVideoBuilderMode, which takes the player from getGSYVideoPlayer and
 * its settings from getGSYVideoOptionBuilder. The same address feeds both the stream and the Glide
 * cover image. Rotation stays manual, and the view_bar view is hidden in landscape and shown in
 * portrait.
 */
package com.vallavan.rdskj.ui.new_shop_task.act;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.vallavan.rdskj.R;
import com.shuyu.gsyvideoplayer.GSYBaseActivityDetail;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class PlayVideoActivity extends GSYBaseActivityDetail<StandardGSYVideoPlayer> {

    /**
     * Assigned in onCreate before initVideoBuilderMode, because the base class reaches the player
     * through getGSYVideoPlayer.
     */
    StandardGSYVideoPlayer detailPlayer;
    LinearLayout rl_back;
    private int backupRendType;
    /**
     * The view_bar view; onConfigurationChanged hides it in landscape and shows it in portrait.
     */
    View Bar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.avtivity_play_video);
        Bar=findViewById(R.id.view_bar);
        rl_back=(LinearLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        detailPlayer = (StandardGSYVideoPlayer) findViewById(R.id.web_player);

        //保存原渲染类型，退出时恢复
        backupRendType = GSYVideoType.getRenderType();

        // GSYVideoType keeps this setting statically, so it applies to every player in the process
        // until onDestroy writes the saved value back.
        GSYVideoType.setRenderType(1);
        resolveNormalVideoUI();

        // Needs detailPlayer to be set already, since the base class fetches the player and its
        // options through the two overrides below.
        initVideoBuilderMode();

        detailPlayer.setLockClickListener(new LockClickListener() {
            @Override
            public void onClick(View view, boolean lock) {
                // Locking the player turns off orientation tracking and auto-rotation, and
                // unlocking turns both back on.
                if (orientationUtils != null) {
                    orientationUtils.setEnable(!lock);
                    detailPlayer.getCurrentPlayer().setRotateViewAuto(!lock);
                }
            }
        });

        orientationUtils.setRotateWithSystem(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ImmersionBar.with(this).
                statusBarColor(R.color.white).
                statusBarDarkFont(true).
                init();
    }

    /**
     * 横竖屏切换的时候状态栏和虚拟按键处理
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ImmersionBar.with(this).init();
        // Any orientation other than landscape or portrait leaves the bar as it was.
        int ori = getResources().getConfiguration().orientation;
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            Bar.setVisibility(View.GONE);
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            Bar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //恢复原渲染类型
        GSYVideoType.setRenderType(backupRendType);
    }


    @Override
    public StandardGSYVideoPlayer getGSYVideoPlayer() {
        return detailPlayer;
    }

    @Override
    public GSYVideoOptionBuilder getGSYVideoOptionBuilder() {

        String info_url = getIntent().getStringExtra("video_path");
        ImageView imageView = new ImageView(this);
        loadCover(imageView, info_url);
        // No caching while playing, touch gestures on, no automatic or system rotation, and a lock
        // button in full screen.
        return new GSYVideoOptionBuilder()
                .setThumbImageView(imageView)
                .setUrl(info_url)
                .setCacheWithPlay(false)
                .setRotateWithSystem(false)
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(true);
    }


    private void loadCover(ImageView imageView, String url) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Uses the application context, so the load is tied to the application rather than to this
        // activity.
        Glide.with(getApplicationContext()).load(url).centerCrop().into(imageView);
    }

    private void resolveNormalVideoUI() {
        detailPlayer.getTitleTextView().setVisibility(View.GONE);
        detailPlayer.getBackButton().setVisibility(View.GONE);
    }

    @Override
    public void clickForFullScreen() {
    }


    /**
     * Returning false keeps auto-rotation in detail mode off, which matches the builder settings.
     */
    @Override
    public boolean getDetailOrientationRotateAuto() {
        return false;
    }
}
