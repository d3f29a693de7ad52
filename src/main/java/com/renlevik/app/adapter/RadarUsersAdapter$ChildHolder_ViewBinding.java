/*
 * Connects a RadarUsersAdapter.ChildHolder to the views of one inflated card. The constructor
 * looks up each view by id, casts it, and stores it into the holder's fields. It wires eight click
 * targets to holder methods and caches two colors and three text sizes from resources. The
 * clickable views are also kept in this object's own fields so that unbind can detach their
 * listeners later. unbind reverses the constructor, clearing every holder view field and every
 * listener, and it can succeed only once per instance.
 */
package com.renlevik.app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.renlevik.app.R;
import com.renlevik.app.ui.RecyclerViewSlidingTabStrip;

public class RadarUsersAdapter$ChildHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind; unbind sets it to null, and that null is how a second
   * unbind call is detected.
   */
  private RadarUsersAdapter.ChildHolder target;

  /**
   * This and the seven view fields below reference the same objects as the holder's fields, but
   * stay with the binding so unbind can still reach them after it has nulled the holder's fields.
   */
  private View imageView;

  private View banView;

  private View adminRemoveView;

  private View suspendUserView;

  private View newUserView;

  private View likeCompactView;

  private View messageCompactView;

  private View crownShimmingView;

  /**
   * Every lookup uses the required variants, so a layout missing any listed id fails here with the
   * quoted description in the error rather than leaving a null field. The source is the card's
   * root view, and ids are resolved inside it.
   */
  public RadarUsersAdapter$ChildHolder_ViewBinding(final RadarUsersAdapter.ChildHolder target, View source) {
    this.target = target;

    View view;
    // The holder's fields are package-private, which is why this binding class must live in the
    // same package as the adapter.
    target.tapsellAdRoot = Utils.findRequiredViewAsType(source, R.id.tapsellAdRoot, "field 'tapsellAdRoot'", CardView.class);
    target.userRoot = Utils.findRequiredViewAsType(source, R.id.userRoot, "field 'userRoot'", CardView.class);
    target.adBadge = Utils.findRequiredViewAsType(source, R.id.ad_badge, "field 'adBadge'", TextView.class);
    // A clickable view is looked up once and used three ways: cast into the typed holder field,
    // kept raw for unbind, and given a listener. The description names both the field and the
    // method so a missing id reports both uses.
    view = Utils.findRequiredView(source, R.id.image, "field 'image' and method 'open'");
    target.image = Utils.castView(view, R.id.image, "field 'image'", ImageView.class);
    imageView = view;
    // DebouncingOnClickListener drops further clicks until the main thread runs the re-enable it
    // posts after a click, so a quick double tap calls the holder method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.open();
      }
    });
    target.imagesList = Utils.findRequiredViewAsType(source, R.id.images_list, "field 'imagesList'", RecyclerView.class);
    // The strip field needs the app's own RecyclerViewSlidingTabStrip type, and the cast fails if
    // the layout declares a different view class under this id.
    target.strip = Utils.findRequiredViewAsType(source, R.id.strip, "field 'strip'", RecyclerViewSlidingTabStrip.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.shortAddressCompactLayout = Utils.findRequiredViewAsType(source, R.id.short_address_compact_layout, "field 'shortAddressCompactLayout'", LinearLayout.class);
    target.shortAddress = Utils.findRequiredViewAsType(source, R.id.short_address, "field 'shortAddress'", TextView.class);
    // Views used only for visibility, alpha or background are bound as plain View without a cast,
    // so any view class is accepted for these ids.
    target.detailsRoot = Utils.findRequiredView(source, R.id.details_root, "field 'detailsRoot'");
    view = Utils.findRequiredView(source, R.id.ban, "field 'ban' and method 'userBan'");
    target.ban = Utils.castView(view, R.id.ban, "field 'ban'", ImageView.class);
    banView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userBan();
      }
    });
    view = Utils.findRequiredView(source, R.id.admin_remove, "field 'adminRemove' and method 'adminRemove'");
    target.adminRemove = Utils.castView(view, R.id.admin_remove, "field 'adminRemove'", ImageView.class);
    adminRemoveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.adminRemove();
      }
    });
    view = Utils.findRequiredView(source, R.id.suspend_user, "field 'suspendUser' and method 'suspendUser'");
    target.suspendUser = Utils.castView(view, R.id.suspend_user, "field 'suspendUser'", ImageView.class);
    suspendUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.suspendUser();
      }
    });
    target.buttonsPlaceHolder = Utils.findRequiredView(source, R.id.buttons_place_holder, "field 'buttonsPlaceHolder'");
    target.likeShade = Utils.findRequiredView(source, R.id.like_shade, "field 'likeShade'");
    view = Utils.findRequiredView(source, R.id.new_user, "field 'newUser' and method 'newUserClicked'");
    target.newUser = Utils.castView(view, R.id.new_user, "field 'newUser'", TextView.class);
    newUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.newUserClicked();
      }
    });
    target.bigLike = Utils.findRequiredView(source, R.id.big_like, "field 'bigLike'");
    target.compactNameLayout = Utils.findRequiredView(source, R.id.compact_name_layout, "field 'compactNameLayout'");
    target.shortAddressCompact = Utils.findRequiredViewAsType(source, R.id.short_address_compact, "field 'shortAddressCompact'", TextView.class);
    target.nameCompact = Utils.findRequiredViewAsType(source, R.id.name_compact, "field 'nameCompact'", TextView.class);
    view = Utils.findRequiredView(source, R.id.like_compact, "field 'likeCompact' and method 'like'");
    target.likeCompact = Utils.castView(view, R.id.like_compact, "field 'likeCompact'", ImageView.class);
    likeCompactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.like();
      }
    });
    view = Utils.findRequiredView(source, R.id.message_compact, "field 'messageCompact' and method 'sendMessage'");
    target.messageCompact = Utils.castView(view, R.id.message_compact, "field 'messageCompact'", ImageView.class);
    messageCompactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendMessage();
      }
    });
    target.tutorialGoNext = Utils.findRequiredView(source, R.id.tutorial_go_next, "field 'tutorialGoNext'");
    target.tutorialGoNextText = Utils.findRequiredViewAsType(source, R.id.tutorial_go_next_text, "field 'tutorialGoNextText'", TextView.class);
    target.finger = Utils.findRequiredView(source, R.id.finger, "field 'finger'");
    view = Utils.findRequiredView(source, R.id.crown_shimming, "field 'crownShimming' and method 'crownShimmingClick'");
    target.crownShimming = Utils.castView(view, R.id.crown_shimming, "field 'crownShimming'", ShimmerFrameLayout.class);
    crownShimmingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.crownShimmingClick();
      }
    });

    // Colors and pixel sizes are read once per holder and cached as ints, so binding a card does
    // not look them up again.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.renlevikLight = ContextCompat.getColor(context, R.color.renlevik_light);
    target.xlightGray = ContextCompat.getColor(context, R.color.xlight_gray);
    // getDimensionPixelSize rounds the dimension to whole pixels, and the holder later applies
    // these with TypedValue.COMPLEX_UNIT_PX.
    target.textSizeHuge = res.getDimensionPixelSize(R.dimen.text_size_huge);
    target.textSizeLarge = res.getDimensionPixelSize(R.dimen.text_size_large);
    target.textSizeSmall = res.getDimensionPixelSize(R.dimen.text_size_small);
  }

  @Override
  public void unbind() {
    RadarUsersAdapter.ChildHolder target = this.target;
    // A second unbind, or an unbind after a failed constructor, lands here because target is
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the view fields drops the holder's references to the view tree, so a holder kept
    // elsewhere does not keep the card's views alive.
    target.tapsellAdRoot = null;
    target.userRoot = null;
    target.adBadge = null;
    target.image = null;
    target.imagesList = null;
    target.strip = null;
    target.name = null;
    target.shortAddressCompactLayout = null;
    target.shortAddress = null;
    target.detailsRoot = null;
    target.ban = null;
    target.adminRemove = null;
    target.suspendUser = null;
    target.buttonsPlaceHolder = null;
    target.likeShade = null;
    target.newUser = null;
    target.bigLike = null;
    target.compactNameLayout = null;
    target.shortAddressCompact = null;
    target.nameCompact = null;
    target.likeCompact = null;
    target.messageCompact = null;
    target.tutorialGoNext = null;
    target.tutorialGoNextText = null;
    target.finger = null;
    target.crownShimming = null;

    // Listeners are removed as well as the fields, because each anonymous listener captures the
    // holder; a view still held elsewhere would otherwise keep it reachable and could call into
    // it.
    imageView.setOnClickListener(null);
    imageView = null;
    banView.setOnClickListener(null);
    banView = null;
    adminRemoveView.setOnClickListener(null);
    adminRemoveView = null;
    suspendUserView.setOnClickListener(null);
    suspendUserView = null;
    newUserView.setOnClickListener(null);
    newUserView = null;
    likeCompactView.setOnClickListener(null);
    likeCompactView = null;
    messageCompactView.setOnClickListener(null);
    messageCompactView = null;
    crownShimmingView.setOnClickListener(null);
    crownShimmingView = null;
  }
}
