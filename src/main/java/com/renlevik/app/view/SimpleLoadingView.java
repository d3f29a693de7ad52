/*
 * A loading placeholder that switches between a progress indicator and a reload notice. Click
 * listeners go to the inner root view, which setState enables only in the reload state, so taps
 * are ignored while loading and before the first setState(false).
 */
package com.renlevik.app.view;

import com.renlevik.app.R;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

public class SimpleLoadingView extends LinearLayout {
    /**
     * These four fields are filled by SimpleLoadingView_ViewBinding during initView.
     */
    View progressRoot;
    TextView reloadNotice;
    TextView loadingNotice;

    View root;

    public SimpleLoadingView(Context context) {
        super(context);
        initView(context);
    }

    public SimpleLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    protected void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_simple_loading, this, true);
        ButterKnife.bind(this, this);
        // Root starts disabled, so clicks do nothing until setState(false) switches to the reload
        // state.
        root.setEnabled(false);
    }

    public View getRoot() {
        return root;
    }

    public void setLoadingNotice(int res) {
        loadingNotice.setText(res);
    }

    public void setLoadingNoticeVisibility(boolean visible) {
        loadingNotice.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        root.setOnClickListener(l);
    }

    public void setState(boolean loading) {
        if (loading) {
            progressRoot.setVisibility(View.VISIBLE);
            reloadNotice.setVisibility(View.GONE);
        } else {
            progressRoot.setVisibility(View.GONE);
            reloadNotice.setVisibility(View.VISIBLE);
        }
        // Root is enabled only when not loading, so a reload tap is possible only while the notice
        // is shown.
        root.setEnabled(!loading);
    }

    public void setProgressColor(int colorRes) {
        // Tinting is applied only below Lollipop; on newer versions this call has no effect.
        // colorRes is a color resource id resolved through ContextCompat.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ProgressBar progressBar = (ProgressBar) progressRoot.findViewById(R.id.loading_progress_bar);
            progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(), colorRes), PorterDuff.Mode.SRC_ATOP);
        }
    }
}
