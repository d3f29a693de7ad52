/*
 * Runs a dialog-sized sales screen that sells either message packs or, in mode 1, an account
 * subscription, with a swiping pager of offer pages above three price choices. onCreate restores
 * mode, sale data and purchase flags from saved state or the launching intent, picks a purchase
 * helper, and then builds the buttons, items and pages. Choosing an offer and buying stores the
 * chosen sale item as pending and hands it to the ShaparakPurchaseHandler or the
 * DirectPurchaseController, depending on shouldUseShaparak. Purchase events arrive through
 * EventBus, and an error first triggers one switch to the other payment path before the screen
 * shows the message and closes. The pager advances on its own every 3 s, pauses while touched, and
 * blends the background gradient between page colours as it scrolls.
 */
package com.renlevik.app.activity;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Group;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.orhanobut.hawk.Hawk;

import com.renlevik.app.R;
import com.renlevik.app.actions.DirectPurchaseController;
import com.renlevik.app.config.AppSession;
import com.renlevik.app.event.TimeTickEvent;
import com.renlevik.app.iapUtil.MarketPurchaseParams;
import com.renlevik.app.misc.BoldForegroundColorSpan;
import com.renlevik.app.model.DirectSaleItem;
import com.renlevik.app.model.PurchaseEvent;
import com.renlevik.app.model.RadarSaleData;
import com.renlevik.app.ui.PagerSlidingTabStrip;
import com.renlevik.app.ui.PurchaseItem;
import com.renlevik.app.util.AnalyticsUtils;
import com.renlevik.app.util.CheckUtils;
import com.renlevik.app.util.ShaparakPurchaseHandler;
import com.renlevik.app.util.TextFormatUtils;
import com.renlevik.app.util.TimeTickHelper;
import com.renlevik.app.util.ViewUtils;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.telegram.AndroidUtilities;

public class BuyRadarActivity extends BaseActivity {
    View background;
    ViewPager pager;
    PagerSlidingTabStrip pagerStrip;

    TextView or;

    View itemLeftView;
    View itemCenterView;
    View itemRightView;

    Button buy;

    Button getAccount;

    TextView header;

    Group orGroup;

    Group specialOfferGroup;

    TextView specialOfferTitle;

    TextView specialOfferDesc;

    Button specialOfferBuy;

    /**
     * Mode 1 selects account items, four feature pages and the special offer. Any other value
     * selects message packs, and 0 also registers for time ticks in onStart.
     */
    int mode;
    String userProfilePicture;
    RadarSaleData radarSaleInfo;
    /**
     * Millisecond time passed to the first message-pack page as its countdown target. The intent
     * default is -1, and only values above zero show a timer.
     */
    long nextFreeMessageTime;
    boolean hasRadarAccount;

    /**
     * Indexes 0, 1 and 2 map to left, center and right here, to purchaseItems[0..2], and to the
     * logged names Expensive, MidPrice and Cheap.
     */
    PurchaseItem leftItem, centerItem, rightItem;
    int selectedIndex;
    MPagerAdapter pagerAdapter;

    /**
     * One start/end pair per offer page, in page order. Pair 1 also seeds the background gradient.
     */
    @ColorInt
    int gradient1Start, gradient1End;
    @ColorInt
    int gradient2Start, gradient2End;
    @ColorInt
    int gradient3Start, gradient3End;
    @ColorInt
    int gradient4Start, gradient4End;
    GradientDrawable backgroundGradient;

    /**
     * dialogShowing keeps progress dialog 103 from being shown again on each retry. While
     * purchasing is true, maybeStartPurchase does nothing. pendingItem is what the next attempt
     * buys.
     */
    boolean dialogShowing = false;
    boolean purchasing;
    DirectSaleItem pendingItem;

    /**
     * Allows a single switch of payment path per screen, and is kept across recreation so it is
     * not reset.
     */
    boolean paymentMethodSwitched;
    boolean shouldUseShaparak;
    /**
     * Only the helper for the current path is used. That one is handed back through
     * onRetainCustomNonConfigurationInstance.
     */
    ShaparakPurchaseHandler purchaseHelper;
    DirectPurchaseController directPurchaseHelper;
    MarketPurchaseParams marketParams;

