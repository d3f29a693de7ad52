/*
 * Connects SharePostFragment's fields and click handlers to its layout and sets profilePicSize
 * from a dimension resource, all before setupLayout runs in onCreateView; unbind reverses it. Send
 * calls submit, while copyLink and other only get click handlers and no field.
 */
package com.renlevik.app.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlevik.app.R;

public class SharePostFragment_ViewBinding implements Unbinder {
    private SharePostFragment target;
    /**
     * The clickable views are kept so unbind can detach their listeners.
     */
    private View viewCopyLink;
    private View viewSend;
    private View viewShareOther;

    public SharePostFragment_ViewBinding(final SharePostFragment target, View source) {
        this.target = target;
        target.container = Utils.findRequiredView(source, R.id.container, "field 'container'");
        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", TextView.class);
        target.input = Utils.findRequiredViewAsType(source, R.id.input, "field 'input'", EditText.class);
        // The description names both the field and the method so a missing view is reported for
        // either use.
        View view = Utils.findRequiredView(source, R.id.send, "field 'send' and method 'submit'");
        target.send = Utils.castView(view, R.id.send, "field 'send'", Button.class);
        this.viewSend = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.submit();
            }
        });
        target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
        View view2 = Utils.findRequiredView(source, R.id.copyLink, "method 'copyLink'");
        this.viewCopyLink = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.copyLink();
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.other, "method 'shareOther'");
        this.viewShareOther = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.shareOther();
            }
        });
        // Read as whole pixels for the current display, so setupLayout can put it straight into
        // the crop URL.
        target.profilePicSize = source.getContext().getResources().getDimensionPixelSize(R.dimen.share_post_picture_size);
    }

    @Override
    public void unbind() {
        SharePostFragment target = this.target;
        // A second unbind throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.container = null;
        target.image = null;
        target.name = null;
        target.username = null;
        target.input = null;
        target.send = null;
        target.line = null;
        // Detaching the listeners stops the views from calling into the fragment after release.
        this.viewSend.setOnClickListener(null);
        this.viewSend = null;
        this.viewCopyLink.setOnClickListener(null);
        this.viewCopyLink = null;
        this.viewShareOther.setOnClickListener(null);
        this.viewShareOther = null;
    }
}
