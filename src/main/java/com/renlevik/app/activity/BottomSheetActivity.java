/*
 * Shows one fragment in the half container as a bottom sheet, with the intent's extras as its
 * arguments. The "mode" extra selects the fragment on first creation. Each onStart stretches the
 * window to full size, pins it to the bottom and sets a dimmer background. Fade transitions run on
 * opening and on finishing, and activity results are forwarded to the hosted fragment.
 */
package com.renlevik.app.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.renlevik.app.R;
import com.renlevik.app.fragment.EditProfileFragment;
import com.renlevik.app.fragment.SharePostFragment;
import com.renlevik.app.fragment.store.StoreItemFragment;

import app.net.request.ResponseHandler;

import okhttp3.ResponseBody;

public class BottomSheetActivity extends BaseActivity implements ResponseHandler
{
	/**
	 * Read once in onCreate, before showContentFragment uses it.
	 */
	private int mode;

	private void showContentFragment()
	{
		// A fragment restored after recreation is kept, so mode has no effect then.
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.half);
		if (fragment == null)
		{
			// Modes 0, 1, 2, 4 and 5 all open EditProfileFragment, 3 SharePostFragment and 6 StoreItemFragment;
			// any other mode leaves fragment null before the transaction. Mode defaults to 0 when
			// the extra is missing.
			switch (mode)
			{
				case 0:
				case 1:
				case 4:
				case 5:
				case 2:
					fragment = EditProfileFragment.newInstance(getIntent().getExtras());
					break;
				case 3:
					fragment = SharePostFragment.newInstance(getIntent().getExtras());
					break;
				case 6:
					fragment = new StoreItemFragment();
					fragment.setArguments(getIntent().getExtras());
					break;
			}
			FragmentTransaction transaction;
			transaction = getSupportFragmentManager().beginTransaction();
			transaction.replace(R.id.half, fragment, "DATA");
			transaction.commit();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Set before super.onCreate so that the fade applies to the opening transition.
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		// Portrait is locked on every API level except 26.
		if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_bottomsheet);
		ButterKnife.bind(this);

		mode = getIntent().getIntExtra("mode", 0);
		showContentFragment();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// The fade is only used when finishing, not when another activity covers this one.
		if (isFinishing())
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	@Override
	public void onStart()
	{
		super.onStart();

		if (getWindow() != null)
		{
			getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
			getWindow().setBackgroundDrawableResource(R.drawable.view_dimmer);
			getWindow().setGravity(Gravity.BOTTOM);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// the store's purchase page answers the activity; the page's fragment drives the purchase
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.half);
		// Every result goes to the fragment currently in the half container, whatever the request
		// code. Nothing happens when no fragment is there.
		if (fragment != null)
			fragment.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	public void onResult(String identifier, int event, Object extra, Object extra2)
	{

	}

	@Override
	public void onError2(String identifier, int errorCode, int apiCode, ResponseBody response, Object extra)
	{

	}
}
