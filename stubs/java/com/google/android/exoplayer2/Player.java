package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

// Stand-in for ExoPlayer's Player interface (a video renderer is not rebuilt here): the calls the app makes
// on a player and the listener it implements.
public interface Player {

    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;

    int REPEAT_MODE_ALL = 2;

    void setPlayWhenReady(boolean playWhenReady);

    boolean getPlayWhenReady();

    void addListener(EventListener listener);

    void removeListener(EventListener listener);

    void release();

    // As in the SDK, every default does nothing.
    interface EventListener {
        @Deprecated
        default void onTimelineChanged(Timeline timeline, Object manifest, int reason) { }

        default void onTimelineChanged(Timeline timeline, int reason) { }

        default void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) { }

        default void onIsPlayingChanged(boolean isPlaying) { }

        default void onLoadingChanged(boolean isLoading) { }

        default void onPlayerStateChanged(boolean playWhenReady, int playbackState) { }

        default void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) { }

        default void onRepeatModeChanged(int repeatMode) { }

        default void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) { }

        default void onPositionDiscontinuity(int reason) { }

        default void onPlayerError(ExoPlaybackException error) { }

        default void onPlaybackParametersChanged(PlaybackParameters playbackParameters) { }

        default void onSeekProcessed() { }
    }
}
