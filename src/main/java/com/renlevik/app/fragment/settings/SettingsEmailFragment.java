/*
 * Adds an e-mail address to the account. The user enters the address with a password and its
 * confirmation, and addEmail validates them and sends the request under tag SETTINGS_ADD_EMAIL,
 * with the address as the request tag and EmailChangeListener as handler. On success, or on a
 * failure with error code 3050, a sticky PrefsPagingEvent(9) is posted; other failures show a
 * snackbar. iHaveCode posts the same event after checking only the address. The typed address is
 * kept in the email field, which onCreate, onSaveInstanceState, onResume and addEmail keep in step
 * with the input.
 */
package com.renlevik.app.fragment.settings;

import com.renlevik.app.R;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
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
import com.renlevik.app.event.PrefsPagingEvent;
import com.renlevik.app.model.Success;
import com.renlevik.app.model.User;
import com.renlevik.app.util.AnalyticsUtils;
import com.renlevik.app.util.SnackbarUtils;
import com.renlevik.app.util.ViewUtils;
import com.renlevik.app.view.EditTextWrapperView;

import de.greenrobot.event.EventBus;

import app.net.request.RequestBuilder;
import app.net.request.RequestManager;
import app.net.request.ResponseHandler;

import okhttp3.ResponseBody;

public class SettingsEmailFragment extends Fragment
		implements
			ResponseHandler
{
	/**
	 * View fields assigned by the view binding in onCreateView and set to null when onDestroyView
	 * unbinds.
	 */
	TextView
				notice;
	EditTextWrapperView
			inputEmail;
	EditTextWrapperView
			inputPassword;
	EditTextWrapperView
			inputConfirmPassword;

	private RequestBuilder<Success>
						addEmailRequest;
	/**
	 * Address shown in inputEmail; it starts from saved state or the current user, then follows
	 * what the user typed.
	 */
	private String email;
	private Unbinder unbinder;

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
		AnalyticsUtils.trackScreen(getActivity(), "Settings Add Email");
		getActivity().setTitle(R.string.help_user_link_042);
		// This restores the e-mail on every onResume, so it reflects the last saved or typed value.
		inputEmail.setText(email);
	}

	@Override
	public void onStart()
	{
		super.onStart();
		EventBus.getDefault().register(this);
		RequestManager.registerHandler("SETTINGS_ADD_EMAIL", this);
	}

	@Override
	public void onStop()
	{
		super.onStop();
		EventBus.getDefault().unregister(this);
		RequestManager.unregisterHandler("SETTINGS_ADD_EMAIL", this);
	}

	// ------------------------------------------------------------------------
	// VIEWS
	// ------------------------------------------------------------------------

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View v = inflater.inflate(
				R.layout.fragment_settings_email,
				container,
				false);
		unbinder = ButterKnife.bind(this, v);
		// Binding must come first, because setupEditorAction uses inputConfirmPassword.
		setupEditorAction();
		return v;
	}

	private void setupEditorAction()
	{
		inputConfirmPassword
				.setOnEditorActionListener(new TextView.OnEditorActionListener()
				{
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event)
					{
						// Done on the confirmation field submits the form; returning false keeps
						// the default editor handling.
						if (actionId == EditorInfo.IME_ACTION_DONE)
						{
							addEmail();
						}
						return false;
					}
				});
	}

	// ------------------------------------------------------------------------
	// LISTENERS
	// ------------------------------------------------------------------------

	public void addEmail()
	{
		// Stored before validation, so even a rejected address is what onResume shows next.
		this.email = inputEmail.getText();

		String password = inputPassword.getText();

		String passwordConfirmation = inputConfirmPassword.getText();

		if (!validateEmailForm(this.email, password, passwordConfirmation))
			return;

		this.addEmailRequest = RequestManager.newRequest("SETTINGS_ADD_EMAIL");
		this.addEmailRequest.setHandler(EmailChangeListener.getInstance());
		// The address travels with the request as its tag.
		this.addEmailRequest.setTag(this.email);
		// The dialog opens after the request is built and before it is queued; its id 2002 lets
		// onEvent cancel the request on DISMISS.
		ViewUtils.showDialog(getFragmentManager(), 2002, true);
		this.addEmailRequest.enqueue(
				ApiClient.getApi().addEmail(
						this.email,
						password,
						passwordConfirmation));
	}

	// ------------------------------------------------------------------------
	// ARGUMENTS
	// ------------------------------------------------------------------------

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Without saved state, the current user's e-mail seeds the form, so a current user must
		// exist at this point.
		if (savedInstanceState != null)
			this.email = savedInstanceState.getString("email");
		else
			this.email = AppSession.getCurrentUser().email;
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// onSaveInstanceState can run when no view exists. The stored e-mail is then left untouched.
		if (inputEmail != null)
		{
			this.email = inputEmail.getText();
			outState.putString("email", this.email);
		}
	}

	public void iHaveCode()
	{
		User user = AppSession.getCurrentUser();
		if (user != null)
		{
			// A stored e-mail on the user replaces whatever was typed before the check.
			if(user.email != null)
				inputEmail.setText(user.email);
		}
		this.email = inputEmail.getText();
		// only the e-mail is checked here, the password fields are skipped
		if (!validateEmailForm(this.email, "123456", "123456"))
			return;

		// The dummy "123456" is six characters and equals itself, so it passes the length and
		// match checks. The event is posted sticky, so a subscriber that registers later still
		// receives it.
		EventBus.getDefault().postSticky(new PrefsPagingEvent(9));
	}

	// ------------------------------------------------------------------------
	// DIALOG
	// ------------------------------------------------------------------------

	public void onEvent(DialogButtonClick event)
	{
		// Only DISMISS on this screen's progress dialog matters; other ids and buttons are
		// ignored.
		if ((event.identifier == 2002)
				&& (event.button == RenlevikAlertDialog.ButtonType.DISMISS))
		{
			RequestManager.cancelRequest(this.addEmailRequest);
		}
	}

	// ------------------------------------------------------------------------
	// VALIDATION
	// ------------------------------------------------------------------------

	private boolean validateEmailForm(String email, String password,
			String confirmPassword)
	{
		// The first failing check sets the message. Examples: an empty string fails as empty,
		// "name@host" fails the address pattern, a valid address with password "abc12" fails the
		// length check (5 < 6), and "abcdef" with confirmation "abcdeg" fails as a mismatch.
		int errorID = 0;
		if (TextUtils.isEmpty(email))
		{
			errorID = R.string.email_empty;
		}
		else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches())
		{
			errorID = R.string.email_invalid;
		}
		else if (TextUtils.isEmpty(password))
		{
			errorID = R.string.enter_password;
		}
		else if ((password.length() < 6) || (password.length() > 20))
		{
			errorID = R.string.cache_manager_icon_320;
		}
		else if (!password.equals(confirmPassword))
		{
			errorID = R.string.password_mismatch;
		}

		if (errorID != 0)
		{
			SnackbarUtils.showActivitySnackbarRes(getActivity(), errorID);
		}

		return errorID == 0;
	}

	// ------------------------------------------------------------------------
	// HANDLER
	// ------------------------------------------------------------------------

	private void handleAddEmailError(Success success)
	{
		// Error code 3050 is treated like success and moves on with the same paging event; every
		// other failure shows a snackbar built from the returned Success.
		if(success.errorCode == 3050)
		{
			EventBus.getDefault().postSticky(new PrefsPagingEvent(9));
		}
		else
		{
			SnackbarUtils.showSuccessSnackbar(getActivity(), success);
		}
	}

	@Override
	public void onResult(String requestTag, int requestType, Object result,
			Object data)
	{
		Success success = (Success) result;

		// The progress dialog is closed before either outcome is handled.
		ViewUtils.postDialogDismiss(2002);
		if(success.success)
		{
			AnalyticsUtils.logEvent("User", "Email_Register", null);
			// Success logs the event and posts the sticky paging event; no dialog is shown here.
			EventBus.getDefault().postSticky(new PrefsPagingEvent(9));
		}
		else
		{
			handleAddEmailError(success);
		}
	}

	@Override
	public void onError2(String requestTag, int requestType, int statusCode,
			ResponseBody error,

			Object data)
	{
		// A failed request only closes the dialog and shows a generic error, leaving the form as
		// it was.
		ViewUtils.postDialogDismiss(2002);
		SnackbarUtils.showDefaultError(getActivity());
	}

}
