// Stand-in for ExoPlayer's DefaultBandwidthMeter (com.google.android.exoplayer2.h0.m), which the
// data source factories are given; nothing is measured here.
package com.google.android.exoplayer2.h0;

public class m {
}
