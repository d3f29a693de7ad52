/*
 * Binds WizardlyFragment's image, text and next button, with a debounced click on the button
 * calling next, and releases all of them in unbind.
 */
package com.renlevik.app.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlevik.app.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WizardlyFragment_ViewBinding implements Unbinder {
    private WizardlyFragment target;
    /**
     * Kept so unbind can remove the click listener.
     */
    private View viewBtnNext;

    public WizardlyFragment_ViewBinding(final WizardlyFragment target, View source) {
        this.target = target;
        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
        target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
        // Throws if the layout has no btn_next, since both the field and the next handler depend
        // on it.
        View view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'next'");
        target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
        this.viewBtnNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.next();
            }
        });
    }

    /**
     * Throws on a second call; otherwise clears the fields and detaches the listener so the button
     * no longer calls into the fragment.
     */
    @Override
    public void unbind() {
        WizardlyFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.image = null;
        target.text = null;
        target.btnNext = null;
        this.viewBtnNext.setOnClickListener(null);
        this.viewBtnNext = null;
    }
}
