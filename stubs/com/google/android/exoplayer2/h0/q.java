// Stand-in for ExoPlayer's DefaultHttpDataSourceFactory (com.google.android.exoplayer2.h0.q):
// makes HTTP data sources with the given user agent.
package com.google.android.exoplayer2.h0;

public class q implements h_2.a_2 {

    final String userAgent;

    public q(String userAgent, m listener) {
        this.userAgent = userAgent;
    }

    @Override
    public h_2 a() {
        return new h_2() {
        };
    }
}
