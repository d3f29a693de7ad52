// Stand-in for ExoMedia's OnPreparedListener (com.devbrackets.android.exomedia.f.b_2): a() when the
// video is ready to play.
package com.devbrackets.android.exomedia.f;

public interface b_2 {

    void a();
}
