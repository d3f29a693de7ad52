/*
 * Builds lists of ReasonItem entries for four reason categories and maps the numbers stored in
 * them to actions. getReasons picks a builder by type code, and each builder appends top-level
 * items, some with child arrays. Each item gets an id, a localized title and, on some entries, a
 * target and actionTarget number with their own titles. handleReasonAction turns such a number
 * into a CacheManager preference call, a WizardPagingEvent on the default EventBus, or a URL
 * opened through UrlOpener, with getPostLink supplying the URL.
 */
package com.renlevik.app.util;

import android.content.Context;

import com.renlevik.app.MyApplication;
import com.renlevik.app.R;
import com.renlevik.app.event.WizardPagingEvent;
import com.renlevik.app.misc.UrlOpener;
import com.renlevik.app.model.ReasonItem;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 *  Help to build proper reasons for each type
 */
public class ReasonBuilder {


    /**
     * Type 1 selects basic, 2 safety, 3 account and 4 nested reasons. Any other code returns an
     * empty list, not null.
     */
    public static ArrayList<ReasonItem> getReasons(int type) {
        Context context = MyApplication.getInstance();
        ArrayList<ReasonItem> items = new ArrayList<>();
        switch (type) {
            case 1:
                addBasicReasons(context, items);
                break;
            case 4:
                addNestedReasons(context, items);
                break;
            case 3:
                addAccountReasons(context, items);
                break;
            case 2:
                addSafetyReasons(context, items);
                break;
        }
        return items;
    }

    /**
     * Four top-level items with no children. Each target is one of the codes 1 to 4 that
     * getReasons also switches on; for example, item 1 targets 2, which is the safety list there.
     */
    public static void addBasicReasons(Context context, ArrayList<ReasonItem> items) {
        ReasonItem item = new ReasonItem(1L);
        item.title = context.getString(R.string.helpBasicCategory1);
        item.target = 2;
        items.add(item);

        item = new ReasonItem(2L);
        item.title = context.getString(R.string.helpBasicCategory2);
        item.target = 4;
        items.add(item);

        item = new ReasonItem(3L);
        item.title = context.getString(R.string.helpBasicCategory3);
        item.target = 3;
        items.add(item);

        item = new ReasonItem(4L);
        item.title = context.getString(R.string.helpBasicCategory4);
        item.target = 1;
        items.add(item);
    }


    /**
     * Five parents with one child each, with ids 1 to 10 in the order added: parents get odd ids
     * and children even. Children hold target and targetTitle, or actionTarget and
     * actionTargetTitle, or both. The numbers used are 7, 8 and 10.
     */
    public static void addSafetyReasons(Context context, ArrayList<ReasonItem> items) {
        ReasonItem item = new ReasonItem(1L);
        item.title = context.getString(R.string.helpSafetyCategory1);
        items.add(item);


        // The parent is already in items, but filling childs afterwards still shows there because
        // the list holds the same object.
        item.childs = new ReasonItem[1];

        ReasonItem child = new ReasonItem(2L);
        child.title = context.getString(R.string.helpSafetyCategory11);
        item.childs[0] = child;

        item = new ReasonItem(3L);
        item.title = context.getString(R.string.helpSafetyCategory2);
        items.add(item);

        item.childs = new ReasonItem[1];

        child = new ReasonItem(4L);
        child.title = context.getString(R.string.helpSafetyCategory21);
        child.target = 7;
        child.targetTitle = context.getString(R.string.reportUser);
        child.actionTarget = 8;
        child.actionTargetTitle = context.getString(R.string.blockContact);
        item.childs[0] = child;

        item = new ReasonItem(5L);
        item.title = context.getString(R.string.helpSafetyCategory3);
        items.add(item);

        item.childs = new ReasonItem[1];

        child = new ReasonItem(6L);
        child.title = context.getString(R.string.helpSafetyCategory31);
        child.actionTarget = 8;
        child.actionTargetTitle = context.getString(R.string.blockContact);
        item.childs[0] = child;


        item = new ReasonItem(7L);
        item.title = context.getString(R.string.helpSafetyCategory4);
        items.add(item);

        item.childs = new ReasonItem[1];
        // Writes through item.childs[0] instead of a child local, which has the same effect as the
        // earlier blocks.
        item.childs[0] = new ReasonItem(8L);
        item.childs[0].title = context.getString(R.string.helpSafetyCategory41);
        item.childs[0].actionTarget = 8;
        item.childs[0].actionTargetTitle = context.getString(R.string.blockContact);

        item = new ReasonItem(9L);
        item.title = context.getString(R.string.helpSafetyCategory5);
        items.add(item);

        item.childs = new ReasonItem[1];

        item.childs[0] = new ReasonItem(10L);
        item.childs[0].title = context.getString(R.string.helpSafetyCategory51);
        item.childs[0].target = 10;
        item.childs[0].targetTitle = context.getString(R.string.repost_readCommunityGuidelines);
    }


