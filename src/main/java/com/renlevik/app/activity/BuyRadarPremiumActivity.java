/*
 * Shows a purchase screen for either premium account offers or extra chat packs, chosen by
 * firstPage. initViews fills three offers from RadarSaleData and builds a ViewPager of promotional
 * pages that starts with the requested page and auto-scrolls. Purchases go through a
 * DirectPurchaseController kept across configuration changes; showBuyDialog retries every 2
 * seconds while its setup is pending. EventBus PurchaseEvents track the purchasing state, allow
 * one retry on error, or close the screen. An eligible new user gets a free-trial offer in the
 * middle slot, claimed by a server request answered in onResult, and TimeTickEvents drive the
 * daily chats countdown.
 */
package com.renlevik.app.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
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
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.orhanobut.hawk.Hawk;

import com.renlevik.app.R;
import com.renlevik.app.actions.DirectPurchaseController;
import com.renlevik.app.config.ApiClient;
import com.renlevik.app.config.AppSession;
import com.renlevik.app.event.TimeTickEvent;
import com.renlevik.app.iapUtil.MarketPurchaseParams;
import com.renlevik.app.intentservice.FreeTrialService;
import com.renlevik.app.model.DirectSaleItem;
import com.renlevik.app.model.Gender;
import com.renlevik.app.model.PurchaseEvent;
import com.renlevik.app.model.RadarSaleData;
import com.renlevik.app.model.Success;
import com.renlevik.app.ui.PagerSlidingTabStrip;
import com.renlevik.app.ui.PurchaseItem;
import com.renlevik.app.util.AnalyticsUtils;
import com.renlevik.app.util.TextFormatUtils;
import com.renlevik.app.util.TimeTickHelper;
import com.renlevik.app.util.ViewUtils;
import com.renlevik.app.view.BuyButtonView;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;

import app.net.request.RequestBuilder;
import app.net.request.RequestManager;
import app.net.request.ResponseHandler;

import de.greenrobot.event.EventBus;

import okhttp3.ResponseBody;

import org.telegram.AndroidUtilities;

public class BuyRadarPremiumActivity extends BaseActivity implements ResponseHandler {

    /**
     * Visible for account offers. It is hidden when firstPage is getExtraChats, where
     * extraChatViews is shown instead.
     */
    View premiumViews;

    TextView premiumHeaderTitle;

    /**
     * The three account offer views. Left, center and right match indices 0, 1 and 2 of
     * accountItems and selectedItem.
     */
    View itemLeftView;

    View itemCenterView;

    View itemRightView;

    Button buyPremium;


    ViewPager pager;
    PagerSlidingTabStrip pagerStrip;

    View extraChatViews;

    TextView extraChatsTitle;
    BuyButtonView extraChatsTop;
    BuyButtonView extraChatsCenter;
    BuyButtonView extraChatsBottom;

    DirectPurchaseController purchaseHelper;

    String profilePicture;
    /**
     * End time in milliseconds for the daily chats countdown. It is -1 when the intent lacks it,
     * and only values above zero turn the countdown on.
     */
    long nextFreeMessageTime;
    boolean hasRadarAccount;
    RadarSaleData radarSaleInfo;
    /**
     * Decides both the layout branch in initViews and which promotional page comes first. The
     * handled values are getExtraChats, seeLikers, getDailyChats and chatWithNewUsers.
     */
    String firstPage;

    /**
     * True while showBuyDialog's progress dialog 103 is up, so repeated retries do not open it
     * again.
     */
    boolean dialogShowing = false;
    /**
     * Follows purchaseHelper.isPurchasing through onEvent(PurchaseEvent.Purchase). While it is
     * true, showBuyDialog returns at once.
     */
    boolean purchasing;
    /**
     * Becomes true once the single automatic retry after a purchase error has been used. It is
     * saved in the bundle, so recreation does not grant another retry.
     */
    boolean shouldTryRetry;

    MarketPurchaseParams marketParams;

    PurchaseItem leftItem;
    PurchaseItem centerItem;
    PurchaseItem rightItem;
    /**
     * Index into accountItems: 0 left, 1 center, 2 right. selectDefaultItem starts it at 1.
     */
    int selectedItem;

    /**
     * The same array object as radarSaleInfo.accountItems, so putting the free trial item at index
     * 1 changes radarSaleInfo's array too.
     */
    DirectSaleItem[] accountItems;
    DirectSaleItem selectedSaleItem;

    MPagerAdapter adapter;

    /**
     * Computed once in initViews, and only for the account offers layout. It stays false on the
     * extra chats layout.
     */
    private boolean freeTrialEligible;