    /**
     * Logs the choice and moves the highlight from the old item to the new one. Picking the
     * current item returns before logging.
     */
    private void selectOffer(int newItem) {
        if (selectedIndex == newItem) {
            return;
        }

        AnalyticsUtils.logEvent("RadarBuy",
                "Select" + (newItem == 0 ? "Expensive" : (newItem == 1 ? "MidPrice" : "Cheap")) + (mode == 1 ? "Account" : "Pack"),
                null);
        int oldIndex = selectedIndex;
        // Any index other than 0 or 1 resolves to the right item.
        PurchaseItem oldItem = oldIndex == 0 ? leftItem : (oldIndex == 1 ? centerItem : rightItem);
        selectedIndex = newItem;
        PurchaseItem newItemView = selectedIndex == 0 ? leftItem : (selectedIndex == 1 ? centerItem : rightItem);
        oldItem.setSelected(false, false);
        newItemView.setSelected(true, true);
    }

    /**
     * Sets all three items directly instead of going through selectOffer, which touches only the
     * old and new item and would log an event.
     */
    private void selectDefaultOffer() {
        selectedIndex = 1;
        leftItem.setSelected(false, false);
        centerItem.setSelected(true, false);
        rightItem.setSelected(false, false);
    }

    private void setupAccountButton() {
        TextFormatUtils.applyBoldFont(header, buy, specialOfferBuy, or);
        getAccount.setAllCaps(false);
        // The label's daily chat count comes from radarSaleInfo.accountMessagesPerDay, run through
        // TextFormatUtils.formatNumber.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("اشتراک رادار بگیر\n(هر روز " + TextFormatUtils.formatNumber(radarSaleInfo.accountMessagesPerDay) + " شروع\u200cچت رایگان)");
        // The bold yellow span ends at the first newline of the button's text as it stands before
        // setText replaces it.
        spannableStringBuilder.setSpan(
                new BoldForegroundColorSpan(getResources().getColor(R.color.yellow), true),
                0, getAccount.getText().toString().indexOf('\n'),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getAccount.setText(spannableStringBuilder);
    }

    private void setupPages() {
        List<OfferItem> items = new ArrayList<>();
        // Message-pack mode has a single page showing the user's picture and a countdown to
        // nextFreeMessageTime. The "or" group and the get-account button appear only for users
        // without an account.
        if (mode != 1) {
            header.setVisibility(View.GONE);
            OfferItem dailyChatMessagesItem = new OfferItem(
                    hasRadarAccount ? "چت\u200cهای امروزت رو مصرف کردی" : "چت\u200c\u200cهای رایگان امروز تموم شده",
                    "رادارو شارژ کن و بهش پیام بده!",
                    userProfilePicture,
                    R.drawable.ic_paper_plane,
                    new int[]{gradient1Start, gradient1End},
                    nextFreeMessageTime);
            items.add(dailyChatMessagesItem);

            orGroup.setVisibility(hasRadarAccount ? View.GONE : View.VISIBLE);
            getAccount.setVisibility(hasRadarAccount ? View.GONE : View.VISIBLE);
            specialOfferGroup.setVisibility(View.GONE);
        } else {
            header.setText("اشتراک رادار");
            header.setVisibility(View.VISIBLE);

            // Account pages pass -1 as expiry, so none of them shows a timer.
            OfferItem dailyAccountItem = new OfferItem(
                    "چت روزانه",
                    "هر روز چت رایگان با " + TextFormatUtils.formatNumber(radarSaleInfo.accountMessagesPerDay) + " نفر!",
                    null,
                    R.drawable.ic_paper_plane,
                    new int[]{gradient1Start, gradient1End},
                    -1);
            items.add(dailyAccountItem);

            OfferItem chatLikeAndDislike = new OfferItem(
                    "لایک نامحدود",
                    "هر چقدر دلت میخواد لایک کن و اینجوری شانستو زیاد کن!",
                    null,
                    R.drawable.ic_love,
                    new int[]{gradient2Start, gradient2End},
                    -1);
            items.add(chatLikeAndDislike);

            OfferItem likesItem = new OfferItem(
                    "کیا لایکت کردن؟",
                    "لیست کسایی که لایکت کردن رو کامل ببین!",
                    null,
                    R.drawable.ic_who_liked_you,
                    new int[]{gradient3Start, gradient3End},
                    -1);
            items.add(likesItem);

            OfferItem removeAdsItem = new OfferItem(
                    "حذف تبلیغات",
                    "نزدیکا بدون تبلیغ قشنگ تره :)",
                    null,
                    R.drawable.ic_remove_ads,
                    new int[]{gradient4Start, gradient4End},
                    -1);
            items.add(removeAdsItem);

            orGroup.setVisibility(View.GONE);
            getAccount.setVisibility(View.GONE);
            specialOfferGroup.setVisibility(View.VISIBLE);
        }

        // The background starts on page 1's colours, and pageChangeListener recolours it while
        // scrolling.
        backgroundGradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{gradient1Start, gradient1End});
        background.setBackgroundDrawable(backgroundGradient);

        pagerAdapter = new MPagerAdapter(this, items);
        pager.setAdapter(pagerAdapter);

        // A single page gets no strip setup and no touch listener, and scheduleAutoScroll does
        // nothing for it either.
        if (pagerAdapter.getCount() > 1) {
            pagerStrip.setTabPaddingLeftRight(AndroidUtilities.dp(2));
            pagerStrip.setUnderlineHeight(0);
            pagerStrip.setIndicatorHeight(0);
            pagerStrip.setDividerColor(0);
            pagerStrip.setViewPager(pager);
            pagerStrip.setOnPageChangeListener(pageChangeListener);

            pager.setOnTouchListener(pagerTouchListener);
        }
    }

