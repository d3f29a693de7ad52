// Stand-in for ExoPlayer's LeastRecentlyUsedCacheEvictor (com.google.android.exoplayer2.h0.z.m):
// the size limit of a cache.
package com.google.android.exoplayer2.h0.z;

public class m {

    final long maxBytes;

    public m(long maxBytes) {
        this.maxBytes = maxBytes;
    }
}
