/*
 * Shows a purchase screen in one of two modes, taken from the intent's mode extra or from restored
 * state. Mode 1 sells a one-year account through a single special offer and rotates three feature
 * pages. Any other mode sells one of three message packs under a single page with a countdown.
 * onCreate restores state, takes back a retained payment session, then builds the texts, price
 * items and pages in that order. A buy or offer tap stores the chosen item in pendingItem and
 * calls processPurchase, which hands it to either the Shaparak handler or the store controller.
 * Bus events update the purchasing flag, switch gateways on error, close the screen after a direct
 * purchase and tick the countdown.
 */
package com.renlevik.app.activity;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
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

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Group;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.hawk.Hawk;

import com.renlevik.app.R;
import com.renlevik.app.actions.DirectPurchaseController;
import com.renlevik.app.config.AppSession;
import com.renlevik.app.iapUtil.MarketPurchaseParams;
import com.renlevik.app.misc.BoldForegroundColorSpan;
import com.renlevik.app.model.DirectSaleItem;
import com.renlevik.app.model.PurchaseEvent;
import com.renlevik.app.model.RadarSaleData;
import com.renlevik.app.event.TimeTickEvent;
import com.renlevik.app.ui.PagerSlidingTabStrip;
import com.renlevik.app.ui.PurchaseItem;
import com.renlevik.app.util.CheckUtils;
import com.renlevik.app.util.ShaparakPurchaseHandler;
import com.renlevik.app.util.TextFormatUtils;
import com.renlevik.app.util.AnalyticsUtils;
import com.renlevik.app.util.TimeTickHelper;
import com.renlevik.app.util.ViewUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

import org.telegram.AndroidUtilities;
import org.telegram.ui.Components.CheckBoxCircle;

public class BuyRadarActivityNew extends BaseActivity {




    /**
     * Content of one pager page. The image comes from imageUrl when that is not empty, and from
     * the drawable resource otherwise. gradientColors are painted behind the page, and a countdown
     * shows only when endTimeMillis is greater than zero, so -1 disables it.
     */
    static class RadarPagerItem {
        String title;
        String description;
        String imageUrl;
        int imageRes;
        int[] gradientColors;
        long endTimeMillis;

        public RadarPagerItem(String title, String description, String imageUrl, int imageRes, int[] gradientColors, long endTimeMillis) {
            this.title = title;
            this.description = description;
            this.imageUrl = imageUrl;
            this.imageRes = imageRes;
            this.gradientColors = gradientColors;
            this.endTimeMillis = endTimeMillis;
        }
    }

    @BindView(R.id.title)
    TextView header;
    @BindView(R.id.bind_item_right)
    View itemRightView;
    @BindView(R.id.bind_item_center)
    View itemCenterView;
    @BindView(R.id.bind_item_left)
    View itemLeftView;
    @BindView(R.id.buy)
    Button buy;
    @BindView(R.id.or)
    TextView or;
    @BindView(R.id.country_name)
    Button getAccount;
    @BindView(R.id.pager)
    ViewPager pager;
    @BindView(R.id.bind_pager_strip)
    PagerSlidingTabStrip pagerStrip;
    @BindView(R.id.bind_or_group)
    Group orGroup;
    @BindView(R.id.bind_special_offer_title)
    TextView specialOfferTitle;
    @BindView(R.id.back)
    TextView specialOfferDesc;
    @BindView(R.id.options)
    Button specialOfferBuy;
    @BindView(R.id.bind_special_offer_group)
    Group specialOfferGroup;
    @BindView(R.id.bind_special_offer_check)
    CheckBoxCircle specialOfferPriceBadgeCheck;
    @BindView(R.id.bind_background)
    View background;
    // Payment data, set at first from callers' intent and then retrieved from activity state
    int mode;
    String profilePicture;
    RadarSaleData saleData;
    /**
     * End of the free-message wait in epoch milliseconds, shown as the countdown of the only page
     * in pack mode. It is -1 when the intent carries none.
     */
    long nextFreeMessageTime;
    /**
     * When true, the pack page uses its other title and the or-divider and account button are
     * hidden.
     */
    boolean hasRadarAccount;

    // price items
    PurchaseItem purchaseRight;
    /**
     * selectedIndex maps 0 to purchaseLeft, 1 to purchaseCenter and 2 to purchaseRight.
     */
    PurchaseItem purchaseCenter;
    PurchaseItem purchaseLeft;

