/*
 * Runs a one-to-one chat screen between the current user and one partner. isChatAvailable reads
 * the partner from the intent, loads the stored conversation and a timestamp-sorted async message
 * query from Realm, and builds the adapter and BlockUserPresenter that the rest of the class
 * relies on. Sent, resent, edited and deleted messages are written to Realm, and sent or resent
 * ones are also queued as PendingGroupMessage rows for MediaUploader. Edits, remote deletions and
 * reports go out as RequestManager requests, and their results come back through onResult and
 * onError2, keyed by request code. Typing and seen notices go to the server through Rx calls, and
 * incoming PvStatus events update the read mark and the typing indicator.
 */
package com.renlevik.app.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.hawk.Hawk;

import com.renlevik.app.R;
import com.renlevik.app.adapter.BaseMessageAdapter;
import com.renlevik.app.adapter.MessageAdapter;
import com.renlevik.app.chat.ChatStore;
import com.renlevik.app.chat.StickerStore;
import com.renlevik.app.config.ApiClient;
import com.renlevik.app.config.AppSession;
import com.renlevik.app.dialog.RenlevikAlertDialog;
import com.renlevik.app.event.DialogButtonClick;
import com.renlevik.app.event.MessageEvent;
import com.renlevik.app.event.OptionsDialogEvent;
import com.renlevik.app.event.PhotoEvent;
import com.renlevik.app.event.ProgressEvent;
import com.renlevik.app.intentservice.MediaUploader;
import com.renlevik.app.model.BaseMessage;
import com.renlevik.app.model.CoinsDataResult;
import com.renlevik.app.model.Conversation;
import com.renlevik.app.model.Dialog;
import com.renlevik.app.model.GroupUser;
import com.renlevik.app.model.PendingGroupMessage;
import com.renlevik.app.model.PvMedia;
import com.renlevik.app.model.PvMessage;
import com.renlevik.app.model.PvStatus;
import com.renlevik.app.model.Sticker;
import com.renlevik.app.model.Success;
import com.renlevik.app.model.User;
import com.renlevik.app.presenter.BlockUserPresenter;
import com.renlevik.app.util.AnalyticsUtils;
import com.renlevik.app.util.CoinUpdater;
import com.renlevik.app.util.DialogUtils;
import com.renlevik.app.util.ErrorReporter;
import com.renlevik.app.util.MediaCleaner;
import com.renlevik.app.util.RxUtils;
import com.renlevik.app.util.SnackbarUtils;
import com.renlevik.app.util.TextFormatUtils;
import com.renlevik.app.util.ToastHelper;
import com.renlevik.app.util.UnreadCounts;
import com.renlevik.app.util.ViewUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import okhttp3.ResponseBody;

import io.realm.RealmChangeListener;
import io.realm.RealmModel;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;

import org.telegram.messenger.VideoEditedInfo;

/**
 * Acts as the network ResponseHandler for its own requests and as the ordered change listener on
 * the message results, so one onChange drives both adapter updates and auto-scrolling.
 */
public class MessageListActivity extends MessageBaseActivity implements app.net.request.ResponseHandler, io.realm.OrderedRealmCollectionChangeListener<RealmResults<PvMessage>> {

    MessageAdapter adapter;
    /**
     * The chat partner: first taken from the intent, then replaced by the conversation's stored
     * user when a conversation exists.
     */
    GroupUser user;
    /**
     * Live query on the partner's conversation, kept for the mute icon and the options menu; it is
     * empty until a first message creates the conversation.
     */
    RealmResults<Conversation> conversations;
    RealmResults<PvMessage> messages;
    /**
     * Unmanaged copy made with copyFromRealm, so its fields can be read and set outside a
     * transaction without touching the stored row.
     */
    Conversation conversation;
    /**
     * Intent extra that defaults to 1; with value 2, new conversations are created in state 4, and
     * attachments stay hidden while no conversation exists.
     */
    int mode;
    /**
     * Null until its async query answers; showReportLayout does nothing until both flags are
     * non-null.
     */
    Boolean hasSelfMessages;
    Boolean hasOtherMessages;
    Subscription typingSubscription;
    app.net.request.RequestBuilder<Success> editRequest;
    app.net.request.RequestBuilder<Success> reportRequest;
    app.net.request.RequestBuilder<Success> editMessageRequest;
    /**
     * Id of the newest message sent in a seen report; it is saved across recreation so old ids are
     * not reported again.
     */
    String maxReportedId;
    String lastStatusText;
    BlockUserPresenter presenter;

