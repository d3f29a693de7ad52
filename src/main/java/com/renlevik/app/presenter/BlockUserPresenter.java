/*
 * Drives blocking and unblocking of one chat group member, and refreshing that member's data.
 * showConfirmDialog shows an alert with identifier 10001 whose string extra carries the
 * full-profile flag. onDialogClick turns an OK press into toggleBlock, which sends a block or
 * unblock request typed 10001, while loadUser sends a user-info request typed 10002. The host
 * routes responses back into handleResult or handleError by request id. Those methods dismiss
 * progress dialog 9101, show a toast and then flip or update the shared groupUser.
 */
package com.renlevik.app.presenter;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.renlevik.app.R;
import com.renlevik.app.activity.ProfileActivity;
import com.renlevik.app.config.ApiClient;
import com.renlevik.app.chat.RealmUtils;
import com.renlevik.app.dialog.RenlevikAlertDialog;
import com.renlevik.app.event.DialogButtonClick;
import com.renlevik.app.model.GroupUser;
import com.renlevik.app.model.Success;
import com.renlevik.app.model.User;
import com.renlevik.app.util.DialogUtils;
import com.renlevik.app.util.ToastHelper;
import com.renlevik.app.util.ViewUtils;

import okhttp3.ResponseBody;

import io.realm.Realm;

public class BlockUserPresenter {
    AppCompatActivity activity;
    String requestTag;
    app.net.request.RequestBuilder<Success> blockRequest;
    app.net.request.RequestBuilder<User> userInfoRequest;

    GroupUser groupUser;

    public BlockUserPresenter(AppCompatActivity activity, String requestTag, GroupUser groupUser) {
        this.activity = activity;
        this.requestTag = requestTag;
        this.groupUser = groupUser;
    }

    public void toggleBlock(boolean blockFullProfile) {
        // Any earlier block request is cancelled first, so only the newest one stays pending in
        // blockRequest.
        app.net.request.RequestManager.cancelRequest(blockRequest);

        // Only the full-profile case shows progress dialog 9101, which handleResult and
        // handleError later dismiss.
        if (blockFullProfile)
            ViewUtils.showDialog(activity.getSupportFragmentManager(), 9101, true);

        blockRequest = app.net.request.RequestManager.newRequestWithType(requestTag, 10001);
        blockRequest.setTag(Boolean.valueOf(blockFullProfile));
        // Which call is sent depends on groupUser.blocked at send time. The flag itself is flipped
        // only when a result reaches handleResult.
        if (groupUser.blocked) {
            blockRequest.enqueue(ApiClient.getApi().unblockUser(groupUser.realmGet$id()));
        } else {
            blockRequest.enqueue(ApiClient.getApi().blockUser(groupUser.realmGet$id()));
        }
    }

