/*
 * Drives a radar screen of nearby users: it inflates and binds the layout, walks the user through
 * setup screens (start, gender, birthday, profile picture) until every condition holds, and then
 * loads nearby users and shows them as one-card-per-page vertical cards with like, next and
 * send-message actions. Network requests are tagged with TAG and a request-type code, and their
 * results come back through onResult and onError2, which update the shared users list, position
 * and ownedItems. Other parts of the app reach it through EventBus onEvent handlers and the public
 * methods. The handler and bus registration happen in onStart and are undone in onStop, and
 * createView must run before any method that touches views. Static helpers keep the recent-likers
 * cache and an hourly boost-seen counter in Hawk.
 */
package com.renlevik.app.holder;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.SnapHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renlevik.app.R;
import com.renlevik.app.IAM.RadarIAMHelper;
import com.renlevik.app.actions.LikeRollbackListener;
import com.renlevik.app.activity.RadarLikersActivity;
import com.renlevik.app.adapter.RadarUsersAdapter;
import com.renlevik.app.config.ApiClient;
import com.renlevik.app.config.AppSession;
import com.renlevik.app.event.BoostEvent;
import com.renlevik.app.event.LocationEvent;
import com.renlevik.app.event.OpenProfileEvent;
import com.renlevik.app.event.RadarEvent;
import com.renlevik.app.intentservice.FreeTrialService;
import com.renlevik.app.intentservice.RegisterService;
import com.renlevik.app.model.Api;
import com.renlevik.app.model.Conversation;
import com.renlevik.app.model.Gender;
import com.renlevik.app.model.KeyValue;
import com.renlevik.app.model.Location;
import com.renlevik.app.model.NearbyUserList;
import com.renlevik.app.model.Notif;
import com.renlevik.app.model.RadarCollectionUsers;
import com.renlevik.app.model.RadarOwnedItems;
import com.renlevik.app.model.User;
import com.renlevik.app.ui.MRecyclerView;
import com.renlevik.app.ui.RadarSendMessageButton;
import com.renlevik.app.util.AnalyticsUtils;
import com.renlevik.app.util.AppActions;
import com.renlevik.app.util.LocationUtils;
import com.renlevik.app.util.TextFormatUtils;
import com.renlevik.app.util.ToastHelper;
import com.renlevik.app.util.ViewUtils;
import com.renlevik.app.view.PulsatorLayout;

import okhttp3.ResponseBody;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.telegram.AndroidUtilities;

import com.orhanobut.hawk.Hawk;

import de.greenrobot.event.EventBus;

import app.net.request.RequestBuilder;
import app.net.request.RequestManager;
import app.net.request.ResponseHandler;

/**
 * Implements ResponseHandler so that RequestManager hands results of requests created under TAG to
 * onResult or onError2, where the request-type code picks the branch.
 */
public class RadarPresenter implements ResponseHandler {
    private static final String TAG = "RadarPresenter";

    /**
     * Request-type codes passed to newRequestWithType and compared in onResult and onError2 to
     * tell nearby, usage and birthday replies apart.
     */
    private static final int REQUEST_NEARBY = 1;
    private static final int REQUEST_USAGE = 2;
    private static final int REQUEST_BIRTHDAY = 3;

    /**
     * Delay in milliseconds before showRemainingRequests puts the remaining-request count on the
     * send button.
     */
    private static final int ANIM_DELAY = 500;
    /**
     * Bundle key that parseExtras reads to restore whether the start button was already pressed.
     */
    private static final String RADAR_STARTED = "RadarStarted";

    /**
     * Each field keeps the latest request of its kind. The nearby and usage requests are passed to
     * cancelRequest before being replaced.
     */
    RequestBuilder<NearbyUserList> nearbyRequest;
    RequestBuilder<RadarOwnedItems> usageRequest;
    RequestBuilder<User> birthdayRequest;

    @BindView(R.id.empty_view)
    View emptyView;
    @BindView(R.id.empty_text)
    TextView emptyViewText;
    @BindView(R.id.progressbar_root)
    View pulsatorRoot;
    @BindView(R.id.progress)
    PulsatorLayout pulsator;
    @BindView(R.id.action_buttons)
    View actionButtons;
    @BindView(R.id.next)
    View next;
    @BindView(R.id.like)
    View like;
    @BindView(R.id.list)
    MRecyclerView list;
    @BindView(R.id.like_icon)
    ImageView likeIcon;
    @BindView(R.id.notice)
    TextView notice;
    @BindView(R.id.progressIcon)
    ProgressBar progressIcon;
    @BindView(R.id.root)
    RelativeLayout root;
    @BindView(R.id.start_layout)
    View startLayout;
    @BindView(R.id.gender_check_layout)
    View genderCheckLayout;
    @BindView(R.id.set_profile_layout)
    View setProfilePictureLayout;
    @BindView(R.id.set_birthday_layout)
    View setBirthdayLayout;
    @BindView(R.id.start_radar)
    Button startRadar;
    @BindView(R.id.start_radar_desc)
    TextView startRadarDesc;
    @BindView(R.id.gender_choose_title)
    TextView chooseGenderTitle;
    @BindView(R.id.yalda_offer)
    View yaldaOffer;
    @BindView(R.id.set_profile_picture)
    Button setProfilePicture;
    @BindView(R.id.birthday_title)
    TextView birthdayTitle;
    @BindView(R.id.set_birthday)
    Button setBirthday;
    @BindView(R.id.male)
    Button imMale;
    @BindView(R.id.female)
    Button imFemale;
    @BindView(R.id.birthday)
    DatePicker birthdayPicker;
    @BindView(R.id.send_message_root)
    View sendMessageView;
    @BindView(R.id.send_message_text)
    TextView sendMessageText;
    @BindView(R.id.send_message_icon)
    ImageView sendMessageIcon;
    @BindView(R.id.send_message_background_container)
    View sendMessageBackgroundContainer;

    /**
     * Cards backing the adapter. onResult replaces the list, and arrangeNewUsers and
     * insertPromotedUser edit it. After showUsers, its indices match adapter positions, which
     * position relies on.
     */
    ArrayList<User> users = new ArrayList<>();
    /**
     * Indices of new users when they are shown inline ("inList" mode). The scroll listener uses
     * them only when newUserSlots is empty.
     */
    List<Integer> newUserPositions = new ArrayList<>();
    /** Card positions of the new-user collection card */
    private int[] newUserSlots = new int[0];

