/*
 * Drives the SMS code step of the sign-up and password-reset wizard: the user enters a four-digit
 * code, which is sent to the server as an activation request, and a two-minute countdown controls
 * when a new code may be requested. Both requests are tagged authVerify and told apart by request
 * type, 0 for activation and 1 for resend. Their results come back through onResult or onError2
 * while the fragment is started. The countdown's startTime survives recreation through the saved
 * state, and onStart and onStop add and remove the EventBus, request handler and timer callbacks
 * together.
 */
package com.renlevik.app.fragment.auth;

import com.renlevik.app.R;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renlevik.app.activity.RenlevikActivity;
import com.renlevik.app.config.ApiClient;
import com.renlevik.app.config.AppSession;
import com.renlevik.app.event.VerificationEvent;
import com.renlevik.app.model.Login;
import com.renlevik.app.model.RegisterState;
import com.renlevik.app.model.Success;
import com.renlevik.app.model.User;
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

public class AuthSmsVerifyFragment extends BaseWizardFragment
  implements ResponseHandler
{
  /**
   * Set on the first automatic submit and never cleared here, so reaching four digits triggers the
   * automatic submit at most once per fragment instance.
   */
  boolean submitted;
  Button btnVerify;
  TextView errorNotice;
  EditTextWrapperView inputCode;
  TextView notice;
  RegisterState registerState;
  TextView timer;
  Unbinder unbinder;
  TextWatcher codeWatcher = new TextWatcher()
  {
    @Override
    public void afterTextChanged(Editable editable) {}
    
    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {}
    
    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count)
    {
      // Any edit hides the previous error; once the field holds exactly four characters, the code
      // is submitted without a button press.
      AuthSmsVerifyFragment.this.errorNotice.setVisibility(8);
      if ((!AuthSmsVerifyFragment.this.submitted) && (AuthSmsVerifyFragment.this.inputCode.get().getText().length() == 4))
      {
        AuthSmsVerifyFragment.this.submitted = true;
        AnalyticsUtils.logEvent("Register", "SmsVerificationAutoSubmit", null);
        AuthSmsVerifyFragment.this.submitCode();
      }
    }
  };
  /**
   * Zero means no countdown has started yet, and onStart then sets it to the current time. A value
   * restored in onCreate instead keeps the earlier countdown running.
   */
  long startTime = 0L;
  long timeoutMillis = 120000L;
  Handler handler = new Handler();
  View.OnClickListener resendListener = new View.OnClickListener()
  {
    @Override
    public void onClick(View view)
    {
      AuthSmsVerifyFragment.this.getActivity().getApplicationContext();
      String phone = AppSession.phoneNumber;
      User user = AppSession.getCurrentUser();
      // Falls back to the current user's phone only when AppSession.phoneNumber is empty.
      if ((user != null) && (TextUtils.isEmpty(phone))) {
        phone = user.phone;
      }
      // Resend requests use type 1 so that onResult and onError2 can tell them apart from
      // activation requests of type 0.
      RequestBuilder request = RequestManager.newRequestWithType("authVerify", 1);
      if (AuthSmsVerifyFragment.this.registerState == RegisterState.FORGOT_PASSWORD)
      {
        request.enqueue(ApiClient.getApi().resendResetPasswordByPhone(Boolean.valueOf(false)));
      }
      else
      {
        request.enqueue(ApiClient.getApi().resendActivationSms(phone, null, false));
      }
      // The timer stops taking taps and a fresh countdown starts from now, so another resend is
      // possible only after the timeout runs out again.
      AuthSmsVerifyFragment.this.timer.setOnClickListener(null);
      AuthSmsVerifyFragment.this.startTime = System.currentTimeMillis();
      AuthSmsVerifyFragment fragment = AuthSmsVerifyFragment.this;
      fragment.handler.post(fragment.timerTask);
    }
  };
  Runnable timerTask = new Runnable()
  {
    @Override
    @SuppressLint({"DefaultLocale"})
    public void run()
    {
      long now = System.currentTimeMillis();
      AuthSmsVerifyFragment fragment = AuthSmsVerifyFragment.this;
      long elapsed = now - fragment.startTime;
      long timeout = fragment.timeoutMillis;
      // Once the timeout has passed, the timer turns into a tappable resend link and the task
      // stops reposting itself.
      if (elapsed >= timeout)
      {
        fragment.timer.setTextColor(fragment.getResources().getColor(R.color.renlevik_alternative));
        AuthSmsVerifyFragment.this.timer.setText(R.string.resend_activation_code);
        AuthSmsVerifyFragment current = AuthSmsVerifyFragment.this;
        current.timer.setOnClickListener(current.resendListener);
      }
      else
      {
        // Remaining time is shown as minutes and zero-padded seconds: with 45,300 ms elapsed,
        // 120,000 - 45,300 = 74,700 ms gives 74 seconds, shown as 1:14. Reposting every 500 ms
        // keeps the display within a second of real time.
        int seconds = (int)((timeout - elapsed) / 1000L);
        int minutes = seconds / 60;
        int remainingSeconds = seconds % 60;
        fragment.timer.setText(String.format("%d:%02d", new Object[] { Integer.valueOf(minutes), Integer.valueOf(remainingSeconds) }));
        AuthSmsVerifyFragment.this.handler.postDelayed(this, 500L);
      }
    }
  };
  /**
   * Posted 200 ms after each resume and cancelled in onDestroyView, so it does not reach inputCode
   * after unbind has nulled it.
   */
  private Runnable hideKeyboardTask = new Runnable()
  {
    @Override
    public void run()
    {
      AndroidUtilities.hideKeyboard(AuthSmsVerifyFragment.this.inputCode.get());
    }
  };
  
  public static AuthSmsVerifyFragment newInstance(RegisterState state, String phoneNumber)
  {
    AuthSmsVerifyFragment fragment = new AuthSmsVerifyFragment();
    Bundle arguments = new Bundle();
    // The state is stored by ordinal, and onCreate turns it back into a RegisterState by indexing
    // values(), so the enum's order must stay stable.
    arguments.putInt("state", state.ordinal());
    arguments.putString("inputPhoneNum", phoneNumber);
    fragment.setArguments(arguments);
    return fragment;
  }
  
  private void showError(String message)
  {
    // An empty message, such as a missing localizedMessage from the server, falls back to a
    // generic localized error.
    if (TextUtils.isEmpty(message)) {
      message = TextFormatUtils.getLocalizedString(R.string.unknown_error_try_again);
    }
    this.errorNotice.setText(message);
    this.errorNotice.setVisibility(0);
    AndroidUtilities.shakeView(this.errorNotice, 2.0F, 0);
  }
  
  private void openHomeScreen()
  {
    Intent intent = new Intent(getActivity(), RenlevikActivity.class);
    intent.addFlags(268468224);
    startActivity(intent);
  }
  
  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
    AndroidUtilities.cancelRunOnUIThread(this.hideKeyboardTask);
    this.unbinder.unbind();
  }
  
  @Override
  public void onResume()
  {
    super.onResume();
    AnalyticsUtils.trackScreen(getActivity(), "Auth SMS Verify");
    AndroidUtilities.runOnUIThread(this.hideKeyboardTask, 200L);
  }
  
  @Override
  public void onStart()
  {
    super.onStart();
    EventBus.getDefault().register(this);
    RequestManager.registerHandler("authVerify", this);
    // Set only when no saved value was restored, so rotation continues the countdown instead of
    // restarting it.
    if (this.startTime == 0L) {
      this.startTime = System.currentTimeMillis();
    }
    this.handler.post(this.timerTask);
  }
  
  @Override
  public void onStop()
  {
    super.onStop();
    EventBus.getDefault().unregister(this);
    RequestManager.unregisterHandler("authVerify", this);
    // Removing the timer stops UI updates while the fragment is stopped. onStart posts it again,
    // and it recomputes the remaining time from startTime.
    this.handler.removeCallbacks(this.timerTask);
  }
  
  public void isWrongNum()
  {
    if (getActivity() != null) {
      getActivity().onBackPressed();
    }
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    if ((savedInstanceState != null) && (savedInstanceState.containsKey("timer"))) {
      this.startTime = savedInstanceState.getLong("timer");
    }
    // The fragment must be created through newInstance so that the state argument exists.
    this.registerState = RegisterState.values()[getArguments().getInt("state")];
  }
  
  public void onEvent(VerificationEvent.VerificationCode verificationCode)
  {
    // Setting the text fires codeWatcher, so a four-character code from this event is submitted
    // automatically.
    this.inputCode.setText(verificationCode.code);
  }
  
  @Override
  public void onSaveInstanceState(Bundle outState)
  {
    outState.putLong("timer", this.startTime);
    super.onSaveInstanceState(outState);
  }
  
  public void submitCode()
  {
    // Returns without sending a request if the view is already unbound, or if validation fails and
    // shows its error.
    if (this.inputCode == null) {
      return;
    }
    getActivity().getApplicationContext();
    String code = this.inputCode.getText();
    if (!isValidCode(code)) {
      return;
    }
    String phone = AppSession.phoneNumber;
    User user = AppSession.getCurrentUser();
    if ((user != null) && (TextUtils.isEmpty(phone))) {
      phone = user.phone;
    }
    // Dialog 1002 stays up until onResult or onError2 dismisses it for a type 0 request.
    ViewUtils.showDialog(getFragmentManager(), 1002, false);
    RequestManager.newRequestWithType("authVerify", 0).enqueue(ApiClient.getApi().activateWithSms(code, null, phone));
  }
  
  public void verifyClicked()
  {
    AnalyticsUtils.logEvent("Register", "SmsVerificationButtonSubmit", null);
    submitCode();
  }
  
  private boolean isValidCode(String code)
  {
    // Returns true only for exactly four characters. An empty code and a wrong length get
    // different messages, and either case logs an analytics event.
    int errorRes = 0;
    if (TextUtils.isEmpty(code)) {
      errorRes = R.string.verification_code_empty;
    } else if (code.length() != 4) {
      errorRes = R.string.validation_code_tip;
    }
    if (errorRes != 0)
    {
      showError(TextFormatUtils.getFormattedString(errorRes, true, new Object[0]));
      AnalyticsUtils.logEvent("Register", "SmsVerificationInvalidInput", null);
    }
    return errorRes == 0;
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(R.layout.fragment_auth_sms_verify, container, false);
    this.unbinder = ButterKnife.bind(this, view);
    TextFormatUtils.applyBoldFont(new TextView[] { this.btnVerify });
    String noticeText = "\u067e\u06cc\u0627\u0645\u06a9 \u062d\u0627\u0648\u06cc \u06a9\u062f \u0641\u0639\u0627\u0644\u200c\u0633\u0627\u0632\u06cc \u0631\u0627 \u0628\u0647 \u0634\u0645\u0627\u0631\u0647 " + getArguments().getString("inputPhoneNum") + " \u0627\u0631\u0633\u0627\u0644 \u06a9\u0631\u062f\u06cc\u0645.";
    this.notice.setText(noticeText);
    // The length filter caps input at four characters, which is what isValidCode and the
    // auto-submit in codeWatcher expect.
    this.inputCode.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
    this.inputCode.addTextWatcher(this.codeWatcher);
    this.inputCode.setOnEditorActionListener(new TextView.OnEditorActionListener()
    {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event)
      {
        // 6 is the keyboard "done" action
        if (actionId == 6)
        {
          AnalyticsUtils.logEvent("Register", "SmsVerificationKeyboardSubmit", null);
          AuthSmsVerifyFragment.this.submitCode();
        }
        // Returning false lets the default editor action handling still run after the submit.
        return false;
      }
    });
    return view;
  }
  
  @Override
  public void onError2(String tag, int requestType, int code, ResponseBody response, Object extra)
  {
    // Every failed request shows a generic snackbar; a failed resend also skips the rest of the
    // countdown and offers resend at once.
    SnackbarUtils.showDefaultError(getActivity());
    if (requestType == 1)
    {
      this.handler.removeCallbacks(this.timerTask);
      this.timer.setTextColor(getResources().getColor(R.color.renlevik_alternative));
      this.timer.setText(R.string.resend_activation_code);
      this.timer.setOnClickListener(this.resendListener);
    }
    else if (requestType == 0)
    {
      ViewUtils.postDialogDismiss(1002);
    }
  }
  
  @Override
  public void onResult(String tag, int requestType, Object result, Object extra)
  {
    if (requestType == 0)
    {
      ViewUtils.postDialogDismiss(1002);
      Login login = (Login)result;
      // On success the session is updated first. A password reset then passes the entered code on
      // to the next wizard step, while sign-up picks the next page or the home screen from
      // login.status.
      if (login.success)
      {
        AppSession.onLogin(login);
        if (this.registerState == RegisterState.FORGOT_PASSWORD)
        {
          AnalyticsUtils.logEvent("Register", "LoginCodeEntered", null);
          postWizardEvent(21, this.inputCode.getText());
        }
        else
        {
          AnalyticsUtils.logEvent("Register", "SignUpCodeEntered", null);
          switch (login.status)
          {
          // Statuses not listed leave the screen as it is.
          default: 
            break;
          case VERIFIED: 
            postWizardPage(4);
            break;
          case VERIFIED_NO_USERNAME: 
            postWizardPage(19);
            break;
          case ACTIVE: 
            openHomeScreen();
          }
        }
      }
      else
      {
        showError(login.localizedMessage);
        AnalyticsUtils.logEvent("Register", "SmsVerificationServerError", "" + login.errorCode);
      }
    }
    else if (requestType == 1)
    {
      Success success = (Success)result;
      // A failed resend shows the server's message only when it has one; otherwise nothing is
      // shown.
      if ((!success.success) && (!TextUtils.isEmpty(success.localizedMessage))) {
        SnackbarUtils.showActivitySnackbar(getActivity(), success.localizedMessage);
      }
    }
  }
}
