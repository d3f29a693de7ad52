package com.renlevik.app.activity;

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

/**
 * Binds the profile screen's views and dimensions onto ProfileActivity; the three radar buttons
 * share one handler.
 */
public class ProfileActivity_ViewBinding implements Unbinder {
  private ProfileActivity target;

  private View viewRadarSendMessage;

  private View viewRadarLike;

  private View viewRadarNext;

  private View viewBack;

  private View viewOptions;

  public ProfileActivity_ViewBinding(final ProfileActivity target, View source) {
    this.target = target;

    View view;
    target.refreshLayout = Utils.findRequiredViewAsType(source, 2131296948, "field 'refreshLayout'", RefreshLayout.class);
    target.header = Utils.findRequiredView(source, 2131296658, "field 'header'");
    target.headerAndPagerTouchHandler = Utils.findRequiredViewAsType(source, 2131296659, "field 'headerAndPagerTouchHandler'", FrameLayout.class);
    target.videoContainer = Utils.findRequiredViewAsType(source, 2131297231, "field 'videoContainer'", FrameLayout.class);
    target.radarActionButtons = Utils.findRequiredView(source, 2131296934, "field 'radarActionButtons'");
    target.radarsendMessageText = Utils.findRequiredViewAsType(source, 2131297035, "field 'radarsendMessageText'", TextView.class);
    // All three radar buttons call radarAction with the clicked view, so the activity has to tell
    // them apart by the view passed in.
    view = Utils.findRequiredView(source, 2131297033, "field 'radarSendMessageView' and method 'radarAction'");
    target.radarSendMessageView = view;
    viewRadarSendMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.radarAction(v);
      }
    });
    view = Utils.findRequiredView(source, 2131296750, "field 'radarLike' and method 'radarAction'");
    target.radarLike = view;
    viewRadarLike = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.radarAction(v);
      }
    });
    view = Utils.findRequiredView(source, 2131296839, "field 'radarNext' and method 'radarAction'");
    target.radarNext = view;
    viewRadarNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.radarAction(v);
      }
    });
    target.crownShimming = Utils.findRequiredViewAsType(source, 2131296510, "field 'crownShimming'", ShimmerFrameLayout.class);
    target.radarLikeIcon = Utils.findRequiredViewAsType(source, 2131296752, "field 'radarLikeIcon'", ImageView.class);
    target.nextIcon = Utils.findRequiredViewAsType(source, 2131296840, "field 'nextIcon'", ImageView.class);
    // Back and options bind only clicks, with no field on the target; options also receives the
    // clicked view.
    view = Utils.findRequiredView(source, 2131297099, "method 'back'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, 2131297100, "method 'options'");
    viewOptions = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.options(v);
      }
    });

    // The dimensions are read from the source view's resources and stored as pixel sizes, so they
    // follow the device density.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.actionBarHeight = res.getDimensionPixelSize(2131165260);
    target.profileNameOffsetOnImage = res.getDimensionPixelSize(2131165463);
  }

  @Override
  public void unbind() {
    ProfileActivity target = this.target;
    // Throws on a second unbind because target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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

    // Each stored clickable view has its listener removed, so no handler can reach the cleared
    // target.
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
