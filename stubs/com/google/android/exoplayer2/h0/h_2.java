// Stand-in for ExoPlayer's DataSource (com.google.android.exoplayer2.h0.h_2) and its Factory
// (h_2.a_2). No media engine runs here, so nothing reads from a source: it has no other members.
package com.google.android.exoplayer2.h0;

public interface h_2 {

    /** DataSource.Factory: a() makes a data source. */
    interface a_2 {
        h_2 a();
    }
}
