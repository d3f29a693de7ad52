// Stand-in for ExoPlayer's CacheDataSource (com.google.android.exoplayer2.h0.z.c_2): a data source
// that reads through a cache (upstream, cache reader, cache writer, flags, event listener).
package com.google.android.exoplayer2.h0.z;

import com.google.android.exoplayer2.h0.h_2;

public class c_2 implements h_2 {

    /** CacheDataSource.EventListener; no event is sent here. */
    public interface EventListener {
    }

    final n cache;
    final h_2 upstream;
    final h_2 cacheReadDataSource;
    final b_2 cacheWriteDataSink;
    final int flags;

    public c_2(n cache, h_2 upstream, h_2 cacheReadDataSource, b_2 cacheWriteDataSink, int flags, EventListener eventListener) {
        this.cache = cache;
        this.upstream = upstream;
        this.cacheReadDataSource = cacheReadDataSource;
        this.cacheWriteDataSink = cacheWriteDataSink;
        this.flags = flags;
    }
}
