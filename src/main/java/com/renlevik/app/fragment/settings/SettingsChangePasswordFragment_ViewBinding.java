/*
 * Binds the change-password layout to its fragment. The constructor finds nine views by id and
 * writes them into the fragment's fields. It also attaches debouncing click listeners:
 * recover_password calls recoverPassword, and both sendCode and btn_verify call btnClicked. unbind
 * clears those fields and listeners, and it can run only once because it nulls the target it
 * checks.
 */
package com.renlevik.app.fragment.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlevik.app.R;
import com.renlevik.app.view.EditTextWrapperView;

public class SettingsChangePasswordFragment_ViewBinding
		implements
			Unbinder
{
	/**
	 * Stays non-null until unbind; its null state guards against a second unbind.
	 */
	private SettingsChangePasswordFragment target;

	/**
	 * Views that carry click listeners, kept so unbind can detach them.
	 */
	private View				viewRecover;

	private View				viewSubmit;

	private View				viewRequestCode;

	public SettingsChangePasswordFragment_ViewBinding(
			final SettingsChangePasswordFragment fragment, View source)
	{
		this.target = fragment;

		View view;
		fragment.inputOldPassword = Utils.findRequiredViewAsType(
				source,
				R.id.old_password,
				"field \'inputOldPassword\'",
				EditTextWrapperView.class);
		fragment.inputPassword = Utils.findRequiredViewAsType(
				source,
				R.id.password,
				"field \'inputPassword\'",
				EditTextWrapperView.class);
		fragment.inputConfirmPassword = Utils.findRequiredViewAsType(
						source,
						R.id.password_confirm,
						"field \'inputConfirmPassword\'",
						EditTextWrapperView.class);
		fragment.notice = Utils.findRequiredViewAsType(
						source,
						R.id.notice,
						"field \'notice\'",
						TextView.class);
		// recover_password is both a field and a click target, so the view is found once and then
		// cast to TextView with castView, which fails if the layout uses another type.
		view = Utils.findRequiredView(source, R.id.recover_password, "field \'recover\' and method \'recoverPassword\'");
		fragment.recover = Utils.castView(view, R.id.recover_password, "field \'recover\'", TextView.class);
		this.viewRecover = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				fragment.recoverPassword();
			}
		});

		// These two are stored as plain View, so only their presence is checked, not their type.
		fragment.verifyLayout = Utils.findRequiredView(source, R.id.verifyLayout, "field 'verifyLayout'");
		fragment.changePassLayout = Utils.findRequiredView(source, R.id.changePassLayout, "field 'changePassLayout'");
		fragment.phoneNum = Utils.findRequiredViewAsType(
						source,
						R.id.phoneNum,
						"field \'phoneNum\'",
						TextView.class);
		fragment.enterNewPassword = Utils.findRequiredViewAsType(
						source,
						R.id.enterNewPassword,
						"field \'enterNewPassword\'",
						TextView.class);
		// sendCode and btn_verify share btnClicked, which receives the clicked view and branches
		// on its id.
		view = Utils.findRequiredView(source, R.id.sendCode, "method \'btnClicked\'");
		this.viewSubmit = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				fragment.btnClicked(
						v);
			}
		});

		view = Utils.findRequiredView(source, R.id.btn_verify, "method \'btnClicked\'");
		this.viewRequestCode = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				fragment.btnClicked(
						v);
			}
		});
	}

	@Override
	public void unbind()
	{
		SettingsChangePasswordFragment fragment = this.target;
		// A second unbind throws, because the first one nulled target.
		if (fragment == null)
		{
			throw new IllegalStateException("Bindings already cleared.");
		}
		else
		{
			this.target = null;
		}

		fragment.inputOldPassword = null;

		fragment.inputPassword = null;

		fragment.inputConfirmPassword = null;

		fragment.notice = null;

		fragment.recover = null;

		fragment.verifyLayout = null;

		fragment.changePassLayout = null;

		fragment.phoneNum = null;

		fragment.enterNewPassword = null;

		// Until this point the views still hold anonymous listeners that reference the fragment;
		// removing them ends those calls.
		this.viewRecover.setOnClickListener(null);
		this.viewRecover = null;
		this.viewSubmit.setOnClickListener(null);
		this.viewSubmit = null;
		this.viewRequestCode.setOnClickListener(null);
		this.viewRequestCode = null;
	}

}
