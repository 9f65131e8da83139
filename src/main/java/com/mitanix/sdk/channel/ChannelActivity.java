/*
 * Unity host activity that lays a full-screen splash video over the window's decor view before its
 * superclass creates itself. It asks the superclass to delay setting up the Unity player. When the
 * video completes, it calls updateContentView. The video can also be taken down early through
 * removeSplashVideoView, which DzoAnalytics.start calls. Pause and resume are passed on to the
 * video while it exists.
 */
package com.mitanix.sdk.channel;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.unity3d.player.UnityPlayer20Activity;
import com.mitanix.splashvideo.SplashVideo;
import com.mitanix.tools.log.XlcwLog;

import vn.talvifen.cd.R;

public class ChannelActivity extends UnityPlayer20Activity {
    private static final String TAG = "ChannelActivity";
    /**
     * Both fields stay null until onCreate runs, which is why every later use checks splashVideo
     * for null first.
     */
    FrameLayout rootLayout=null;
    SplashVideo splashVideo =null;

    @Override
    protected void onCreate(Bundle bundle) {
        final View decorView = getWindow().getDecorView();
        // The cast assumes the decor view is a FrameLayout; any other view type throws
        // ClassCastException here.
        rootLayout = (FrameLayout) decorView;
        splashVideo = new SplashVideo(this, R.raw.static_splash_video);
        // 30000L milliseconds is 30 seconds, handed to SplashVideo as its completion delay.
        splashVideo.setVideoCompletionDelayMillis(30000L);
        splashVideo.setFullScreen(true);
        rootLayout.addView(splashVideo);
        splashVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                XlcwLog.protectedD(TAG, "splashVideo onCompletion onResult >> ");
                updateContentView();
            }
        });
        // The video, its listener and this flag are all in place before super.onCreate runs.
        this.setDelayedSetUnityPlayer(true);
        super.onCreate(bundle);
    }

    /**
     * 初始化后移除预加载View
     */
    public void removeSplashVideoView() {
        XlcwLog.protectedD(TAG, "removeSplashVideoView >>");
        // Removal is guarded so that a call arriving before onCreate does nothing.
        if (splashVideo != null) {
            splashVideo.removeSelf();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (splashVideo != null) {
            splashVideo.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (splashVideo != null) {
            splashVideo.resume();
        }
    }
}
