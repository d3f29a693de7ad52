package com.renlevik.app.ui;

import android.view.View;
import android.widget.TextView;

import com.renlevik.app.R;
import com.renlevik.app.model.DirectSaleItem;

/**
 * One of the three offers of a buy screen, on a view that the screen's layout holds: it shows the
 * offer's title, description and price (in the view's title, desc and label texts), and grows a
 * little while it is the selected offer (the screen sets the pivot so that side offers grow
 * inward).
 */
public class PurchaseItem {

    /**
     * The selected offer is drawn 10% larger than the others.
     */
    private static final float SELECTED_SCALE = 1.1f;

    final View root;
    final TextView title;
    final TextView desc;
    final TextView price;

    public PurchaseItem(View root) {
        this.root = root;
        title = root.findViewById(R.id.title);
        desc = root.findViewById(R.id.desc);
        price = root.findViewById(R.id.label);
    }

    /**
     * A null text shows as empty.
     */
    public void setItem(DirectSaleItem item) {
        setText(title, item.title);
        setText(desc, item.desc);
        setText(price, item.priceLabel);
    }

    // A layout may leave out any of the three texts.
    private static void setText(TextView view, String text) {
        if (view != null) {
            view.setText(text);
        }
    }

    public void setSelected(boolean selected, boolean animate) {
        root.setSelected(selected);
        float scale = selected ? SELECTED_SCALE : 1f;
        float alpha = selected ? 1f : 0.7f;
        // Any running animation is stopped, so a quick reselect cannot end on the previous values.
        root.animate().cancel();
        if (animate) {
            root.animate().scaleX(scale).scaleY(scale).alpha(alpha).setDuration(200).start();
        } else {
            root.setScaleX(scale);
            root.setScaleY(scale);
            root.setAlpha(alpha);
        }
    }
}
