/*
 * Lets the signed-in user remove the e-mail from their account by confirming their password, and
 * can also send a password-recovery request from the same screen. A click or the keyboard's done
 * action runs cancelRegistration, which validates the password and sends a type 0 request;
 * recoverPassword sends a type 1 request for the current user's e-mail. Both requests use the tag
 * SETTINGS_CANCEL_REGISTER, which onStart maps to this fragment, and onResult splits their replies
 * by requestType. The progress dialog and the result dialogs share id 2008, so onEvent cancels
 * pending requests on DISMISS and leaves the screen on OK.
 */
package com.renlevik.app.fragment.settings;

import com.renlevik.app.R;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renlevik.app.actions.EmailChangeListener;
import com.renlevik.app.config.ApiClient;
import com.renlevik.app.config.AppSession;
import com.renlevik.app.dialog.RenlevikAlertDialog;
import com.renlevik.app.event.DialogButtonClick;
import com.renlevik.app.model.Success;
import com.renlevik.app.model.User;
import com.renlevik.app.util.AnalyticsUtils;
import com.renlevik.app.util.DialogUtils;
import com.renlevik.app.util.SnackbarUtils;
import com.renlevik.app.util.ViewUtils;
import com.renlevik.app.view.EditTextWrapperView;

import de.greenrobot.event.EventBus;

import app.net.request.RequestBuilder;
import app.net.request.RequestManager;
import app.net.request.ResponseHandler;

import okhttp3.ResponseBody;

