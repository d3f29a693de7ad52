package com.renlevik.app.fragment.auth;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renlevik.app.R;
import com.renlevik.app.activity.RenlevikActivity;
import com.renlevik.app.config.ApiClient;
import com.renlevik.app.config.AppSession;
import com.renlevik.app.dialog.RenlevikAlertDialog;
import com.renlevik.app.event.DialogButtonClick;
import com.renlevik.app.model.User;
import com.renlevik.app.util.AnalyticsUtils;
import com.renlevik.app.util.SnackbarUtils;
import com.renlevik.app.util.TextFormatUtils;
import com.renlevik.app.util.ViewUtils;

import app.net.request.RequestBuilder;
import app.net.request.RequestManager;
import app.net.request.ResponseHandler;

import de.greenrobot.event.EventBus;

import okhttp3.ResponseBody;

import org.telegram.AndroidUtilities;

import java.io.InputStream;

/**
 * Router page 19, reached after SMS verification when the account has no username yet: the user
 * picks a username and a password, sent with the referral code from the "ref" asset. On success
 * the home screen opens.
 */
public class AuthUsernamePasswordFragment extends BaseWizardFragment implements ResponseHandler {
    /**
     * Identifier of the progress dialog; DialogButtonClick events with any other identifier are
     * ignored.
     */
    private static final int DIALOG_PROGRESS = 1019;

    Unbinder unbinder;
    EditText usernameInput;
    EditText passwordInput;
    TextView errorNotice;
    Button save;

    RequestBuilder<User> setRequest;
    private String referralCode;

    public static AuthUsernamePasswordFragment newInstance() {
        return new AuthUsernamePasswordFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_auth_username_password, container, false);
        unbinder = ButterKnife.bind(this, view);
        TextFormatUtils.applyBoldFont(save);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // From here until the next onCreateView, the bound view fields are null.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsUtils.trackScreen(getActivity(), "Auth Username Password");

        // A name picked on the suggestion page is taken once.
        if (AuthUsernameSuggestionFragment.chosenUsername != null) {
            usernameInput.setText(AuthUsernameSuggestionFragment.chosenUsername);
            // Cleared so that a later resume does not overwrite what the user has typed since.
            AuthUsernameSuggestionFragment.chosenUsername = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Both handlers are registered only while the fragment is started, and both are undone in
        // onStop.
        EventBus.getDefault().register(this);
        RequestManager.registerHandler("authUsernamePassword", this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        RequestManager.unregisterHandler("authUsernamePassword", this);
    }

    public void suggest() {
        postWizardEvent(16, usernameInput.getText().toString());
    }

    public void save() {
        // Only the username is trimmed; spaces in the password count toward its length.
        String username = usernameInput.getText().toString().trim();
        String password = passwordInput.getText().toString();
        if (!validateInput(username, password))
            return;

        // Dismissing this dialog cancels the request (see onEvent).
        ViewUtils.showDialog(getFragmentManager(), DIALOG_PROGRESS, true);
        // The code is read again on every save; if reading fails, the previous value (null at
        // first) is sent.
        loadReferralCode();
        // Any earlier request still running is cancelled, so only the latest save gets an answer.
        RequestManager.cancelRequest(setRequest);
        setRequest = RequestManager.newRequest("authUsernamePassword");
        setRequest.enqueue(ApiClient.getApi().setUsernameAndPassword(username, password, referralCode));
    }

    public void onEvent(DialogButtonClick event) {
        if (event.identifier != DIALOG_PROGRESS)
            return;

        if (event.button == RenlevikAlertDialog.ButtonType.DISMISS) {
            RequestManager.cancelRequest(setRequest);
        }
    }

    /**
     * Reports only the first problem: the username must have 6 to 20 characters, the password too.
     */
    private boolean validateInput(String username, String password) {
        // 0 means no error; any other value is a string resource id. Example: a 5-character
        // username gives msg_username_length, and the password is not checked.
        int errorRes = 0;
        if (TextUtils.isEmpty(username)) {
            errorRes = R.string.msg_empty_field;
        } else if (username.length() < 6 || username.length() > 20) {
            errorRes = R.string.msg_username_length;
        } else if (TextUtils.isEmpty(password)) {
            errorRes = R.string.password_is_null;
        } else if (password.length() < 6 || password.length() > 20) {
            errorRes = R.string.validation_user_password;
        }

        if (errorRes != 0) {
            AnalyticsUtils.logEvent("Register", "SetUserPassInvalidInput", null);
            showError(TextFormatUtils.getFormattedString(errorRes, true));
        }
        return errorRes == 0;
    }

    private void loadReferralCode() {
        try {
            InputStream is = getContext().getAssets().open("ref");
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            referralCode = new String(buffer);
        } catch (Exception e) {
        }
    }

    private void showError(String error) {
        // An empty message, for example a server reply without localizedMessage, falls back to the
        // default error text.
        if (TextUtils.isEmpty(error)) {
            error = TextFormatUtils.getLocalizedString(R.string.default_error);
        }
        errorNotice.setText(error);
        errorNotice.setVisibility(View.VISIBLE);
        AndroidUtilities.shakeView(errorNotice, 2, 0);
    }

    private void navigateToHome() {
        Intent intent = new Intent(getActivity(), RenlevikActivity.class);
        // NEW_TASK | CLEAR_TASK drops the whole auth back stack, so Back from home does not return
        // to the wizard.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void onResult(String tag, int code, Object result, Object sender) {
        // The progress dialog is closed on every outcome: success, server refusal or transport
        // error.
        ViewUtils.postDialogDismiss(DIALOG_PROGRESS);
        User user = (User) result;

        if (user.success) {
            AnalyticsUtils.logEvent("Register", "SetUserPassSuccess", null);
            AppSession.setCurrentUser(user);
            navigateToHome();
        } else {
            // The server's error code goes to analytics as text; the user sees only its localized
            // message.
            AnalyticsUtils.logEvent("Register", "SetUserPassServerError", "" + user.errorCode);
            showError(user.localizedMessage);
        }
    }

    @Override
    public void onError2(String tag, int code, int httpCode, ResponseBody errorBody, Object sender) {
        ViewUtils.postDialogDismiss(DIALOG_PROGRESS);
        // Transport and HTTP failures show a generic snackbar instead of the inline error text.
        SnackbarUtils.showDefaultError(getActivity());
    }
}
