/*
 * Writes chat state received from the server into Realm: groups and their dialogs, group messages,
 * private messages and their conversations, coin transfers, seen and typing statuses, and control
 * messages that edit or delete earlier content. Each conversation or group is paired with a Dialog
 * row whose timestamp mirrors its latest activity. Methods that take a Realm expect to run inside
 * the caller's write transaction. Methods without one open their own transaction through
 * RealmUtils.executeTransaction, or realm.executeTransactionAsync, which commits separately.
 * saveGroupMessage and savePvMessage first pass each message through handleControl, which either
 * consumes it or lets it be stored.
 */
package com.renlevik.app.chat;

import com.renlevik.app.config.AppSession;
import com.renlevik.app.misc.Base64Encoder;
import com.renlevik.app.misc.BytesEncoder;
import com.renlevik.app.model.CoinsData;
import com.renlevik.app.model.CoinsDataResult;
import com.renlevik.app.model.Conversation;
import com.renlevik.app.model.Dialog;
import com.renlevik.app.model.Group;
import com.renlevik.app.model.GroupControl;
import com.renlevik.app.model.GroupMessage;
import com.renlevik.app.model.GroupUser;
import com.renlevik.app.model.Notif;
import com.renlevik.app.model.PvData;
import com.renlevik.app.model.PvMedia;
import com.renlevik.app.model.PvMessage;
import com.renlevik.app.model.PvStatus;
import com.renlevik.app.model.User;
import com.renlevik.app.model.UserModel;
import com.renlevik.app.util.AnalyticsUtils;
import com.renlevik.app.util.CoinUpdater;
import com.renlevik.app.util.MediaCleaner;
import com.renlevik.app.util.NotificationHelper;
import com.renlevik.app.util.TextFormatUtils;
import com.renlevik.app.util.UnreadCounts;

import de.greenrobot.event.EventBus;
import io.realm.Realm;
import io.realm.RealmResults;

public class ChatStore {

