/*
 * Configurable alert dialog: a serializable Builder collects a numeric identifier, title, message,
 * up to five buttons, an optional checkbox, a text color and an extra string, and build() hands it
 * to a new fragment. onCreateView shows only the parts the Builder set, buttonClick turns a tap
 * into a DialogButtonClick posted on the default EventBus, and a cancel of the dialog is reported
 * as ButtonType.DISMISS. The Builder and a pending-dismiss flag go into the instance state, so a
 * dismissal that could not run, or one requested with setDismissWhenDone, takes effect when the
 * fragment is recreated. While started, the dialog also closes on a DialogDismissEvent carrying
 * its identifier.
 */
package com.renlevik.app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renlevik.app.R;
import com.renlevik.app.config.ApiClient;
import com.renlevik.app.event.DialogButtonClick;
import com.renlevik.app.event.DialogDismissEvent;
import com.renlevik.app.util.TextFormatUtils;

import de.greenrobot.event.EventBus;

import java.io.Serializable;

import org.telegram.ui.Components.CheckBoxSquare;

public class RenlevikAlertDialog extends DialogFragment {

    /**
     * Tells subscribers which control produced a DialogButtonClick; DISMISS comes only from
     * onDismiss after a cancel, never from a button.
     */
    public enum ButtonType {
        OK,
        BIG_ACTION,
        BIG_ACTION_CANCEL,
        CANCEL,
        NEUTRAL,
        DISMISS,
    }

    /**
     * When non-null, takes priority over both of the Builder's message sources in onCreateView.
     */
    SpannableStringBuilder spannedMessage = null;
    Builder builder;
    TextView title;
    TextView message;
    Button ok;
    Button bigActionButton;
    Button bigActionCancelButton;
    View border;
    Button cancel;
    Button neutral;
    CheckBoxSquare checkBox;
    TextView checkBoxMessage;
    LinearLayout checkBoxLayout;
    View buttonsLayout;
    Unbinder unbinder;
    /**
     * Set when a dismissal could not run (an IllegalStateException was caught) or when the Builder
     * asks to close after a state save. onCreate then dismisses on recreation.
     */
    Boolean dismissRequested = false;

    /**
     * Set by onCancel so onDismiss can tell a cancel from a dismissal that followed a button or a
     * DialogDismissEvent.
     */
    boolean cancelled = false;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so a DialogDismissEvent posted while the
        // dialog is stopped does not reach it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_alert, container, false);
        unbinder = ButterKnife.bind(this, view);
        TextFormatUtils.applyBoldFont(title, bigActionButton, bigActionCancelButton);

        if (builder != null) {

            // set content
            if (builder.getBigActionTextRes() != 0) {
                bigActionButton.setText(builder.getBigActionTextRes());
                // The background is applied only together with the text; a background alone has no
                // effect because the button is hidden when its text resource is 0.
                if (builder.getBigActionBackgroundRes() != 0) {
                    bigActionButton.setBackgroundResource(builder.getBigActionBackgroundRes());
                }
            } else {
                bigActionButton.setVisibility(View.GONE);
            }

            if (builder.getBigActionCancelTextRes() != 0) {
                bigActionCancelButton.setText(builder.getBigActionCancelTextRes());
            } else {
                bigActionCancelButton.setVisibility(View.GONE);
            }

            if (builder.hideBorder) {
                border.setVisibility(View.GONE);
            }

            if (builder.getOkTextRes() != 0) {
                ok.setText(builder.getOkTextRes());
            } else {
                ok.setVisibility(View.GONE);
            }

            if (builder.getCancelTextRes() != 0) {
                cancel.setText(builder.getCancelTextRes());
            } else {
                cancel.setVisibility(View.GONE);
            }

            if (builder.getCheckBoxTextRes() != 0) {
                checkBoxMessage.setText(builder.getCheckBoxTextRes());
                checkBox.setChecked(builder.checkBoxChecked, false);
                checkBoxLayout.setVisibility(View.VISIBLE);
            } else {
                checkBoxLayout.setVisibility(View.GONE);
            }

            if (builder.getNeutralTextRes() != 0) {
                neutral.setText(builder.getNeutralTextRes());
            } else {
                neutral.setVisibility(View.GONE);
            }

            // A title resource wins over title text; with neither set, the title view is hidden.
            if (builder.getTitleRes() != 0) {
                title.setText(builder.getTitleRes());
            } else if (builder.getTitleText() != null) {
                title.setText(builder.getTitleText());
            } else {
                title.setVisibility(View.GONE);
            }

            // Message source order is spannedMessage, then messageRes, then messageText; the view
            // is hidden when none is set.
            if (spannedMessage != null) {
                message.setText(spannedMessage);
            } else if (builder.getMessageRes() != 0) {
                message.setText(builder.getMessageRes());
            } else if (builder.getMessageText() != null) {
                message.setText(builder.getMessageText());
            } else {
                message.setVisibility(View.GONE);
            }

            // set visibility of button layout
            if (builder.getOkTextRes() == 0 && builder.getCancelTextRes() == 0 &&
                    builder.getNeutralTextRes() == 0 && builder.getBigActionTextRes() == 0 &&
                    builder.getBigActionCancelTextRes() == 0) {
                // Reached only when all five button text resources are 0.
                buttonsLayout.setVisibility(View.GONE);

            }

            // TextColor
            if (builder.getTextColor() != 0) {
                // A color of 0 counts as unset, so fully transparent black cannot be chosen; the
                // color goes to the ok button and the border, and to the title only when colored
                // is set.
                int textColor = builder.textColor;
                ok.setTextColor(textColor);
                border.setBackgroundColor(textColor);
                if (builder.colored)
                    title.setTextColor(textColor);
            }
        }

