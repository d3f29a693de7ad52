/*
 * Shows notifications as a paged list and lets the user clear them all. The adapter asks for pages
 * through onLoadMore, and loadNotifications requests ten items from the current offset. Answers
 * come back through onResult or onError2, whose handler is registered under NOTIFS_LIST between
 * onStart and onStop. Clearing starts with a confirmation dialog whose OK press arrives as an
 * EventBus event; a server call follows, and its success switches the list to the empty state. The
 * emptyPending flag keeps that state across view recreation until a refresh.
 */
package com.renlevik.app.fragment;

import com.renlevik.app.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renlevik.app.actions.FollowController;
import com.renlevik.app.actions.FollowRequestController;
import com.renlevik.app.adapter.EndlessAdapter;
import com.renlevik.app.adapter.NotificationAdapter;
import com.renlevik.app.config.AppSession;
import com.renlevik.app.config.ApiClient;
import com.renlevik.app.dialog.RenlevikAlertDialog;
import com.renlevik.app.event.DialogButtonClick;
import com.renlevik.app.event.FollowEvent;
import com.renlevik.app.model.FollowRequestResult;
import com.renlevik.app.model.Notif;
import com.renlevik.app.model.Success;
import com.renlevik.app.util.DialogUtils;
import com.renlevik.app.util.SnackbarUtils;
import com.renlevik.app.util.TextFormatUtils;
import com.renlevik.app.util.ViewUtils;
import com.renlevik.app.view.RefreshLayout;

import de.greenrobot.event.EventBus;

import app.net.request.RequestManager;
import app.net.request.RequestBuilder;
import app.net.request.ResponseHandler;

import okhttp3.ResponseBody;

import org.telegram.AndroidUtilities;

