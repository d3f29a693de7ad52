/*
 * Sign-in form that checks email and password locally and sends them under the tag "authLogin". On
 * a successful reply it stores the session and opens the home screen in a fresh task. login hides
 * the keyboard, validates, shows progress dialog 1005 and enqueues the call; onResult or onError2
 * dismisses that dialog and shows the outcome. Typing in either field hides the error line through
 * the shared TextWatcher, and a dismiss click on dialog 1005 cancels the pending request.
 */
package com.renlevik.app.fragment.auth;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renlevik.app.R;
import com.renlevik.app.activity.AuthenticationActivity;
import com.renlevik.app.activity.RenlevikActivity;
import com.renlevik.app.config.ApiClient;
import com.renlevik.app.config.AppSession;
import com.renlevik.app.dialog.RenlevikAlertDialog;
import com.renlevik.app.event.DialogButtonClick;
import com.renlevik.app.model.Login;
import com.renlevik.app.util.AnalyticsUtils;
import com.renlevik.app.util.SnackbarUtils;
import com.renlevik.app.util.TextFormatUtils;
import com.renlevik.app.util.ViewUtils;
import com.renlevik.app.view.EditTextWrapperView;

import app.net.request.RequestBuilder;
import app.net.request.RequestManager;
import app.net.request.ResponseHandler;

import de.greenrobot.event.EventBus;

import okhttp3.ResponseBody;

import org.telegram.AndroidUtilities;

public class AuthLoginFragment extends BaseWizardFragment implements ResponseHandler {

    Unbinder binding;
    /**
     * The binding fills these views and sets them to null in onDestroyView, which is why login and
     * hideKeyboard check for null first.
     */
    EditTextWrapperView inputEmail;
    EditTextWrapperView inputPassword;
    Button btnLogin;
    TextView errorNotice;

    /**
     * Kept so that a new attempt or a dialog dismiss can cancel the request that is still pending.
     */
    RequestBuilder<Login> loginRequest;

    /**
     * A single watcher is attached to both inputs, so an edit in either one hides an error shown
     * earlier.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            errorNotice.setVisibility(View.GONE);
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    public static AuthLoginFragment newInstance() {
        return new AuthLoginFragment();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsUtils.trackScreen(getActivity(), "Auth Login");
    }

    @Override
    public void onStart() {
        super.onStart();
        // The subscription and the handler exist only between onStart and onStop; the tag must
        // equal the one used in login.
        EventBus.getDefault().register(this);
        RequestManager.registerHandler("authLogin", this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        RequestManager.unregisterHandler("authLogin", this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.auth_login_fragment, container, false);
        binding = ButterKnife.bind(this, view);

        TextFormatUtils.applyBoldFont(btnLogin);

        inputEmail.addTextWatcher(textWatcher);
        inputPassword.addTextWatcher(textWatcher);

        inputPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action submits. Returning false leaves the event unconsumed, so
                // the default IME handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    login();
                }
                return false;
            }
        });

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void forgotPassword() {
        // The typed email, even an empty one, is placed in the shared static field before the
        // wizard changes page.
        AuthenticationActivity.searchQuery = inputEmail.getText();
        postWizardPage(8);
        AnalyticsUtils.logEvent("Register", "LoginForgotPassword", null);
    }

    public void login() {
        // Guards against calls after onDestroyView, when unbind has already nulled the views.
        if (inputEmail == null) {
            return;
        }

        // The keyboard is hidden before validation, so it is gone even when an error is then
        // shown.
        hideKeyboard();

        String email = inputEmail.getText();
        String pass = inputPassword.getText();

        if(!validateInput(email, pass))
            return;

        ViewUtils.showDialog(getFragmentManager(), 1005, true);

        // The previous request is cancelled before its reference is replaced.
        RequestManager.cancelRequest(loginRequest);
        loginRequest = RequestManager.newRequest("authLogin");
        loginRequest.enqueue(ApiClient.getApi().login(email, pass));
    }

    public void onEvent(DialogButtonClick event) {
        // Only dialog 1005, the one opened in login, is handled.
        if(event.identifier != 1005)
            return;

        if(event.button == RenlevikAlertDialog.ButtonType.DISMISS) {
            RequestManager.cancelRequest(loginRequest);
        }
    }

    private boolean validateInput(String email, String pass) {
        // Checks stop at the first failure, so only one message shows, in this order: empty email,
        // empty password, then password length. With an email filled in, a password "12345" (5
        // chars) gives validation_user_password; 20 chars passes and 21 fails. Zero means no
        // error, since resource ids are nonzero.
        int err = 0;
        if (TextUtils.isEmpty(email)) {
            err = R.string.validation_user_email;
        } else if (TextUtils.isEmpty(pass)) {
            err = R.string.password_is_null;
        } else if (pass.length() < 6 || pass.length() > 20) {
            err = R.string.validation_user_password;
        }

        if(err != 0) {
            showError(TextFormatUtils.getFormattedString(err, true));
            AnalyticsUtils.logEvent("Register", "LoginInvalidInput", null);
        }

        return (err == 0);
    }

    private void hideKeyboard(){
        // Returns when the view is unbound; inputEmail is then null as well, because both fields
        // are cleared together.
        if(inputPassword == null) {
            return;
        }

        inputPassword.clearFocus();
        inputEmail.clearFocus();

        InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
        mgr.hideSoftInputFromWindow(inputEmail.getWindowToken(), 0);
        mgr.hideSoftInputFromWindow(inputPassword.getWindowToken(), 0);
    }

    private void showError(String error) {
        // A server error without a localized message falls back to the default error string.
        if(TextUtils.isEmpty(error)) {
            error = TextFormatUtils.getLocalizedString(R.string.default_error);
        }

        errorNotice.setText(error);
        errorNotice.setVisibility(View.VISIBLE);
        // The notice is shaken on every error, including when it was already visible.
        AndroidUtilities.shakeView(errorNotice, 2, 0);
    }

    private void navigateToHome() {
        Intent intent = new Intent(getActivity(), RenlevikActivity.class);
        // NEW_TASK plus CLEAR_TASK drops the authentication screens from the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void onResult(String tag, int code, Object result, Object sender) {
        ViewUtils.postDialogDismiss(1005);
        // The cast assumes a Login body; other result types throw ClassCastException.
        Login login = (Login) result;

        if(login.success){
            // The session is stored before the home screen is started.
            AppSession.onLogin(login);
            navigateToHome();
            AnalyticsUtils.logEvent("Register", "LoginUserPassSuccess", null);
        } else {
            // Appending "" turns the numeric error code into text for the analytics label.
            AnalyticsUtils.logEvent("Register", "LoginServerError", login.errorCode + "");
            showError(login.localizedMessage);
        }
    }

    @Override
    public void onError2(String tag, int code, int httpCode, ResponseBody errorBody, Object sender) {
        // On a network or HTTP failure the dialog closes and a generic snackbar appears, while
        // errorNotice is left unchanged.
        ViewUtils.postDialogDismiss(1005);

        SnackbarUtils.showDefaultError(getActivity());
    }

}
