/*
 * A preference row for SELECT items. fillInData keeps the model, shows its label and, when a
 * values array exists, shows the entry at valuesIndex beside it. Tapping the label area passes the
 * model and its destination to CacheManager.handlePreferenceClick. A destination of -1 turns that
 * off.
 */
package com.renlevik.app.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renlevik.app.R;
import com.renlevik.app.model.Preference;
import com.renlevik.app.model.PrefsViewFiller;
import com.renlevik.app.util.CacheManager;

public class PrefsSelectView extends LinearLayout implements View.OnClickListener, PrefsViewFiller {

    /**
     * label is looked up with a type check so setText can be called on it directly.
     */
    TextView label;
    View labelRoot;
    TextView details;
    Preference preference;

    public PrefsSelectView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_prefs_select, this, true);
        ButterKnife.bind(this, this);
        labelRoot.setOnClickListener(this);
        // details shares the listener, but onClick only acts for labelRoot, so taps on details do
        // nothing.
        details.setOnClickListener(this);
        setBackgroundColor(getResources().getColor(R.color.primaryLightColor));
    }

    @Override
    public void fillInData(Preference model) {
        if (model.type != Preference.Type.SELECT) return;
        preference = model;
        label.setText(model.label);
        // With no values array the details are hidden; otherwise valuesIndex must be a valid
        // index, e.g. 1 in a three-entry array shows the second entry.
        if (model.valuesArray == null) {
            details.setVisibility(GONE);
        } else {
            details.setVisibility(VISIBLE);
            details.setText(model.valuesArray[model.valuesIndex]);
        }
    }

    @Override
    public void onClick(View v) {
        // Requires fillInData to have run with a SELECT model, since preference starts null.
        if (preference.destination == -1) return;
        if (v == labelRoot) {
            CacheManager.handlePreferenceClick(getContext(), preference.destination, preference, null);
        }
    }
}
