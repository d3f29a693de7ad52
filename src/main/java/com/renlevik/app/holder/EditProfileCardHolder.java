/*
 * Binds one edit-profile card with four item slots to a list of items, hiding the card and its
 * header when the list is empty and otherwise giving each slot its item or null.
 */
package com.renlevik.app.holder;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renlevik.app.model.EditProfileCardItem;

import java.util.List;

/**
 * Holder of a card with up to 4 items in the edit profile screen.
 */
public class EditProfileCardHolder {

    View item0;
    View item1;
    View item2;
    View item3;

    private EditProfileCardItemHolder[] itemHolders = new EditProfileCardItemHolder[4];
    private View[] itemViews;
    private List<EditProfileCardItem> items;

    private final Unbinder unbinder;

    public EditProfileCardHolder(View headerView, View itemView, List<EditProfileCardItem> items) {
        // Bound before the early return so release can always unbind.
        this.unbinder = ButterKnife.bind(this, itemView);

        if(items == null || items.size() == 0) {
            if(headerView != null)
                headerView.setVisibility(View.GONE);

            itemView.setVisibility(View.GONE);
            return;
        }

        if(headerView != null)
            headerView.setVisibility(View.VISIBLE);

        itemView.setVisibility(View.VISIBLE);

        this.items = items;

        itemViews = new View[]{item0, item1, item2, item3};
        // Slots past the end of the list get null and hide themselves, e.g. two items leave item2
        // and item3 hidden; items past the fourth are ignored.
        for(int i = 0; i < 4; i++) {
            itemHolders[i] = new EditProfileCardItemHolder(itemViews[i],
                    (this.items != null && this.items.size() > i ? this.items.get(i): null));
        }
    }

    /**
     Release resources and unbind
     */
    public void release() {
        // Slots stay null when the card was hidden, hence the check.
        for (EditProfileCardItemHolder itemHolder : itemHolders) {
            if(itemHolder != null)
                itemHolder.release();
        }

        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