        return view;
    }

    /**
     * Matches v by identity against the bound views; any view other than ok, cancel, the checkbox
     * row and the two big action buttons is treated as NEUTRAL.
     */
    public void buttonClick(View v) {
        DialogButtonClick click = new DialogButtonClick();
        // Read before the checkbox branch toggles it, so a tap on the checkbox row reports the
        // state it had before the tap.
        click.isChecked = checkBox.isChecked();
        click.identifier = builder.getIdentifier();
        if (v == ok) {
            click.button = ButtonType.OK;
            builder.dismissOnClick = true;

        } else if (v == cancel) {
            click.button = ButtonType.CANCEL;
            builder.dismissOnClick = true;

        } else if (v == checkBoxLayout) {
            // A checkbox tap keeps the dialog open and leaves click.button null, yet the event is
            // still posted below unless the identifier is -100.
            builder.dismissOnClick = false;
            checkBox.setChecked(!checkBox.isChecked(), true);

        } else if (v == bigActionButton) {
            click.button = ButtonType.BIG_ACTION;
            builder.dismissOnClick = true;

        } else if (v == bigActionCancelButton) {
            click.button = ButtonType.BIG_ACTION_CANCEL;
            builder.dismissOnClick = true;

        } else {
            click.button = ButtonType.NEUTRAL;
            builder.dismissOnClick = true;

        }
        // DismissOnClick is written back to the Builder on every tap, so a saved Builder carries
        // the value from the last tap.
        if (builder.dismissOnClick) {
            dismissSafely();
        }
        click.extra = builder.extra;
        // Identifier -100 is handled here rather than by subscribers: OK opens the app store
        // through ApiClient, and no event is posted for any button.
        if (click.identifier == -100) {
            if (click.button == ButtonType.OK) {
                ApiClient.openAppStore(getActivity());
            }
        } else {
            EventBus.getDefault().post(click);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a bundle written by onSaveInstanceState has the builder key; a first creation keeps
        // the Builder passed to setBuilder.
        if (savedInstanceState != null && savedInstanceState.containsKey("builder")) {
            builder = (Builder) savedInstanceState.getSerializable("builder");
            dismissRequested = savedInstanceState.getBoolean("dismiss");
        }
        // Runs on recreation after a failed dismissSafely or a save with dismissWhenDone; the flag
        // is cleared first so the dismissal is not repeated.
        if (dismissRequested) {
            dismissRequested = false;
            dismiss();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("builder", builder);
        if (!dismissRequested) {
            // Once set, the flag is kept; otherwise it takes dismissWhenDone, so a Builder with
            // setDismissWhenDone(true) makes the restored dialog close itself in onCreate.
            dismissRequested = builder.dismissWhenDone;
        }
        outState.putBoolean("dismiss", dismissRequested);
    }

    /**
     * If closing throws IllegalStateException, the dismissal is deferred to the next onCreate instead
     * of crashing.
     */
    public void dismissSafely() {
        try {
            dismiss();
        } catch (IllegalStateException e) {
            dismissRequested = true;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // FEATURE_NO_TITLE must be requested before the dialog's content is set, which is why it
        // is done right after creation.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        cancelled = true;
        // The flag is set before the superclass call so it is already in place when onDismiss runs
        // for this cancel.
        super.onCancel(dialog);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Only cancels post DISMISS here; dismissals from buttonClick or onEvent post nothing, and
        // buttonClick has already posted its own click.
        if (cancelled) {
            DialogButtonClick click = new DialogButtonClick();
            click.identifier = builder.getIdentifier();
            click.button = ButtonType.DISMISS;
            click.extra = builder.extra;
            EventBus.getDefault().post(click);
        }
    }

    /**
     * EventBus delivers DialogDismissEvent to this method by its onEvent name; only the dialog
     * whose Builder identifier matches closes.
     */
    public void onEvent(DialogDismissEvent event) {
        if (event.identifier == builder.getIdentifier()) {
            dismissSafely();
        }
    }

    public void setBuilder(Builder builder) {
        this.builder = builder;
    }

    /**
     * Serializable so it can be saved in the outState bundle and restored in onCreate. Resource fields
     * use 0 to mean unset.
     */
    public static class Builder implements Serializable {

        /**
         * A color int, not a resource id; 0 means no custom color.
         */
        int textColor;

        public Builder setCancelTextRes(int cancelTextRes) {
            this.cancelTextRes = cancelTextRes;
            return this;
        }

        int bigActionBackgroundRes;
        int bigActionTextRes;
        int bigActionCancelTextRes;

        public int getBigActionBackgroundRes() {
            return bigActionBackgroundRes;
        }

        public int getBigActionTextRes() {
            return bigActionTextRes;
        }

        public int getBigActionCancelTextRes() {
            return bigActionCancelTextRes;
        }

        public Builder setOkTextRes(int okTextRes) {
            this.okTextRes = okTextRes;
            return this;
        }


        /**
         * Copied into every DialogButtonClick so subscribers can tell dialogs apart, and compared
         * with DialogDismissEvent.identifier; -100 is handled by buttonClick itself.
         */
        int identifier;
        String messageText;
        String titleText;
        int okTextRes = 0;
        int cancelTextRes = 0;
        int neutralTextRes = 0;
        boolean checkBoxChecked;
        int titleRes = 0;
        int messageRes = 0;
        /**
         * Overwritten by buttonClick on each tap: set true by every button and false by the
         * checkbox row.
         */
        boolean dismissOnClick = true;
        /**
         * Makes onSaveInstanceState mark the dialog for dismissal, so after any state save and
         * recreation the dialog closes in onCreate.
         */
        boolean dismissWhenDone = false;
        int checkBoxTextRes = 0;
        boolean hideBorder;
        /**
         * Passed back unchanged in DialogButtonClick.extra for both button clicks and DISMISS.
         */
        String extra;

        public Builder setTitleRes(int titleRes) {
            this.titleRes = titleRes;
            return this;
        }

        public int getTextColor() {
            return textColor;
        }

        public int getIdentifier() {
            return identifier;
        }

        public CharSequence getMessageText() {
            return messageText;
        }

        public int getMessageRes() {
            return messageRes;
        }

        public int getNeutralTextRes() {
            return neutralTextRes;
        }

        public int getOkTextRes() {
            return okTextRes;
        }

        public String getTitleText() {
            return titleText;
        }

        public int getTitleRes() {
            return titleRes;
        }

        boolean colored;

        /** The title takes the text color too. */
        public Builder setColored(boolean colored) {
            this.colored = colored;
            return this;
        }

        public Builder hideBorder() {
            this.hideBorder = true;
            return this;
        }

        /**
         * A resId of 0 keeps the checkbox row hidden; defaultValue is the checked state shown when
         * the view is created.
         */
        public Builder setCheckBox(int resId, boolean defaultValue) {
            checkBoxTextRes = resId;
            checkBoxChecked = defaultValue;
            return this;
        }

        public Builder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder setMessageRes(int messageRes) {
            this.messageRes = messageRes;
            return this;
        }

        public Builder setNeutralTextRes(int neutralTextRes) {
            this.neutralTextRes = neutralTextRes;
            return this;
        }

        public Builder(int identifier) {
            this.identifier = identifier;
        }

        public int getCancelTextRes() {
            return cancelTextRes;
        }

        public int getCheckBoxTextRes() {
            return checkBoxTextRes;
        }

        public Builder setMessageText(String message) {
            messageText = message;
            return this;
        }

        public Builder setTitleText(String title) {
            titleText = title;
            return this;
        }

        public Builder setExtra(String extra) {
            this.extra = extra;
            return this;
        }

        public Builder setDismissWhenDone(boolean dismissWhenDone) {
            this.dismissWhenDone = dismissWhenDone;
            return this;
        }

        /**
         * The Builder object itself is handed over, not copied, so setter calls made on it before
         * onCreateView runs still change the dialog.
         */
        public DialogFragment build() {
            RenlevikAlertDialog dialog = new RenlevikAlertDialog();
            dialog.setBuilder(this);
            return dialog;
        }
    }
}
