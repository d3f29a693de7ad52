/*
 * Single shared video controller driven by the player's prepare, completion and error callbacks.
 * It remembers playback positions per cacheKey, so a video prepared again resumes near where it
 * stopped. resetPlayer reports state 2 to the holder and clears the per-video fields. It then
 * either calls e() on the view and keeps it, or, on the legacy path, calls d() and detaches and
 * drops the view. applyVolume derives the volume from state and autoPlay, and errors are reported
 * when online and also kept in an in-memory list.
 */
package com.renlevik.app.presenter;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.google.android.exoplayer2.h0.o;
import com.google.android.exoplayer2.h0.q;
import com.google.android.exoplayer2.h0.r;
import com.google.android.exoplayer2.h0.z.n;
import com.renlevik.app.MyApplication;
import com.renlevik.app.R;
import com.renlevik.app.event.PrefsChangeEvent;
import com.renlevik.app.event.VideoFinished;
import com.renlevik.app.holder.VideoStateHandler;
import com.renlevik.app.model.Post;
import com.renlevik.app.util.AnalyticsUtils;
import com.renlevik.app.util.ConnectivityUtils;
import com.renlevik.app.util.ErrorReporter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoPresenter implements com.devbrackets.android.exomedia.f.b_2, com.devbrackets.android.exomedia.f.c_2, com.devbrackets.android.exomedia.f.d_2 {
    /**
     * Created eagerly at class load, so the constructor runs once per process.
     */
    private static VideoPresenter instance = new VideoPresenter();

    private final String tag = "VideoPresenter" + this;
    private VideoStateHandler holder;
    private Post post;
    private String cacheKey;
    /**
     * Note that resetPlayer also turns this back to false.
     */
    private boolean wasMuted = false;
    private boolean prepared = false;
    private boolean legacyRelease;
    /**
     * Last position per cacheKey, kept across resets for the life of the instance and read back in
     * the prepare callback.
     */
    private Map<String, Long> positions = new HashMap<>();

    private List<String> errors = new ArrayList<>();
    private int state;

    private VideoView videoView;
    private boolean autoPlay = true;


    private VideoPresenter() {
        // From here on, onEvent receives every PrefsChangeEvent posted on the default bus.
        de.greenrobot.event.EventBus.getDefault().register(this);

        new CacheDataSourceFactory(MyApplication.getInstance(), true);
        new CacheDataSourceFactory(MyApplication.getInstance(), false);
        // Decided once here and applied to every later resetPlayer call.
        legacyRelease = !new com.devbrackets.android.exomedia.h.a_2().b(MyApplication.getInstance());
    }


    public static VideoPresenter getInstance() {
        return instance;
    }


    /**
     * Passes 1 for state 0 and 0 for state 11. Otherwise it passes 0 while autoPlay is on and 1
     * when it is off. Nothing happens without a view or below SDK 16.
     */
    private void applyVolume() {
        if (videoView == null)
            return;

        if (Build.VERSION.SDK_INT >= 16) {
            if (state == 0)
                videoView.a(1f);
            else if (state == 11)
                videoView.a(0f);
            else
                videoView.a(autoPlay ? 0f : 1f);
        }
    }


    /**
     * The position is saved before the fields are cleared and before the view is touched.
     * Reversing that order loses resume positions.
     */
    protected void resetPlayer(boolean legacyRelease) {
        Log.d(tag, "reset() called with: release = [" + legacyRelease + "]");
        if (videoView == null)
            return;


        releaseHook();

        // Saved only for a keyed video that is not in state 11 and not at position 0.
        if (cacheKey != null && state != 11 && getCurrentPosition() != 0)
            positions.put(cacheKey, getCurrentPosition());

        if (holder != null)
            holder.onVideoState(2);
        holder = null;
        cacheKey = null;
        post = null;
        prepared = false;
        wasMuted = false;

        // Either the argument or the instance-wide flag forces the legacy path. That path leaves
        // videoView null, so applyVolume and the prepare callback do nothing until a view is set
        // again.
        if (!legacyRelease && !this.legacyRelease) {
            videoView.e();
        } else {
            videoView.d();
            Log.d(tag, "reset: release legacy? " + this.legacyRelease);
            if (videoView.getParent() != null)
                ((FrameLayout) videoView.getParent()).removeView(videoView);
            videoView = null;
        }
    }

    public void setAutoPlay(boolean play) {
        // Applies the new volume at once instead of waiting for the next prepare.
        this.autoPlay = play;
        applyVolume();
    }


    public long getCurrentPosition() {
        // Any throwable, including one from a null view, becomes 0. Callers therefore read 0 as no
        // known position.
        try {
            return videoView.getCurrentPosition();
        } catch (Throwable t) {
            return 0;
        }
    }

    public long getDuration() {
        try {
            return videoView.getDuration();
        } catch (Throwable t) {
            return 0;
        }
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void onEvent(PrefsChangeEvent change) {
        "AUTO_PLAY_VIDEOS".equals(change.pref.name);
    }

    @Override
    public boolean a(Exception e) {
        Log.d(tag, "onError: ");
        if (ConnectivityUtils.isConnected()) {
            AnalyticsUtils.logEvent("Post", "Video_Error", (post != null ? String.valueOf(post.id) : "0") + " " + wasMuted);
            ErrorReporter.logError("VideoPresenter", e);
        }
        errors.add("####onError");
        errors.add(Log.getStackTraceString(e));
        resetPlayer(false);
        return false;
    }

    @Override
    public void b() {
        Log.d(tag, "onCompletion: ");
        // Posted before resetPlayer clears post, so listeners receive the finished post rather
        // than null.
        de.greenrobot.event.EventBus.getDefault().post(new VideoFinished(post));
        resetPlayer(false);
    }

    @Override
    public void a() {
        Log.d(tag, "onPrepared: ");
        if (videoView == null)
            return;
        // Set before seeking, and cleared again by resetPlayer.
        prepared = true;

        // resume from the saved position unless it is near the start or the end
        if (positions.containsKey(cacheKey)) {
            Long position = positions.get(cacheKey);
            // Example: 10000 saved in a 60000-long video passes both checks and seeks to 9500. A
            // saved 2000, or 57000 with only 3000 left, is ignored.
            if (position > 3000 && getDuration() - position > 5000)
                videoView.a(position - 500);
        }

        videoView.g();
        View v = (View) videoView.getParent();
        Log.d(tag, "onPrepared: in v=" + v.hashCode());
    }

    /**
     * Holds the cache setup for one storage location and returns a new object built on it from
     * each a() call.
     */
    public static class CacheDataSourceFactory implements com.google.android.exoplayer2.h0.h_2.a_2 {
        private final Context context;
        private final o upstreamFactory;
        private final long maxCacheSize;
        private final long fragmentSize;
        private n cache;

        CacheDataSourceFactory(Context context, boolean external) {
            super();
            this.context = context;

            File cacheDir;
            if (external) {
                // 256*1024*1024 is 268435456 and 64*1024*1024 is 67108864. The internal branch
                // uses 67108864 and 8388608.
                maxCacheSize = 256 * 1024 * 1024;
                fragmentSize = 64 * 1024 * 1024;
                cacheDir = new File(context.getExternalCacheDir(), "exoplayer");
            } else {
                maxCacheSize = 64 * 1024 * 1024;
                fragmentSize = 8 * 1024 * 1024;
                cacheDir = new File(context.getCacheDir(), "exoplayerInternal");
            }
            // The user agent is built from the context and the app_name string. It is passed,
            // together with the same bandwidth meter, into the upstream factory.
            String userAgent = com.google.android.exoplayer2.i0.a0.a(context, context.getString(R.string.app_name));
            com.google.android.exoplayer2.h0.m bandwidthMeter = new com.google.android.exoplayer2.h0.m();
            upstreamFactory = new o(this.context, bandwidthMeter,
                    new q(userAgent, bandwidthMeter));
            // maxCacheSize goes into this object, which then backs the cache in cacheDir.
            com.google.android.exoplayer2.h0.z.m contentIndex = new com.google.android.exoplayer2.h0.z.m(maxCacheSize);
            cache = new n(cacheDir, contentIndex);
        }

        @Override
        public com.google.android.exoplayer2.h0.z.c_2 a() {
            return new com.google.android.exoplayer2.h0.z.c_2(cache, upstreamFactory.a(), new r(),
                    new com.google.android.exoplayer2.h0.z.b_2(cache, fragmentSize), 3, null);
        }
    }

    private void releaseHook() {

    }
}
