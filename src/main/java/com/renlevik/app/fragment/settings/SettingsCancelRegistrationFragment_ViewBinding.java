/*
 * Connects the cancel-registration layout to its fragment. The constructor looks up the password
 * and email views and stores them in the fragment, then makes the cancel and recover_password
 * views call cancelRegistration and recoverPassword through debouncing click listeners. unbind
 * undoes all of this once; the held target also marks whether unbind has run yet.
 */
package com.renlevik.app.fragment.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlevik.app.R;
import com.renlevik.app.view.EditTextWrapperView;

public class SettingsCancelRegistrationFragment_ViewBinding
		implements
			Unbinder
{
	private SettingsCancelRegistrationFragment target;

	private View				viewCancel;

	private View				viewRecoverPassword;

	public SettingsCancelRegistrationFragment_ViewBinding(
			final SettingsCancelRegistrationFragment fragment, View source)
	{
		this.target = fragment;

		View view;
		// findRequiredViewAsType fails with the quoted description when the id is missing or the
		// view has another type, so a layout lacking any of these ids breaks binding.
		fragment.inputPassword = Utils.findRequiredViewAsType(
				source,
				R.id.password,
				"field \'inputPassword\'",
				EditTextWrapperView.class);
		fragment.email = Utils.findRequiredViewAsType(
						source,
						R.id.email,
						"field \'email\'",
						TextView.class);
		view = Utils.findRequiredView(source, R.id.cancel, "method \'cancelRegistration\'");
		this.viewCancel = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				fragment.cancelRegistration();
			}
		});

		view = Utils.findRequiredView(source, R.id.recover_password, "method \'recoverPassword\'");
		this.viewRecoverPassword = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				fragment.recoverPassword();
			}
		});
	}

	@Override
	public void unbind()
	{
		SettingsCancelRegistrationFragment fragment = this.target;
		// A null target means unbind already ran, so a second call throws instead of clearing
		// again.
		if (fragment == null)
		{
			throw new IllegalStateException("Bindings already cleared.");
		}
		else
		{
			this.target = null;
		}

		fragment.inputPassword = null;

		fragment.email = null;

		// Listeners are removed so these views no longer call into the fragment.
		this.viewCancel.setOnClickListener(null);
		this.viewCancel = null;
		this.viewRecoverPassword.setOnClickListener(null);
		this.viewRecoverPassword = null;
	}

}
