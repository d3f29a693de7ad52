/*
 * Displays a user's profile, either the signed-in user's own or someone else's, and handles the
 * actions on it: following, blocking, reporting, banning, suspending, sharing, messaging, and
 * adding or removing profile pictures. onCreate reads the user from the intent extras, builds the
 * header and the radar buttons, then requests the user data. Each network request is created under
 * requestTag with a numeric request type, and answers come back through onResult or onError2,
 * which switch on that type and rebind the header. Clicks arrive as EventBus events, and dialogs
 * are told apart by the integer identifier passed to their builder. The header can expand with a
 * short animation; the fields animating and headerExpanded track it and keep pull-to-refresh off
 * meanwhile.
 */
package com.renlevik.app.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NavUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import c.a.a.h_2;
import com.orhanobut.hawk.Hawk;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.renlevik.app.R;
import com.renlevik.app.actions.FollowRequestController;
import com.renlevik.app.config.ApiClient;
import com.renlevik.app.config.AppSession;
import com.renlevik.app.dialog.RenlevikAlertDialog;
import com.renlevik.app.event.DialogButtonClick;
import com.renlevik.app.event.DialogDismissEvent;
import com.renlevik.app.event.OpenProfileEvent;
import com.renlevik.app.event.OptionsDialogEvent;
import com.renlevik.app.event.PostEvent;
import com.renlevik.app.event.ProfileHeaderEvent;
import com.renlevik.app.event.ProfilePictureChangedEvent;
import com.renlevik.app.event.RadarEvent;
import com.renlevik.app.holder.InListVideoContainer;
import com.renlevik.app.holder.ProfileHeaderHolder;
import com.renlevik.app.misc.SwipeDetector;
import com.renlevik.app.model.Cause;
import com.renlevik.app.model.FollowRequestResult;
import com.renlevik.app.model.FollowRequestState;
import com.renlevik.app.model.FollowResult;
import com.renlevik.app.model.FollowState;
import com.renlevik.app.model.GroupUser;
import com.renlevik.app.model.ImageUploadResult;
import com.renlevik.app.model.PostList;
import com.renlevik.app.model.Success;
import com.renlevik.app.model.User;
import com.renlevik.app.model.UserViewsListNew;
import com.renlevik.app.presenter.UserRealmWriter;
import com.renlevik.app.ui.RadarSendMessageButton;
import com.renlevik.app.util.AnalyticsUtils;
import com.renlevik.app.util.BitmapUtils;
import com.renlevik.app.util.DialogUtils;
import com.renlevik.app.util.FragmentRouter;
import com.renlevik.app.util.NotificationHelper;
import com.renlevik.app.util.OptionsDialog;
import com.renlevik.app.util.RateHelper;
import com.renlevik.app.util.SnackbarUtils;
import com.renlevik.app.util.TextFormatUtils;
import com.renlevik.app.util.ToastHelper;
import com.renlevik.app.util.ViewUtils;
import com.renlevik.app.view.RefreshLayout;

import app.net.request.RequestBuilder;
import app.net.request.RequestManager;
import app.net.request.ResponseHandler;

import de.greenrobot.event.EventBus;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.MediaType;

import java.io.File;

import rx.Subscriber;

import org.telegram.AndroidUtilities;

/**
 * Shows the profile of the current user or of another user.
 */
