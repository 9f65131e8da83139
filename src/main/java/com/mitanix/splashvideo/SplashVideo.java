package com.mitanix.splashvideo;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * A splash clip laid over the activity. Its completion listener runs once: when the clip ends, after
 * the completion delay if the clip has not ended by then, or on removeSelf, which ends the clip.
 */
public class SplashVideo extends FrameLayout {
    private final VideoView videoView;
    private MediaPlayer.OnCompletionListener onCompletionListener;
    private boolean completed;
    private final Runnable completionTimeout = () -> complete(null);

    public SplashVideo(Context context, int rawResId) {
        super(context);
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView.setOnCompletionListener(this::complete);
        videoView.setVideoURI(Uri.parse("android.resource://" + context.getPackageName() + "/" + rawResId));
        videoView.start();
    }

    private void complete(MediaPlayer mediaPlayer) {
        if (completed) return;
        completed = true;
        removeCallbacks(completionTimeout);
        if (onCompletionListener != null) onCompletionListener.onCompletion(mediaPlayer);
    }

    public void setVideoCompletionDelayMillis(long delayMillis) {
        postDelayed(completionTimeout, delayMillis);
    }

    public void setFullScreen(boolean fullScreen) {
        setSystemUiVisibility(fullScreen ? View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION : 0);
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        this.onCompletionListener = listener;
    }

    public void pause() {
        videoView.pause();
    }

    public void resume() {
        videoView.start();
    }

    /**
     * Stops the clip and leaves the parent; pause and resume do nothing after this.
     */
    public void removeSelf() {
        videoView.stopPlayback();
        complete(null);
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
    }
}
