/*
 * Connects a BuyRadarActivity to its layout with ButterKnife. The constructor fetches each
 * required view from source into the target's fields, wires debounced click listeners on the three
 * offer items and the buy, get-account and special-offer buttons to the target's handlers, then
 * reads eight gradient colors from the source context. The six clickable views are kept privately
 * so unbind can remove their listeners after clearing the target's fields. unbind works once and
 * throws on any later call.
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

public class BuyRadarActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null on the first unbind, which is what makes a second unbind throw.
   */
  private BuyRadarActivity target;

  /**
   * These are held here and not read back from the target, because unbind clears the target's
   * fields before it detaches listeners.
   */
  private View itemLeftClickView;

  private View itemCenterClickView;

  private View itemRightClickView;

  private View buyClickView;

  private View getAccountClickView;

  private View specialOfferBuyClickView;

  /**
   * A missing id makes findRequiredView throw an IllegalStateException that quotes the description
   * string, and a view of the wrong class makes the typed lookup throw. Any fields already
   * assigned stay on the target.
   */
  public BuyRadarActivity_ViewBinding(final BuyRadarActivity target, View source) {
    this.target = target;

    View view;
    target.background = Utils.findRequiredView(source, R.id.background, "field 'background'");
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", TextView.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    target.pagerStrip = Utils.findRequiredViewAsType(source, R.id.pager_strip, "field 'pagerStrip'", PagerSlidingTabStrip.class);
    // All three offer items call offerClicked with the clicked view itself.
    view = Utils.findRequiredView(source, R.id.item_left, "field 'itemLeftView' and method 'offerClicked'");
    target.itemLeftView = view;
    itemLeftClickView = view;
    // The debouncing listener ignores clicks that come in before clicking is re-enabled, so a
    // quick repeat tap does not call the handler twice.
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
    // A single lookup followed by castView gives both the typed Button field and the untyped view
    // whose listener unbind later removes.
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
    // The special-offer group, title and description are only bound as fields. Of the
    // special-offer views, only specialOfferBuy gets a listener.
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
    // Each ContextCompat.getColor call resolves a color resource once, at bind time. The target
    // receives plain ints, which unbind does not reset.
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
    // The target is read into a local and the field is nulled before any clearing, so the null
    // check rejects a repeated call.
    BuyRadarActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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

    // Every listener holds the final target captured in the constructor. Setting it to null
    // releases that reference, and the saved views are needed because the target's fields are
    // already null here.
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
