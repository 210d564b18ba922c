package c.e.b.a;

// Stand-in for ExoPlayer's ExoPlaybackException (ExoPlayer is not served here; the renderer is not rebuilt).
public class a0 extends Exception {
}
