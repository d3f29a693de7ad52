/*
 * A header row for the preference list. It inflates its layout, binds the label and separator, and
 * on fillInData shows a HEADER preference's label in bold. It registers itself as click listener,
 * but onClick is empty, so taps are taken by the row and do nothing.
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
import com.renlevik.app.model.Preference;
import com.renlevik.app.model.PrefsViewFiller;
import com.renlevik.app.util.TextFormatUtils;

public class PrefsHeaderView extends LinearLayout implements View.OnClickListener, PrefsViewFiller {
    TextView label;
    View separator;

    public PrefsHeaderView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_prefs_header, this, true);
        ButterKnife.bind(this, this);
        // Setting a listener makes the row clickable, so taps stop here instead of reaching views
        // behind it.
        setOnClickListener(this);
        setOrientation(VERTICAL);
        setGravity(Gravity.RIGHT);
        setBackgroundColor(getResources().getColor(R.color.primaryLightColor));
    }

    @Override
    public void fillInData(Preference model) {
        // Models of any other type return early, leaving the row as it was.
        if (model.type != Preference.Type.HEADER) return;
        TextFormatUtils.applyBoldFont(new TextView[]{label});
        label.setText(model.label);
    }

    /**
     * Passing true hides the separator; false shows it.
     */
    public void setSeparatorVisibility(boolean bool) {
        separator.setVisibility(bool ? GONE : VISIBLE);
    }

    @Override
    public void onClick(View v) {

    }
}
