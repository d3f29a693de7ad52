/*
 * Shows a two-column grid of users who liked the current user, with one optional featured "crush"
 * user handed to the adapter apart from the list. Starting a chat is gated behind the user's radar
 * quota or a purchase screen. Loading is a chain of requests sharing radarTag: command 0 fetches
 * usage, and on success command 1 fetches the likers; onResult dispatches each reply by its
 * command number. The crush lives in static fields with a five-minute expiry, shared by
 * showCrushNotification, the launching intent and pickCrush. Adapter events arrive through the
 * onEvent overloads, and choices made on a profile screen return through onActivityResult.
 */
package com.renlevik.app.activity;

import com.renlevik.app.R;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.net.request.RequestBuilder;
import app.net.request.RequestManager;
import app.net.request.ResponseHandler;

import butterknife.ButterKnife;

import com.renlevik.app.adapter.RadarUsersAdapter;
import com.renlevik.app.config.ApiClient;
import com.renlevik.app.config.AppSession;
import com.renlevik.app.dialog.RenlevikAlertDialog;
import com.renlevik.app.event.DialogButtonClick;
import com.renlevik.app.event.OpenProfileEvent;
import com.renlevik.app.event.RadarEvent;
import com.renlevik.app.holder.RadarPresenter;
import com.renlevik.app.model.Cause;
import com.renlevik.app.model.Conversation;
import com.renlevik.app.model.Gender;
import com.renlevik.app.model.GroupUser;
import com.renlevik.app.model.RadarOwnedItems;
import com.renlevik.app.model.RadarSaleData;
import com.renlevik.app.model.Success;
import com.renlevik.app.model.User;
import com.renlevik.app.model.UserList;
import com.renlevik.app.presenter.ProfileNavigator;
import com.renlevik.app.util.AbTestHelper;
import com.renlevik.app.util.AnalyticsUtils;
import com.renlevik.app.util.DialogUtils;
import com.renlevik.app.util.NotificationHelper;
import com.renlevik.app.util.SnackbarUtils;
import com.renlevik.app.util.TextFormatUtils;
import com.renlevik.app.util.ToastHelper;
import com.renlevik.app.view.RefreshLayout;

import okhttp3.ResponseBody;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.telegram.AndroidUtilities;

public class RadarLikersActivity extends BaseActivity implements ResponseHandler, SwipeRefreshLayout.OnRefreshListener
{

