/*
 * Collects a phone number with a country code and asks the server to register it. onCreate starts
 * the Play Services phone-number hint picker and the SMS Retriever. onResume picks a country (the
 * one stored in Hawk, else the SIM country, else a USA default), and applyCountry writes its code,
 * name and number hint into the fields. Three text watchers add '+' to the code, respace the
 * number to match the hint and can submit on their own. sendCode stores the code and number in
 * AppSession and enqueues a request of type 0 under the "authPhoneEnter" key, which is registered
 * only between onStart and onStop; onResult and onError2 re-enable the submit button.
 */
package com.renlevik.app.fragment.auth;

import android.app.PendingIntent;
import android.content.IntentSender;
import android.os.Bundle;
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

import com.google.android.gms.tasks.Task;
import com.orhanobut.hawk.Hawk;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.GoogleApiAvailability;
import com.renlevik.app.R;
import com.renlevik.app.config.ApiClient;
import com.renlevik.app.config.AppSession;
import com.renlevik.app.dialog.BannedUserDialog;
import com.renlevik.app.event.VerificationEvent;
import com.renlevik.app.model.Country;
import com.renlevik.app.model.Success;
import com.renlevik.app.util.AnalyticsUtils;
import com.renlevik.app.util.CheckUtils;
import com.renlevik.app.util.DialogUtils;
import com.renlevik.app.util.SnackbarUtils;
import com.renlevik.app.util.TextFormatUtils;
import com.renlevik.app.util.ToastHelper;

import app.net.request.RequestManager;
import app.net.request.ResponseHandler;

import okhttp3.ResponseBody;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.telegram.AndroidUtilities;
import org.telegram.ui.Components.HintEditText;

public class AuthPhoneEnterFragment extends BaseWizardFragment implements ResponseHandler {

