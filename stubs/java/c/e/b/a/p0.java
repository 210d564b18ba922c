package c.e.b.a;

// Stand-in for the helper that holds ExoPlayer's Player.EventListener default bodies (ExoPlayer is not
// served here; the renderer is not rebuilt). As in the SDK, every default does nothing.
public final class p0 {

    public static void l(q0.a_2 listener, a1 timeline, Object manifest, int reason) {
    }

    public static void k(q0.a_2 listener, a1 timeline, int reason) {
    }

    public static void m(q0.a_2 listener, c.e.b.a.k1.z trackGroups, c.e.b.a.m1.h_2 trackSelections) {
    }

    public static void a(q0.a_2 listener, boolean isLoading) {
    }

    public static void b(q0.a_2 listener, boolean isLoading) {
    }

    public static void f(q0.a_2 listener, boolean playWhenReady, int playbackState) {
    }

    public static void j(q0.a_2 listener, boolean isPlaying) {
    }

    public static void h(q0.a_2 listener, int repeatMode) {
    }

    public static void d(q0.a_2 listener, int reason) {
    }

    public static void g(q0.a_2 listener, int reason) {
    }

    public static void e(q0.a_2 listener, a0 error) {
    }

    public static void c(q0.a_2 listener, n0 playbackParameters) {
    }

    public static void i(q0.a_2 listener) {
    }
}
