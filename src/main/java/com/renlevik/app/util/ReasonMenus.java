package com.renlevik.app.util;

import android.content.Context;

import com.renlevik.app.MyApplication;
import com.renlevik.app.event.PrefsPagingEvent;
import com.renlevik.app.config.AppSession;
import com.renlevik.app.model.ReasonItem;
import com.renlevik.app.model.User;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Builds the selectable reason menus. Each menu is a list of ReasonItem roots, and most roots hold
 * exactly one child. Ids run 1, 2, 3 within a menu, root then child, so an id is unique only
 * inside one menu.
 */
public class ReasonMenus {

    /**
     * Returns a new list on every call. Types 1 to 9 each pick a menu, but the case order does not
     * follow the method order: 2 is report and 3 is media. Any other type yields an empty list.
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
     * Two roots, each with a single child. Neither child gets a target or targetTitle.
     */
    private static void addAccountReasons(Context app, ArrayList<ReasonItem> items) {
        ReasonItem root = new ReasonItem(1);
        root.title = app.getString(2131624376);
        // The array holds exactly one child. A second child needs a larger array, or writing index
        // 1 throws.
        root.childs = new ReasonItem[1];
        items.add(root);

        ReasonItem item = new ReasonItem(2);
        item.title = app.getString(2131624377);
        root.childs[0] = item;

        root = new ReasonItem(3);
        root.title = app.getString(2131624409);
        root.childs = new ReasonItem[1];
        items.add(root);

        item = new ReasonItem(4);
        item.title = app.getString(2131624410);
        root.childs[0] = item;

    }

    private static void addProfileReasons(Context app, ArrayList<ReasonItem> items) {
        ReasonItem root = new ReasonItem(1);
        root.title = app.getString(2131624388);
        root.childs = new ReasonItem[1];
        items.add(root);

        ReasonItem item = new ReasonItem(2);
        item.title = app.getString(2131624389);
        root.childs[0] = item;

        root = new ReasonItem(3);
        root.title = app.getString(2131624364);
        root.childs = new ReasonItem[1];
        items.add(root);

        item = new ReasonItem(4);
        item.title = app.getString(2131624365);
        root.childs[0] = item;
    }

    /**
     * Unlike the other menus this one is flat: roots have no children and carry a target
     * themselves. Targets 2 to 9 are each one above the item id, and handleReasonAction answers
     * them by posting a paging event. The last item's 217 opens preference page 17 instead.
     */
    private static void addMessageReasons(Context app, ArrayList<ReasonItem> items) {
        ReasonItem root = new ReasonItem(1);
        root.title = app.getString(2131624913);
        root.target = 2;
        items.add(root);

        root = new ReasonItem(2);
        root.title = app.getString(2131624799);
        root.target = 3;
        items.add(root);

        root = new ReasonItem(3);
        root.title = app.getString(2131624141);
        root.target = 4;
        items.add(root);

        root = new ReasonItem(4);
        root.title = app.getString(2131624299);
        root.target = 5;
        items.add(root);

        root = new ReasonItem(5);
        root.title = app.getString(2131625072);
        root.target = 6;
        items.add(root);

        root = new ReasonItem(6);
        root.title = app.getString(2131624447);
        root.target = 7;
        items.add(root);

        root = new ReasonItem(7);
        root.title = app.getString(2131624929);
        root.target = 8;
        items.add(root);

        root = new ReasonItem(8);
        root.title = app.getString(2131624728);
        root.target = 9;
        items.add(root);

        root = new ReasonItem(9);
        root.title = app.getString(2131624731);
        root.target = 217;
        items.add(root);


    }

    private static void addChatReasons(Context app, ArrayList<ReasonItem> items) {

        ReasonItem root = new ReasonItem(1);
        root.title = app.getString(2131624386);
        root.childs = new ReasonItem[1];
        items.add(root);

        ReasonItem item = new ReasonItem(2);
        item.title = app.getString(2131624387);
        root.childs[0] = item;

        root = new ReasonItem(3);
        root.title = app.getString(2131624346);
        root.childs = new ReasonItem[1];
        items.add(root);

        item = new ReasonItem(4);
        item.title = app.getString(2131624347);
        root.childs[0] = item;

        root = new ReasonItem(5);
        root.title = app.getString(2131624380);
        root.childs = new ReasonItem[1];
        items.add(root);

        item = new ReasonItem(6);
        item.title = app.getString(2131624381);
        root.childs[0] = item;

    }

