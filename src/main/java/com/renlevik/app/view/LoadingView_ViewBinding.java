/*
 * Assigns LoadingView's four view fields from the inflated layout and nulls them on unbind. Each
 * lookup throws if its id is missing, and a second unbind throws because the first one clears the
 * target.
 */
package com.renlevik.app.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renlevik.app.R;

public class LoadingView_ViewBinding implements Unbinder {
    private LoadingView target;

    public LoadingView_ViewBinding(LoadingView target, View view) {
        this.target = target;
        target.progressRoot = Utils.findRequiredView(view, R.id.progress_root, "field 'progressRoot'");
        target.reloadNotice = Utils.findRequiredView(view, R.id.reload_notice, "field 'reloadNotice'");
        target.loadingNotice = Utils.findRequiredViewAsType(view, R.id.loading_notice, "field 'loadingNotice'", TextView.class);
        target.root = Utils.findRequiredView(view, R.id.root, "field 'root'");
    }

    @Override
    public void unbind() {
        LoadingView target = this.target;
        if (target != null) {
            // Clearing target before nulling the fields is what sends a repeated call to the
            // exception below.
            this.target = null;
            target.progressRoot = null;
            target.reloadNotice = null;
            target.loadingNotice = null;
            target.root = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
