package com.renlevik.app.view;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renlevik.app.R;

/**
 * Unbind nulls label, details and spinner. A second call throws.
 */
public class PrefsSpinnerView_ViewBinding implements Unbinder {
    private PrefsSpinnerView target;

    public PrefsSpinnerView_ViewBinding(PrefsSpinnerView target, View view) {
        this.target = target;
        // Throws if the layout has no view with this id or it is of another type; the quoted name
        // appears in that error.
        target.label = Utils.findRequiredViewAsType(view, R.id.label, "field 'label'", TextView.class);
        target.details = Utils.findRequiredViewAsType(view, R.id.details, "field 'details'", TextView.class);
        target.spinner = Utils.findRequiredViewAsType(view, R.id.prefs_spinner, "field 'spinner'", Spinner.class);
    }

    @Override
    public void unbind() {
        PrefsSpinnerView target = this.target;
        if (target != null) {
            // The target is cleared first, so a second unbind finds it null and reaches the throw.
            this.target = null;
            target.label = null;
            target.details = null;
            target.spinner = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