    /**
     * Both mute entries toggle the same flag and differ only in the analytics value and the toast;
     * options() shows just the entry that fits the current state.
     */
    protected PopupMenu.OnMenuItemClickListener optionsMenuListener = new PopupMenu.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.mute:
                    AnalyticsUtils.logEventWithValue("PV", "Toggle_Mute_Options", "Pv", 1L);
                    UnreadCounts.toggleConversationMuted(Long.valueOf(conversation.realmGet$id()));
                    Toast.makeText(MessageListActivity.this, getString(R.string.mute_chat_success), Toast.LENGTH_SHORT).show();
                    break;
                case R.id.unmute:
                    AnalyticsUtils.logEventWithValue("PV", "Toggle_Mute_Options", "Pv", 0L);
                    UnreadCounts.toggleConversationMuted(Long.valueOf(conversation.realmGet$id()));
                    Toast.makeText(MessageListActivity.this, getString(R.string.unmute_chat_success), Toast.LENGTH_SHORT).show();
                    break;
                case R.id.block:
                    // Blocking first asks for confirmation through the presenter, while unblocking
                    // toggles straight away.
                    if (!user.blocked) {
                        presenter.showConfirmDialog(false);
                    } else {
                        presenter.toggleBlock(false);
                    }
                    break;
                case R.id.report:
                    showReportUserDialog();
                    break;
            }
            return false;
        }
    };

    /**
     * Holds the seen-report requests so onStop can cancel any still in flight.
     */
    io.reactivex.disposables.CompositeDisposable compositeDisposable = new io.reactivex.disposables.CompositeDisposable();
    /**
     * Built lazily by syncSession on the first updateSendButton call; it is null before that.
     */
    Observable<Object> typingTimer;
    io.reactivex.disposables.Disposable seenDisposable;
    /**
     * Highest partner-reported seen lId; it only grows, so a late or out-of-order seen event
     * cannot move the read mark back.
     */
    long maxSeenId = 0;
    /**
     * Schedules hideStatusRunnable; every scheduling path removes the pending run first, so at
     * most one is queued.
     */
    Handler handler = new Handler();

    @Override
    boolean isChatAvailable() {
        user = getIntent().getParcelableExtra("user");
        // Without a user extra the chat cannot open, and the other fields stay unset.
        if (user == null) return false;
        mode = getIntent().getIntExtra("mode", 1);

        RealmQuery<Conversation> conversationQuery = realm.where(Conversation.class);
        conversationQuery.equalTo("id", user.realmGet$id());
        conversation = conversationQuery.findFirst();
        // A stored conversation wins over the intent extra, so its user copy (including the
        // blocked flag) is used from here on.
        if (conversation != null) {
            conversation = realm.copyFromRealm(conversation);
            user = conversation.realmGet$user();
        }

        // Conversations in state 4 keep that state; any other state is set to 3, both in the store
        // and in the local copy, so the two stay in step.
        if (conversation != null && conversation.realmGet$state() != 4) {
            ChatStore.setConversationState(user.realmGet$id(), 3);
            conversation.realmSet$state(3);
        }
        RealmQuery<Conversation> conversationsQuery = realm.where(Conversation.class);
        conversationsQuery.equalTo("id", user.realmGet$id());
        conversations = conversationsQuery.findAll();

        RealmQuery<PvMessage> messagesQuery = realm.where(PvMessage.class);
        messagesQuery.equalTo("userId", user.realmGet$id());
        // The async query may still be loading when the adapter receives it; onChange delivers the
        // rows once they arrive.
        messages = messagesQuery.findAllSortedAsync("timestamp");

        adapter = new MessageAdapter(messages, user.realmGet$name());
        if (conversation != null) {
            // Starts the read marks at the stored seen value, before any live PvStatus event
            // arrives.
            adapter.setReadUpTo(conversation.realmGet$seen());
        }
        presenter = new BlockUserPresenter(this, "PV_MESSAGES", user);
        return true;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // True when the last item is fully visible; for example, with 20 items and item 19
                // fully shown the scroll-down button hides, and onChange uses this flag to decide
                // whether to follow new messages.
                scrolledToBottom = layoutManager.findLastCompletelyVisibleItemPosition() == (adapter.getItemCount() - 1);
                if (scrolledToBottom) setScrollDownVisible(false);
                else setScrollDownVisible(true);

                // Any scroll clears a jump highlight, which is why the click handler sets the
                // highlight in a posted runnable after its own scroll.
                adapter.clearHighlight();
            }
        });
        listenForMessageFlags();
    }

    /**
     * Runs two async first-match queries, one for own messages and one for the partner's, to
     * decide whether to offer the report bar.
     */
    private void listenForMessageFlags() {
        RealmQuery<PvMessage> selfQuery = realm.where(PvMessage.class);
        selfQuery.equalTo("userId", user.realmGet$id());
        selfQuery.equalTo("self", true);
        final PvMessage selfMessage = selfQuery.findFirstAsync();
        selfMessage.addChangeListener(new RealmChangeListener<RealmModel>() {
            @Override
            public void onChange(RealmModel model) {
                // A query with no match yields an invalid object, so isValid records whether such
                // a message exists; the listener then removes itself, so it runs just once.
                hasSelfMessages = RealmObject.isValid(model);
                selfMessage.removeAllChangeListeners();
                showReportLayout();
            }
        });

        RealmQuery<PvMessage> otherQuery = realm.where(PvMessage.class);
        otherQuery.equalTo("userId", user.realmGet$id());
        otherQuery.equalTo("self", false);
        final PvMessage otherMessage = otherQuery.findFirstAsync();
        otherMessage.addChangeListener(new RealmChangeListener<RealmModel>() {
            @Override
            public void onChange(RealmModel model) {
                // Either query may finish first; showReportLayout waits until both flags are set.
                hasOtherMessages = RealmObject.isValid(model);
                otherMessage.removeAllChangeListeners();
                showReportLayout();
            }
        });
    }

    @Override
    protected void initAdapter() {
        // Despite the method name, this fills the header: partner name plus an avatar loaded
        // through Picasso.
        name.setText(user.realmGet$name());
        // Requests an avatar resized to 30 units times the scaled density; for example, density
        // 2.0 asks for 60 by 60 pixels.
        int size = (int) (AppSession.getScaledDensity() * 30.0F);
        String url = TextFormatUtils.buildResizeUrl(user.picture(), size, size);
        RequestCreator request = Picasso.with(this).load(url);
        request.transform(ViewUtils.getPicasso());
        request.placeholder(R.drawable.default_avatar);
        request.into(userPhoto);
    }

    @Override
    public void onChange(RealmResults<PvMessage> pvMessages, io.realm.OrderedCollectionChangeSet changeSet) {
        // Lets the adapter apply the change set first, so the last index read below matches what
        // the list shows.
        adapter.onChange(pvMessages, changeSet);
        final int size = adapter.getItemCount() - 1;
        // An empty list gives -1, and there is no last message to scroll to or report.
        if (size == -1) return;
        PvMessage message = adapter.getItem(size);
        if (!message.realmGet$self()) {
            if (scrolledToBottom) {
                // A partner message scrolls the list only when the user is already at the bottom
                // and the last id has changed from a previously recorded one; on the first load
                // lastMessageId is 0, so no jump happens.
                if (lastMessageId != 0 && lastMessageId != message.realmGet$id())
                    layoutManager.scrollToPositionWithOffset(size, 0);
            }
        } else layoutManager.scrollToPositionWithOffset(size, 0);
        // A new partner message is reported as seen, may refresh the partner's status, and clears
        // the typing indicator, since the partner has just sent something.
        if (!message.realmGet$self()) {
            sendSeenReport(message.realmGet$localId(), false);
            setChatActive(false);
            stopTypingStatus();
        }
        lastMessageId = message.realmGet$id();
    }

    protected void syncSession() {
        // Throttles typing events to one isTyping call per 5 seconds: keystrokes at 0, 2 and 6
        // seconds send calls at 0 and 6. The call blocks on the task executor and any error is
        // dropped; updateSendButton subscribes the stream.
        typingTimer = typingSubject.asObservable()
                .throttleFirst(5L, TimeUnit.SECONDS)
                .observeOn(AppSession.getTaskExecutor())
                .doOnNext(new rx.functions.Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        try {
                            ApiClient.getApi().isTyping(user.realmGet$id()).execute();
                        } catch (Throwable e) {
                            // typing notifications are best effort
                        }
                    }
                });
    }

    protected void stopTypingStatus() {
        // Cancels the pending hide so the runnable cannot bring back the online status after the
        // indicator was dismissed here.
        handler.removeCallbacks(hideStatusRunnable);
        statusShowing = false;
        status.setVisibility(View.GONE);
    }

    protected void showTypingStatus() {
        if (!statusShowing) {
            statusShowing = true;
            status.setText(R.string.typing);
            status.setVisibility(View.VISIBLE);
            // Resets the stored status to 0, so if no fresh status arrives within 7 seconds the
            // runnable shows the text formatted for 0, without the last-seen wording.
            statusValue = 0;
        }
        handler.removeCallbacks(hideStatusRunnable);
        // Each typing event restarts the 7-second timer, so the indicator stays up while events
        // keep arriving.
        handler.postDelayed(hideStatusRunnable, 7000);
    }

    @Override
    void showReplyPreview(BaseMessage message) {
        if (message.self()) {
            replyTitle.setText(AppSession.getCurrentUser().name);
        } else {
            replyTitle.setText(user.realmGet$name());
        }
        replyMessageText.setText(message.message());
    }

    @Override
    public void onResult(String tag, int requestCode, Object input, Object extra) {
        super.onResult(tag, requestCode, input, extra);

        // Dispatches on request code: 104 is the report from reportUser2, 105 the remote delete
        // and 1015 the edit; the other codes are passed to the presenter or saved as coin results.
        if (requestCode == 104) {
            // Closes the progress dialog 9101 opened in reportUser2.
            ViewUtils.postDialogDismiss(9101);
            // If the partner is already blocked, the report ends with a toast and the
            // clear-history step; otherwise dialog 103 offers blocking.
            if (user.blocked) {
                Toast.makeText(this, R.string.report_user_success, Toast.LENGTH_SHORT).show();
                showClearRecentsDialog();
            } else showBlockUserDialog();
        } else if (requestCode == 10001) {
            presenter.handleResult(requestCode, input, extra, container);
            Success result = (Success) input;
            // Clears history only when the result succeeded or carries error code 3023, and the
            // extra flag passed with the request is true.
            if ((result.success || result.errorCode == 3023) && (Boolean) extra) {
                showClearRecentsDialog();
            }
        } else if (requestCode == 10002) {
            final boolean dirty = presenter.handleResult(requestCode, input, extra, container);
            User result = (User) input;
            if (result.success) {
                showOnlineStatus(result.lastOnline);
                // A true return from the presenter means the partner's data changed, so the header
                // is refreshed.
                if (dirty) initAdapter();
                user.blocked = result.pvBlocked;
            }
        } else if (requestCode == 105) {
            if (presenter.handleResult(requestCode, input, extra, container)) {
                // The extra is cast to the server message id; the local copy is removed only after
                // the server accepted the deletion.
                deleteMessageById((String) extra, user.realmGet$id());
            }
        } else if (requestCode == 1015) {
            // Applies the edited text from editingMessage only on success; edit mode is left
            // either way.
            if (presenter.handleResult(requestCode, input, extra, container) && editingMessage != null) {
                updateMessageText((String) extra, user.realmGet$id(), editingMessage.message());
            }
            setEditMode(false);
        } else if (requestCode == 113) {
            // Successful coin results are stored with kind 2 here and kind 4 for the next request
            // code; a failure is shown as a toast.
            final CoinsDataResult result = (CoinsDataResult) input;
            if (result.success) {
                realm.executeTransaction(new io.realm.Realm.Transaction() {
                    @Override
                    public void execute(io.realm.Realm realm) {
                        ChatStore.saveCoinsSent(realm, 2, result);
                    }
                });
            } else {
                ToastHelper.showToast(result, this);
            }
        } else if (requestCode == 112) {
            final CoinsDataResult result = (CoinsDataResult) input;
            if (result.success) {
                realm.executeTransaction(new io.realm.Realm.Transaction() {
                    @Override
                    public void execute(io.realm.Realm realm) {
                        ChatStore.saveCoinsSent(realm, 4, result);
                    }
                });
            } else {
                ToastHelper.showToast(result, this);
            }
        }
    }

    @Override
    public void onError2(String tag, int requestCode, int code, ResponseBody response, Object extra) {
        super.onError2(tag, requestCode, code, response, extra);
        // A failed report closes its progress dialog and shows the default error; every other
        // error goes to the presenter.
        if (requestCode == 104) {
            ViewUtils.postDialogDismiss(9101);
            SnackbarUtils.showDefaultError(this);
            return;
        }
        presenter.handleError(requestCode, response, extra, container);
    }

    /**
     * -2 means no status to show, -1 means online, and any other value is formatted as elapsed
     * time by showOnlineStatus.
     */
    int statusValue = -2;
    int lastStatusValue = -2;
    /**
     * True while the typing indicator occupies the status view; showOnlineStatus then only stores
     * the value.
     */
    boolean statusShowing = false;

    // Shows the pending online status once the typing indicator times out
    protected Runnable hideStatusRunnable = new Runnable() {
        @Override
        public void run() {
            statusShowing = false;
            // Replays the most recent status stored while the indicator was showing, or hides the
            // view if none is known.
            if (statusValue == -2) {
                status.setVisibility(View.GONE);
            } else {
                showOnlineStatus(statusValue);
            }
        }
    };

    protected void showOnlineStatus(int status) {
        // The value is stored before the typing check, so a status that arrives while the
        // indicator shows is kept for hideStatusRunnable to display.
        statusValue = status;
        if (statusShowing) return;
        if (statusValue == -2) {
            this.status.setVisibility(View.GONE);
        } else {
            String s;
            if (statusValue == -1) s = getString(R.string.online);
            else if (lastStatusValue != statusValue || lastStatusText == null) {
                s = TextFormatUtils.formatTimeAgo(statusValue, R.string.duration_format, MessageListActivity.this);
                if (statusValue >= 60)
                    s = getString(R.string.last_seen) + " " + s + " " + getString(R.string.ago);
            } else {
                s = lastStatusText;
            }
            lastStatusValue = statusValue;
            lastStatusText = s;

            this.status.setText(s);
            this.status.setVisibility(View.VISIBLE);
        }
    }

    protected void showDeleteMessageDialog(String id, boolean canDeleteForAll) {
        RenlevikAlertDialog.Builder builder = new RenlevikAlertDialog.Builder(102);
        // The checkbox appears only for own messages whose id is longer than 6 characters, the
        // same length test deleteMessage uses.
        if (canDeleteForAll && id.length() > 6)
            builder.setCheckBox(R.string.do_not_delete_for_others, true);
        builder.setTextColor(ContextCompat.getColor(this, R.color.me_message_time));
        builder.setTitleRes(R.string.delete_message);
        builder.setOkTextRes(R.string.delete);
        builder.setCancelTextRes(R.string.cancel);
        builder.setMessageRes(R.string.confirm_delete_message);
        // The dialog carries the message id as its extra, so the button handler knows which
        // message to delete.
        builder.setExtra(id);
        builder.setDismissWhenDone(true);
        builder.build();
        DialogUtils.showDialog(builder.build(), getSupportFragmentManager());
    }

    public void onEvent(MessageEvent.Click data) {
        final BaseMessage message = data.message;
        // Clicks on anything other than a PvMessage are ignored.
        if (!(message instanceof PvMessage)) return;
        final PvMessage pvMessage = (PvMessage) message;
        if (data.mode == 1) {
            Bundle b = new Bundle();
            // An unmanaged copy is put in the bundle so it can be parceled; messageFromBundle
            // reads it back under the same key.
            PvMessage copy = realm.copyFromRealm(pvMessage);
            b.putParcelable("message", copy);
            showMessageOptions(pvMessage, b);
        } else if (data.mode == 2) {
            final long id = pvMessage.realmGet$id();
            // Mode 2 jumps to the message: scroll to its index, then highlight it.
            final int position = findMessageIndex(messages, pvMessage);
            adapter.clearHighlight();
            layoutManager.scrollToPositionWithOffset(position, 0);
            // The highlight is set in a posted runnable so the scroll's own onScrolled call, which
            // clears highlights, runs first.
            list.post(new Runnable() {
                @Override
                public void run() {
                    adapter.setHighlight(position, id);
                }
            });
        }
    }

    @Override
    BaseMessageAdapter getMessageAdapter() {
        return adapter;
    }

    // Offers the report bar when only the other side has written so far
    private void showReportLayout() {
        // Runs only once both async flags are known, and shows the bar only when the partner wrote
        // and the user has not.
        if (hasOtherMessages != null && hasSelfMessages != null) {
            if (hasOtherMessages && !hasSelfMessages) {
                // Conversations the user dismissed are stored in Hawk under a fixed key and never
                // get the bar again.
                Set skippedConversationIds = Hawk.get("PvHideReportLayoutConversations", Collections.EMPTY_SET);
                boolean hideLayout = skippedConversationIds.contains(user.realmGet$id());
                if (hideLayout) return;
                final int reportLayoutHeight = -getResources().getDimensionPixelSize(R.dimen.report_layout_height);
                // Cancels a running animation and drops its listener, so a pending hide cannot set
                // the view GONE after this show.
                reportLayout.animate().setListener(null).cancel();
                // Starts one bar-height above its place and slides down to 0 over 500 ms.
                reportLayout.setTranslationY(reportLayoutHeight);
                reportLayout.setVisibility(View.VISIBLE);
                reportLayout.animate()
                        .translationY(0)
                        .setDuration(500)
                        .start();
            }
        }
    }

    public void hideReportLayout() {
        // Copies the stored set into a HashSet because the default Collections.EMPTY_SET cannot be
        // changed.
        Set skippedConversationIds =
                new HashSet<>(
                        Hawk.get(
                                "PvHideReportLayoutConversations",
                                Collections.EMPTY_SET));
        // Saving the id here is what makes showReportLayout skip this conversation from now on.
        skippedConversationIds.add(user.realmGet$id());
        Hawk.put("PvHideReportLayoutConversations",
                skippedConversationIds);

        final int reportLayoutHeight =
                -getResources().getDimensionPixelSize(R.dimen.report_layout_height);
        reportLayout.animate().setListener(null).cancel();
        reportLayout.setTranslationY(0);
        reportLayout.setVisibility(View.VISIBLE);
        reportLayout.animate()
                .translationY(reportLayoutHeight)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The bar is set GONE only after it has slid out of view.
                        reportLayout.setVisibility(View.GONE);
                    }
                })
                .setDuration(500)
                .start();
    }

    private void showBlockUserDialog() {
        // Dialog 103: OK blocks the partner, and the cancel button, labelled remove chat history,
        // leads to showClearRecentsDialog.
        RenlevikAlertDialog.Builder builder = new RenlevikAlertDialog.Builder(103);
        builder.setTextColor(ContextCompat.getColor(this, R.color.me_message_time));
        builder.setTitleRes(R.string.report_user_success);
        builder.setMessageRes(R.string.block_user_confirm);
        builder.setOkTextRes(R.string.block_user);
        builder.setCancelTextRes(R.string.remove_chat_history);
        builder.hideBorder();
        DialogUtils.showDialog(builder.build(), this);
    }

    protected void showClearRecentsDialog() {
    }

    public void showReportUserDialog() {
        // Dialog 104: its OK button triggers reportUser2 through onEvent.
        RenlevikAlertDialog.Builder builder = new RenlevikAlertDialog.Builder(104);
        builder.setTextColor(ContextCompat.getColor(this, R.color.me_message_time));
        builder.setTitleRes(R.string.report_user_confirm_title);
        builder.setMessageRes(R.string.report_user_confirm);
        builder.setOkTextRes(R.string.report_user);
        builder.setCancelTextRes(R.string.cancel);
        DialogUtils.showDialog(builder.build(), this);
    }

    @Override
    public void onEvent(DialogButtonClick data) {
        super.onEvent(data);
        // The presenter handles its own dialog identifiers first; when it consumes the click, the
        // switch is skipped.
        if (presenter.onDialogClick(data)) return;
        switch (data.identifier) {
            case 103:
                if (data.button == RenlevikAlertDialog.ButtonType.OK) {
                    presenter.toggleBlock(true);
                } else {
                    showClearRecentsDialog();
                }
                break;
            case 104:
                if (data.button == RenlevikAlertDialog.ButtonType.OK) {
                    reportUser2();
                }
                break;
        }
    }

    private void reportUser2() {
        // Shows progress dialog 9101, which both the success and error paths for request code 104
        // close.
        ViewUtils.showDialog(getSupportFragmentManager(), 9101, false);
        // Type 104 routes the response to the report branches of onResult and onError2.
        reportRequest = app.net.request.RequestManager.newRequestWithType(
                "PV_MESSAGES",
                104
        );
        reportRequest.enqueue(
                ApiClient
                        .getApi()
                        .reportUser(user.realmGet$id(), "INAPPROPRIATE_PV")
        );
    }

    @Override
    public void openProfile() {
        presenter.openProfile();
    }

    @Override
    public void options() {
        PopupMenu popup = new PopupMenu(this, btnOptions);
        popup.getMenuInflater().inflate(R.menu.menu_pv_options, popup.getMenu());
        popup.setOnMenuItemClickListener(optionsMenuListener);
        // A blocked partner turns the block entry into unblock; the listener reads the same flag
        // to choose the action.
        if (user.blocked) popup.getMenu().findItem(R.id.block).setTitle(R.string.unblock);

        // Without a conversation neither mute entry is offered; otherwise only the entry opposite
        // to the current muted flag remains.
        if (conversations.isEmpty()) {
            popup.getMenu().removeItem(R.id.mute);
            popup.getMenu().removeItem(R.id.unmute);
        } else if (conversations.first().realmGet$muted()) {
            popup.getMenu().removeItem(R.id.mute);
        } else {
            popup.getMenu().removeItem(R.id.unmute);
        }
        popup.show();
    }

    @Override
    public void attachmentClicked() {
        super.attachmentClicked();
    }

    @Override
    public boolean shouldHideAttachment() {
        // The && pairs bind first: hidden when an existing conversation is in state 4, or when
        // there is no conversation and mode is 2.
        return conversation != null && (conversation.realmGet$state() == 4)
                || (conversation == null && mode == 2);
    }

    @Override
    void loadUserMessage(final String id) {
        final long userId = user.realmGet$id();
        // Runs as an async transaction, so the lookups and writes happen off the UI thread on a
        // separate Realm instance.
        realm.executeTransactionAsync(new io.realm.Realm.Transaction() {
            @Override
            public void execute(io.realm.Realm realm) {
                final long time = AppSession.getServerTimeMillis();
                RealmQuery<PvMessage> msgQuery = realm.where(PvMessage.class);
                msgQuery.equalTo("id", Long.valueOf(id));
                PvMessage msg = msgQuery.findFirst();
                msg.realmSet$timestamp(time);
                msg.realmSet$state(0);

                RealmQuery<Conversation> conversationQuery = realm.where(Conversation.class);
                conversationQuery.equalTo("id", userId);
                Conversation conversation = conversationQuery.findFirst();
                conversation.realmSet$data(msg.realmGet$data());
                conversation.realmSet$dataIsCoin(msg.coinsData != null);
                conversation.realmSet$timestamp(time);
                // The dialog's timestamp is kept equal to the conversation's so ordering by either
                // field agrees.
                conversation.realmGet$dialog().first().realmSet$timestamp(conversation.realmGet$timestamp());

                PendingGroupMessage pendingMessage = realm.createObject(PendingGroupMessage.class);
                pendingMessage.realmSet$pm(msg);
                pendingMessage.realmSet$timestamp(time);

                PvMedia media = msg.extractMedia();
                // Media of mode 5 starts with upload state 1, everything else with 0, matching the
                // split sendMessage makes between video and other messages.
                if (media != null && media.mode == 5) {
                    pendingMessage.realmSet$uploadState(1);
                } else {
                    pendingMessage.realmSet$uploadState(0);
                }
            }
        }, new io.realm.Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                // Once the write commits, the sticker store syncs and the uploader thread starts
                // to send the queued message.
                StickerStore.getInstance().sync();
                MediaUploader.getInstance().startUploadThread();
            }
        });
    }

    @Override
    public void onEvent(OptionsDialogEvent data) {
        super.onEvent(data);
        BaseMessage msg = messageFromBundle(data.bundle);
        String key = data.bundle.getString("key");
        if ("delete".equals(key)) {
            // Messages with an empty server message id fall back to their local id, which
            // deleteMessage then treats by length.
            if (((PvMessage) msg).getMessageId().equals("")) {
                showDeleteMessageDialog(msg.id(), msg.self());
            } else {
                showDeleteMessageDialog(((PvMessage) msg).getMessageId(), msg.self());
            }

        }
    }

    @Override
    BaseMessage messageFromBundle(Bundle bundle) {
        return (PvMessage) bundle.getParcelable("message");
    }

    @Override
    long getNextMessageId() {
        return user.realmGet$id();
    }

    @Override
    void handleMenuAction(int menuItemId, long id) {

    }

    @Override
    void sendMessage(io.realm.Realm realm, String messageData, PhotoEvent photoEvent, VideoEditedInfo videoInfo, Sticker sticker, final long userId, BaseMessage replyTo) {
        // The new message's primary key comes from CoinUpdater.updateCoins(0L).
        final long id = CoinUpdater.updateCoins(0L);
        final long time = AppSession.getServerTimeMillis();

        final PvMedia media;
        int uploadState = 0;
        // Photos are copied through MediaCleaner with the send time and get upload state 0; videos
        // get 1; stickers and plain text carry the default 0.
        if (photoEvent != null) {
            uploadState = 0;

            String imagePath = MediaCleaner.copyImage(photoEvent.imageUrl, time);
            media = new PvMedia(1, imagePath);
            media.width = photoEvent.width;
            media.height = photoEvent.height;

        } else if (videoInfo != null) {
            media = new PvMedia(videoInfo);
            uploadState = 1;
        } else {
            if (sticker != null) media = new PvMedia(sticker);
            else media = null;
        }

        long lId = id;
        final long idNum = userId;

        PvMessage message = realm.createObject(PvMessage.class, lId);

        try {
            message.realmSet$data(messageData);
        } catch (Exception e) {
            ErrorReporter.setCustomKey("message", messageData);
            ErrorReporter.reportError(e);
            ErrorReporter.reportErrorWithDetails(e, messageData);
            return;
        }

        message.setMedia(media);
        message.realmSet$timestamp(time);
        message.realmSet$userId(idNum);
        message.realmSet$state(0);
        message.realmSet$self(true);

        // The replied message is looked up again by id in this Realm, and the link is set only if
        // that row exists here.
        if (replyTo != null && replyTo instanceof PvMessage) {
            PvMessage replyToPvMsg = (PvMessage) replyTo;
            RealmQuery<PvMessage> query = realm.where(PvMessage.class);
            query.equalTo("id", replyToPvMsg.realmGet$id());
            PvMessage repliedMessage = query.findFirst();
            if (repliedMessage != null) {
                message.realmSet$repliedTo(repliedMessage);
            }
        }

        Conversation conversation = null;
        RealmQuery<Conversation> query2;
        query2 = realm.where(Conversation.class);
        query2.equalTo("id", idNum);
        conversation = query2.findFirst();

        // The first message to a partner creates a Dialog and Conversation with the same id, zero
        // counters, and state 4 in mode 2 or 3 otherwise.
        if (conversation == null) {
            Dialog dialog = realm.createObject(Dialog.class, idNum);
            conversation = realm.createObject(Conversation.class, idNum);

            dialog.realmSet$conversation(conversation);
            conversation.realmSet$news(0);
            conversation.realmSet$seen(0);
            conversation.realmSet$localSendCount(0);
            conversation.realmSet$state(mode == 2 ? 4 : 3);
            // The activity's detached copy is refreshed at once, so shouldHideAttachment sees the
            // new conversation.
            this.conversation = realm.copyFromRealm(conversation);

            RealmQuery<GroupUser> userQuery = realm.where(GroupUser.class);
            userQuery.equalTo("id", idNum);
            GroupUser groupUser = userQuery.findFirst();
            // Links the existing stored user if there is one; otherwise the intent's user is
            // copied into Realm.
            conversation.realmSet$user(groupUser == null ? realm.copyToRealm(user) : groupUser);
        }
        // A count of -1 is left alone; any other value grows by one, for example 4 becomes 5, and
        // the message's localIndex takes the result.
        if (conversation.realmGet$localSendCount() != -1)
            conversation.realmSet$localSendCount(conversation.realmGet$localSendCount() + 1);
        conversation.realmSet$data(message.realmGet$data());
        conversation.realmSet$dataIsCoin(message.coinsData != null);
        conversation.realmSet$timestamp(message.realmGet$timestamp());
        conversation.realmGet$dialog().first().realmSet$timestamp(conversation.realmGet$timestamp());

        message.realmSet$localIndex(conversation.realmGet$localSendCount());

        // The queue entry is what MediaUploader sends; its upload state is the one chosen from the
        // media type above.
        PendingGroupMessage pendingMessage = realm.createObject(PendingGroupMessage.class);
        pendingMessage.realmSet$pm(message);
        pendingMessage.realmSet$timestamp(message.realmGet$timestamp());
        pendingMessage.realmSet$uploadState(uploadState);
    }

    /**
     * Deletes a message by its numeric local id, rolling the conversation preview back when the
     * deleted message was the newest.
     */
    public void deleteLocalMessage(final String id, final long userId) {
        realm.executeTransactionAsync(new io.realm.Realm.Transaction() {
            @Override
            public void execute(io.realm.Realm realm) {
                final long msgId = Long.valueOf(id);
                PvMessage message = null;
                Conversation conversation = null;

                RealmQuery<PvMessage> query = realm.where(PvMessage.class);
                query.equalTo("userId", userId);
                RealmResults<PvMessage> list = query.findAllSorted("timestamp");

                // Takes the newest message of this conversation, or null when there is none.
                message = list.last((PvMessage) null);
                if (message != null && message.realmGet$id() == msgId) {
                    RealmQuery<Conversation> query2 = realm.where(Conversation.class);
                    query2.equalTo("id", userId);
                    conversation = query2.findFirst();

                    // With three messages the one at index 1 becomes the preview; with only one
                    // the preview text is cleared and the coin flag reset.
                    if (list.size() > 1) {
                        PvMessage msg2 = list.get(list.size() - 2);
                        conversation.realmSet$data(msg2.realmGet$data());
                        conversation.realmSet$dataIsCoin(msg2.coinsData != null);
                        conversation.realmSet$timestamp(msg2.realmGet$timestamp());
                        conversation.realmGet$dialog().first().realmSet$timestamp(conversation.realmGet$timestamp());
                    } else {
                        conversation.realmSet$data(null);
                        conversation.realmSet$dataIsCoin(false);
                    }
                } else {
                    // A message that is not the newest is found by id alone, and the preview stays
                    // as it is.
                    RealmQuery<PvMessage> msgQuery = realm.where(PvMessage.class);
                    msgQuery.equalTo("id", msgId);
                    message = msgQuery.findFirst();
                }
                if (message != null) {
                    // Its media files are removed before the row is deleted.
                    MediaCleaner.deleteMedia(message);
                    message.deleteFromRealm();
                }
            }
        });
    }

    @Override
    void deleteMessage(final String id, boolean deleteRemote) {
        final long userId = user.realmGet$id();
        // short ids belong to messages that never reached the server
        final boolean hasUnsentMessage = id.length() <= 6;

        // Three paths: a sent message deleted for everyone goes to the server as request 105 and
        // is removed locally in onResult; an unsent one is removed locally by id; a sent one kept
        // for others is removed locally by server message id.
        if (!hasUnsentMessage && deleteRemote) {
            ViewUtils.showDialog(getSupportFragmentManager(), 9101, true);
            editRequest = app.net.request.RequestManager.newRequestWithType(
                    "PV_MESSAGES",
                    105
            );
            // The tag holds the message id so the 105 result can find the message.
            editRequest.setTag(id);
            editRequest.enqueue(ApiClient
                    .getApi()
                    .editPVMessage(
                            "",
                            userId,
                            id,
                            deleteRemote
                    )
            );
        } else if (hasUnsentMessage) {
            deleteLocalMessage(id, userId);
        } else {
            deleteMessageById(id, userId);
        }
    }

    /**
     * Same rollback as deleteLocalMessage, but it matches the server messageId string and also
     * allows for a missing conversation or neighbour.
     */
    public void deleteMessageById(final String id, final long userId) {
        realm.executeTransactionAsync(new io.realm.Realm.Transaction() {
            @Override
            public void execute(io.realm.Realm realm) {
                PvMessage message = null;
                Conversation conversation = null;

                RealmQuery<PvMessage> query = realm.where(PvMessage.class);
                query.equalTo("userId", userId);
                RealmResults<PvMessage> list = query.findAllSorted("timestamp");

                message = list.last((PvMessage) null);
                if (message != null) {
                    if (id.equals(message.realmGet$messageId())) {
                        RealmQuery<Conversation> query2 = realm.where(Conversation.class);
                        query2.equalTo("id", userId);
                        conversation = query2.findFirst();

                        if (conversation != null) {
                            if (list.size() > 1) {
                                PvMessage msg2 = list.get(list.size() - 2);
                                if (msg2 != null) {
                                    conversation.realmSet$data(msg2.realmGet$data());
                                    conversation.realmSet$dataIsCoin(msg2.coinsData != null);
                                    conversation.realmSet$timestamp(msg2.realmGet$timestamp());
                                    conversation.realmGet$dialog().first().realmSet$timestamp(conversation.realmGet$timestamp());
                                }
                            } else {
                                conversation.realmSet$data(null);
                                conversation.realmSet$dataIsCoin(false);
                            }
                        }

                    } else {
                        RealmQuery<PvMessage> msgQuery = realm.where(PvMessage.class);
                        msgQuery.equalTo("messageId", id);
                        message = msgQuery.findFirst();
                    }
                }
                if (message != null) {
                    MediaCleaner.deleteMedia(message);
                    message.deleteFromRealm();
                }

            }
        });
    }

    @Override
    void editMessage(String messageId, String message) {
        final long userId = user.realmGet$id();
        ViewUtils.showDialog(getSupportFragmentManager(), 9101, true);
        editMessageRequest = app.net.request.RequestManager.newRequestWithType(
                "PV_MESSAGES",
                1015
        );
        editMessageRequest.setTag(messageId);
        editMessageRequest.enqueue(ApiClient
                .getApi()
                .editPVMessage(
                        message,
                        userId,
                        messageId,
                        false
                )
        );

    }

    /**
     * Sets a message's text by server message id; when that message is the newest, the
     * conversation preview text is updated too.
     */
    public void updateMessageText(final String id, final long userId, final String text) {
        realm.executeTransactionAsync(new io.realm.Realm.Transaction() {
            @Override
            public void execute(io.realm.Realm realm) {
                PvMessage message = null;
                Conversation conversation = null;

                RealmQuery<PvMessage> query = realm.where(PvMessage.class);
                query.equalTo("userId", userId);
                RealmResults<PvMessage> list = query.findAllSorted("timestamp");

                message = list.last((PvMessage) null);

                if (message != null && id.equals(message.realmGet$messageId())) {
                    RealmQuery<Conversation> query2 = realm.where(Conversation.class);
                    query2.equalTo("id", userId);
                    conversation = query2.findFirst();
                    conversation.realmSet$data(text);

                } else {
                    RealmQuery<PvMessage> msgQuery = realm.where(PvMessage.class);
                    msgQuery.equalTo("messageId", id);
                    message = msgQuery.findFirst();
                }

                if (message != null)
                    message.setMessage(text);
            }
        });
    }

    @Override
    protected void updateSendButton(int count) {
        super.updateSendButton(count);
        // Builds the throttled stream on first use and subscribes again whenever the previous
        // subscription has ended, so typing keeps reaching the server.
        if (typingTimer == null) syncSession();
        if (!RxUtils.isSubscriptionActive(typingSubscription))
            typingSubscription = typingTimer.subscribe(RxUtils.emptySubscriber());
    }

    public void onEventMainThread(PvStatus status) {
        // Status events for other partners are ignored.
        if (status.userId != user.realmGet$id()) return;
        if (status.seen) {
            // For example, with maxSeenId 50 a seen event for 40 leaves the mark at 50.
            if (maxSeenId < status.lId) maxSeenId = status.lId;
            adapter.setReadUpTo(maxSeenId);
            setChatActive(false);
        } else if (status.typing)
            showTypingStatus();
    }

    public void onEventMainThread(ProgressEvent event) {
        // Only progress events for messages in this conversation reach the adapter.
        if (event.messageId != null && event.parentId == user.realmGet$id()) {
            adapter.updateProgress(event);
        }
    }

    public void sendSeenReport(String id, boolean force) {
        if (id == null) return;
        // Unless forced, ids not newer than the last one reported are skipped; with a reported lId
        // of 10, lId 12 is sent and 10 is not.
        if (!force && PvMessage.getlId(id) <= PvMessage.getlId(maxReportedId)) return;
        // A newer report cancels the one in flight, since the newer id covers it.
        if (seenDisposable != null)
            seenDisposable.dispose();
        // Recorded before the request completes, so a repeat of the same id is skipped even while
        // the request is running.
        maxReportedId = id;
        // Retries up to 3 times on the Rx scheduler and logs an analytics event on success.
        seenDisposable = ApiClient
                .getApi()
                .reportSeen(
                        id,
                        user.realmGet$id(),
                        id
                )
                .retry(3L)
                .subscribeOn(AppSession.getRxScheduler())
                .subscribe((io.reactivex.functions.Consumer<Success>) success -> AnalyticsUtils.logEventWithFlags(
                        "PV",
                        "Seen_Send",
                        null,
                        null,
                        false,
                        true,
                        true
                ));
        compositeDisposable.add(seenDisposable);
    }

    @Override
    protected void setChatActive(boolean touched) {
        // Skips while the presenter is already loading; an untouched call reloads the partner only
        // when the stored status is 60 or more, so -2, -1 and small values do not trigger it.
        if (presenter.isLoading()) return;
        if (!touched && statusValue < 60) return;
        presenter.loadUser();
    }

    long lastMessageId = 0;
    boolean scrolledToBottom = true;

    @Override
    protected void onStart() {
        super.onStart();
        // Listeners added here are removed in onStop, so Realm updates reach the screen only while
        // it is started.
        messages.addChangeListener(this);
        UnreadCounts.setMarker(false, user.realmGet$id());
        conversations.addChangeListener(new RealmChangeListener<RealmResults<Conversation>>() {
            @Override
            public void onChange(RealmResults<Conversation> pvConversations) {
                updateMuteIcon();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        messages.removeChangeListener(this);
        UnreadCounts.resetMarker(false);
        // Cancels pending seen reports and dismisses the typing indicator along with the
        // listeners.
        compositeDisposable.clear();
        stopTypingStatus();
        if (conversations != null) {
            conversations.removeAllChangeListeners();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtils.trackScreen(this, "PV Message List");
        // Clears the unread count for this conversation each time the screen returns to the
        // foreground.
        ChatStore.clearNews(false, user.realmGet$id());
        updateMuteIcon();
    }

    private void updateMuteIcon() {
        // Does nothing until a conversation exists.
        if (conversations.isEmpty()) return;
        Conversation conversation = conversations.first();
        if (conversation == null) return;
        mute.setVisibility(conversation.realmGet$muted() ? View.VISIBLE : View.GONE);
        // Attachment visibility is re-evaluated for conversations in state 3.
        if (conversation.realmGet$state() == 3) updateAttachmentVisibility();
    }

    @Override
    void restoreAttachments(Bundle state) {
        super.restoreAttachments(state);
        if (state == null) return;
        // Restores the values written by onSaveInstanceState under the same keys, so seen reports
        // and read marks continue from before recreation.
        maxReportedId = state.getString("maxReportedId");
        maxSeenId = state.getLong("maxSeenId", 0);
    }

    @Override
    protected void onDestroy() {
        // Drops every listener on the message results before the base class tears down.
        if (messages != null) messages.removeAllChangeListeners();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("maxReportedId", maxReportedId);
        outState.putLong("maxSeenId", maxSeenId);
        outState.putParcelable("conversation", conversation);
        outState.putParcelable("image", attachedPhoto);
    }

    @Override
    protected int getChatType() {
        return 11;
    }
}
