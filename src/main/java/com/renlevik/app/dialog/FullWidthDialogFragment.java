/*
 * Dialog fragment whose window has no title and is set to 90% of the display width once the
 * activity is created.
 */
package com.renlevik.app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import org.telegram.AndroidUtilities;

/**
 * Dialog without a title bar, 90% of the screen width wide.
 */
public class FullWidthDialogFragment extends DialogFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // The width comes from the cached display size and is truncated by the cast, e.g. a
            // display 1080 px wide gives 972 px; a null window leaves the size unchanged.
            params.width = (int) (AndroidUtilities.displaySize.x * 0.9);
            window.setAttributes((android.view.WindowManager.LayoutParams) params);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }
}
