/*
 * Assigns the select row's label, details and label area from the inflated layout, throwing if any
 * id is missing. unbind nulls the three fields and throws on a second call because it clears the
 * target first.
 */
package com.renlevik.app.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renlevik.app.R;

public class PrefsSelectView_ViewBinding implements Unbinder {
    private PrefsSelectView target;

    public PrefsSelectView_ViewBinding(PrefsSelectView target, View view) {
        this.target = target;
        target.label = Utils.findRequiredViewAsType(view, R.id.label, "field 'label'", TextView.class);
        target.details = Utils.findRequiredViewAsType(view, R.id.details, "field 'details'", TextView.class);
        // labelRoot is fetched as a plain View, since the row only compares it and sets a listener
        // on it.
        target.labelRoot = Utils.findRequiredView(view, R.id.label_root, "field 'labelRoot'");
    }

    @Override
    public void unbind() {
        PrefsSelectView target = this.target;
        if (target != null) {
            this.target = null;
            target.label = null;
            target.details = null;
            target.labelRoot = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
