package com.gallarex.crystalball.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

/**
 * TextureView that plays a muted video from a Uri. It replays on completion unless the caller
 * supplies its own completion listener.
 */
public class VideoView extends TextureView implements MediaPlayer.OnVideoSizeChangedListener, TextureView.SurfaceTextureListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
    private Uri videoUri = null;
    private Surface surface = null;
    private MediaPlayer mediaPlayer;
    private Context context;
    private boolean surfaceReady;
    /**
     * True only between prepareAsync() and onPrepared(), an error or the surface's end. It blocks a
     * second prepare while one is in flight.
     */
    private boolean preparing;

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        this.surface = new Surface(surface);
        this.surfaceReady = true;
        preparePlayer();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        surfaceReady = false;
        // A prepare still in flight dies with its player, so the next surface starts a new one.
        preparing = false;
        releasePlayer();
        this.surface.release();
        this.surface = null;
        // Returning true lets the SurfaceTexture be released. The player and the Surface drawing
        // into it were released just before.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setSurfaceTextureListener(this);
    }

    /**
     * Preparation starts only when the surface exists, nothing is pending and a Uri is set.
     * setVideoUri and surface creation may arrive in either order.
     */
    private void preparePlayer() {
        if (!surfaceReady) {
            return;
        }
        if (preparing) {
            return;
        }
        if (videoUri == null) {
            return;
        }
        try {
            // Every call builds a fresh player, so a replay re-creates the player instead of
            // seeking.
            releasePlayer();
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(context, videoUri);
            mediaPlayer.setSurface(surface);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnPreparedListener(this);
            if (completionListener == null) {
                mediaPlayer.setOnCompletionListener(this);
            } else {
                mediaPlayer.setOnCompletionListener(completionListener);
            }
            mediaPlayer.setOnVideoSizeChangedListener(this);
            //禁声音
            mediaPlayer.setVolume(0f, 0f);
            mediaPlayer.prepareAsync();
            preparing = true;
        } catch (Exception e) {
            // On failure preparing stays false, so a later call can try again.
            e.printStackTrace();
        }
    }

    private MediaPlayer.OnCompletionListener completionListener;

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        mediaPlayer = null;
    }

    public final void setVideoUri(Uri uri, MediaPlayer.OnCompletionListener completionListener) {
        videoUri = uri;
        this.completionListener = completionListener;
        preparePlayer();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Replays by building a new player. Reached only when no external completion listener was
        // given.
        preparePlayer();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // An error can end a prepare that never finished. Returning false makes MediaPlayer call
        // the completion listener, which starts a new player.
        preparing = false;
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        preparing = false;
        mp.start();
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        float videoWidth = width;
        float videoHeight = height;
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        // Before layout the view size is 0, and the transform is skipped.
        if (videoWidth <= 0 || videoHeight <= 0 || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        // TextureView stretches each frame to the view. preX/preY undo that stretch before
        // scaling.
        float preX = videoWidth / viewWidth;
        float preY = videoHeight / viewHeight;
        //aspect fill
        float maxScale;
        // Aspect fill compares aspect ratios without dividing. It scales by the side that must
        // fill the view, and the other side overflows and is cropped.
        if ((viewWidth * videoHeight) < (videoWidth * viewHeight)) {
            maxScale = viewHeight / videoHeight;
        } else {
            maxScale = viewWidth / videoWidth;
        }
        Matrix matrix = new Matrix();
        matrix.setScale(preX, preY, 0, 0);
        matrix.postScale(maxScale, maxScale, 0, 0);
        // Centers the overflow. For a 1920x1080 video in a 1080x1920 view, maxScale is 1.778 and
        // the content is 3413 px wide, so tx ≈ -1167 and ty = 0.
        matrix.postTranslate((viewWidth - (preX * viewWidth * maxScale)) * 0.5f, (viewHeight - (preY * viewHeight * maxScale)) * 0.5f);
        setTransform(matrix);
    }
}
