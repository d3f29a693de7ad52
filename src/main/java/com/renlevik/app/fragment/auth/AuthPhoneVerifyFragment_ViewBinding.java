/*
 * Connects the inflated verification layout to an AuthPhoneVerifyFragment. It fills codeField,
 * timer, notice, errorNotice and submit, and routes taps on submit and on the wrong-number button
 * to verifyClicked and isWrongNum. ButterKnife's Utils throws with the given description if a view
 * is missing or has the wrong type. unbind() reverses this once; a second call throws.
 */
package com.renlevik.app.fragment.auth;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlevik.app.R;

import org.telegram.ui.Components.HintEditText;

public class AuthPhoneVerifyFragment_ViewBinding implements Unbinder {
    private AuthPhoneVerifyFragment target;
    private View submitView;
    /**
     * The wrong-number view has no fragment field; it is kept only so unbind() can detach its
     * listener.
     */
    private View wrongNumView;

    public AuthPhoneVerifyFragment_ViewBinding(final AuthPhoneVerifyFragment target, View source) {
        this.target = target;
        target.codeField = Utils.findRequiredViewAsType(source, R.id.code_field, "field 'codeField'", HintEditText.class);
        target.timer = Utils.findRequiredViewAsType(source, R.id.timer, "field 'timer'", TextView.class);
        target.notice = Utils.findRequiredViewAsType(source, R.id.notice, "field 'notice'", TextView.class);
        target.errorNotice = Utils.findRequiredViewAsType(source, R.id.error_notice, "field 'errorNotice'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'verifyClicked'");
        target.submit = Utils.castView(view, R.id.submit, "field 'submit'", Button.class);
        this.submitView = view;
        // The debouncing listener ignores further taps until the first has been handled on the
        // main thread, so a double tap does not submit twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.verifyClicked();
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.btn_wrong_number, "method 'isWrongNum'");
        this.wrongNumView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.isWrongNum();
            }
        });
    }

    @Override
    public void unbind() {
        AuthPhoneVerifyFragment target = this.target;
        if (target != null) {
            this.target = null;
            // Clearing codeField here is what makes AuthPhoneVerifyFragment.submitCode return
            // early when it is called after the view is gone.
            target.codeField = null;
            target.timer = null;
            target.notice = null;
            target.errorNotice = null;
            target.submit = null;
            this.submitView.setOnClickListener(null);
            this.submitView = null;
            this.wrongNumView.setOnClickListener(null);
            this.wrongNumView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
