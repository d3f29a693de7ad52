/*
 * Assigns the title row's two labels, details and label area from the inflated layout; labelRoot
 * is fetched as a LinearLayout to match its field type, and each lookup throws if its id is
 * missing. unbind nulls all four fields and throws if called again, because it clears the target
 * first.
 */
package com.renlevik.app.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renlevik.app.R;

public class PrefsTitleView_ViewBinding implements Unbinder {
    private PrefsTitleView target;

    public PrefsTitleView_ViewBinding(PrefsTitleView target, View view) {
        this.target = target;
        target.label = Utils.findRequiredViewAsType(view, R.id.label, "field 'label'", TextView.class);
        target.label2 = Utils.findRequiredViewAsType(view, R.id.label2, "field 'label2'", TextView.class);
        target.details = Utils.findRequiredViewAsType(view, R.id.details, "field 'details'", TextView.class);
        target.labelRoot = Utils.findRequiredViewAsType(view, R.id.label_root, "field 'labelRoot'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        PrefsTitleView target = this.target;
        if (target != null) {
            this.target = null;
            target.label = null;
            target.label2 = null;
            target.details = null;
            target.labelRoot = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