    /**
     * A child that has a target also gets a targetTitle, and one without a target gets neither.
     * Through handleReasonAction, 212 opens preference page 12 and 222 opens page 22.
     */
    private static void addReportReasons(Context app, ArrayList<ReasonItem> items) {
        ReasonItem root = new ReasonItem(1);
        root.title = app.getString(2131624404);
        root.childs = new ReasonItem[1];

        items.add(root);

        ReasonItem item = new ReasonItem(2);
        item.title = app.getString(2131624405);
        item.target = 212;
        item.targetTitle = app.getString(2131624894);
        root.childs[0] = item;

        root = new ReasonItem(3);
        root.title = app.getString(2131624402);
        root.childs = new ReasonItem[1];
        items.add(root);

        item = new ReasonItem(4);
        item.title = app.getString(2131624403);
        item.target = 212;
        item.targetTitle = app.getString(2131624892);
        root.childs[0] = item;

        root = new ReasonItem(5);
        root.title = app.getString(2131624342);
        root.childs = new ReasonItem[1];
        items.add(root);

        item = new ReasonItem(6);
        item.title = app.getString(2131624343);
        root.childs[0] = item;

        root = new ReasonItem(7);
        root.title = app.getString(2131624368);
        root.childs = new ReasonItem[1];
        items.add(root);

        item = new ReasonItem(8);
        item.title = app.getString(2131624369);
        item.target = 212;
        item.targetTitle = app.getString(2131624894);
        root.childs[0] = item;

        root = new ReasonItem(9);
        root.title = app.getString(2131624366);
        root.childs = new ReasonItem[1];
        items.add(root);

        item = new ReasonItem(10);
        item.title = app.getString(2131624367);
        root.childs[0] = item;

        root = new ReasonItem(11);
        root.title = app.getString(2131624344);
        root.childs = new ReasonItem[1];
        items.add(root);

        item = new ReasonItem(12);
        item.title = app.getString(2131624345);
        item.target = 222;
        item.targetTitle = app.getString(2131624024);
        root.childs[0] = item;

        root = new ReasonItem(13);
        root.title = app.getString(2131624362);
        root.childs = new ReasonItem[1];
        items.add(root);

        item = new ReasonItem(14);
        item.title = app.getString(2131624363);
        root.childs[0] = item;

        root = new ReasonItem(15);
        root.title = app.getString(2131624392);
        root.childs = new ReasonItem[1];
        items.add(root);

        item = new ReasonItem(16);
        item.title = app.getString(2131624393);
        root.childs[0] = item;

        root = new ReasonItem(17);
        root.title = app.getString(2131624390);
        root.childs = new ReasonItem[1];
        items.add(root);

        item = new ReasonItem(18);
        item.title = app.getString(2131624391);
        item.target = 212;
        item.targetTitle = app.getString(2131624888);
        root.childs[0] = item;


    }

    /**
     * handleReasonAction has no case for 300 or 302, so passing these targets there reaches its
     * default branch.
     */
    private static void addPostReasons(Context app, ArrayList<ReasonItem> items) {
        ReasonItem root = new ReasonItem(1);
        root.title = app.getString(2131624358);
        root.childs = new ReasonItem[1];
        items.add(root);

        ReasonItem item = new ReasonItem(2);
        item.title = app.getString(2131624359);
        item.target = 300;
        item.targetTitle = app.getString(2131624495);
        root.childs[0] = item;

        root = new ReasonItem(3);
        root.title = app.getString(2131624374);
        root.childs = new ReasonItem[1];
        items.add(root);

        item = new ReasonItem(4);
        item.title = app.getString(2131624375);
        item.target = 302;
        item.targetTitle = app.getString(2131624143);
        root.childs[0] = item;

        root = new ReasonItem(5);
        root.title = app.getString(2131624382);
        root.childs = new ReasonItem[1];
        items.add(root);

        item = new ReasonItem(6);
        item.title = app.getString(2131624383);
        root.childs[0] = item;

        root = new ReasonItem(7);
        root.title = app.getString(2131624378);
        root.childs = new ReasonItem[1];
        items.add(root);

        item = new ReasonItem(8);
        item.title = app.getString(2131624379);
        root.childs[0] = item;
    }