  /**
   * Static, so every instance shares it. applyCountry sets it to the hint's full length with
   * spaces counted, e.g. 12 for "XXX XXX XXXX"; -1 means no country has been applied yet.
   */
  private static int expectedNumberLength = -1;
  TextView title;
  TextView countryName;
  HintEditText countryCode;
  HintEditText phoneField;
  Button submit;
  Unbinder unbinder;
  /**
   * Set while phoneFormatWatcher rewrites the text, so the replace that the rewrite triggers does
   * not format the text a second time.
   */
  private boolean isFormatting = false;
  private Country selectedCountry;
  /**
   * autoSubmitWatcher submits only while this is false and then sets it back to true, so one
   * completed number sends at most one request.
   */
  private boolean autoSendPending = true;
  /**
   * Kept as a field so onDestroyView can cancel it if onEvent queued it and it has not run yet.
   */
  private Runnable showPhoneKeyboardTask = new Runnable() {
    public void run() {
      AndroidUtilities.showKeyboard(phoneField);
    }
  };
  private Runnable hidePhoneKeyboardTask = new Runnable() {
    public void run() {
      AndroidUtilities.hideKeyboard(phoneField);
    }
  };
  private TextWatcher countryCodeWatcher = new TextWatcher() {
    // 1 means one character was typed, 2 means one non-space character was deleted, 3 means a
    // space after the first position was deleted, and -1 means any other edit. It is set before
    // each change and read afterwards.
    private int changeType = -1;

    @Override
    public void beforeTextChanged(CharSequence str, int start, int before, int count) {
      if (before == 0 && count == 1) {
        changeType = 1;
      } else if (before == 1 && count == 0) {
        if (str.charAt(start) == ' ' && start > 0) {
          changeType = 3;
        } else {
          changeType = 2;
        }
      } else {
        changeType = -1;
      }
    }

    @Override
    public void onTextChanged(CharSequence str, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
      // unbind nulls the view fields, so a callback that arrives after onDestroyView does nothing.
      if (countryCode == null) {
        return;
      }
      if (changeType == 1) {
        // Typing a first digit such as "4" into an empty field turns it into "+4".
        if (editable.length() == 1 && editable.charAt(0) != '+') {
          StringBuilder builder = new StringBuilder(editable);
          builder.insert(0, '+');
          editable.replace(0, editable.length(), builder);
          countryCode.onTextChange();
        } else if (editable.length() == selectedCountry.code.length() + 1) {
          AndroidUtilities.showKeyboard(phoneField);
        }
      }
    }
  };
  // Sends the code automatically once the number reaches the length of the country's hint.
  private TextWatcher autoSubmitWatcher = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
      if (!autoSendPending && expectedNumberLength != -1 && s.length() == expectedNumberLength) {
        autoSendPending = true;
        sendCode(submit);
      }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
  };
  // Keeps only digits and re-inserts the spaces of the country's number hint.
  private TextWatcher phoneFormatWatcher = new TextWatcher() {
    private int changeType = -1;
    private int lastDeletedIndex;

    @Override
    public void beforeTextChanged(CharSequence str, int start, int before, int count) {
      if (before == 0 && count == 1) {
        changeType = 1;
      } else if (before == 1 && count == 0) {
        // Deleting a space also marks the digit before it (index start - 1) for removal, so the
        // reformat does not simply put the deleted space back.
        if (str.charAt(start) == ' ' && start > 0) {
          changeType = 3;
          lastDeletedIndex = start - 1;
        } else {
          changeType = 2;
        }
      } else {
        changeType = -1;
      }
    }

    @Override
    public void onTextChanged(CharSequence str, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
      if (phoneField == null) {
        return;
      }
      if (isFormatting) {
        return;
      }
      // The cursor position is kept across the rewrite so it can be restored afterwards.
      int start = phoneField.getSelectionStart();
      String str = phoneField.getText().toString();
      // Deleting the space in "555 123 4" leaves "555 1234" and sets lastDeletedIndex to 6.
      // Removing index 6 drops the '3', giving "555 124" before reformatting, and the cursor moves
      // back one.
      if (changeType == 3) {
        str = str.substring(0, lastDeletedIndex) + str.substring(lastDeletedIndex + 1);
        start--;
      }
      // Everything except ASCII digits is stripped, including the old spaces, before the spacing
      // is rebuilt.
      StringBuilder builder = new StringBuilder(str.length());
      for (int a = 0; a < str.length(); a++) {
        String ch = str.substring(a, a + 1);
        if ("0123456789".contains(ch)) {
          builder.append(ch);
        }
      }
      isFormatting = true;
      String hint = phoneField.getHintText();
      // Walks the digits against the hint and inserts a space wherever the hint has one: digits
      // "5551234" with hint "XXX XXX XXXX" become "555 123 4". Past the end of the hint, one space
      // is inserted and the loop stops, so any extra digits follow a single separator.
      if (hint != null) {
        for (int a = 0; a < builder.length(); a++) {
          if (a < hint.length()) {
            if (hint.charAt(a) == ' ') {
              builder.insert(a, ' ');
              a++;
              // The cursor moves past an inserted space only for typing or other edits; after a
              // deletion it stays where it is.
              if (start == a && changeType != 2 && changeType != 3) {
                start++;
              }
            }
          } else {
            builder.insert(a, ' ');
            if (start == a + 1 && changeType != 2 && changeType != 3) {
              start++;
            }
            break;
          }
        }
      }
      // replace fires the watchers again; on that pass isFormatting makes this watcher return at
      // once.
      editable.replace(0, editable.length(), builder);
      if (start >= 0) {
        // The cursor is clamped to the new length, because removing characters can leave the saved
        // position past the end.
        phoneField.setSelection(start > phoneField.length() ? phoneField.length() : start);
      }
      phoneField.onTextChange();
      isFormatting = false;
    }
  };

  private void showError(String message) {
    // A null or empty message falls back to the default localized error text.
    if (TextUtils.isEmpty(message)) {
      message = TextFormatUtils.getLocalizedString(R.string.DefaultErrorMessage);
    }
    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    AndroidUtilities.shakeView(phoneField, 2, 0);
  }

  private boolean validatePhone(String phoneNumber) {
    int errorStringRes = 0;
    // TextUtils.isDigitsOnly returns true for an empty string, so an empty number passes this
    // check.
    if (!TextUtils.isDigitsOnly(phoneNumber)) {
      errorStringRes = R.string.ErrorInvalidPhoneNumber;
    }
    if (errorStringRes != 0) {
      showError(TextFormatUtils.getFormattedString(errorStringRes, true));
    }
    return errorStringRes == 0;
  }

  public static AuthPhoneEnterFragment newInstance() {
    return new AuthPhoneEnterFragment();
  }

  private static final int PHONE_HINT_REQUEST = 10;
  private PendingIntent hintPendingIntent;

  private void requestPhoneHint() {
    // Without Play Services no picker is shown and no hint arrives.
    if (!CheckUtils.isGooglePlayServicesAvailable()) {
      return;
    }
    GoogleApiClient apiClient = new GoogleApiClient.Builder(getContext()).addApi(
        Auth.CREDENTIALS_API).build();
    HintRequest.Builder hintBuilder = new HintRequest.Builder();
    hintBuilder.setPhoneNumberIdentifierSupported(true);
    HintRequest hintRequest = hintBuilder.build();
    // The picker's result goes to the host activity under PHONE_HINT_REQUEST (10), not to this
    // fragment.
    hintPendingIntent = Auth.CredentialsApi.getHintPickerIntent(apiClient, hintRequest);
    if (hintPendingIntent != null) {
      try {
        getActivity().startIntentSenderForResult(hintPendingIntent.getIntentSender(), PHONE_HINT_REQUEST,
            null, 0, 0, 0);
      } catch (IntentSender.SendIntentException e) {
        // A failed launch is only logged, and the user types the number by hand.
        e.printStackTrace();
      }
    }
  }

  private void setSubmitEnabled(boolean enabled) {
    // A disabled button is drawn at half opacity.
    submit.setAlpha(enabled ? 1.0f : 0.5f);
    submit.setEnabled(enabled);
  }

  /**
   * Sent with the register request. It becomes true only when the SMS Retriever starts, and the
   * same result is mirrored in Hawk under SUPPORT_SMS_RETRIEVER.
   */
  private boolean supportsSmsRetriever;

  private void startSmsRetriever() {
    // Runs only when Play Services is present and its version code is at least 1020000; otherwise
    // supportsSmsRetriever stays false.
    if (CheckUtils.isGooglePlayServicesAvailable() && GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE >= 1020000) {
      Task<Void> smsRetr = com.google.android.gms.auth.api.phone.SmsRetriever.getClient(getContext()).startSmsRetriever();
      // These listeners run asynchronously, so a submit made before they fire sends false.
      smsRetr.addOnSuccessListener((com.google.android.gms.tasks.OnSuccessListener<Void>) v -> {
        supportsSmsRetriever = true;
        Hawk.put("SUPPORT_SMS_RETRIEVER", supportsSmsRetriever);
      });
      smsRetr.addOnFailureListener((com.google.android.gms.tasks.OnFailureListener) e -> {
        supportsSmsRetriever = false;
        Hawk.delete("SUPPORT_SMS_RETRIEVER");
      });
    }
  }

  private void setupViews() {
    TextFormatUtils.applyBoldFont(title, submit);

    countryCode.setSelection(countryCode.length() - 1);
    countryCode.setTypeface(null);
    countryCode.setCursorColor(countryCode.getTextColors().getDefaultColor());
    countryCode.setCursorSize((int) countryCode.getTextSize());
    countryCode.setCursorWidth(1.5f);
    // The auto-submit watcher is added before the formatting watcher, so on each edit it runs
    // first.
    countryCode.addTextChangedListener(countryCodeWatcher);
    countryCode.invalidate();

    phoneField.setTypeface(null);
    phoneField.setCursorColor(phoneField.getTextColors().getDefaultColor());
    phoneField.setCursorSize((int) phoneField.getTextSize());
    phoneField.setCursorWidth(1.5f);
    phoneField.addTextChangedListener(autoSubmitWatcher);
    phoneField.addTextChangedListener(phoneFormatWatcher);
    AndroidUtilities.showKeyboard(phoneField);
  }

  private void sendRegisterRequest() {
    // Type 0 is the endpointCode that onResult checks. The button stays disabled until onResult or
    // onError2 runs.
    RequestManager.newRequestWithType("authPhoneEnter", 0).enqueue(
        ApiClient.getApi().registerUser(AppSession.phoneNumber, AppSession.phoneCountryCode,
            supportsSmsRetriever));
    setSubmitEnabled(false);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Both are started once per fragment creation, before any view exists.
    requestPhoneHint();
    startSmsRetriever();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_auth_phone_enter, container, false);
    unbinder = ButterKnife.bind(this, v);
    setupViews();
    return v;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    AndroidUtilities.cancelRunOnUIThread(showPhoneKeyboardTask);
    AndroidUtilities.cancelRunOnUIThread(hidePhoneKeyboardTask);
    phoneField.removeTextChangedListener(autoSubmitWatcher);

    // Clearing the stored country makes the next loadCountry call without a phone fall back to the
    // SIM country or the default.
    Hawk.delete("SELECTED_COUNTRY");
    unbinder.unbind();
  }

  @Override
  public void onPause() {
    super.onPause();
    AndroidUtilities.hideKeyboard(phoneField);
    AndroidUtilities.hideKeyboard(countryCode);
  }

  @Override
  public void onResume() {
    super.onResume();

    // Reloads from Hawk on every resume, so a country saved under SELECTED_COUNTRY while this
    // fragment was paused is shown on return.
    selectedCountry = loadCountry(null);
    applyCountry(null);
  }

  @Override
  public void onStart() {
    super.onStart();
    // The request handler and the EventBus subscription last only while the fragment is started;
    // onStop removes both.
    RequestManager.registerHandler("authPhoneEnter", this);
    de.greenrobot.event.EventBus.getDefault().register(this);
  }

  @Override
  public void onStop() {
    super.onStop();
    RequestManager.unregisterHandler("authPhoneEnter", this);
    de.greenrobot.event.EventBus.getDefault().unregister(this);
  }

  /**
   * An empty hint opens the keyboard after 200 ms so the user can type. Otherwise, on the UI
   * thread, the country is derived from the number, saved to Hawk and applied.
   */
  public void onEvent(VerificationEvent.HintedPhone event) {
    if (TextUtils.isEmpty(event.phone)) {
      AndroidUtilities.runOnUIThread(showPhoneKeyboardTask, 200);
    } else {
      AndroidUtilities.runOnUIThread(() -> {
        selectedCountry = loadCountry(event.phone);
        Hawk.put("SELECTED_COUNTRY", selectedCountry);

        // Drops the '+' and the country code: "+4412345" with code "44" leaves "12345" for the
        // number field.
        applyCountry(event.phone.substring(selectedCountry.code.length() + 1));
      });
    }
  }

  public void sendCode(View view) {
    // Both bound views call this method: the country name opens wizard page 27, and the submit
    // button sends the number.
    switch (view.getId()) {
      case R.id.countryName:
        postWizardPage(27);
        break;
      case R.id.submit:
        StringBuilder builder = new StringBuilder();
        String code = countryCode.getText().toString();
        builder.append(code);
        String phone = phoneField.getText().toString();
        phone = phone.replaceAll(" ", "");
        builder.append(phone);

        // builder holds the code with its '+' followed by the number without spaces, e.g. "+44"
        // and "123 45" give "+4412345". The digit check runs on everything after the first
        // character. A lone "+" (length 1) skips the check.
        if (builder.toString().length() > 1) {
          if (!validatePhone(builder.toString().substring(1))) return;
        }
        // The code is stored with its '+', and the number without spaces.
        AppSession.phoneCountryCode = code;
        AppSession.phoneNumber = phone;

        sendRegisterRequest();
        break;
    }
  }

  public void applyCountry(String phone) {
    // The hint length counts spaces, which matches the formatted text that autoSubmitWatcher
    // compares against.
    expectedNumberLength = selectedCountry.numberHint.length();
    countryName.setText(selectedCountry.name);
    countryCode.setText("+" + selectedCountry.code);
    countryCode.setMinWidth(
        (int) countryCode.getPaint().measureText("+" + selectedCountry.code));
    // The minimum width fits the hint plus a space, or "--- " when the country has no hint.
    phoneField.setMinWidth((int) phoneField.getPaint().measureText(
        TextUtils.isEmpty(selectedCountry.numberHint) ? "--- "
            : selectedCountry.numberHint + " "));
    phoneField.setHintText(selectedCountry.numberHint);
    // An empty phone leaves the current number text as it is.
    if (!TextUtils.isEmpty(phone)) {
      phoneField.setText(phone);
    }
  }

  /**
   * With a phone, returns the last countries.txt line whose code matches it, or the stored country
   * or USA default if none matches. Without a phone, returns the stored country, else the SIM
   * country, else the USA default.
   */
  private Country loadCountry(String alternativePhone) {
    Country country = Hawk.get("SELECTED_COUNTRY",
        new Country("USA", "1", "XXX XXX XXXX"));
    if (TextUtils.isEmpty(alternativePhone) && !Hawk.contains(
        "SELECTED_COUNTRY")) {
      Country simCountry = AppSession.getSimCountry();
      if (simCountry != null) {
        country = simCountry;
      }
    } else if (!TextUtils.isEmpty(alternativePhone)) {
      try {
        BufferedReader reader =
            new BufferedReader(new InputStreamReader(getResources().getAssets().open("countries.txt")));
        String line;
        int code = 0;
        int phoneLength = alternativePhone.length();
        while ((line = reader.readLine()) != null) {
          // Each line is split on ';': field 0 is the code, field 2 the name and the optional
          // field 3 the number hint.
          String[] args = line.split(";");
          // Compares the characters after the '+' with the code. For "+4412345" and code "44",
          // code becomes 3 and substring(1, 3) is "44". For phones no longer than code + 1, the
          // end is shortened to length - 2.
          code = args[0].length() + 1;
          if (phoneLength <= code) {
            code = phoneLength - 2;
          }
          // There is no break, so a later matching line replaces an earlier one.
          if (alternativePhone.substring(1, code).equals(args[0])) {
            country = new Country(args[2], args[0], args.length > 3 ? args[3] : "");
          }
        }
        reader.close();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return country;
  }

  @Override public void onResult(String endpoint, int endpointCode, Object result, Object holder) {
    setSubmitEnabled(true);
    // The submit button is re-enabled for every result; after that, only request type 0 is
    // handled.
    if (endpointCode == 0) {
      Success res = (Success) result;
      if (res.success) {
        AnalyticsUtils.logEvent("Register", "LoginPhoneEntered", null);
        postWizardEvent(23, AppSession.phoneNumber);
        ToastHelper.showToast(res, getContext());
      } else {
        // Error code 3049 opens a BannedUserDialog with the server's message; other failures show
        // a toast and shake the number field.
        if (res.errorCode == 3049) {
          BannedUserDialog.Builder dialogBuilder = new BannedUserDialog.Builder(12);
          dialogBuilder.setMessage(res.localizedMessage);
          DialogUtils.showDialogInFragment(dialogBuilder.build(), this);
        } else {
          showError(res.localizedMessage);
        }
      }
    }
  }

  @Override
  public void onError2(String endpoint, int endpointCode, int error, ResponseBody response,
      Object holder) {
    setSubmitEnabled(true);
    // A failed request shows the default snackbar error, and the submit button can be used again.
    SnackbarUtils.showDefaultError(getActivity());
  }
}
