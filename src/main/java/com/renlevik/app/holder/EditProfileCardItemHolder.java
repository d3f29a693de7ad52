/*
 * Shows one edit-profile item as a title and value row and posts an EditProfileCardItemClicked
 * event with the item when the row is tapped. The constructor binds the views, sets the click
 * handler and draws the item once; nothing in this class redraws it later.
 */
package com.renlevik.app.holder;

import com.renlevik.app.R;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renlevik.app.event.EditProfileEvent;
import com.renlevik.app.model.EditProfileCardItem;

import de.greenrobot.event.EventBus;

public class EditProfileCardItemHolder {

    TextView title;
    TextView value;

    private final Unbinder unbinder;

    private EditProfileCardItem item;

    private View itemView;

    public EditProfileCardItemHolder(View itemView_, EditProfileCardItem item_) {
        this.unbinder = ButterKnife.bind(this, itemView_);
        this.itemView = itemView_;
        itemView_.setOnClickListener(this::onItemClicked);

        item = item_;
        updateView();
    }

    private void updateView() {
        // A null item hides the whole row, so a card slot without an item takes no space.
        if(item == null) {
            itemView.setVisibility(View.GONE);
            return;
        } else {
            itemView.setVisibility(View.VISIBLE);
        }

        if(item.title != null) {
            title.setVisibility(View.VISIBLE);
            title.setText(item.title);

            // A title without a value is drawn in the edit_profile_title_empty color.
            if(item.value == null) {
                title.setTextColor(itemView.getResources().getColor(R.color.edit_profile_title_empty));
            }
        } else {
            title.setVisibility(View.GONE);
        }

        if(item.value != null) {
            value.setVisibility(View.VISIBLE);
            value.setText(item.value);
        } else {
            value.setVisibility(View.GONE);
        }
    }

    public void onItemClicked(View view) {
        EventBus.getDefault()
                .post(new EditProfileEvent.EditProfileCardItemClicked(item));
    }

    public void release() {
        // Only the views are unbound; the click listener set on the row stays in place.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
