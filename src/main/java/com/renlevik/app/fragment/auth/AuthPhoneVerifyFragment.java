/*
 * Runs the SMS verification step of phone sign-up with a four-digit code field. Typed digits are
 * formatted into the spaced "X X X X" pattern, and the code is auto-submitted once four digits are
 * present, as request 0 under the "authPhoneVerify" tag. A two-minute countdown, restarted by each
 * resend (request 1), turns the timer text into a resend button when it runs out. Codes can also
 * arrive as sticky VerificationEvent.VerificationCode events, which fill the field and so trigger
 * the same auto-submit. onStart registers for events and responses and starts the countdown,
 * onStop undoes all three, and onResult and onError2 branch on the request id.
 */
package com.renlevik.app.fragment.auth;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.renlevik.app.R;
import com.renlevik.app.activity.RenlevikActivity;
import com.renlevik.app.config.ApiClient;
import com.renlevik.app.config.AppSession;
import com.renlevik.app.event.VerificationEvent;
import com.renlevik.app.model.Login;
import com.renlevik.app.model.Success;
import com.renlevik.app.model.User;
import com.renlevik.app.util.AnalyticsUtils;
import com.renlevik.app.util.CheckUtils;
import com.renlevik.app.util.SnackbarUtils;
import com.renlevik.app.util.TextFormatUtils;

import app.net.request.RequestManager;
import app.net.request.ResponseHandler;

import de.greenrobot.event.EventBus;

import okhttp3.ResponseBody;

import com.orhanobut.hawk.Hawk;

import org.telegram.AndroidUtilities;
import org.telegram.ui.Components.HintEditText;