    /**
     * Four parents with one child each, with ids 1 to 8. Only the children with ids 4 and 6 have a
     * target, and both use 9 with the cMyInfo title.
     */
    public static void addNestedReasons(Context context, ArrayList<ReasonItem> items) {
        ReasonItem item = new ReasonItem(1L);
        item.title = context.getString(R.string.helpNestedCategory1);
        items.add(item);


        item.childs = new ReasonItem[1];

        ReasonItem child = new ReasonItem(2L);
        child.title = context.getString(R.string.helpNestedCategory1x);
        item.childs[0] = child;

        item = new ReasonItem(3L);
        item.title = context.getString(R.string.helpNestedCategory2);
        items.add(item);

        item.childs = new ReasonItem[1];

        child = new ReasonItem(4L);
        child.title = context.getString(R.string.helpNestedCategory2x);
        child.target = 9;
        child.targetTitle = context.getString(R.string.cMyInfo);
        item.childs[0] = child;

        item = new ReasonItem(5L);
        item.title = context.getString(R.string.helpNestedCategory3);
        items.add(item);


        item.childs = new ReasonItem[1];

        child = new ReasonItem(6L);
        child.title = context.getString(R.string.helpNestedCategory3x);
        child.target = 9;
        child.targetTitle = context.getString(R.string.cMyInfo);
        item.childs[0] = child;

        item = new ReasonItem(7L);
        item.title = context.getString(R.string.helpNestedCategory4);
        items.add(item);


        item.childs = new ReasonItem[1];

        child = new ReasonItem(8L);
        child.title = context.getString(R.string.helpNestedCategory4x);
        item.childs[0] = child;
    }

    /**
     * Three parents with 4, 3 and 1 children, with ids 1 to 11 assigned in order. Each childs
     * array size must match the indices filled below, or the unfilled slots stay null.
     */
    public static void addAccountReasons(Context context, ArrayList<ReasonItem> items) {
        ReasonItem item = new ReasonItem(1L);
        item.title = context.getString(R.string.helpAccountCategory1);
        items.add(item);


        item.childs = new ReasonItem[4];

        ReasonItem child = new ReasonItem(2L);
        child.title = context.getString(R.string.helpAccountCategory1x);
        item.childs[0] = child;

        child = new ReasonItem(3L);
        child.title = context.getString(R.string.helpAccountCategory1y);
        child.target = 12;
        child.targetTitle = context.getString(R.string.newSetting);
        item.childs[1] = child;


        child = new ReasonItem(4L);
        child.title = context.getString(R.string.helpAccountCategory1z);
        child.target = 13;
        child.targetTitle = context.getString(R.string.newSetting);
        item.childs[2] = child;

        child = new ReasonItem(5L);
        child.title = context.getString(R.string.helpAccountCategory1k);
        child.target = 14;
        child.targetTitle = context.getString(R.string.newSetting);
        item.childs[3] = child;

        item = new ReasonItem(6L);
        item.title = context.getString(R.string.helpAccountCategory2);
        items.add(item);

        item.childs = new ReasonItem[3];

        child = new ReasonItem(7L);
        child.title = context.getString(R.string.helpAccountCategory2x);
        item.childs[0] = child;

        child = new ReasonItem(8L);
        child.title = context.getString(R.string.helpAccountCategory2y);
        child.target = 15;
        child.targetTitle = context.getString(R.string.newSetting);
        item.childs[1] = child;


        child = new ReasonItem(9L);
        child.title = context.getString(R.string.helpAccountCategory2z);
        child.target = 11;
        child.targetTitle = context.getString(R.string.newSetting);
        item.childs[2] = child;

        item = new ReasonItem(10L);
        item.title = context.getString(R.string.helpAccountCategory3);
        items.add(item);


        item.childs = new ReasonItem[1];

        child = new ReasonItem(11L);
        child.title = context.getString(R.string.helpAccountCategory3x);
        child.target = 5;
        child.targetTitle = context.getString(R.string.newSetting);
        child.actionTarget = 6;
        child.actionTargetTitle = context.getString(R.string.deactivateAndActivate);
        item.childs[0] = child;
    }


    /**
     * 7 and 9 open preference 12 through CacheManager, and 6 and 8 open preference 17 with
     * "DELACC". 1 posts WizardPagingEvent 15, and 2 to 4 post event 14. 5 and 11 to 15 open the
     * link from getPostLink. Any other id returns without doing anything.
     */
    public static void handleReasonAction(Context context, int actionId) {
        switch (actionId) {
            case 7:
                CacheManager.handlePreferenceClick(context, 12,
                        null, null);
                break;
            case 6:
            case 8:
                CacheManager.handlePreferenceClick(context, 17,
                        null, "DELACC");
                break;
            case 9:
                CacheManager.handlePreferenceClick(context, 12,
                        null, null);
                break;
            case 1:
                EventBus.getDefault().post(new WizardPagingEvent(15));
                break;
            case 2:
            case 3:
            case 4:
                // extra carries the chosen id; for example, actionId 3 posts event 14 with extra
                // 3.
                WizardPagingEvent event = new WizardPagingEvent(14);
                event.extra = actionId;
                EventBus.getDefault().post(event);
                break;
            case 5:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                String postLink = getPostLink(actionId);
                // Each id in this case group has a link in getPostLink. If the two switches ever
                // disagree, nothing is opened.
                if (postLink == null)
                    return;
                UrlOpener.openUrl(context, postLink);
                break;
            default:
                break;
        }
    }

    /**
     * Returns a fixed deep-link string for ids 5 and 11 to 15, and null for every other id.
     */
    public static String getPostLink(int actionId) {
        switch (actionId) {
            case 5:
                return "myapp://app.example/app/post/845712";
            case 11:
                return "myapp://app.example/app/post/1721766";
            case 12:
                return "myapp://app.example/app/post/2498596";
            case 13:
                return "myapp://app.example/app/post/2524228";
            case 14:
                return "myapp://app.example/app/post/2533931";
            case 15:
                return "myapp://app.example/app/post/2532336";
        }
        return null;
    }
}
