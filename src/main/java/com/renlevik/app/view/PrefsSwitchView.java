/*
 * A switch row for BOOLEAN preferences that keeps its own checked flag alongside the SwitchCompat.
 * fillInData copies the label, the optional details and the stored value, then locks the switch
 * for certain names when they are on. For SYNC_CONTACTS while off, a click restores the switch and
 * posts ContactsEvent.OpenFindFriends. Any other click either shows a toast when the switch is
 * locked, or toggles the flag, writes it back to the preference as text and posts PrefsChangeEvent
 * on the default EventBus.
 */
package com.renlevik.app.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.ButterKnife;

import com.renlevik.app.R;
import com.renlevik.app.config.AppSession;
import com.renlevik.app.event.ContactsEvent;
import com.renlevik.app.event.PrefsChangeEvent;
import com.renlevik.app.model.Preference;
import com.renlevik.app.model.PrefsViewFiller;
import com.renlevik.app.util.ToastHelper;

import de.greenrobot.event.EventBus;

public class PrefsSwitchView extends LinearLayout implements View.OnClickListener, Checkable, PrefsViewFiller {
    TextView label;
    SwitchCompat switchControl;
    TextView details;
    View controlRoot;
    Preference preference;
    /**
     * The row's state of record; setChecked keeps the widget in step with it, and onClick reads it
     * rather than the widget.
     */
    boolean checked;

    public PrefsSwitchView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_prefs_switch, this, true);
        ButterKnife.bind(this, this);
        // A tap on the switch itself flips the widget before onClick runs, which is why onClick
        // resets or re-syncs the widget from checked.
        controlRoot.setOnClickListener(this);
        switchControl.setOnClickListener(this);
        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.primaryLightColor));
    }

    @Override
    public void fillInData(Preference model) {
        if (model.type != Preference.Type.BOOLEAN) return;
        preference = model;
        label.setText(model.label);
        if (model.details == null) {
            details.setVisibility(GONE);
            AppSession.getScaledDensity();
        } else {
            details.setVisibility(VISIBLE);
            details.setText(model.details);
            AppSession.getScaledDensity();
        }
        // A null stored value leaves checked as it was.
        if (model.getValue() != null) {
            // Boolean.valueOf gives true only for "true" in any letter case and false for any
            // other text.
            setChecked(Boolean.valueOf(model.getValue()));
        }
        // When these preferences are on, the switch is locked. Each fillInData enables it first, so
        // a reused row starts unlocked.
        switchControl.setEnabled(true);
        // The lock depends on checked after the stored value is applied: SHOW_ADDRESS with "true"
        // disables the switch, and with "false" it stays enabled.
        if (checked && ("COMMENTING_ENABLED".equals(model.name) ||
                "SHOW_ADDRESS".equals(model.name) ||
                "DOWNLOADING_DISABLED".equals(model.name) ||
                "COMMENTING_ENABLED".equals(model.name))) {
            switchControl.setEnabled(false);
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void onClick(View v) {
        // The row does not turn itself on here. The widget is set back to checked, which is still
        // false, and only the event is posted, so the preference value is untouched.
        if ("SYNC_CONTACTS".equals(preference.name) && !isChecked()) {
            switchControl.setChecked(checked);
            EventBus.getDefault().post(new ContactsEvent.OpenFindFriends());
        } else {
            // A locked switch only shows the toast; state and value stay unchanged.
            if (!switchControl.isEnabled()) {
                ToastHelper.showToastText("\u0627\u06cc\u0646 \u062a\u0646\u0638\u06cc\u0645\u0627\u062a \u062f\u0631 \u062f\u0633\u062a\u0631\u0633 \u0646\u06cc\u0633\u062a\u0646\u062f.");
                return;
            }

            toggle();
            // Stored as "true" or "false", which fillInData parses back with Boolean.valueOf.
            preference.setValue(String.valueOf(checked));
            EventBus.getDefault().post(new PrefsChangeEvent(preference));
        }
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        switchControl.setChecked(checked);
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
