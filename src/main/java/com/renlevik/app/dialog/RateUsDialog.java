/*
 * Rating prompt with two mutually exclusive choices, each a view plus a label whose selected
 * states are toggled together. OK opens the app store only when the "cool" view is selected, and
 * both OK and skip close the dialog. View fields and click handlers are wired through ButterKnife
 * in onCreateView.
 */
package com.renlevik.app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renlevik.app.R;
import com.renlevik.app.config.ApiClient;

public class RateUsDialog extends DialogFragment {

    TextView title;
    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_rate_us, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made in onCreateView; a second unbind of the same Unbinder throws
        // IllegalStateException.
        unbinder.unbind();
    }

    /**
     * Selects this choice and its label and deselects the other pair, so at most one choice is
     * selected. If neither is ever tapped, ok() just closes.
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
    /**
     * A user who picked the "cool" choice is sent to the app store to rate; either way the dialog
     * closes.
     */
    public void ok() {
        if (isCool.isSelected()) {
            ApiClient.openAppStore(getActivity());
        }
        dismiss();
    }
    Button ok;
    /**
     * Closes without opening the store, whatever choice is selected.
     */
    public void skip() {
        dismiss();
    }
    Button skip;
}
