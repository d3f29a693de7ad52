/*
 * Wires SignInActivity's two buttons to its fields and click methods from the root view, and
 * undoes that on unbind. Clicks go through DebouncingOnClickListener, which drops repeated clicks
 * that come in quick succession.
 */
package com.renlevik.app.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.common.SignInButton;
import com.renlevik.app.R;

public class SignInActivity_ViewBinding implements Unbinder {
    private SignInActivity target;
    /**
     * The bound views are kept so that unbind can remove their click listeners.
     */
    private View view2131296648;
    private View view2131296880;

    public SignInActivity_ViewBinding(final SignInActivity target, View source) {
        this.target = target;
        // findRequiredView throws when the id is missing from the layout, and the description
        // string is used in that error.
        View view = Utils.findRequiredView(source, R.id.google_sign_in, "field 'googleSignIn' and method 'signIn'");
        target.googleSignIn = Utils.castView(view, R.id.google_sign_in, "field 'googleSignIn'", SignInButton.class);
        this.view2131296648 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Calls the activity's signIn, which launches the Google sign-in intent.
                target.signIn();
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.phone_sign_in, "field 'phoneSignIn' and method 'phoneLoginClicked'");
        target.phoneSignIn = Utils.castView(view2, R.id.phone_sign_in, "field 'phoneSignIn'", Button.class);
        this.view2131296880 = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.phoneLoginClicked(v);
            }
        });
    }

    /**
     * Clears the activity's view fields and the click listeners. A second call finds target
     * already null and throws IllegalStateException.
     */
    @Override
    public void unbind() {
        SignInActivity target = this.target;
        if (target != null) {
            this.target = null;
            target.googleSignIn = null;
            target.phoneSignIn = null;
            this.view2131296648.setOnClickListener(null);
            this.view2131296648 = null;
            this.view2131296880.setOnClickListener(null);
            this.view2131296880 = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
