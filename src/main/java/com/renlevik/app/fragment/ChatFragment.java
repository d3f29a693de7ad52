/*
 * Shows the chat dialogs stored in the local Realm database, newest first, and handles opening
 * them, multi-selection and bulk mute, unmute and delete. Realm results feed DialogRealmAdapter,
 * while user actions arrive as EventBus events such as DialogEvent and DialogButtonClick, which
 * are received only between onStart() and onStop(). The selection lives in selectedDialogs
 * together with the static selectionMode flag, and every exit from selection goes through
 * setSelectionMode(false). The likers header is read from Hawk storage and reloaded on
 * RadarLikersChanged events.
 */
package com.renlevik.app.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.orhanobut.hawk.Hawk;

import com.renlevik.app.R;
import com.renlevik.app.activity.MessageListActivity;
import com.renlevik.app.activity.ProfileActivity;
import com.renlevik.app.activity.RadarLikersActivity;
import com.renlevik.app.adapter.DialogRealmAdapter;
import com.renlevik.app.chat.ChatStore;
import com.renlevik.app.config.ApiClient;
import com.renlevik.app.config.AppSession;
import com.renlevik.app.dialog.RenlevikAlertDialog;
import com.renlevik.app.event.DialogButtonClick;
import com.renlevik.app.event.DialogEvent;
import com.renlevik.app.event.NotificationCountEvent;
import com.renlevik.app.event.RadarEvent;
import com.renlevik.app.event.UserInfoEvent;
import com.renlevik.app.intentservice.MediaUploader;
import com.renlevik.app.intentservice.SyncService;
import com.renlevik.app.misc.MyLinearManager;
import com.renlevik.app.model.Conversation;
import com.renlevik.app.model.Dialog;
import com.renlevik.app.model.User;
import com.renlevik.app.model.UserList;
import com.renlevik.app.util.CacheManager;
import com.renlevik.app.util.DialogUtils;
import com.renlevik.app.util.TextFormatUtils;
import com.renlevik.app.util.UnreadCounts;

import app.net.request.RequestBuilder;
import app.net.request.RequestManager;
import app.net.request.ResponseHandler;

import de.greenrobot.event.EventBus;

import okhttp3.ResponseBody;

