package c.e.b.a.m1;

// Stand-in for ExoPlayer's TrackSelectionArray, a listener argument type only (ExoPlayer is not served here).
public class h_2 {
}
