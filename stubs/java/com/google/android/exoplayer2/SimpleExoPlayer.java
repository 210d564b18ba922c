/*
 * Unlike ExoPlayer, which notifies listeners when play-when-ready changes, this setter tells no
 * listener.
 */
package com.google.android.exoplayer2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.ProgressiveMediaSource;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

// Stand-in for ExoPlayer's SimpleExoPlayer (a video renderer is not rebuilt here): nothing decodes. It keeps play-when-ready, position, repeat mode and listeners, and after
// prepare tells its listeners buffering (2) then ready (3) on the main looper; release stops that.
public class SimpleExoPlayer implements Player {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    private int repeatMode;
    private long positionMs;
    private boolean released;

    SimpleExoPlayer() {
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void seekTo(int windowIndex, long positionMs) {
        this.positionMs = positionMs;
    }

    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    public void prepare(ProgressiveMediaSource mediaSource) {
        prepare(mediaSource, true, true);
    }

    public void prepare(ProgressiveMediaSource mediaSource, boolean resetPosition, boolean resetState) {
        if (resetPosition) positionMs = 0;
        // Unlike ExoPlayer, which reports ready only after the media loads, this posts buffering
        // then ready with nothing loaded, and resetState is ignored.
        mainHandler.post(() -> report(STATE_BUFFERING));
        mainHandler.post(() -> report(STATE_READY));
    }

    private void report(int state) {
        if (released) return;
        playbackState = state;
        for (EventListener listener : listeners) listener.onPlayerStateChanged(playWhenReady, state);
    }

    @Override
    public void release() {
        released = true;
        playbackState = STATE_IDLE;
        listeners.clear();
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public SimpleExoPlayer build() {
            return new SimpleExoPlayer();
        }
    }
}
