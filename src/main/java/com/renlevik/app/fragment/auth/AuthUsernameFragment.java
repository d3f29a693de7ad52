package com.renlevik.app.fragment.auth;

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
 * Username page. Mode 0 (router page 12) adds a username to an account the server found without
 * one; mode 2 (router page 17) changes the current username. A name picked on the suggestion page
 * (16) comes back through AuthUsernameSuggestionFragment.chosenUsername.
 */
public class AuthUsernameFragment extends BaseWizardFragment implements ResponseHandler {
    public static final int MODE_ADD = 0;
    public static final int MODE_CHANGE = 2;
    /**
     * This id links the progress dialog's button events to this page.
     */
    private static final int DIALOG_PROGRESS = 1012;

    Unbinder unbinder;
    TextView title;
    EditText usernameInput;
    TextView errorNotice;
    Button save;

    int mode;
    RequestBuilder<User> usernameRequest;
    private String referralCode;

    public static AuthUsernameFragment newInstance(int mode) {
        Bundle b = new Bundle();
        b.putInt("mode", mode);

        AuthUsernameFragment result = new AuthUsernameFragment();
        result.setArguments(b);
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments always exist when the fragment is built through newInstance.
        mode = getArguments().getInt("mode");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_auth_username_edit, container, false);
        unbinder = ButterKnife.bind(this, view);

        TextFormatUtils.applyBoldFont(title, save);
        title.setText(mode == MODE_CHANGE ? R.string.change_username : R.string.choose_username);

        // When changing, the current name is the starting text.
        User user = AppSession.getCurrentUser();
        // Only the change mode prefills. The add mode starts empty.
        if (mode == MODE_CHANGE && user != null && user.username != null) {
            usernameInput.setText(user.username);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsUtils.trackScreen(getActivity(), mode == MODE_CHANGE ? "Auth Change Username" : "Auth Username");

        // A name picked on the suggestion page is taken once.
        if (AuthUsernameSuggestionFragment.chosenUsername != null) {
            usernameInput.setText(AuthUsernameSuggestionFragment.chosenUsername);
            AuthUsernameSuggestionFragment.chosenUsername = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Events and request results reach this page only between onStart and onStop.
        EventBus.getDefault().register(this);
        RequestManager.registerHandler("authUsername", this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        RequestManager.unregisterHandler("authUsername", this);
    }

    public void suggest() {
        postWizardEvent(16, usernameInput.getText().toString());
    }

    public void save() {
        // The name is trimmed before it is validated and sent. Example: "  abcdef " counts as 6
        // characters.
        String username = usernameInput.getText().toString().trim();
        if (!validateUsername(username))
            return;

        ViewUtils.showDialog(getFragmentManager(), DIALOG_PROGRESS, true);
        // Any earlier request is cancelled first, so only one username request is in flight.
        RequestManager.cancelRequest(usernameRequest);
        usernameRequest = RequestManager.newRequest("authUsername");
        if (mode == MODE_CHANGE) {
            usernameRequest.enqueue(ApiClient.getApi().changeUsername(username));
        } else {
            // The referral code is sent only when adding a username. If the asset cannot be read,
            // the code keeps its previous value, null at first.
            loadReferralCode();
            usernameRequest.enqueue(ApiClient.getApi().addUsername(username, referralCode));
        }
    }

    public void onEvent(DialogButtonClick event) {
        if (event.identifier != DIALOG_PROGRESS)
            return;

        // Dismissing the progress dialog cancels the pending request.
        if (event.button == RenlevikAlertDialog.ButtonType.DISMISS) {
            RequestManager.cancelRequest(usernameRequest);
        }
    }

    /**
     * Same rule as the sign-up username page: 6 to 20 characters.
     */
    private boolean validateUsername(String username) {
        // The limits count Java chars. Example: "abcde" (5) fails, "abcdef" (6) and 20 chars pass,
        // 21 fails.
        int errorRes = 0;
        if (TextUtils.isEmpty(username)) {
            errorRes = R.string.msg_empty_field;
        } else if (username.length() < 6 || username.length() > 20) {
            errorRes = R.string.msg_username_length;
        }

        if (errorRes != 0) {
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
            // The bytes are decoded with the platform default charset.
            referralCode = new String(buffer);
        } catch (Exception e) {
        }
    }

    private void showError(String error) {
        // An empty server message falls back to the generic error text.
        if (TextUtils.isEmpty(error)) {
            error = TextFormatUtils.getLocalizedString(R.string.default_error);
        }
        errorNotice.setText(error);
        errorNotice.setVisibility(View.VISIBLE);
        AndroidUtilities.shakeView(errorNotice, 2, 0);
    }

    @Override
    public void onResult(String tag, int code, Object result, Object sender) {
        // The progress dialog is dismissed on both the success and the failure path.
        ViewUtils.postDialogDismiss(DIALOG_PROGRESS);
        User user = (User) result;

        if (user.success) {
            AnalyticsUtils.logEvent("Register", mode == MODE_CHANGE ? "Change_Username" : "Add_Username", null);
            // The returned user becomes the current user before the whole activity closes.
            AppSession.setCurrentUser(user);
            getActivity().finish();
        } else {
            // The numeric error code is logged as a string.
            AnalyticsUtils.logEvent("Register", "UsernameServerError", "" + user.errorCode);
            showError(user.localizedMessage);
        }
    }

    @Override
    public void onError2(String tag, int code, int httpCode, ResponseBody errorBody, Object sender) {
        ViewUtils.postDialogDismiss(DIALOG_PROGRESS);
        SnackbarUtils.showDefaultError(getActivity());
    }
}