public class AuthPhoneVerifyFragment extends BaseWizardFragment implements ResponseHandler {
    /**
     * Set by codeWatcher the first time four digits are present, so later edits no longer
     * auto-submit through that watcher; the submit button still calls submitCode directly.
     */
    boolean autoSubmitted;
    HintEditText codeField;
    TextView errorNotice;
    TextView notice;
    Button submit;
    /**
     * Read from Hawk in onCreate and updated by the SMS retriever callbacks; it decides whether a
     * resend restarts the retriever and is sent along with the resend request.
     */
    private boolean smsRetrieverSupported;
    TextView timer;
    Unbinder unbinder;
    /**
     * Zero means no countdown has started yet; onStart only sets it then, so stopping and
     * restarting the fragment continues the same countdown instead of resetting it.
     */
    long resendStartTime = 0;
    long resendTimeoutMillis = 120000;
    /**
     * True while the formatting watcher rewrites the text, so the afterTextChanged call caused by
     * its own replace returns without formatting again.
     */
    boolean formattingCode = false;
    Handler handler = new Handler();
    // Updates the countdown every half second; once it runs out the timer text becomes a resend button.
    Runnable countdownTask = new Runnable() {
        @Override
        @SuppressLint({"DefaultLocale"})
        public void run() {
            long now = System.currentTimeMillis();
            long timeSinceResend = now - AuthPhoneVerifyFragment.this.resendStartTime;
            if (timeSinceResend >= AuthPhoneVerifyFragment.this.resendTimeoutMillis) {
                AuthPhoneVerifyFragment.this.timer.setTextColor(AuthPhoneVerifyFragment.this.getResources().getColor(R.color.colorPrimary));
                AuthPhoneVerifyFragment.this.timer.setText(R.string.resend_activation_code);
                AuthPhoneVerifyFragment.this.timer.setOnClickListener(AuthPhoneVerifyFragment.this.resendClickListener);
                // Not reposting ends the loop; only a resend click or onStart posts the task
                // again.
                return;
            }
            // Whole seconds left, truncated: with 45,300 ms elapsed, (120000 - 45300) / 1000 = 74,
            // which the lines below show as 1:14.
            long remaining = (AuthPhoneVerifyFragment.this.resendTimeoutMillis - timeSinceResend) / 1000;
            int min = (int) (remaining / 60);
            int sec = (int) (remaining % 60);
            AuthPhoneVerifyFragment.this.timer.setText(TextFormatUtils.formatWithLocale("%d:%02d", true, new Object[]{Integer.valueOf(min), Integer.valueOf(sec)}));
            AuthPhoneVerifyFragment.this.handler.postDelayed(this, 500L);
        }
    };
    View.OnClickListener resendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v2) {
            String token = AppSession.phoneNumber;
            String userAgent = AppSession.phoneCountryCode;
            User user = AppSession.getCurrentUser();
            // Uses AppSession.phoneNumber as the username unless it is empty and a user is loaded,
            // in which case the user's phone is sent instead.
            String username = token;
            if (user != null && TextUtils.isEmpty(token)) {
                username = user.phone;
            }
            // The retriever is restarted before the request is enqueued; its callbacks run later,
            // so the flag value sent below is the one current at click time.
            if (AuthPhoneVerifyFragment.this.smsRetrieverSupported) {
                AuthPhoneVerifyFragment.this.startSmsRetriever();
            }
            RequestManager.newRequestWithType("authPhoneVerify", 1).enqueue(ApiClient.getApi().resendActivationSms(username, userAgent, AuthPhoneVerifyFragment.this.smsRetrieverSupported));
            // Removing the listener stops further resends while the new countdown runs, and the
            // grey colour marks the timer as inactive.
            AuthPhoneVerifyFragment.this.timer.setOnClickListener(null);
            AuthPhoneVerifyFragment.this.timer.setTextColor(AuthPhoneVerifyFragment.this.getResources().getColor(R.color.grey_text1));
            AuthPhoneVerifyFragment.this.resendStartTime = System.currentTimeMillis();
            AuthPhoneVerifyFragment.this.handler.post(AuthPhoneVerifyFragment.this.countdownTask);
        }
    };
    TextWatcher codeWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s2) {
        }

        @Override
        public void beforeTextChanged(CharSequence s2, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s2, int start, int before, int count) {
            // Any edit hides the error notice, including the formatter's own rewrite.
            AuthPhoneVerifyFragment.this.errorNotice.setVisibility(8);
            // Spaces are stripped because the formatter inserts them. Typing the fourth digit
            // after "1 2 3" gives "1 2 34", which strips to four characters and submits before the
            // formatter's afterTextChanged runs.
            if (!AuthPhoneVerifyFragment.this.autoSubmitted && AuthPhoneVerifyFragment.this.codeField.getText().toString().replace(" ", "").length() == 4) {
                AuthPhoneVerifyFragment.this.autoSubmitted = true;
                AnalyticsUtils.logEvent("Register", "SmsVerificationAutoSubmit", null);
                AuthPhoneVerifyFragment.this.submitCode();
            }
        }
    };
    private Runnable hideKeyboardTask = new Runnable() {
        @Override
        public void run() {
            AndroidUtilities.hideKeyboard(AuthPhoneVerifyFragment.this.codeField);
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the delayed keyboard hide from onResume so it does not run after unbind() below
        // has nulled codeField.
        AndroidUtilities.cancelRunOnUIThread(this.hideKeyboardTask);
        this.unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsUtils.trackScreen(getActivity(), "Auth Phone Verify");
        // Scheduled 200 ms later; onDestroyView cancels it if the view is destroyed first.
        AndroidUtilities.runOnUIThread(this.hideKeyboardTask, 200L);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sticky registration also delivers a code event that was posted before this fragment
        // started.
        EventBus.getDefault().registerSticky(this);
        RequestManager.registerHandler("authPhoneVerify", this);
        if (this.resendStartTime == 0) {
            this.resendStartTime = System.currentTimeMillis();
        }
        // If the timeout has already passed, the first run just switches the timer to the resend
        // button and stops.
        this.handler.post(this.countdownTask);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        RequestManager.unregisterHandler("authPhoneVerify", this);
        // Only the pending countdown run is removed; resendStartTime survives for the next
        // onStart.
        this.handler.removeCallbacks(this.countdownTask);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.smsRetrieverSupported = Hawk.get("SUPPORT_SMS_RETRIEVER", Boolean.valueOf(false)).booleanValue();
    }

    public void submitCode() {
        HintEditText field = this.codeField;
        // codeField is null after unbind(), so a late call, for example from an event, does
        // nothing.
        if (field == null) {
            return;
        }
        String code2 = field.getText().toString().replace(" ", "");
        // The code goes through toEnglishDigits before validation, and the converted value is what
        // gets sent.
        String code3 = TextFormatUtils.toEnglishDigits(code2);
        if (!validateCode(code3)) {
            return;
        }
        String token = AppSession.phoneNumber;
        String userAgent = AppSession.phoneCountryCode;
        User user = AppSession.getCurrentUser();
        // Uses the same username choice as the resend listener.
        String username = user != null && TextUtils.isEmpty(token) ? user.phone : token;
        // Stays disabled until onResult or onError2 for request 0 re-enables it, which blocks a
        // second submission while one is pending.
        setSubmitEnabled(false);
        RequestManager.newRequestWithType("authPhoneVerify", 0).enqueue(ApiClient.getApi().activateWithSms(code3, userAgent, username));
    }

    public void isWrongNum() {
        if (getActivity() != null) {
            // Does nothing when the fragment is detached from its activity.
            getActivity().onBackPressed();
        }
    }

    public void onEvent(VerificationEvent.VerificationCode event) {
        StringBuilder str = new StringBuilder();
        // Puts a space between characters so the text already matches the hint pattern: "1234"
        // becomes "1 2 3 4". Setting it fires both watchers, which hides the error notice and, on
        // the first four-digit code, auto-submits.
        for (int i2 = 0; i2 < event.code.length(); i2++) {
            str.append(event.code.charAt(i2));
            if (i2 != event.code.length() - 1) {
                str.append(" ");
            }
        }
        this.codeField.setText(str.toString());
        // Removed after use so the next registerSticky in onStart does not deliver the same code
        // again.
        EventBus.getDefault().removeStickyEvent(event);
    }

    private boolean validateCode(String verificationCode) {
        int errorString = 0;
        if (TextUtils.isEmpty(verificationCode)) {
            errorString = R.string.verification_code_empty;
        } else if (verificationCode.length() != 4) {
            errorString = R.string.validation_code_tip;
        }
        if (errorString != 0) {
            showToast(TextFormatUtils.getFormattedString(errorString, true, new Object[0]));
            AnalyticsUtils.logEvent("Register", "SmsVerificationInvalidInput", null);
        }
        return errorString == 0;
    }

    private void openMainActivity() {
        Intent intent = new Intent(getActivity(), RenlevikActivity.class);
        intent.addFlags(268468224);
        startActivity(intent);
    }

    private String getPhoneNumber() {
        // Requires the arguments set by newInstance; getArguments() returns null for an instance
        // created any other way.
        return getArguments().getString("inputPhoneNum");
    }

    private void setSubmitEnabled(boolean enabled) {
        // Half opacity shows the disabled state alongside setEnabled.
        this.submit.setAlpha(enabled ? 1.0f : 0.5f);
        this.submit.setEnabled(enabled);
    }

    public void verifyClicked() {
        AnalyticsUtils.logEvent("Register", "SmsVerificationButtonSubmit", null);
        submitCode();
    }

    public static AuthPhoneVerifyFragment newInstance(String phoneNum) {
        AuthPhoneVerifyFragment fragment = new AuthPhoneVerifyFragment();
        Bundle args = new Bundle();
        args.putString("inputPhoneNum", phoneNum);
        fragment.setArguments(args);
        return fragment;
    }

    private void showToast(String msg) {
        // A null or empty message falls back to the generic unknown-error text.
        Toast.makeText(getContext(), TextUtils.isEmpty(msg) ? TextFormatUtils.getLocalizedString(R.string.unknown_error_try_again) : msg, 0).show();
    }

    private void startSmsRetriever() {
        // The retriever starts only when Play Services is available and the client version
        // constant meets the threshold; otherwise the flag keeps its current value.
        if (CheckUtils.isGooglePlayServicesAvailable() && GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE >= 1020000) {
            Task<Void> task = SmsRetriever.getClient(getContext()).startSmsRetriever();
            task.addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    // These callbacks arrive after startSmsRetriever returns, so they change only
                    // how later resends behave.
                    AuthPhoneVerifyFragment.this.smsRetrieverSupported = true;
                }
            });
            task.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e2) {
                    AuthPhoneVerifyFragment.this.smsRetrieverSupported = false;
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_auth_phone_verify, container, false);
        // Binding must come before setupCodeField, which uses codeField, submit and notice.
        this.unbinder = ButterKnife.bind(this, root);
        setupCodeField();
        return root;
    }

    private void setupCodeField() {
        TextFormatUtils.applyBoldFont(new TextView[]{this.submit});
        StringBuilder phoneNo = new StringBuilder();
        phoneNo.append(getResources().getString(R.string.verification_code_sent_to)).append(" ").append(getPhoneNumber());
        this.notice.setText(phoneNo);
        this.codeField.setTypeface(null);
        // Cursor colour and height follow the field's text so the cursor matches the digits.
        this.codeField.setCursorColor(this.codeField.getTextColors().getDefaultColor());
        this.codeField.setCursorSize((int) this.codeField.getTextSize());
        this.codeField.setCursorWidth(1.5f);
        // Measuring four spaced digits keeps the field from shrinking while it is only partly
        // filled.
        this.codeField.setMinWidth((int) this.codeField.getPaint().measureText("1 1 1 1"));
        // The hint doubles as the formatting template: the watcher below inserts a space wherever
        // this hint has one.
        this.codeField.setHintText("X X X X");
        // Added before the formatter, so it sees each change in onTextChanged before the formatter
        // rewrites the text in afterTextChanged.
        this.codeField.addTextChangedListener(this.codeWatcher);
        // Keeps only digits and re-inserts spaces where the hint pattern has them, preserving the cursor position.
        this.codeField.addTextChangedListener(new TextWatcher() {
            private int deletedIndex;
            private int editType = -1;

            @Override
            public void onTextChanged(CharSequence charSequence, int i2, int i3, int i4) {
            }

            @Override
            public void beforeTextChanged(CharSequence s2, int start, int count, int after) {
                // editType records the kind of edit. 1 is one character inserted. 2 is one
                // non-space character deleted, or a space at index 0. 3 is a space deleted after
                // index 0, whose preceding digit deletedIndex marks for removal. -1 is anything
                // else, such as a paste.
                if (count == 0 && after == 1) {
                    this.editType = 1;
                } else if (count != 1 || after != 0) {
                    this.editType = -1;
                } else if (s2.charAt(start) != ' ' || start <= 0) {
                    this.editType = 2;
                } else {
                    this.editType = 3;
                    this.deletedIndex = start - 1;
                }
            }

            @Override
            public void afterTextChanged(Editable s2) {
                if (!AuthPhoneVerifyFragment.this.formattingCode) {
                    int start = AuthPhoneVerifyFragment.this.codeField.getSelectionStart();
                    String str = AuthPhoneVerifyFragment.this.codeField.getText().toString();
                    if (this.editType == 3) {
                        // Backspacing over a space also removes the digit before it: in "1 2 3"
                        // with the cursor at 4, deleting the space leaves "1 23", and this drops
                        // index 2 to give "1 3" with the cursor at 2.
                        str = str.substring(0, this.deletedIndex) + str.substring(this.deletedIndex + 1, str.length());
                        start--;
                    }
                    StringBuilder str2 = new StringBuilder(str.length());
                    int a2 = 0;
                    // Keeps only digits, dropping the old spaces and any other characters.
                    while (a2 < str.length()) {
                        int a3 = a2 + 1;
                        String ch = str.substring(a2, a3);
                        if (Character.isDigit(ch.charAt(0))) {
                            str2.append(ch);
                        }
                        a2 = a3;
                    }
                    AuthPhoneVerifyFragment.this.formattingCode = true;
                    String hint = AuthPhoneVerifyFragment.this.codeField.getHintText();
                    if (hint != null) {
                        int a4 = 0;
                        // Re-inserts a space wherever the hint has one. After insertions the
                        // cursor is pushed past a space placed at its position, while deletions
                        // leave it in place. Typing 3 after "1 2" gives digits "123", re-spaced to
                        // "1 2 3" with the cursor moved from 4 to 5.
                        while (a4 < str2.length()) {
                            if (a4 < hint.length()) {
                                if (hint.charAt(a4) == ' ') {
                                    str2.insert(a4, ' ');
                                    a4++;
                                    if (start == a4 && this.editType != 2 && this.editType != 3) {
                                        start++;
                                    }
                                }
                                a4++;
                            } else {
                                str2.insert(a4, ' ');
                                if (start == a4 + 1 && this.editType != 2 && this.editType != 3) {
                                    start++;
                                }
                                break;
                            }
                        }
                    }
                    // Replacing the Editable fires the watchers again; formattingCode makes this
                    // watcher skip that pass.
                    s2.replace(0, s2.length(), str2);
                    if (start >= 0) {
                        // A negative start is skipped, and a start past the end is clamped to the
                        // text length.
                        AuthPhoneVerifyFragment.this.codeField.setSelection(start > AuthPhoneVerifyFragment.this.codeField.length() ? AuthPhoneVerifyFragment.this.codeField.length() : start);
                    }
                    AuthPhoneVerifyFragment.this.codeField.onTextChange();
                    AuthPhoneVerifyFragment.this.formattingCode = false;
                }
            }
        });
    }

    @Override
    public void onResult(String tag, int reqId, Object result, Object requestParams) {
        // Request 0 is code activation, and its result is a Login.
        if (reqId == 0) {
            setSubmitEnabled(true);
            Login success = (Login) result;
            if (success.success) {
                // The session is updated for every successful result, before the navigation below.
                AppSession.onLogin(success);
                if (success.status == Login.LoginStatus.ACTIVE) {
                    AnalyticsUtils.logEvent("Register", "LoginCodeEntered", null);
                } else {
                    AnalyticsUtils.logEvent("Register", "SignUpCodeEntered", null);
                }
                // ACTIVE opens the main activity and VERIFIED posts wizard page 24.
                // VERIFIED_NO_USERNAME posts 24 when no name came back and 19 when one did. Any
                // other status stays on this page.
                switch (success.status) {
                    case ACTIVE:
                        openMainActivity();
                        return;
                    case VERIFIED:
                        postWizardPage(24);
                        return;
                    case VERIFIED_NO_USERNAME:
                        if (TextUtils.isEmpty(success.name)) {
                            postWizardPage(24);
                            return;
                        } else {
                            postWizardPage(19);
                            return;
                        }
                    default:
                        return;
                }
            }
            // A failed activation shows the server's message and leaves the user here with submit
            // enabled again.
            showToast(success.localizedMessage);
            AnalyticsUtils.logEvent("Register", "SmsVerificationServerError", success.errorCode + "");
            return;
        }
        if (reqId == 1) {
            Success success2 = (Success) result;
            // A resend result is a Success; only a failure that carries a message is shown, and
            // the countdown started by the click keeps running either way.
            if (!success2.success && !TextUtils.isEmpty(success2.localizedMessage)) {
                SnackbarUtils.showActivitySnackbar(getActivity(), success2.localizedMessage);
            }
        }
    }

    @Override
    public void onError2(String tag, int reqId, int errorCode, ResponseBody resp, Object requestParams) {
        SnackbarUtils.showDefaultError(getActivity());
        // A failed resend stops the countdown and restores the resend button at once so the user
        // can retry.
        if (reqId == 1) {
            this.handler.removeCallbacks(this.countdownTask);
            this.timer.setTextColor(getResources().getColor(R.color.colorPrimary));
            this.timer.setText(R.string.resend_activation_code);
            this.timer.setOnClickListener(this.resendClickListener);
            return;
        }
        if (reqId == 0) {
            // Re-enables submit after a failed activation request so the code can be sent again.
            setSubmitEnabled(true);
        }
    }
}
