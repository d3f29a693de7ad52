/*
 * Lets the user change their password, or set a new one with a reset token, depending on the mode
 * argument. In change mode the screen first asks the server whether to show the form; if not, it
 * switches to a phone verification step. That step's button requests a reset by phone and then
 * opens AuthenticationActivity for a result, and RESULT_OK there runs the check again. All
 * requests share the tag SETTINGS_CHANGE_PASSWORD, registered between onStart and onStop, and
 * onResult splits them by requestType 0 to 3. Dialog id 2007 serves both the progress and the
 * result dialogs.
 */
package com.renlevik.app.fragment.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renlevik.app.R;
import com.renlevik.app.activity.AuthenticationActivity;
import com.renlevik.app.activity.RenlevikActivity;
import com.renlevik.app.config.ApiClient;
import com.renlevik.app.config.AppSession;
import com.renlevik.app.dialog.RenlevikAlertDialog;
import com.renlevik.app.event.DialogButtonClick;
import com.renlevik.app.model.Success;
import com.renlevik.app.model.User;
import com.renlevik.app.util.AnalyticsUtils;
import com.renlevik.app.util.DialogUtils;
import com.renlevik.app.util.SnackbarUtils;
import com.renlevik.app.util.ToastHelper;
import com.renlevik.app.util.ViewUtils;
import com.renlevik.app.view.EditTextWrapperView;

import de.greenrobot.event.EventBus;

import app.net.request.RequestBuilder;
import app.net.request.RequestManager;
import app.net.request.ResponseHandler;

import okhttp3.ResponseBody;

