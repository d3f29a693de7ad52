package com.renlevik.app.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

/**
 * Rating dialog with two mutually exclusive choices, each shown by a view and a text label.
 */
public class RateUsDialog extends DialogFragment {

    TextView title;
    /**
     * Selecting one choice always deselects the other, so at most one choice is selected at a
     * time.
     */
    public void isCool() {
        isCool.setSelected(true);
        isNotCool.setSelected(false);
        isCoolText.setSelected(true);
        isNotCoolText.setSelected(false);
    }
    View isCool;
    public void isNotCool() {
        isNotCool.setSelected(true);
        isCool.setSelected(false);
        isNotCoolText.setSelected(true);
        isCoolText.setSelected(false);
    }
    View isNotCool;
    TextView isCoolText;
    TextView isNotCoolText;
    public void ok() {
        throw null;
    }
    Button ok;
    public void skip() {
        h0();
    }
    Button skip;
}