public class NotificationsFragment extends androidx.fragment.app.Fragment implements EndlessAdapter.OnLoadMoreListener, ResponseHandler,
        SwipeRefreshLayout.OnRefreshListener {

    LinearLayoutManager layoutManager;
    RecyclerView list;

    TextView title;

    View listEmptyView;

    RefreshLayout refreshLayout;

    Unbinder unbinder;

    private NotificationAdapter adapter;
    /**
     * Number of raw notifications received so far, sent as the server offset for the next page;
     * reset to 0 on refresh.
     */
    private int offset;

    /**
     * Set once the list is known to be empty; setupList re-applies the empty view from it after
     * the view is rebuilt, and onRefresh clears it.
     */
    private boolean emptyPending = false;

    private RequestBuilder<Notif[]> notifsCall;

    public NotificationsFragment() {
        offset = 0;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Detaching the adapter has to come before unbind, because unbind nulls list.
        list.setAdapter(null);
        adapter = null;
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rebinds the existing rows when the fragment returns to the screen; an empty adapter is
        // left alone.
        if (adapter != null && adapter.getItemCount() > 0) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        RequestManager.registerHandler(NOTIFS_LIST, this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        RequestManager.unregisterHandler(NOTIFS_LIST, this);
        EventBus.getDefault().unregister(this);
        // Any page request still running is cancelled at the same point the handler is
        // unregistered.
        RequestManager.cancelRequest(notifsCall);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_notifications, container, false);
        unbinder = ButterKnife.bind(this, v);

        setupList(savedInstanceState);

        return v;
    }

    private void setupList(Bundle bundle) {
        layoutManager = new LinearLayoutManager(getContext(),
RecyclerView.VERTICAL, false);

        list.setLayoutManager(layoutManager);
        adapter = new NotificationAdapter(bundle);
        list.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(this);

        // An empty state reached before the view was rebuilt is shown again on the new view.
        if (emptyPending) {
            showEmptyState();
        }

        adapter.setLoadMoreListener(this);
        list.setAdapter(adapter);

        TextFormatUtils.applyBoldFont(title);
    }

    @Override
    public void onRefresh() {
        // onRefresh can run from a posted runnable before onCreateView or after onDestroyView,
        // when the bound views are null.
        if (refreshLayout == null) {
            return;
        }

        refreshLayout.setRefreshing(false);

        // Starting again from offset 0 together with clearing the rows and any empty notice makes
        // the next load fetch the first page.
        offset = 0;
        adapter.clear(true);
        if (emptyPending) {
            emptyPending = false;
            if (listEmptyView != null) {
                listEmptyView.setVisibility(View.GONE);
            }
        }
        adapter.reset();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        // The old hint must be read before super replaces it, so that only a change from hidden to
        // visible triggers a refresh.
        boolean currentVisibleState = getUserVisibleHint();

        super.setUserVisibleHint(isVisibleToUser);

        if (!currentVisibleState && isVisibleToUser) {
            AndroidUtilities.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    onRefresh();
                }
            });
        }
    }



    @Override
    public void onLoadMore(boolean requestFormState) {
        // A fragment not visible to the user does not fetch pages.
        if (getUserVisibleHint()) {
            loadNotifications();
        }
    }

    @Override
    public void onResult(String tag, int requestId, Object data, Object tag2) {
        switch (requestId) {
            case NOTIFICATIONS:
                // A successful page load resets the stored unread count to 0 and cancels the
                // system notification with id 1.
                AppSession.setNotifCount(0);
                NotificationManagerCompat.from(getContext()).cancel(1);
                addNotifications((Notif[]) data);
                break;
            case FOLLOW:
                FollowEvent followParams = (FollowEvent) tag2;
                if (list == null || adapter == null) {
                    return;
                }
                // Only events with mode 100 refresh the matching row in the list.
                if (followParams.mode == 100) {
                    FollowController.refreshFollowItem(followParams, list);
                }
                break;
            case FOLLOW_REQUEST:
                FollowEvent followRequestParams = (FollowEvent) tag2;
                if (list == null || adapter == null) {
                    return;
                }
                if (followRequestParams.mode != 100) {
                    return;
                }

                Success response = (FollowRequestResult) data;
                if (response.success) {
                    FollowRequestController.refreshFollowRequestItem(followRequestParams, list);
                } else {
                    // On error code 3044 the row at position id is removed and the server's
                    // message is shown. For example, with 5 rows and id 2 the third row goes,
                    // while an id of 5 or more changes nothing.
                    if (response.errorCode == 3044) {
                        if (followRequestParams.id < adapter.getItemCount()) {
                            adapter.items.remove(followRequestParams.id);
                            adapter.notifyDataSetChanged();
                            Toast.makeText(getContext(), response.localizedMessage, Toast.LENGTH_LONG).show();
                        }
                    }
                }
                break;
            case CLEAR_NOTIFICATIONS:
                // The progress dialog opened by clearNotifications2 is dismissed whatever the
                // outcome.
                ViewUtils.postDialogDismiss(PROGRESS_CLEAR_NOITIFICATIONS_DIALOG);

                Success clearResult = (Success) data;
                if (clearResult.success) {
                    Toast.makeText(getContext(), R.string.notifications_cleared, Toast.LENGTH_LONG).show();
                    emptyPending = true;
                    adapter.clear(true);
                    showEmptyState();
                } else {
                    SnackbarUtils.showSuccessSnackbar(getActivity(), clearResult);
                }
                break;
        }
    }

    private void showEmptyState() {
        // Used both after a successful clear and when the first page comes back empty; it removes
        // any rows so that only the empty view shows.
        emptyPending = true;
        adapter.clear(true);
        listEmptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError2(String tag, int requestId, int code, ResponseBody errorBody, Object tag2) {
        switch (requestId) {
            case NOTIFICATIONS:
                // A failed page load only hides the loading indicator; offset is unchanged, so the
                // next onLoadMore asks for the same page.
                adapter.hideProgress();
                break;
            case FOLLOW:
                FollowEvent followParams = (FollowEvent) tag2;
                if (list == null || adapter == null) {
                    return;
                }
                // Failed follow and follow-request calls refresh their row the same way successful
                // ones do, for mode 100 only.
                if (followParams.mode == 100) {
                    FollowController.refreshFollowItem(followParams, list);
                }
                break;
            case FOLLOW_REQUEST:
                FollowEvent followRequestParams = (FollowEvent) tag2;
                if (list == null || adapter == null) {
                    return;
                }
                if (followRequestParams.mode == 100) {
                    FollowRequestController.refreshFollowRequestItem(followRequestParams, list);
                }
                break;
            case CLEAR_NOTIFICATIONS:
                ViewUtils.postDialogDismiss(PROGRESS_CLEAR_NOITIFICATIONS_DIALOG);
                SnackbarUtils.showDefaultError(getActivity());
                break;
        }
    }

    /**
     * EventBus calls this for every DialogButtonClick posted while the fragment is registered, so
     * the identifier check picks out the clear-notifications dialog.
     */
    public void onEvent(DialogButtonClick params) {
        if (params.identifier == CLEAR_NOTIFICATIONS_DIALOG) {
            if (params.button.equals(RenlevikAlertDialog.ButtonType.OK)) {
                clearNotifications2();
            }
        }
    }

    public void clearPrompt() {
        RenlevikAlertDialog.Builder builder = new RenlevikAlertDialog.Builder(CLEAR_NOTIFICATIONS_DIALOG);
        builder.setTitleRes(R.string.clear_notifications);
        builder.setMessageRes(R.string.clear_notifications_message);
        builder.setOkTextRes(R.string.yes_button);
        builder.setCancelTextRes(R.string.no_button);
        builder.setTextColor(getResources().getColor(R.color.alert_red));
        DialogUtils.showDialogInFragment(builder.build(), this);
    }

    private void addNotifications(Notif[] items) {
        // Ten items are asked for per page, and an empty answer on an empty adapter shows the
        // empty state. Otherwise offset grows by the raw count, not by what purgeNotifications
        // keeps. For example, 10 received and 3 purged adds 7 rows but moves offset by 10, keeping
        // it in step with the server.
        if (items.length == 0 && adapter.items.size() == 0) {
            showEmptyState();
        } else {
            adapter.addItems(Notif.purgeNotifications(items, getContext()));
            offset += items.length;
        }

        // A page shorter than ten marks the end of the list, and that includes an empty answer on
        // a non-empty list.
        if (items.length < 10) {
            adapter.markEnded();
        }
    }

    private void loadNotifications() {
        // Cancelling the previous page request first keeps one page request alive at a time.
        RequestManager.cancelRequest(notifsCall);
        notifsCall = RequestManager.newRequestWithType(NOTIFS_LIST, NOTIFICATIONS);
        notifsCall.enqueue(ApiClient.getApi().listNotifications(offset, 10));
    }

    public void clearNotifications2() {

        // The progress dialog shown here is dismissed in the CLEAR_NOTIFICATIONS case of onResult
        // or onError2.
        ViewUtils.showDialog(getActivity().getSupportFragmentManager(), PROGRESS_CLEAR_NOITIFICATIONS_DIALOG, true);

        RequestManager.<Success>newRequestWithType(NOTIFS_LIST, CLEAR_NOTIFICATIONS).enqueue(ApiClient.getApi().clearNotifications(null));
    }

    /**
     * The handler tag and request types route answers in onResult and onError2; the two dialog ids
     * tell this fragment's dialogs apart.
     */
    private static final String NOTIFS_LIST = "NOTIFS_LIST";
    private static final int NOTIFICATIONS = 0;
    private static final int FOLLOW = 1;
    private static final int FOLLOW_REQUEST = 2;
    private static final int CLEAR_NOTIFICATIONS = 3;

    private static final int CLEAR_NOTIFICATIONS_DIALOG = 9100;
    private static final int PROGRESS_CLEAR_NOITIFICATIONS_DIALOG = 9101;
}