    // flags signifying various states
    boolean dialogShowing = false;
    /**
     * Mirrors the store controller's isPurchasing on each purchase event. While it is true,
     * processPurchase does nothing.
     */
    boolean purchasing;
    /**
     * Set by the first gateway switch, so an activity switches at most once. It is kept in saved
     * state, so recreation does not allow a second switch.
     */
    boolean paymentMethodSwitched;
    /**
     * True sends purchases through ShaparakPurchaseHandler, and false sends them through
     * DirectPurchaseController with marketParams.
     */
    boolean useShaparak;

    /**
     * Item of the last buy tap, reused by the 2 s retries and by the retry after a gateway switch.
     */
    DirectSaleItem pendingItem;
    MarketPurchaseParams marketParams;

    /**
     * Start and end colour pairs for the page gradients. setupPages uses pairs 1, 3 and 4 for the
     * account pages, and pair 1 for the pack page and the initial background.
     */
    int gradient1Start, gradient1End, gradient2Start, gradient2End,
            gradient3Start, gradient3End, gradient4Start, gradient4End;
    /**
     * Index of the highlighted price item, which is 1 (center) after setup.
     */
    int selectedIndex;

    MPagerAdapter pagerAdapter;
    GradientDrawable backgroundGradient;
    ShaparakPurchaseHandler paymentSession;
    DirectPurchaseController directPurchaseHelper;

    // Blends the background gradient between the colors of the current and the next page while scrolling
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        // Allocated on the first scroll with the colour count of page 0, so every page is expected
        // to have that many colours.
        int[] colors;
        ArgbEvaluator evaluator = new ArgbEvaluator();
        int targetIndex;

