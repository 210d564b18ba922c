package c.e.b.a.k1;

// Stand-in for ExoPlayer's TrackGroupArray, a listener argument type only (ExoPlayer is not served here).
public class z {
}
