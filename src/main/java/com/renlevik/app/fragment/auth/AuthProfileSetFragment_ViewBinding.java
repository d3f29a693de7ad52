/*
 * Connects the profile layout to an AuthProfileSetFragment by filling its name, gender and submit
 * fields, and sends debounced submit taps to save(). genderRoot is bound as a plain View because
 * the fragment only changes its visibility. unbind() clears every field and the listener once; a
 * second call throws IllegalStateException.
 */
package com.renlevik.app.fragment.auth;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlevik.app.R;

public class AuthProfileSetFragment_ViewBinding implements Unbinder {
    private AuthProfileSetFragment target;
    /**
     * The only clickable view, kept so unbind() can remove its listener.
     */
    private View submitView;

    public AuthProfileSetFragment_ViewBinding(final AuthProfileSetFragment target, View source) {
        this.target = target;
        target.nameTitle = Utils.findRequiredViewAsType(source, R.id.name_title, "field 'nameTitle'", TextView.class);
        target.nameInput = Utils.findRequiredViewAsType(source, R.id.name_input, "field 'nameInput'", EditText.class);
        target.genderTitle = Utils.findRequiredViewAsType(source, R.id.gender_title, "field 'genderTitle'", TextView.class);
        target.radioMale = Utils.findRequiredViewAsType(source, R.id.radio_male, "field 'radioMale'", RadioButton.class);
        View view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'save'");
        target.submit = Utils.castView(view, R.id.submit, "field 'submit'", Button.class);
        this.submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.save();
            }
        });
        // Set in the constructor like the rest, so every field is filled before populateViews runs
        // in onCreateView.
        target.genderRoot = Utils.findRequiredView(source, R.id.gender_container, "field 'genderRoot'");
    }

    @Override
    public void unbind() {
        AuthProfileSetFragment target = this.target;
        if (target != null) {
            // Nulling target first turns a repeated unbind() into the exception below instead of a
            // second round of clearing.
            this.target = null;
            target.nameTitle = null;
            target.nameInput = null;
            target.genderTitle = null;
            target.radioMale = null;
            target.submit = null;
            target.genderRoot = null;
            this.submitView.setOnClickListener(null);
            this.submitView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