    private void setupItems() {
        leftItem = new PurchaseItem(itemLeftView);
        centerItem = new PurchaseItem(itemCenterView);
        rightItem = new PurchaseItem(itemRightView);

        // Both arrays must hold at least three entries, because indexes 0 to 2 are read without
        // checks.
        final DirectSaleItem[] purchaseItems;
        if (mode == 1) {
            purchaseItems = radarSaleInfo.accountItems;
            buy.setText(radarSaleInfo.accountAction);
            specialOfferTitle.setText(radarSaleInfo.specialOffer.title);
            specialOfferDesc.setText(radarSaleInfo.specialOffer.desc);
            specialOfferBuy.setText(radarSaleInfo.specialOffer.action);
        } else {
            purchaseItems = radarSaleInfo.messageItems;
            buy.setText(radarSaleInfo.messageAction);
        }

        leftItem.setItem(purchaseItems[0]);
        centerItem.setItem(purchaseItems[1]);
        rightItem.setItem(purchaseItems[2]);

        selectDefaultOffer();
    }

    /**
     * Must run after restoreState, since every step reads mode or radarSaleInfo. It must also run
     * before onStart, whose scheduleAutoScroll and time ticks use pagerAdapter.
     */
    private void initViews() {
        setupAccountButton();
        setupItems();
        setupPages();
    }

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        ArgbEvaluator evaluator = new ArgbEvaluator();
        int[] colors;
        int nextPage;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // On the last page nextPage stays equal to position, so the blend there holds one
            // page's colours.
            nextPage = position < pagerAdapter.getCount() - 1 ? position + 1 : position;
            // The array is sized once, from page 0's colour count, so every page needs the same
            // number of colours.
            if (colors == null) {
                colors = new int[pagerAdapter.getItem(0).gradientColors.length];
            }
            for (int j = 0; j < colors.length; j++) {
                // Each colour is interpolated by positionOffset. For example, position 0 at offset
                // 0.5 in account mode lands halfway between pair 1 and pair 2.
                colors[j] = (int) evaluator.evaluate(positionOffset, pagerAdapter.getItem(position).gradientColors[j], pagerAdapter.getItem(nextPage).gradientColors[j]);
            }
            // GradientDrawable.setColors exists only from API 16. Older devices get a new drawable
            // on every scroll callback.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                backgroundGradient.setColors(colors);
            } else {
                backgroundGradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
                background.setBackgroundDrawable(backgroundGradient);
            }
        }
    };

    Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            // The modulo wraps the last page back to the first. With four pages, page 3 moves to
            // 0.
            pager.setCurrentItem((pager.getCurrentItem() + 1) % pagerAdapter.getCount(), true);
            // The runnable reposts itself, so it loops until onStop or a touch-down cancels it.
            scheduleAutoScroll(3000);
        }
    };

    /**
     * Needs pagerAdapter set, so it works only after initViews.
     */
    private void scheduleAutoScroll(int delayMs) {
        if (pagerAdapter.getCount() > 1) {
            AndroidUtilities.runOnUIThread(autoScrollRunnable, delayMs);
        }
    }

    /**
     * Touch-down cancels the pending advance, and release or cancel restarts it with a longer 5 s
     * delay. Returning false lets the pager still handle the swipe.
     */
    View.OnTouchListener pagerTouchListener = new View.OnTouchListener() {
        int action;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                AndroidUtilities.cancelRunOnUIThread(autoScrollRunnable);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                scheduleAutoScroll(5000);
            }
            return false;
        }
    };

    // Retries the pending purchase once with the other payment method.
    private boolean switchPaymentMethod() {
        // Once a switch has been used, this returns false, so the error handler shows the message
        // and closes instead.
        if (paymentMethodSwitched) {
            return false;
        }

        paymentMethodSwitched = true;
        shouldUseShaparak = !shouldUseShaparak;
        // The pending store dialog and retry are cleared, and the path switched to gets its helper.
        ViewUtils.postDialogDismiss(103);
        AndroidUtilities.cancelRunOnUIThread(startPurchaseRunnable);
        purchasing = false;
        dialogShowing = false;
        // Switching to Shaparak creates a fresh handler. Switching to the store drops the handler,
        // builds new market params and initialises the controller, reusing an existing one.
        if (shouldUseShaparak) {
            purchaseHelper = new ShaparakPurchaseHandler(this);
        } else {
            purchaseHelper.unregister();
            purchaseHelper = null;
            marketParams = MarketPurchaseParams.createGooglePlayParams();
            initDirectPurchase();
        }

        // Retries the same pendingItem on the new path. purchasing was cleared above, so the retry
        // is not blocked.
        maybeStartPurchase();
        return true;
    }

    /**
     * Does nothing while a purchase is flagged as in progress. On the store path, while the
     * store's setup is pending, a progress dialog stays up and the purchase is retried every 2 s.
     */
    private void maybeStartPurchase() {
        if (purchasing) {
            return;
        }

        // The Shaparak path passes the item straight to its handler, with no dialog or retry loop.
        if (shouldUseShaparak) {
            purchaseHelper.startPurchase(pendingItem);
        } else {
            // This method is also the retry runnable's body, so cancelling first keeps at most one
            // retry queued.
            AndroidUtilities.cancelRunOnUIThread(startPurchaseRunnable);
            // The loop continues only while the controller refuses the purchase and its setup is
            // still pending. A success or any other refusal dismisses the dialog and ends the
            // loop.
            if (!directPurchaseHelper.startDirectPurchase(pendingItem) && directPurchaseHelper.isSetupPending()) {
                if (!dialogShowing) {
                    ViewUtils.showDialog(getSupportFragmentManager(), 103, true);
                    dialogShowing = true;
                }
                AndroidUtilities.runOnUIThread(startPurchaseRunnable, 2000);
            } else {
                ViewUtils.postDialogDismiss(103);
                dialogShowing = false;
            }
        }
    }

    /** A controller retained across a configuration change is reused and handed this activity. */
    private void initDirectPurchase() {
        if (directPurchaseHelper == null) {
            directPurchaseHelper = new DirectPurchaseController();
        }
        // init runs for a reused controller too, binding it to this activity instance with the
        // current marketParams.
        directPurchaseHelper.init(this, marketParams);
    }

    public void buy() {
        AnalyticsUtils.logEvent("RadarBuy", "StartPurchase" +
                (selectedIndex == 0 ? "Expensive" : (selectedIndex == 1 ? "MidPrice" : "Cheap"))
                + (mode == 1 ? "Account" : "Pack"), null);
        // Uses the same index mapping as setupItems, so the item bought is the one highlighted.
        final DirectSaleItem[] saleItems = mode == 1 ? radarSaleInfo.accountItems : radarSaleInfo.messageItems;
        pendingItem = saleItems[selectedIndex];

        maybeStartPurchase();
    }

    public void buySpecialOffer() {
        AnalyticsUtils.logEvent("RadarBuy", "StartPurchaseSpecialOffer", null);
        // The special offer's buy button is visible only in mode 1, the only mode that fills its
        // texts.
        pendingItem = radarSaleInfo.specialOffer;

        maybeStartPurchase();
    }

    /**
     * Body of the 2 s retry loop. switchPaymentMethod and onDestroy cancel it.
     */
    Runnable startPurchaseRunnable = new Runnable() {
        @Override
        public void run() {
            maybeStartPurchase();
        }
    };

    /**
     * Left empty. This class registers with the default EventBus in onCreate and unregisters in
     * onDestroy.
     */
    @Override
    public void registerEventBus() {

    }

    @Override
    public void unregisterEventBus() {

    }

    /**
     * onCreate casts the retained object according to the restored shouldUseShaparak, so the two
     * must match.
     */
    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return shouldUseShaparak ? purchaseHelper : directPurchaseHelper;
    }

    /**
     * The side items get their pivot on their outer edge before selection, so any scale around the
     * pivot keeps that edge fixed.
     */
    public void offerClicked(View view) {
        switch (view.getId()) {
            case R.id.item_left:
                itemLeftView.setPivotX(0);
                selectOffer(0);
                break;
            case R.id.item_center:
                selectOffer(1);
                break;
            case R.id.item_right:
                itemRightView.setPivotX(itemRightView.getWidth());
                selectOffer(2);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The controller exists only on the store path or after a switch to it.
        if (directPurchaseHelper != null) {
            directPurchaseHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Portrait is requested on every release except API 26.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_buy_radar);
        EventBus.getDefault().register(this);

        ButterKnife.bind(this);
        restoreState(savedInstanceState);

        // The Shaparak path reuses a retained handler or creates one. The store path passes the
        // retained controller, possibly null, to initDirectPurchase, which creates one when
        // needed.
        if (shouldUseShaparak) {
            purchaseHelper = (ShaparakPurchaseHandler) getLastCustomNonConfigurationInstance();
            if (purchaseHelper == null) {
                purchaseHelper = new ShaparakPurchaseHandler(this);
            }
        } else {
            directPurchaseHelper = (DirectPurchaseController) getLastCustomNonConfigurationInstance();
            initDirectPurchase();
        }

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        if (purchaseHelper != null) {
            purchaseHelper.unregister();
        }
        if (directPurchaseHelper != null) {
            // isFinishing tells the controller whether the activity is going away for good or only
            // being recreated.
            directPurchaseHelper.release(isFinishing());
        }

        // Keeps a queued retry from running after the activity is destroyed.
        AndroidUtilities.cancelRunOnUIThread(startPurchaseRunnable);
    }

    public void onEvent(PurchaseEvent.Purchase event) {
        // On the store path, mirrors the controller's purchasing state into the flag that gates
        // maybeStartPurchase. The event is ignored on the Shaparak path or while finishing.
        if (isFinishing() || shouldUseShaparak) {
            return;
        }
        purchasing = directPurchaseHelper.isPurchasing();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Every key matches restoreState. The helpers themselves are not saved here but retained
        // across configuration changes.
        super.onSaveInstanceState(outState);

        outState.putInt("mode", mode);
        outState.putString("userProfilePicture", userProfilePicture);
        outState.putParcelable("radarSaleInfo", radarSaleInfo);
        outState.putLong("nextFreeMessageTime", nextFreeMessageTime);
        outState.putBoolean("hasRadarAccount", hasRadarAccount);
        outState.putBoolean("dialogShowing", dialogShowing);
        outState.putBoolean("purchasing", purchasing);
        outState.putBoolean("paymentMethodSwitched", paymentMethodSwitched);
        outState.putBoolean("shouldUseShaparak", shouldUseShaparak);
        outState.putParcelable("marketParams", marketParams);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getWindow() != null) {
            // Sizes the window to 90% width and 95% height of the display. For example, 1080×1920
            // gives 972×1824.
            getWindow().setLayout(
                    (int) (AndroidUtilities.displaySize.x * 0.9),
                    (int) (AndroidUtilities.displaySize.y * 0.95));
            scheduleAutoScroll(3000);
        }

        // Only mode 0 needs ticks, for the first page's countdown. onStop unregisters regardless
        // of mode.
        if (mode == 0) {
            TimeTickHelper.getInstance().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        AndroidUtilities.cancelRunOnUIThread(autoScrollRunnable);
        TimeTickHelper.getInstance().unregister(this);
    }

    /**
     * Closes this screen and reopens in account mode with fresh sale data from AppSession.
     * specialOfferOnly picks BuyRadarActivityNew instead of this class.
     */
    public void openBuyRadarAccount() {
        AnalyticsUtils.logEvent("RadarBuy", "GetAccount", null);
        finish();
        RadarSaleData data = AppSession.getRadarSaleData();
        Intent intent = new Intent(BuyRadarActivity.this, data.specialOfferOnly ? BuyRadarActivityNew.class : BuyRadarActivity.class);
        intent.putExtra("radarSaleInfo", data);
        intent.putExtra("mode", 1);
        startActivity(intent);
        overridePendingTransition(R.anim.in_to_left, R.anim.out_to_right);
    }

    private void restoreState(Bundle savedInstanceState) {
        // Saved state takes precedence over the intent.
        if (savedInstanceState != null) {
            mode = savedInstanceState.getInt("mode");
            userProfilePicture = savedInstanceState.getString("userProfilePicture");
            radarSaleInfo = savedInstanceState.getParcelable("radarSaleInfo");
            nextFreeMessageTime = savedInstanceState.getLong("nextFreeMessageTime");
            hasRadarAccount = savedInstanceState.getBoolean("hasRadarAccount");
            dialogShowing = savedInstanceState.getBoolean("dialogShowing");
            purchasing = savedInstanceState.getBoolean("purchasing");
            paymentMethodSwitched = savedInstanceState.getBoolean("paymentMethodSwitched");
            shouldUseShaparak = savedInstanceState.getBoolean("shouldUseShaparak");
            marketParams = savedInstanceState.getParcelable("marketParams");
        } else {
            // On a first launch, missing extras default to mode 0, expiry -1 and no account.
            mode = getIntent().getIntExtra("mode", 0);
            userProfilePicture = getIntent().getStringExtra("userProfilePicture");
            radarSaleInfo = getIntent().getParcelableExtra("radarSaleInfo");
            nextFreeMessageTime = getIntent().getLongExtra("nextFreeMessageTime", -1);
            hasRadarAccount = getIntent().getBooleanExtra("hasRadarAccount", false);
            // Market params are created only on the store path, so marketParams stays null on the
            // Shaparak path until a switch.
            shouldUseShaparak = CheckUtils.isFeatureDisabled();
            if (!shouldUseShaparak) {
                marketParams = MarketPurchaseParams.createGooglePlayParams();
            }
        }
    }

    public void onEvent(final PurchaseEvent.Error event) {
        // Handled on the UI thread. The first error switches path and retries, and a later one
        // shows the message as a long toast and closes.
        AndroidUtilities.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }

                if (switchPaymentMethod()) {
                    return;
                }

                Toast.makeText(BuyRadarActivity.this, event.message, Toast.LENGTH_LONG)
                        .show();
                finish();
            }
        });
    }

    public void onEvent(PurchaseEvent.DirectPurchased event) {
        // Closes only when the flag stored in Hawk under "DIRECT_PURCHASED" is true, defaulting to
        // false.
        if (Hawk.get("DIRECT_PURCHASED", Boolean.FALSE)) {
            finish();
        }
    }

    public void onEvent(TimeTickEvent event) {
        // pagerAdapter already exists here, because ticks are registered in onStart, after
        // onCreate built the views.
        pagerAdapter.updateTimer(event.now);
    }

    /**
     * An expiryTime of zero or less means no countdown. A non-empty imageUrl is loaded instead of
     * imageRes.
     */
    static class OfferItem {
        public OfferItem(String title, String desc, String imageUrl, int imageRes, int[] gradientColors, long expiryTime) {
            this.title = title;
            this.desc = desc;
            this.imageUrl = imageUrl;
            this.imageRes = imageRes;
            this.gradientColors = gradientColors;
            this.expiryTime = expiryTime;
        }

        String title, desc, imageUrl;
        int imageRes;
        int[] gradientColors;
        long expiryTime;
    }

    /**
     * Pages are keyed by their ViewHolder. Each page also gets a dot icon for the tab strip, drawn
     * filled white when selected and as a stroke otherwise.
     */
    static class MPagerAdapter extends PagerAdapter implements PagerSlidingTabStrip.IconTabProvider {
        List<OfferItem> items;

        ImageView[] iconViews;
        /**
         * The most recently instantiated page with a positive expiry, and the only page whose
         * timer updateTimer refreshes.
         */
        ViewHolder currentHolder;

        public MPagerAdapter(Context context, List<OfferItem> items) {
            this.items = items;
            // Sized once from the list, after items is assigned, because getCount reads it. The
            // item list must not grow afterwards.
            iconViews = new ImageView[getCount()];
            for (int i = 0; i < iconViews.length; i++) {
                iconViews[i] = new AppCompatImageView(context) {
                    @Override
                    public void setSelected(boolean selected) {
                        super.setSelected(selected);
                        this.setImageResource(selected ? R.drawable.circle_white_fill : R.drawable.circle_stroke);
                    }
                };

                iconViews[i].setImageResource(R.drawable.circle_stroke);
                iconViews[i].setBackgroundColor(0);
                iconViews[i].setMinimumWidth(AndroidUtilities.dp(14));
                iconViews[i].setMinimumHeight(AndroidUtilities.dp(10));
            }
        }

        public void updateTimer(long now) {
            if (currentHolder != null) {
                currentHolder.updateTimer(now);
            }
        }

        public OfferItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Matches a page key to its inflated root view.
            return ((ViewHolder) o).itemView == view;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View mainView = LayoutInflater.from(container.getContext()).inflate(R.layout.page_buyradar_main, container, false);
            ViewHolder viewHolder = new ViewHolder(mainView);
            viewHolder.bind(items.get(position));
            container.addView(mainView);
            // Only a page with a countdown becomes the target for time ticks.
            if (items.get(position).expiryTime > 0) {
                currentHolder = viewHolder;
            }
            return viewHolder;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(((ViewHolder) object).itemView);
        }

        @Override
        public View getPageIconView(int i) {
            return iconViews[i];
        }

        static class ViewHolder {
            View itemView;
            TextView title;
            TextView timer;
            TextView desc;
            ImageView image;

            OfferItem item;

            public ViewHolder(View itemView) {
                this.itemView = itemView;
                // ButterKnife fills title, timer, desc and image from itemView by id.
                ButterKnife.bind(this, itemView);

                TextFormatUtils.applyBoldFont(title, timer);
            }

            void bind(OfferItem item) {
                this.item = item;
                title.setText(item.title);
                desc.setText(item.desc);
                if (!TextUtils.isEmpty(item.imageUrl)) {
                    // Loads the remote picture with Picasso, transformed by
                    // ViewUtils.getPicasso(), with a default user image shown until it arrives.
                    Picasso.with(itemView.getContext())
                            .load(item.imageUrl)
                            .transform(ViewUtils.getPicasso())
                            .placeholder(R.drawable.img_user_default)
                            .into(image);
                } else {
                    image.setImageResource(item.imageRes);
                }

                if (item.expiryTime > 0) {
                    timer.setVisibility(View.VISIBLE);
                    // Fills the timer at once rather than waiting for the next tick.
                    updateTimer(System.currentTimeMillis());
                } else {
                    timer.setVisibility(View.GONE);
                }
            }

            void updateTimer(long now) {
                // Splits the remaining milliseconds into hours, minutes and seconds. For example,
                // 3,723,000 ms gives 01:02:03. Hours are not capped at 24, so 90,000,000 ms gives
                // 25:00:00.
                long diff = item.expiryTime - now;
                int hour = (int) (diff / (60 * 60000));
                diff = diff % (60 * 60000);
                int minute = (int) (diff / 60000);
                diff = diff % 60000;
                int seconds = (int) (diff / 1000);
                timer.setText(TextFormatUtils.formatWithLocale("%02d:%02d:%02d", true, new Object[]{hour, minute, seconds}));
            }
        }
    }
}
