/*
 * Plays a video from a Uri onto a texture view through a MediaPlayer. Playback starts only when
 * both a surface and a source exist. Because the surface arrives through the texture callback,
 * which calls play itself, a source set before that point plays as soon as the texture is ready.
 * The listeners and the looping flag are copied to each new player, so they must be set before
 * play is called. Detaching from the window releases the player and the surface.
 */
package com.d2c.childnav.Utils;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

public class CustomVideoView extends TextureView implements MediaPlayer.OnBufferingUpdateListener,
        TextureView.SurfaceTextureListener {

    private MediaPlayer player;
    private Uri source;
    private boolean looping = false;
    private MediaPlayer.OnCompletionListener completionListener;
    private MediaPlayer.OnPreparedListener preparedListener;
    private Surface surface;

    public CustomVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Registers this view for its own surface callbacks, and the surface for playback is
        // created there.
        setSurfaceTextureListener(this);
    }

    public CustomVideoView(Context context) {
        this(context, null);
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        this (context, attrs, 0);
    }

    public void setSource(Uri uri) {
        source = uri;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void play() {

        // Without a surface or a source the call returns at once and creates no player.
        if (null == surface || null == source) {
            return;
        }

        try {

            // A new player is created on each call, and the previous one is released first.
            if (null != player) player.release();
            player = new MediaPlayer();
            // Listeners and looping are applied only when a player is created, so setters called
            // later leave the current player unchanged.
            player.setOnCompletionListener(completionListener);
            player.setOnPreparedListener(preparedListener);
            player.setOnBufferingUpdateListener(this);
            player.setLooping(looping);
            player.setDataSource(getContext(), source);
            player.setSurface(surface);
            // prepare() runs synchronously, so the calling thread waits until the source is ready.
            player.prepare();
            player.start();

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            // A player in an illegal state is reset, and it stays assigned to this view.
            player.reset();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {
    }

    @Override
    protected void onDetachedFromWindow() {

        // Releasing on detach frees the decoder. Setting the fields to null makes any later play
        // call build a new player and not reuse a released one.
        if (null != player) {
            player.release();
            player = null;
        }

        if (null != surface) {
            surface.release();
            surface = null;
        }

        super.onDetachedFromWindow();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {

        surface = new Surface(surfaceTexture);
        play();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i2) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {

        // Returning true tells the texture view that no further release is needed after this one.
        surfaceTexture.release();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