public class SettingsChangePasswordFragment extends Fragment
		implements
			ResponseHandler
{
	/**
	 * Values for mode, read from the arguments in onCreate; any value other than MODE_SET_PASSWORD
	 * takes the check-first path in onCreateView.
	 */
	private static final int			MODE_CHANGE_PASSWORD	= 0;
	private static final int			MODE_SET_PASSWORD		= 1;
	/**
	 * Request types 2 and 3, following types 0 (change or set) and 1 (recovery link), which
	 * onResult also handles.
	 */
	private static final int
			CHECK_USER_HAS_PASSWORD	= 2;
	private static final int
			REQUEST_RESET_PASS	= 3;
	/**
	 * Argument keys: newInstance writes ARG_MODE, and callers supply ARG_TOKEN through the extra
	 * bundle.
	 */
	private static final String
			ARG_MODE						=
			"mode",
			ARG_TOKEN =
					"token";

	EditTextWrapperView
			inputOldPassword;
	EditTextWrapperView
			inputPassword;
	EditTextWrapperView
			inputConfirmPassword;
	TextView
			notice;
	TextView
			recover;

	View
			verifyLayout;
	View
			changePassLayout;
	TextView
			phoneNum;
	TextView
			enterNewPassword;

	RequestBuilder<Success>
					changePasswordRequest, recoverRequest, hasPasswordRequest,
					resetByPhoneRequest;
	/**
	 * Reset token from the arguments, sent only by setPassword in set mode.
	 */
	String
			token;
	int mode;
	Unbinder unbinder;
	/**
	 * Starts empty and is filled from the current user in showVerifyStep; the REQUEST_RESET_PASS
	 * reply passes it to AuthenticationActivity as initialExtra.
	 */
	String phoneNumber = "";

	// ------------------------------------------------------------------------
	// LIFE CYCLE
	// ------------------------------------------------------------------------

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		unbinder.unbind();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		AnalyticsUtils.trackScreen(getActivity(), "Settings Change Password");
		getActivity().setTitle(R.string.change_password);
	}

	@Override
	public void onStart()
	{
		super.onStart();
		EventBus.getDefault().register(this);
		RequestManager.registerHandler("SETTINGS_CHANGE_PASSWORD", this);
	}

	@Override
	public void onStop()
	{
		super.onStop();
		EventBus.getDefault().unregister(this);
		RequestManager.unregisterHandler("SETTINGS_CHANGE_PASSWORD", this);
	}

	// ------------------------------------------------------------------------
	// VIEW
	// ------------------------------------------------------------------------

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View view = inflater.inflate(
				R.layout.fragment_settings_change_password,
				container,
				false);
		unbinder = ButterKnife.bind(this, view);
		// Set mode goes straight to the form; every other mode waits for the type 2 reply to
		// choose between the form and the verify step.
		if (mode == MODE_SET_PASSWORD)
			showPasswordForm();
		else
			checkHasPassword();
		return view;
	}

	private void showPasswordForm()
	{
		// Called both for set mode and after a successful type 2 check, so it also sets field
		// visibility for the current mode.
		ViewUtils.hideKeyboard(getActivity(), inputConfirmPassword.get());
		ViewUtils.slideInView(changePassLayout);
		// Set mode hides the old-password field and the recover link and shows the new-password
		// prompt; change mode reverses all three.
		if (mode == MODE_SET_PASSWORD)
		{
			recover.setVisibility(View.GONE);
			inputOldPassword.setVisibility(View.GONE);
			enterNewPassword.setVisibility(View.VISIBLE);
		}
		else
		{
			recover.setVisibility(View.VISIBLE);
			inputOldPassword.setVisibility(View.VISIBLE);
			enterNewPassword.setVisibility(View.GONE);
		}

		inputConfirmPassword.setOnEditorActionListener(
				new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event)
			{
				// Done on the confirmation field submits; returning false keeps the default editor
				// handling.
				if (actionId == EditorInfo.IME_ACTION_DONE)
				{
					submitPasswordChange();
				}
				return false;
			}
		});
	}

	// ------------------------------------------------------------------------
	// VALIDATION
	// ------------------------------------------------------------------------

	private boolean validatePasswords(String oldPassword, String newPassword,
			String confirmPassword)
	{
		// Checks run in order and the first failure wins. Example in change mode: old, new and
		// confirm all "secret1" pass the empty, length and match checks, then fail as same as old.
		// In set mode both old-password checks are skipped.
		int errorID = 0;

		if ((mode == MODE_CHANGE_PASSWORD) && TextUtils.isEmpty(oldPassword))
		{
			errorID = R.string.old_password_empty;
		}
		else if (TextUtils.isEmpty(newPassword))
		{
			errorID = R.string.enter_password;
		}
		else if ((newPassword.length() < 6) || (newPassword.length() > 20))
		{
			errorID = R.string.cache_manager_icon_320;
		}
		else if (!newPassword.equals(confirmPassword))
		{
			errorID = R.string.password_mismatch;
		}
		else if (((mode == MODE_CHANGE_PASSWORD)
				&& newPassword.equals(oldPassword)))
		{
			errorID = R.string.old_password_same_as_new;
		}
		if (errorID != 0)
		{
			ViewUtils.hideKeyboard(getActivity(), inputConfirmPassword.get());
			SnackbarUtils.showActivitySnackbarRes(getActivity(), errorID);
		}
		return errorID == 0;
	}

	// ------------------------------------------------------------------------
	// NETWORKING
	// ------------------------------------------------------------------------

	private void submitPasswordChange()
	{
		String oldPassword = inputOldPassword.getText();
		String password = inputPassword.getText();
		String passwordConfirmation = inputConfirmPassword.getText();

		if (!validatePasswords(oldPassword, password, passwordConfirmation))
		{
			return;
		}
		// The progress dialog uses id 2007, so a DISMISS from it makes onEvent cancel
		// changePasswordRequest.
		ViewUtils.showDialog(getFragmentManager(), 2007, true);
		this.changePasswordRequest = RequestManager.newRequestWithType(
				"SETTINGS_CHANGE_PASSWORD",
				0);
		// Both modes use request type 0, so onResult handles change and set replies in one branch,
		// and only the analytics label differs.
		if (mode == MODE_CHANGE_PASSWORD)
		{
			this.changePasswordRequest
					.enqueue(ApiClient.getApi().changePassword(
							oldPassword,
							password,
							passwordConfirmation));
		}
		else if (mode == MODE_SET_PASSWORD)
		{
			this.changePasswordRequest
					.enqueue(ApiClient.getApi().setPassword(
							this.token,
							password,
							passwordConfirmation));
		}
	}

	private void checkHasPassword()
	{
		ViewUtils.showDialog(getFragmentManager(), 2007, false);
		// The type 2 reply decides in onResult whether the form or the phone verification step
		// appears.
		this.hasPasswordRequest = RequestManager.newRequestWithType(
				"SETTINGS_CHANGE_PASSWORD",
				CHECK_USER_HAS_PASSWORD);
		this.hasPasswordRequest.enqueue(
				ApiClient.getApi().hasPassword(false));
	}

	// ------------------------------------------------------------------------
	// ARGUMENTS
	// ------------------------------------------------------------------------

	public static SettingsChangePasswordFragment newInstance(int mode,
			Bundle args)
	{
		// Mode is written first and args are copied over it, so an ARG_MODE entry in args replaces
		// the mode parameter. Example: newInstance(MODE_SET_PASSWORD, args holding token "t")
		// yields mode 1 and token "t".
		SettingsChangePasswordFragment f = new SettingsChangePasswordFragment();

		Bundle bdl =
				new Bundle();
		bdl.putInt(ARG_MODE, mode);
		if (args != null)
			bdl.putAll(args);
		f.setArguments(bdl);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Assumes arguments were set, as newInstance does; mode defaults to change when the key is
		// absent.
		Bundle bdl = getArguments();
		mode = bdl.getInt(ARG_MODE, MODE_CHANGE_PASSWORD);
		token = bdl.getString(ARG_TOKEN);
		// Set mode needs a non-empty token for setPassword; without one a toast is shown and the
		// host activity finishes.
		if ((mode == MODE_SET_PASSWORD) && TextUtils.isEmpty(token))
		{
			Toast.makeText(
					getActivity(),
					R.string.invalid_reset_token,
					Toast.LENGTH_SHORT)
					.show();
			getActivity().finish();
		}
	}

	// ------------------------------------------------------------------------
	// DIALOG
	// ------------------------------------------------------------------------

	public void onEvent(DialogButtonClick event)
	{
		if (event.identifier != 2007)
			return;
		if (event.button == RenlevikAlertDialog.ButtonType.DISMISS)
		{
			// Cancels the change-or-set request and the recovery request; a field that was never
			// assigned is passed as null.
			RequestManager.cancelRequest(this.changePasswordRequest);
			RequestManager.cancelRequest(this.recoverRequest);
		}
		else if (event.button == RenlevikAlertDialog.ButtonType.OK)
		{
			// change password
			if (AppSession.isLoggedIn())
			{
				// Both branches start a fresh task with NEW_TASK and CLEAR_TASK and then finish
				// this activity. Logged-in users go to RenlevikActivity, everyone else to
				// AuthenticationActivity with initialPage 5.
				Intent goHome = new Intent(getContext(), RenlevikActivity.class);
				goHome.addFlags(
						Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(goHome);
				getActivity().finish();
			}
			else
			{
				Intent gotoLogin = new Intent(
						getContext(), AuthenticationActivity.class);
				gotoLogin.putExtra(
						"initialPage",
						5);
				gotoLogin.addFlags(
						Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(gotoLogin);
				getActivity().finish();
			}
		}
	}

	// ------------------------------------------------------------------------
	// BUTTONS
	// ------------------------------------------------------------------------

	public void btnClicked(final View v)
	{
		// The view binding routes both buttons here, so the view id selects the action.
		if (v.getId() == R.id.sendCode)
			submitPasswordChange();
		else if (v.getId() == R.id.btn_verify)
		{
			// Any earlier reset request is passed to cancelRequest before the field is replaced by
			// the new one.
			RequestManager.cancelRequest(resetByPhoneRequest);
			resetByPhoneRequest = RequestManager.newRequestWithType(
					"SETTINGS_CHANGE_PASSWORD",
					REQUEST_RESET_PASS);
			resetByPhoneRequest.enqueue(
					ApiClient.getApi().requestResetPasswordByPhone(
							false));
		}
	}

	void showVerifyStep()
	{
		ViewUtils.hideKeyboard(getActivity(), inputConfirmPassword.get());
		notice.setText(R.string.verify_phone_notice);
		User user = AppSession.getCurrentUser();
		// If no user is signed in, phoneNumber keeps its previous value, which starts as an empty
		// string.
		if (user != null)
			phoneNumber = user.phone;
		// The displayed text wraps phoneNumber between two fixed strings.
		phoneNum.setText(
				"\u06a9\u062f \u062a\u0627\u06cc\u06cc\u062f \u0647\u0648\u06cc\u062a \u0628\u0647 \u0634\u0645\u0627\u0631\u0647 "
						+ phoneNumber
						+ " \u0627\u0631\u0633\u0627\u0644 \u062e\u0648\u0627\u0647\u062f \u0634\u062f");
		// The verify layout slides in and the password form slides out; showPasswordForm slides
		// the form back in if a later check succeeds.
		ViewUtils.slideInView(verifyLayout);
		ViewUtils.slideOutView(changePassLayout);
	}

	public void recoverPassword()
	{
		// Recovery here sends no request; it only switches to the phone verification step.
		showVerifyStep();
	}

	// ------------------------------------------------------------------------
	// HANDLER -> HANDLE RESULT
	// ------------------------------------------------------------------------

	@Override
	public void onResult(String requestTag, int requestType, Object result,
			Object data)
	{
		// Every reply is cast to Success, and the progress dialog is closed before dispatching on
		// requestType.
		Success success = (Success) result;

		ViewUtils.postDialogDismiss(2007);

		if (requestType == 0)
		{
			if (success.success)
			{
				// The done dialog reuses id 2007, so its OK button triggers the navigation in
				// onEvent.
				RenlevikAlertDialog.Builder builder = new RenlevikAlertDialog.Builder(
						2007);
				builder.setTitleRes(R.string.change_password);
				builder.setOkTextRes(R.string.pv_disabled_message);
				builder.setMessageRes(R.string.change_password_done);
				DialogUtils.showDialogInFragment(builder.build(), this);
				AnalyticsUtils.logEvent(
						"User",
						(mode == MODE_CHANGE_PASSWORD
								? "Change_Password"
								: "Recover_Password"),
						null);
			}
			else
			{
				ViewUtils.hideKeyboard(getActivity(), inputConfirmPassword.get());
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
				txtMsg.setLength(0);
				txtMsg
						.append(ctx.getString(R.string.link_sent_to))
						.append(' ')
						.append(user.email)
						.append(' ')
						.append(ctx.getString(
								R.string.with_recovery_steps));
				RenlevikAlertDialog.Builder builder = new RenlevikAlertDialog.Builder(
						2007);
				builder.setTitleRes(R.string.recover_password);
				builder.setOkTextRes(R.string.pv_disabled_message);
				builder.setMessageText(txtMsg.toString());
				DialogUtils.showDialogInFragment(builder.build(), this);
				AnalyticsUtils.logEvent(
						"User",
						"Password_Recovery_Request",
						null);
			}
			else
			{
				ViewUtils.hideKeyboard(getActivity(), inputConfirmPassword.get());
				SnackbarUtils.showSuccessSnackbar(getActivity(), success);
			}
		}
		else if (requestType == CHECK_USER_HAS_PASSWORD)
		{
			// Success shows the password form; failure switches to the phone verification step.
			if (success.success)
			{
				showPasswordForm();
			}
			else
			{
				showVerifyStep();
			}
		}
		else if (requestType == REQUEST_RESET_PASS)
		{
			if (success.success)
			{
				Intent gotoLogin = new Intent(
						getActivity(), AuthenticationActivity.class);
				gotoLogin.putExtra(
						"initialPage",
						20);
				gotoLogin.putExtra("initialExtra",
						phoneNumber);
				// Request code 2 is handled in onActivityResult. On RESULT_OK the password
				// check runs again, otherwise the screen leaves.
				startActivityForResult(gotoLogin, 2);
			}
			else
			{
				ViewUtils.hideKeyboard(getActivity(), inputConfirmPassword.get());
				// Reset failures show a toast rather than a snackbar and leave the verify step on
				// screen.
				ToastHelper.showToast(success, getActivity());
			}
		}
	}

	@Override
	public void onError2(String requestTag, int requestType, int statusCode,
			ResponseBody error,

			Object data)
	{
		// A failure of any request type closes the dialog, shows a generic error and leaves the
		// screen.
		ViewUtils.postDialogDismiss(2007);
		ViewUtils.hideKeyboard(getActivity(), inputConfirmPassword.get());
		SnackbarUtils.showDefaultError(getActivity());
		getActivity().onBackPressed();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Other request codes get only the superclass call.
		if (requestCode == 2)
		{
			if (resultCode == Activity.RESULT_OK)
			{
				checkHasPassword();
			}
			else
				getActivity().onBackPressed();

		}
	}
}
