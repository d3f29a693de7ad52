// Stand-in for ExoMedia's VideoView (com.devbrackets.android.exomedia.ui.widget.VideoView): no
// video engine runs here, so the view plays nothing; it shows a dark placeholder and reports the
// player state the code reads back (position, duration).
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class VideoView extends RelativeLayout {

    private long position;
    private boolean playing;
    private boolean released;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF000000);
    }

    /** setVolume: 0 (muted) to 1; there is no sound to change. */
    public boolean a(float volume) {
        return !released;
    }

    /** seekTo. */
    public void a(long milliSeconds) {
        position = Math.max(0, milliSeconds);
    }

    /** start. */
    public void g() {
        playing = !released;
    }

    /** reset: stops and forgets the position, ready for the next video. */
    public void e() {
        playing = false;
        position = 0;
    }

    /** release: frees the player; the view can't play again. */
    public void d() {
        e();
        released = true;
    }

    public boolean isPlaying() {
        return playing;
    }

    public long getCurrentPosition() {
        return position;
    }

    /** Nothing is loaded, so the duration is 0. */
    public long getDuration() {
        return 0;
    }
}
