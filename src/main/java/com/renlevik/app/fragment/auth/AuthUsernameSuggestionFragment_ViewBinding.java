/*
 * Connects AuthUsernameSuggestionFragment to its inflated layout. It finds the three input
 * wrappers and the two suggestion containers by id, stores them in the fragment, and wires the
 * submit button to submitUsername through a debouncing listener. The object is created by
 * ButterKnife.bind in onCreateView. Its unbind is called from onDestroyView, which clears the
 * fields and the listener so the fragment keeps no views after its view is gone.
 */
package com.renlevik.app.fragment.auth;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlevik.app.R;
import com.renlevik.app.view.EditTextWrapperView;

public class AuthUsernameSuggestionFragment_ViewBinding implements Unbinder {
    private AuthUsernameSuggestionFragment target;

    /**
     * Kept only so unbind can remove the submit button's listener.
     */
    private View sourceView;

    public AuthUsernameSuggestionFragment_ViewBinding(final AuthUsernameSuggestionFragment target, View source) {
        this.target = target;

        View view;
        target.inputName = Utils.findRequiredViewAsType(source, R.id.field_name, "field 'inputName'", EditTextWrapperView.class);
        target.inputLastName = Utils.findRequiredViewAsType(source, R.id.field_lastName, "field 'inputLastName'", EditTextWrapperView.class);
        target.inputBirthYear = Utils.findRequiredViewAsType(source, R.id.field_birthYear, "field 'inputBirthYear'", EditTextWrapperView.class);
        target.suggestionRoot = Utils.findRequiredViewAsType(source, R.id.suggestionRoot, "field 'suggestionRoot'", LinearLayout.class);
        target.suggestionContainer = Utils.findRequiredViewAsType(source, R.id.suggestionContainer, "field 'suggestionContainer'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit' and method 'submitUsername'");
        target.btnSubmit = Utils.castView(view, R.id.btnSubmit, "field 'btnSubmit'", Button.class);
        sourceView = view;
        // Rapid repeated taps are dropped, so one tap sends one suggestion request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.submitUsername();
            }
        });
    }

    @Override
    public void unbind() {
        AuthUsernameSuggestionFragment target = this.target;
        // A second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.inputName = null;
        target.inputLastName = null;
        target.inputBirthYear = null;
        target.suggestionRoot = null;
        target.suggestionContainer = null;
        target.btnSubmit = null;

        sourceView.setOnClickListener(null);
        sourceView = null;
    }
}
