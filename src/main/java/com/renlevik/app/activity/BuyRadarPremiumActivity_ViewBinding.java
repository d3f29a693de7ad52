/*
 * Attaches a BuyRadarPremiumActivity to its layout with ButterKnife and later detaches it. The
 * constructor finds the premium and extra-chat views in source, stores them in the target's
 * fields, and puts debounced click listeners on eight views: three offer items calling
 * offerClicked, the premium button calling buy, three BuyButtonViews calling buyExtraChats, and a
 * back view calling onBackPressed. Those eight views are also kept privately so unbind can remove
 * their listeners after the target's fields are nulled. unbind must run only once.
 */
package com.renlevik.app.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlevik.app.R;
import com.renlevik.app.ui.PagerSlidingTabStrip;
import com.renlevik.app.view.BuyButtonView;

public class BuyRadarPremiumActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, after which any further unbind throws.
   */
  private BuyRadarPremiumActivity target;

  private View itemLeftClickView;

  private View itemRightClickView;

  private View itemCenterClickView;

  /**
   * The premium buy button's handler is the target's buy method.
   */
  private View buyPremiumClickView;

  private View extraChatsTopClickView;

  private View extraChatsCenterClickView;

  private View extraChatsBottomClickView;

  /**
   * The back view has no field on the target, so this private reference is the only way unbind can
   * reach it.
   */
  private View backClickView;

  /**
   * A missing id or a view of the wrong class throws at once, with the quoted description in the
   * message, and fields set before that point remain assigned.
   */
  public BuyRadarPremiumActivity_ViewBinding(final BuyRadarPremiumActivity target, View source) {
    this.target = target;

    View view;
    target.premiumViews = Utils.findRequiredView(source, R.id.premium_views, "field 'premiumViews'");
    target.premiumHeaderTitle = Utils.findRequiredViewAsType(source, R.id.premium_header_title, "field 'premiumHeaderTitle'", TextView.class);
    // The left, right and center items share offerClicked, which is given the tapped view.
    view = Utils.findRequiredView(source, R.id.item_left, "field 'itemLeftView' and method 'offerClicked'");
    target.itemLeftView = view;
    itemLeftClickView = view;
    // Debouncing means a burst of taps before clicking is re-enabled results in a single handler
    // call.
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
    view = Utils.findRequiredView(source, R.id.buy_premium, "field 'buyPremium' and method 'buy'");
    target.buyPremium = Utils.castView(view, R.id.buy_premium, "field 'buyPremium'", Button.class);
    buyPremiumClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buy();
      }
    });
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    target.pagerStrip = Utils.findRequiredViewAsType(source, R.id.pager_strip, "field 'pagerStrip'", PagerSlidingTabStrip.class);
    target.extraChatViews = Utils.findRequiredView(source, R.id.extra_chats_views, "field 'extraChatViews'");
    target.extraChatsTitle = Utils.findRequiredViewAsType(source, R.id.extra_chats_title, "field 'extraChatsTitle'", TextView.class);
    // The top, center and bottom BuyButtonViews all call buyExtraChats with the clicked view as
    // the argument.
    view = Utils.findRequiredView(source, R.id.extra_chats_top, "field 'extraChatsTop' and method 'buyExtraChats'");
    target.extraChatsTop = Utils.castView(view, R.id.extra_chats_top, "field 'extraChatsTop'", BuyButtonView.class);
    extraChatsTopClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buyExtraChats(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.extra_chats_center, "field 'extraChatsCenter' and method 'buyExtraChats'");
    target.extraChatsCenter = Utils.castView(view, R.id.extra_chats_center, "field 'extraChatsCenter'", BuyButtonView.class);
    extraChatsCenterClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buyExtraChats(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.extra_chats_bottom, "field 'extraChatsBottom' and method 'buyExtraChats'");
    target.extraChatsBottom = Utils.castView(view, R.id.extra_chats_bottom, "field 'extraChatsBottom'", BuyButtonView.class);
    extraChatsBottomClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buyExtraChats(v);
      }
    });
    // This view is looked up only to attach a listener and is never stored on the target, so
    // unbind has no target field to clear for it.
    view = Utils.findRequiredView(source, R.id.back, "method 'onBackPressed'");
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackPressed();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied and nulled first, so a repeated unbind fails the null check with an
    // IllegalStateException.
    BuyRadarPremiumActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The eight clickable views are reached below through the private fields, because the target's
    // copies are set to null here.
    target.premiumViews = null;
    target.premiumHeaderTitle = null;
    target.itemLeftView = null;
    target.itemRightView = null;
    target.itemCenterView = null;
    target.buyPremium = null;
    target.pager = null;
    target.pagerStrip = null;
    target.extraChatViews = null;
    target.extraChatsTitle = null;
    target.extraChatsTop = null;
    target.extraChatsCenter = null;
    target.extraChatsBottom = null;

    // Each listener keeps the activity reachable through the captured target until it is removed.
    // All eight are removed here, including the one on the back view.
    itemLeftClickView.setOnClickListener(null);
    itemLeftClickView = null;
    itemRightClickView.setOnClickListener(null);
    itemRightClickView = null;
    itemCenterClickView.setOnClickListener(null);
    itemCenterClickView = null;
    buyPremiumClickView.setOnClickListener(null);
    buyPremiumClickView = null;
    extraChatsTopClickView.setOnClickListener(null);
    extraChatsTopClickView = null;
    extraChatsCenterClickView.setOnClickListener(null);
    extraChatsCenterClickView = null;
    extraChatsBottomClickView.setOnClickListener(null);
    extraChatsBottomClickView = null;
    backClickView.setOnClickListener(null);
    backClickView = null;
  }
}