        @Override
        public void onPageScrolled(int currentIndex, float fraction, int offsetPixels) {
            // The last page blends with itself. For example, with 3 pages, scrolling from page 2
            // keeps targetIndex at 2, while scrolling from page 0 gives 1.
            targetIndex = currentIndex < pagerAdapter.getCount() - 1 ? currentIndex + 1 : currentIndex;

            if (colors == null)
                colors = new int[pagerAdapter.getItem(0).gradientColors.length];

            // A fraction of 0 gives the current page's colours, and values toward 1 approach the
            // next page's, with ArgbEvaluator interpolating each colour channel.
            for (int i = 0; i < colors.length; i++)
                colors[i] = (int) evaluator.evaluate(fraction, pagerAdapter.getItem(currentIndex).gradientColors[i],
                        pagerAdapter.getItem(targetIndex).gradientColors[i]);

            // From Jelly Bean on, the existing drawable takes the new colours in place. Older
            // versions build a new drawable and set it as the background on each scroll callback.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                backgroundGradient.setColors(colors);
            else {
                backgroundGradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
                background.setBackgroundDrawable(backgroundGradient);
            }
        }
    };


    /**
     * Advances one page and wraps: with 3 pages, page 2 goes to (2+1)%3 = 0. It then reposts
     * itself, so it loops until it is cancelled.
     */
    Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            pager.setCurrentItem((pager.getCurrentItem() + 1) % pagerAdapter.getCount(), true);
            scheduleAutoScroll(3000);
        }
    };

    private void scheduleAutoScroll(int delay) {
        // A single page, as in pack mode, never auto-scrolls.
        if (pagerAdapter.getCount() > 1)
            AndroidUtilities.runOnUIThread(autoScrollRunnable, delay);
    }

    View.OnTouchListener pagerTouchListener = new View.OnTouchListener() {

        int action;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            action = event.getAction();
            // A touch pauses rotation, and releasing resumes it after 5 s instead of the usual 3
            // s. Returning false still lets the pager handle the gesture.
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    AndroidUtilities.cancelRunOnUIThread(autoScrollRunnable);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    scheduleAutoScroll(5000);
                    break;
            }
            return false;
        }
    };

    private void selectPrice(int index) {
        // Tapping the selected item again logs nothing and changes nothing.
        if (selectedIndex == index)
            return;

        // Logs, for example, SelectExpensivePack for index 0 in pack mode, or SelectCheapAccount
        // for index 2 in mode 1.
        AnalyticsUtils.logEvent("RadarBuy", "Select" + (index == 0 ? "Expensive" : (index == 1 ? "MidPrice" : "Cheap"))
                + (mode == 1 ? "Account" : "Pack"), null);

        // The old item must be looked up before selectedIndex is reassigned, and the new one
        // after.
        PurchaseItem oldSelection = selectedIndex == 0 ? purchaseLeft : (selectedIndex == 1 ? purchaseCenter : purchaseRight);
        selectedIndex = index;
        PurchaseItem newSelection = selectedIndex == 0 ? purchaseLeft : (selectedIndex == 1 ? purchaseCenter : purchaseRight);

        oldSelection.setSelected(false, false);
        newSelection.setSelected(true, true);
    }

    private void selectDefaultPrice() {
        // Selects the center item directly rather than through selectPrice, so no analytics event
        // is logged and all three calls pass false as the second argument.
        selectedIndex = 1;
        purchaseLeft.setSelected(false, false);
        purchaseCenter.setSelected(true, false);
        purchaseRight.setSelected(false, false);
    }


    private void configureAccountTexts() {
        TextFormatUtils.applyBoldFont(header, buy, specialOfferBuy, or, specialOfferTitle);

        getAccount.setAllCaps(false);

        SpannableStringBuilder spanBuilder = new SpannableStringBuilder("کاربر طلایی شو!"
                + "\n" + "(هر روز " + TextFormatUtils.formatNumber(saleData.accountMessagesPerDay) + " شروع\u200cچت رایگان)");

        // The bold span ends at the first newline of spanBuilder, so only the first line is bold.
        spanBuilder.setSpan(new BoldForegroundColorSpan(getResources().getColor(R.color.primary), true), 0,
                spanBuilder.toString().indexOf('\n'), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getAccount.setText(spanBuilder);
        specialOfferPriceBadgeCheck.setChecked(true, false);
    }

    private void setupPages() {
        List<RadarPagerItem> items = new ArrayList<>();
        // Account mode gets three feature pages and no or-divider or account button. Pack mode
        // gets one page whose countdown runs to nextFreeMessageTime and whose profile picture,
        // when not empty, replaces the icon.
        if (mode == 1) {
            header.setText("اشتراک طلایی یک ساله");
            header.setVisibility(View.VISIBLE);
            items.add(new RadarPagerItem("چت روزانه", "هر روز چت رایگان با "
                    +TextFormatUtils.formatNumber(saleData.accountMessagesPerDay)+" نفر!", null
                    , R.drawable.ic_message_3, new int[]{gradient1Start, gradient1End}, -1));
            items.add(new RadarPagerItem("حذف تبلیغات", "کیه که از تبلیغات خوشش بیاد؟", null
                    , R.drawable.ic_ad_3, new int[]{gradient3Start,gradient3End}, -1));
            items.add(new RadarPagerItem("اشتراک طلایی", "یکبار بخر، یک سااال راحت!", null
                    , R.drawable.ic_account, new int[]{gradient4Start, gradient4End}, -1));
            orGroup.setVisibility(View.GONE);
            getAccount.setVisibility(View.GONE);
        } else {
            header.setVisibility(View.GONE);
            items.add(new RadarPagerItem((hasRadarAccount ? "چت\u200cهای امروزت رو مصرف کردی" : "چت\u200c\u200cهای رایگان امروز تموم شده")
                    , "رادارو شارژ کن و بهش پیام بده!", profilePicture
                    , R.drawable.ic_message_3, new int[]{gradient1Start, gradient1End}, nextFreeMessageTime));
            // Without an account, the or-divider and account button are shown, offering the
            // account as an alternative to a pack.
            orGroup.setVisibility(hasRadarAccount ? View.GONE : View.VISIBLE);
            getAccount.setVisibility(!hasRadarAccount ? View.VISIBLE : View.GONE);
        }

        // Starts with pair 1, the first page's colours in both modes, before any scroll event.
        backgroundGradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{gradient1Start, gradient1End});
        background.setBackgroundDrawable(backgroundGradient);
        pagerAdapter = new MPagerAdapter(this, items);
        pager.setAdapter(pagerAdapter);
        // Only with more than one page, which happens only in account mode, are the dot strip, the
        // scroll listener and the touch pause wired up.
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

    private void setupPurchaseItems() {
        // All three holders are created in both modes, because selectDefaultPrice and selectPrice
        // use all of them even when the views are hidden.
        purchaseLeft = new PurchaseItem(itemLeftView);
        purchaseCenter = new PurchaseItem(itemCenterView);
        purchaseRight = new PurchaseItem(itemRightView);

        if (mode == 1) {
            // In account mode the price items and buy button are hidden, and the special offer
            // group replaces them; its button calls buySpecialOffer.
            buy.setText(saleData.accountAction);
            itemLeftView.setVisibility(View.GONE);
            itemCenterView.setVisibility(View.GONE);
            itemRightView.setVisibility(View.GONE);
            buy.setVisibility(View.GONE);
            specialOfferGroup.setVisibility(View.VISIBLE);
            specialOfferTitle.setText(saleData.specialOffer.title);
            specialOfferDesc.setText(saleData.specialOffer.desc);
            specialOfferBuy.setText(saleData.specialOffer.action);
        } else {
            // messageItems needs at least three entries: index 0 for left, 1 for center and 2 for
            // right.
            DirectSaleItem[] items = saleData.messageItems;

            purchaseLeft.setItem(items[0]);
            purchaseCenter.setItem(items[1]);
            purchaseRight.setItem(items[2]);

            buy.setText(saleData.messageAction);
            buy.setVisibility(View.VISIBLE);

            itemLeftView.setVisibility(View.VISIBLE);
            itemCenterView.setVisibility(View.VISIBLE);
            itemRightView.setVisibility(View.VISIBLE);
            specialOfferGroup.setVisibility(View.GONE);
        }

        selectDefaultPrice();
    }

    private void setupViews() {
        // The order matters. setupPurchaseItems creates the holders that selectDefaultPrice uses,
        // and setupPages creates the pagerAdapter that the auto-scroll runnable, the listeners and
        // the tick handler read.
        configureAccountTexts();
        setupPurchaseItems();
        setupPages();
    }



    private boolean toggleGateway() {
        // Returns false after the first switch, which lets the caller fall through to its error
        // handling.
        if (paymentMethodSwitched)
            return false;
        paymentMethodSwitched = true;
        useShaparak = !useShaparak;
        // Switching to Shaparak dismisses the store's wait dialog, drops any queued retry and
        // clears the flags, so the processPurchase call below is not blocked by purchasing.
        if (useShaparak) {
            ViewUtils.postDialogDismiss(103);
            AndroidUtilities.cancelRunOnUIThread(purchaseRunnable);
            purchasing = false;
            dialogShowing = false;

            paymentSession = new ShaparakPurchaseHandler(this);

            AnalyticsUtils.logEvent("Store", "SwitchGateway" + marketParams.store + "ToPay", null);
        } else {
            // Switching back releases the Shaparak session and reinitialises the store controller
            // with new store params before retrying.
            paymentSession.unregister();
            paymentSession = null;

            marketParams = MarketPurchaseParams.createGooglePlayParams();
            initDirectPurchase();
            AnalyticsUtils.logEvent("Store", "SwitchGatewayPayTo" + marketParams.store, null);
        }

        // Retries the same pendingItem on the new gateway.
        processPurchase();
        return true;
    }

    Runnable purchaseRunnable = new Runnable() {
        @Override
        public void run() {
            processPurchase();
        }
    };

    /**
     * Does nothing while a purchase is in progress. On the market path a queued retry is cancelled
     * first; while the store's setup is pending a progress dialog stays up and the purchase is
     * retried every 2 s.
     */
    private void processPurchase() {
        if (purchasing)
            return;

        if (useShaparak) {
            paymentSession.startPurchase(pendingItem);
        } else {
            AndroidUtilities.cancelRunOnUIThread(purchaseRunnable);
            // Any other outcome, a started purchase or a failure once setup is done, dismisses
            // dialog 103 and ends the retry loop.
            if (!directPurchaseHelper.startDirectPurchase(pendingItem) && directPurchaseHelper.isSetupPending()) {
                if (!dialogShowing) {
                    ViewUtils.showDialog(getSupportFragmentManager(), 103, true);
                    dialogShowing = true;
                }
                AndroidUtilities.runOnUIThread(purchaseRunnable, 2000);
            } else {
                ViewUtils.postDialogDismiss(103);
                dialogShowing = false;
            }
        }
    }

    // A controller retained across a configuration change is reused and handed this activity.
    private void initDirectPurchase() {
        if (directPurchaseHelper == null)
            directPurchaseHelper = new DirectPurchaseController();
        directPurchaseHelper.init(this, marketParams);
    }

    @OnClick(R.id.buy)
    public void buy() {
        // Logs, for example, StartPurchaseMidPricePack for the default center item in pack mode.
        AnalyticsUtils.logEvent("RadarBuy", "StartPurchase" + (selectedIndex == 0 ? "Expensive" : (selectedIndex == 1 ? "MidPrice" : "Cheap"))
                + (mode == 1 ? "Account" : "Pack"), null);

        // Uses accountItems in mode 1 and messageItems otherwise, indexed by selectedIndex, so the
        // array must hold at least selectedIndex + 1 items.
        DirectSaleItem[] items = mode == 1 ? saleData.accountItems : saleData.messageItems;
        pendingItem = items[selectedIndex];
        processPurchase();
    }

    @OnClick(R.id.options)
    public void buySpecialOffer() {
        AnalyticsUtils.logEvent("RadarBuy", "StartPurchaseSpecialOffer", null);
        // The special offer ignores selectedIndex, and only mode 1 shows its button.
        pendingItem = saleData.specialOffer;
        processPurchase();
    }

    /**
     * Keeps the session of the path in use (Shaparak's or the store's) alive across a configuration
     * change so onCreate can take it back instead of starting a new one.
     */
    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return useShaparak ? paymentSession : directPurchaseHelper;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Portrait is forced on every version except Android O (API 26).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_radar_new);

        // From here until onDestroy, the bus delivers events to the public onEvent methods below.
        de.greenrobot.event.EventBus.getDefault().register(this);
        ButterKnife.bind(this);

        // Must run before the session lookup, because useShaparak and marketParams come from it.
        restoreState(savedInstanceState);

        // A retained session is only reused when the restored state says Shaparak is in use;
        // otherwise the store's controller is taken back or made.
        if (useShaparak) {
            paymentSession = (ShaparakPurchaseHandler) getLastCustomNonConfigurationInstance();
            if (paymentSession == null)
                paymentSession = new ShaparakPurchaseHandler(this);
        } else {
            // A null result, as on first creation, makes initDirectPurchase create a new
            // controller.
            directPurchaseHelper = (DirectPurchaseController) getLastCustomNonConfigurationInstance();
            initDirectPurchase();
        }

        setupViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        de.greenrobot.event.EventBus.getDefault().unregister(this);
        if (paymentSession != null)
            paymentSession.unregister();
        if (directPurchaseHelper != null)
            directPurchaseHelper.release(isFinishing());

        // Drops a queued purchase retry so it does not run after destruction.
        AndroidUtilities.cancelRunOnUIThread(purchaseRunnable);
    }

    @Override
    public void registerEventBus() {

    }

    @Override
    public void unregisterEventBus() {

    }

    public void offerClicked(View offerView) {
        int id = offerView.getId();
        // The outer items get their pivot on their outer edge, at x 0 for left and full width for
        // right, so scaling keeps that edge in place. The center item keeps its default pivot.
        if (id == R.id.item_left)
        {
            itemLeftView.setPivotX(0);
            selectPrice(0);
        }
        else if (id == R.id.item_center)
            selectPrice(1);
        else if (id == R.id.item_right) {
            itemRightView.setPivotX(itemRightView.getWidth());
            selectPrice(2);
        }
    }

    public void onEvent(PurchaseEvent.Purchase event) {
        // Only the store path tracks purchasing, so this event is ignored on the Shaparak path.
        if (isFinishing() || useShaparak)
            return;
        purchasing = directPurchaseHelper.isPurchasing();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The keys must match restoreState. selectedIndex is not saved, so a recreated screen
        // starts again on the center item.
        outState.putInt("mode", mode);
        outState.putString("userProfilePicture", profilePicture);
        outState.putParcelable("radarSaleInfo", saleData);
        outState.putLong("nextFreeMessageTime", nextFreeMessageTime);
        outState.putBoolean("hasRadarAccount", hasRadarAccount);
        outState.putBoolean("dialogShowing", dialogShowing);
        outState.putBoolean("purchasing", purchasing);
        outState.putBoolean("paymentMethodSwitched", paymentMethodSwitched);
        outState.putBoolean("shouldUseShaparak", useShaparak);
        outState.putParcelable("marketParams", marketParams);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so the store controller can finish a flow it started from this
        // activity.
        if (directPurchaseHelper != null)
            directPurchaseHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getWindow() != null) {
            // Sizes the window to 90% of screen width and 95% of height; for example, 1080x1920
            // gives 972x1824.
            getWindow().setLayout((int)((double)AndroidUtilities.displaySize.x * 0.9),
                    (int)((double)AndroidUtilities.displaySize.y * 0.95));
            scheduleAutoScroll(3000);
        }
        // Only pack mode has a countdown, so only it listens for ticks, while onStop unregisters
        // in both modes.
        if (this.mode == 0)
            TimeTickHelper.getInstance().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AndroidUtilities.cancelRunOnUIThread(autoScrollRunnable);
        TimeTickHelper.getInstance().unregister(this);
    }

    @OnClick(R.id.country_name)
    public void openBuyRadarAccount() {
        AnalyticsUtils.logEvent("RadarBuy", "GetAccount", null);

        // Closes this screen and opens a new instance in mode 1 with the session's sale data. No
        // other extras are passed, so it starts with no profile picture and a countdown end of -1.
        finish();

        Intent bundle = new Intent(BuyRadarActivityNew.this, BuyRadarActivityNew.class);
        bundle.putExtra("radarSaleInfo", AppSession.getRadarSaleData());
        bundle.putExtra("mode", 1);
        startActivity(bundle);
        overridePendingTransition(R.anim.slide_in_up, R.anim.hold);
    }

    public void onEvent(PurchaseEvent.DirectPurchased event) {
        // Closes the screen only when the stored DIRECT_PURCHASED flag is true, and a missing flag
        // counts as false.
        boolean shouldDismiss = Hawk.get("DIRECT_PURCHASED", false);
        if (shouldDismiss)
            finish();
    }

    private void restoreState(Bundle savedInstanceState) {
        // Saved state takes precedence over the intent, so a recreated activity keeps its gateway
        // choice and flags.
        if (savedInstanceState != null) {
            mode = savedInstanceState.getInt("mode");
            profilePicture = savedInstanceState.getString("userProfilePicture");
            saleData = savedInstanceState.getParcelable("radarSaleInfo");
            nextFreeMessageTime = savedInstanceState.getLong("nextFreeMessageTime");
            hasRadarAccount = savedInstanceState.getBoolean("hasRadarAccount");

            dialogShowing = savedInstanceState.getBoolean("dialogShowing");
            purchasing = savedInstanceState.getBoolean("purchasing");
            paymentMethodSwitched = savedInstanceState.getBoolean("paymentMethodSwitched");
            useShaparak = savedInstanceState.getBoolean("shouldUseShaparak");
            marketParams = savedInstanceState.getParcelable("marketParams");
        } else {
            // A fresh start defaults to mode 0 and a countdown end of -1, which hides the timer.
            mode = getIntent().getIntExtra("mode", 0);
            profilePicture = getIntent().getStringExtra("userProfilePicture");
            saleData = getIntent().getParcelableExtra("radarSaleInfo");
            nextFreeMessageTime = getIntent().getLongExtra("nextFreeMessageTime", -1);
            hasRadarAccount = getIntent().getBooleanExtra("hasRadarAccount", false);

            // Shaparak is used from the start when this check returns true. Store params are
            // created only otherwise, so marketParams stays null on that path until a switch.
            useShaparak = CheckUtils.isFeatureDisabled();
            if (!useShaparak)
                marketParams = MarketPurchaseParams.createGooglePlayParams();
        }
    }

    public void onEvent(final PurchaseEvent.Error error) {
        // On the UI thread, the first error switches gateways and retries. Once a switch has been
        // used, the error's message is shown and the screen closes.
        AndroidUtilities.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing())
                    return;

                if (toggleGateway())
                    return;

                Toast.makeText(BuyRadarActivityNew.this, error.message, Toast.LENGTH_LONG).show();
                finish();
            }
        });
    }

    public void onEvent(TimeTickEvent event) {
        // Each tick refreshes only the holder of the countdown page.
        pagerAdapter.updateTimers(event.now);
    }

    /**
     * Pages are keyed by their ViewHolder rather than by the view. dots supplies the tab strip
     * with one circle icon per page.
     */
    static class MPagerAdapter extends PagerAdapter implements PagerSlidingTabStrip.IconTabProvider {

        static class ViewHolder {
            @BindView(R.id.title)
            TextView title;
            @BindView(R.id.timer)
            TextView timer;
            @BindView(R.id.desc)
            TextView desc;
            @BindView(R.id.image)
            ImageView image;
            View itemView;
            RadarPagerItem item;

            /**
             * ButterKnife fills title, timer, desc and image from implantView, and they are null
             * until this call.
             */
            public ViewHolder(View implantView) {
                itemView = implantView;
                ButterKnife.bind(this, implantView);
                TextFormatUtils.applyBoldFont(title, timer);
            }

            void bind(RadarPagerItem item) {
                this.item = item;
                title.setText(item.title);
                desc.setText(item.description);
                // A non-empty URL is loaded with the shared Picasso transform and a placeholder;
                // otherwise the drawable resource is shown.
                if (!TextUtils.isEmpty(item.imageUrl)) {
                    RequestCreator creator = Picasso.with(itemView.getContext())
                            .load(item.imageUrl);
                    creator.transform(ViewUtils.getPicasso());
                    creator.placeholder(R.drawable.img_profile_pic_circle_placeholder);
                    creator.into(image);
                } else {
                    image.setImageResource(item.imageRes);
                }

                // The timer is filled immediately, so it is not blank until the next tick.
                if (item.endTimeMillis > 0) {
                    timer.setVisibility(View.VISIBLE);
                    updateTimer(System.currentTimeMillis());
                } else {
                    timer.setVisibility(View.GONE);
                }
            }

            void updateTimer(long now) {
                // Splits the remaining milliseconds: a diff of 3,723,000 gives h 1, then a
                // leftover of 123,000 gives m 2 and s 3, shown as 01:02:03. Hours are not capped
                // at 24.
                long diff = item.endTimeMillis - now;
                int h = (int) (diff / (1000 * 60 * 60));
                diff %= 1000 * 60 * 60;
                int m = (int) (diff / (1000 * 60));
                int s = (int) ((diff % (1000 * 60)) / 1000);

                timer.setText(TextFormatUtils.formatWithLocale
                        ("%02d:%02d:%02d", true, h, m, s));
            }
        }
        List<RadarPagerItem> items;
        /**
         * Holder of the page that has a countdown, set in instantiateItem, and null when no page
         * has one.
         */
        ViewHolder activeHolder;
        ImageView[] dots;

        public MPagerAdapter(Context ctx, List<RadarPagerItem> items) {
            this.items = items;

            // One dot per page is built once here, so the number of items must not change after
            // construction.
            dots = new ImageView[getCount()];
            for (int i = 0; i < dots.length; i++) {
                // Overriding setSelected swaps the icon, so the selection state alone switches the
                // dot between filled and outlined.
                dots[i] = new AppCompatImageView(ctx) {
                    @Override
                    public void setSelected(boolean selected) {
                        super.setSelected(selected);
                        setImageResource(selected ? R.drawable.ic_circle : R.drawable.ic_circle_outline);
                    }
                };
                dots[i].setImageResource(R.drawable.ic_circle_outline);
                dots[i].setBackgroundColor(Color.TRANSPARENT);
                dots[i].setMinimumWidth(AndroidUtilities.dp(14));
                dots[i].setMinimumHeight(AndroidUtilities.dp(10));
            }
        }

        public void updateTimers(long time) {
            if (activeHolder != null) {
                activeHolder.updateTimer(time);
            }
        }

        public RadarPagerItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return ((ViewHolder)o).itemView == view;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(container.getContext())
                    .inflate(R.layout.slide_radar_more_message, container, false);
            ViewHolder holder = new ViewHolder(view);
            holder.bind(items.get(position));
            container.addView(view);

            // Only a page with a countdown becomes activeHolder, so updateTimers never touches the
            // account pages.
            if (items.get(position).endTimeMillis > 0) {
                activeHolder = holder;
            }

            // The holder is the page key, and isViewFromObject matches it through itemView.
            return holder;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(((ViewHolder)object).itemView);
        }

        @Override
        public View getPageIconView(int position) {
            return dots[position];
        }
    }
}