    ProgressBar progress;
    /**
     * Held so that a new usage request from startMessaging can cancel any earlier one still in
     * flight.
     */
    RequestBuilder<RadarOwnedItems> ownedItemsRequest;
    /**
     * Held so that a repeated ban confirmation can cancel the previous ban request first.
     */
    RequestBuilder<Success> banRequest;
    /**
     * The user waiting for the command 2 reply. While this is set, further startMessaging calls
     * are ignored, and onResult clears it whatever the outcome.
     */
    User pendingMessageUser;
    /**
     * Static, so the chosen crush outlives this activity instance and is also seen by
     * showCrushNotification. It counts as stale once the clock passes crushExpiresAt.
     */
    private static User crushUser;
    private static long crushExpiresAt;
    RefreshLayout refreshLayout;
    /**
     * Can raise a crush notification without an open activity. A stale crush is dropped first,
     * then the A/B flag or the non-premium sale test can veto. Only when no crush is held and user
     * qualifies is it stored for five minutes (300,000 ms) and notified, so another qualifying
     * user within that window gets no notification.
     */
    public static void showCrushNotification(User user)
    {
        if (crushUser != null && System.currentTimeMillis() > crushExpiresAt) {
            crushUser = null;
        }

        if (!AbTestHelper.isRadarCrushDialogEnabled() ) {
            return;
        }
        if (!AppSession.isPremium() && AppSession.getRadarSaleData().testMehr98Enable){
            return;
        }
        if (crushUser == null && isCrushCandidate(user))
        {
            crushUser = user;
            crushExpiresAt = System.currentTimeMillis() + 300_000L;
            NotificationHelper.getInstance().notifyCrush(crushUser);
            AnalyticsUtils.logEvent("RadarLikers", "CrushNotifShown", null);
        }
    }
    /**
     * Wraps user in a GroupUser under the "user" extra. A null user, as when no message was
     * pending, opens nothing.
     */
    private void openMessageList(User user){
        if(user==null) {
            return;
        }
        Intent intent = new Intent(this, MessageListActivity.class);
        GroupUser groupUser = new GroupUser(user);
        intent.putExtra("user", groupUser);
        startActivity(intent);
    }
    /**
     * Opens a chat directly when a local conversation matches. Otherwise, a new user under the
     * sale test leads to the purchase screen. Any other user either spends quota through a command
     * 2 usage request or, with no free, bought or daily requests left, leads to the purchase
     * screen. The first analytics event is logged before the pending check, so it also counts taps
     * that are then ignored.
     */
    private void startMessaging(User user) {
        if(user==null)return;
        AnalyticsUtils.logEvent("Behaviour", "RadarLikers_SendMessageBtn", null);
        if(pendingMessageUser!=null){
            return;
        }
        // Conversation with this user, or any conversation active in the last day
        RealmQuery<Conversation> query = Realm.getDefaultInstance().where(Conversation.class);
        query.equalTo("id", Long.valueOf(user.id));
        query.or();
        // The window is 24*3600*1000 = 86,400,000 ms, which fits in int arithmetic before being
        // subtracted from the long clock value.
        query.greaterThan("timestamp", System.currentTimeMillis() - 24*3600*1000);
        if(query.count()>0) {
            openMessageList(user);
        }else if(user.isNewUser && !AppSession.isPremium() && AppSession.getRadarSaleData().testMehr98Enable){
openBuyDialog(user,true);
    }else {
            if (ownedItems.freeRequestsRemained > 0 || ownedItems.boughtRequestsRemained > 0 || ownedItems.dailyRequestsRemained>0) {
                AnalyticsUtils.logEvent("Behaviour", "RadarLikers_SendMessageBtnOk", null);

                pendingMessageUser = user;
                // Cancelling before replacing the builder leaves at most one usage request from
                // this path active.
                RequestManager.cancelRequest(ownedItemsRequest);

                // Command 2 sends the reply to the message-usage branch of onResult, which opens
                // the chat only if the reply reports success.
                ownedItemsRequest = RequestManager.newRequestWithType(radarTag, 2);
                ownedItemsRequest.enqueue(ApiClient.getApi().radarUsage(true));
            } else {
                openBuyDialog(user,false);
            }
        }
    }
    /**
     * Empties the adapter and shows the spinner in place of the list, then starts the load chain
     * with a command 0 usage request. The swipe indicator is stopped at once because the spinner
     * takes over.
     */
    private void reloadRadar()
    {
        refreshLayout.setRefreshing(false);
        adapter.clear(true);
        progress.setVisibility(View.VISIBLE);
        list.setVisibility(View.GONE);

        RequestBuilder<RadarOwnedItems> request = RequestManager.newRequestWithType(radarTag, 0);
        request.enqueue(ApiClient.getApi().radarUsage(false));
    }
    /**
     * Keeps a still-valid crush; otherwise it picks one at random among likers passing
     * isCrushCandidate and starts a new five-minute window. If a crush is then held, the liker
     * with the same id replaces the held object and is removed from likers. A crush absent from
     * likers stays held unchanged.
     */
    private void pickCrush()
    {
        if (crushUser != null && System.currentTimeMillis() > crushExpiresAt) {
            crushUser = null;
        }
        if (!AbTestHelper.isRadarCrushDialogEnabled()) {
            return;
        }
        if (crushUser == null)
        {
            List<User> candidates = new ArrayList<>();
            for (User user : likers) {
                if (isCrushCandidate(user)) {
                    candidates.add(user);
                }
            }
            if (!candidates.isEmpty())
            {
                // Math.random() is in [0,1), so the index stays in range. With 3 candidates, 0.7 *
                // 3 = 2.1 truncates to 2, the last one.
                crushUser = candidates.get((int) (Math.random() * candidates.size()));
                crushExpiresAt = System.currentTimeMillis() + 300_000L;
                AnalyticsUtils.logEvent("RadarLikers", "CrushShown", null);
            }
        }
        if (crushUser != null)
        {
            // The crush is taken out of the list and given to the adapter separately
            Iterator<User> iterator = likers.iterator();
            while (iterator.hasNext())
            {
                User user = iterator.next();
                if (user.id == crushUser.id)
                {
                    crushUser = user;
                    // Removing from likers while its iterator is open works only because the
                    // method returns at once. Another next() call would throw
                    // ConcurrentModificationException.
                    likers.remove(user);
                    return;
                }
            }
        }
    }
    public void back()
    {
        onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Request 14 is the purchase screen started by openBuyDialog. A refresh follows only if
        // the Hawk store holds DIRECT_PURCHASED as true; false is the default when the key is
        // absent.
        if (requestCode == 14)
        {
            boolean pro = com.orhanobut.hawk.Hawk.get("DIRECT_PURCHASED", Boolean.valueOf(false));
            if (pro)
            {
                onRefresh();
            }
        }
        else if (requestCode == 15)
        {
            // Request 15 is the profile screen opened by onEvent(RadarEvent.OpenProfile). Both
            // result codes act on the position and user saved when it was opened, which survive
            // recreation through onSaveInstanceState.
            if (resultCode == 2000)
            {
                likeLiker(openProfilePosition);
            }
            else if (resultCode == 2001)
            {
                startMessaging(openProfileUser);
            }
        }
    }
    RecyclerView list;
    RadarOwnedItems ownedItems;
    TextView title;

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.activity_radar_likers);
        ButterKnife.bind(this);

        TextFormatUtils.applyBoldFont(title);

        refreshLayout.setOnRefreshListener(this);

        // Uses two columns, with position 0 spanning both. For example, items 1 and 2 then share
        // the second row.
        layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup(){
            @Override
            public int getSpanSize(int position)
            {
                if (position == 0)
                {
                    return 2;
                }
                return 1;
            }
        });
        list.setLayoutManager(layoutManager);

        adapter = new RadarUsersAdapter(2);
        list.setAdapter(adapter);

        // A crush passed in by the launching intent replaces any held crush and restarts its
        // five-minute window.
        User crushFromIntent = getIntent().getParcelableExtra("crush");
        if (crushFromIntent != null)
        {
            AnalyticsUtils.logEvent("RadarLikers", "CrushNotifOpen", null);
            AnalyticsUtils.logEvent("RadarLikers", "CrushShown", null);
            crushUser = crushFromIntent;
            crushExpiresAt = System.currentTimeMillis() + 300_000L;
        }

        // Restores the owned items, the pending profile choice and the animation flag. likers is
        // not saved, so the list comes from a fresh load.
        if (bundle != null)
        {
            crushAnimationShown = bundle.getBoolean("crushAnimationShown", false);
            ownedItems = bundle.getParcelable("radarOwnedItems");
            openProfilePosition = bundle.getInt("openProfilePosition");
            openProfileUser = bundle.getParcelable("openProfileUser");
        }

        if (likers!=null && likers.size() > 0)
        {
            list.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
            adapter.setCrushUser(crushUser);
            adapter.addItems(likers);
        }
        else
        {
            reloadRadar();
        }
    }
    private GridLayoutManager layoutManager;
    private List<User> likers;
    int openProfilePosition;  User openProfileUser;

    /**
     * Stores the position and user so that a like or message chosen on the profile screen can be
     * applied to them when it returns with request 15.
     */
    public void onEvent(RadarEvent.OpenProfile event)
    {
        AnalyticsUtils.logEvent("Behaviour", "RadarLikers_CheckProfile", null);
        openProfilePosition = event.position;
        openProfileUser = event.user;
        Intent intent = new Intent(this, ProfileActivity.class);
        intent.putExtra("user", event.user);
        intent.putExtra("fromRadar", true);
        intent.putExtra("profilePictureIndex", event.profilePictureIndex);
        intent.putExtra("radarLimited", true);
        startActivityForResult(intent, 15);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putParcelable("radarOwnedItems", ownedItems);
        outState.putInt("openProfilePosition", openProfilePosition);
        outState.putParcelable("openProfileUser", openProfileUser);
        outState.putBoolean("crushAnimationShown", crushAnimationShown);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Registers for radarTag replies only while the activity is started; onStop unregisters
        // it.
        RequestManager.registerHandler(radarTag, this);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        RequestManager.unregisterHandler(radarTag, this);
    }

    public boolean hasRadarAccount()
    {
        // Reads ownedItems without a null check, so a usage reply or restored state must come
        // first.
        return ownedItems.secondsRemained > 0;
    }

    /**
     * A user qualifies only when the current user is male and the other user is female, has a
     * non-empty profile picture, and the like flags run both ways. With no current user, nobody
     * qualifies.
     */
    private static boolean isCrushCandidate(User user)
    {
        User me = AppSession.getCurrentUser();
        if (me == null || me.gender != Gender.MALE) {
            return false;
        }
        return user.likedMe && user.likedHim && !TextUtils.isEmpty(user.profilePicture) && user.gender==Gender.FEMALE;
    }
    private RadarUsersAdapter adapter;


    private void likeLiker(int position)
    {
        // Ignores positions outside likers, including openProfilePosition's default of 0 while
        // likers is not loaded yet.
        if(position<0||likers==null||position>=likers.size()){
            return;
        }
        AnalyticsUtils.logEvent("Behaviour", "RadarLikers_Like", null);
        // Sends the like before the adapter animates that cell.
        RadarPresenter.likeUser2(likers.get(position));
        adapter.startLikeAnimationAt(position);
    }
    private boolean crushAnimationShown;

    @Override
    public void onResult(String tag, int command, Object body, Object errorBody)
    {
        if (command == 0) // ownedItems
        {
            ownedItems = (RadarOwnedItems)body;
            // Turns the relative wait into an absolute time. With the clock at 1,000,000 ms and
            // 60,000 ms to wait, the next free request falls at 1,060,000 ms, a value later passed
            // to the purchase screen.
            ownedItems.nextFreeRequestTimeMillis = System.currentTimeMillis() + ownedItems.milisToNextFreeRequests;
            if (ownedItems.success)
            {
                RequestBuilder<UserList> request = RequestManager.newRequestWithType(radarTag, 1);
                // Continues the chain with command 1 (arguments 0 and 400) and refreshes the
                // premium flag from secondsRemained.
                request.enqueue(ApiClient.getApi().listUserLikers(0, 400));

                AppSession.setPremium(hasRadarAccount());
            }
            else
            {
                ToastHelper.showToast(ownedItems, this);
                // A failed usage reply closes the screen after showing the toast.
                finish();
            }
        }
        else if (command == 1) // likers
        {
            UserList list = (UserList) body;
            RadarPresenter.cacheUsers(list.list);
            // Copied into an ArrayList because the array-backed list from Arrays.asList cannot
            // shrink, and pickCrush removes the crush from it.
            likers = new ArrayList<>(Arrays.asList(list.list));

            AnalyticsUtils.logEventWithValue("Behaviour", "RadarLikers_Open", null, (long) list.list.length);

            progress.setVisibility(View.GONE);
            this.list.setVisibility(View.VISIBLE);

            // pickCrush must run before addItems, so that the crush has already left likers and is
            // handed to the adapter on its own.
            pickCrush();
            adapter.setCrushUser(crushUser);
            adapter.addItems(likers);

            // The flag is kept in instance state, so the crush animation starts at most once, even
            // across recreation.
            if (!crushAnimationShown)
            {
                crushAnimationShown = true;
                AndroidUtilities.runOnUIThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        adapter.startCrushAnimation();
                    }
                });
            }
        }
        else if (command == 1002) // report
        {
            Success success = (Success) body;
            SnackbarUtils.showActivitySnackbar(this, success.localizedMessage);
        }
        else if (command == 2) // message usage
        {
            // Uses the same time conversion as command 0. pendingMessageUser is cleared whether or
            // not the chat opened, which lets startMessaging accept new taps.
            ownedItems = (RadarOwnedItems)body;
            ownedItems.nextFreeRequestTimeMillis = System.currentTimeMillis() + ownedItems.milisToNextFreeRequests;
            if (ownedItems.success)
            {
                openMessageList(pendingMessageUser);
            }
            else
            {
                ToastHelper.showToast(ownedItems, this);
            }
            pendingMessageUser = null;
        }
        else if (command == 1004) // ban
        {
            Success success = (Success) body;
            ToastHelper.showToast(success, this);
        }
    }

    @Override
    public void onRefresh()
    {
        reloadRadar();
    }

    /**
     * Opens the own-profile screen only when the event carries the very same User object as the
     * session's current user.
     */
    public void onEvent(OpenProfileEvent event)
    {
        if (event.user != AppSession.getCurrentUser())
        {
            return;
        }

        ProfileNavigator.getInstance().openProfile(this);
    }
    public void onEvent(RadarEvent.StartMessaging event){
    startMessaging(event.user);
    }
    public void onEvent(RadarEvent.Report event)
    {
        AnalyticsUtils.logEvent("Behaviour", "RadarLikers_ReportStart", null);

        // Dialog id 1000 comes back in onEvent(DialogButtonClick), with the user id carried as the
        // string extra.
        RenlevikAlertDialog.Builder dialogBuilder = new RenlevikAlertDialog.Builder(1000);
        dialogBuilder.setTitleRes(R.string.report_user_title);
        dialogBuilder.setMessageRes(R.string.report_user_message);
        dialogBuilder.setOkTextRes(R.string.report);
        dialogBuilder.setCancelTextRes(R.string.cancel_button);
        dialogBuilder.setExtra(String.valueOf(event.user.id));
        DialogUtils.showDialog(dialogBuilder.build(), this);
    }
    public void onEvent(RadarEvent.UserBan event){
        String DialogText="کاربر \""+event.user.name+
                "\" بن شود؟";
        // Dialog id 1003 marks a ban confirmation, again carrying the user id as the extra.
        RenlevikAlertDialog.Builder dialogBuilder = new RenlevikAlertDialog.Builder(1003);
        dialogBuilder.setTextColor(getResources().getColor(R.color.alert_red));
        dialogBuilder.setMessageText(DialogText);
        dialogBuilder.setOkTextRes(R.string.yes_button);
        dialogBuilder.setCancelTextRes(R.string.cancel_button);
        dialogBuilder.setExtra(String.valueOf(event.user.id));
        DialogUtils.showDialog(dialogBuilder.build(), getSupportFragmentManager());
    }

    public void onEvent(RadarEvent.LikersLike event)
    {
        likeLiker(event.position);
    }

    public void onEvent(DialogButtonClick event)
    {
        // Only OK on these two dialog ids has an effect; cancel buttons and other ids are ignored.
        if (event.identifier == 1000 && event.button == RenlevikAlertDialog.ButtonType.OK) // report dialog
        {
            AnalyticsUtils.logEvent("Behaviour", "RadarLikers_ReportDone", null);

                RequestBuilder<Object> request = RequestManager.newRequestWithType(radarTag, 1002);
                // Only cause.key is sent with the report, whose reply returns as command 1002.
                Cause cause = new Cause("INAPPROPRIATE_PICTURE", "تصویر پروفایل ناهنجار دارد");
                long userId = Long.valueOf(event.extra.toString());
                request.enqueue(ApiClient.getApi().reportUser(userId, cause.key));
        }
        else if (event.identifier == 1003 && event.button == RenlevikAlertDialog.ButtonType.OK){
            // A ban request still in flight is cancelled first; the new reply arrives as command
            // 1004.
            RequestManager.cancelRequest(banRequest);
            banRequest = new RequestBuilder<>(radarTag, 1004);
            long userId = Long.valueOf((String) event.extra);
            banRequest.enqueue(ApiClient.getApi().ban(userId));
        }
    }

    @Override
    public void onError2(String tag, int command, final int code, ResponseBody response, Object extra)
    {
      // Any request error for this tag closes the screen, whatever the command.
      finish();
    }
    String radarTag="RadarLikers";
    /**
     * Picks the purchase screen from the sale data flags: the sale test first, then
     * special-offer-only, else the default screen. It also tells that screen which page to open:
     * chatWithNewUsers for a new user, getExtraChats with an active radar account, otherwise
     * getDailyChats. Request code 14 brings the result back to onActivityResult. It reads
     * ownedItems, so a usage reply must have arrived first.
     */
    public void openBuyDialog(User mUser, boolean isNewUs){
        RadarSaleData radarSaleData = AppSession.getRadarSaleData();
        AnalyticsUtils.logEvent("RadarLikers", "BuyDialog" + (hasRadarAccount() ? "HasAccount" : "NoAccount"), null);
        Class targetActivity;
        if(radarSaleData.testMehr98Enable){
            targetActivity=BuyRadarPremiumActivity.class;
        }
        else if (radarSaleData.specialOfferOnly){
            targetActivity=BuyRadarActivityNew.class;
        }
        else {
            targetActivity=BuyRadarActivity.class;
        }

        Intent intent = new Intent(this, targetActivity);
        intent.putExtra("radarSaleInfo", radarSaleData);
        intent.putExtra("userProfilePicture", mUser.profilePicture);
        intent.putExtra("nextFreeMessageTime", ownedItems.nextFreeRequestTimeMillis);
        intent.putExtra("hasRadarAccount", hasRadarAccount());
        String pageVar;
        if (isNewUs){
            pageVar = "chatWithNewUsers";
        } else if (hasRadarAccount()) {
            pageVar = "getExtraChats";
        }else{
            pageVar = "getDailyChats";
        }
        intent.putExtra("firstPage", pageVar);
        startActivityForResult(intent, 14);
    }

}
