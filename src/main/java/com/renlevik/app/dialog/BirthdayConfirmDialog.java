/*
 * Full-width confirmation dialog that shows the given birthday string as its title. newInstance
 * stores the string in the arguments, onCreate reads it into a field and onCreateView puts it on
 * screen; ok dismisses and posts RadarEvent.ConfirmBirthday(true) on the default EventBus, while
 * cancel only dismisses and posts nothing.
 */
package com.renlevik.app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renlevik.app.R;
import com.renlevik.app.event.RadarEvent;
import com.renlevik.app.util.TextFormatUtils;

import de.greenrobot.event.EventBus;

public class BirthdayConfirmDialog extends FullWidthDialogFragment {

    TextView title;
    TextView ok;
    TextView cancel;

    private Unbinder unbinder;
    private String birthday;

    public static BirthdayConfirmDialog newInstance(String birthday) {
        BirthdayConfirmDialog dialog = new BirthdayConfirmDialog();
        Bundle bundle = new Bundle();
        // The birthday travels in the arguments bundle so it survives the fragment being
        // recreated; onCreate reads it back.
        bundle.putString("birthday", birthday);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_confirm_birthday, container, false);
        unbinder = ButterKnife.bind(this, view);

        TextFormatUtils.applyBoldFont(title, ok, cancel);

        // birthday was filled in by onCreate, which runs before the view is created.
        title.setText(birthday);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects creation through newInstance, which is what supplies the arguments read here.
        birthday = getArguments().getString("birthday");
    }

    public void cancel() {
        dismiss();
    }

    public void ok() {
        // Dismisses before posting, so subscribers react after the dialog has been asked to close;
        // since cancel posts nothing, listeners only ever see confirmations.
        dismiss();
        EventBus.getDefault().post(new RadarEvent.ConfirmBirthday(true));
    }
}
