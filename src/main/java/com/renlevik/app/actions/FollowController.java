/*
 * Toggles whether the current user follows another user in one of three ways: asynchronously
 * through the request manager, synchronously on the calling thread, or as events processed on the
 * task executor. Each path reads the user's followStatus, marks the user as loading and remembers
 * the former state on the event. It then sends follow or unfollow and writes the server's new
 * status back, restoring the former state on failure. Helpers log follow analytics, refresh a
 * notification row and style the follow button. The singleton instance handles every asynchronous
 * response.
 */
package com.renlevik.app.actions;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.request.RequestBuilder;
import app.net.request.RequestManager;
import app.net.request.ResponseHandler;
import com.renlevik.app.R;
import com.renlevik.app.adapter.NotificationAdapter;
import com.renlevik.app.config.ApiClient;
import com.renlevik.app.config.AppSession;
import com.renlevik.app.event.FollowEvent;
import com.renlevik.app.model.FollowResult;
import com.renlevik.app.model.FollowState;
import com.renlevik.app.model.User;
import com.renlevik.app.util.AnalyticsUtils;
import com.renlevik.app.util.RateHelper;

import okhttp3.ResponseBody;

public class FollowController implements ResponseHandler {

    /**
     * Eager singleton that is set as the handler for each asynchronous follow request.
     */
    private static FollowController instance = new FollowController();

    /**
     * Events posted before anything subscribes are dropped, because PublishSubject does not
     * replay.
     */
    private rx.subjects.PublishSubject<FollowEvent> followEventSubject;
    private rx.Observable<FollowEvent> followEventObservable;

    private FollowController() {
    }

    /**
     * Returns at once if a request for this user is already loading; the answer arrives in
     * onResult or onError2 with the event as tag data.
     */
    public static void requestFollowChange(FollowEvent event, String tag, int reqtype) {
        FollowState currentStatus = event.user.followStatus;
        if (event.user.followLoading) {
            return;
        }
        if (currentStatus == null) {
            currentStatus = FollowState.NONE;
            event.user.followStatus = currentStatus;
        }
        event.user.followLoading = true;
        event.formerState = currentStatus;
        boolean follow;
        // PEND or FOLLOW sends unfollow, which also withdraws a pending request; NONE or any other
        // state sends follow.
        switch (currentStatus) {
            case PEND:
            case FOLLOW:
                follow = false;
                break;
            default:
                follow = true;
        }
        RequestBuilder req = RequestManager.newRequestWithType(tag, reqtype);
        req.setTag(event);
        req.setHandler(getInstance());

        if (follow) {
            req.enqueue(ApiClient.getApi().follow(event.user.id));
        } else {
            req.enqueue(ApiClient.getApi().unfollow(event.user.id));
        }
    }

    /**
     * Blocks the calling thread; returns null when the user is already loading, otherwise the same
     * event with newState set.
     */
    public static FollowEvent executeFollowSync(FollowEvent event) {
        FollowState currentStatus = event.user.followStatus;
        if (event.user.followLoading) {
            return null;
        }
        if (currentStatus == null) {
            currentStatus = FollowState.NONE;
            event.user.followStatus = currentStatus;
        }
        event.user.followLoading = true;
        event.formerState = currentStatus;
        boolean follow;
        switch (currentStatus) {
            case PEND:
            case FOLLOW:
                follow = false;
                break;
            default:
                follow = true;
        }
        try {
            FollowResult result;
            if (follow) {
                result = (FollowResult) ApiClient.getApi().follow(event.user.id).execute().body();
            } else {
                result = (FollowResult) ApiClient.getApi().unfollow(event.user.id).execute().body();
            }
            event.newState = result.status;
            event.user.followLoading = false;
            event.user.followStatus = result.status;
            RateHelper.countRateEvent();
        } catch (Throwable e) {
            event.newState = event.formerState;
            event.user.followLoading = false;
            event.user.followStatus = event.newState;
        }
        logFollowAnalytics(event);

        return event;
    }

    /**
     * Only three transitions are logged: NONE to FOLLOW, FOLLOW to NONE and NONE to PEND; PEND to
     * NONE, for example, logs nothing, and a null newState counts as NONE.
     */
    public static void logFollowAnalytics(FollowEvent event) {
        FollowState oldstate = event.formerState;
        FollowState newstate = event.newState == null ? FollowState.NONE : event.newState;
        User u = event.user;
        if (u == null) {
            return;
        }

        Long uid = u.id;

        if (oldstate == FollowState.NONE && newstate == FollowState.FOLLOW) {
            AnalyticsUtils.logEvent("User", "Follow", null);
        } else if (oldstate == FollowState.FOLLOW && newstate == FollowState.NONE) {
            AnalyticsUtils.logEvent("User", "Unfollow", null);
        } else if (oldstate == FollowState.NONE && newstate == FollowState.PEND) {
            AnalyticsUtils.logEvent("User", "Follow_Request", null);
        }
    }

