// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.utils.GSYVideoType), written from this app's callers.
package com.shuyu.gsyvideoplayer.utils;

/** The render type all players use (0 texture, 1 surface, 2 GL). */
public class GSYVideoType {
    private static int renderType = 0;

    public static int getRenderType() {
        return renderType;
    }

    public static void setRenderType(int type) {
        renderType = type;
    }
}
