/*
 * Connects the views of an inflated phone-entry layout to the fields of an AuthPhoneFragment and
 * routes three taps to its methods. The constructor looks up each view by id through ButterKnife's
 * Utils, which throws with the given description when a required view is missing or has the wrong
 * type. It then attaches debouncing click listeners. unbind() reverses this once, clearing the
 * fields and listeners so the fragment no longer holds the views.
 */
package com.renlevik.app.fragment.auth;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlevik.app.R;
import com.renlevik.app.view.EditTextWrapperView;

public class AuthPhoneFragment_ViewBinding implements Unbinder {
    private AuthPhoneFragment target;
    /**
     * The clickable views are kept here so unbind() can remove their listeners after the
     * fragment's own fields are cleared.
     */
    private View registerView;
    private View loginWithEmailView;
    private View privacyPolicyView;

    public AuthPhoneFragment_ViewBinding(final AuthPhoneFragment target, View source) {
        this.target = target;
        target.inputPhone = Utils.findRequiredViewAsType(source, R.id.input_phone, "field 'inputPhone'", EditTextWrapperView.class);
        // One lookup serves both the btnRegister field and the register() click handler, which is
        // why the description names both.
        View view = Utils.findRequiredView(source, R.id.btn_register, "field 'btnRegister' and method 'register'");
        target.btnRegister = Utils.castView(view, R.id.btn_register, "field 'btnRegister'", Button.class);
        this.registerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.register();
            }
        });
        target.notice = Utils.findRequiredViewAsType(source, R.id.privacy_notice, "field 'notice'", TextView.class);
        View view2 = Utils.findRequiredView(source, R.id.login_with_email, "field 'loginWithEmail' and method 'loginWithEmail'");
        target.loginWithEmail = Utils.castView(view2, R.id.login_with_email, "field 'loginWithEmail'", TextView.class);
        this.loginWithEmailView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.loginWithEmail();
            }
        });
        target.errorNotice = Utils.findRequiredViewAsType(source, R.id.error_notice, "field 'errorNotice'", TextView.class);
        // The privacy-policy view is bound for its click only, so unbind() detaches its listener
        // but clears no field on the fragment.
        View view3 = Utils.findRequiredView(source, R.id.privacy_policy, "method 'openPrivacyPolicy'");
        this.privacyPolicyView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openPrivacyPolicy();
            }
        });
    }

    @Override
    public void unbind() {
        // Nulling this.target first makes a second unbind() reach the IllegalStateException below
        // instead of touching released views again.
        AuthPhoneFragment target = this.target;
        if (target != null) {
            this.target = null;
            target.inputPhone = null;
            target.btnRegister = null;
            target.notice = null;
            target.loginWithEmail = null;
            target.errorNotice = null;
            this.registerView.setOnClickListener(null);
            this.registerView = null;
            this.loginWithEmailView.setOnClickListener(null);
            this.loginWithEmailView = null;
            this.privacyPolicyView.setOnClickListener(null);
            this.privacyPolicyView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
