/*
 * Backs a strip of a user's profile pictures, one picture path per item, and supplies the dot
 * indicators that a RecyclerViewSlidingTabStrip asks for by position. setUserAndPosition stores a
 * user and an outer position, and every item sends both with its click as RadarEvent.OpenProfile.
 * Values set after binding reach only items bound later. getTabView indexes the indicators array
 * directly, so ensureIndicators must have run since the item count last changed.
 */
package com.renlevik.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.renlevik.app.R;
import com.renlevik.app.event.RadarEvent;
import com.renlevik.app.model.User;
import com.renlevik.app.ui.RecyclerViewSlidingTabStrip;
import com.squareup.picasso.Picasso;

import org.telegram.AndroidUtilities;

class UserProfilePicturesAdapter extends ItemListAdapter<String, UserProfilePicturesAdapter.ProfilePicturesVH> implements
    RecyclerViewSlidingTabStrip.TabViewProvider {

  Context context;
  ImageView[] indicators;
  User user;
  int selectedPosition;

  public UserProfilePicturesAdapter(Context context) {
    this.context = context;
  }

  @Override
  public void onBindViewHolder(ProfilePicturesVH pholder, int pposition) {
    pholder.bind(getItem(pposition), user, selectedPosition);
  }

  @Override
  public View getTabView(int position) {
    return indicators[position];
  }

  @Override
  public ProfilePicturesVH onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.item_profile_picture, parent, false);
    return new ProfilePicturesVH(view);
  }

  /**
   * Rebuilds the dots only when none exist or their count no longer matches the items, and returns
   * true only in that case. For example, going from 3 to 5 pictures builds 5 new grey dots, and a
   * repeat call with 5 returns false and keeps them.
   */
  boolean ensureIndicators() {
    if (indicators == null || indicators.length != getItemCount()) {
      indicators = new ImageView[getItemCount()];
      for (int i = 0; i < indicators.length; i++) {
        // Overriding setSelected swaps the drawable, so selecting a dot turns it from dot_g to
        // dot_y.
        indicators[i] = new AppCompatImageView(context) {
          @Override
          public void setSelected(boolean selected) {
            super.setSelected(selected);
            setImageResource(selected ? R.drawable.dot_y : R.drawable.dot_g);
          }
        };
        indicators[i].setImageResource(R.drawable.dot_g);
        // Transparent background, plus a minimum view size of 14 by 10 dp whatever the drawable's
        // size.
        indicators[i].setBackgroundColor(0);
        indicators[i].setMinimumWidth(AndroidUtilities.dp(14));
        indicators[i].setMinimumHeight(AndroidUtilities.dp(10));
      }
      return true;
    }
    return false;
  }

  public void setUserAndPosition(User user, int selectedPosition) {
    this.user = user;
    this.selectedPosition = selectedPosition;
  }

  static class ProfilePicturesVH extends RecyclerView.ViewHolder {
    ImageView preview;

    int renlevikLight;
    int xlightGray;
    int padding = AndroidUtilities.dp(50);

    public ProfilePicturesVH(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);


    }

    void bind(final String path, final User user, final int position) {
      // A new listener is set on each bind so the click carries this bind's user and outer
      // position. The item's own index is read at tap time through getAdapterPosition.
      preview.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          de.greenrobot.event.EventBus.getDefault().post(new RadarEvent.OpenProfile(user, position, getAdapterPosition()));
        }
      });

      // A null path shows the app placeholder, padded 50 dp on each side over the light color and
      // aligned to the start. The pending Picasso request is cancelled first so a late load for
      // the holder's previous path cannot replace the placeholder.
      if (path == null) {
        Picasso.with(itemView.getContext()).cancelRequest(preview);
        preview.setImageDrawable(AppCompatResources.getDrawable(itemView.getContext(), R.drawable.ic_renlevik_filled_1024));
        preview.setPadding(padding, padding, padding, padding);
        preview.setBackgroundColor(renlevikLight);
        preview.setScaleType(ImageView.ScaleType.FIT_START);
      } else {
        // Undoes the placeholder's padding, background and scale type, because a recycled holder
        // may still carry them.
        preview.setPadding(0, 0, 0, 0);
        preview.setBackgroundColor(xlightGray);
        preview.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Picasso.with(itemView.getContext())
            .load(path)
            .into(preview);
      }
    }
  }
}
