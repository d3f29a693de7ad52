// Stand-in for ExoPlayer's FileDataSource (com.google.android.exoplayer2.h0.r): reads the cache's
// files.
package com.google.android.exoplayer2.h0;

public class r implements h_2 {
}
