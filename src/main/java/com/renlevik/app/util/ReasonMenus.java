/*
 * Builds the help and reason menus as flat lists of ReasonItem, chosen by a type code in
 * getReasons, and dispatches the targets those items carry. Outside the message menu, each root
 * holds a localized topic title and a one-element childs array. That array's answer item may add a
 * target with a targetTitle, and the media menu also sets one actionTarget. Message roots set a
 * target directly instead. The user menu reads AppSession's current user to choose which email
 * entry, if any, appears. handleReasonAction later receives a target and either opens a preference
 * page through CacheManager or posts a PrefsPagingEvent on the default EventBus.
 */
package com.renlevik.app.util;

import com.renlevik.app.R;

import android.content.Context;

import com.renlevik.app.MyApplication;
import com.renlevik.app.event.PrefsPagingEvent;
import com.renlevik.app.config.AppSession;
import com.renlevik.app.model.ReasonItem;
import com.renlevik.app.model.User;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class ReasonMenus {

    /**
     * Type codes map as follows: 1 message, 2 report, 3 media, 4 post, 5 account, 6 group, 7
     * profile, 8 user, 9 chat. Any other type returns an empty list. Each call builds a new list
     * and resolves titles from the application context at that moment.
     */
    public static ArrayList<ReasonItem> getReasons(int type) {
        MyApplication app = MyApplication.getInstance();
        ArrayList<ReasonItem> items = new ArrayList<>();
        switch (type) {
            case 1:
                addMessageReasons(app, items);
                break;
            case 2:
                addReportReasons(app, items);
                break;
            case 3:
                addMediaReasons(app, items);
                break;
            case 4:
                addPostReasons(app, items);
                break;
            case 5:
                addAccountReasons(app, items);
                break;
            case 6:
                addGroupReasons(app, items);
                break;
            case 7:
                addProfileReasons(app, items);
                break;
            case 8:
                addUserReasons(app, items);
                break;
            case 9:
                addChatReasons(app, items);
                break;
            default:
                break;
        }
        return items;
    }

    /**
     * Builds two topic/answer pairs. In the child-based menus, roots get odd ids and their answers
     * get the next even id, so ids are unique only within one returned list. The answers here
     * carry no target.
     */
    private static void addAccountReasons(Context app, ArrayList<ReasonItem> items) {
        ReasonItem root = new ReasonItem(1);
        root.title = app.getString(R.string.help_account_topic_1b8);
        // The slot is filled after the root is already in items, which works because the list
        // holds the same object.
        root.childs = new ReasonItem[1];
        items.add(root);

        ReasonItem item = new ReasonItem(2);
        item.title = app.getString(R.string.help_account_answer_1b9);
        root.childs[0] = item;

        root = new ReasonItem(3);
        root.title = app.getString(R.string.help_account_topic_1d9);
        root.childs = new ReasonItem[1];
        items.add(root);

        item = new ReasonItem(4);
        item.title = app.getString(R.string.help_account_answer_1da);
        root.childs[0] = item;

    }

    /**
     * Same two-pair shape as the account menu, with no targets on the answers.
     */
    private static void addProfileReasons(Context app, ArrayList<ReasonItem> items) {
        ReasonItem root = new ReasonItem(1);
        root.title = app.getString(R.string.help_profile_topic_1c4);
        root.childs = new ReasonItem[1];
        items.add(root);

        ReasonItem item = new ReasonItem(2);
        item.title = app.getString(R.string.help_profile_answer_1c5);
        root.childs[0] = item;

        root = new ReasonItem(3);
        root.title = app.getString(R.string.help_profile_topic_1ac);
        root.childs = new ReasonItem[1];
        items.add(root);

        item = new ReasonItem(4);
        item.title = app.getString(R.string.help_profile_answer_1ad);
        root.childs[0] = item;
    }

    /**
     * Builds nine roots with ids 1 to 9 and no children. Targets 2 to 9 go to the paging branch of
     * handleReasonAction, while the last root's 217 opens preference page 17.
     */
    private static void addMessageReasons(Context app, ArrayList<ReasonItem> items) {
        ReasonItem root = new ReasonItem(1);
        root.title = app.getString(R.string.new_picture_title);
        root.target = 2;
        items.add(root);

        root = new ReasonItem(2);
        root.title = app.getString(R.string.pv_disabled_title);
        root.target = 3;
        items.add(root);

        root = new ReasonItem(3);
        root.title = app.getString(R.string.help_message_topic_0cd);
        root.target = 4;
        items.add(root);

        root = new ReasonItem(4);
        root.title = app.getString(R.string.help_message_topic_16b);
        root.target = 5;
        items.add(root);

        root = new ReasonItem(5);
        root.title = app.getString(R.string.help_message_topic_470);
        root.target = 6;
        items.add(root);

        root = new ReasonItem(6);
        root.title = app.getString(R.string.help_message_topic_1ff);
        root.target = 7;
        items.add(root);

        root = new ReasonItem(7);
        root.title = app.getString(R.string.chat_storage_permission_denied);
        root.target = 8;
        items.add(root);

        root = new ReasonItem(8);
        root.title = app.getString(R.string.help_message_topic_318);
        root.target = 9;
        items.add(root);

        root = new ReasonItem(9);
        root.title = app.getString(R.string.help_message_topic_31b);
        root.target = 217;
        items.add(root);


    }

    /**
     * Builds three topic/answer pairs with ids 1 to 6; no target is set on any answer.
     */
    private static void addChatReasons(Context app, ArrayList<ReasonItem> items) {

        ReasonItem root = new ReasonItem(1);
        root.title = app.getString(R.string.help_chat_topic_1c2);
        root.childs = new ReasonItem[1];
        items.add(root);

        ReasonItem item = new ReasonItem(2);
        item.title = app.getString(R.string.help_chat_answer_1c3);
        root.childs[0] = item;

        root = new ReasonItem(3);
        root.title = app.getString(R.string.help_chat_topic_19a);
        root.childs = new ReasonItem[1];
        items.add(root);

        item = new ReasonItem(4);
        item.title = app.getString(R.string.help_chat_answer_19b);
        root.childs[0] = item;

        root = new ReasonItem(5);
        root.title = app.getString(R.string.help_chat_topic_1bc);
        root.childs = new ReasonItem[1];
        items.add(root);

        item = new ReasonItem(6);
        item.title = app.getString(R.string.help_chat_answer_1bd);
        root.childs[0] = item;

    }

    /**
     * Builds nine pairs with ids 1 to 18. Five answers carry a target with a link title: 212 on
     * items 2, 4, 8 and 18, and 222 on item 12. The rest show only text.
     */
    private static void addReportReasons(Context app, ArrayList<ReasonItem> items) {
        ReasonItem root = new ReasonItem(1);
        root.title = app.getString(R.string.help_report_topic_1d4);
        root.childs = new ReasonItem[1];

        items.add(root);

        ReasonItem item = new ReasonItem(2);
        item.title = app.getString(R.string.help_report_answer_1d5);
        // Items 2 and 8 share both the 212 target and the same link title string.
        item.target = 212;
        item.targetTitle = app.getString(R.string.help_report_link_3be);
        root.childs[0] = item;

        root = new ReasonItem(3);
        root.title = app.getString(R.string.help_report_topic_1d2);
        root.childs = new ReasonItem[1];
        items.add(root);

        item = new ReasonItem(4);
        item.title = app.getString(R.string.help_report_answer_1d3);
        item.target = 212;
        item.targetTitle = app.getString(R.string.help_report_link_3bc);
        root.childs[0] = item;

        root = new ReasonItem(5);
        root.title = app.getString(R.string.help_report_topic_196);
        root.childs = new ReasonItem[1];
        items.add(root);

        item = new ReasonItem(6);
        item.title = app.getString(R.string.help_report_answer_197);
        root.childs[0] = item;

        root = new ReasonItem(7);
        root.title = app.getString(R.string.help_report_topic_1b0);
        root.childs = new ReasonItem[1];
        items.add(root);

        item = new ReasonItem(8);
        item.title = app.getString(R.string.help_report_answer_1b1);
        item.target = 212;
        item.targetTitle = app.getString(R.string.help_report_link_3be);
        root.childs[0] = item;

        root = new ReasonItem(9);
        root.title = app.getString(R.string.help_report_topic_1ae);
        root.childs = new ReasonItem[1];
        items.add(root);

        item = new ReasonItem(10);
        item.title = app.getString(R.string.help_report_answer_1af);
        root.childs[0] = item;

        root = new ReasonItem(11);
        root.title = app.getString(R.string.help_report_topic_198);
        root.childs = new ReasonItem[1];
        items.add(root);

        item = new ReasonItem(12);
        item.title = app.getString(R.string.help_report_answer_199);
        item.target = 222;
        item.targetTitle = app.getString(R.string.help_report_link_058);
        root.childs[0] = item;

        root = new ReasonItem(13);
        root.title = app.getString(R.string.help_report_topic_1aa);
        root.childs = new ReasonItem[1];
        items.add(root);

        item = new ReasonItem(14);
        item.title = app.getString(R.string.help_report_answer_1ab);
        root.childs[0] = item;

        root = new ReasonItem(15);
        root.title = app.getString(R.string.help_report_topic_1c8);
        root.childs = new ReasonItem[1];
        items.add(root);

        item = new ReasonItem(16);
        item.title = app.getString(R.string.help_report_answer_1c9);
        root.childs[0] = item;

        root = new ReasonItem(17);
        root.title = app.getString(R.string.help_report_topic_1c6);
        root.childs = new ReasonItem[1];
        items.add(root);

        item = new ReasonItem(18);
        item.title = app.getString(R.string.help_report_answer_1c7);
        item.target = 212;
        item.targetTitle = app.getString(R.string.help_report_link_3b8);
        root.childs[0] = item;


    }

    /**
     * Builds four pairs with ids 1 to 8. Answer 2 targets 300 and answer 4 targets 302, each with
     * its own link title, while answers 6 and 8 have no target.
     */
    private static void addPostReasons(Context app, ArrayList<ReasonItem> items) {
        ReasonItem root = new ReasonItem(1);
        root.title = app.getString(R.string.help_post_topic_1a6);
        root.childs = new ReasonItem[1];
        items.add(root);

        ReasonItem item = new ReasonItem(2);
        item.title = app.getString(R.string.help_post_answer_1a7);
        item.target = 300;
        // The same link title string is reused for the media menu's actionTarget 300.
        item.targetTitle = app.getString(R.string.help_post_link_22f);
        root.childs[0] = item;

        root = new ReasonItem(3);
        root.title = app.getString(R.string.help_post_topic_1b6);
        root.childs = new ReasonItem[1];
        items.add(root);

        item = new ReasonItem(4);
        item.title = app.getString(R.string.help_post_answer_1b7);
        item.target = 302;
        item.targetTitle = app.getString(R.string.help_post_link_0cf);
        root.childs[0] = item;

        root = new ReasonItem(5);
        root.title = app.getString(R.string.help_post_topic_1be);
        root.childs = new ReasonItem[1];
        items.add(root);

        item = new ReasonItem(6);
        item.title = app.getString(R.string.help_post_answer_1bf);
        root.childs[0] = item;

        root = new ReasonItem(7);
        root.title = app.getString(R.string.help_post_topic_1ba);
        root.childs = new ReasonItem[1];
        items.add(root);

        item = new ReasonItem(8);
        item.title = app.getString(R.string.help_post_answer_1bb);
        root.childs[0] = item;
    }

    /**
     * Builds five fixed pairs with ids 1 to 10, an optional email pair, then two closing pairs
     * numbered on from itemId. Answers 6, 8 and 10 link to 235, to 236 under the account page
     * label, and to 233.
     */
    private static void addUserReasons(Context app, ArrayList<ReasonItem> items) {

        ReasonItem root = new ReasonItem(1);
        root.title = app.getString(R.string.help_user_topic_1c0);
        root.childs = new ReasonItem[1];
        items.add(root);

        ReasonItem item = new ReasonItem(2);
        item.title = app.getString(R.string.help_user_answer_1c1);
        root.childs[0] = item;

        root = new ReasonItem(3);
        root.title = app.getString(R.string.help_user_topic_1d6);
        root.childs = new ReasonItem[1];
        items.add(root);

        item = new ReasonItem(4);
        item.title = app.getString(R.string.help_user_answer_3e7);
        root.childs[0] = item;

        root = new ReasonItem(5);
        root.title = app.getString(R.string.help_user_topic_1a4);
        root.childs = new ReasonItem[1];
        items.add(root);

        item = new ReasonItem(6);
        item.title = app.getString(R.string.help_user_answer_1a5);
        item.target = 235;
        item.targetTitle = app.getString(R.string.help_user_link_0b5);
        root.childs[0] = item;

        root = new ReasonItem(7);
        root.title = app.getString(R.string.help_user_topic_192);
        root.childs = new ReasonItem[1];
        items.add(root);

        item = new ReasonItem(8);
        item.title = app.getString(R.string.help_user_answer_193);
        item.target = 236;
        item.targetTitle = app.getString(R.string.pref_account_page_label);
        root.childs[0] = item;

        root = new ReasonItem(9);
        root.title = app.getString(R.string.help_user_topic_1d7);
        root.childs = new ReasonItem[1];
        items.add(root);

        item = new ReasonItem(10);
        item.title = app.getString(R.string.help_user_answer_1d8);
        item.target = 233;
        item.targetTitle = app.getString(R.string.help_user_link_463);
        root.childs[0] = item;


        // Running id for the entries after the fixed ones. When signed in, the email pair takes 11
        // and 12 and the closing pairs take 13 to 16. With no current user the closing pairs take
        // 11 to 14, so ids stay contiguous either way.
        long itemId = 10;

        // the email entries are only shown for a signed-in user
        User user = AppSession.getCurrentUser();
        if (user != null) {
            // A verified email shows the entry that targets 207, and an unverified one shows the
            // entry that targets 202 instead; the two are never shown together.
            if (user.emailVerified) {
                root = new ReasonItem(++itemId);
                root.title = app.getString(R.string.help_user_topic_1ce);
                root.childs = new ReasonItem[1];
                items.add(root);

                item = new ReasonItem(++itemId);
                item.title = app.getString(R.string.help_user_answer_1cf);
                item.target = 207;
                item.targetTitle = app.getString(R.string.help_user_link_0b1);
                root.childs[0] = item;
            } else {
                root = new ReasonItem(++itemId);
                root.title = app.getString(R.string.help_user_topic_194);
                root.childs = new ReasonItem[1];
                items.add(root);

                item = new ReasonItem(++itemId);
                item.title = app.getString(R.string.help_user_answer_195);
                item.target = 202;
                item.targetTitle = app.getString(R.string.help_user_link_042);
                root.childs[0] = item;
            }
        }

        // The closing pairs appear whatever the user state: one links to 233 with its own title,
        // the other links to 212.
        root = new ReasonItem(++itemId);
        root.title = app.getString(R.string.help_user_topic_1ca);
        root.childs = new ReasonItem[1];
        items.add(root);

        item = new ReasonItem(++itemId);
        item.title = app.getString(R.string.help_user_answer_1cb);
        item.target = 233;
        item.targetTitle = app.getString(R.string.help_user_link_34d);
        root.childs[0] = item;

        root = new ReasonItem(++itemId);
        root.title = app.getString(R.string.help_user_topic_1d0);
        root.childs = new ReasonItem[1];
        items.add(root);

        item = new ReasonItem(++itemId);
        item.title = app.getString(R.string.help_user_answer_1d1);
        item.target = 212;
        item.targetTitle = app.getString(R.string.help_user_link_3a8);
        root.childs[0] = item;

    }

    /**
     * Builds five pairs with ids 1 to 10. Answers 2 and 4 both target 233 under different link
     * titles, and answers 6 and 10 carry no target.
     */
    private static void addMediaReasons(Context app, ArrayList<ReasonItem> items) {

        ReasonItem root = new ReasonItem(1);
        root.title = app.getString(R.string.help_media_topic_1b2);
        root.childs = new ReasonItem[1];
        items.add(root);

        ReasonItem item = new ReasonItem(2);
        item.title = app.getString(R.string.help_media_answer_1b3);
        item.target = 233;
        item.targetTitle = app.getString(R.string.help_media_link_364);
        root.childs[0] = item;

        root = new ReasonItem(3);
        root.title = app.getString(R.string.help_media_topic_1a2);
        root.childs = new ReasonItem[1];
        items.add(root);

        item = new ReasonItem(4);
        item.title = app.getString(R.string.help_media_answer_1a3);
        item.target = 233;
        item.targetTitle = app.getString(R.string.help_media_link_311);
        root.childs[0] = item;

        root = new ReasonItem(5);
        root.title = app.getString(R.string.help_media_topic_1a0);
        root.childs = new ReasonItem[1];
        items.add(root);

        item = new ReasonItem(6);
        item.title = app.getString(R.string.help_media_answer_1a1);
        root.childs[0] = item;

        root = new ReasonItem(7);
        root.title = app.getString(R.string.help_media_topic_1b4);
        root.childs = new ReasonItem[1];
        items.add(root);

        item = new ReasonItem(8);
        item.title = app.getString(R.string.help_media_answer_1b5);
        item.target = 301;
        item.targetTitle = app.getString(R.string.help_media_link_3fe);
        // This is the only answer in any menu that sets a second action: besides target 301 it
        // offers actionTarget 300, titled with the post menu's link string.
        item.actionTarget = 300;
        item.actionTargetTitle = app.getString(R.string.help_post_link_22f);
        root.childs[0] = item;

        root = new ReasonItem(9);
        root.title = app.getString(R.string.help_media_topic_1cc);
        root.childs = new ReasonItem[1];
        items.add(root);

        item = new ReasonItem(10);
        item.title = app.getString(R.string.help_media_answer_1cd);
        root.childs[0] = item;


    }

    /**
     * Builds three pairs with ids 1 to 6. Answer 4 targets 221, titled with the blocked-users
     * label, and answer 6 targets 215, titled with the first general preference label. Answer 2
     * has no target.
     */
    private static void addGroupReasons(Context app, ArrayList<ReasonItem> items) {

        ReasonItem root = new ReasonItem(1);
        root.title = app.getString(R.string.help_group_topic_19c);
        root.childs = new ReasonItem[1];
        items.add(root);

        ReasonItem item = new ReasonItem(2);
        item.title = app.getString(R.string.help_group_answer_19d);
        root.childs[0] = item;

        root = new ReasonItem(3);
        root.title = app.getString(R.string.help_group_topic_19e);
        root.childs = new ReasonItem[1];
        items.add(root);

        item = new ReasonItem(4);
        item.title = app.getString(R.string.help_group_answer_19f);
        item.target = 221;
        item.targetTitle = app.getString(R.string.pref_blocked_users_label);
        root.childs[0] = item;

        root = new ReasonItem(5);
        root.title = app.getString(R.string.help_group_topic_1a8);
        root.childs = new ReasonItem[1];
        items.add(root);

        item = new ReasonItem(6);
        item.title = app.getString(R.string.help_group_answer_1a9);
        item.target = 215;
        item.targetTitle = app.getString(R.string.pref_general_first_label);
        root.childs[0] = item;

    }

    /**
     * Dispatches a reason's target. Any value above 200 used by a menu must be listed here, or it
     * falls to the default branch and nothing happens. Values 2 to 9 post PrefsPagingEvent(37)
     * through EventBus.getDefault().post.
     */
    public static void handleReasonAction(Context context, int target) {
        switch (target) {
            // targets above 200 open the preference page numbered (target - 200)
            case 202:
            case 207:
            case 212:
            case 215:
            case 217:
            case 221:
            case 222:
            case 233:
            case 235:
            case 236:
                // For example, 233 opens page 33 and 212 opens page 12; the last two arguments are
                // passed as null.
                CacheManager.handlePreferenceClick(context, target - 200, null, null);
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                PrefsPagingEvent event = new PrefsPagingEvent(37);
                // extra keeps the original target, so the message menu's third root, with target
                // 4, reaches subscribers as extra 4 under the same event id.
                event.extra = target;
                EventBus.getDefault().post(event);
                break;
            default:
                break;
        }
    }
}
