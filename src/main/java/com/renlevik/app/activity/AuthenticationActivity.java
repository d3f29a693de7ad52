/*
 * Runs a wizard of authentication screens inside one content container, each screen built by
 * FragmentRouter from a page number. The first screen comes from the launching intent. Later
 * screens arrive as sticky WizardPagingEvent posts, and each is pushed onto the back stack under
 * its screen name. Back presses on certain named screens open a confirm dialog with identifier
 * 100, whose OK answer returns through DialogButtonClick to navigateBack. Search text is forwarded
 * as AuthEvent.Search, and phone-hint results for request code 10 are posted as
 * VerificationEvent.HintedPhone.
 */
package com.renlevik.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.auth.api.credentials.Credential;
import com.renlevik.app.R;
import com.renlevik.app.dialog.RenlevikAlertDialog;
import com.renlevik.app.event.AuthEvent;
import com.renlevik.app.event.DialogButtonClick;
import com.renlevik.app.event.VerificationEvent;
import com.renlevik.app.event.WizardPagingEvent;
import com.renlevik.app.util.DialogUtils;
import com.renlevik.app.util.ErrorReporter;
import com.renlevik.app.util.FragmentRouter;
import com.renlevik.app.util.ViewUtils;

import de.greenrobot.event.EventBus;

public class AuthenticationActivity extends BaseActivity
{
	public static String searchQuery;

	/**
	 * Held in a field so that onDestroy removes the same listener instance that onCreate added.
	 */
	private FragmentManager.OnBackStackChangedListener backStackListener;
	SearchView searchView;

	/**
	 * Runs after the user confirms the dialog, so it skips showConfirmDialog. From
	 * "PROFILE_REGISTER" it pops back to the entry named getScreenName(1); flag 0 keeps that entry
	 * and drops everything above it. Any other top entry is popped alone, and an empty stack is
	 * left as it is.
	 */
	private void navigateBack()
	{
		FragmentManager fragmentManager = getSupportFragmentManager();
		int backStackEntryCount = fragmentManager.getBackStackEntryCount();
		if (backStackEntryCount == 0)
			return;

		FragmentManager.BackStackEntry entry = fragmentManager.getBackStackEntryAt(backStackEntryCount - 1);

		boolean goToProfile = entry.getName().equals("PROFILE_REGISTER");
		if (goToProfile)
			getSupportFragmentManager().popBackStack(FragmentRouter.getScreenName(1), 0);
		else
			getSupportFragmentManager().popBackStack();
	}

	/**
	 * Returns true only when the dialog was shown, which makes onBackPressed stop there. All four
	 * names open the same dialog. Any other name leaves scenario at -1 and returns false; for
	 * example, "VERIFY_SMS" gives 2, which shows the dialog and returns true.
	 */
	private boolean showConfirmDialog()
	{
		FragmentManager fragmentManager = getSupportFragmentManager();
		int backStackEntryCount = fragmentManager.getBackStackEntryCount();
		if (backStackEntryCount == 0)
			return false;

		FragmentManager.BackStackEntry entry = fragmentManager.getBackStackEntryAt(backStackEntryCount - 1);

		int scenario = -1;
		switch (entry.getName())
		{
			case "ACTIVATE_SMS":
				scenario = 1;
				break;
			case "RECREATE_SMS":
				scenario = 0;
				break;
			case "VERIFY_SMS":
				scenario = 2;
				break;
			case "PROFILE_REGISTER":
				scenario = 3;
				break;
		}

		if (scenario == 0 || scenario == 1 || scenario == 2 || scenario == 3)
		{
			// The identifier 100 is what onEvent(DialogButtonClick) matches to recognise this
			// dialog's answer.
			RenlevikAlertDialog.Builder builder = new RenlevikAlertDialog.Builder(100);
			builder.setTitleRes(R.string.verify_cancel_title);
			builder.setTextColor(getResources().getColor(R.color.errorColor));
			builder.setMessageRes(R.string.verify_cancel_message);
			builder.setOkTextRes(R.string.yes);

			DialogUtils.showDialog(builder.build(), this);
			return true;
		}

		return false;
	}

