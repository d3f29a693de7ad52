/*
 * A loading placeholder with two states. True shows the progress view, hides the reload notice and
 * disables the root. False does the reverse and enables the root so its click listener can fire.
 * Click listeners set on this view go to the root, and AppSession.debugMode picks between two
 * layouts at inflation.
 */
package com.renlevik.app.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renlevik.app.R;
import com.renlevik.app.config.AppSession;

public class LoadingView extends LinearLayout {
    /**
     * Starts true, matching the root being disabled in inflateLayout; setState skips any work when
     * the state is unchanged.
     */
    boolean state = true;
    View root;
    TextView loadingNotice;
    View progressRoot;
    View reloadNotice;

    public LoadingView(Context context) {
        super(context);
        inflateLayout(context);
    }

    protected void inflateLayout(Context context) {
        LayoutInflater.from(context).inflate(AppSession.debugMode ? R.layout.view_loading_debug : R.layout.view_loading, this, true);
        ButterKnife.bind(this, this);
        root.setEnabled(false);
    }

    public boolean getState() {
        return state;
    }

    public void setLoadingNotice(int resId) {
        loadingNotice.setText(resId);

    }

    public void setLoadingNoticeVisibility(boolean visible) {
        loadingNotice.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Routes the listener to the root, whose enabled flag setState controls; a disabled view does
     * not fire clicks, so taps only register in the reload state.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        root.setOnClickListener(l);
    }

    public void setState(boolean state) {
        if (this.state == state) return;
        if (state) {
            progressRoot.setVisibility(VISIBLE);
            reloadNotice.setVisibility(GONE);
        } else {
            progressRoot.setVisibility(GONE);
            reloadNotice.setVisibility(VISIBLE);
        }
        this.state = state;
        root.setEnabled(!state);
    }
}