    RadarUsersAdapter adapter;
    /**
     * Date taken from the picker by the set_birthday button; the month is zero-based. addBirthday
     * sends it only when birthDay is above zero.
     */
    int birthYear, birthMonth, birthDay;

    private int sendMessageColor = R.color.mamad_app_red_dark;
    RadarSendMessageButton sendMessageButton;
    Unbinder unbinder;
    LinearLayoutManager layoutManager;

    /**
     * cardStateShown and likeHidden are latches, so updateActionButtons applies the normal or
     * new-user button layout once per transition instead of on every scroll callback.
     */
    private boolean cardStateShown;
    private boolean likeHidden;
    boolean nearNewUserSlot;
    /**
     * True while a nearby request is outstanding, so onLocationEvent does not start a second load.
     */
    private boolean loadingNearby;
    /**
     * Set only when requestLocation(true) starts a location job. onLocationEvent ignores events
     * while this is false.
     */
    private boolean waitingForLocation;
    /**
     * Set after a failed location event. isLocationOutdated then returns false, so show goes ahead
     * with the nearby request instead of asking for location again.
     */
    private boolean locationUnavailable;
    private boolean startScreenShown;
    private boolean radarStarted;
    boolean pendingStartMessaging;
    private boolean yaldaDismissed;
    /**
     * Expiry time of the yalda offer in epoch milliseconds, or -1 for none. showState shows the
     * offer only while this lies in the future.
     */
    long yaldaTimestamp = -1;
    /**
     * Time the last nearby result arrived. refreshList reloads once this is more than 10 minutes
     * old.
     */
    private long lastLoadTime;
    /**
     * insertPromotedUser does nothing while this is null.
     */
    private User promotedUser;

    private Location lastLocation;
    RadarOwnedItems ownedItems;
    private User selectedUser;
    /**
     * Index of the card currently shown. It is set when scrolling settles and reset to 0 by reload
     * and showUsers.
     */
    int position;

    public RadarPresenter() {
    }