	@Override
	public void registerEventBus()
	{
		// Sticky registration delivers a WizardPagingEvent that was posted while the activity was
		// stopped when the next onStart runs.
		EventBus.getDefault().registerSticky(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 10)
		{
			// A non-OK result still posts an empty id, so subscribers always get an answer for
			// request code 10.
			if (resultCode == RESULT_OK)
			{
				Credential credential = data.getParcelableExtra(Credential.EXTRA_KEY);
				EventBus.getDefault().post(new VerificationEvent.HintedPhone(credential.getId()));
			}
			else
				EventBus.getDefault().post(new VerificationEvent.HintedPhone(""));
		}
	}

	@Override
	public void onBackPressed()
	{
		if (showConfirmDialog())
			return;

		// Without a confirm dialog, one entry is popped. With an empty stack, the activity
		// finishes with RESULT_CANCELED.
		if (getSupportFragmentManager().getBackStackEntryCount() > 0)
			getSupportFragmentManager().popBackStack();
		else
		{
			setResult(RESULT_CANCELED);
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hf_frame);

		int initialPage = getIntent().getIntExtra("initialPage", 0);
		String initialExtra = getIntent().getStringExtra("initialExtra");
		// After recreation the framework has already restored the fragment, so adding another one
		// would duplicate it. The first screen is not added to the back stack, so pressing back on
		// it ends the activity.
		if (getSupportFragmentManager().findFragmentById(R.id.content) == null)
		{
			Fragment fragment = FragmentRouter.createFragment(initialPage, initialExtra);
			if (fragment == null)
			{
				// FragmentRouter gives no fragment for this page, so the page is reported and the
				// activity closes.
				ErrorReporter.reportErrorWithExtra(new NullPointerException(), "initialPage: " + initialPage);
				finish();
				return;
			}
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.replace(R.id.content, fragment, "AUTH");
			transaction.commit();
		}

		searchView = (SearchView) findViewById(R.id.search);
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener()
		{
			@Override
			public boolean onQueryTextSubmit(String query)
			{
				EventBus.getDefault().post(new AuthEvent.Search(query));
				// Returning false leaves the SearchView's default handling in place.
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText)
			{
				EventBus.getDefault().post(new AuthEvent.Search(newText));
				return false;
			}
		});

		// The search field is only shown while the contact screen is visible
		backStackListener = () -> {
			Fragment fragment = getSupportFragmentManager().findFragmentByTag(FragmentRouter.getScreenName(27));
			if (fragment != null && fragment.isVisible())
				searchView.setVisibility(View.VISIBLE);
			else
				searchView.setVisibility(View.GONE);
		};
		getSupportFragmentManager().addOnBackStackChangedListener(backStackListener);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		getSupportFragmentManager().removeOnBackStackChangedListener(backStackListener);
	}

	/**
	 * The same screen name is used as the tag and the back stack entry name, and showConfirmDialog
	 * and navigateBack compare against those names.
	 */
	public void onEvent(WizardPagingEvent event)
	{
		int page = event.page;
		Fragment fragment = FragmentRouter.createFragment(page, event.extra);

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.anim.fragment_slide_right_enter, R.anim.fragment_slide_left_exit, R.anim.fragment_slide_left_enter, R.anim.fragment_slide_right_exit);
		transaction.replace(R.id.content, fragment, FragmentRouter.getScreenName(page));
		transaction.addToBackStack(FragmentRouter.getScreenName(page));
		transaction.commit();

		// Removing the sticky event stops a later onStart from re-registering and pushing the same
		// page again.
		EventBus.getDefault().removeStickyEvent(event);
	}

	public void onEvent(DialogButtonClick event)
	{
		if (event.identifier == 100)
		{
			// The dismiss is posted for either button, but only OK goes back.
			ViewUtils.postDialogDismiss(100);
			if (event.button == RenlevikAlertDialog.ButtonType.OK)
				navigateBack();
		}
	}
}
