/*
 * A title row for TITLE preferences whose look depends on which string resource its label matches.
 * The profile data entry shows a fixed placeholder centered in white, and the hidden username
 * entry also shows the current user's name in a second label. The back-to-dev entry is drawn in
 * red, and any other label is right-aligned in the dark primary color. A tap on the label area
 * forwards the model and its destination to CacheManager.handlePreferenceClick.
 */
package com.renlevik.app.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renlevik.app.R;
import com.renlevik.app.config.AppSession;
import com.renlevik.app.model.Preference;
import com.renlevik.app.model.PrefsViewFiller;
import com.renlevik.app.model.User;
import com.renlevik.app.util.CacheManager;

public class PrefsTitleView extends LinearLayout implements View.OnClickListener, PrefsViewFiller {

    TextView label;
    TextView label2;
    LinearLayout labelRoot;
    TextView details;
    Preference preference;

    public PrefsTitleView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_prefs_title, this, true);
        ButterKnife.bind(this, this);
        labelRoot.setOnClickListener(this);
        details.setOnClickListener(this);
        // details is disabled, so its listener does not fire and only the label area reaches
        // onClick.
        details.setEnabled(false);
        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.primaryLightColor));
    }

    @Override
    public void fillInData(Preference model) {
        if (model.type != Preference.Type.TITLE) return;
        preference = model;
        // Later checks compare starting from the resource string, so a null label simply fails
        // them.
        if (model.label != null && model.label.equals(getResources().getString(R.string.pref_setting_profile_data))) {
            label.setText("\u25cf\u25cf\u25cf");
            label.setTextColor(getResources().getColor(R.color.text_white));
            label.setGravity(Gravity.CENTER);
        } else {
            label.setText(model.label);
            // Each branch sets both color and gravity, so a row filled again does not keep the
            // profile entry's centered white text.
            label.setTextColor(getResources().getColor(R.color.text_dark_primary));
            label.setGravity(Gravity.RIGHT);
        }


        if (model.details == null) {
            details.setVisibility(GONE);
        } else {
            details.setVisibility(VISIBLE);
            details.setText(model.details);
        }

        if (getResources().getString(R.string.pref_setting_hidden_username).equals(model.label)) {
            label2.setVisibility(VISIBLE);
            User user = AppSession.getCurrentUser();
            // With no current user, the second label is hidden even for the hidden username entry.
            if (user != null) {
                label2.setText(user.username);
            } else {
                label2.setVisibility(GONE);
            }
        } else {
            label2.setVisibility(GONE);
        }

        // Runs after the color set above, so red overrides the dark primary color for this entry.
        if (getResources().getString(R.string.pref_setting_backto_dev).equals(model.label)) {
            label.setTextColor(getResources().getColor(R.color.red_like));
        }
    }

    @Override
    public void onClick(View v) {
        // Unlike PrefsSelectView, there is no -1 check, so the destination is passed on as is;
        // preference must have been set by fillInData.
        int destination = preference.destination;
        CacheManager.handlePreferenceClick(getContext(), destination, preference, null);
    }
}
