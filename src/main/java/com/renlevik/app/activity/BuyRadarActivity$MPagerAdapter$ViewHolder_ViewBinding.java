/*
 * Looks up the four views of one offer page's view holder by id in an inflated page view, and
 * clears them again. The constructor fills title, timer and desc as TextViews and image as an
 * ImageView, and ButterKnife's Utils fails if any id is missing or has another type.
 */
package com.renlevik.app.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlevik.app.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BuyRadarActivity$MPagerAdapter$ViewHolder_ViewBinding implements Unbinder {
    private BuyRadarActivity.MPagerAdapter.ViewHolder target;

    public BuyRadarActivity$MPagerAdapter$ViewHolder_ViewBinding(BuyRadarActivity.MPagerAdapter.ViewHolder target, View source) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.timer = Utils.findRequiredViewAsType(source, com.renlevik.app.R.id.timer, "field 'timer'", TextView.class);
        target.desc = Utils.findRequiredViewAsType(source, com.renlevik.app.R.id.desc, "field 'desc'", TextView.class);
        target.image = Utils.findRequiredViewAsType(source, com.renlevik.app.R.id.image, "field 'image'", ImageView.class);
    }

    @Override
    public void unbind() {
        BuyRadarActivity.MPagerAdapter.ViewHolder target = this.target;
        // A second unbind finds target already null and throws, so each binding may be unbound at
        // most once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.timer = null;
        target.desc = null;
        target.image = null;
    }
}
