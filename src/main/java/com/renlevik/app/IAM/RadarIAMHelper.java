/*
 * Holds persisted state for the radar screen's in-app messages and shows its help dialogs. The
 * shared instance restores likeCount from Hawk. incrementLikeCount and markShownFromLikes write
 * back to Hawk straight away, so their state survives restarts. The dialog classes all use one
 * setup: no title, a clear background, 95% of the display width, a layout bound by ButterKnife,
 * bold text, and cancelable set on.
 */
package com.renlevik.app.IAM;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.orhanobut.hawk.Hawk;

import com.renlevik.app.R;
import com.renlevik.app.model.RadarOwnedItems;
import com.renlevik.app.model.User;
import com.renlevik.app.util.TextFormatUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.telegram.AndroidUtilities;

/**
 * Singleton that holds the radar screen's in-app message state. Every preference key starts with
 * keyPrefix so its entries stay grouped in Hawk.
 */
public class RadarIAMHelper {
    private static String keyPrefix = "RadarIAMHelper_";
    /**
     * Created eagerly when the class loads, so Hawk is read the first time anything touches
     * RadarIAMHelper.
     */
    private static RadarIAMHelper instance = new RadarIAMHelper();
    /**
     * Running total of likes, loaded on construction and saved after every increment.
     */
    private int likeCount;

    private RadarIAMHelper() {
        boolean shownStartByLinking = Hawk.get(keyPrefix + "shownStartByLinking", false);
        boolean shownLikedHerWaitForHer = Hawk.get(keyPrefix + "shownLikedHerWaitForHer", false);
        boolean shownKeepLiking = Hawk.get(keyPrefix + "shownKeepLiking", false);
        boolean shownSendGiftIntro = Hawk.get(keyPrefix + "shownSendGiftIntro", false);
        int lastLikeCountDontWaitForHerShown = Hawk.get(keyPrefix + "lastLikeCountDontWaitForHerShown", 0);
        // Only likeCount is kept in a field; it starts at 0 when nothing is stored.
        likeCount = Hawk.get(keyPrefix + "likeCount", 0);
    }

    public static RadarIAMHelper getInstance() {
        // Static initialisation runs once under the JVM's class-loading lock, so every caller gets
        // the same instance.
        return instance;
    }

    public void incrementLikeCount() {
        likeCount++;
        // Written on every call, so the count is not lost if the process dies.
        Hawk.put(keyPrefix + "likeCount", likeCount);
    }

    public void onOwnedItemsChanged(RadarOwnedItems ownedItems) {

    }

    public boolean showPremiumUserHelp(Context context, User user) {
        // Creates a new dialog on every call; the result is always true.
        new PremiumUserHelpDialog(context, user).show();
        return true;
    }

    public void markShownFromLikes(List<User> likeUsers) {
        // Stops at the first user with likedHim set and marks both flags. An empty list, or a list
        // with no such user, writes nothing, and these flags are only ever set to true here.
        for (User u : likeUsers) {
            if (u.likedHim) {
                Hawk.put(keyPrefix + "shownStartByLinking", true);
                Hawk.put(keyPrefix + "shownLikedHerWaitForHer", true);
                return;
            }
        }
    }

    public boolean showNewUserHelp(Context context,   User user) {
        new NewUserHelpDialog(context, user).show();
        return true;
    }

    public static class KeepLikingDialog extends Dialog {
        TextView desc;

        public void ok(){
            dismiss();
        }

        public KeepLikingDialog(Context context) {
            super(context);
            // Window features must be requested before setContentView, so this order is required.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setTitle(null);
            getWindow().setBackgroundDrawableResource(R.color.clear);
            // 95% of the display width, truncated: 1080 px gives (int) 1026.0 = 1026; the height
            // wraps the content.
            getWindow().setLayout((int) (AndroidUtilities.displaySize.x * 0.95), ViewGroup.LayoutParams.WRAP_CONTENT);
            setContentView(R.layout.dialog_radar_keep_liking);
            // Binding needs the content view to be set first, since it looks up views in the
            // dialog's window.
            ButterKnife.bind(this);

            TextFormatUtils.applyBoldFont(desc);
            setCancelable(true);
        }
    }

    /**
     * Unlike the other dialogs this class is not static, so it can only be created through a
     * RadarIAMHelper instance.
     */
    public class YouLikedHerWaitForHerDialog extends Dialog {
        ImageView image;
        TextView name;
        TextView desc;

        public void ok(){
            dismiss();
        }

        public YouLikedHerWaitForHerDialog(Context context, User user) {
            super(context);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setTitle(null);
            getWindow().setBackgroundDrawableResource(R.color.clear);
            getWindow().setLayout((int) (AndroidUtilities.displaySize.x * 0.95), ViewGroup.LayoutParams.WRAP_CONTENT);
            setContentView(R.layout.dialog_radar_liked_her_wait);
            ButterKnife.bind(this);

            TextFormatUtils.applyBoldFont(name, desc);
            setCancelable(true);
            name.setText(user.name);
            // The layout's placeholder stays when the user has no picture.
            if (!TextUtils.isEmpty(user.picture()))
                Picasso.with(context).load(user.picture()).into(image);
        }
    }

    public static class PremiumUserHelpDialog extends Dialog {

        TextView title;
        Button ok;

        public PremiumUserHelpDialog(Context context, User user) {
            super(context);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setTitle(null);
            getWindow().setBackgroundDrawableResource(R.color.clear);
            getWindow().setLayout((int) (AndroidUtilities.displaySize.x * 0.95), ViewGroup.LayoutParams.WRAP_CONTENT);
            setContentView(R.layout.dialog_radar_premium_user_help);
            ButterKnife.bind(this);

            TextFormatUtils.applyBoldFont(title, ok);
            setCancelable(true);
            // The title joins the user's name with fixed English text instead of a string
            // resource.
            title.setText(user.name + " has Brightwave premium account");
            // The ok button closes the dialog through its own listener; this dialog has no ok()
            // method.
            ok.setOnClickListener(x -> dismiss());
        }
    }

    public static class NewUserHelpDialog extends Dialog {
        TextView newUser;
        TextView title;
        Button ok;

        public NewUserHelpDialog(Context context, User user ) {
            super(context);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setTitle(null);
            getWindow().setBackgroundDrawableResource(R.color.clear);
            getWindow().setLayout((int) (AndroidUtilities.displaySize.x * 0.95), ViewGroup.LayoutParams.WRAP_CONTENT);
            setContentView(R.layout.dialog_radar_new_user_help);
            ButterKnife.bind(this);

            TextFormatUtils.applyBoldFont(newUser, title, ok);
            setCancelable(true);
            // The user's name and the localised string are joined with a single space.
            title.setText(user.name + " " + context.getResources().getString(R.string.new_user_added));
            ok.setOnClickListener(x -> dismiss());
        }
    }

    public static class DontWaitForHerDialog extends Dialog {
        ImageView image;
        TextView title;
        TextView desc;

        public void ok() {
            dismiss();
        }

        /**
         * Shows only the layout's static text; nothing here is filled from user data.
         */
        public DontWaitForHerDialog(Context context) {
            super(context);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setTitle(null);
            getWindow().setBackgroundDrawableResource(R.color.clear);
            getWindow().setLayout((int) (AndroidUtilities.displaySize.x * 0.95), ViewGroup.LayoutParams.WRAP_CONTENT);
            setContentView(R.layout.dialog_radar_dont_wait);
            ButterKnife.bind(this);

            TextFormatUtils.applyBoldFont(title, desc);
            setCancelable(true);
        }
    }
}
