/*
 * Accepts or rejects incoming follow requests shown in the notification list. handleFollowRequest
 * marks the user as loading and optimistically sets the notification's status, and
 * sendFollowRequest disables the buttons and sends accept or reject. The lazily created singleton
 * receives the answer, storing the server's request state, or on error rolls the notification back
 * for the NOTIFS_LIST tag. Static helpers set the visibility and enabled state of the accept,
 * reject and optional third views for a request state, and redraw a row.
 */
package com.renlevik.app.actions;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.request.RequestBuilder;
import app.net.request.RequestManager;
import app.net.request.ResponseHandler;
import com.renlevik.app.adapter.NotificationAdapter;
import com.renlevik.app.config.ApiClient;
import com.renlevik.app.event.FollowEvent;
import com.renlevik.app.model.FollowRequestResult;
import com.renlevik.app.model.FollowRequestState;
import com.renlevik.app.model.User;

import okhttp3.ResponseBody;

public class FollowRequestController implements ResponseHandler {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static FollowRequestController instance;

    private FollowRequestController() {
    }

    public static FollowRequestController getInstance() {
        if (instance == null) {
            instance = new FollowRequestController();
        }
        return instance;
    }

    /**
     * Does nothing while a request for this user is loading; the notification shows the chosen
     * outcome before the server answers.
     */
    public static void handleFollowRequest(boolean isAccepted, NotificationAdapter.NotifViewHolder holder, String tag, int reqtype) {
        FollowEvent event = holder.followEvent;
        if (event.user.followRequestLoading) {
            return;
        }
        event.user.followRequestLoading = true;
        if (isAccepted) {
            event.notif.followRequestStatus = FollowRequestState.ACCEPTED;
        } else {
            event.notif.followRequestStatus = FollowRequestState.REJECTED;
        }
        // Rollback target used by onError2.
        event.formerRequestState = FollowRequestState.PEND;

        sendFollowRequest(isAccepted, holder.accept, holder.reject, holder.followEvent, tag, reqtype);
    }

    /**
     * The buttons are disabled and dimmed right away, showing only the chosen choice; the tag
     * string later decides in the callbacks whether the notification itself is updated.
     */
    public static void sendFollowRequest(boolean isAccepted, View bacc, View brej, FollowEvent event, String tag, int reqtype) {
        FollowRequestState newState = isAccepted ? FollowRequestState.ACCEPTED : FollowRequestState.REJECTED;
        applyRequestButtonState(bacc, brej, newState, true);

        RequestBuilder req = RequestManager.newRequestWithType(tag, reqtype);
        req.setTag(event);
        req.setHandler(getInstance());

        if (isAccepted) {
            req.enqueue(ApiClient.getApi().acceptFollow(event.user.id));
        } else {
            req.enqueue(ApiClient.getApi().rejectFollow(event.user.id));
        }
    }

    /**
     * Clears the loading flag on the user of the item at index event.id and redraws that row only
     * if it is visible; empty or unprepared lists are skipped.
     */
    public static void refreshFollowRequestItem(FollowEvent event, RecyclerView rv) {
        LinearLayoutManager llm = (LinearLayoutManager) rv.getLayoutManager();
        NotificationAdapter adapter = (NotificationAdapter) rv.getAdapter();
        if (llm == null || adapter == null || adapter.getDataCount() <= 0) {
            return;
        }
        int first = llm.findFirstVisibleItemPosition();
        int last = llm.findLastVisibleItemPosition();
        adapter.items.get(event.id).mainUser.followRequestLoading = false;
        if (event.id >= first && event.id <= last) {
            adapter.notifyItemChanged(event.id);
        }
    }


    /**
     * Both views start disabled and only PEND re-enables them; disabled controls only the alpha.
     * For example ACCEPTED with disabled true shows a dimmed, disabled accept and hides reject;
     * null counts as PEND.
     */
    public static void applyRequestButtonState(View accept, View reject, FollowRequestState state, boolean disabled) {
        accept.setEnabled(false);
        reject.setEnabled(false);
        if (disabled) {
            accept.setAlpha(0.5F);
            reject.setAlpha(0.5F);
        } else {
            accept.setAlpha(1);
            reject.setAlpha(1);
        }
        if (state == null) {
            state = FollowRequestState.PEND;
        }
        switch (state) {
            case ACCEPTED:
                reject.setVisibility(View.GONE);
                accept.setVisibility(View.VISIBLE);
                break;
            case REJECTED:
                reject.setVisibility(View.VISIBLE);
                accept.setVisibility(View.GONE);
                break;
            case PEND:
                accept.setVisibility(View.VISIBLE);
                reject.setVisibility(View.VISIBLE);
                accept.setEnabled(true);
                reject.setEnabled(true);
                break;
        }
    }

    /**
     * Like applyRequestButtonState, but ACCEPTED shows only the third view, REJECTED hides all
     * three, and PEND shows and enables accept and reject; the third view's alpha is never
     * changed.
     */
    public static void applyRequestStateWithThird(View accept, View reject, View third, FollowRequestState state, boolean disabled) {
        accept.setEnabled(false);
        reject.setEnabled(false);

        if (disabled) {
            accept.setAlpha(0.5F);
            reject.setAlpha(0.5F);
        } else {
            accept.setAlpha(1);
            reject.setAlpha(1);
        }

        if (state == null) {
            state = FollowRequestState.PEND;
        }

        switch (state) {
            case ACCEPTED:
                reject.setVisibility(View.GONE);
                accept.setVisibility(View.GONE);
                third.setVisibility(View.VISIBLE);
                break;
            case REJECTED:
                reject.setVisibility(View.GONE);
                accept.setVisibility(View.GONE);
                third.setVisibility(View.GONE);
                break;
            case PEND:
                accept.setVisibility(View.VISIBLE);
                reject.setVisibility(View.VISIBLE);
                third.setVisibility(View.GONE);
                accept.setEnabled(true);
                reject.setEnabled(true);
                break;
        }

    }

    /**
     * Stores the server's request state on the event, then on the user if one is set.
     */
    @Override
    public void onResult(String tag, int reqtype, Object output, Object tagdata) {
        FollowRequestResult respobj = (FollowRequestResult) output;
        FollowEvent event = (FollowEvent) tagdata;
        event.newRequestState = respobj.requestStatus;
        // Only requests tagged NOTIFS_LIST copy the result onto the notification.
        if (tag.equals("NOTIFS_LIST")) {
            event.notif.followRequestStatus = respobj.requestStatus;
        }
        if (event.user == null) {
            return;
        }
        // pendingFollow stays true only when the server still reports PEND; the loading flag is
        // cleared in both cases.
        if (respobj.requestStatus != FollowRequestState.PEND) {
            event.user.pendingFollow = false;
            event.user.followRequestLoading = false;
        } else {
            event.user.pendingFollow = true;
            event.user.followRequestLoading = false;
        }
    }

    /**
     * On failure the notification is restored to its former state (PEND when set by
     * handleFollowRequest) for the NOTIFS_LIST tag, and the user is marked as still pending.
     */
    @Override
    public void onError2(String tag, int reqtype, int status, ResponseBody xhr,
                         Object tagdata) {
        FollowEvent event = (FollowEvent) tagdata;
        if (tag.equals("NOTIFS_LIST")) {
            event.newRequestState = event.formerRequestState;
            event.notif.followRequestStatus = event.newRequestState;
        }

        if (event.user == null) {
            return;
        }
        event.user.pendingFollow = true;
        event.user.followRequestLoading = false;
    }
}
