/*
 * Binds the views and two dimension values of a profile screen layout onto a ProfileActivity and
 * routes five clickable views to its methods. The three radar buttons (send message, like and
 * next) all call the same radarAction and pass it the clicked view. Back and options each have
 * their own handler. Required lookups throw if an id is missing or bound to the wrong type. unbind
 * may be called only once; it clears the view fields and detaches all five listeners, but leaves
 * the two pixel sizes in place.
 */
package com.renlevik.app.activity;

import com.renlevik.app.R;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.renlevik.app.view.RefreshLayout;

public class ProfileActivity_ViewBinding implements Unbinder {
  private ProfileActivity target;

  /**
   * There is one field per clickable view so unbind can detach every listener, including those on
   * back and options, which have no field on the activity.
   */
  private View viewRadarSendMessage;

  private View viewRadarLike;

  private View viewRadarNext;

  private View viewBack;

  private View viewOptions;

  public ProfileActivity_ViewBinding(final ProfileActivity target, View source) {
    this.target = target;

    View view;
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
    target.header = Utils.findRequiredView(source, R.id.header, "field 'header'");
    target.headerAndPagerTouchHandler = Utils.findRequiredViewAsType(source, R.id.header_and_pager_touch_handler, "field 'headerAndPagerTouchHandler'", FrameLayout.class);
    target.videoContainer = Utils.findRequiredViewAsType(source, R.id.video_container, "field 'videoContainer'", FrameLayout.class);
    target.radarActionButtons = Utils.findRequiredView(source, R.id.radar_action_buttons, "field 'radarActionButtons'");
    target.radarsendMessageText = Utils.findRequiredViewAsType(source, R.id.radarsend_message_text, "field 'radarsendMessageText'", TextView.class);
    // This view is both a field on the activity and a click source, so a single lookup feeds both.
    view = Utils.findRequiredView(source, R.id.radar_send_message_view, "field 'radarSendMessageView' and method 'radarAction'");
    target.radarSendMessageView = view;
    viewRadarSendMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All three radar handlers forward the clicked view itself. That view is the only hint the
        // handler gets of which button was pressed.
        target.radarAction(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.radar_like, "field 'radarLike' and method 'radarAction'");
    target.radarLike = view;
    viewRadarLike = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.radarAction(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.radar_next, "field 'radarNext' and method 'radarAction'");
    target.radarNext = view;
    viewRadarNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.radarAction(v);
      }
    });
    target.crownShimming = Utils.findRequiredViewAsType(source, R.id.crown_shimming, "field 'crownShimming'", ShimmerFrameLayout.class);
    target.radarLikeIcon = Utils.findRequiredViewAsType(source, R.id.radar_like_icon, "field 'radarLikeIcon'", ImageView.class);
    target.nextIcon = Utils.findRequiredViewAsType(source, R.id.next_icon, "field 'nextIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.options, "method 'options'");
    viewOptions = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // options receives the clicked view; back receives nothing.
        target.options(v);
      }
    });

    // The dimensions are read through the source view's context, so they follow that view's
    // resources and configuration.
    Context context = source.getContext();
    Resources res = context.getResources();
    // getDimensionPixelSize converts the dimension to whole pixels for the current density. For
    // example, a 10dp value at density 2.5 gives 25 pixels.
    target.actionBarHeight = res.getDimensionPixelSize(R.dimen.action_bar_height);
    target.profileNameOffsetOnImage = res.getDimensionPixelSize(R.dimen.profile_name_offset_on_image);
  }

  @Override
  public void unbind() {
    ProfileActivity target = this.target;
    // Calling unbind a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view references are cleared. actionBarHeight and profileNameOffsetOnImage are ints and
    // stay set.
    target.refreshLayout = null;
    target.header = null;
    target.headerAndPagerTouchHandler = null;
    target.videoContainer = null;
    target.radarActionButtons = null;
    target.radarsendMessageText = null;
    target.radarSendMessageView = null;
    target.radarLike = null;
    target.radarNext = null;
    target.crownShimming = null;
    target.radarLikeIcon = null;
    target.nextIcon = null;

    // Removing the listeners frees the views from the anonymous listeners that capture the
    // activity.
    viewRadarSendMessage.setOnClickListener(null);
    viewRadarSendMessage = null;
    viewRadarLike.setOnClickListener(null);
    viewRadarLike = null;
    viewRadarNext.setOnClickListener(null);
    viewRadarNext = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewOptions.setOnClickListener(null);
    viewOptions = null;
  }
}
