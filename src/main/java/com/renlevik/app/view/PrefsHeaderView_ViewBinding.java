/*
 * Looks up the header's label and separator in its layout, throwing if either id is missing.
 * unbind nulls both fields, and because it clears the target first, a second call throws.
 */
package com.renlevik.app.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renlevik.app.R;

public class PrefsHeaderView_ViewBinding implements Unbinder {
    private PrefsHeaderView target;

    public PrefsHeaderView_ViewBinding(PrefsHeaderView target, View view) {
        this.target = target;
        target.label = Utils.findRequiredViewAsType(view, R.id.label, "field 'label'", TextView.class);
        target.separator = Utils.findRequiredView(view, R.id.separator, "field 'separator'");
    }

    @Override
    public void unbind() {
        PrefsHeaderView target = this.target;
        if (target != null) {
            this.target = null;
            target.label = null;
            target.separator = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
