package com.renlevik.app.dialog;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

/**
 * Tutorial dialog whose exit and openTutorial handlers are wired by its view binding.
 */
public class RenlevikTutorialDialog extends DialogFragment {

    ImageView icon;
    TextView title;
    TextView description;

    /**
     * Dismisses the dialog.
     */
    public void exit() {
        h0();
    }

    public void openTutorial() {
        throw null;
    }
}
