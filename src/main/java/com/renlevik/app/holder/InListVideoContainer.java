/*
 * Overlays a video container on an anchor view taken from an AnchorProvider, and drives a progress
 * circle and a mute icon from integer video state codes. Each global layout pass calls
 * syncWithAnchor. When an anchor is attached, it sizes the container to the anchor, adds the
 * bottom padding that layoutStickySeekBar last recorded, and translates the container to the
 * anchor's window position. Otherwise it collapses the container to a nearly transparent 1x1 box.
 * onVideoState recomputes that padding before it handles a code. animateMuteIcon and fadeMuteIcon
 * each cancel the icon's running animation first, so only the newest request runs.
 */
package com.renlevik.app.holder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renlevik.app.R;
import com.renlevik.app.presenter.VideoPresenter;
import com.renlevik.app.ui.AnchorProvider;
import com.renlevik.app.util.AnalyticsUtils;
import com.renlevik.app.view.ProgressCircleView;

public class InListVideoContainer extends VideoStateHandler implements
    ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Starts at 0 and nothing shown here changes it, so onVideoState reacts to every state
     * change.
     */
    private int state = 0;
    private ImageView muteIcon;
    private FrameLayout container;
    private ProgressCircleView progressView;
    private View parentView;
    /**
     * Supplies the anchor view; while it is null or reports not attached, syncWithAnchor keeps the
     * container collapsed.
     */
    private AnchorProvider attachedContainer;
    /**
     * Both arrays are filled in place by getLocationInWindow on every sync, and the translation is
     * anchor minus parent.
     */
    private int[] anchorLocation = {0, 0};
    private int[] containerLocation = {0, 0};
    /**
     * Extra height added below the anchor's height, taken from the sticky seek bar's bottom
     * padding, or 0 when there is none.
     */
    private int stickyBottomPadding;

    /**
     * The container must hold a progressView, or the setSmallOuterCircle call fails with a
     * NullPointerException.
     */
    public InListVideoContainer(FrameLayout parent) {
        parentView = parent;
        container = parent.findViewById(R.id.videoContainer);
        muteIcon = container.findViewById(R.id.muteIcon);
        ImageView playIcon = container.findViewById(R.id.playIcon);
        progressView = container.findViewById(R.id.progressView);
        ImageView aspectLoader = container.findViewById(R.id.aspectLoader);

        progressView.setSmallOuterCircle(true);

    }

    /**
     * Works on the container's first child, so the container needs at least one child. When that
     * child has a stickySeekBar, it also needs an aspectRatioFrameLayout, which is moved from
     * centred to top-aligned so the added padding height sits below the video.
     */
    private void layoutStickySeekBar() {
        View post = container.getChildAt(0);
        View stickySeekBar = post.findViewById(R.id.stickySeekBar);
        if (stickySeekBar != null) {
            Log.d("InListVideoContainer", "stickySeekBar not null");
            stickyBottomPadding = stickySeekBar.getPaddingBottom();
            View aspectRatioFrameLayout = post.findViewById(R.id.aspectRatioFrameLayout);

            RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(aspectRatioFrameLayout.getLayoutParams());
            // A rule value of 0 clears centring, and ALIGN_PARENT_TOP then pins the frame to the
            // top edge.
            params.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            aspectRatioFrameLayout.setLayoutParams(params);
        } else {
            stickyBottomPadding = 0;
        }
    }

    private void updateMuteIcon() {
        if (VideoPresenter.getInstance().isAutoPlay()) {
            muteIcon.setImageResource(R.drawable.ic_volume_up_black_24dp);
        } else {
            muteIcon.setImageResource(R.drawable.ic_volume_off_black_24dp);
        }
    }

    @Override
    public void onGlobalLayout() {
        syncWithAnchor();
    }

    @Override
    public void onVideoState(int reqState) {

        layoutStickySeekBar();

        if (state == 0) {

            if (reqState == 0) {

                progressView.startAnimation();
                progressView.setVisibility(View.VISIBLE);
            } else if (reqState == 1) {
                progressView.setVisibility(View.GONE);
                animateMuteIcon(false, 0, false);
                fadeMuteIcon(true, 4000);
            } else if (reqState == 2) {
                progressView.setProgressAnimated(50f, false);
                fadeMuteIcon(false, 0);
            }
        }
    }

    /**
     * Example: an anchor 320x400 at window (0, 300), a parent at (0, 80) and a padding of 48 give
     * a 320x448 container with translation (0, 220).
     */
    public void syncWithAnchor() {
        if (attachedContainer != null && attachedContainer.isAttached()) {
            container.setAlpha(1);
            View anchor = attachedContainer.getAnchorView();
            touchRectangle((int) anchor.getWidth(), anchor.getHeight() + stickyBottomPadding);

            parentView.getLocationInWindow(containerLocation);
            anchor.getLocationInWindow(anchorLocation);

            container.setTranslationX(anchorLocation[0] - containerLocation[0]);
            container.setTranslationY(anchorLocation[1] - containerLocation[1]);
        } else {
            // A width of 1 means the container is already collapsed, so later syncs skip resetting
            // it.
            if (container.getWidth() != 1) {
                container.setAlpha(0.01f);
                touchRectangle(1, 1);
                container.setTranslationX(0);
                container.setTranslationY(0);
            }
        }
    }

    /**
     * Layout params are written and layout is requested only when the size differs, so syncs with
     * an unchanged size cause no new layout pass.
     */
    private void touchRectangle(int w, int h) {
        if (container.getWidth() != w || container.getHeight() != h) {
            container.getLayoutParams().width = w;
            container.getLayoutParams().height = h;
            container.invalidate();
            container.requestLayout();
        }
    }

    /**
     * With ifNotHiding, the icon fades in over 100 ms after delay. When longClicked is also set,
     * the end of that fade flips autoplay, logs the tap, refreshes the icon and fades it out after
     * 2000 ms. Without ifNotHiding, alpha is set to 1 at once.
     */
    public void animateMuteIcon(boolean ifNotHiding, int delay, boolean longClicked) {

        // Clearing the listener before cancel stops an earlier long-click listener from receiving
        // the cancel's end callback and flipping autoplay again.
        muteIcon
            .animate()
            .setListener(null)
            .cancel();

        updateMuteIcon();
        if (ifNotHiding) {
            ViewPropertyAnimator animator = muteIcon
                .animate()
                .alpha(1f)
                .setStartDelay(delay)
                .setDuration(100);

            animator
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation, boolean isReverse) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The event name uses the value from before the flip: if autoplay was
                        // true, "UnMuteTap" is logged and autoplay becomes false.
                        if (longClicked) {
                            boolean autoPlay = VideoPresenter.getInstance().isAutoPlay();
                            AnalyticsUtils
                                .logEvent("Post", autoPlay ? "UnMuteTap" : "MuteTap", null);
                            VideoPresenter.getInstance().setAutoPlay(!autoPlay);
                            updateMuteIcon();

                            fadeMuteIcon(true, 2000);
                        }
                    }
                });

            animator.start();
        } else {
            muteIcon.setAlpha(1f);
        }
    }

    /**
     * With ifNotHiding, the icon fades to alpha 0 over 100 ms after delay; otherwise it is hidden
     * at once.
     */
    public void fadeMuteIcon(boolean ifNotHiding, int delay) {
        muteIcon
            .animate()
            .setListener(null)
            .cancel();

        if (ifNotHiding) {

            muteIcon
                .animate()
                .alpha(0f)
                .setStartDelay(delay)
                .setListener(null)
                .setDuration(100)
                .start();
        } else {
            muteIcon.setAlpha(0.0f);
        }
    }
}
