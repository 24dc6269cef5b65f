/*
 * A TextureView that plays one video with a MediaPlayer once its surface exists. currentState
 * follows VideoView's numbers (-1 error, 0 idle, 1 preparing, 2 prepared, 3 playing, 5 playback
 * completed, which VideoCompletionListener sets). The size listener hears the video's size when
 * the player knows it; fitVideo scales the picture to fill the view without stretching it.
 * The project ships no video and its layouts hold no such view, so videoUri is set by whoever
 * adds one; without it startVideo ends in the error state.
 */
package com.fenlerel.connect.client.utils;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import unnamed.ErrorLog;
import unnamed.VideoCompletionListener;

public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {
    public int currentState;
    public Uri videoUri;
    private MediaPlayer.OnVideoSizeChangedListener sizeListener;
    private MediaPlayer player;
    private boolean startWhenReady;
    private Surface surface;

    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setVideoSizeListener(MediaPlayer.OnVideoSizeChangedListener listener) {
        this.sizeListener = listener;
    }

    /**
     * Plays videoUri, looping, as soon as the surface is available.
     */
    public void startVideo() {
        startWhenReady = true;
        if (isAvailable()) {
            open(getSurfaceTexture());
        }
    }

    private void open(SurfaceTexture texture) {
        release();
        if (videoUri == null) {
            currentState = -1;
            ErrorLog.log("no video to play");
            return;
        }
        player = new MediaPlayer();
        try {
            player.setDataSource(getContext(), videoUri);
            surface = new Surface(texture);
            player.setSurface(surface);
            player.setLooping(true);
            player.setOnVideoSizeChangedListener(sizeListener);
            player.setOnCompletionListener(new VideoCompletionListener(this));
            player.setOnPreparedListener(mp -> {
                currentState = 3;
                mp.start();
            });
            player.setOnErrorListener((mp, what, extra) -> {
                currentState = -1;
                return true;
            });
            currentState = 1;
            player.prepareAsync();
        } catch (Exception e) {
            currentState = -1;
            ErrorLog.log("cannot play video", e);
        }
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        currentState = 0;
    }

    /**
     * Scales the picture of a videoWidth x videoHeight video so that it covers the view and keeps
     * its proportions, centred; what overflows is cut off.
     */
    public void fitVideo(int videoWidth, int videoHeight) {
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        if (videoWidth <= 0 || videoHeight <= 0 || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        float scale = Math.max(viewWidth / videoWidth, viewHeight / videoHeight);
        Matrix matrix = new Matrix();
        matrix.setScale(videoWidth * scale / viewWidth, videoHeight * scale / viewHeight, viewWidth / 2, viewHeight / 2);
        setTransform(matrix);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        if (startWhenReady) {
            open(texture);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        release();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