public class ProfileActivity extends BaseActivity implements ResponseHandler, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Runs the delayed rate dialog; onResume clears its pending callbacks before posting again,
     * and onStop clears them too, so at most one rate dialog is pending at a time.
     */
    Handler handler = new Handler();

    RefreshLayout refreshLayout;

    RequestBuilder<User> userRequest;
    RequestBuilder<Success> blockRequest;
    RequestBuilder<Success> banRequest;
    RequestBuilder<Success> suspendRequest;
    RequestBuilder<ImageUploadResult> pictureUploadRequest;
    RequestBuilder<Success> removePictureRequest;
    RequestBuilder<FollowResult> followRequest;
    RequestBuilder<UserViewsListNew> viewsRequest;
    /**
     * True only between the start and end of a header animation. The image-click handler and the
     * refresh-enable checks read it, so neither a second animation nor a pull-to-refresh can begin
     * mid-animation.
     */
    boolean animating;
    /**
     * Set when a header animation ends. While it is true, back collapses the header instead of
     * leaving, and the header callbacks keep refresh disabled.
     */
    boolean headerExpanded;
    ShimmerFrameLayout crownShimming;

    /**
     * Header offset when collapsed: screen height minus screen width plus status bar height, e.g.
     * 1920 - 1080 + 63 = 903 px. It is computed once, when the activity object is constructed.
     */
    int collapsedOffset = AndroidUtilities.displaySize.y - AndroidUtilities.displaySize.x + AndroidUtilities.statusBarHeight;

    int profileNameOffsetOnImage;
    int actionBarHeight;

    View header;

    ProfileHeaderHolder headerHolder;

    /**
     * When set, the radar action buttons are hidden at the end of initViews, even if the profile
     * was opened from radar.
     */
    private boolean fromChat;
    /**
     * In radar-limited mode, loadProfile skips the request once pictures are present,
     * pull-to-refresh just stops, and the following-count handler returns early.
     */
    protected boolean radarLimited;

    // Radar action buttons.
    View radarActionButtons;

    View radarLike;

    ImageView radarLikeIcon;

    View radarSendMessageView;

    RadarSendMessageButton radarSendMessageButton;

    TextView radarsendMessageText;

    View radarNext;

    ImageView nextIcon;

    /**
     * Opened from radar: enables the like, message and next buttons, returns the picture index on
     * back, and drops the exit transition in onPause.
     */
    protected boolean fromRadar;

    FrameLayout headerAndPagerTouchHandler;

    // Tag of the requests made for this profile.
    protected String requestTag;

    /**
     * User to display.
     */
    protected User profileUser;

    /**
     * Filled only for the own profile, by the type 5 response, and passed into every header bind.
     */
    UserViewsListNew profileViews;

    /**
     * Decided from the id comparison in readIntentExtras, and decided again from each loaded user
     * in onResult.
     */
    protected boolean isSelfProfile;

    /**
     * Starts from the "profilePictureIndex" extra, or -1 when it is absent. It changes whenever
     * the image list comes to rest, is given to each header bind, and is returned to the radar
     * caller on back.
     */
    private int pictureIndex;

    FrameLayout videoContainer;

    private int pagerPosition;

    /**
     * Needs readIntentExtras to have run first, because it reads fromRadar, fromChat,
     * radarLimited, isSelfProfile and profileUser.
     */
    private void initViews() {
        ButterKnife.bind(this);
        new InListVideoContainer(videoContainer);
        // The detector's callback returns true only for an upward swipe and false for every other
        // direction.
        new GestureDetector(this, new SwipeDetector() {
            @Override
            public boolean onSwipe(SwipeDetector.SwipeDirection direction) {
                if(direction == SwipeDetector.SwipeDirection.up) {
                    return true;
                }
                return  false;
            }
        });

        // Moves the header into the refresh layout before the holder is built around it.
        attachHeader();

        int screenHeight = AndroidUtilities.displaySize.y;

        refreshLayout.setOnRefreshListener(this);

        // The first callback body turns refresh on only while no animation runs and the header is
        // collapsed. The second stops any running refresh and turns it off.
        headerHolder = new ProfileHeaderHolder(header, new h_2() {
            @Override
            public void a(View view) {
                if (refreshLayout != null) {
                    refreshLayout.setEnabled(!animating && !headerExpanded);
                }
            }

            @Override
            public void b(View view) {
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setEnabled(false);
                }
            }
        });

        // Any scroll of the picture list turns off pull-to-refresh, so horizontal swipes between
        // pictures cannot start a refresh. Refresh comes back only when scrolling is idle and the
        // header is collapsed and not animating.
        headerHolder.imagesList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setEnabled(newState == RecyclerView.SCROLL_STATE_IDLE && !animating && !headerExpanded);
                }
                // When the list comes to rest, the first visible position becomes pictureIndex.
                // The position is skipped when it is negative, which is what an empty list
                // reports.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (layoutManager != null) {
                        int position = layoutManager.findFirstVisibleItemPosition();
                        if (position >= 0) {
                            pictureIndex = position;
                        }
                    }
                }
            }
        });

        // Radar mode shows the action buttons and uses the reject icon for the next button.
        if(fromRadar){
            radarSendMessageButton = new RadarSendMessageButton(radarSendMessageView);
            TextFormatUtils.applyBoldFont(new TextView[]{radarsendMessageText});
            radarActionButtons.setVisibility(View.VISIBLE);
            nextIcon.setImageResource(R.drawable.ic_action_reject);


            // If the user was already liked, the like button is dimmed to 70% and disabled;
            // otherwise it gets full opacity and the normal icon.
            if(profileUser.likedHim) {
                radarLike.setAlpha(0.7f);
                radarLikeIcon.setImageResource(R.drawable.ic_action_already_liked);
                radarLikeIcon.setPadding(20,10,0,10);
                radarLike.setEnabled(false);
            }
            else {
                radarLike.setAlpha(1f);
                radarLikeIcon.setImageResource(R.drawable.ic_action_like);
                radarLikeIcon.setPadding(0,0,0,0);
            }
            // In radar-limited mode the header shows the short address from the user passed in the
            // intent.
            if (radarLimited) {
                headerHolder.updateShortAddress(profileUser);
            }
        }else{
            radarActionButtons.setVisibility(View.GONE);
        }

        // 2 when the promote tutorial may be shown on the own profile.
        final int[] tutorialState = new int[]{1};
        // The promote tutorial is rolled only on the own profile. The roll has to come before the
        // delete below, because its multiplier is read from that same key.
        if(isSelfProfile) {
            if(shouldShowPromoteTutorial()) {
                tutorialState[0] = 2;
            }

            // Deleting the key makes its multiplier default to 0 on later rolls, so the chance
            // stays 0 until the key is stored again.
            Hawk.delete("mayShowPromoteTutDialogForNewPost");
        }

        // A null offset means the default collapsed offset.
        updateHeaderOffset(null);

        // Before Lollipop, the radar button bar gets a gray gradient background drawable.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            radarActionButtons.setBackgroundResource(R.drawable.profile_bottom_gradient_gray);
        }

        if(fromRadar) {
            // A new user shows the send button in mode 2, but only when the radar sale setting
            // equals "inList" or "collection".
            if(profileUser.isNewUser && ("inList".equals(AppSession.getRadarSaleData().testMehr98NewUsersDisplay) || "collection".equals(AppSession.getRadarSaleData().testMehr98NewUsersDisplay))) {
                radarSendMessageButton.setMode(2);
            }

            if(profileUser.premium) {
                crownShimming.setVisibility(View.VISIBLE);
                crownShimming.startShimmer();
            }

            // Opening from chat overrides the VISIBLE set earlier and hides the radar buttons.
            boolean showLike = !fromChat;
            radarActionButtons.setVisibility(showLike ? View.VISIBLE: View.GONE);
        }
    }

    /**
     * Rolls against the stored chance for the current tutorial count, scaled by the stored
     * "mayShowPromoteTutDialogForNewPost" value.
     */
    private boolean shouldShowPromoteTutorial() {
        // The index is how many times the tutorial has been shown, defaulting to 0. The chances
        // array falls back to a single 0 when it is missing or empty.
        final int index = Hawk.get("PROFILE_PROMOTE_POST_TUTORIAL_SHOWN ", 0);
        float[] chances = Hawk.get("PROFILE_PROMOTE_POST_TUTORIAL_CHANCES ", null);

        if(chances == null || chances.length == 0) {
            chances = new float[]{0};
        }

        // Indexes past the end use the last chance. For example, chances {0.5, 0.2} with index 3
        // use 0.2, and a stored multiplier of 1 gives a 20% chance. A multiplier of 0 makes the
        // result false.
        return (Math.random() < (chances[index >= chances.length ? chances.length - 1 : index] * Hawk.get("mayShowPromoteTutDialogForNewPost", 0)));
    }

    private void showReportDialog() {
        // Dialog 1007 carries the profile id as a string extra; the 1007 branch of the dialog
        // handler parses it back into a long to send the report.
        RenlevikAlertDialog.Builder builder = new RenlevikAlertDialog.Builder(1007);
        builder.setTitleRes(R.string.report_user_title);
        builder.setMessageRes(R.string.report_user_message);
        builder.setOkTextRes(R.string.report);
        builder.setCancelTextRes(R.string.cancel_button);
        builder.setExtra(String.valueOf(profileUser.id));
        DialogUtils.showDialog(builder.build(), getSupportFragmentManager());
    }

    /**
     * Asks how long the user should be suspended.
     */
    private void showSuspendDialog() {
        final String userName = profileUser.name;
        // The title is built around the user's display name, read when the dialog opens.
        final String title = "کاربر \"" + userName + "\" معلق شود؟";

        // Dialog 1010 maps its buttons to suspension hours in the dialog handler: OK gives 24,
        // CANCEL gives 48, NEUTRAL gives 72. A dismiss sends nothing.
        RenlevikAlertDialog.Builder builder = new RenlevikAlertDialog.Builder(1010);
        builder.setTextColor(getResources().getColor(R.color.alert_red));
        builder.setTitleText(title);
        builder.setOkTextRes(R.string.suspend_one_day);
        builder.setCancelTextRes(R.string.suspend_one_week);
        builder.setNeutralTextRes(R.string.suspend_forever);

        DialogUtils.showDialog(builder.build(), getSupportFragmentManager());
    }

    private void showBanDialog() {
        final String userName = profileUser.name;
        final String title = "کاربر \"" + userName + "\" بن شود؟";

        // Dialog 1009: OK sends a ban request of type 9; any other button does nothing.
        RenlevikAlertDialog.Builder builder = new RenlevikAlertDialog.Builder(1009);
        builder.setTextColor(getResources().getColor(R.color.alert_red));
        builder.setTitleText(title);
        builder.setOkTextRes(R.string.yes_button);
        builder.setCancelTextRes(R.string.cancel_button);

        DialogUtils.showDialog(builder.build(), getSupportFragmentManager());
    }

    /**
     * Moves the header into the touch handler frame and puts that frame into the refresh layout.
     */
    private void attachHeader() {
        // Android will not add a view that still has a parent, so the frame is detached first. Its
        // old children are cleared so the only child is the header.
        ViewGroup parent = (ViewGroup) headerAndPagerTouchHandler.getParent();
        parent.removeView(headerAndPagerTouchHandler);

        headerAndPagerTouchHandler.removeAllViews();
        headerAndPagerTouchHandler.addView(header);

        refreshLayout.addView(headerAndPagerTouchHandler);
    }

    public void back() {
        onBackPressed();
    }

    @Override
    public void registerEventBus() {
        // Sticky registration delivers the latest sticky event of each subscribed type when the
        // activity registers. That is how a ProfilePictureChangedEvent posted earlier still
        // reaches it.
        EventBus.getDefault().registerSticky(this);
    }

    /**
     * Uploads a picked profile picture, or opens the chat with the returned extras.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the media-picker request started from the picture-edit paths. The picked image
        // is read from the static holder, not from the result intent.
        if(requestCode == 1001 && resultCode == Activity.RESULT_OK) {

            // Writes the held bitmap to a file at quality 100 and handles the resulting Uri on the
            // main thread. Errors are ignored here.
            BitmapUtils.saveBitmapToFile(BitmapUtils.BitmapHolder.bitmap, 100)
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Uri>() {
                        @Override
                        public void onNext(Uri result) {
                            String path = result.getPath();

                            // Show the progress dialog while uploading.
                            ViewUtils.showDialog(getSupportFragmentManager(), 1000, false);

                            // Cancels any earlier upload so only one runs. Type 7 answers dismiss
                            // progress dialog 1000 and add the returned path to the header.
                            RequestManager.cancelRequest(pictureUploadRequest);
                            pictureUploadRequest = RequestManager.newRequestWithType(requestTag, 7);
                            // The file goes up as the raw request body with a multipart/form-data
                            // media type.
                            RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), new File(path));
                            pictureUploadRequest.enqueue(ApiClient.getApi().addProfilePicture(body));

                            // Clears the static bitmap after the upload is enqueued, so a later
                            // result cannot upload it again.
                            BitmapUtils.BitmapHolder.bitmap = null;
                        }

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }
                    });
        }else if(requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            // Request 1002 passes its result extras into the message list intent.
            openMessages(data.getExtras());
        }
    }

    @Override
    public void onBackPressed() {
        // While the header is expanded, back only collapses it and the activity stays.
        if (headerExpanded) {
            animateHeader(false);
        } else {
            Intent intent = new Intent(this, RenlevikActivity.class);
            // With nothing beneath this activity in the task, back starts the main activity in a
            // new, cleared task instead of just closing.
            if (isTaskRoot() || NavUtils.shouldUpRecreateTask(this, intent)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            } else {
                // A radar caller gets RESULT_OK with the last picture index, so it can resume at
                // the same picture.
                if (fromRadar) {
                    Intent resultIntent = new Intent();

                    resultIntent.putExtra("profilePictureIndex", pictureIndex);
                    setResult(Activity.RESULT_OK, resultIntent);
                }
                super.onBackPressed();
            }
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initViews binds and moves its views.
        setContentView(R.layout.activity_profile);

        // Drops any sticky post-edited event left from earlier, so it is not delivered to this
        // screen.
        EventBus.getDefault().removeStickyEvent(PostEvent.Edited.class);

        // If no user can be found, this calls finishWithError. onCreate still continues, and
        // loadProfile then returns at its null check.
        readIntentExtras();

        initViews();

        // Loading runs after initViews, so headerHolder already exists when responses rebind it.
        loadProfile();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Offers the changed picture on the own profile.
     */
    public void onEvent(ProfilePictureChangedEvent e) {
        // Only the own profile offers the new picture. The sticky event is then removed so the
        // offer appears once.
        if (isSelfProfile) {
            showNewPictureDialog(e.imageUrl);
            EventBus.getDefault().removeStickyEvent(e);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Radar profiles finish with no exit animation.
        if (fromRadar && isFinishing()) {
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Returns 0 for every position, so the offsets built from it reduce to collapsedOffset.
     */
    private int getFirstItemOffset(int position) {
        return 0;
    }

    private RecyclerView getRecyclerView(int position) {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Screen name depends on whether the own profile is shown.
        AnalyticsUtils.trackScreen(this, isSelfProfile ? "Profile Self" : "Profile");

        // Rebinding on each resume picks up changes made while the screen was away, such as an
        // edited own profile.
        updateHeader();


        if (RateHelper.isRateSupported()) {
            // Any earlier pending rate dialog is removed before one is posted 3000 ms later.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    RateHelper.showRateDialog(getSupportFragmentManager(), 1004);
                }
            }, 3000);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Responses for requestTag reach this activity only between onStart and onStop.
        RequestManager.registerHandler(requestTag, this);
    }

    @Override protected void onStop() {
        super.onStop();
        RequestManager.unregisterHandler(requestTag, this);
        // Unregisters and cancels the pending rate dialog, so nothing is delivered or shown while
        // stopped.
        handler.removeCallbacksAndMessages(null);
    }

    public void options(View view) {
        // Logged-out users are sent to login instead of seeing the menu.
        if (!AppSession.isLoggedIn()) {
            FragmentRouter.requireLogin(this);
            return;
        }

        // A user known only by username has id 0 and counts as incomplete, so the menu stays
        // closed until the type 1 response fills in the user.
        if (isProfileIncomplete()) return;

        PopupMenu menu = new PopupMenu(this, view);
        menu.getMenuInflater().inflate(isSelfProfile ? R.menu.menu_profile_self : R.menu.menu_profile_other, menu.getMenu());
        menu.setOnMenuItemClickListener(menuClickListener);

        // On another user's profile, the block item reads "unblock" when that user is blocked.
        if (!isSelfProfile && profileUser.blocked) {
            menu.getMenu().findItem(R.id.action_block).setTitle(R.string.unblock);
        }

        // Ban and suspend items are shown only in test mode.
        if(AppSession.isTestMode()) {
            menu.getMenu().findItem(R.id.action_ban).setVisible(true);
            menu.getMenu().findItem(R.id.action_suspend).setVisible(true);
        }

        menu.show();
    }

    protected void toggleBlock() {
        // Cancels any earlier block request. The user object travels as the request tag, and the
        // type 2 response uses it to flip the blocked flag.
        RequestManager.cancelRequest(blockRequest);
        blockRequest = RequestManager.newRequestWithType(requestTag, 2);
        blockRequest.setTag(profileUser);
        if (profileUser.blocked) {
            blockRequest.enqueue(ApiClient.getApi().unblockUser(profileUser.id));
        }
        else {
            blockRequest.enqueue(ApiClient.getApi().blockUser(profileUser.id));
        }
    }

    protected void onHeaderAction() {

    }

    protected void finishWithError() {
        Toast.makeText(ProfileActivity.this, R.string.user_not_found, Toast.LENGTH_LONG).show();
        finish();
    }

    public void radarAction(View view) {
        switch (view.getId()) {
            case R.id.radar_like:
                // Like and send message finish with result codes 2000 and 2001 for the radar
                // caller; next behaves like back.
                setResult(2000);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                finish();
                break;

            case R.id.radar_send_message_view:
                setResult(2001);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                finish();
                break;

            case R.id.radar_next:
                onBackPressed();
                break;
        }
    }

    /**
     * Requests the user info, and the profile views on the own profile.
     */
    protected void loadProfile() {
        // Skips loading when there is no user, or in radar-limited mode when the pictures are
        // already known.
        if (profileUser == null || (radarLimited && profileUser.pictures != null)) return;

        RequestManager.cancelRequest(userRequest);
        // Each load cancels the earlier user request, so only the newest type 1 response arrives.
        userRequest = RequestManager.newRequestWithType(requestTag, 1);

        if (headerHolder != null) {
            // Shows the follow button before loading; the type 1 response hides it again after
            // binding.
            headerHolder.hideFollowButton(false);
        }

        boolean isLoggedIn = AppSession.isLoggedIn();
        // Lookup is by id when it is non-zero, otherwise by username, with separate endpoints for
        // logged-in and public access. With neither set, nothing is enqueued.
        if (profileUser.id != 0) {
            if (isLoggedIn) {
                userRequest.enqueue(ApiClient.getApi().userInfo(profileUser.id, null));
            }
            else {
                userRequest.enqueue(ApiClient.getApi().userInfoPublic(profileUser.id));
            }
        }
        else if (profileUser.username != null) {
            if (isLoggedIn) {
                userRequest.enqueue(ApiClient.getApi().userInfo(profileUser.username));
            }
            else {
                userRequest.enqueue(ApiClient.getApi().userInfoPublic(profileUser.username));
            }
        }

        // Profile of ourselves
        if (profileUser.id == AppSession.getUserId()) {
            // The own profile also requests its view list as type 5, which fills profileViews.
            RequestManager.cancelRequest(viewsRequest);
            viewsRequest = RequestManager.newRequestWithType(requestTag, 5);
            viewsRequest.enqueue(ApiClient.getApi().listProfileViewsNew(null, "0", 10));
        }
    }

    protected void readIntentExtras() {
        Intent intent = getIntent();
        // User sources in order: the "user" parcelable, then a "username" extra wrapped in an
        // empty user with id 0, then the current session user. requestTag is built to match the
        // source.
        profileUser = intent.getParcelableExtra("user");
        radarLimited = intent.getBooleanExtra("radarLimited", false);
        fromRadar = intent.getBooleanExtra("fromRadar", false);
        fromChat = intent.getBooleanExtra("fromChat", false);
        // Defaults to -1 when the caller passes no picture index.
        pictureIndex = intent.getIntExtra("profilePictureIndex", -1);

        if (profileUser != null) {
            requestTag = "PROFILE-" + profileUser.id;
        }
        else if (intent.getStringExtra("username") != null) {
            profileUser = User.newEmptyUser(0);
            profileUser.username = intent.getStringExtra("username");
            requestTag = "PROFILE-" + profileUser.username;
        }
        else if (AppSession.getCurrentUser() != null) {
            profileUser = AppSession.getCurrentUser();
            requestTag = "PROFILE";
        }

        // With no user from any source, a toast is shown and the activity finishes.
        if (profileUser == null) {
            finishWithError();
            return;
        }

        // Marks the profile as the user's own when the ids match. For a username-only user with id
        // 0, this compares 0 with the session id.
        if (profileUser.id == AppSession.getUserId()) {
            isSelfProfile = true;
        }
    }

    protected boolean isProfileIncomplete() {
        // Incomplete when the id is 0 or the name or username is empty.
        return profileUser.id == 0 || TextUtils.isEmpty(profileUser.name) || TextUtils.isEmpty(profileUser.username);
    }

    /**
     * Shows the confirm block dialog.
     */
    protected void showBlockDialog() {
        // Dialog 1003: OK calls toggleBlock, and the handler then dismisses the dialog by
        // identifier.
        RenlevikAlertDialog.Builder builder = new RenlevikAlertDialog.Builder(1003);
        builder.setMessageRes(R.string.block_user_explanation);
        builder.setOkTextRes(R.string.yes_button);
        builder.setCancelTextRes(R.string.no_button);
        builder.setTitleRes(R.string.block_user_title);

        DialogUtils.showDialog(builder.build(), this);
    }

    protected void updateHeader() {
        // The own profile always binds the session's current user, not the copy loaded into this
        // screen.
        if (isSelfProfile) profileUser = AppSession.getCurrentUser();
        headerHolder.bind(profileUser, profileViews, radarLimited, pictureIndex);
    }




    // Default OnMenuItem click listener for this activity.
    protected PopupMenu.OnMenuItemClickListener menuClickListener = new PopupMenu.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.action_block:
                    // Blocking asks for confirmation first; unblocking is sent straight away.
                    if (!profileUser.blocked) {
                        showBlockDialog();
                    } else {
                        toggleBlock();
                    }
                    break;

                case R.id.action_ban:
                    showBanDialog();
                    break;

                case R.id.action_suspend:
                    showSuspendDialog();
                    break;

                case R.id.action_share:
                    // Shares a plain-text profile link built from the user id through a chooser.
                    Intent sendIntent = new Intent("android.intent.action.SEND");
                    sendIntent.setType("text/plain");
                    String url = "https://social.example/user/" + profileUser.id;
                    sendIntent.putExtra(Intent.EXTRA_TEXT, url);
                    startActivity(Intent.createChooser(sendIntent, getString(R.string.share_profile)));
                    break;

                case R.id.action_message:
                    openMessages(null);
                    break;

                case R.id.action_edit_profile:
                    onHeaderAction();
                    break;

                default:
                    break;
            }
            // Every item counts as handled, including unknown ones.
            return true;
        }
    };

    /**
     * Expands or collapses the header.
     */
    private void animateHeader(final boolean doAnimate) {
        // Refresh is switched off while expanding and switched back on when collapsing.
        refreshLayout.setEnabled(!doAnimate);

        // Runs from the collapsed offset to minus the name offset. For example, 903 to -120 moves
        // the radar buttons from 0 to 1023 px down.
        ValueAnimator headerAnimator = ValueAnimator.ofInt(collapsedOffset +
                getFirstItemOffset(pagerPosition), -profileNameOffsetOnImage);
        // With a first-item offset of 0, the else branch runs: the radar buttons drop by
        // collapsedOffset minus the current value, and the header follows the value.
        headerAnimator.addUpdateListener(animation -> {
            int headerOffset = Integer.valueOf(animation.getAnimatedValue().toString());
            if (getFirstItemOffset(pagerPosition) > 0) {
                getRecyclerView(pagerPosition).scrollBy(0, headerOffset - collapsedOffset - getFirstItemOffset(pagerPosition));
            }
            else {
                radarActionButtons.setTranslationY(collapsedOffset - headerOffset);
                updateHeaderOffset(headerOffset);
            }
        });
        // Start sets animating and clears headerExpanded. End clears animating and stores the
        // target state, so expanded is true only after a completed expand.
        headerAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                headerExpanded = doAnimate;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
                headerExpanded = false;
            }
        });

        // The animation lasts 150 ms.
        headerAnimator.setDuration(150);

        // Collapsing plays the same animator in reverse, from the name offset back to the
        // collapsed offset.
        if (doAnimate) headerAnimator.start();
        else headerAnimator.reverse();
    }

    private void updateHeaderOffset(Integer offset) {
        if (offset == null) offset = collapsedOffset + getFirstItemOffset(pagerPosition);
        headerHolder.setHeaderOffset(offset);
    }

    /**
     * Opens the share sheet for a post.
     *
     * @param e ShareClicked with the post to share.
     */
    public void onEvent(PostEvent.ShareClicked e) {
        Intent bottomSheetIntent = new Intent(this, BottomSheetActivity.class);
        // Opens the bottom sheet in mode 3 for the shared post and its owner.
        bottomSheetIntent.putExtra("mode", 3);
        bottomSheetIntent.putExtra("postId", e.post.id);
        bottomSheetIntent.putExtra("owner", e.post.owner);
        startActivity(bottomSheetIntent);
    }
    private void showNewPictureDialog(String imageUrl) {
        RenlevikAlertDialog.Builder builder = new RenlevikAlertDialog.Builder(1005);
        builder.setTitleRes(R.string.new_picture_title);
        builder.setMessageRes(R.string.new_picture_message);
        builder.setOkTextRes(R.string.yes_button);
        builder.setCancelTextRes(R.string.no_button);
        builder.setExtra(imageUrl);
        DialogUtils.showDialog(builder.build(), getSupportFragmentManager());
        AnalyticsUtils.logEvent("Post", "NewProfilePicDialog", null);
    }

    @Override
    public void onRefresh() {
        // Radar-limited profiles stop the spinner without reloading.
        if(radarLimited) {
            refreshLayout.setRefreshing(false);
        } else{
            refreshProfile(true);
        }
    }

    protected void refreshProfile(boolean profileLoad) {
        // The spinner is stopped at once, so a reload runs without it. A false argument only stops
        // the spinner.
        refreshLayout.setRefreshing(false);

        if(profileLoad) {
            loadProfile();
        }
    }

    public void onEvent(DialogButtonClick e) {
        // Dialogs are told apart by identifier: 1003 block, 1004 rate, 1005 new picture, 1007
        // report, 1008 and 1011 picture delete, 1009 ban, 1010 suspend.
        if(e.identifier == 1003) {
            switch (e.button) {
                case OK:
                    toggleBlock();
                    break;
            }
            // Dismissal of dialog 1003 is posted after any button, not just OK.
            EventBus.getDefault().post(new DialogDismissEvent(1003));
        } else if(e.identifier == 1004) {
            // All button handling for the rate dialog goes to RateHelper.
            RateHelper.onRateDialogClick(e, 3, getSupportFragmentManager(), 1004, this);
        } else if(e.identifier == 1005) {
            switch (e.button) {
                case CANCEL:
                    AnalyticsUtils.logEvent("Post", "NewProfilePicDialogNope", null);
                    break;
            }
        } else if(e.identifier == 1007) {
            // On OK, the report is sent as type 8 with a fixed cause key. The user id comes from
            // the dialog extra.
            if(e.button == RenlevikAlertDialog.ButtonType.OK) {
                AnalyticsUtils.logEvent("Behaviour", "Radar_ReportDone", null);

                RequestBuilder<Success> reportUserRequest = RequestManager.newRequestWithType(requestTag, 8);
                Cause cause = new Cause("INAPPROPRIATE_PICTURE" ,"تصویر پروفایل ناهنجار دارد");
                long userIdToReport = Long.valueOf(e.extra.toString());

                reportUserRequest.enqueue(ApiClient.getApi().reportUser(userIdToReport, cause.key));
            }
        } else if(e.identifier == 1008 && e.button == RenlevikAlertDialog.ButtonType.OK) {
            // Both delete paths show progress dialog 1000 and tag the request with the picture
            // path. The type 6 response removes that path from the header and closes the dialog.
            ViewUtils.showDialog(getSupportFragmentManager(), 1000, false);

            RequestManager.cancelRequest(removePictureRequest);
            removePictureRequest = RequestManager.newRequestWithType(requestTag, 6);
            removePictureRequest.setTag(e.extra);
            removePictureRequest.enqueue(ApiClient.getApi().removeProfilePicture(e.extra.toString()));
        } else if(e.identifier == 1011 && e.button == RenlevikAlertDialog.ButtonType.OK) {
            ViewUtils.showDialog(getSupportFragmentManager(), 1000, false);

            RequestManager.cancelRequest(removePictureRequest);
            removePictureRequest = RequestManager.newRequestWithType(requestTag, 6);
            removePictureRequest.setTag(e.extra);
            // The admin variant also sends the profile owner's id along with the path.
            removePictureRequest.enqueue(ApiClient.getApi().removeProfilePictureAsAdmin(profileUser.id(), e.extra.toString()));
        } else if(e.identifier == 1009 && e.button == RenlevikAlertDialog.ButtonType.OK) {
            RequestManager.cancelRequest(banRequest);
            // Type 9 and type 10 answers are shown as a toast.
            banRequest = new RequestBuilder<>(requestTag, 9);
            banRequest.enqueue(ApiClient.getApi().ban(profileUser.id));
        } else if(e.identifier == 1010 && e.button != RenlevikAlertDialog.ButtonType.DISMISS) {
            // Maps the three suspend buttons to hours; the DISMISS case is excluded before this
            // switch.
            int hours = 0;

            switch (e.button) {
                case CANCEL:
                    hours = 48;
                    break;

                case OK:
                    hours = 24;
                    break;

                case NEUTRAL:
                    hours = 72;
                    break;
            }

            RequestManager.cancelRequest(suspendRequest);
            suspendRequest = new RequestBuilder<>(requestTag, 10);
            suspendRequest.enqueue(ApiClient.getApi().suspend(profileUser.id, true, hours));
        }
    }

    private void openMessages(Bundle extra) {
        Intent intent = new Intent(this, MessageListActivity.class);
        if (extra != null) {
            // Extras are copied first, so the "user" put afterwards replaces any "user" they
            // contained.
            intent.putExtras(extra);
        }
        intent.putExtra("user", new GroupUser(profileUser));
        startActivity(intent);
    }

    @Override
    public void onResult(String tag, int requestId, Object response, Object extra) {
        // Type 0 fails only when unsuccessful with an error code other than 3006.
        if (requestId == 0) {
            PostList postList = (PostList)response;
            if (!postList.success && postList.errorCode != 3006) {
                finishWithError();
                return;
            }
        }
        else if (requestId == 1) {
            // Incompleteness and the row are read from the old object before the response replaces
            // it. The old row is then copied onto the new user.
            boolean profileIncomplete = isProfileIncomplete();
            int row = profileUser.row;
            profileUser = (User)response;
            if (!profileUser.success) {
                finishWithError();
                return;
            }

            profileUser.row = row;

            // Stores the loaded user in the intent, so later reads of the "user" extra get the
            // full data.
            getIntent().putExtra("user", profileUser);
            // Self status is decided again from the loaded id. The own profile also updates the
            // session user.
            isSelfProfile = (profileUser.id == AppSession.getUserId());
            if (isSelfProfile) {
                AppSession.setCurrentUser(profileUser);
                AnalyticsUtils.logUserCounts(true);
            }

            updateHeader();
            // Hides the follow button after the bind, turning off the visible state that
            // loadProfile set.
            headerHolder.hideFollowButton(true);

            NotificationHelper.consumeNotifIntent(getIntent());

            // For a profile that started incomplete, this only stops the refresh spinner; no new
            // load runs.
            if (profileIncomplete) {
                refreshProfile(false);
            }
        }
        else if (requestId == 2) {
            Success success = (Success)response;
            // The snackbar and event name are chosen from the state before the toggle. For
            // example, blocked=false gives "user_blocked" and "Block", then the flag becomes true.
            if (success.success) {
                User user = (User)extra;
                SnackbarUtils.showActivitySnackbarRes(this, user.blocked ?
                        R.string.user_unblocked : R.string.user_blocked);
                AnalyticsUtils.logEvent("User", user.blocked ? "UnBlock" : "Block", null);
                user.blocked = !user.blocked;
            }
            else {
                SnackbarUtils.showActivitySnackbar(this, success.localizedMessage);
            }
        }
        else if (requestId == 3) {
            // The new follow state is kept, and the rebind re-enables the follow button.
            FollowResult result = (FollowResult) response;
            if (result.success) {
                profileUser.followStatus = result.status;
            }
            updateHeader();
        }
        else if(requestId == 4) {
            FollowRequestResult result = (FollowRequestResult) response;
            // An accepted request shows a message. The followed count rises by one only when it
            // was non-zero, the account is public, or the viewer already follows.
            if (result.requestStatus == FollowRequestState.ACCEPTED) {
                SnackbarUtils.showActivitySnackbarRes(this, R.string.follow_request_accepted);
                if (profileUser.totalFollowed != 0 || !profileUser.privateAccount || profileUser.followStatus == FollowState.FOLLOW) {
                    profileUser.totalFollowed++;
                    updateHeader();
                }
            }
            else {
                SnackbarUtils.showActivitySnackbarRes(this, R.string.follow_request_rejected);
            }
        }
        else if(requestId == 5) {
            // Stores the view list and rebinds the header so it shows.
            profileViews = (UserViewsListNew) response;
            updateHeader();
        }
        else if(requestId == 6) {
            // Type 6 and type 7 close progress dialog 1000 first. On success the header is updated
            // with the picture path: the tag path is removed for type 6, the returned path is
            // added for type 7.
            ViewUtils.postDialogDismiss(1000);
            Success success = (Success) response;
            if(success.success) {
                headerHolder.removePicture((String) extra);
            } else {
                ToastHelper.showToast(success, this);
            }
        }
        else if(requestId == 7) {
            ViewUtils.postDialogDismiss(1000);
            ImageUploadResult result = (ImageUploadResult) response;
            if(result.success) {
                headerHolder.addPicture(result.path);
            } else {
                ToastHelper.showToast(result, this);
            }
        }
        else if(requestId == 8) {
            Success success = (Success) response;
            SnackbarUtils.showActivitySnackbar(this, success.localizedMessage);
        }else if(requestId == 9 || requestId == 10) {
            Success success = (Success) response;
            ToastHelper.showToast(success, this);
        }
    }

    /**
     * Expands the header when the profile image is clicked.
     */
    public void onEvent(ProfileHeaderEvent.ImageClicked e) {
        // Ignored while the header is expanded or animating, so only a collapsed header starts
        // expanding.
        if (headerExpanded || animating) return;

        animateHeader(true);
    }

    public void onEvent(ProfileHeaderEvent.FollowingCountClicked e) {
        // Returns early in radar-limited mode, for a private account the viewer does not follow
        // unless it is their own, and when the followed count is zero.
        if(radarLimited) return;

        if (profileUser.privateAccount && profileUser.followStatus != FollowState.FOLLOW &&
                profileUser.id != AppSession.getUserId()) return;
        if (profileUser.totalFollowed == 0) return;
    }

    /**
     * Back pressed inside the profile header.
     */
    public void onEvent(ProfileHeaderEvent.BtnBackClicked e) {
        finish();
    }

    public void onEvent(ProfileHeaderEvent.FollowButtonClicked e) {
        // On the own profile this button opens profile editing instead of following.
        if (isSelfProfile) {
            startActivity(new Intent(this, EditProfileActivity.class));
        }
        else {
            FollowState followState = profileUser.followStatus;
            profileUser.followLoading = false;
            // A missing follow status counts as NONE and is written back onto the user.
            if (followState == null) followState = FollowState.NONE;

            profileUser.followStatus = followState;

            // Disable the follow button while the request runs.
            headerHolder.disableFollowButton();

            boolean follow = true;
            // Pending and following both unfollow, which also withdraws a pending request; any
            // other state follows.
            switch (followState) {
                case PEND:
                    follow = false;
                    break;

                case FOLLOW:
                    follow = false;
                    break;

                default:
                    break;
            }

            // Each click cancels the earlier follow request. Type 3 responses store the new status
            // and rebind; type 3 errors turn the button back on.
            RequestManager.cancelRequest(followRequest);
            followRequest = RequestManager.newRequestWithType(requestTag, 3);
            if (follow) {
                followRequest.enqueue(ApiClient.getApi().follow(profileUser.id));
                // Only a follow stores the user in the local Realm store.
                UserRealmWriter.upsertUser(profileUser);
            }
            else {
                followRequest.enqueue(ApiClient.getApi().unfollow(profileUser.id));
            }
        }
    }

    public void onEvent(ProfileHeaderEvent.SendMessage accept) {
        openMessages(null);
    }

    public void onEvent(ProfileHeaderEvent.PendingFollowRequestAction accept) {
        // Accepts or rejects the incoming follow request as type 4; a type 4 error puts the two
        // buttons back into the pending state.
        FollowRequestController.sendFollowRequest(accept.accept, headerHolder.getPendingFollowAccept(), headerHolder.getPendingFollowReject(), headerHolder.followEvent, requestTag, 4);
    }

    // Edit profile picture.

    public void onEvent(ProfileHeaderEvent.EditProfilePicture e) {
        // With no deletable picture path, the picker opens straight away; otherwise an options
        // dialog lists the choices.
        if(TextUtils.isEmpty(e.deletablePath)) {
            Intent intent = new Intent(this, MediaPickerActivity.class);
            intent.putExtra("PICKER_MODE", 1);
            intent.putExtra("SQUARE_CROUPING", true);
            startActivityForResult(intent, 1001);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("id", "EditProfilePicture");


            // In test mode on another user's profile, the only option is an admin delete of that
            // picture.
            if(AppSession.isTestMode() && AppSession.getUserId() != profileUser.id()) {
                bundle.putStringArray("keys", new String[]{"delete_current_admin"});
                bundle.putStringArray("list", new String[]{TextFormatUtils.getLocalizedString(R.string.delete_picture_admin)});
                bundle.putString("custom_key_path", e.deletablePath);
            }
            else {
                bundle.putStringArray("keys", new String[]{"new_from_gallery", "delete_current"});
                bundle.putStringArray("list", new String[]{
                        TextFormatUtils.getLocalizedString(R.string.new_from_gallery),
                        TextFormatUtils.getLocalizedString(R.string.remove_picture)});

                bundle.putString("custom_key_path", e.deletablePath);
            }

            OptionsDialog.showOptionsDialog(this, bundle);
        }
    }

    @Override
    public void onError2(String tag, int requestId, int errorCode, ResponseBody body, Object extra) {
        // Follow errors turn the button back on, since the click turned it off.
        if (requestId == 3) {
            headerHolder.enableFollowButton();
        }
        else if (requestId == 4) {
            FollowRequestController.applyRequestButtonState(headerHolder.getPendingFollowAccept(), headerHolder.getPendingFollowReject(), FollowRequestState.PEND, false);
        }
        else if(requestId == 6 || requestId == 7) {
            // Picture upload and delete errors also close progress dialog 1000; every other type
            // just shows the default error.
            ViewUtils.postDialogDismiss(1000);
            SnackbarUtils.showDefaultError(this);
        } else {
            SnackbarUtils.showDefaultError(this);
        }
    }

    public void onEvent(OpenProfileEvent e) {
        // Mode 9 events are ignored; any other mode opens the user in a new profile screen.
        if (e.mode == 9) {
            return;
        }
        Intent intent = new Intent(this, ProfileActivity.class);
        intent.putExtra("user", e.user);
        startActivity(intent);
    }

    public void onEvent(RadarEvent.Report e) {
        showReportDialog();
    }

    public void onEvent(OptionsDialogEvent e) {
        // Only the picture-edit options dialog is handled here, matched by its "id".
        if("EditProfilePicture".equals(e.bundle.getString("id"))) {
            if("new_from_gallery".equals(e.bundle.getString("key"))) {
                Intent intent = new Intent(this, MediaPickerActivity.class);
                intent.putExtra("PICKER_MODE", 1);
                intent.putExtra("SQUARE_CROUPING", true);
                startActivityForResult(intent, 1001);
            } else if("delete_current_admin".equals(e.bundle.getString("key"))) {
                // Admin delete asks again with dialog 1011, carrying the picture path.
                RenlevikAlertDialog.Builder builder = new RenlevikAlertDialog.Builder(1011);
                builder.setTextColor(getResources().getColor(R.color.alert_red));
                builder.setTitleRes(R.string.delete_profile_photo);
                builder.setMessageRes(R.string.delete_photo_confirm);
                builder.setOkTextRes(R.string.delete);
                builder.setCancelTextRes(R.string.cancel_button);
                builder.setExtra(e.bundle.getString("custom_key_path"));

                DialogUtils.showDialog(builder.build(), getSupportFragmentManager());
            } else {
                // Any other key, including "delete_current", asks with dialog 1008 for the own
                // picture path.
                RenlevikAlertDialog.Builder builder = new RenlevikAlertDialog.Builder(1008);
                builder.setTextColor(getResources().getColor(R.color.alert_red));
                builder.setTitleRes(R.string.delete_photo);
                builder.setMessageRes(R.string.delete_photo_confirm);
                builder.setOkTextRes(R.string.delete);
                builder.setCancelTextRes(R.string.cancel_button);
                builder.setExtra(e.bundle.getString("custom_key_path"));

                DialogUtils.showDialog(builder.build(), getSupportFragmentManager());
            }
        }
    }
}
