// Stand-in for ExoMedia's OnCompletionListener (com.devbrackets.android.exomedia.f.c_2): b() when
// the video has played to its end.
package com.devbrackets.android.exomedia.f;

public interface c_2 {

    void b();
}
