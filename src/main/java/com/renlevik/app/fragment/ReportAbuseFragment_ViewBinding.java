/*
 * Wires ReportAbuseFragment's views to its fields and its buttons to its methods when constructed
 * with the fragment and its root view, and undoes all of it in unbind. Back and close both call
 * onBackPressed, and the block button calls onBlockUserPressed.
 */
package com.renlevik.app.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlevik.app.R;
import com.renlevik.app.ui.EndlessListView;

public class ReportAbuseFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, so a null here marks a binding that has already been released.
     */
    private ReportAbuseFragment target;
    private View viewBtnBack;
    private View viewBtnBlockUser;
    private View viewBtnClose;

    /**
     * Each lookup throws, naming the field or method from its description string, if the layout
     * lacks the id, so once this returns every bound field of the fragment is set.
     */
    public ReportAbuseFragment_ViewBinding(final ReportAbuseFragment target, View source) {
        this.target = target;
        target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", EndlessListView.class);
        View view = Utils.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'onBackPressed'");
        target.btnBack = Utils.castView(view, R.id.btnBack, "field 'btnBack'", ImageButton.class);
        this.viewBtnBack = view;
        // The debouncing listener drops a click that follows another too closely, so a double tap
        // does not run the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackPressed();
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.btnClose, "field 'btnClose' and method 'onBackPressed'");
        target.btnClose = Utils.castView(view2, R.id.btnClose, "field 'btnClose'", ImageButton.class);
        this.viewBtnClose = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackPressed();
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.btnBlockUser, "field 'btnBlockUser' and method 'onBlockUserPressed'");
        target.btnBlockUser = Utils.castView(view3, R.id.btnBlockUser, "field 'btnBlockUser'", Button.class);
        this.viewBtnBlockUser = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBlockUserPressed();
            }
        });
        target.successPageRoot = Utils.findRequiredView(source, R.id.success_page, "field 'successPageRoot'");
        target.progressRoot = Utils.findRequiredView(source, R.id.progress_root, "field 'progressRoot'");
        target.successNotice = Utils.findRequiredViewAsType(source, R.id.success_notice, "field 'successNotice'", TextView.class);
    }

    /**
     * A second call throws. Fields and listeners are cleared so the view tree keeps no reference
     * to the fragment after its view is destroyed.
     */
    @Override
    public void unbind() {
        ReportAbuseFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.list = null;
        target.btnBack = null;
        target.btnClose = null;
        target.btnBlockUser = null;
        target.successPageRoot = null;
        target.progressRoot = null;
        target.successNotice = null;
        this.viewBtnBack.setOnClickListener(null);
        this.viewBtnBack = null;
        this.viewBtnClose.setOnClickListener(null);
        this.viewBtnClose = null;
        this.viewBtnBlockUser.setOnClickListener(null);
        this.viewBtnBlockUser = null;
    }
}
