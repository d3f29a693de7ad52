/*
 * Binds the layout's views, click handlers and gradient colors onto a BuyRadarActivityNew through
 * ButterKnife, and later tears them down again. The constructor looks up each required view in
 * source, writes it into the target's fields, attaches debounced click listeners that call the
 * target's methods, and reads eight color resources from the source view's context. Each view that
 * gets a listener is also kept in a private field, so that unbind can still reach it after the
 * target's fields have been cleared. unbind may be called at most once after construction, because
 * a second call throws.
 */
package com.renlevik.app.activity;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlevik.app.R;
import com.renlevik.app.ui.PagerSlidingTabStrip;

import org.telegram.ui.Components.CheckBoxCircle;

public class BuyRadarActivityNew_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. Its being null is how unbind detects a repeated
   * call.
   */
  private BuyRadarActivityNew target;

  /**
   * These private copies of the clickable views exist because unbind nulls the target's fields
   * first. Without them it could not reach each view to detach its listener.
   */
  private View itemLeftClickView;

  private View itemCenterClickView;

  private View itemRightClickView;

  private View buyClickView;

  private View getAccountClickView;

  private View specialOfferBuyClickView;

  /**
   * Each lookup fails fast. findRequiredView throws an IllegalStateException naming the quoted
   * field or method when the id is not under source, and the typed lookups also throw when the
   * view is of another class. Fields assigned before the failure stay set on the target.
   */
  public BuyRadarActivityNew_ViewBinding(final BuyRadarActivityNew target, View source) {
    this.target = target;

    View view;
    target.background = Utils.findRequiredView(source, R.id.background, "field 'background'");
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", TextView.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    target.pagerStrip = Utils.findRequiredViewAsType(source, R.id.pager_strip, "field 'pagerStrip'", PagerSlidingTabStrip.class);
    // The left, right and center offer views all forward to the same offerClicked, which receives
    // the tapped view as its argument.
    view = Utils.findRequiredView(source, R.id.item_left, "field 'itemLeftView' and method 'offerClicked'");
    target.itemLeftView = view;
    itemLeftClickView = view;
    // DebouncingOnClickListener drops clicks that arrive before clicking is re-enabled, so a rapid
    // double tap reaches offerClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.offerClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_right, "field 'itemRightView' and method 'offerClicked'");
    target.itemRightView = view;
    itemRightClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.offerClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_center, "field 'itemCenterView' and method 'offerClicked'");
    target.itemCenterView = view;
    itemCenterClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.offerClicked(v);
      }
    });
    // The view is found as a plain View and then cast. The same object is therefore both the
    // Button field and the saved click view.
    view = Utils.findRequiredView(source, R.id.buy, "field 'buy' and method 'buy'");
    target.buy = Utils.castView(view, R.id.buy, "field 'buy'", Button.class);
    buyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buy();
      }
    });
    target.orGroup = Utils.findRequiredViewAsType(source, R.id.or_group, "field 'orGroup'", Group.class);
    target.or = Utils.findRequiredViewAsType(source, R.id.or, "field 'or'", TextView.class);
    view = Utils.findRequiredView(source, R.id.get_account, "field 'getAccount' and method 'openBuyRadarAccount'");
    target.getAccount = Utils.castView(view, R.id.get_account, "field 'getAccount'", Button.class);
    getAccountClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openBuyRadarAccount();
      }
    });
    target.specialOfferGroup = Utils.findRequiredViewAsType(source, R.id.special_offer_group, "field 'specialOfferGroup'", Group.class);
    target.specialOfferTitle = Utils.findRequiredViewAsType(source, R.id.special_offer_title, "field 'specialOfferTitle'", TextView.class);
    target.specialOfferDesc = Utils.findRequiredViewAsType(source, R.id.special_offer_desc, "field 'specialOfferDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.special_offer_buy, "field 'specialOfferBuy' and method 'buySpecialOffer'");
    target.specialOfferBuy = Utils.castView(view, R.id.special_offer_buy, "field 'specialOfferBuy'", Button.class);
    specialOfferBuyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buySpecialOffer();
      }
    });
    // The badge check is bound without a listener, so unbind only has to clear its field.
    target.specialOfferPriceBadgeCheck = Utils.findRequiredViewAsType(source, R.id.special_offer_price_badge_check, "field 'specialOfferPriceBadgeCheck'", CheckBoxCircle.class);
    // The colors are resolved once, through the source view's context, and stored as ints. unbind
    // leaves them as they are.
    Context context = source.getContext();
    target.gradient1Start = ContextCompat.getColor(context, R.color.gradient1_start);
    target.gradient1End = ContextCompat.getColor(context, R.color.gradient1_end);
    target.gradient2Start = ContextCompat.getColor(context, R.color.gradient2_start);
    target.gradient2End = ContextCompat.getColor(context, R.color.gradient2_end);
    target.gradient3Start = ContextCompat.getColor(context, R.color.gradient3_start);
    target.gradient3End = ContextCompat.getColor(context, R.color.gradient3_end);
    target.gradient4Start = ContextCompat.getColor(context, R.color.gradient4_start);
    target.gradient4End = ContextCompat.getColor(context, R.color.gradient4_end);
  }

  @Override
  public void unbind() {
    // Copying target to a local and nulling the field before anything else means a second unbind
    // fails the null check and throws.
    BuyRadarActivityNew target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the target holds no view references, and any of its code that later
    // reads these fields gets null.
    target.background = null;
    target.header = null;
    target.pager = null;
    target.pagerStrip = null;
    target.itemLeftView = null;
    target.itemRightView = null;
    target.itemCenterView = null;
    target.buy = null;
    target.orGroup = null;
    target.or = null;
    target.getAccount = null;
    target.specialOfferGroup = null;
    target.specialOfferTitle = null;
    target.specialOfferDesc = null;
    target.specialOfferBuy = null;
    target.specialOfferPriceBadgeCheck = null;

    // Each anonymous listener captures the target, so removing it stops the view from keeping the
    // target reachable. The saved click views are used here because the target's own fields were
    // nulled above.
    itemLeftClickView.setOnClickListener(null);
    itemLeftClickView = null;
    itemRightClickView.setOnClickListener(null);
    itemRightClickView = null;
    itemCenterClickView.setOnClickListener(null);
    itemCenterClickView = null;
    buyClickView.setOnClickListener(null);
    buyClickView = null;
    getAccountClickView.setOnClickListener(null);
    getAccountClickView = null;
    specialOfferBuyClickView.setOnClickListener(null);
    specialOfferBuyClickView = null;
  }
}