    public static FollowController getInstance() {
        return instance;
    }

    /**
     * event.id is both the index into the adapter items and the adapter position; the model is
     * always updated, but only a visible row is redrawn, since rows scrolled off bind the new
     * state when shown.
     */
    public static void refreshFollowItem(FollowEvent event, RecyclerView rv) {
        LinearLayoutManager llm = (LinearLayoutManager) rv.getLayoutManager();
        NotificationAdapter adapter = (NotificationAdapter) rv.getAdapter();
        // Lists that are empty or have no layout manager or adapter are skipped.
        if (llm == null || adapter == null || adapter.getDataCount() <= 0) {
            return;
        }
        int first = llm.findFirstVisibleItemPosition();
        int last = llm.findLastVisibleItemPosition();
        adapter.items.get(event.id).mainUser.followStatus = event.newState;

        if (event.id >= first && event.id <= last) {
            adapter.notifyItemChanged(event.id);
        }


        logFollowAnalytics(event);
    }

    /**
     * Builds the shared pipeline once: events are buffered, moved to the task executor and run
     * through executeFollowSync, and share makes all subscribers see one execution per event;
     * nothing runs until something subscribes.
     */
    private void subscribeToFollowEvents() {
        ensureSubject();
        if (followEventObservable == null) {
            followEventObservable = followEventSubject.asObservable()
                    .onBackpressureBuffer()
                    .observeOn(AppSession.getTaskExecutor())
                    .doOnNext(new rx.functions.Action1<FollowEvent>() {
                        @Override
                        public void call(FollowEvent followEvent) {
                            if (followEvent != null) {
                                executeFollowSync(followEvent);
                            }
                        }
                    })
                    .share();
        }
    }

    private void ensureSubject() {
        if (followEventSubject == null) {
            followEventSubject = rx.subjects.PublishSubject.create();
        }
    }

    /**
     * While loading, the button is dimmed and disabled with its text unchanged; otherwise status
     * must be non-null, because a switch on a null enum throws NullPointerException.
     */
    public static void applyFollowButtonStyle(FollowState status, TextView button, boolean loading) {
        if (button == null) {
            return;
        }
        if (loading) {
            button.setEnabled(false);
            button.setAlpha(0.5F);
        } else {
            button.setEnabled(true);
            button.setAlpha(1F);


            int s = 0;
            int c = 0;
            int b = 0;
            switch (status) {
                case PEND:
                    b = R.drawable.button_follow_pending;
                    c = R.color.gold;
                    s = R.string.waiting_for_approve;
                    break;
                case FOLLOW:
                    // Only FOLLOW clears the minimum width; PEND and NONE keep whatever was set
                    // before.
                    button.setMinWidth(0);
                    b = R.drawable.button_follow_pending;
                    c = R.color.gold;
                    s = R.string.follow_followed;
                    break;
                case NONE:
                    c = R.color.white;
                    b = R.drawable.button_follow;
                    s = R.string.follow_none;
                    break;
            }
            // A status other than PEND, FOLLOW or NONE leaves b at 0 and hides the button.
            if (b != 0) {
                button.setBackgroundResource(b);
                button.setText(s);
                button.setTextColor(button.getResources().getColor(c));
                button.setEnabled(true);
                button.setAlpha(1F);
                button.setVisibility(View.VISIBLE);
            } else {
                button.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Applies the server's status to the event and the user and clears the loading flag, which
     * lets the next toggle through.
     */
    @Override
    public void onResult(String tag, int reqtype, Object output, Object tagdata) {
        FollowResult respobj = (FollowResult) output;
        FollowEvent event = (FollowEvent) tagdata;
        event.newState = respobj.status;
        event.user.followLoading = false;
        event.user.followStatus = respobj.status;
        RateHelper.countRateEvent();
    }

    /**
     * On failure the user returns to the state saved before the request.
     */
    @Override
    public void onError2(String tag, int reqtype, int status, ResponseBody xhr,
                         Object tagdata) {
        FollowEvent event = (FollowEvent) tagdata;
        event.newState = event.formerState;
        event.user.followLoading = false;
        event.user.followStatus = event.newState;
    }

    /**
     * Queues an event for getFollowEvents subscribers; without a subscriber it is lost.
     */
    public void postFollowEvent(FollowEvent event) {
        ensureSubject();
        followEventSubject.onNext(event);
    }

    /**
     * Creates the pipeline on first use and returns the same shared observable afterwards.
     */
    public rx.Observable<FollowEvent> getFollowEvents() {
        subscribeToFollowEvents();
        return followEventObservable;
    }
}
