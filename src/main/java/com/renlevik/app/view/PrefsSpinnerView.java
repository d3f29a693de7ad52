package com.renlevik.app.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renlevik.app.R;
import com.renlevik.app.event.PrefsChangeEvent;
import com.renlevik.app.model.Preference;
import com.renlevik.app.model.PrefsViewFiller;

import de.greenrobot.event.EventBus;

import java.util.Arrays;

/**
 * Spinner row: the value is one of the keys of R.array.prefs_spinner_values (shown by the entries
 * of R.array.prefs_spinner_entries); a pick by the user publishes the change on the event bus.
 */
public class PrefsSpinnerView extends LinearLayout implements AdapterView.OnItemSelectedListener, PrefsViewFiller {
    TextView label;
    TextView details;
    Spinner spinner;
    Preference preference;
    String[] values;

    public PrefsSpinnerView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_prefs_spinner, this, true);
        ButterKnife.bind(this, this);
        // values and the entries shown must have the same length and order, since one spinner
        // position indexes both.
        values = getResources().getStringArray(R.array.prefs_spinner_values);
        spinner.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(R.array.prefs_spinner_entries)));
        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.primaryLightColor));
    }

    @Override
    public void fillInData(Preference model) {
        // A preference of another type leaves the row showing whatever it showed before.
        if (model.type != Preference.Type.SPINNER) return;
        // Cleared while the selection is set, so only a pick by the user counts as a change.
        spinner.setOnItemSelectedListener(null);
        preference = model;
        label.setText(model.label);
        // No details hides the line, so it takes no space.
        details.setVisibility(model.details == null ? GONE : VISIBLE);
        details.setText(model.details);
        // A stored value missing from the list shows the first entry without saving it. The false
        // skips the selection animation.
        spinner.setSelection(Math.max(0, Arrays.asList(values).indexOf(model.getValue())), false);
        spinner.setOnItemSelectedListener(this);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // A callback for the position fillInData set matches the stored value and posts nothing,
        // so only a real change is published.
        if (values[position].equals(preference.getValue())) return;
        // The value is set before posting, so handlers of the event read the new value.
        preference.setValue(values[position]);
        EventBus.getDefault().post(new PrefsChangeEvent(preference));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
