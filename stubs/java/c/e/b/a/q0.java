package c.e.b.a;

// Stand-in for ExoPlayer's Player interface (ExoPlayer is not served by the registries here, and a video
// renderer is not rebuilt): the calls the app makes on a player and the listener it implements.
public interface q0 {

    // setPlayWhenReady / getPlayWhenReady
    void j0(boolean playWhenReady);

    boolean b0();

    // addListener / removeListener
    void f0(a_2 listener);

    void h0(a_2 listener);

    // release
    void a();

    // EventListener; the default bodies forward to p0 as the SDK's do.
    interface a_2 {
        default void B(a1 timeline, Object manifest, int reason) { p0.l(this, timeline, manifest, reason); }

        default void n(a1 timeline, int reason) { p0.k(this, timeline, reason); }

        default void J(c.e.b.a.k1.z trackGroups, c.e.b.a.m1.h_2 trackSelections) { p0.m(this, trackGroups, trackSelections); }

        default void P(boolean isLoading) { p0.a(this, isLoading); }

        default void e(boolean isLoading) { p0.b(this, isLoading); }

        // playbackState: 1 idle, 2 buffering, 3 ready, 4 ended
        default void y(boolean playWhenReady, int playbackState) { p0.f(this, playWhenReady, playbackState); }

        default void u(boolean isPlaying) { p0.j(this, isPlaying); }

        default void L0(int repeatMode) { p0.h(this, repeatMode); }

        default void d(int reason) { p0.d(this, reason); }

        default void g(int reason) { p0.g(this, reason); }

        default void j(a0 error) { p0.e(this, error); }

        default void c(n0 playbackParameters) { p0.c(this, playbackParameters); }

        default void l() { p0.i(this); }
    }
}
