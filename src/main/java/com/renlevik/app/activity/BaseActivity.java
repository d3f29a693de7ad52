/*
 * Gives app activities a shared base. It wraps the context with Calligraphy, plus a locale read
 * from Hawk when one is stored. It registers with EventBus from onStart to onStop and refreshes
 * emoji views when EmojiEvent.Loaded arrives. Subclasses may override registerEventBus, as
 * AuthenticationActivity does with sticky registration.
 */
package com.renlevik.app.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.orhanobut.hawk.Hawk;

import com.renlevik.app.event.EmojiEvent;
import com.renlevik.app.util.ViewUtils;

import de.greenrobot.event.EventBus;

import org.telegram.ui.Components.EmojiView;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class BaseActivity extends AppCompatActivity
{
	@Override
	protected void attachBaseContext(Context base)
	{
		// A null or empty value keeps the device locale. Otherwise the locale is applied on top of
		// the Calligraphy wrapper.
		String simISOLocale = Hawk.get("SIM_ISO_LOCALE", null);
		if (!TextUtils.isEmpty(simISOLocale))
			super.attachBaseContext(ViewUtils.setAppLocale(CalligraphyContextWrapper.wrap(base), simISOLocale));
		else
			super.attachBaseContext(CalligraphyContextWrapper.wrap(base));
	}

	public void registerEventBus()
	{
		EventBus.getDefault().register(this);
	}

	public void onEvent(EmojiEvent.Loaded event)
	{
		redrawEmojis(getWindow().getDecorView());
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		registerEventBus();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		unregisterEventBus();
	}

	public void unregisterEventBus()
	{
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Walks the tree depth-first and checks EmojiView before ViewGroup. TextViews are invalidated
	 * so they redraw, and every other view is skipped.
	 */
	public void redrawEmojis(View view)
	{
		if (view instanceof EmojiView)
		{
			EmojiView emojiView = (EmojiView) view;
			emojiView.b();
		}
		else if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				redrawEmojis((((ViewGroup) view)).getChildAt(i));
		else if (view instanceof TextView)
			view.invalidate();
	}
}
