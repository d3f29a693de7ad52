// Stand-in for ExoMedia's OnErrorListener (com.devbrackets.android.exomedia.f.d_2): a(e) when
// playback fails; true when the error was handled.
package com.devbrackets.android.exomedia.f;

public interface d_2 {

    boolean a(Exception e);
}
