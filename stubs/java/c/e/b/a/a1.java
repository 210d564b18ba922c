package c.e.b.a;

// Stand-in for ExoPlayer's Timeline, a listener argument type only (ExoPlayer is not served here).
public class a1 {
}
