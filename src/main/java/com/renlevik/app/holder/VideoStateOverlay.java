/*
 * Shows a spinner and a play icon for video state codes. Code 0 starts and shows the spinner and
 * hides the icon, code 1 hides the spinner, and code 2 sets progress to 50 and shows the icon.
 */
package com.renlevik.app.holder;

import android.view.View;
import android.widget.ImageView;

import com.renlevik.app.view.ProgressCircleView;

public class VideoStateOverlay extends VideoStateHandler {

    /**
     * These public fields are assigned by the caller and must be set before onVideoState runs.
     */
    public ProgressCircleView loadingView;
    public ImageView playIcon;
    public ProgressCircleView progressView;

    @Override
    public void onVideoState(int reqState) {
        if (reqState == 0) {
            progressView.startAnimation();
            progressView.setVisibility(View.VISIBLE);
            playIcon.setVisibility(View.GONE);
        } else if (reqState == 1) {
            progressView.setVisibility(View.GONE);
        } else if (reqState == 2) {
            progressView.setProgressAnimated(50f, false);
            playIcon.setVisibility(View.VISIBLE);
        }
    }
}