import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatFragment extends Fragment implements ResponseHandler {
    /**
     * This is static, so every instance of the fragment shares it. onCreate() resets it to false,
     * and setSelectionMode() compares against it before doing any work.
     */
    public static boolean selectionMode;

    Unbinder unbinder;

    RecyclerView list;
    View chatActions;
    ImageButton btnDeleteChats;
    ImageButton btnMuteChats;
    ImageButton btnUnmuteChats;
    TextView selectedItemsCount;
    View noticeRoot;

    /**
     * Keyed by dialog id, so selecting the same dialog twice keeps one entry. The key set is what
     * the adapter uses to mark selected rows.
     */
    Map<Long, Dialog> selectedDialogs = new HashMap<>();

    Realm realm;
    RealmResults<Dialog> dialogResults;

    DialogRealmAdapter dialogAdapter;

    /**
     * Received intent which requires pre-filling the opened conversation/group/etc. with text
     */
    public String pendingForwardText;

    RequestBuilder<UserList> likersRequest;

    /**
     * Hands the pending text to one intent only, because the field is cleared after use. The
     * return value tells the caller whether text was attached.
     */
    private boolean appendForwardText(Intent intent) {
        if(pendingForwardText != null) {
            intent.putExtra("forwardText", pendingForwardText);
            pendingForwardText = null;
            return true;
        }
        return false;
    }

    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    };

    public ChatFragment() {
        // Required empty public constructor
    }

    public static ChatFragment newInstance() {
        ChatFragment fragment = new ChatFragment();
        return fragment;
    }

    /**
     * The bottom padding leaves room for the action bar plus a margin on each side. For example, a
     * 56 px bar and a 16 px margin give 56 + 16 * 2 = 88 px. With clipping off, rows scroll into
     * that padding instead of being cut at its edge.
     */
    private void setupList() {
        list.addOnScrollListener(scrollListener);
        MyLinearManager layoutManager = new MyLinearManager(list.getContext(), 1, false);
        list.setLayoutManager(layoutManager);
        list.setItemAnimator(null);
        list.setAdapter(dialogAdapter);

        int bottomActionSize = getResources().getDimensionPixelSize(R.dimen.bottom_action_height);
        int bottomMargin = getResources().getDimensionPixelSize(R.dimen.big_margin);

        int bottomPadding = bottomActionSize + bottomMargin * 2;
        list.setPadding(0, 0, 0, bottomPadding);
        list.setClipToPadding(false);
    }

    /**
     * Both directions fade over 200 ms. chatActions is null after unbind(), and in that case
     * nothing happens.
     */
    private void animateChatActions(boolean show) {
        if(chatActions == null) {
            return;
        }
        // Clears the old listener before cancelling, because cancelling runs its end callback.
        // Without this, a cancelled hide would set the view to GONE right after a new show
        // started.
        chatActions.animate().setListener(null).cancel();
        chatActions.setVisibility(View.VISIBLE);
        if(show) {
            chatActions.setAlpha(0);
            chatActions.animate().alpha(1).setDuration(200).start();
        } else {
            chatActions.setAlpha(1);
            chatActions.animate().alpha(0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if(chatActions != null) {
                        chatActions.setVisibility(View.GONE);
                    }
                }
            }).setDuration(200).start();
        }
    }

    /**
     * Opens a database instance that stays open until onDestroy() closes it. The change listener passes
     * every update to the adapter.
     */
    private void initRealm() {
        realm = Realm.getDefaultInstance();
        dialogResults = realm
                .where(Dialog.class)
                .findAllSorted("timestamp", Sort.DESCENDING);
        dialogAdapter = new DialogRealmAdapter(dialogResults);
        // Hawk defaults to a count of 0 and an empty list, and the list is copied into a new
        // ArrayList before it reaches the adapter.
        dialogAdapter.setLikers(Hawk.get("RadarLikersCount", 0), new ArrayList<>(Hawk.get("RadarMostRecentLikers", Collections.emptyList())));
        dialogResults.addChangeListener((dialogs, changeSet) -> {
            dialogAdapter.onChange(dialogs, changeSet);
        });
    }

    /**
     * Returns early when the mode is unchanged. Otherwise it empties the selection, passes the
     * empty id set and the new mode to the adapter, and fades the action bar in or out.
     */
    private void setSelectionMode(boolean enabled) {
        if(selectionMode == enabled) {
            return;
        }
        selectionMode = enabled;
        selectedDialogs.clear();
        dialogAdapter.setSelectedIds(selectedDialogs.keySet());
        dialogAdapter.setSelectionMode(enabled);
        animateChatActions(enabled);
    }

    /**
     * Shows mute when any selected chat is unmuted and unmute when any is muted, and shows delete
     * only when no group is selected. For example, one muted conversation plus one unmuted group
     * shows both mute and unmute and hides delete.
     */
    private void updateActionButtons() {
        boolean hasUnmuted = false;
        boolean hasGroup = false;
        boolean hasMuted = false;
        for(Dialog dialog: selectedDialogs.values()) {
            if(dialog.realmGet$group() != null) {
                if(dialog.realmGet$group().realmGet$muted()) {
                    hasMuted = true;
                } else {
                    hasUnmuted = true;
                }
                hasGroup = true;
            } else if(dialog.realmGet$conversation().realmGet$muted()) {
                hasMuted = true;
            } else {
                hasUnmuted = true;
            }
        }
        btnDeleteChats.setVisibility(hasGroup ? View.GONE: View.VISIBLE);
        btnMuteChats.setVisibility(hasUnmuted ? View.VISIBLE : View.GONE);
        btnUnmuteChats.setVisibility(hasMuted ? View.VISIBLE : View.GONE);
    }

    /**
     * Clicks from all four action buttons arrive here and are dispatched by view id. Mute and
     * unmute split the selection into conversation ids and group ids, pass true only for the mute
     * button, skip the store call for an empty list, and then leave selection mode.
     */
    public void actionOnSelectedConversations(View v) {
        switch (v.getId()) {
            case R.id.btnCancel:
                setSelectionMode(false);
                break;
            case R.id.btnDeleteChats: {
                showDeleteDialog();
                break;
            }
            case R.id.btnMuteChats:
            case R.id.btnUnmuteChats: {
                List<Long> userIds = new ArrayList<>();
                List<Long> groupIds = new ArrayList<>();
                for(Dialog dialog: selectedDialogs.values()) {
                    if(dialog.realmGet$group() != null) {
                        groupIds.add(dialog.realmGet$group().realmGet$id());
                    } else {
                        userIds.add(dialog.realmGet$conversation().realmGet$id());
                    }
                }
                if(!userIds.isEmpty()) {
                    UnreadCounts.setConversationsMuted(userIds.toArray(new Long[0]), v.getId() == R.id.btnMuteChats);
                }
                if(!groupIds.isEmpty()) {
                    UnreadCounts.setGroupsMuted(groupIds.toArray(new Long[0]), v.getId() == R.id.btnMuteChats);
                }
                setSelectionMode(false);
                break;
            }
        }
    }

    /**
     * With nothing selected, it only leaves selection mode. Otherwise it shows an alert with
     * identifier 10, which onEvent(DialogButtonClick) matches in order to delete. The singular
     * message is used when exactly one dialog is selected.
     */
    public void showDeleteDialog() {
        if(selectedDialogs.isEmpty()) {
            setSelectionMode(false);
            return;
        }
        RenlevikAlertDialog.Builder alertBuilder = new RenlevikAlertDialog.Builder(10);
        alertBuilder.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.color_dark));
        alertBuilder.setTitleRes(R.string.delete_conversations_title);
        alertBuilder.setOkTextRes(R.string.delete);
        alertBuilder.setCancelTextRes(R.string.cancel);
        alertBuilder.setMessageText(TextFormatUtils.getFormattedString(
                selectedDialogs.size() == 1 ? R.string.delete_conversations_message_single : R.string.delete_conversations_message
                , true, selectedDialogs.size()));
        alertBuilder.build();
        DialogUtils.showDialog(alertBuilder.build(), this.getFragmentManager());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(dialogResults != null) {
            dialogResults.removeAllChangeListeners();
        }
        if(realm != null) {
            realm.close();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before onCreateView(), because setupList() attaches the dialogAdapter
        // created here.
        initRealm();
        selectionMode = false;
        // Each creation of the fragment queues SyncService work and starts the media upload
        // thread.
        Intent intent = new Intent(getContext(), SyncService.class);
        SyncService.enqueueWork(getContext(), intent);
        MediaUploader.getInstance().startUploadThread();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialogs_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        setupList();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateNoticeVisibility();
        onEvent(new NotificationCountEvent());
        loadLikers();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registers for request callbacks and bus events only while the fragment is started; onStop()
        // removes both.
        RequestManager.registerHandler("CHAT", this);
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        RequestManager.unregisterHandler("CHAT", this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * The request goes out under the CHAT tag registered in onStart(), with type 17 and the
     * arguments 0 and 5. While likersRequest is non-null, later calls return early.
     */
    void loadLikers() {
        if(likersRequest != null) return;
        likersRequest = RequestManager.newRequestWithType("CHAT", 17);
        likersRequest.enqueue(ApiClient.getApi().listUserLikers(0, 5));
    }

    /**
     * Removing the sticky event stops registerSticky() in the next onStart() from delivering it
     * again.
     */
    public void onEventMainThread(RadarEvent.RadarLikersChanged radarLikersChanged) {
        dialogAdapter.setLikers(Hawk.get("RadarLikersCount", 0), new ArrayList<>(Hawk.get("RadarMostRecentLikers", Collections.emptyList())));
        EventBus.getDefault().removeStickyEvent(radarLikersChanged);
    }

    public void onEvent(UserInfoEvent userInfoEvent) {
        dialogAdapter.updateHeader();
    }

    public void onEvent(RadarEvent.PremiumAccountRefresh event) {
        dialogAdapter.updateHeader();
    }

    /**
     * The notice is hidden only when PV_DISABLED (default true) is set and the user is logged in,
     * and otherwise it replaces the list. When logged out, every "x" in the message is replaced by
     * the few-minutes-later text and the button reads register. When logged in with PV_DISABLED
     * false, the layout's own texts stay.
     */
    private void updateNoticeVisibility() {
        boolean noticeVisible = !(CacheManager.getBooleanPreference("PV_DISABLED", true) && AppSession.isLoggedIn());
        if(!noticeVisible) {
            noticeRoot.setVisibility(View.GONE);
            list.setVisibility(View.VISIBLE);
        } else {
            noticeRoot.setVisibility(View.VISIBLE);
            list.setVisibility(View.GONE);
            if(!AppSession.isLoggedIn()) {
                TextView title = noticeRoot.findViewById(R.id.title);
                Button ok = noticeRoot.findViewById(R.id.ok);
                String message = getString(R.string.pv_disabled_message_not_registered);
                message = message.replace("x", getString(R.string.few_minutes_later));
                title.setText(message);
                ok.setText(R.string.register);
            }
        }
    }

    /**
     * Adds or removes the dialog by id according to event.selected, then refreshes the adapter,
     * the count label and the buttons. Removing the last selected dialog ends selection mode.
     */
    private void toggleDialogSelection(DialogEvent event) {
        if(event.selected) {
            selectedDialogs.put(event.dialog.realmGet$id(), event.dialog);
        } else {
            selectedDialogs.remove(event.dialog.realmGet$id());
        }
        dialogAdapter.setSelectedIds(selectedDialogs.keySet());
        selectedItemsCount.setText(TextFormatUtils.formatNumber(selectedDialogs.size()));
        updateActionButtons();
        if(selectedDialogs.size() == 0) {
            setSelectionMode(false);
        }
    }

    /**
     * Mode 1 toggles the selection while selecting and otherwise opens the chat. Mode 2 enters
     * selection mode and toggles the dialog. Mode 3 toggles the selection or opens the partner's
     * profile. Any other mode is ignored.
     */
    public void onEvent(DialogEvent event) {
        switch (event.mode) {
            case 1: {
                if (selectionMode) {
                    toggleDialogSelection(event);
                } else {
                    boolean opened = false;
                    // A dialog without a conversation opens nothing. When forward text was
                    // attached, the host activity finishes after the chat starts.
                    if (event.dialog.realmGet$conversation() != null) {
                        Intent intent = new Intent(getContext(), MessageListActivity.class);
                        intent.putExtra("user", event.dialog.realmGet$conversation().realmGet$user());
                        intent.putExtra("conversation", event.dialog.realmGet$conversation());
                        opened = appendForwardText(intent);
                        startActivity(intent);
                    }
                    if (opened) {
                        getActivity().finish();
                    }
                }
                break;
            }
            case 2: {
                // If selection mode was already on, setSelectionMode() returns early and keeps the
                // current selection, so this only toggles one dialog.
                setSelectionMode(true);
                toggleDialogSelection(event);
                break;
            }
            case 3: {
                if(selectionMode) {
                    toggleDialogSelection(event);
                } else {
                    // Needs both a conversation and its user. The user is copied into a new User
                    // before it is put into the intent.
                    if (event.dialog.realmGet$conversation() != null && event.dialog.realmGet$conversation().realmGet$user() != null) {
                        Intent intent = new Intent(getActivity(), ProfileActivity.class);
                        intent.putExtra("user", new User(event.dialog.realmGet$conversation().realmGet$user()));
                        intent.putExtra("fromRadar", true);
                        intent.putExtra("fromChat", true);
                        intent.putExtra("radarLimited", true);
                        startActivity(intent);
                    }
                }
                break;
            }
        }
    }

    /**
     * Removes the sticky event first so it is handled once. The chat opens only for a positive id
     * that matches a stored Conversation.
     */
    public void onEvent(DialogEvent.OpenChat event) {
        EventBus.getDefault().removeStickyEvent(DialogEvent.OpenChat.class);
        if (event.convId > 0) {
            RealmQuery qu = Realm.getDefaultInstance().where(Conversation.class);
            qu.equalTo("id", event.convId);
            Conversation conv = (Conversation) qu.findFirst();
            if (conv != null) {
                Intent intent = new Intent(getActivity(), MessageListActivity.class);
                intent.putExtra("user", conv.realmGet$user());
                intent.putExtra("conversation", conv);
                getActivity().startActivity(intent);
            }
        }
    }

    /**
     * When testMehr98Enable is set and the account is not premium, this posts a buy-screen event
     * with source "seeLikers" instead of opening the list.
     */
    public void onEvent(RadarEvent.OpenLikersList event) {
        if(AppSession.getRadarSaleData().testMehr98Enable && !AppSession.isPremium()) {
            EventBus.getDefault().post(new RadarEvent.ShowBuyRadarActivity("seeLikers"));
        } else {
            startActivity(new Intent(getContext(), RadarLikersActivity.class));
        }
    }

    /**
     * Reacts only to OK on the alert with identifier 10. Only dialogs that have a conversation are
     * deleted, so groups are skipped. Cancel keeps the selection.
     */
    public void onEvent(DialogButtonClick event) {
        if(event.identifier == 10) {
            if(event.button == RenlevikAlertDialog.ButtonType.OK) {
                List<Long> ids = new ArrayList<>();
                for(Dialog dialog: selectedDialogs.values()) {
                    if(dialog.realmGet$conversation() != null) {
                        ids.add(dialog.realmGet$conversation().realmGet$id());
                    }
                }
                if(!ids.isEmpty()) {
                    ChatStore.deleteConversations(ids.toArray(new Long[0]));
                }
                setSelectionMode(false);
            }
        }
    }

    @Override
    public void onResult(String tag, int reqType, Object userObject, Object requestObject) {
    }

    @Override
    public void onError2(String tag, int reqType, int responseCode, ResponseBody errorBody, Object userObject) {
    }

    public void onEvent(NotificationCountEvent event) {}
}
