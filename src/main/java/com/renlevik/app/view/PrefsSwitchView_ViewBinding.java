/*
 * Assigns the switch row's label, switch, details and control area from the inflated layout. Typed
 * lookups are used where the row calls type-specific methods, and each lookup throws if its id is
 * missing. unbind nulls all four fields and throws on a second call, because it clears the target
 * first.
 */
package com.renlevik.app.view;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renlevik.app.R;

public class PrefsSwitchView_ViewBinding implements Unbinder {
    private PrefsSwitchView target;

    public PrefsSwitchView_ViewBinding(PrefsSwitchView target, View view) {
        this.target = target;
        target.label = Utils.findRequiredViewAsType(view, R.id.label, "field 'label'", TextView.class);
        // Looked up as SwitchCompat so the row can call setChecked and setEnabled on it.
        target.switchControl = Utils.findRequiredViewAsType(view, R.id.switch_control, "field 'switchControl'", SwitchCompat.class);
        target.details = Utils.findRequiredViewAsType(view, R.id.details, "field 'details'", TextView.class);
        target.controlRoot = Utils.findRequiredView(view, R.id.control_root, "field 'controlRoot'");
    }

    @Override
    public void unbind() {
        PrefsSwitchView target = this.target;
        if (target != null) {
            this.target = null;
            target.label = null;
            target.switchControl = null;
            target.details = null;
            target.controlRoot = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
