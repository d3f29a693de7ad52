/*
 * Full-width dialog that shows a message taken from its Builder, with an ok button that only
 * closes it and a terms button that opens a terms URL through UrlOpener and then closes. The
 * message is kept in the instance state under "message" and rebuilt into a new Builder in
 * onCreateView when the fragment is recreated without one; view binding is released in
 * onDestroyView.
 */
package com.renlevik.app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renlevik.app.R;
import com.renlevik.app.misc.UrlOpener;
import com.renlevik.app.util.TextFormatUtils;

public class BannedUserDialog extends FullWidthDialogFragment {

    TextView title;
    TextView message;
    TextView terms;
    TextView ok;
    private Unbinder unbinder;
    Builder builder;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views and click listeners so this fragment no longer holds the
        // destroyed view hierarchy.
        unbinder.unbind();

    }

    public void setBuilder(Builder builder) {
        this.builder = builder;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (builder != null) {
            // Only the message is saved, since it is the one value onCreateView needs to rebuild a
            // Builder.
            outState.putString("message", builder.message);
        }
    }

    public void ok() {
        dismiss();
    }

    public void terms() {
        UrlOpener.openUrlInActivity(getActivity(), "https://chatapp.example/terms");
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_banned_user, container, false);
        unbinder = ButterKnife.bind(this, view);

        TextFormatUtils.applyBoldFont(title, terms, ok);
        // builder must be set before the view is created, or restored from the saved state.
        if (builder == null && savedInstanceState != null) {
            builder = new Builder(0);
            builder.setMessage(savedInstanceState.getString("message"));
        }
        message.setText(TextFormatUtils.toPersianDigits(builder.message));

        return view;
    }

    public static class Builder {

        /**
         * The one value the dialog reads from the Builder; the constructor's titleRes argument is
         * not stored.
         */
        String message;

        public Builder(int titleRes) {
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public DialogFragment build() {
            BannedUserDialog dialog = new BannedUserDialog();
            dialog.setBuilder(this);
            return dialog;
        }
    }
}