    /**
     * Request that claims a free trial. Its result comes back through onResult under type
     * BuyRadarRequest and id 10001.
     */
    RequestBuilder<Success> radarTrialRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Portrait is requested on every API level except 26.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Pairs with the slide_out_down exit set in onPause when the activity finishes.
        overridePendingTransition(R.anim.slide_in_up, 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_radar_premium);
        // Registered here and unregistered in onDestroy, which is why registerEventBus and
        // unregisterEventBus below are empty.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);

        // Must come first: purchaseHelper.init below needs marketParams, and initViews needs
        // radarSaleInfo and firstPage.
        restoreState(savedInstanceState);

        // After a configuration change, the controller returned by
        // onRetainCustomNonConfigurationInstance is reused with its purchase state. Only a fresh
        // start creates and initialises a new one.
        purchaseHelper = (DirectPurchaseController) getLastCustomNonConfigurationInstance();
        if (purchaseHelper == null) {
            purchaseHelper = new DirectPurchaseController();
            purchaseHelper.init(this, marketParams);
        }

        initViews();
        // Pushes the current time to the adapter right away. If no daily chats page has been built
        // yet, this does nothing.
        onEvent(new TimeTickEvent(System.currentTimeMillis()));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys here must match restoreState. The retry flag uses the key shouldTrytoRetry in
        // both places.
        outState.putString("userProfilePicture", profilePicture);
        outState.putParcelable("radarSaleInfo", radarSaleInfo);
        outState.putString("firstPage", firstPage);
        outState.putLong("nextFreeMessageTime", nextFreeMessageTime);
        outState.putBoolean("hasRadarAccount", hasRadarAccount);
        outState.putBoolean("dialogShowing", dialogShowing);
        outState.putBoolean("purchasing", purchasing);
        outState.putBoolean("shouldTrytoRetry", shouldTryRetry);
        outState.putParcelable("marketParams", marketParams);
        outState.putInt("selectedItem", selectedItem);
    }

    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            profilePicture = savedInstanceState.getString("userProfilePicture");
            radarSaleInfo = savedInstanceState.getParcelable("radarSaleInfo");
            firstPage = savedInstanceState.getString("firstPage");
            nextFreeMessageTime = savedInstanceState.getLong("nextFreeMessageTime");
            hasRadarAccount = savedInstanceState.getBoolean("hasRadarAccount");
            dialogShowing = savedInstanceState.getBoolean("dialogShowing");
            purchasing = savedInstanceState.getBoolean("purchasing");
            shouldTryRetry = savedInstanceState.getBoolean("shouldTrytoRetry");
            marketParams = savedInstanceState.getParcelable("marketParams");
            selectedItem = savedInstanceState.getInt("selectedItem");
        } else {
            // On a first launch the values come from the intent. dialogShowing, purchasing,
            // shouldTryRetry and selectedItem keep their defaults, and marketParams is created as
            // new Google Play params.
            profilePicture = getIntent().getStringExtra("userProfilePicture");
            radarSaleInfo = getIntent().getParcelableExtra("radarSaleInfo");
            firstPage = getIntent().getStringExtra("firstPage");
            nextFreeMessageTime = getIntent().getLongExtra("nextFreeMessageTime", -1);
            hasRadarAccount = getIntent().getBooleanExtra("hasRadarAccount", false);
            marketParams = MarketPurchaseParams.createGooglePlayParams();
        }
    }

    /**
     * Posts the scroll step only when the adapter has more than one page, so the single extra
     * chats page never auto-scrolls.
     */
    private void scheduleAutoScroll(int delay) {
        if (adapter.getCount() > 1) {
            AndroidUtilities.runOnUIThread(autoScrollRunnable, delay);
        }
    }

    Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            // Wraps around. With 3 pages, from index 2 the next item is (2 + 1) % 3 = 0. Each step
            // posts the next one after 2500 ms, so scrolling continues until a touch or onStop
            // cancels it.
            pager.setCurrentItem((pager.getCurrentItem() + 1) % adapter.getCount(), true);
            scheduleAutoScroll(2500);
        }
    };

    View.OnTouchListener pagerTouchListener = new View.OnTouchListener() {
        int action;

        // Returns false so the pager still handles the gesture. A press stops auto scroll, and a
        // release or cancel restarts it after 10 seconds.
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    AndroidUtilities.cancelRunOnUIThread(autoScrollRunnable);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    scheduleAutoScroll(10000);
                    break;
            }
            return false;
        }
    };

    /**
     * Builds one page per entry in pageTypes, plus one indicator image per page for the tab strip.
     * The objects it returns are PageHolders whose root views are added to and removed from the
     * pager container.
     */
    static class MPagerAdapter extends PagerAdapter implements PagerSlidingTabStrip.IconTabProvider {

        String[] pageTypes;
        String userPhoto;
        long nextFreeMessageTime;

        ImageView[] indicators;

        /**
         * The last getDailyChats holder built by instantiateItem. destroyItem does not clear it,
         * so timer updates keep going to that holder.
         */
        GetDailyChats dailyChatsHolder;

        public MPagerAdapter(Context context, String[] pageTypes, String userPhoto, long nextFreeMessageTime) {
            this.pageTypes = pageTypes;
            this.userPhoto = userPhoto;
            this.nextFreeMessageTime = nextFreeMessageTime;
            indicators = new ImageView[getCount()];
            for (int i = 0; i < indicators.length; i++) {
                // The override switches the drawable whenever the selected state changes: gold
                // fill when selected, gold stroke otherwise. The stroke set below is the starting
                // look.
                indicators[i] = new AppCompatImageView(context) {
                    @Override
                    public void setSelected(boolean selected) {
                        super.setSelected(selected);
                        setImageResource(selected ? R.drawable.circle_gold_fill : R.drawable.circle_gold_stroke);
                    }
                };
                indicators[i].setImageResource(R.drawable.circle_gold_stroke);
                indicators[i].setBackgroundColor(Color.TRANSPARENT);
                indicators[i].setMinimumWidth(AndroidUtilities.dp(14));
                indicators[i].setMinimumHeight(AndroidUtilities.dp(10));
            }
        }

        public void updateTimer(long currentTime) {
            if (dailyChatsHolder != null) dailyChatsHolder.updateTimer(currentTime);
        }

        @Override
        public int getCount() {
            return pageTypes.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns a PageHolder, so a key object matches a page when its root
            // is that view.
            return ((PageHolder) object).root == view;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PageHolder holder;

            // Any page type not matched here falls through to ChatWithNewUsers.
            if ("getExtraChats".equals(pageTypes[position])) {
                holder = new GetExtraChats(container, userPhoto);
            } else if ("getDailyChats".equals(pageTypes[position])) {
                // Only a daily chats page at position 0 gets the user photo and the countdown end
                // time. Elsewhere, endTime 0 hides the timer and a null photo makes the center
                // show a stock drawable.
                holder = dailyChatsHolder = new GetDailyChats(container, position == 0 ? userPhoto : null, position == 0 ? nextFreeMessageTime : 0);
            } else if ("seeLikers".equals(pageTypes[position])) {
                holder = new SeeLikers(container);
            } else {
                holder = new ChatWithNewUsers(container, position == 0 ? userPhoto : null);
            }
            container.addView(holder.root);

            return holder;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(((PageHolder) object).root);
        }

        @Override
        public View getPageIconView(int position) {
            return indicators[position];
        }

        /**
         * Binds the subclass's view fields in this constructor, before the subclass constructor
         * body runs. Subclass fields filled by the binding, such as cardCurve, must therefore have
         * no initializer, or Java would overwrite them right after this call.
         */
        static class PageHolder {
            View root;

            public PageHolder(View root) {
                this.root = root;
                ButterKnife.bind(this, root);
            }
        }

        static class SeeLikers extends PageHolder {
            ImageView imageCenter;
            ImageView imageLeft;
            ImageView imageRight;
            TextView text;
            TextView text2;

            TextView questionOverlay1;
            TextView questionOverlay2;
            TextView questionOverlay3;

            // set by the view binding
            int cardCurve;

            private SeeLikers(ViewGroup container) {
                super(LayoutInflater.from(container.getContext()).inflate(R.layout.page_premium_see_likers, container, false));

                TextFormatUtils.applyBoldFont(text, questionOverlay1, questionOverlay2, questionOverlay3);
                // Runs after the binding has set cardCurve, which becomes the corner radius of all
                // three cards.
                loadImages();
            }

            void loadImages() {
                Picasso.with(root.getContext())
                        .load(R.drawable.woman_blur_3)
                        .fit().centerCrop()
                        .transform(new RoundedTransformationBuilder().cornerRadius(cardCurve).build())
                        .into(imageCenter);
                // Depends on gender: woman_blur_2 when the session gender is MALE, man_blur_3 for
                // any other value or null.
                Picasso.with(root.getContext())
                        .load(AppSession.getGender() != null && AppSession.getGender() == Gender.MALE ? R.drawable.woman_blur_2 : R.drawable.man_blur_3)
                        .fit().centerCrop()
                        .transform(new RoundedTransformationBuilder().cornerRadius(cardCurve).build())
                        .into(imageLeft);
                Picasso.with(root.getContext())
                        .load(R.drawable.man_blur_1)
                        .fit().centerCrop()
                        .transform(new RoundedTransformationBuilder().cornerRadius(cardCurve).build())
                        .into(imageRight);

                text.setText(text.getContext().getString(R.string.premium_see_likers_title));
                text2.setText(text2.getContext().getString(R.string.premium_see_likers_desc));
            }
        }

        static class GetExtraChats extends PageHolder {
            ImageView imageCenter;
            ImageView imageLeft;
            ImageView imageRight;
            ImageView imageSideLeft;
            ImageView imageSideRight;
            TextView text;
            TextView text2;

            String photoUrl;

            private GetExtraChats(ViewGroup container, String userPhoto) {
                super(LayoutInflater.from(container.getContext()).inflate(R.layout.page_premium_get_extra_chats, container, false));
                photoUrl = userPhoto;

                TextFormatUtils.applyBoldFont(text);
                // After layout, the left images pivot on x 0 and the right images on x equal to
                // imageCenter's width, all at half of imageCenter's height. For example, a 200 by
                // 200 center gives pivots (0, 100) and (200, 100). These points anchor any scaling
                // or rotation of the side images.
                AndroidUtilities.runAfterLayout(imageCenter, () -> {
                    imageLeft.setPivotX(0);
                    imageLeft.setPivotY(imageCenter.getMeasuredHeight() / 2f);
                    imageSideLeft.setPivotX(0);
                    imageSideLeft.setPivotY(imageCenter.getMeasuredHeight() / 2f);
                    imageRight.setPivotX(imageCenter.getMeasuredWidth());
                    imageRight.setPivotY(imageCenter.getMeasuredHeight() / 2f);
                    imageSideRight.setPivotX(imageCenter.getMeasuredWidth());
                    imageSideRight.setPivotY(imageCenter.getMeasuredHeight() / 2f);
                });
                loadImages();
            }

            void loadImages() {
                // When there is no photo URL (null or empty), the center shows a stock image
                // chosen by gender: woman_3 for MALE, man_3 otherwise.
                if (TextUtils.isEmpty(photoUrl)) {
                    Picasso.with(root.getContext())
                            .load(AppSession.getGender() != null && AppSession.getGender() == Gender.MALE ? R.drawable.woman_3 : R.drawable.man_3)
                            .fit().centerCrop()
                            .transform(new RoundedTransformationBuilder().oval(true).build())
                            .into(imageCenter);
                } else {
                    Picasso.with(root.getContext())
                            .load(photoUrl)
                            .fit().centerCrop()
                            .transform(new RoundedTransformationBuilder().oval(true).build())
                            .into(imageCenter);
                }
                Picasso.with(root.getContext())
                        .load(R.drawable.man_2)
                        .fit().centerCrop()
                        .transform(new RoundedTransformationBuilder().oval(true).build())
                        .into(imageSideRight);
                Picasso.with(root.getContext())
                        .load(R.drawable.woman_1)
                        .fit().centerCrop()
                        .transform(new RoundedTransformationBuilder().oval(true).build())
                        .into(imageRight);
                Picasso.with(root.getContext())
                        .load(R.drawable.woman_2)
                        .fit().centerCrop()
                        .transform(new RoundedTransformationBuilder().oval(true).build())
                        .into(imageSideLeft);
                Picasso.with(root.getContext())
                        .load(R.drawable.man_1)
                        .fit().centerCrop()
                        .transform(new RoundedTransformationBuilder().oval(true).build())
                        .into(imageLeft);

                text.setText(text.getContext().getString(R.string.premium_extra_chats_title));
                text2.setText(text2.getContext().getString(R.string.premium_extra_chats_desc));
            }
        }

        static class GetDailyChats extends PageHolder {
            ImageView imageCenter;
            ImageView imageLeft;
            ImageView imageRight;
            ImageView imageSideLeft;
            ImageView imageSideRight;
            TextView text;
            TextView text2;
            TextView timer;

            String photoUrl;
            long endTime;

            private GetDailyChats(ViewGroup container, String userPhoto, long endTime) {
                super(LayoutInflater.from(container.getContext()).inflate(R.layout.page_premium_get_daily_chats, container, false));
                this.endTime = endTime;
                photoUrl = userPhoto;

                TextFormatUtils.applyBoldFont(text, timer);
                AndroidUtilities.runAfterLayout(imageCenter, () -> {
                    imageLeft.setPivotX(0);
                    imageLeft.setPivotY(imageCenter.getMeasuredHeight() / 2f);
                    imageSideLeft.setPivotX(0);
                    imageSideLeft.setPivotY(imageCenter.getMeasuredHeight() / 2f);
                    imageRight.setPivotX(imageCenter.getMeasuredWidth());
                    imageRight.setPivotY(imageCenter.getMeasuredHeight() / 2f);
                    imageSideRight.setPivotX(imageCenter.getMeasuredWidth());
                    imageSideRight.setPivotY(imageCenter.getMeasuredHeight() / 2f);
                });

                // The countdown mode is used only when endTime is above zero. The intent default
                // of -1 and the 0 given to pages after the first both show the plain texts with
                // the timer hidden.
                showTimerState(endTime > 0);
            }

            /**
             * Loads the same five round images as the extra chats page, then picks the title and
             * description pair for the timer or no-timer mode.
             */
            void showTimerState(boolean timerOn) {
                if (TextUtils.isEmpty(photoUrl)) {
                    Picasso.with(root.getContext())
                            .load(AppSession.getGender() != null && AppSession.getGender() == Gender.MALE ? R.drawable.woman_3 : R.drawable.man_3)
                            .fit().centerCrop()
                            .transform(new RoundedTransformationBuilder().oval(true).build())
                            .into(imageCenter);
                } else {
                    Picasso.with(root.getContext())
                            .load(photoUrl)
                            .fit().centerCrop()
                            .transform(new RoundedTransformationBuilder().oval(true).build())
                            .into(imageCenter);
                }
                Picasso.with(root.getContext())
                        .load(R.drawable.man_2)
                        .fit().centerCrop()
                        .transform(new RoundedTransformationBuilder().oval(true).build())
                        .into(imageSideRight);
                Picasso.with(root.getContext())
                        .load(R.drawable.woman_1)
                        .fit().centerCrop()
                        .transform(new RoundedTransformationBuilder().oval(true).build())
                        .into(imageRight);
                Picasso.with(root.getContext())
                        .load(R.drawable.woman_2)
                        .fit().centerCrop()
                        .transform(new RoundedTransformationBuilder().oval(true).build())
                        .into(imageSideLeft);
                Picasso.with(root.getContext())
                        .load(R.drawable.man_1)
                        .fit().centerCrop()
                        .transform(new RoundedTransformationBuilder().oval(true).build())
                        .into(imageLeft);

                if (timerOn) {
                    text.setText(text.getContext().getString(R.string.premium_daily_chats_timer_title));
                    text2.setText(text2.getContext().getString(R.string.premium_daily_chats_timer_desc));
                    // Fills the timer at once instead of waiting for the next tick.
                    updateTimer(System.currentTimeMillis());
                } else {
                    text.setText(text.getContext().getString(R.string.premium_daily_chats_title));
                    text2.setText(text2.getContext().getString(R.string.premium_daily_chats_desc));
                    timer.setVisibility(View.GONE);
                }
            }

            /**
             * Splits the remaining milliseconds into hours, minutes and seconds. For 3,723,500 ms:
             * 1 hour, remainder 123,500 gives 2 minutes, remainder 3,500 gives 3 seconds, shown as
             * 01:02:03. Hours are not capped, so 90,000,000 ms shows 25:00:00.
             */
            void updateTimer(long currentTime) {
                long offset = endTime - currentTime;
                int hours = (int) (offset / 3600000);
                offset = offset % (3600000);
                int minutes = (int) (offset / 60000);
                offset = offset % 60000;
                int seconds = (int) (offset / 1000);
                timer.setText(TextFormatUtils.formatWithLocale("%02d:%02d:%02d", true, new Object[]{hours, minutes, seconds}));
            }
        }

        static class ChatWithNewUsers extends PageHolder {
            ImageView imageCenter;
            ImageView imageLeft;
            ImageView imageRight;
            TextView text;
            TextView text2;

            TextView newUserRight;
            TextView newUserLeft;
            TextView newUserCenter;

            // set by the view binding
            int cardCurve;

            String photoUrl;

            private ChatWithNewUsers(ViewGroup container, String userPhoto) {
                super(LayoutInflater.from(container.getContext()).inflate(R.layout.page_premium_chat_with_new_users, container, false));
                photoUrl = userPhoto;

                TextFormatUtils.applyBoldFont(text, newUserRight, newUserLeft, newUserCenter);
                loadImages();
            }

            void loadImages() {
                // The center card shows the user's photo when present, else woman_5 for MALE and
                // man_5 otherwise. Every card uses cardCurve as its corner radius.
                if (TextUtils.isEmpty(photoUrl)) {
                    Picasso.with(root.getContext())
                            .load(AppSession.getGender() != null && AppSession.getGender() == Gender.MALE ? R.drawable.woman_5 : R.drawable.man_5)
                            .fit().centerCrop()
                            .transform(new RoundedTransformationBuilder().cornerRadius(cardCurve).build())
                            .into(imageCenter);
                } else {
                    Picasso.with(root.getContext())
                            .load(photoUrl)
                            .fit().centerCrop()
                            .transform(new RoundedTransformationBuilder().cornerRadius(cardCurve).build())
                            .into(imageCenter);
                }
                Picasso.with(root.getContext())
                        .load(R.drawable.woman_4)
                        .fit().centerCrop()
                        .transform(new RoundedTransformationBuilder().cornerRadius(cardCurve).build())
                        .into(imageLeft);
                Picasso.with(root.getContext())
                        .load(R.drawable.man_4)
                        .fit().centerCrop()
                        .transform(new RoundedTransformationBuilder().cornerRadius(cardCurve).build())
                        .into(imageRight);

                text.setText(text.getContext().getString(R.string.premium_new_users_title));
                text2.setText(text2.getContext().getString(R.string.premium_new_users_desc));
            }
        }
    }

    /**
     * Chooses between the extra chats layout and the account offers layout by firstPage, fills
     * three offers from radarSaleInfo, and builds the matching page adapter. radarSaleInfo must be
     * non-null here, and the array it uses must hold at least three items.
     */
    private void initViews() {
        TextFormatUtils.applyExtraBoldFont(new TextView[]{premiumHeaderTitle, extraChatsTitle, buyPremium});

        if ("getExtraChats".equals(firstPage)) {
            premiumViews.setVisibility(View.GONE);
            extraChatViews.setVisibility(View.VISIBLE);

            // Top, center and bottom take items 0, 1 and 2. buyExtraChats uses the same mapping
            // when a button is clicked.
            DirectSaleItem[] messageItems = radarSaleInfo.messageItems;
            extraChatsTop.setItem(messageItems[0]);
            extraChatsCenter.setItem(messageItems[1]);
            extraChatsBottom.setItem(messageItems[2]);

            // A single page, so the tab strip and auto scroll stay off below.
            adapter = new MPagerAdapter(this, new String[]{"getExtraChats"}, profilePicture, nextFreeMessageTime);
        } else {
            premiumViews.setVisibility(View.VISIBLE);
            extraChatViews.setVisibility(View.GONE);

            leftItem = new PurchaseItem(itemLeftView);
            centerItem = new PurchaseItem(itemCenterView);
            rightItem = new PurchaseItem(itemRightView);

            buyPremium.setText(radarSaleInfo.accountAction);

            // Evaluated before the offers are filled because it decides what the center offer is.
            freeTrialEligible = isFreeTrialAvailable();

            accountItems = radarSaleInfo.accountItems;
            if (freeTrialEligible) {
                // The trial takes the middle slot, which selectDefaultItem selects, so an eligible
                // user starts with the trial chosen.
                accountItems[1] = AppSession.getFreeTrialItem();
            }

            leftItem.setItem(accountItems[0]);
            centerItem.setItem(accountItems[1]);
            rightItem.setItem(accountItems[2]);

            selectDefaultItem();

            // The requested page comes first, followed by the other two. Any other firstPage value
            // builds no adapter in this branch.
            if ("seeLikers".equals(firstPage)) {
                adapter = new MPagerAdapter(this, new String[]{"seeLikers", "getDailyChats", "chatWithNewUsers"}, profilePicture, nextFreeMessageTime);
            } else if ("getDailyChats".equals(firstPage)) {
                adapter = new MPagerAdapter(this, new String[]{"getDailyChats", "seeLikers", "chatWithNewUsers"}, profilePicture, nextFreeMessageTime);
            } else if ("chatWithNewUsers".equals(firstPage)) {
                adapter = new MPagerAdapter(this, new String[]{"chatWithNewUsers", "seeLikers", "getDailyChats"}, profilePicture, nextFreeMessageTime);
            }
        }

        pager.setAdapter(adapter);
        // The strip is set up only for several pages. It gets narrow padding and no underline,
        // indicator or divider, so the gold indicator images alone mark the current page.
        if (adapter.getCount() > 1) {
            pagerStrip.setTabPaddingLeftRight(AndroidUtilities.dp(2));
            pagerStrip.setUnderlineHeight(0);
            pagerStrip.setIndicatorHeight(0);
            pagerStrip.setDividerColor(Color.TRANSPARENT);
            pagerStrip.setViewPager(pager);
            pager.setOnTouchListener(pagerTouchListener);
        }
    }

    private boolean isFreeTrialAvailable() {
        // All three must hold: the current user is new, the session enables trials, and the trial
        // state is 0.
        return AppSession.getCurrentUser().isNewUser && AppSession.isFreeTrialEnabled() && FreeTrialService.getFreeTrialState() == 0;
    }

    /**
     * Sets the center directly, without the animation flag and without the analytics event that
     * selectItem sends.
     */
    private void selectDefaultItem() {
        selectedItem = 1;
        leftItem.setSelected(false, false);
        centerItem.setSelected(true, false);
        rightItem.setSelected(false, false);
    }

    /**
     * Does nothing if pos is already selected. Otherwise it logs SelectExpensiveAccount for 0,
     * SelectMidPriceAccount for 1 and SelectCheapAccount for anything else, clears the old item
     * without animation, and selects the new one with the second flag set.
     */
    private void selectItem(int pos) {
        if (selectedItem == pos) return;
        AnalyticsUtils.logEvent("RadarBuy", "Select"
                + (pos == 0 ? "Expensive" : (pos == 1 ? "MidPrice" : "Cheap"))
                + "Account", null);
        PurchaseItem former = selectedItem == 0 ? leftItem : (selectedItem == 1 ? centerItem : rightItem);
        PurchaseItem latter = pos == 0 ? leftItem : (pos == 1 ? centerItem : rightItem);
        selectedItem = pos;
        former.setSelected(false, false);
        latter.setSelected(true, true);
    }

    /**
     * Logs the chosen offer; the center with a trial logs StartPurchaseFreeTrailAccount. It then
     * either claims the free trial from the server or starts a store purchase for the selected
     * account item.
     */
    public void buy() {
        AnalyticsUtils.logEvent("RadarBuy", "StartPurchase"
                + (selectedItem == 0 ? "Expensive" : (selectedItem == 1 ? (freeTrialEligible ? "FreeTrail" : "MidPrice") : "Cheap"))
                + "Account", null);
        // accountItems is null on the extra chats layout, so there the method only logs.
        if (accountItems != null) {
            selectedSaleItem = accountItems[selectedItem];
            // Items whose name begins with FREE_TRAIL skip the store. Dialog 103 shows while the
            // request runs and is dismissed in onResult or onError2.
            if (!TextUtils.isEmpty(selectedSaleItem.name) && selectedSaleItem.name.startsWith("FREE_TRAIL")) {
                ViewUtils.showDialog(getSupportFragmentManager(), 103, false);
                radarTrialRequest = RequestManager.newRequestWithType("BuyRadarRequest", 10001);
                radarTrialRequest.enqueue(ApiClient.getApi().radarTrial(false));
            } else {
                showBuyDialog();
            }
        }
    }

    /**
     * Maps the clicked button to messageItems 0, 1 or 2. An id not listed keeps the previous
     * selectedSaleItem.
     */
    public void buyExtraChats(View v) {
        switch (v.getId()) {
            case R.id.extra_chats_top:
                selectedSaleItem = radarSaleInfo.messageItems[0];
                break;
            case R.id.extra_chats_center:
                selectedSaleItem = radarSaleInfo.messageItems[1];
                break;
            case R.id.extra_chats_bottom:
                selectedSaleItem = radarSaleInfo.messageItems[2];
                break;
        }
        showBuyDialog();
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // onCreate gets this object back from getLastCustomNonConfigurationInstance after the
        // activity is recreated.
        return purchaseHelper;
    }

    public void offerClicked(View v) {
        // The left and right views get their pivot x at their outer edge before selection, so any
        // scale applied to them is anchored there. The center keeps its default pivot.
        if (v.getId() == R.id.item_left) {
            itemLeftView.setPivotX(0);
            selectItem(0);
        } else if (v.getId() == R.id.item_center) {
            selectItem(1);
        } else if (v.getId() == R.id.item_right) {
            itemRightView.setPivotX(itemRightView.getWidth());
            selectItem(2);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the controller after the base class has seen it.
        purchaseHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    Runnable buyRetryRunnable = () -> showBuyDialog();

    /**
     * Starts the store purchase for selectedSaleItem. If startDirectPurchase returns false while
     * setup is still pending, the progress dialog is shown once and the call repeats every 2000
     * ms. In every other case, whether the purchase started or failed with setup done, the dialog
     * is dismissed.
     */
    private void showBuyDialog() {
        // Ignored while a purchase runs, and a queued retry that fires then does not queue
        // another.
        if (purchasing) return;

        // Cancels any earlier queued retry so at most one is pending.
        AndroidUtilities.cancelRunOnUIThread(buyRetryRunnable);
        if (!purchaseHelper.startDirectPurchase(selectedSaleItem) && purchaseHelper.isSetupPending()) {
            if (!dialogShowing) {
                ViewUtils.showDialog(getSupportFragmentManager(), 103, true);
                dialogShowing = true;
            }
            // try again later while setup is pending
            AndroidUtilities.runOnUIThread(buyRetryRunnable, 2000);
        } else {
            ViewUtils.postDialogDismiss(103);
            dialogShowing = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (purchaseHelper != null) purchaseHelper.release(isFinishing());
        // Drops a queued retry so showBuyDialog does not run after destruction.
        AndroidUtilities.cancelRunOnUIThread(buyRetryRunnable);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getWindow() != null) {
            // Makes the window fill the screen and starts auto scroll after 10 seconds. This needs
            // the adapter built in onCreate.
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            scheduleAutoScroll(10000);
        }
        // Tick and request handlers are registered only between onStart and onStop.
        TimeTickHelper.getInstance().register(this);
        RequestManager.registerHandler("BuyRadarRequest", this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AndroidUtilities.cancelRunOnUIThread(autoScrollRunnable);
        TimeTickHelper.getInstance().unregister(this);
        RequestManager.unregisterHandler("BuyRadarRequest", this);
    }

    @Override
    public void registerEventBus() {
        // already registered
    }

    @Override
    public void unregisterEventBus() {
        // unregistered in onDestroy
    }

    public void onEvent(PurchaseEvent.Purchase event) {
        // Ignored once the activity is finishing or has no controller.
        if (isFinishing() || purchaseHelper == null) return;

        if (event.click) {
            purchaseHelper.resumeFlow();
        }
        // The flag follows the controller. When it changes from purchasing to not purchasing, and
        // the DIRECT_PURCHASED Hawk flag is true while the trial center item was chosen, trial
        // consumption is scheduled.
        if (purchaseHelper.isPurchasing() && !purchasing) {
            purchasing = true;
        } else if (!purchaseHelper.isPurchasing() && purchasing) {
            purchasing = false;

            if (Hawk.get("DIRECT_PURCHASED", false) && freeTrialEligible && selectedItem == 1) {
                FreeTrialService.scheduleConsume();
            }
        }
    }

    public void onEvent(PurchaseEvent.DirectPurchased event) {
        // Closes the screen only when the DIRECT_PURCHASED flag is stored as true. Trial
        // consumption is scheduled first when the trial center item was chosen.
        if (Hawk.get("DIRECT_PURCHASED", false)) {
            if (freeTrialEligible && selectedItem == 1) FreeTrialService.scheduleConsume();
            finish();
        }
    }

    public void onEvent(PurchaseEvent.Error event) {
        // Handled on the UI thread. The first error starts one automatic retry; a later error
        // shows the event's message and closes the screen.
        AndroidUtilities.runOnUIThread(new Runnable() {
            @Override
            public void run() {
            if (!isFinishing()) {
                if (tryRetryPurchase()) return;
                Toast.makeText(BuyRadarPremiumActivity.this, event.message, Toast.LENGTH_LONG).show();
                finish();
            }
            }
        });
    }

    /**
     * Returns true only the first time, after restarting showBuyDialog. Afterwards it returns
     * false so the caller reports the error.
     */
    private boolean tryRetryPurchase() {
        if (shouldTryRetry) return false;
        shouldTryRetry = true;
        showBuyDialog();
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isFinishing()) {
            // Pairs with the slide_in_up entry set in onCreate.
            overridePendingTransition(0, R.anim.slide_out_down);
        }
    }

    /**
     * Called by EventBus for ticks and once directly from onCreate. The adapter passes the time on
     * to its daily chats page, if it has one.
     */
    public void onEvent(TimeTickEvent event) {
        adapter.updateTimer(event.now);
    }

    @Override
    public void onResult(String type, int requestId, Object data, Object payload) {
        // Dialog 103 is dismissed for every result, whatever its type.
        ViewUtils.postDialogDismiss(103);

        // Only the free trial request is handled. On success the session's radar usage is
        // refreshed and trial consumption scheduled, and the screen closes whether or not the
        // server accepted.
        if (type.equals("BuyRadarRequest") && requestId == 10001) {
            Success success = (Success) data;
            if (success.success) {
                AppSession.refreshRadarUsage(true);
                Toast.makeText(this, R.string.free_trial_started, Toast.LENGTH_SHORT).show();
                FreeTrialService.scheduleConsume();
            } else {
                Toast.makeText(this, R.string.request_failed_try_again, Toast.LENGTH_SHORT).show();
            }
            finish();
        }
    }

    @Override
    public void onError2(String type, int requestId, int what, ResponseBody errorResponse, Object payload) {
        // Unlike a result, an error keeps the screen open so the user can try again.
        ViewUtils.postDialogDismiss(103);
        Toast.makeText(this, R.string.request_failed_try_again, Toast.LENGTH_SHORT).show();
    }
}
