package com.renlevik.app.fragment.settings;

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

import d.a.a.c_2;

import app.net.request.RequestBuilder;
import app.net.request.RequestManager;
import app.net.request.ResponseHandler;

import g.d0;

/**
 * Screen that asks for the current password and sends the cancel-registration request, and can
 * also request a password recovery mail for the current user's e-mail.
 */
public class SettingsCancelRegistrationFragment extends Fragment
		implements
			ResponseHandler
{
	EditTextWrapperView	inputPassword;
	TextView
			email;
	/**
	 * Both requests report back under the tag "SETTINGS_CANCEL_REGISTER". onResult tells them
	 * apart by request type: 0 is cancel and 1 is recover.
	 */
	RequestBuilder<Success>
					cancelRequest, recoverRequest;
	Unbinder unbinder;

	// ------------------------------------------------------------------------
	// LIFE CYCLE
	// ------------------------------------------------------------------------

	@Override
	public void c(Bundle savedInstanceState)
	{
		super.c(savedInstanceState);
	}

	@Override
	public void Q()
	{
		super.Q();
		// The unbinder is set in a(...), so this assumes a(...) has run. Calling it a second time
		// throws, because the binding clears itself on the first call.
		unbinder.a();
	}

	@Override
	public void T()
	{
		super.T();
		AnalyticsUtils.trackScreen(f(), "Settings Cancel Registration");
		f().setTitle(2131624843);
	}

	@Override
	public void U()
	{
		super.U();
		// Results are routed by tag, so they only reach this fragment between U() and V(). A reply
		// that arrives after V() is not handled here.
		c_2.c().c(this);
		RequestManager.registerHandler("SETTINGS_CANCEL_REGISTER", this);
	}

	@Override
	public void V()
	{
		super.V();
		c_2.c().f(this);
		RequestManager.unregisterHandler("SETTINGS_CANCEL_REGISTER", this);
	}

	// ------------------------------------------------------------------------
	// VIEWS
	// ------------------------------------------------------------------------

	@Override
	public View a(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View v = inflater.inflate(
				2131492974,
				container,
				false);
		unbinder = ButterKnife.a(this, v);
		// initViews reads the bound fields, so it must run after ButterKnife has bound them.
		initViews();
		return v;
	}

	private void initViews()
	{
		// This assumes a current user exists. A null user throws here.
		User user = AppSession.getCurrentUser();
		email.setText(user.email);
		inputPassword
				.setOnEditorActionListener(new TextView.OnEditorActionListener()
				{
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event)
					{
						if (actionId == EditorInfo.IME_ACTION_DONE)
						{
							cancelRegistration();
						}
						// Returning false leaves the Done action to the default handling as well.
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

		// Invalid input shows a snackbar and sends nothing, so no progress dialog is left open.
		if (!isPasswordValid(password))
			return;

		// Dialog 2008 is shared by the progress and the result dialogs. Its DISMISS cancels
		// whichever request is running.
		ViewUtils.showDialog(r(), 2008, true);
		this.cancelRequest = new RequestBuilder<>(
				"SETTINGS_CANCEL_REGISTER",
				0);
		// Unlike the recover request, the cancel request also reports to EmailChangeListener.
		this.cancelRequest.setListener(EmailChangeListener.getInstance());
		this.cancelRequest
				.enqueue(ApiClient.getApi().cancelRegistration(password));
	}

	// ------------------------------------------------------------------------
	// VALIDATION
	// ------------------------------------------------------------------------

	private boolean isPasswordValid(String password)
	{
		int errorID = 0;
		if (TextUtils.isEmpty(password))
		{
			errorID = 2131624313;
		}
		else if ((password.length() < 6) || (password.length() > 20))
		{
			errorID = 2131624736;
		}

		if (errorID != 0)
		{
			SnackbarUtils.showActivitySnackbarRes(f(), errorID);
		}

		return errorID == 0;
	}

	// ------------------------------------------------------------------------
	// DIALOG
	// ------------------------------------------------------------------------

	public void onEvent(DialogButtonClick event)
	{
		if (event.identifier == 2008)
		{
			if (event.button == RenlevikAlertDialog.ButtonType.DISMISS)
			{
				// RequestManager.cancel is called on both fields, and either one may still be null
				// if its button was never used.
				RequestManager.cancel(this.recoverRequest);
				RequestManager.cancel(this.cancelRequest);
			}
			else if (event.button == RenlevikAlertDialog.ButtonType.OK)
			{
				// OK on a result dialog leaves the screen.
				f().onBackPressed();
			}
		}
	}

	// ------------------------------------------------------------------------
	// BUTTONS
	// ------------------------------------------------------------------------

	public void recoverPassword()
	{
		User user = AppSession.getCurrentUser();
		ViewUtils.showDialog(r(), 2008, true);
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
		Success success = (Success) result;
		// The progress dialog is dismissed before branching, so every result closes it, including
		// unknown types.
		ViewUtils.postDialogDismiss(2008);
		if (requestType == 0)
		{
			if (success.success)
			{
				RenlevikAlertDialog.Builder builder = new RenlevikAlertDialog.Builder(
						2008);
				builder.setTitleRes(2131624843);
				builder.setOkTextRes(2131624713);
				builder.setMessageRes(
						2131624844);
				DialogUtils.showDialogInFragment(builder.build(), this);
				AnalyticsUtils.logEvent(
						"User",
						"Email_Remove",
						null);
			}
			else
			{
				SnackbarUtils.showSuccessSnackbar(f(), success);
			}
		}
		else if (requestType == 1)
		{
			Context ctx = f();
			User user = AppSession.getCurrentUser();
			if (success.success)
			{
				StringBuilder txtMsg = new StringBuilder();
				// The message reads as string 2131624441, a space, the user's e-mail, a space,
				// then string 2131625171.
				txtMsg.setLength(0);
				txtMsg.append(ctx.getString(2131624441))
						.append(' ')
						.append(user.email)
						.append(' ')
						.append(ctx.getString(
								2131625171));

				RenlevikAlertDialog.Builder builder = new RenlevikAlertDialog.Builder(
						2008);
				builder.setTitleRes(2131624833);
				builder.setOkTextRes(2131624713);
				builder.setMessageText(txtMsg.toString());
				DialogUtils.showDialogInFragment(builder.build(), this);
			}
			else
			{
				SnackbarUtils.showSuccessSnackbar(f(), success);
			}
		}
	}

	@Override
	public void onError2(String requestTag, int requestType, int statusCode,
			d0 error,

			Object data)
	{
		// Any transport or status error gets the same generic snackbar. The fragment stays open so
		// the user can retry.
		ViewUtils.postDialogDismiss(2008);
		SnackbarUtils.showDefaultError(f());
	}
}
