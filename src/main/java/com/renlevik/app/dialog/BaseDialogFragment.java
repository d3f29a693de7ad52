/*
 * Shows the progress layout as a titleless dialog that closes when a DialogDismissEvent with its
 * id is posted on the default EventBus, and it only listens between onStart and onStop. A close
 * request that arrives with no activity, or while the activity is finishing, is stored in
 * dismissPending. That flag is saved with the instance state and carried out on the next onAttach
 * or onCreate. When the user cancels the dialog, onDismiss posts a DialogButtonClick with DISMISS
 * for this id, so listeners learn of it the same way as of a button press.
 */
package com.renlevik.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;

import com.renlevik.app.R;
import com.renlevik.app.event.DialogButtonClick;
import com.renlevik.app.event.DialogDismissEvent;

import de.greenrobot.event.EventBus;

public class BaseDialogFragment extends DialogFragment {

    // Set when a dismissal was requested while no usable activity was present; carried out on the next attach or create.
    Boolean dismissPending = false;
    /**
     * Read from the "id" argument; newInstance must have set it, since onCreate reads it from the
     * arguments unconditionally.
     */
    int dialogId;
    /**
     * Set only by onCancel and cleared only by onEvent, so a dismissal triggered by the event
     * never reports a DISMISS click.
     */
    boolean cancelled = false;

    /**
     * The id goes into the arguments rather than a field, so it is still there after the fragment
     * is recreated and onCreate can read it back into dialogId.
     */
    public static BaseDialogFragment newInstance(int identifier) {
        BaseDialogFragment fragment = new BaseDialogFragment();
        Bundle b = new Bundle();
        b.putInt("id", identifier);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts only while the fragment is started, so a DialogDismissEvent posted
        // while it is stopped does not reach this instance.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Carries out a dismissal that was deferred because no usable activity was present; the
        // flag is cleared first so it runs once.
        if (dismissPending) {
            dismissPending = false;
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores a dismissal that was still pending when the state was saved; without this it
        // would be lost across recreation.
        if (savedInstanceState != null && savedInstanceState.containsKey("dismiss")) {
            this.dismissPending = savedInstanceState.getBoolean("dismiss");
        }
        dialogId = getArguments().getInt("id");
        if (dismissPending) {
            dismissPending = false;
            dismiss();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Persists the pending flag so onCreate of the recreated fragment can finish the
        // dismissal.
        outState.putBoolean("dismiss", this.dismissPending);
        super.onSaveInstanceState(outState);
    }

    public void dismissIfPossible() {
        // A null or finishing activity means dismiss() may not be carried out now, so the request
        // is deferred.
        if (getActivity() != null && !getActivity().isFinishing()) {
            dismiss();
        } else {
            dismissPending = true;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Touches outside do not cancel, so onCancel, and with it the DISMISS report, comes from
        // other cancels such as the back key.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        cancelled = true;
        super.onCancel(dialog);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Only a user cancel is reported; a dismissal from onEvent has cancelled cleared and posts
        // nothing.
        if (cancelled) {
            DialogButtonClick buttonClick = new DialogButtonClick();
            buttonClick.identifier = dialogId;
            buttonClick.button = RenlevikAlertDialog.ButtonType.DISMISS;
            EventBus.getDefault().post(buttonClick);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_progress, container, false);
        // Below API 21 the indeterminate drawable is tinted with a SRC_ATOP color filter; from 21
        // on it is left as the layout defines it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ProgressBar progressBar = v.findViewById(R.id.progress);
            int color = getResources().getColor(R.color.progress_tint);
            progressBar.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
        return v;
    }

    public void onEvent(DialogDismissEvent event) {
        // Events carrying other ids are ignored, so several of these dialogs can share the bus.
        if (event.identifier == dialogId) {
            cancelled = false;
            dismissIfPossible();
        }
    }
}
