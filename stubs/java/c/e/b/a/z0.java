package c.e.b.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import c.e.b.a.k1.s;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

// Stand-in for ExoPlayer's SimpleExoPlayer (ExoPlayer is not served here, and a video renderer is not
// rebuilt): nothing decodes. It keeps play-when-ready, position, repeat mode and listeners, and after
// prepare tells its listeners buffering (2) then ready (3) on the main looper; release stops that.
public class z0 implements q0 {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<q0.a_2> listeners = new CopyOnWriteArrayList<>();
    private boolean playWhenReady;
    private int playbackState = 1;
    private int repeatMode;
    private long positionMs;
    private boolean released;

    z0() {
    }

    @Override
    public void j0(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    @Override
    public boolean b0() {
        return playWhenReady;
    }

    // seekTo
    public void a0(int windowIndex, long positionMs) {
        this.positionMs = positionMs;
    }

    // setRepeatMode
    public void o0(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    @Override
    public void f0(q0.a_2 listener) {
        listeners.add(listener);
    }

    @Override
    public void h0(q0.a_2 listener) {
        listeners.remove(listener);
    }

    // prepare
    public void T(s mediaSource) {
        U(mediaSource, true, true);
    }

    public void U(s mediaSource, boolean resetPosition, boolean resetState) {
        if (resetPosition) positionMs = 0;
        mainHandler.post(() -> report(2));
        mainHandler.post(() -> report(3));
    }

    private void report(int state) {
        if (released) return;
        playbackState = state;
        for (q0.a_2 listener : listeners) listener.y(playWhenReady, state);
    }

    @Override
    public void a() {
        released = true;
        playbackState = 1;
        listeners.clear();
    }

    public int getPlaybackState() {
        return playbackState;
    }

    // Builder
    public static class b_2 {
        public b_2(Context context) {
        }

        // build
        public z0 a() {
            return new z0();
        }
    }
}