    /**
     * Binding must come before onViewCreated, because onViewCreated works on the bound views. The
     * unbinder is kept for onDestroyView.
     */
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_radar, container, false);
        unbinder = ButterKnife.bind(this, view);
        onViewCreated(savedInstanceState);
        return view;
    }

    protected void onViewCreated(Bundle bundle) {

        // Restores radarStarted from saved state before the start button is clicked
        // programmatically below.
        parseExtras(bundle);
        // configure buttons
        sendMessageButton = new RadarSendMessageButton(sendMessageView);
        sendMessageButton.setColor(sendMessageColor);
        TextFormatUtils.applyBoldFont(startRadar, setProfilePicture, sendMessageText, birthdayTitle, setBirthday);
        // Refusing child rectangle requests stops focus changes inside a card from scrolling the
        // list away from the snapped page.
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate, boolean focusedChildVisible) {
                //reject requests to focus
                return false;
            }
        };
        list.setLayoutManager(layoutManager);
        // Filling the adapter with the current users lets a recreated view show the cards already
        // loaded. The saved position is restored a few lines below.
        adapter = new RadarUsersAdapter(1);
        adapter.addItems(users);
        list.setAdapter(adapter);

        updateActionButtons();

        // The pager snap makes the list settle on exactly one card per page, which the scroll
        // listener's page arithmetic assumes.
        final SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(list);
        layoutManager.scrollToPosition(position);
        list.addOnScrollListener(scrollListener);
        list.setXMultiplicityInPerfectVerticalScroll(2);
        list.setHasFixedSize(true);
        if (list.getItemAnimator() != null) {
            ((SimpleItemAnimator) list.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        // The click is posted so it runs after layout. The start handler then either asks for
        // permission, asks for GPS, or calls updateScreens.
        startRadar.post(() -> startRadar.performClick());
        birthdayPicker.setMaxDate(Calendar.getInstance().getTimeInMillis());
        // DatePicker months are zero-based, so month 1 gives February 1, 1999 as the initial date.
        // The line above caps the picker at today.
        birthdayPicker.updateDate(1999, 1, 1);
    }

    private void parseExtras(Bundle bundle) {
        // A null bundle leaves radarStarted unchanged.
        if (bundle == null) return;
        radarStarted = bundle.getBoolean(RADAR_STARTED);
    }

    /**
     * Tracks the total vertical scroll to work out which page is on screen. It raises
     * nearNewUserSlot near new-user cards, fades the action buttons between pages, and, when
     * scrolling stops, marks the settled card as fully visible.
     */
    private class CardScrollListener extends RecyclerView.OnScrollListener {

        /**
         * Last settled position. Comparing it with the new one decides between the previous-offer
         * and next-offer analytics events.
         */
        int adapterPosition;
        /**
         * Sum of every dy since the last reset. Only reset, which reload calls, brings it back to
         * 0.
         */
        int scrollOffset;
        float pageFraction;
        /**
         * Page height, measured lazily. It stays -1 until the list has a height.
         */
        int pageHeight = -1;
        float cardAlpha;
        int pageOffset;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Scroll callbacks can still arrive after the views were unbound, when the bound
            // fields are null.
            if (actionButtons == null) {
                return;
            }
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // With the pager snap, the first visible item is the settled card. While nothing
                // is laid out the result is negative, and the method stops there.
                position = layoutManager.findFirstVisibleItemPosition();
                if (position < 0) return;
                // Clears the previous fully-visible card. The loop stops at the first flagged card
                // it finds.
                for (int i = 0; i < users.size(); i++) {
                    if (users.get(i).isFullyVisible) {
                        users.get(i).isFullyVisible = false;
                        adapter.notifyItemChanged(i);
                        break;
                    }
                }
                // Collection cards are never flagged as fully visible; every other card is.
                if (!(users.get(position) instanceof RadarCollectionUsers)) {
                    users.get(position).isFullyVisible = true;
                    adapter.notifyItemChanged(position);
                }
                updateActionButtons();
                // analytics
                if (adapterPosition > position) {
                    AnalyticsUtils.logEvent("Behaviour", "Radar_PreviousOffer", null);
                } else if (adapterPosition < position) {
                    AnalyticsUtils.logEvent("Behaviour", "Radar_NextOffer", null);
                }
                adapterPosition = position;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            scrollOffset += dy;
            // Measured once as the list height minus vertical padding.
            if (pageHeight < 0 && recyclerView.getHeight() > 0) {
                pageHeight = recyclerView.getHeight() - recyclerView.getPaddingBottom() - recyclerView.getPaddingTop();
            }
            // check whether a new-user card is currently on screen
            nearNewUserSlot = false;
            if (newUserSlots.length > 0) {
                for (int pos : newUserSlots) {
                    // With pageHeight 1000 and slot 5, pageOffset is 4*1000 + 200 = 4200, so the
                    // flag is set for scroll offsets 4201 to 5199.
                    pageOffset = (int) ((pos - 1) * pageHeight + 0.2 * pageHeight);
                    if (scrollOffset > pageOffset && scrollOffset < pageOffset + pageHeight) {
                        nearNewUserSlot = true;
                    }
                }
            } else if (newUserPositions.size() > 0) {
                for (Integer pos : newUserPositions) {
                    pageOffset = (int) ((pos - 1) * pageHeight + 0.2 * pageHeight);
                    if (scrollOffset > pageOffset && scrollOffset < pageOffset + pageHeight) {
                        nearNewUserSlot = true;
                    }
                }
            }
            updateActionButtons();
            // Fraction of the current page scrolled. For example, offset 4300 with pageHeight 1000
            // gives 0.3.
            pageFraction = (float) (scrollOffset % pageHeight) / pageHeight;
            // buttons are opaque while a card is settled and dimmed while scrolling between cards
            if (pageFraction < 0.2f) {
                // At fraction 0 the alpha is 0.4 + 0.6 = 1.0, and it falls linearly to 0.4 at
                // fraction 0.2.
                cardAlpha = 0.4f - (pageFraction - 0.2f) * 3;
            } else if (pageFraction < 0.8f) {
                cardAlpha = 0.4f;
            } else {
                // Rises from 0.4 at fraction 0.8 to about 1.0 as the fraction nears 1. For
                // example, fraction 0.9 gives 0.7.
                cardAlpha = 0.4f + (pageFraction - 0.8f) * 3.0000002f;
            }
            actionButtons.setAlpha(cardAlpha);
        }

        /**
         * reload calls this so that offset and page arithmetic start again at page 0 for a fresh
         * list.
         */
        public void reset() {
            adapterPosition = 0;
            scrollOffset = 0;
            pageFraction = 0;
            pageHeight = -1;
            cardAlpha = 0;
            pageOffset = 0;
        }
    }

    private final CardScrollListener scrollListener = new CardScrollListener();

    // Lifecycle Methods
    // -----------------

    public void onCreate(Bundle savedInstanceState) {
        parseExtras(savedInstanceState);
    }

    public void onStart() {
        // Registration under TAG pairs with the unregistration in onStop; results for TAG requests
        // reach this object only in between.
        RequestManager.registerHandler(TAG, this);
        EventBus.getDefault().register(this);

    }

    public void onPause() {
    }

    public void onResume() {
        // updateScreens either shows a setup screen or refreshes the list. The latches are cleared
        // afterwards so the next updateActionButtons call applies its layout again.
        updateScreens();
        cardStateShown = false;
        likeHidden = false;
    }

    public void onStop() {
        RequestManager.unregisterHandler(TAG, this);
        EventBus.getDefault().unregister(this);
    }

    public void onDestroyView() {
        // After unbinding, the bound view fields are not usable, and the scroll listener returns
        // early on a null actionButtons.
        unbinder.unbind();
    }

    // Helpers
    // -------
    public void refreshList() {
        // An empty adapter starts a load. A list older than 10 minutes is reloaded, and reload
        // clears the adapter and comes back here to reach the first branch. Otherwise the current
        // list is shown again.
        if (adapter.getItemCount() == 0) {
            show();
        } else if ((System.currentTimeMillis() - lastLoadTime) > 10 * 60 * 1000) {
            // refresh the list after 10 minutes
            reload();
        } else {
            showState(STATE_LIST_SHOWN);
            // A successful send-message usage request sets this flag, so the remaining count is
            // shown when the list is displayed again.
            if (pendingStartMessaging) showRemainingRequests();
        }
    }

    private void showRemainingRequests() {
        // The count is shown only when at least one kind of request remains, and it is the sum of
        // bought, daily and free requests.
        if (ownedItems.boughtRequestsRemained > 0
                || ownedItems.dailyRequestsRemained > 0
                || ownedItems.freeRequestsRemained > 0) {
            AndroidUtilities.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    // Checked again inside the delayed task because show may set ownedItems to
                    // null before it runs.
                    if (ownedItems != null) {
                        sendMessageButton.setRemainingRequests(ownedItems.boughtRequestsRemained
                                + ownedItems.dailyRequestsRemained + ownedItems.freeRequestsRemained);
                    }
                }
            }, ANIM_DELAY);
        }
        // The flag is cleared whether or not a count was scheduled.
        pendingStartMessaging = false;
    }

    /**
     * With true, and location enabled, it sets the notice, starts a location job and waits, so
     * that onLocationEvent calls show again; with location disabled it posts LocationNotAvailable.
     * With false, it only starts a location job when location is enabled, without waiting.
     */
    private void requestLocation(boolean finedLocation) {
        if (finedLocation) {
            if (LocationUtils.isLocationEnabled(getContext())) {
                notice.setText(R.string.getting_location);
                AppActions.startLocationJob(getContext(), true);
                waitingForLocation = true;
            } else {
                EventBus.getDefault().post(new RadarEvent.LocationNotAvailable());
            }
        } else if (LocationUtils.isLocationEnabled(getContext())) {
            AppActions.startLocationJob(getContext(), true);
        }
    }

    private boolean isLocationOutdated() {
        // After a failed location attempt the location counts as current, so callers proceed
        // without it.
        if (locationUnavailable) return false;
        lastLocation = (Location) Hawk.get("lastLocation");
        //refresh location after 24 hours
        return lastLocation == null || System.currentTimeMillis() - lastLocation.time > 86400000;
    }

    private boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Picks the first missing setup step in priority order. The start screen comes first if radar
     * is not started, permission is missing, or location is off and the cached location is stale.
     * Then come gender, birthday when year is 0, and profile picture. With no step missing it
     * hides any open setup screen and refreshes the list.
     */
    private void updateScreens() {
        User user = AppSession.getCurrentUser();
        if (user == null) return;
        View[] screens = {startLayout, genderCheckLayout, setProfilePictureLayout, setBirthdayLayout};
        // the first visible setup screen, if any
        View openedScreen = null;
        // Only the first visible screen in this order counts as the opened one.
        for (View screen : screens) {
            if (screen.getVisibility() == View.VISIBLE) {
                openedScreen = screen;
                break;
            }
        }
        View targetScreen = null;
        if (!radarStarted || !hasLocationPermission() || (!LocationUtils.isLocationEnabled(getContext()) && isLocationOutdated())) {
            targetScreen = startLayout;
        } else if (user.gender == null) {
            targetScreen = genderCheckLayout;
        } else if (user.year == 0) {
            targetScreen = setBirthdayLayout;
        } else if (TextUtils.isEmpty(user.profilePicture)) {
            targetScreen = setProfilePictureLayout;
        }
        if (targetScreen == null) {
            if (openedScreen != null) {
                openedScreen.setVisibility(View.GONE);
            }
            refreshList();
        } else {
            // The list, buttons and loading pulse are hidden while any setup screen is the target.
            showState(STATE_HIDDEN);
            if (openedScreen == null) {
                // if target screen is main screen hide
                targetScreen.setVisibility(targetScreen == startLayout ? View.GONE : View.VISIBLE);
            } else if (openedScreen != targetScreen) {
                // Slides only when the target differs. If the target is already open, nothing
                // changes.
                ViewUtils.slideOutView(openedScreen);
                ViewUtils.slideInView(targetScreen);
            }
        }
    }

    /**
     * Applies the new-user display mode from the session's radar sale data. "hide" removes new
     * users, "inList" records their indices, and "collection" moves them into one
     * RadarCollectionUsers card; any other value leaves users unchanged. Positions and slots are
     * reset on every call.
     */
    private void arrangeNewUsers() {
        newUserPositions = new ArrayList<>();
        newUserSlots = new int[0];
        if ("hide".equals(AppSession.getRadarSaleData().testMehr98NewUsersDisplay)) {
            Iterator<User> iter = users.iterator();
            while (iter.hasNext()) {
                // Iterator.remove deletes during iteration without a
                // ConcurrentModificationException.
                if (iter.next().isNewUser) iter.remove();
            }
        } else if ("inList".equals(AppSession.getRadarSaleData().testMehr98NewUsersDisplay)) {
            for (int i = 0; i < users.size(); i++) {
                if (users.get(i).isNewUser ) newUserPositions.add(i);
            }
        } else if ("collection".equals(AppSession.getRadarSaleData().testMehr98NewUsersDisplay)) {
            List<User> newUsers = new ArrayList<>();
            for (User user : users) {
                if (user.isNewUser) newUsers.add(user);
            }
            // add the collection card only when there are enough new users and enough other users
            users.removeAll(newUsers);
            // For example, 6 new users among 18 gives 12 others, so the card goes in at index 5
            // and 13 cards remain. With 3 new users, those 3 are dropped and no card is added.
            if (newUsers.size() >= 4 && users.size() >= 10) {
                newUserSlots = new int[] {5};
                users.add(newUserSlots[0], new RadarCollectionUsers(newUsers));
            } else {
                // don't use new users at all.
                newUserSlots = new int[0];
            }
        }

    }

    /**
     * Display states for showState. STATE_LIST_SHOWN is the only one that makes the list and
     * action buttons visible.
     */
    public static final int STATE_HIDDEN = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_EMPTY = 2;
    public static final int STATE_LIST_SHOWN = 3;
    public static final int STATE_ERROR = 4;

    private void showState(int state) {
        switch (state) {
            case STATE_LOADING:
                showPulsator(true);
                emptyView.setVisibility(View.GONE);
                list.setVisibility(View.GONE);
                actionButtons.setVisibility(View.GONE);
                yaldaOffer.setVisibility(View.GONE);
                break;
            case STATE_EMPTY:
                showPulsator(false);
                emptyView.setVisibility(View.VISIBLE);
                emptyViewText.setVisibility(View.VISIBLE);
                list.setVisibility(View.GONE);
                actionButtons.setVisibility(View.GONE);
                yaldaOffer.setVisibility(View.GONE);
                break;
            case STATE_LIST_SHOWN:
                showPulsator(false);
                emptyView.setVisibility(View.GONE);
                list.setVisibility(View.VISIBLE);
                actionButtons.setVisibility(View.VISIBLE);
                // The offer stays hidden once dismissed or when the timestamp is not in the
                // future; -1 hides it.
                yaldaOffer.setVisibility(yaldaDismissed || yaldaTimestamp <= System.currentTimeMillis() ? View.GONE : View.VISIBLE);
                break;
            case STATE_ERROR:
                showPulsator(false);
                emptyView.setVisibility(View.VISIBLE);
                // The error state reuses the empty view but hides its text.
                emptyViewText.setVisibility(View.GONE);
                list.setVisibility(View.GONE);
                actionButtons.setVisibility(View.GONE);
                yaldaOffer.setVisibility(View.GONE);
                break;
            case STATE_HIDDEN:
                showPulsator(false);
                emptyView.setVisibility(View.GONE);
                list.setVisibility(View.GONE);
                actionButtons.setVisibility(View.GONE);
                yaldaOffer.setVisibility(View.GONE);
                break;
        }
    }

    private void showPulsator(boolean animate) {
        if (animate) {
            pulsatorRoot.setVisibility(View.VISIBLE);
            pulsator.setVisibility(View.VISIBLE);
            pulsator.start();
        } else {
            pulsatorRoot.setVisibility(View.GONE);
            pulsator.stop();
        }
    }

    /**
     * Static, so it can like a user without a presenter instance.
     */
    public static void likeUser2(User user) {
        // The like is marked locally before the request is sent. The request carries the user and
        // the rollback listener, as its tag and its handler.
        user.likedHim = true;
        RequestBuilder<Object> request = RequestManager.newEmptyRequest();
        request.setTag(user);
        request.setHandler(LikeRollbackListener.getInstance());
        Api api = ApiClient.getApi();
        request.enqueue(api.likeUser(user.id));
    }

    // Button Handlers
    // ---------------
    @OnClick({R.id.male, R.id.female, R.id.set_profile_picture, R.id.progressIcon, R.id.set_birthday, R.id.start_radar})
    public void checkButtonClicked(View view) {
        // With no current user nothing happens. The gender cases save the gender to the session,
        // send it through RegisterService, and then let updateScreens move to the next missing
        // step.
        User user = AppSession.getCurrentUser();
        if (user == null) return;
        switch (view.getId()) {
            case R.id.im_male:
                user.gender = Gender.MALE;
                AppSession.setCurrentUser(user);
                updateUserProfile(user.name, user.gender);
                AnalyticsUtils.logEvent("Behaviour", "Radar_SetGenderMale", null);
                updateScreens();
                break;
            case R.id.im_female:
                user.gender = Gender.FEMALE;
                AppSession.setCurrentUser(user);
                updateUserProfile(user.name, user.gender);
                AnalyticsUtils.logEvent("Behaviour", "Radar_SetGenderFemale", null);
                updateScreens();
                break;
            case R.id.set_profile_picture:
                EventBus.getDefault().post(new RadarEvent.AddProfilePicture());
                break;
            case R.id.set_birthday:
                // Stored in fields for addBirthday, which sends them later. Here only a
                // confirmation event is posted.
                birthYear = birthdayPicker.getYear();
                birthMonth = birthdayPicker.getMonth(); // month is zero based
                birthDay = birthdayPicker.getDayOfMonth();
                EventBus.getDefault().post(new RadarEvent.ConfirmBirthday(birthDay, birthMonth, birthYear));
                break;
            case R.id.start_radar:
                AnalyticsUtils.logEvent("Behaviour", "Radar_Start", null);
                // Set before the checks, so that once permission or GPS is granted and
                // updateScreens runs again, the start screen is passed.
                radarStarted = true;
                if (!hasLocationPermission()) {
                    EventBus.getDefault().post(new RadarEvent.LocationPermissionRequest());
                } else if (!LocationUtils.isLocationEnabled(getContext()) && isLocationOutdated()) {
                    EventBus.getDefault().post(new RadarEvent.EnableGpsRequest());
                } else {
                    updateScreens();
                }
                break;
            case R.id.check_button_click_area:
                refreshList();
                break;
        }
    }

    // Extern Functions
    // ----------------

    public void show() {
        // With a usable cached location it refreshes the location quietly and requests nearby
        // users at once. Otherwise it asks for a fine location and waits, and onLocationEvent
        // calls this again.
        showState(STATE_LOADING);
        if (!isLocationOutdated()) {
            requestLocation(false);
            notice.setText(R.string.no_internet_connection);
            // Quota and offer data are cleared so that values from the previous load are not used
            // until the new result arrives.
            ownedItems = null;
            yaldaTimestamp = -1;
            RequestManager.cancelRequest(nearbyRequest);
            nearbyRequest = RequestManager.newRequestWithType(TAG, REQUEST_NEARBY);
            loadingNearby = true;
            User user = AppSession.getCurrentUser();
            Api api = ApiClient.getApi();
            // A user with no gender sends null as the gender filter.
            nearbyRequest.enqueue(api.listNearbyUsers(user.gender != null ? user.gender.toString() : null));
        } else {
            requestLocation(true);
        }
    }

    public void reload() {
        // Clearing the data, position and scroll tracking before refreshList makes refreshList
        // find an empty adapter and call show. The session's radar usage is also refreshed.
        users.clear();
        adapter.clear(true);
        position = 0;
        scrollListener.reset();
        refreshList();
        AppSession.refreshRadarUsage(true);
    }

    public boolean hasPremiumAccount() {
        // False before any nearby or usage result has set ownedItems.
        return ownedItems != null && ownedItems.secondsRemained > 0;
    }

    public void showStartOffer() {
        // Shows the start layout with the offer wording. startScreenShown lets callers learn that
        // it was shown.
        startLayout.setVisibility(View.VISIBLE);
        startRadar.setText(R.string.start_radar_offer);
        startRadarDesc.setText(R.string.start_radar_desc_offer);
        startScreenShown = true;
    }

    public boolean isStartScreenShown() {
        return startScreenShown;
    }

    public void performSendMessageClick() {
        sendMessageView.performClick();
    }

    public void performLikeClick() {
        like.performClick();
    }

    /**
     * Works on the current card and ignores ads. For a collection card it uses the inner user at
     * the adapter's scroll position. A conversation with that user in the last 24 hours opens
     * messaging directly. New users without premium (when the test flag is on), and users with no
     * requests left, get the buy screen. Otherwise a usage request is sent, and onResult starts
     * messaging if it succeeds.
     */
    public void sendMessage() {
        if (position < 0 || position >= users.size()) {
            return;
        }
        selectedUser = users.get(position);
        if (selectedUser.isAd) return;
        boolean opened = false;
        if (selectedUser instanceof RadarCollectionUsers) {
            selectedUser = ((RadarCollectionUsers) selectedUser).users.get(adapter.getScrollPosition());
        }
        String labelDistance = distanceLabel(selectedUser.distance);
        // A negative distance is logged as the unknown label with a null value.
        Long fixedDistance = selectedUser.distance >= 0 ? (long) selectedUser.distance : null;
        AnalyticsUtils.logEvent("Behaviour", "Radar_SendMessageBtn", null);
        RealmQuery<Conversation> query = Realm.getDefaultInstance().where(Conversation.class);
        query.equalTo("id", selectedUser.id);
        query.and();
        // Finds a conversation with this user id whose timestamp falls within the last 86400000 ms
        // (24 hours).
        query.greaterThan("timestamp", System.currentTimeMillis() - 86400000L);
        if (query.count() > 0) {
            AnalyticsUtils.logEvent("Behaviour", "Radar_SendMessageExistingChat", null);
            AnalyticsUtils.logEventWithValue("Radar", "SendMessageOkExisting", labelDistance, fixedDistance);
            EventBus.getDefault().post(new RadarEvent.StartMessaging(selectedUser, 2));
            return;
        }
        if (selectedUser.isNewUser && !hasPremiumAccount() && AppSession.getRadarSaleData().testMehr98Enable) {
            // This branch needs hasPremiumAccount to be false, so here the events log NoAccount
            // and the buy screen opens with chatWithNewUsers.
            AnalyticsUtils.logEvent("Radar", "BuyDialog" + (hasPremiumAccount() ? "HasAccount" : "NoAccount"), null);
            AnalyticsUtils.logEventWithValue("Radar", "SendMessageNokay", labelDistance, fixedDistance);
            EventBus.getDefault().post(new RadarEvent.ShowBuyRadarActivity(
                    !hasPremiumAccount() ? "chatWithNewUsers" : "getExtraChats",
                    ownedItems.nextFreeRequestTimeMillis,
                    selectedUser.profilePicture,
                    hasPremiumAccount()));
            opened = true;
        } else if (ownedItems.freeRequestsRemained <= 0 && ownedItems.boughtRequestsRemained <= 0
                && ownedItems.dailyRequestsRemained <= 0) {
            AnalyticsUtils.logEvent("Radar", "BuyDialog" + (hasPremiumAccount() ? "HasAccount" : "NoAccount"), null);
            AnalyticsUtils.logEventWithValue("Radar", "SendMessageNokay", labelDistance, fixedDistance);
            EventBus.getDefault().post(new RadarEvent.ShowBuyRadarActivity(!hasPremiumAccount() ? "getDailyChats" : "getExtraChats",
                    ownedItems.nextFreeRequestTimeMillis, selectedUser.profilePicture, hasPremiumAccount()));
            opened = true;
        }
        if (!opened) {
            AnalyticsUtils.logEvent("Behaviour", "Radar_SendMessageBtnOk", null);
            // The label is Free when free requests remain, else PaidItem when bought requests
            // remain, else PaidAccount.
            AnalyticsUtils.logEventWithValue("Radar", "SendMessageOk" + (
                            ownedItems.freeRequestsRemained > 0 ? "Free" :
                            ownedItems.boughtRequestsRemained > 0 ? "PaidItem" : "PaidAccount"),
                    labelDistance, fixedDistance);
            // State 1 is set while the usage request runs; onResult and onError2 set it back to 0.
            sendMessageButton.setState(1);
            RequestManager.cancelRequest(usageRequest);
            usageRequest = RequestManager.newRequestWithType(TAG, REQUEST_USAGE);
            usageRequest.enqueue(ApiClient.getApi().radarUsage(true));
        }
    }

    public void addBirthday() {
        // birthDay stays 0 until the set_birthday button reads the picker. The button is disabled
        // until onResult or onError2 enables it again.
        if (birthDay > 0) {
            setBirthday.setEnabled(false);
            birthdayRequest = RequestManager.newRequestWithType(TAG, REQUEST_BIRTHDAY);
            birthdayRequest.enqueue(ApiClient.getApi().addBirthday(birthYear, birthMonth, birthDay));
        }
    }

    public void updateVisibleCard(int value) {
        LinearLayoutManager manager = (LinearLayoutManager) list.getLayoutManager();
        int visiblePosition;
        if (manager == null) {
            visiblePosition = -1;
        } else {
            // Returns -1 while no card is completely visible, for example mid-scroll, and then no
            // card is updated.
            visiblePosition = manager.findFirstCompletelyVisibleItemPosition();
        }
        if (visiblePosition >= 0) {
            adapter.updateCard(visiblePosition, value);
        }
    }

    @OnClick(R.id.birthday_title)
    public void showBirthdayTerms() {
        EventBus.getDefault().post(new RadarEvent.ShowBirthdayTerms());
    }

    @OnClick({R.id.yalda_offer, R.id.close_yalda})
    public void yaldaOfferAction(View view) {
        // One id dismisses the offer for the life of this presenter, since yaldaDismissed is never
        // cleared. The other id posts the offer event with its expiry time.
        if (view.getId() == R.id.yalda_offer_click_area) {
            yaldaDismissed = true;
            yaldaOffer.setVisibility(View.GONE);
        }  else {
            EventBus.getDefault().post(new RadarEvent.ShowYaldaOffer(yaldaTimestamp));
        }
    }

    public void like() {
        AnalyticsUtils.logEvent("Behaviour", "Radar_Like", null);
        // Out-of-range positions are ignored. An already-liked card shows a toast. Otherwise the
        // like is counted and sent, the icon switches to liked, and the animation starts; its
        // LikeAnimateFinished event then advances to the next card.
        if (position >= 0 && position < users.size()) {
            if (users.get(position).likedHim) {
                ToastHelper.showToastRes(R.string.error_liked);
            } else {
                RadarIAMHelper.getInstance().incrementLikeCount();
                likeUser2(users.get(position));
                updateActionButtons();
                adapter.startLikeAnimationAt(position);
            }
        }
    }
    public void next() {
        // Does nothing on the last card.
        if (position < adapter.getItemCount() - 1) {
            list.smoothScrollToPosition(position + 1);
        }
    }

    @Override
    public void onResult(String route, int requestType, Object body1, Object body2) {
        if (requestType == REQUEST_NEARBY) {
            NearbyUserList nearbyResult = (NearbyUserList) body1;
            // The server array is copied into a mutable list that replaces the old one. The first
            // card is flagged by hand because no scroll-idle callback runs before the list is
            // shown.
            users = new ArrayList<>(Arrays.asList(nearbyResult.list));
            if (users.size() != 0) {
                users.get(0).isFullyVisible = true;
            }
            logResultListSize();
            RadarIAMHelper.getInstance().markShownFromLikes(users);
            ownedItems = nearbyResult.ownedItems;
            // Turns the relative wait into an absolute time. For example, 3600000 ms left becomes
            // now plus one hour.
            ownedItems.nextFreeRequestTimeMillis = System.currentTimeMillis() + ownedItems.milisToNextFreeRequests;
            if (nearbyResult.pairs != null) {
                for (KeyValue kv : nearbyResult.pairs) {
                    // The first yalda pair's value is parsed as the offer's expiry time in
                    // milliseconds, so it must be a decimal number.
                    if ("yalda".equals(kv.key)) {
                        yaldaTimestamp = Long.parseLong(kv.value);
                        break;
                    }
                }
            }
            RadarIAMHelper.getInstance().onOwnedItemsChanged(ownedItems);
            // Rearranging must happen before showUsers hands the list to the adapter.
            arrangeNewUsers();
            showUsers();
            loadingNearby = false;
            lastLoadTime = System.currentTimeMillis();
            AppSession.setPremium(hasPremiumAccount());
            FreeTrialService.scheduleCheck();
        } else if (requestType == REQUEST_USAGE) {
            // Fresh counts replace ownedItems. On success, messaging starts with the user chosen
            // in sendMessage, and pendingStartMessaging makes the next refreshList show the
            // remaining count.
            ownedItems = (RadarOwnedItems) body1;
            ownedItems.nextFreeRequestTimeMillis = System.currentTimeMillis() + ownedItems.milisToNextFreeRequests;
            sendMessageButton.setState(0);
            if (ownedItems.success) {
                if (users != null && selectedUser != null) {
                    EventBus.getDefault().post(new RadarEvent.StartMessaging(selectedUser, 2));
                    pendingStartMessaging = true;
                }
            } else {
                ToastHelper.showToast(ownedItems, getContext());
            }
        } else if (requestType == REQUEST_BIRTHDAY) {
            User user = (User) body1;
            setBirthday.setEnabled(true);
            // On success the returned user becomes the session user, so updateScreens sees the new
            // year and moves past the birthday screen.
            if (user.success) {
                AppSession.setCurrentUser(user);
                updateScreens();
            } else {
                ToastHelper.showToast(user, getContext());
            }
        }
    }

    public void onLocationEvent(LocationEvent event) {
        // Responds only to the wait started by requestLocation(true), and only once. A failed
        // location sets locationUnavailable so the next show skips the location check. A load
        // starts only if nothing is loading and the list is empty.
        if (!waitingForLocation) return;
        waitingForLocation = false;
        locationUnavailable = !event.success;
        if (!loadingNearby && adapter.getItemCount() == 0) {
            show();
        }
    }

    private void updateUserProfile(String name, Gender gender) {
        Intent intent = new Intent(getContext(), RegisterService.class);
        // Mode 1 carries the name and, when set, the gender to RegisterService.
        intent.putExtra("mode", 1);
        intent.putExtra("name", name);
        if (gender != null) intent.putExtra("gender", gender.toString());
        RegisterService.enqueueWork(getContext(), intent);
    }

    public void onEvent(RadarEvent.ShowNextCardTutorial event) {
        // The tutorial hint is sent only to the first card, as a partial-bind payload.
        if (position > 0) return;
        adapter.notifyItemChanged(position, "goNextTutorial");
    }

    @Override
    public void onError2(String route, int requestType, int statusCode, ResponseBody errorBody, Object extra) {
        if (requestType == REQUEST_NEARBY) {
            // A failed nearby load shows the error state and clears loadingNearby so a later
            // location event can start a load again.
            showState(STATE_ERROR);
            ToastHelper.showDefaultError(getContext());
            loadingNearby = false;
        } else if (requestType == REQUEST_USAGE) {
            sendMessageButton.setState(0);
            ToastHelper.showDefaultError(getContext());
        } else if (requestType == REQUEST_BIRTHDAY) {
            setBirthday.setEnabled(true);
            ToastHelper.showDefaultError(getContext());
        }
    }

    public void onEvent(RadarEvent.OpenProfile event) {
        AnalyticsUtils.logEvent("Behaviour", "Radar_CheckProfile", null);
        // Re-posts the profile request as an OpenProfileEvent with the user and picture index.
        OpenProfileEvent openProfileEvent = new OpenProfileEvent(event.user, 9, event.profilePictureIndex);
        EventBus.getDefault().post(openProfileEvent);
    }

    /**
     * Caches the first four likers as seen notifications, plus the total count. For example, 7
     * likers store 4 notifications and a count of 7. An empty array deletes both keys. The event
     * is sticky so later subscribers receive the latest state.
     */
    public static void cacheUsers(User[] users) {
        int length = users.length;
        ArrayList<Notif> notifs = new ArrayList<Notif>();
        if (length > 0) {
            // process the most recent 4 likers
            for (int i = 0; i < Math.min(length, 4); i++) {
                Notif notif = new Notif();
                notif.type = Notif.Type.USER_LIKE;
                notif.user = users[i];
                notif.seen = true;
                notifs.add(notif);
            }
            Hawk.put("RadarLikersCount", Integer.valueOf(length));
            Hawk.put("RadarMostRecentLikers", notifs);
        } else {
            Hawk.delete("RadarMostRecentLikers");
            Hawk.delete("RadarLikersCount");
        }
        EventBus.getDefault().postSticky(new RadarEvent.RadarLikersChanged(notifs, length));
    }

    /**
     * Puts the new liker at the front marked unseen and keeps at most four, dropping the oldest.
     * It raises the stored count by one, posts the sticky change and shows a notification.
     */
    public static void addLiker(Notif notif) {
        // it's possible the server has sent a bad notif
        if (notif.user == null) return;
        notif.seen = false;
        ArrayList<Notif> notifs = new ArrayList<>(Hawk.get("RadarMostRecentLikers", Collections.EMPTY_LIST));
        notifs.add(0, notif);
        if (notifs.size() > 4) {
            notifs.remove(notifs.size() - 1);
        }
        Hawk.put("RadarMostRecentLikers", notifs);
        Integer likersCount = Hawk.get("RadarLikersCount", Integer.valueOf(0)).intValue() + 1;
        Hawk.put("RadarLikersCount", likersCount);
        EventBus.getDefault().postSticky(new RadarEvent.RadarLikersChanged(notifs, likersCount.intValue()));
        RadarLikersActivity.showCrushNotification(notif.user);
    }

    public void onEvent(RadarEvent.SendMessage event) {
        sendMessage();
    }

    public void onEvent(RadarEvent.ShowNewUserHelp event) {
        RadarIAMHelper.getInstance().showNewUserHelp(getContext(), event.user);
    }

    public void onEvent(RadarEvent.ShowPremiumUserHelp event) {
        RadarIAMHelper.getInstance().showPremiumUserHelp(getContext(), event.user);
    }

    public void onEvent(RadarEvent.LikeAnimateFinished event) {
        // After the like animation finishes the list advances one card, as next() does.
        if (position < adapter.getItemCount() - 1) {
            list.smoothScrollToPosition(position + 1);
        }
    }

    /**
     * Counts boosts seen within a rolling one-hour window. The count is reset first if the last
     * change is older than an hour, then raised by one and stamped with the current time.
     */
    public static void recordBoostSeen() {
        resetBoostSeenCountIfExpired();
        Hawk.put("boostSeenCount",
                Long.valueOf(Hawk.get("boostSeenCount", Long.valueOf(0L)).longValue() + 1L));
        Hawk.put("boostSeenCountLastModification",
                Long.valueOf(System.currentTimeMillis()));
        EventBus.getDefault().post(new BoostEvent());

    }

    // Helpers
    // -------
    private static void resetBoostSeenCountIfExpired() {
        // With no stored timestamp the default is now, so the first call does not reset anything.
        Long lastSeenModified = Hawk.get("boostSeenCountLastModification",
                Long.valueOf(System.currentTimeMillis()));
        // if the count was last modified more than an hour ago, reset it
        if (System.currentTimeMillis() - lastSeenModified > 60 * 60 * 1000) {
            Hawk.delete("boostSeenCount");
        }
    }

    protected void showUsers() {
        // An empty result shows the empty state. Otherwise the adapter is refilled from the first
        // card, and the buttons, remaining count and promoted user are set up.
        if (users.size() == 0) {
            showState(STATE_EMPTY);
        } else {
            showState(STATE_LIST_SHOWN);
            position = 0;
            layoutManager.scrollToPosition(position);
            adapter.clear(false);
            adapter.addItems(users);
            updateActionButtons();
            showRemainingRequests();
            insertPromotedUser();
        }
    }

    private void insertPromotedUser() {
        // Needs more than 4 items, a promoted user, and that user not already in the list.
        if (adapter == null || adapter.items == null || adapter.items.size() <= 4
                || promotedUser == null || users.contains(promotedUser)) return;
        // Places the promoted user three positions past the last visible card. For example, last
        // visible 0 gives index 3.
        int position = layoutManager.findLastVisibleItemPosition() + 3;
        // Index equal to size appends. The user goes into both the adapter items and users so
        // their indices stay aligned.
        if (adapter.items.size() >= position) {
            adapter.items.add(position, promotedUser);
            users.add(position, promotedUser);
            adapter.notifyItemInserted(position);
        }
    }

    private void updateActionButtons() {
        // Does nothing for an empty list or a position outside it.
        if (position < 0 || users.size() <= 0 || position >= users.size()) {
            return;
        }
        User user = users.get(position);
        // Ads hide like, next and the send icon. Near a new-user slot, like and next are hidden in
        // collection mode and the send button goes to state 2. Otherwise the normal layout with
        // state 0 is applied.
        if (user.isAd) {
            like.setVisibility(View.GONE);
            next.setVisibility(View.GONE);
            sendMessageIcon.setVisibility(View.GONE);
        } else if (nearNewUserSlot) {
            if (!likeHidden) {
                boolean collectionEnabled = "collection".equals(AppSession.getRadarSaleData().testMehr98NewUsersDisplay);
                cardStateShown = false;
                like.setVisibility(collectionEnabled ? View.GONE : View.VISIBLE);
                next.setVisibility(collectionEnabled ? View.GONE : View.VISIBLE);
                sendMessageButton.setState(2);
                likeHidden = true;
            }
        } else {
            if (!cardStateShown) {
                likeHidden = false;
                actionButtons.setVisibility(View.VISIBLE);
                like.setVisibility(View.VISIBLE);
                next.setVisibility(View.VISIBLE);
                sendMessageButton.setState(0);
                cardStateShown = true;
            }
        }
        // Refreshed on every call so a like shows at once, even while the latches skip the layout.
        likeIcon.setImageResource(user.likedHim ? R.drawable.ic_like_10 : R.drawable.ic_like_24);
        if (sendMessageButton != null) {
            sendMessageButton.setBadgeCount(0);
            sendMessageButton.setText(getContext().getResources().getString(R.string.send_message));
        }
    }

    /**
     * Logs the list size in buckets, for example 37 users as "21-50".
     */
    private void logResultListSize() {
        long count = users.size();
        String countStr = count == 0 ? "0" :
                count <= 3 ? "1-3" :
                        count <= 10 ? "4-10" :
                                count <= 20 ? "11-20" :
                                        count <= 50 ? "21-50" :
                                                count <= 100 ? "51-100" :
                                                        count <= 150 ? "101-150" :
                                                                count <= 200 ? "151-200" : "201&More";
        AnalyticsUtils.logEventWithValue("Radar", "ResultList", countStr, count);
    }


    public void onEvent(RadarEvent.UseFreeTrial event) {
        // Removing the sticky event stops it being delivered again on the next registration.
        EventBus.getDefault().removeStickyEvent(RadarEvent.UseFreeTrial.class);
        ownedItems = event.ownedItems;
    }

    /**
     * Buckets a distance in meters for analytics. For example, 4200 gives "1-5KM", and any
     * negative value gives "unknown".
     */
    private String distanceLabel(double distance) {
        return distance < 0 ? "unknown" : distance < 1000 ? "0-1KM" :
                distance < 5000 ? "1-5KM" :
                distance < 10000 ? "5-10KM" :
                        distance < 20000 ? "10-20KM" :
                                distance < 50000 ? "20-50KM" :
                                        distance < 100000 ? "50-100KM" :
                                                distance < 200000 ? "100-200KM" : "200KM&more";
    }

    public Context getContext() {
        // Taken from the bound root view, so it is available only between createView and
        // onDestroyView.
        return root.getContext();
    }
}
