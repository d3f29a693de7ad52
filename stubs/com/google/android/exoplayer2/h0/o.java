// Stand-in for ExoPlayer's DefaultDataSourceFactory (com.google.android.exoplayer2.h0.o): makes
// data sources for local files and, through the given factory, for the network.
package com.google.android.exoplayer2.h0;

import android.content.Context;

public class o implements h_2.a_2 {

    private final h_2.a_2 baseFactory;

    public o(Context context, m listener, h_2.a_2 baseFactory) {
        this.baseFactory = baseFactory;
    }

    @Override
    public h_2 a() {
        // No local-file source here.
        return baseFactory.a();
    }
}
