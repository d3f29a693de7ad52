/*
 * Binds the page's image and text views to TutorialPageFragment and clears them in unbind, which
 * throws if called a second time.
 */
package com.renlevik.app.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlevik.app.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TutorialPageFragment_ViewBinding implements Unbinder {
    private TutorialPageFragment target;

    /**
     * Throws if either id is missing from the layout.
     */
    public TutorialPageFragment_ViewBinding(TutorialPageFragment target, View source) {
        this.target = target;
        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
        target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    }

    @Override
    public void unbind() {
        TutorialPageFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.image = null;
        target.text = null;
    }
}
