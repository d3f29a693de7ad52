// Stand-in for ExoPlayer's SimpleCache (com.google.android.exoplayer2.h0.z.n): a media cache in a
// folder, with its evictor.
package com.google.android.exoplayer2.h0.z;

import java.io.File;

public class n {

    final File cacheDir;
    final m evictor;

    public n(File cacheDir, m evictor) {
        this.cacheDir = cacheDir;
        this.evictor = evictor;
    }
}
