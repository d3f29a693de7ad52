/*
 * Lets the user send a free-text feedback message along with device details, and shows the
 * outcome. A debounced click on the send button calls sendFeedback. It rejects empty text, shows a
 * progress dialog with id 2013, cancels any earlier request and enqueues a new one tagged
 * "SETTINGS_FEEDBACK". onResult and onError2 then dismiss that dialog and show either a thanks
 * dialog, which reuses id 2013, or a snackbar. onEvent handles button presses on dialogs with that
 * id, and the handlers are registered only between onStart and onStop.
 */
package com.renlevik.app.fragment.settings;

import com.renlevik.app.R;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renlevik.app.config.ApiClient;
import com.renlevik.app.dialog.RenlevikAlertDialog;
import com.renlevik.app.event.DialogButtonClick;
import com.renlevik.app.model.Success;
import com.renlevik.app.util.AnalyticsUtils;
import com.renlevik.app.util.ConnectivityUtils;
import com.renlevik.app.util.DialogUtils;
import com.renlevik.app.util.SnackbarUtils;
import com.renlevik.app.util.ViewUtils;
import com.renlevik.app.view.EditTextWrapperView;

import app.net.request.RequestBuilder;
import app.net.request.RequestManager;
import app.net.request.ResponseHandler;

import okhttp3.ResponseBody;

public class SettingsFeedbackFragment extends Fragment implements ResponseHandler {
  /**
   * The latest feedback request, kept so that a new send or a dismissed progress dialog can cancel
   * it.
   */
  RequestBuilder<Success> request;

  Unbinder unbinder;

  EditTextWrapperView inputFeedback;

  Button btnSend;

  /**
   * Releases the bindings made in onCreateView, so inputFeedback and btnSend are null after this.
   */
  @Override public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
  }

  @Override public void onResume() {
    super.onResume();

    AnalyticsUtils.trackScreen(getActivity(), "Settings Feedback");
    getActivity().setTitle(R.string.pref_support_page_label);
  }

  @Override public void onStart() {
    super.onStart();
    de.greenrobot.event.EventBus.getDefault().register(this);
    // Registration is paired with unregister in onStop so results and dialog events only arrive while
    // the fragment is in that state.
    RequestManager.registerHandler("SETTINGS_FEEDBACK", this);
  }

  @Override public void onStop() {
    super.onStop();
    de.greenrobot.event.EventBus.getDefault().unregister(this);
    RequestManager.unregisterHandler("SETTINGS_FEEDBACK", this);
  }

  @Override public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstance) {
    View view = layoutInflater.inflate(R.layout.fragment_settings_feedback, viewGroup, false);
    unbinder = ButterKnife.bind(this, view);

    configureInput();

    return view;
  }

  @Override public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
  }

  private void configureInput() {
    // inputFeedback is bound in onCreateView, so this must run after ButterKnife.bind.
    inputFeedback.get().setMinLines(3);
  }

  /**
   * One id, 2013, covers both the progress dialog and the thanks dialog. DISMISS cancels the
   * pending send, and OK, which the thanks dialog built in onResult offers, leaves the screen.
   */
  public void onEvent(DialogButtonClick event) {
    switch (event.identifier) {
      case 2013:
        if (event.button == RenlevikAlertDialog.ButtonType.DISMISS) {
          RequestManager.cancelRequest(request);
        } else if (event.button == RenlevikAlertDialog.ButtonType.OK) {
          getActivity().onBackPressed();
        }
    }
  }

  /**
   * Called through the debounced click listener on btnSend.
   */
  public void sendFeedback() {
    String message = inputFeedback.getText();
    // Empty text ends the send here, with no dialog and no request.
    if (!validateText(message)) return;

    ViewUtils.showDialog(getFragmentManager(), 2013, true);

    // The earlier unfinished send is cancelled before request is replaced, so its reference is not
    // lost while the request may still be running.
    RequestManager.cancelRequest(request);
    request = RequestManager.newRequest("SETTINGS_FEEDBACK");
    // The message goes out with android.os.Build fields and the current connection info.
    request.enqueue(ApiClient.getApi().sendFeedback(
        message,
        Build.VERSION.SDK_INT,
        Build.DEVICE,
        Build.BRAND,
        Build.HARDWARE,
        Build.MODEL,
        Build.PRODUCT,
        Build.MANUFACTURER,
        Build.DISPLAY,
        ConnectivityUtils.getConnectionInfo()));
  }

  @Override
  public void onResult(String tag, int type, Object result, Object extra) {
    // The cast assumes the response parses as Success, the type this request was created with.
    Success success = (Success) result;
    ViewUtils.postDialogDismiss(2013);
    // A response with success false shows its own message in a snackbar instead of the thanks
    // dialog.
    if (success.success) {
      RenlevikAlertDialog.Builder builder = new RenlevikAlertDialog.Builder(2013);
      builder.setTitleRes(R.string.sent_feedback);
      builder.setOkTextRes(R.string.pv_disabled_message);
      builder.setMessageRes(R.string.thanks_for_feedback);
      DialogUtils.showDialogInFragment(builder.build(), this);
    } else {
      SnackbarUtils.showSuccessSnackbar(getActivity(), success);
    }
  }

  /**
   * Any failed request gets a generic error, after the progress dialog is closed.
   */
  @Override
  public void onError2(String tag, int type, int statusCode, ResponseBody rawResponse, Object extra) {
    ViewUtils.postDialogDismiss(2013);
    SnackbarUtils.showDefaultError(getActivity());
  }

  /**
   * Returns true only for non-empty text. For null or "", error becomes R.string.empty_feedback, a
   * snackbar is shown, and false is returned.
   */
  private boolean validateText(String text) {
    int error = TextUtils.isEmpty(text) ? R.string.empty_feedback : 0;
    if (error != 0) {
      SnackbarUtils.showActivitySnackbarRes(getActivity(), error);
    }
    return error == 0;
  }
}