    public void showConfirmDialog(boolean fullProfile) {
        // Identifier 10001 ties the button press back to onDialogClick. The extra, "true" or
        // "false", tells it which block mode to run.
        RenlevikAlertDialog.Builder builder = new RenlevikAlertDialog.Builder(10001);
        if (fullProfile) {
            builder.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.red_dark_text));
            builder.setTitleRes(R.string.block_user_dialog_title);
        } else {
            builder.setTitleRes(R.string.block_chat_title);
            builder.setTitleRes(R.string.block_chat_message);
        }
        // The message and both button labels are the same for both modes.
        builder.setMessageRes(R.string.block_user_message);
        builder.setOkTextRes(R.string.block_ok);
        builder.setCancelTextRes(R.string.cancel);
        builder.setExtra(String.valueOf(fullProfile));
        DialogUtils.showDialog(builder.build(), activity);
    }

    public void openProfile() {
        // Wraps groupUser in a new User for the intent, so ProfileActivity gets a copy rather than
        // the group member object.
        final Intent i = new Intent(activity, ProfileActivity.class);
        final User user = new User(groupUser);
        i.putExtra("user", user);
        i.putExtra("fromRadar", true);
        i.putExtra("radarLimited", true);
        i.putExtra("fromChat", true);
        activity.startActivity(i);
    }

    public void loadUser() {
        // Returns early while an earlier user-info request is still running, so repeated calls
        // never stack requests.
        if (isLoading())
            return;

        userInfoRequest = app.net.request.RequestManager.newRequestWithType(this.requestTag, 10002);
        userInfoRequest.enqueue(ApiClient.getApi().userInfo(groupUser.realmGet$id(), true));
    }


    /**
     * Returns true for 10001 whatever the outcome. For 10002 it returns true only when
     * shouldUpdate reports a change. For 105 and 1015 it returns the server's success flag. It
     * returns false for anything else, including an unsuccessful 10002.
     */
    public boolean handleResult(int requestId, Object resultObject, Object extra, View fragmentViev) {

        if (requestId == 10001) {
            ViewUtils.postDialogDismiss(9101);
            final Success result = ((Success) resultObject);
            // Error code 3023 is handled as success, so the toast and the flip below happen as if
            // the call had worked.
            if (result.success || result.errorCode == 3023) {

                // The message is chosen before the flip. Example: blocked=true shows unblock_done,
                // and blocked then becomes false.
                Toast.makeText(fragmentViev.getContext(),
                        groupUser.blocked ? R.string.unblock_done : R.string.block_done,
                        Toast.LENGTH_LONG).show();
                groupUser.blocked = !groupUser.blocked;

            } else {
                ToastHelper.showToast(result, fragmentViev.getContext());
            }
            return true;
        } else if (requestId == 10002) {
            final User user = (User) resultObject;
            if (user.success) {
                boolean needsUpdate = groupUser.shouldUpdate(user);
                if (needsUpdate)
                    updateUser(user);

                return needsUpdate;
            }
        } else if (requestId == 105) {
            ViewUtils.postDialogDismiss(9101);
            return ((Success) resultObject).success;
        } else if (requestId == 1015) {
            ViewUtils.postDialogDismiss(9101);
            return ((Success) resultObject).success;
        }
        return false;
    }

    public boolean isLoading() {
        return userInfoRequest != null && userInfoRequest.isInProgress();
    }

    /**
     * Every branch shows the default error toast, and ids 10001, 105 and 1015 also dismiss dialog
     * 9101. The blocked flag stays unchanged.
     */
    public void handleError(int identifier, ResponseBody errorBody, Object resultObject, View fragmentViev) {
        if (identifier == 10001) {
            ViewUtils.postDialogDismiss(9101);
            ToastHelper.showDefaultError(fragmentViev.getContext());
        } else if (identifier == 105) {
            ViewUtils.postDialogDismiss(9101);
            ToastHelper.showDefaultError(fragmentViev.getContext());
        } else if (identifier == 1015) {
            ViewUtils.postDialogDismiss(9101);
            ToastHelper.showDefaultError(fragmentViev.getContext());
        } else {
            ToastHelper.showDefaultError(fragmentViev.getContext());
        }
    }

    /**
     * Updates the in-memory groupUser first, then the stored row with the same id inside a Realm
     * transaction. If no stored row matches, only the in-memory copy changes.
     */
    void updateUser(User newUser) {
        groupUser.update(newUser);
        RealmUtils.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                GroupUser groupUser = realm.where(GroupUser.class).equalTo("id", (long) BlockUserPresenter.this.groupUser.realmGet$id()).findFirst();
                if (groupUser != null)
                    groupUser.update(newUser);
            }
        }, true);
    }

    /**
     * Claims every click from dialog 10001, cancel included, but only OK starts toggleBlock. The
     * extra written by showConfirmDialog is parsed back into the full-profile flag.
     */
    public boolean onDialogClick(DialogButtonClick btn){
        if (btn.identifier == 10001) {
            if (btn.button == RenlevikAlertDialog.ButtonType.OK) {
                boolean isFullBlock = Boolean.valueOf((String) btn.extra);
                toggleBlock(isFullBlock);

            }
            return true;
        }
        return false;
    }
}
