/*
 * Wires TutorialActivity's pager, indicator and two buttons from the root view and connects the
 * buttons to next and exit. It undoes all of this on unbind. Clicks pass through
 * DebouncingOnClickListener, which drops repeated clicks that come in quick succession.
 */
package com.renlevik.app.activity;

import android.view.View;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlevik.app.R;
import com.viewpagerindicator.CirclePageIndicator;

public class TutorialActivity_ViewBinding implements Unbinder {
    private TutorialActivity target;
    private View view2131296389;
    private View view2131296398;

    public TutorialActivity_ViewBinding(final TutorialActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType both finds the view and checks its type, and throws if the id is
        // missing or the view is of another type.
        target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CirclePageIndicator.class);
        target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
        View view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'next'");
        target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
        this.view2131296398 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.next();
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.btn_exit, "field 'btnExit' and method 'exit'");
        // btnExit is declared as a plain View, so no cast is needed here.
        target.btnExit = view2;
        this.view2131296389 = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.exit();
            }
        });
    }

    /**
     * Clears the four view fields and removes both click listeners. Calling it again throws
     * IllegalStateException, because target is already null.
     */
    @Override
    public void unbind() {
        TutorialActivity target = this.target;
        if (target != null) {
            this.target = null;
            target.indicator = null;
            target.pager = null;
            target.btnNext = null;
            target.btnExit = null;
            this.view2131296398.setOnClickListener(null);
            this.view2131296398 = null;
            this.view2131296389.setOnClickListener(null);
            this.view2131296389 = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
