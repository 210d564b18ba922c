package c.e.b.a;

// Stand-in for ExoPlayer's PlaybackParameters, a listener argument type only (ExoPlayer is not served here).
public class n0 {
}
