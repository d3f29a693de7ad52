// Stand-in for ExoPlayer's CacheDataSink (com.google.android.exoplayer2.h0.z.b_2): writes into a
// cache in fragments of the given size.
package com.google.android.exoplayer2.h0.z;

public class b_2 {

    final n cache;
    final long maxFragmentSize;

    public b_2(n cache, long maxFragmentSize) {
        this.cache = cache;
        this.maxFragmentSize = maxFragmentSize;
    }
}