public class SettingsCancelRegistrationFragment extends Fragment
		implements
			ResponseHandler
{
	/**
	 * Both view fields are assigned by SettingsCancelRegistrationFragment_ViewBinding in
	 * onCreateView and set back to null by unbind in onDestroyView, so they can be used only while
	 * the view exists.
	 */
	EditTextWrapperView	inputPassword;
	TextView
			email;
	/**
	 * Holds the latest request of each kind; onEvent passes both to RequestManager.cancelRequest
	 * when the progress dialog is dismissed.
	 */
	RequestBuilder<Success>
					cancelRequest, recoverRequest;
	Unbinder unbinder;

	// ------------------------------------------------------------------------
	// LIFE CYCLE
	// ------------------------------------------------------------------------

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// The unbinder is set in onCreateView, so this assumes onCreateView has run. Calling it a second time
		// throws, because the binding clears itself on the first call.
		unbinder.unbind();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		AnalyticsUtils.trackScreen(getActivity(), "Settings Cancel Registration");
		getActivity().setTitle(R.string.remove_email);
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// Results are routed by tag, so they only reach this fragment between onStart and onStop. A reply
		// that arrives after onStop is not handled here.
		EventBus.getDefault().register(this);
		RequestManager.registerHandler("SETTINGS_CANCEL_REGISTER", this);
	}

	@Override
	public void onStop()
	{
		super.onStop();
		EventBus.getDefault().unregister(this);
		RequestManager.unregisterHandler("SETTINGS_CANCEL_REGISTER", this);
	}

	// ------------------------------------------------------------------------
	// VIEWS
	// ------------------------------------------------------------------------

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View v = inflater.inflate(
				R.layout.fragment_settings_cancel_registration,
				container,
				false);
		// Binding must come before initViews, because initViews reads the email and inputPassword
		// fields that binding fills.
		unbinder = ButterKnife.bind(this, v);
		initViews();
		return v;
	}

	private void initViews()
	{
		// Assumes a current user exists; the e-mail is read once each time the view is created.
		User user = AppSession.getCurrentUser();
		email.setText(user.email);
		inputPassword
				.setOnEditorActionListener(new TextView.OnEditorActionListener()
				{
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event)
					{
						// Only the done action submits; returning false leaves the event to the
						// default editor handling as well.
						if (actionId == EditorInfo.IME_ACTION_DONE)
						{
							cancelRegistration();
						}
						return false;
					}
				});
	}

	// ------------------------------------------------------------------------
	// NETWORKING
	// ------------------------------------------------------------------------

	public void cancelRegistration()
	{
		String password = inputPassword.getText();

		// On invalid input, isPasswordValid has already shown the reason, so no dialog appears and
		// nothing is sent.
		if (!isPasswordValid(password))
			return;

		// The progress dialog is opened before the request is queued, so it is already up when a
		// reply dismisses id 2008.
		ViewUtils.showDialog(getFragmentManager(), 2008, true);
		this.cancelRequest = new RequestBuilder<>(
				"SETTINGS_CANCEL_REGISTER",
				0);
		// The handler is set to the shared EmailChangeListener instance rather than this fragment,
		// while the tag is the one this fragment registers in onStart.
		this.cancelRequest.setHandler(EmailChangeListener.getInstance());
		this.cancelRequest
				.enqueue(ApiClient.getApi().cancelRegistration(password));
	}

	// ------------------------------------------------------------------------
	// VALIDATION
	// ------------------------------------------------------------------------

	private boolean isPasswordValid(String password)
	{
		// Zero means no error, and the first failing check picks the message. Examples: an empty
		// string fails as empty, "abc12" (5 characters) fails the length check, "abc123" (6) and
		// any 20-character password pass, and 21 characters fail.
		int errorID = 0;
		if (TextUtils.isEmpty(password))
		{
			errorID = R.string.enter_password;
		}
		else if ((password.length() < 6) || (password.length() > 20))
		{
			errorID = R.string.cache_manager_icon_320;
		}

		if (errorID != 0)
		{
			SnackbarUtils.showActivitySnackbarRes(getActivity(), errorID);
		}

		return errorID == 0;
	}

	// ------------------------------------------------------------------------
	// DIALOG
	// ------------------------------------------------------------------------

	public void onEvent(DialogButtonClick event)
	{
		// Events for other dialog ids are ignored.
		if (event.identifier == 2008)
		{
			if (event.button == RenlevikAlertDialog.ButtonType.DISMISS)
			{
				// RequestManager.cancelRequest is called on both fields, and either one may still be null
				// if its button was never used.
				RequestManager.cancelRequest(this.recoverRequest);
				RequestManager.cancelRequest(this.cancelRequest);
			}
			else if (event.button == RenlevikAlertDialog.ButtonType.OK)
			{
				// The result dialogs built in onResult set an OK text, and pressing OK closes this
				// screen.
				getActivity().onBackPressed();
			}
		}
	}

	// ------------------------------------------------------------------------
	// BUTTONS
	// ------------------------------------------------------------------------

	public void recoverPassword()
	{
		User user = AppSession.getCurrentUser();
		ViewUtils.showDialog(getFragmentManager(), 2008, true);
		// No handler is set here, unlike the cancel request; type 1 routes the reply to the
		// recovery branch of onResult.
		this.recoverRequest = RequestManager.newRequestWithType(
				"SETTINGS_CANCEL_REGISTER",
				1);
		this.recoverRequest.enqueue(
				ApiClient.getApi().requestPasswordRecovery(user.email));
	}

	// ------------------------------------------------------------------------
	// HANDLER -> HANDLE RESULT
	// ------------------------------------------------------------------------

	@Override
	public void onResult(String requestTag, int requestType, Object result,
			Object data)
	{
		// Every reply on this tag is cast to Success, matching the RequestBuilder<Success> fields,
		// and the progress dialog is closed before branching.
		Success success = (Success) result;
		ViewUtils.postDialogDismiss(2008);
		if (requestType == 0)
		{
			if (success.success)
			{
				// The done dialog reuses id 2008, so its OK button reaches onEvent and backs out
				// of the screen.
				RenlevikAlertDialog.Builder builder = new RenlevikAlertDialog.Builder(
						2008);
				builder.setTitleRes(R.string.remove_email);
				builder.setOkTextRes(R.string.pv_disabled_message);
				builder.setMessageRes(
						R.string.remove_email_done);
				DialogUtils.showDialogInFragment(builder.build(), this);
				AnalyticsUtils.logEvent(
						"User",
						"Email_Remove",
						null);
			}
			else
			{
				// A failed result shows a snackbar built from the returned Success and keeps the
				// user on the form.
				SnackbarUtils.showSuccessSnackbar(getActivity(), success);
			}
		}
		else if (requestType == 1)
		{
			Context ctx = getActivity();
			User user = AppSession.getCurrentUser();
			if (success.success)
			{
				StringBuilder txtMsg = new StringBuilder();
				// The message reads as string R.string.link_sent_to, a space, the user's e-mail, a space,
				// then string R.string.with_recovery_steps.
				txtMsg.setLength(0);
				txtMsg.append(ctx.getString(R.string.link_sent_to))
						.append(' ')
						.append(user.email)
						.append(' ')
						.append(ctx.getString(
								R.string.with_recovery_steps));

				RenlevikAlertDialog.Builder builder = new RenlevikAlertDialog.Builder(
						2008);
				builder.setTitleRes(R.string.recover_password);
				builder.setOkTextRes(R.string.pv_disabled_message);
				builder.setMessageText(txtMsg.toString());
				DialogUtils.showDialogInFragment(builder.build(), this);
			}
			else
			{
				SnackbarUtils.showSuccessSnackbar(getActivity(), success);
			}
		}
	}

	@Override
	public void onError2(String requestTag, int requestType, int statusCode,
			ResponseBody error,

			Object data)
	{
		// Any failure, for either request type, ends the same way: the dialog is closed and a
		// generic error is shown.
		ViewUtils.postDialogDismiss(2008);
		SnackbarUtils.showDefaultError(getActivity());
	}
}