    /**
     * Wraps upsertGroup in its own transaction; bg is passed straight through as the second
     * argument of RealmUtils.executeTransaction.
     */
    public static void saveGroup(final Group group, boolean bg) {
        RealmUtils.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                upsertGroup(realm, group);
            }
        }, bg);
    }

    /**
     * An existing group only gets the four fields copied by copyGroupFields, so its stored
     * timestamp, unread count and last message are kept. A group seen for the first time goes
     * through createGroup, which also creates its Dialog and subscribes to its topic.
     */
    public static void upsertGroup(Realm realm, Group g) {
        Group master = RealmUtils.findById(realm, Group.class, g.realmGet$id());
        if (master != null) {
            copyGroupFields(g, master);
        } else {
            createGroup(realm, g);
        }
    }

    /**
     * Only name, image path, member count and color are copied from g to master; any other field
     * that must change on update has to be added here.
     */
    public static void copyGroupFields(Group g, Group master) {
        master.realmSet$name(g.realmGet$name());
        master.realmSet$imagePath(g.realmGet$imagePath());
        master.realmSet$membersCount(g.realmGet$membersCount());
        master.realmSet$color(g.realmGet$color());
    }

    /**
     * Each conversation id is also the partner's user id, which is why messages are matched on
     * userId equal to the conversation id. Ids with no matching row are ignored.
     */
    public static void deleteConversations(final Long[] ids) {
        RealmUtils.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmResults<Conversation> dialogs = realm.where(Conversation.class)
                        .in("id", ids)
                        .findAll();

                if (dialogs != null && dialogs.isValid()) {
                    for (Conversation c : dialogs) {
                        if (c != null && c.isValid()) {
                            // Delete messages
                            realm.where(PvMessage.class)
                                    .equalTo("userId", Long.valueOf(c.realmGet$id()))
                                    .findAll()
                                    .deleteAllFromRealm();
                            // Delete Dialog
                            c.realmGet$dialog().first().deleteFromRealm();
                            // The messages and the Dialog are removed first because both are
                            // reached through c, which can't be read once it is deleted.
                            c.deleteFromRealm();
                        }
                    }
                }
            }
        }, true);
    }

    /**
     * The transaction is passed true as its second argument. A missing group or conversation, or a
     * count that is already zero, leaves the data unchanged.
     */
    public static void clearNews(boolean group, long id) {
        if (group) {
            RealmUtils.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    Group group = realm.where(Group.class)
                            .equalTo("id", Long.valueOf(id))
                            .findFirst();

                    if (group != null && group.realmGet$news() > 0) {
                        group.realmSet$news(0);
                    }
                }
            }, true);
        } else {
            RealmUtils.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    Conversation conversation = realm.where(Conversation.class)
                            .equalTo("id", Long.valueOf(id))
                            .findFirst();

                    if (conversation != null && conversation.realmGet$news() > 0) {
                        conversation.realmSet$news(0);
                    }
                }
            }, true);
        }
    }

    /**
     * Must run inside a write transaction, since it creates Realm objects.
     */
    public static void createGroup(Realm realm, Group g) {
        // The timestamp is set on g before the copy so that the managed group, and the Dialog
        // timestamp copied from it, both carry it.
        g.realmSet$timestamp(AppSession.getServerTimeMillis());
        // Group dialogs use the negated group id as their key, while conversation dialogs use the
        // user id. For example, group 7 gets Dialog -7 and a chat with user 7 gets Dialog 7, so
        // positive ids never clash.
        Dialog d = realm.createObject(Dialog.class, -g.realmGet$id());
        Group group = realm.copyToRealm(g);
        d.realmSet$group(group);
        d.realmSet$timestamp(group.realmGet$timestamp());

        // The topic subscription is handed to AppSession.postToMain rather than run inline, so it
        // happens outside this transaction.
        AppSession.postToMain(new Runnable() {
            @Override
            public void run() {
                BytesEncoder encoder = new Base64Encoder();
                String base64 = encoder.encode(g.realmGet$urlKey().getBytes());
                // The topic name is the encoded urlKey with every '=' removed. deleteGroupRemote
                // builds the name the same way, and the two must stay identical or an unsubscribe
                // would miss its topic.
                base64 = base64.replaceAll("=", "");
                NotificationHelper.getInstance().subscribeTopic(base64);
            }
        });
    }

    /**
     * Upserts the user inside the caller's transaction and returns the managed row. The entry time
     * is set only when the row is first created. Name, username and picture are overwritten on
     * every call, including with whatever null values userModel holds.
     */
    public static GroupUser saveUser(Realm realm, UserModel userModel) {
        long userId = userModel.id();

        GroupUser user = realm.where(GroupUser.class)
                .equalTo("id", Long.valueOf(userId))
                .findFirst();

        if (user == null) {
            user = realm.createObject(GroupUser.class, userId);
            user.realmSet$entry(AppSession.getServerTimeMillis());
        }

        user.realmSet$name(userModel.name());
        user.realmSet$username(userModel.username());
        user.realmSet$picture(userModel.picture());

        return user;
    }

    /**
     * Returns without a write when the message has no media. Otherwise it rewrites the stored
     * media string of the GroupMessage whose String id matches.
     */
    public static void updateGroupMessageMedia(GroupMessage message) {
        PvMedia media = message.extractMedia();
        if (media == null) return;

        // Clearing tempUrl before serializing keeps the temporary URL out of the stored media
        // string.
        media.tempUrl = null;

        String id = message.realmGet$id();
        String mediaString = media.serialize();

        // Only the id and the serialized string are used inside the transaction; the message
        // object itself isn't read there.
        RealmUtils.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.where(GroupMessage.class)
                        .equalTo("id", id)
                        .findFirst()
                        .realmSet$mediaData(mediaString);
            }
        }, true);
    }

    /**
     * Same flow as updateGroupMessageMedia, but private messages are keyed by their numeric local
     * id and the field is mediaString.
     */
    public static void updatePvMessageMedia(final PvMessage message) {
        PvMedia media = message.extractMedia();
        if (media == null) return;

        media.tempUrl = null;

        final Long id = message.realmGet$id();
        final String mediaString = media.serialize();

        RealmUtils.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.where(PvMessage.class).equalTo("id", id).findFirst().realmSet$mediaString(mediaString);
            }
        }, true);
    }

    /**
     * Derives the topic name exactly as createGroup does and posts the unsubscribe to the main
     * thread.
     */
    public static void deleteGroupRemote(String urlKey) {
        final String encoded = new Base64Encoder()
                .encode(urlKey.getBytes())
                .replaceAll("=", "");

        AppSession.postToMain(new Runnable() {
            @Override
            public void run() {
                NotificationHelper.getInstance().unsubscribeTopic(encoded);
            }
        });
    }

    /**
     * Must run inside a write transaction, and a Group with groupId must exist.
     */
    public static void deleteGroup(Realm realm, long groupId) {
        Group group = realm.where(Group.class)
                .equalTo("id", Long.valueOf(groupId))
                .findFirst();

        // urlKey is read, and the unsubscribe is queued, before the group row is deleted, because
        // a deleted object can no longer be read.
        deleteGroupRemote(group.realmGet$urlKey());

        // The Dialog is reached through the group, so it has to go before the group itself.
        // Messages are matched by groupId afterwards, since they don't depend on the group row.
        group.realmGet$dialog().first().deleteFromRealm();
        group.deleteFromRealm();

        realm.where(GroupMessage.class)
                .equalTo("groupId", Long.valueOf(groupId))
                .findAll()
                .deleteAllFromRealm();
    }

    /**
     * Sets the state of the conversation with this id in its own transaction; an unknown id is
     * ignored.
     */
    public static void setConversationState(long id, int state) {
        RealmUtils.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                Conversation conversation = realm.where(Conversation.class)
                        .equalTo("id", Long.valueOf(id))
                        .findFirst();
                if (conversation != null) {
                    conversation.realmSet$state(state);
                }
            }
        }, true);
    }

    /**
     * Runs inside the caller's transaction. An unknown group makes the whole call a no-op.
     */
    public static void editGroupMessage(Realm realm, String localId, long groupId, String message) {
        Group master = realm.where(Group.class)
                .equalTo("id", Long.valueOf(groupId))
                .findFirst();

        if (master == null) return;

        // When the edited message is the group's cached last message, the text is changed on that
        // object. The last message is then set again from the newest stored message by timestamp.
        if (master.getLastMessage() != null && master.getLastMessage().realmGet$id().equals(localId)) {
            master.getLastMessage().realmSet$message(message);
            RealmResults<GroupMessage> messages = realm.where(GroupMessage.class)
                    .equalTo("groupId", Long.valueOf(groupId))
                    .findAllSorted("timestamp");

            // With no message stored, the last message is cleared instead of refreshed.
            if (messages.size() > 0) {
                master.setLastMessageForce(messages.get(messages.size() - 1));
            } else {
                master.setLastMessageForce(null);
            }
        } else {
            GroupMessage g = realm.where(GroupMessage.class)
                    .equalTo("id", localId)
                    .findFirst();
            // A message found by id is only edited if it belongs to this group, so a matching id
            // in another group is left alone.
            if (g == null || g.realmGet$groupId() != groupId) return;
            g.realmSet$message(message);
        }
    }

    /**
     * localId is compared with messageId, not with the localId field. If the edited message is the
     * newest one for userId, the conversation preview text is replaced as well.
     */
    public static void updatePvMessageText(
            Realm realm,
            final String localId,
            final long userId,
            final String text
    ) {
        // Runs as its own async transaction, after the caller's transaction has committed.
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // The newest message is the last entry when the results are sorted by ascending
                // timestamp.
                PvMessage last = realm.where(PvMessage.class)
                        .equalTo("userId", Long.valueOf(userId))
                        .findAllSorted("timestamp").last();

                PvMessage op;

                if (last.realmGet$messageId().equals(localId)) {
                    Conversation conversation = realm.where(Conversation.class)
                            .equalTo("id", Long.valueOf(userId))
                            .findFirst();
                    conversation.realmSet$data(text);

                    op = last;
                } else {
                    op = realm.where(PvMessage.class)
                            .equalTo("messageId", localId)
                            .findFirst();
                }

                // The userId check stops a messageId match from another chat from being edited.
                if (op != null && op.realmGet$userId() == userId) {
                    op.setMessage(text);
                }
            }
        });
    }

    /**
     * Runs inside the caller's transaction. Control messages are handled first. Copies of this
     * user's own sent messages, and server ids already stored, are skipped, so a message delivered
     * twice is stored once.
     */
    public static void saveGroupMessage(Realm realm, PvData message) {
        PvMedia media = message.extractMedia();

        if (handleControl(realm, message, media)) {
            return;
        }

        boolean fromLocal = false;
        // An own message with no control is treated as an echo of a local send. It is dropped if a
        // row with its localId as id already exists; otherwise it is stored and marked with state
        // 1.
        if (message.user != null && message.user.id == AppSession.getUserId() && message.control == null) {
            if (realm.where(GroupMessage.class).equalTo("id", message.localId).findFirst() != null) {
                return;
            }

            fromLocal = true;
        }

        if (realm.where(GroupMessage.class).equalTo("id", message.id).findFirst() != null) {
            return;
        }

        GroupMessage grMessage = realm.createObject(GroupMessage.class);

        GroupUser user = null;
        if (message.user != null) {
            GroupUser tempUser = realm.where(GroupUser.class)
                    .equalTo("id", Long.valueOf(message.user.id))
                    .findFirst();
            if (tempUser == null) {
                user = realm.createObject(GroupUser.class, message.user.id);
            } else {
                user = tempUser;
            }
            user.realmSet$name(message.user.name);
            user.realmSet$username(message.user.username);
            user.realmSet$picture(message.user.profilePicture);
        }

        grMessage.realmSet$id(message.id);
        grMessage.realmSet$message(message.message);
        grMessage.realmSet$timestamp(message.timestamp);
        grMessage.realmSet$groupId(message.group.realmGet$id());
        grMessage.realmSet$user(user);

        if (media != null) {
            // A mode 4 media message is stored without a user and, further down, doesn't raise the
            // unread count.
            if (media.mode == 4) {
                grMessage.realmSet$user(null);
            }
            grMessage.realmSet$mediaData(media.serialize());
        }

        if (fromLocal) {
            grMessage.realmSet$state(1);
        }

        // The reply target is looked up by server id first. Failing that, it is looked up by the
        // sender's local id.
        if (message.replyId != null) {
            GroupMessage replyTo = realm.where(GroupMessage.class)
                    .equalTo("id", message.replyId)
                    .findFirst();

            if (replyTo != null) {
                grMessage.realmSet$repliedTo(replyTo);
            } else {
                replyTo = realm.where(GroupMessage.class)
                        .equalTo("id", message.replyLocalId)
                        .findFirst();

                if (replyTo != null) {
                    // The locally keyed row is re-keyed to the server id, and state 0 is raised to
                    // 1, so later lookups by server id find it.
                    replyTo.realmSet$id(message.replyId);
                    if (replyTo.realmGet$state() == 0) {
                        replyTo.realmSet$state(1);
                    }
                    grMessage.realmSet$repliedTo(replyTo);
                }
            }
        }

        Group group = realm.where(Group.class)
                .equalTo("id", Long.valueOf(message.group.realmGet$id()))
                .findFirst();

        if (group != null) {
            group.setLastMessage(grMessage);

            // The unread count grows only when the group isn't the one whose id
            // UnreadCounts.getMarker(true) returns.
            if (UnreadCounts.getMarker(true) != group.realmGet$id()) {
                if (media == null || media.mode != 4) {
                    group.realmSet$news(group.realmGet$news() + 1);
                }
            }
        }
    }

    /**
     * Runs inside the caller's transaction. Stores one incoming private message, upserts its
     * sender and their conversation, and counts it as unread.
     */
    public static void savePvMessage(Realm realm, PvData message) {
        PvMedia media = message.extractMedia();

        if (handleControl(realm, message, media)) {
            return;
        }

        long userId = message.user.id;

        // Messages from the current user with no control are never stored here.
        if (userId == AppSession.getUserId()
                && message.control == null) {
            return;
        }

        // Duplicates are detected by the pair of sender id and localId.
        if (realm.where(PvMessage.class)
                .equalTo("userId", Long.valueOf(userId))
                .equalTo("localId", message.localId)
                .findFirst() != null) {
            return;
        }

        User user = message.user;

        GroupUser gUser = realm.where(GroupUser.class)
                .equalTo("id", Long.valueOf(user.id))
                .findFirst();

        if (gUser == null) {
            gUser = realm.copyToRealm(new GroupUser(user));
        } else {
            gUser.update(user);
        }

        // The sender's session is taken from the message's localId and saved on the user on every
        // message.
        int sessionId = PvMessage.getSession(message.localId);
        gUser.realmSet$session(sessionId);

        PvMessage pm = realm.createObject(PvMessage.class, CoinUpdater.updateCoins(0L));
        pm.realmSet$data(message.message);
        pm.realmSet$messageId(message.id);
        pm.realmSet$timestamp(message.timestamp);
        pm.realmSet$userId(message.user.id);
        pm.realmSet$localId(message.localId);
        pm.realmSet$self(false);
        pm.setMedia(media);

        if (message.replyId != null) {
            // The reply target is first looked up by the numeric local id decoded from replyId,
            // and accepted only if its localId equals replyId exactly. Otherwise it falls back to
            // a search on localId.
            long lId = PvMessage.getlId(message.replyId);
            PvMessage replyTo = realm.where(PvMessage.class)
                    .equalTo("id", Long.valueOf(lId))
                    .findFirst();

            if (replyTo != null && replyTo.getLocalId().equals(message.replyId)) {
                pm.realmSet$repliedTo(replyTo);
            } else {
                replyTo = realm.where(PvMessage.class)
                        .equalTo("localId", message.replyId)
                        .findFirst();

                if (replyTo != null) {
                    pm.realmSet$repliedTo(replyTo);
                }
            }
        }

        Conversation conversation = realm.where(Conversation.class)
                .equalTo("id", Long.valueOf(user.id))
                .findFirst();

        Dialog dialog;
        // A first message from this user creates the Dialog and the Conversation, both keyed by
        // the user id, and seeds the preview from this message.
        if (conversation == null) {
            dialog = realm.createObject(Dialog.class, user.id);

            conversation = realm.createObject(Conversation.class, user.id);
            dialog.realmSet$conversation(conversation);
            conversation.realmSet$user(gUser);
            conversation.realmSet$seen(0L);
            conversation.realmSet$timestamp(message.timestamp);
            conversation.realmGet$dialog().first().realmSet$timestamp(conversation.realmGet$timestamp());
            conversation.realmSet$data(message.message);
            conversation.realmSet$dataIsCoin(false);
        } else {
            // An existing preview moves only forward in time. For example, a message stamped 100
            // arriving after one stamped 150 is stored but leaves the preview and the Dialog
            // timestamp at 150.
            if (conversation.realmGet$timestamp() < message.timestamp) {
                conversation.realmSet$timestamp(message.timestamp);
                conversation.realmGet$dialog().first().realmSet$timestamp(conversation.realmGet$timestamp());
                conversation.realmSet$data(message.message);
                conversation.realmSet$dataIsCoin(false);
            }
        }

        // State becomes 3 if it was 3 or 4 and 2 in every other case; for example 4 becomes 3 and
        // 1 becomes 2.
        int state = 2;
        if (conversation.realmGet$state() == 3
                || conversation.realmGet$state() == 4) {
            state = 3;
        }

        if (UnreadCounts.getMarker(false) != conversation.realmGet$id()) {
            conversation.realmSet$news(conversation.realmGet$news() + 1);
        }

        conversation.realmSet$state(state);

        AnalyticsUtils.logEventWithFlags("PV", "PV_Message_Receive",null, null,false,true,true);
    }

    /**
     * Runs as its own async transaction. localId is matched against messageId. Deleting the newest
     * message of the chat rolls the conversation preview back to the message before it.
     */
    public static void deletePvMessage(final Realm realm, final String localId, final long userId) {
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmResults<PvMessage> results = realm.where(PvMessage.class)
                        .equalTo("userId", Long.valueOf(userId))
                        .findAllSorted("timestamp");

                PvMessage last = results.last();

                PvMessage op;

                if (last.realmGet$messageId().equals(localId)) {
                    Conversation conversation = realm.where(Conversation.class)
                            .equalTo("id", Long.valueOf(userId))
                            .findFirst();
                    // For example, with messages stamped 10, 20 and 30, deleting the one at 30
                    // copies text, coin flag and timestamp from the one at 20. With one message
                    // left, the preview is cleared but its timestamp is kept.
                    if (results.size() > 1) {
                        PvMessage t = results.get(results.size() - 2);
                        conversation.realmSet$data(t.realmGet$data());
                        conversation.realmSet$dataIsCoin(t.coinsData != null);
                        conversation.realmSet$timestamp(t.realmGet$timestamp());
                        conversation.realmGet$dialog().first().realmSet$timestamp(conversation.realmGet$timestamp());
                    } else {
                        conversation.realmSet$data(null);
                        conversation.realmSet$dataIsCoin(false);
                    }

                    op = last;
                } else {
                    op = realm.where(PvMessage.class)
                            .equalTo("messageId", localId)
                            .findFirst();
                }

                if (op != null && op.realmGet$userId() == userId) {
                    // Media is cleaned up while the row is still valid, since MediaCleaner
                    // receives the row itself.
                    MediaCleaner.deleteMedia(op);
                    op.deleteFromRealm();
                }
            }
        });
    }

    /**
     * Records coins this user sent or requested as an outgoing private message. The coin balance
     * is updated first, with result.remained.
     */
    public static void saveCoinsSent(Realm realm, int type, CoinsDataResult result) {
        CoinUpdater.updateCoins(result.remained);
        PvData message = new PvData();
        message.timestamp = result.time;
        User user = new User();
        user.id = result.receiverId;

        GroupUser gUser = realm.where(GroupUser.class)
                .equalTo("id", Long.valueOf(user.id))
                .findFirst();

        // A missing recipient is created from just the id; an existing one is left unchanged.
        if (gUser == null) {
            gUser = realm.copyToRealm(new GroupUser(user));
        }

        PvMessage pm = realm.createObject(PvMessage.class, CoinUpdater.updateCoins(0L));
        CoinsData coinsData = new CoinsData();
        coinsData.type = type;
        coinsData.coins = result.coin;
        pm.realmSet$coinsDataString(coinsData.serialize());

        // Type 4 selects the first fixed text suffix after the formatted amount; every other type
        // selects the second.
        if (type == 4) {
            pm.realmSet$data(TextFormatUtils.formatNumber((long) result.coin)
                    + " \u0633\u06a9\u0647 \u0641\u0631\u0633\u062a\u0627\u062f\u06cc");
        } else {
            pm.realmSet$data(TextFormatUtils.formatNumber((long) result.coin)
                    + " \u0633\u06a9\u0647 \u062f\u0631\u062e\u0648\u0627\u0633\u062a \u06a9\u0631\u062f\u06cc");
        }

        pm.realmSet$timestamp(message.timestamp);
        pm.realmSet$userId(user.id);
        pm.realmSet$self(true);

        Dialog dialog;
        Conversation conversation = realm.where(Conversation.class)
                .equalTo("id", Long.valueOf(user.id))
                .findFirst();
        // Unlike savePvMessage, a newly created conversation here gets its fields from the
        // unconditional writes below.
        if (conversation == null) {
            dialog = realm.createObject(Dialog.class, user.id);
            conversation = realm.createObject(Conversation.class, user.id);
            dialog.realmSet$conversation(conversation);
        }

        // The preview and both timestamps are always overwritten, even by an older time, and the
        // preview is flagged as coin data.
        conversation.realmSet$user(gUser);
        conversation.realmSet$seen(0L);
        conversation.realmSet$timestamp(message.timestamp);
        conversation.realmGet$dialog().first().realmSet$timestamp(conversation.realmGet$timestamp());
        conversation.realmSet$data(pm.realmGet$data());
        conversation.realmSet$dataIsCoin(true);
        if (UnreadCounts.getMarker(false) != conversation.realmGet$id()) {
            conversation.realmSet$news(conversation.realmGet$news() + 1);
        }

        // Only state 2 moves to 3; any other state is kept.
        if (conversation.realmGet$state() == 2) {
            conversation.realmSet$state(3);
        }
    }

    /**
     * Records coins received from, or requested by, another user, using the data in the
     * notification. The balance is set to notif.totalCoins after the message's key is taken.
     */
    public static void saveCoinsReceived(Realm realm, int type, Notif notif) {
        User user = notif.user;

        GroupUser gUser = realm.where(GroupUser.class)
                .equalTo("id", Long.valueOf(user.id))
                .findFirst();

        if (gUser == null) {
            gUser = realm.copyToRealm(new GroupUser(user));
        } else {
            gUser.update(user);
        }

        PvMessage pm = realm.createObject(PvMessage.class, CoinUpdater.updateCoins(0L));
        CoinsData coinsData = new CoinsData();
        coinsData.type = type;
        coinsData.coins = notif.coins;
        CoinUpdater.updateCoins(notif.totalCoins);
        pm.realmSet$coinsDataString(coinsData.serialize());
        // Type 5 selects the first fixed text suffix; every other type selects the second.
        if (type == 5) {
            pm.realmSet$data(TextFormatUtils.formatNumber((long) notif.coins)
                    + " \u0633\u06a9\u0647 \u0641\u0631\u0633\u062a\u0627\u062f");
        } else {
            pm.realmSet$data(TextFormatUtils.formatNumber((long) notif.coins)
                    + " \u0633\u06a9\u0647 \u062f\u0631\u062e\u0648\u0627\u0633\u062a \u06a9\u0631\u062f");
        }
        // Without pvdata the message keeps its default timestamp. The conversation and Dialog
        // timestamps are never changed in this method.
        PvData pvData = notif.pvdata;
        if (pvData != null) {
            pm.realmSet$timestamp(pvData.timestamp);
        }

        pm.realmSet$userId(user.id);
        pm.realmSet$self(false);

        Dialog dialog;
        Conversation conversation = realm.where(Conversation.class)
                .equalTo("id", Long.valueOf(user.id))
                .findFirst();
        if (conversation == null) {
            dialog = realm.createObject(Dialog.class, user.id);
            conversation = realm.createObject(Conversation.class, user.id);
            dialog.realmSet$conversation(conversation);
        }

        conversation.realmSet$user(gUser);
        conversation.realmSet$seen(0L);
        conversation.realmSet$data(pm.realmGet$data());
        conversation.realmSet$dataIsCoin(true);

        // Same state rule as savePvMessage: 3 or 4 become 3, anything else becomes 2.
        int state = 2;
        if (conversation.realmGet$state() == 3
                || conversation.realmGet$state() == 4) {
            state = 3;
        }
        if (UnreadCounts.getMarker(false) != conversation.realmGet$id()) {
            conversation.realmSet$news(conversation.realmGet$news() + 1);
        }
        conversation.realmSet$state(state);
    }

    /**
     * A seen status takes priority. Typing is checked only when seen is false, and a status that
     * is neither is dropped.
     */
    public static void handleStatus(Realm realm, PvStatus status) {
        if (status.seen) {
            if (status.localId == null) return;

            // Seen receipts count only for messages sent from the current session, which is
            // decoded from the localId.
            int sessionId = PvMessage.getSession(status.localId);
            long id = PvMessage.getlId(status.localId);
            if (sessionId == AppSession.getSessionId()) {

                Conversation conversation = realm.where(Conversation.class)
                        .equalTo("id", Long.valueOf(status.userId))
                        .findFirst();
                // The seen marker only moves forward: a receipt for id 40 after one for 55 leaves
                // it at 55.
                if (conversation != null && conversation.realmGet$seen() < id) {
                    conversation.realmSet$seen(id);
                }

                // lId is filled in before posting so that subscribers get the numeric id.
                status.lId = id;
                EventBus.getDefault().post(status);

                AnalyticsUtils.logEventWithFlags("PV", "Seen_Receive",null, null,false,true,true);
            }
        } else if (status.typing) {
            EventBus.getDefault().post(status);
        }
    }

    // Returns true when the control message was fully handled here and must not be stored.
    private static boolean handleControl(Realm realm, PvData message, PvMedia media) {
        // Only media modes 3 and 4 that carry a control with a type are handled here; anything
        // else returns false and is stored normally.
        if (media == null) return false;
        if (!(media.mode == 4 || media.mode == 3)) {
            return false;
        }
        GroupControl control = message.control;
        if (control == null) {
            return false;
        } else if (control.type == null) {
            return false;
        }

        long groupId;
        boolean shouldContinue = true;

        switch (control.type) {
            // Same cleanup as deleteGroup, but a missing group row is tolerated and its messages
            // are still removed.
            case "PV_GROUP_DELETE":
                groupId = message.group.realmGet$id();
                Group group = realm.where(Group.class)
                        .equalTo("id", Long.valueOf(groupId))
                        .findFirst();

                if (group != null) {
                    deleteGroupRemote(group.realmGet$urlKey());

                    group.realmGet$dialog().first().deleteFromRealm();
                    group.deleteFromRealm();
                }

                realm.where(GroupMessage.class)
                        .equalTo("groupId", Long.valueOf(groupId))
                        .findAll()
                        .deleteAllFromRealm();

                break;
            // The groupId is attached and the control is posted on the EventBus. It returns false,
            // so the caller also stores the message.
            case "PV_GROUP_PICTURE_REMOVED":
            case "PV_GROUP_EDIT":
                control.groupId = message.group.realmGet$id();
                EventBus.getDefault().post(control);
                shouldContinue = false;
                break;

            // Only a kick of the current user removes the group locally. A kick of anyone else
            // returns false and is stored as a normal message.
            case "PV_GROUP_USER_KICK":
                if (message.user != null
                        && message.user.id == AppSession.getUserId()) {
                    groupId = message.group.realmGet$id();
                    group = realm.where(Group.class)
                            .equalTo("id", Long.valueOf(groupId))
                            .findFirst();

                    if (group != null) {
                        deleteGroupRemote(group.realmGet$urlKey());

                        group.realmGet$dialog().first().deleteFromRealm();
                        group.deleteFromRealm();
                    }

                    realm.where(GroupMessage.class)
                            .equalTo("groupId", Long.valueOf(groupId))
                            .findAll()
                            .deleteAllFromRealm();
                } else {
                    shouldContinue = false;
                }
                break;

            // The deletion is ignored unless the target message belongs to the group this control
            // came with.
            case "PV_GROUP_MESSAGE_DELETE":
                GroupMessage toDelete = realm.where(GroupMessage.class)
                        .equalTo("id", message.control.messageId)
                        .findFirst();

                if (toDelete != null && toDelete.realmGet$groupId() == message.group.realmGet$id()) {
                    toDelete.deleteFromRealm();
                }
                break;

            // This edit and the delete above it schedule async transactions that commit apart from
            // the caller's. They still return true, so the control itself isn't stored.
            case "PV_MESSAGE_DELETE":
                deletePvMessage(realm, message.control.messageId, message.user.id);
                break;

            case "PV_MESSAGE_EDIT":
                updatePvMessageText(realm, message.control.messageId, message.user.id, message.message);
                break;

            case "PV_GROUP_MESSAGE_EDIT":
                editGroupMessage(realm, message.control.messageId, message.group.realmGet$id(), message.message);
                break;

            // Unknown control types return false, so the message is stored like any other.
            default:
                shouldContinue = false;
        }

        return shouldContinue;
    }
}
