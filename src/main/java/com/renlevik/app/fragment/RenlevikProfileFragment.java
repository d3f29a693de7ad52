/*
 * Shows the current user's photo and name and offers edit-profile and logout actions. Each
 * onResume reads the user from AppSession and redraws it. Logout runs in steps: buttonClicked
 * opens a confirmation dialog, and its OK press reaches onEvent through EventBus. onEvent then
 * shows a progress dialog and sends the request. onResult or onError2, reached while the handler
 * is registered between onStart and onStop, close that dialog and act on the answer.
 */
package com.renlevik.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renlevik.app.R;
import com.renlevik.app.activity.EditProfileActivity;
import com.renlevik.app.activity.SignInActivity;
import com.renlevik.app.config.ApiClient;
import com.renlevik.app.config.AppSession;
import com.renlevik.app.dialog.RenlevikAlertDialog;
import com.renlevik.app.event.DialogButtonClick;
import com.renlevik.app.model.Success;
import com.renlevik.app.model.User;
import com.renlevik.app.util.AnalyticsUtils;
import com.renlevik.app.util.DialogUtils;
import com.renlevik.app.util.SnackbarUtils;
import com.renlevik.app.util.TextFormatUtils;
import com.renlevik.app.util.ViewUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import de.greenrobot.event.EventBus;

import app.net.request.RequestBuilder;
import app.net.request.RequestManager;
import app.net.request.ResponseHandler;

import okhttp3.ResponseBody;

public class RenlevikProfileFragment extends androidx.fragment.app.Fragment implements ResponseHandler {

    ImageView userPhoto;
    TextView userName;

    FrameLayout editProfile;


    FrameLayout logout;

    Unbinder unbinder;

    RequestBuilder<Success> logoutCall;

    /**
     * Side in pixels of the square profile picture crop, filled in at bind time from a dimension
     * resource.
     */
    int largeProfilePicSize;


    /**
     * Read from AppSession on each resume; showUser dereferences it, so it must not be null.
     */
    User user;

    public static RenlevikProfileFragment newInstance() {
        RenlevikProfileFragment fragment = new RenlevikProfileFragment();

        return fragment;
    }


    public RenlevikProfileFragment() {
        // Required empty public constructor
    }
    @Override
    public void onResume() {
        super.onResume();
        // loadUser must run first, because showUser reads user.
        loadUser();
        showUser();
    }

    private void loadUser() {
        user = AppSession.getCurrentUser();
    }

    private void showUser() {

        String userPictureUrl = "";
        // Only the first picture is shown; a null or empty array leaves the URL empty and clears
        // the image.
        if (user.pictures != null && user.pictures.length != 0) {
            userPictureUrl = user.pictures[0];
        }

        if (!userPictureUrl.isEmpty()) {
            RequestCreator creator = Picasso.with(getContext())
                    .load(TextFormatUtils.buildCropUrl(userPictureUrl, largeProfilePicSize, largeProfilePicSize));
            creator.transform(ViewUtils.getPicasso());
            creator.placeholder(R.drawable.img_user_default);
            creator.fit();
            creator.noFade();
            creator.into(userPhoto);
        } else {
            userPhoto.setImageBitmap(null);
        }

        TextFormatUtils.applyBoldFont(userName);
        userName.setText(user.name);
    }
    private void showLogoutDialog() {
        RenlevikAlertDialog.Builder builder = new RenlevikAlertDialog.Builder(LOGOUT_DIALOG);
        builder.setMessageRes(R.string.logout_message);
        builder.setOkTextRes(R.string.pref_authentication_label);
        builder.setCancelTextRes(R.string.no_button);
        DialogUtils.showDialogInFragment(builder.build(), this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onStart() {
        super.onStart();
        // This handler tag must match the one given to newRequest in onEvent, so that the logout
        // answer reaches this fragment.
        RequestManager.registerHandler("RenlevikProfileFragment", this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        RequestManager.unregisterHandler("RenlevikProfileFragment", this);
        EventBus.getDefault().unregister(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_renlevik_profile, container, false);
        unbinder = ButterKnife.bind(this, v);


        return v;
    }

    public void buttonClicked(View target) {
        // Both the edit-profile and logout views call this method, and the view id chooses the
        // action.
        switch (target.getId()){
            case R.id.edit_profile:
                startActivity(
                        new Intent(getActivity(), EditProfileActivity.class)
                );
                break;
            case R.id.logout:
                showLogoutDialog();
                break;
        }
    }
    public void onEvent(DialogButtonClick params) {
        // EventBus delivers every DialogButtonClick to this subscriber, so the identifier picks
        // out the logout dialog, and only OK proceeds.
        if (params.identifier == LOGOUT_DIALOG) {
            if (params.button.equals(RenlevikAlertDialog.ButtonType.OK)) {
                ViewUtils.showDialog(getFragmentManager(), PROGRESS_LOGOUT_DIALOG, false);
                // Any earlier logout request is cancelled first, so only one is pending.
                RequestManager.cancelRequest(logoutCall);
                logoutCall = RequestManager.newRequest("RenlevikProfileFragment");
                logoutCall.enqueue(ApiClient.getApi().logout(null));
            }
        }
    }

    @Override
    public void onResult(String tag, int requestId, Object data, Object tag2) {
        // requestId is not checked, because the only request this fragment sends under its tag is
        // the logout.
        ViewUtils.postDialogDismiss(PROGRESS_LOGOUT_DIALOG);

        Success response = (Success) data;
        if (response.success) {
            AnalyticsUtils.logEvent("User", "Logout", null);

            // On success the session is cleared, and sign-in starts in a new task that replaces
            // the current one, so Back cannot return to the screens left behind.
            AppSession.logout();

            Intent intent = new Intent(getActivity(), SignInActivity.class);
            intent.putExtra("theEnd", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);

        } else {
            // A refused logout keeps the session and shows the server's answer.
            SnackbarUtils.showSuccessSnackbar(getActivity(), response);
        }
    }

    @Override
    public void onError2(String tag, int requestId, int code, ResponseBody errorBody, Object tag2) {
        // A failed call also closes the progress dialog before showing a generic error.
        ViewUtils.postDialogDismiss(PROGRESS_LOGOUT_DIALOG);
        SnackbarUtils.showDefaultError(getActivity());
    }

    private static final int LOGOUT_DIALOG = 10001;
    private static final int PROGRESS_LOGOUT_DIALOG = 1010;

}