    /**
     * Ids 1 to 10 are fixed. After that, ++itemId numbers the remaining entries, so ids stay
     * unique and contiguous whichever branch runs.
     */
    private static void addUserReasons(Context app, ArrayList<ReasonItem> items) {

        ReasonItem root = new ReasonItem(1);
        root.title = app.getString(2131624384);
        root.childs = new ReasonItem[1];
        items.add(root);

        ReasonItem item = new ReasonItem(2);
        item.title = app.getString(2131624385);
        root.childs[0] = item;

        root = new ReasonItem(3);
        root.title = app.getString(2131624406);
        root.childs = new ReasonItem[1];
        items.add(root);

        item = new ReasonItem(4);
        item.title = app.getString(2131624935);
        root.childs[0] = item;

        root = new ReasonItem(5);
        root.title = app.getString(2131624356);
        root.childs = new ReasonItem[1];
        items.add(root);

        item = new ReasonItem(6);
        item.title = app.getString(2131624357);
        item.target = 235;
        item.targetTitle = app.getString(2131624117);
        root.childs[0] = item;

        root = new ReasonItem(7);
        root.title = app.getString(2131624338);
        root.childs = new ReasonItem[1];
        items.add(root);

        item = new ReasonItem(8);
        item.title = app.getString(2131624339);
        item.target = 236;
        item.targetTitle = app.getString(2131623995);
        root.childs[0] = item;

        root = new ReasonItem(9);
        root.title = app.getString(2131624407);
        root.childs = new ReasonItem[1];
        items.add(root);

        item = new ReasonItem(10);
        item.title = app.getString(2131624408);
        item.target = 233;
        item.targetTitle = app.getString(2131625059);
        root.childs[0] = item;


        // Seeded with the last fixed id, so the next entry gets 11. With a signed-in user the
        // email pair takes 11 and 12, and the last two pairs take 13 to 16. Without one, those
        // pairs take 11 to 14, so their ids depend on the session.
        long itemId = 10;

        // the email entries are only shown for a signed-in user
        User user = AppSession.getCurrentUser();
        if (user != null) {
            // Verified and unverified users see different strings and different targets: 207
            // (preference page 7) versus 202 (page 2).
            if (user.emailVerified) {
                root = new ReasonItem(++itemId);
                root.title = app.getString(2131624398);
                root.childs = new ReasonItem[1];
                items.add(root);

                item = new ReasonItem(++itemId);
                item.title = app.getString(2131624399);
                item.target = 207;
                item.targetTitle = app.getString(2131624113);
                root.childs[0] = item;
            } else {
                root = new ReasonItem(++itemId);
                root.title = app.getString(2131624340);
                root.childs = new ReasonItem[1];
                items.add(root);

                item = new ReasonItem(++itemId);
                item.title = app.getString(2131624341);
                item.target = 202;
                item.targetTitle = app.getString(2131624002);
                root.childs[0] = item;
            }
        }

        root = new ReasonItem(++itemId);
        root.title = app.getString(2131624394);
        root.childs = new ReasonItem[1];
        items.add(root);

        item = new ReasonItem(++itemId);
        item.title = app.getString(2131624395);
        item.target = 233;
        item.targetTitle = app.getString(2131624781);
        root.childs[0] = item;

        root = new ReasonItem(++itemId);
        root.title = app.getString(2131624400);
        root.childs = new ReasonItem[1];
        items.add(root);

        item = new ReasonItem(++itemId);
        item.title = app.getString(2131624401);
        item.target = 212;
        item.targetTitle = app.getString(2131624872);
        root.childs[0] = item;

    }

    /**
     * Item 8 carries two destinations, target 301 and actionTarget 300, each with its own title.
     * Neither value has a case in handleReasonAction.
     */
    private static void addMediaReasons(Context app, ArrayList<ReasonItem> items) {

        ReasonItem root = new ReasonItem(1);
        root.title = app.getString(2131624370);
        root.childs = new ReasonItem[1];
        items.add(root);

        ReasonItem item = new ReasonItem(2);
        item.title = app.getString(2131624371);
        item.target = 233;
        item.targetTitle = app.getString(2131624804);
        root.childs[0] = item;

        root = new ReasonItem(3);
        root.title = app.getString(2131624354);
        root.childs = new ReasonItem[1];
        items.add(root);

        item = new ReasonItem(4);
        item.title = app.getString(2131624355);
        item.target = 233;
        item.targetTitle = app.getString(2131624721);
        root.childs[0] = item;

        root = new ReasonItem(5);
        root.title = app.getString(2131624352);
        root.childs = new ReasonItem[1];
        items.add(root);

        item = new ReasonItem(6);
        item.title = app.getString(2131624353);
        root.childs[0] = item;

        root = new ReasonItem(7);
        root.title = app.getString(2131624372);
        root.childs = new ReasonItem[1];
        items.add(root);

        item = new ReasonItem(8);
        item.title = app.getString(2131624373);
        item.target = 301;
        item.targetTitle = app.getString(2131624958);
        item.actionTarget = 300;
        item.actionTargetTitle = app.getString(2131624495);
        root.childs[0] = item;

        root = new ReasonItem(9);
        root.title = app.getString(2131624396);
        root.childs = new ReasonItem[1];
        items.add(root);

        item = new ReasonItem(10);
        item.title = app.getString(2131624397);
        root.childs[0] = item;


    }

    /**
     * Targets 221 and 215 map to preference pages 21 and 15.
     */
    private static void addGroupReasons(Context app, ArrayList<ReasonItem> items) {

        ReasonItem root = new ReasonItem(1);
        root.title = app.getString(2131624348);
        root.childs = new ReasonItem[1];
        items.add(root);

        ReasonItem item = new ReasonItem(2);
        item.title = app.getString(2131624349);
        root.childs[0] = item;

        root = new ReasonItem(3);
        root.title = app.getString(2131624350);
        root.childs = new ReasonItem[1];
        items.add(root);

        item = new ReasonItem(4);
        item.title = app.getString(2131624351);
        item.target = 221;
        item.targetTitle = app.getString(2131624067);
        root.childs[0] = item;

        root = new ReasonItem(5);
        root.title = app.getString(2131624360);
        root.childs = new ReasonItem[1];
        items.add(root);

        item = new ReasonItem(6);
        item.title = app.getString(2131624361);
        item.target = 215;
        item.targetTitle = app.getString(2131624882);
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
                // For example, 212 - 200 gives page 12. The two trailing arguments are always null
                // here.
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
                // The raw target, 2 to 9, travels as the extra and matches the targets set in
                // addMessageReasons.
                event.extra = target;
                EventBus.getDefault().post(event);
                break;
            default:
                break;
        }
    }
}
