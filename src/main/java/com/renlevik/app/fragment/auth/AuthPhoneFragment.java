/*
 * Asks for a phone number during sign-up or password recovery and sends it to the server.
 * newInstance stores a RegisterState ordinal in the arguments, and onCreate turns it back into
 * registerState, which decides the wizard event posted on success. register checks the typed
 * number and stores it in AppSession. sendRegisterRequest then shows progress dialog 1001 while a
 * request of type 0 runs under the "authPhone" key, and onResult and onError2 dismiss that dialog.
 * Errors appear in errorNotice, and any edit hides them again.
 */
package com.renlevik.app.fragment.auth;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renlevik.app.R;
import com.renlevik.app.config.ApiClient;
import com.renlevik.app.config.AppSession;
import com.renlevik.app.misc.UrlOpener;
import com.renlevik.app.model.RegisterState;
import com.renlevik.app.model.Success;
import com.renlevik.app.util.AnalyticsUtils;
import com.renlevik.app.util.SnackbarUtils;
import com.renlevik.app.util.TextFormatUtils;
import com.renlevik.app.util.ToastHelper;
import com.renlevik.app.util.ViewUtils;
import com.renlevik.app.view.EditTextWrapperView;

import app.net.request.RequestManager;
import app.net.request.ResponseHandler;

import okhttp3.ResponseBody;

import org.telegram.AndroidUtilities;

public class AuthPhoneFragment extends BaseWizardFragment implements ResponseHandler {

  TextView notice;
  TextView errorNotice;
  EditTextWrapperView inputPhone;
  Button btnRegister;
  TextView loginWithEmail;
  Unbinder unbinder;
  RegisterState registerState;
  /**
   * Hides the error as soon as the text changes, so a shown error lasts only until the next edit.
   */
  TextWatcher errorClearWatcher = new TextWatcher() {
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
      errorNotice.setVisibility(View.GONE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
  };
  /**
   * Saved in onSaveInstanceState and restored in onCreate only when that key was written.
   */
  boolean resumingRegister = false;
  private Runnable showKeyboardTask = new Runnable() {
    public void run() {
      AndroidUtilities.showKeyboard(inputPhone.get());
    }
  };

  /**
   * The state is stored as an ordinal, so reordering RegisterState would change which state a
   * saved fragment restores.
   */
  public static AuthPhoneFragment newInstance(RegisterState rs) {
    Bundle args = new Bundle();
    args.putInt("state", rs.ordinal());
    AuthPhoneFragment fragment = new AuthPhoneFragment();
    fragment.setArguments(args);
    return fragment;
  }

  private void showError(String message) {
    if (TextUtils.isEmpty(message)) {
      message = TextFormatUtils.getLocalizedString(R.string.DefaultErrorMessage);
    }
    errorNotice.setText(message);
    errorNotice.setVisibility(View.VISIBLE);
    // The error is shown inline here, and the notice itself is the view that shakes.
    AndroidUtilities.shakeView(errorNotice, 2, 0);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    AndroidUtilities.cancelRunOnUIThread(showKeyboardTask);
    unbinder.unbind();
  }

  @Override
  public void onResume() {
    super.onResume();
    AnalyticsUtils.trackScreen(getActivity(), "Auth Phone");
    // The keyboard is shown 200 ms after each resume; onDestroyView cancels the task if it is
    // still queued.
    AndroidUtilities.runOnUIThread(showKeyboardTask, 200);
  }

  @Override
  public void onStart() {
    super.onStart();
    // The handler is registered only while the fragment is started; onStop removes it.
    RequestManager.registerHandler("authPhone", this);
  }

  @Override
  public void onStop() {
    super.onStop();
    RequestManager.unregisterHandler("authPhone", this);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    registerState = RegisterState.values()[getArguments().getInt("state")];
    if (savedInstanceState != null && savedInstanceState.containsKey("resumeRegister")) {
      resumingRegister = savedInstanceState.getBoolean("resumeRegister");
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // Saves the flag so it survives recreation; onCreate reads it back only when the key is present.
    outState.putBoolean("resumeRegister", resumingRegister);
    super.onSaveInstanceState(outState);
  }

  public void sendRegisterRequest() {
    getActivity().getApplicationContext();
    ViewUtils.showDialog(getActivity().getSupportFragmentManager(), 1001, false);
    RequestManager.newRequestWithType("authPhone", 0).enqueue(
        ApiClient.getApi().registerUser(AppSession.phoneNumber, null, false));
  }

  public void loginWithEmail() {
    postWizardPage(5);
  }

  public void openPrivacyPolicy() {
    UrlOpener.openUrlInActivity(getActivity(), "https://messenger.example/privacy");
  }

  public void register() {
    this.getActivity().getApplicationContext();
    // The text passes through TextFormatUtils.toEnglishDigitsCached before the digit check. An
    // empty result passes the check, since isDigitsOnly accepts an empty string.
    String phoneStr = TextFormatUtils.toEnglishDigitsCached(inputPhone.getText());
    if (!validatePhone(phoneStr)) return;

    AppSession.phoneNumber = phoneStr;
    sendRegisterRequest();
  }

  private boolean validatePhone(String phone) {
    int errorStringRes = 0;
    if (!TextUtils.isDigitsOnly(phone)) {
      errorStringRes = R.string.ErrorInvalidPhoneNumber;
    }
    if (errorStringRes != 0) {
      showError(TextFormatUtils.getFormattedString(errorStringRes, true));
    }
    return errorStringRes == 0;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_auth_phone, container, false);
    unbinder = ButterKnife.bind(this, v);
    TextFormatUtils.applyBoldFont(btnRegister);

    // Prefills the number that an earlier submit stored in AppSession, if there is one.
    if (!TextUtils.isEmpty(AppSession.phoneNumber)) {
      inputPhone.setText(AppSession.phoneNumber);
    }
    inputPhone.addTextWatcher(errorClearWatcher);
    inputPhone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Done on the keyboard submits. Returning false leaves the event unconsumed, so the IME's
        // default handling still runs.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
          register();
        }
        return false;
      }
    });

    return v;
  }

  @Override
  public void onActivityCreated(Bundle bundle) {
    super.onActivityCreated(bundle);
  }

  /**
   * Dismisses dialog 1001 first for any result; only request type 0 is handled after that.
   */
  @Override public void onResult(String endpoint, int endpointCode, Object result, Object holder) {
    ViewUtils.postDialogDismiss(1001);
    if (endpointCode == 0) {
      Success res = (Success) result;
      if (res.success) {
        // FORGOT_PASSWORD posts wizard event 20, and any other state posts 2, each with the phone
        // number.
        if (registerState == RegisterState.FORGOT_PASSWORD) {
          AnalyticsUtils.logEvent("Register", "LoginPhoneEntered", null);
          postWizardEvent(20, AppSession.phoneNumber);
        } else {
          AnalyticsUtils.logEvent("Register", "SignUpPhoneEntered", null);
          postWizardEvent(2, AppSession.phoneNumber);
        }
        ToastHelper.showToast(res, getContext());
      } else {
        showError(res.localizedMessage);
      }
    }
  }

  @Override
  public void onError2(String endpoint, int endpointCode, int error, ResponseBody response,
      Object holder) {
    // A failure dismisses the dialog and shows the default snackbar, leaving errorNotice
    // unchanged.
    ViewUtils.postDialogDismiss(1001);
    SnackbarUtils.showDefaultError(getActivity());
  }
}
