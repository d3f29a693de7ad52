/*
 * Dialog offering to open the tutorial or to close. openTutorial starts TutorialActivity with the
 * "page" argument and then dismisses; exit only dismisses. Views and click handlers are bound
 * through ButterKnife in onCreateView and released in onDestroyView.
 */
package com.renlevik.app.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renlevik.app.R;
import com.renlevik.app.activity.TutorialActivity;

public class RenlevikTutorialDialog extends DialogFragment {

    ImageView icon;
    TextView title;
    TextView description;
    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_renlevik_tutorial, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding once per destroyed view matches the single bind in onCreateView; a second
        // unbind would throw.
        unbinder.unbind();
    }

    /**
     * Closes without starting the tutorial.
     */
    public void exit() {
        dismiss();
    }

    /**
     * Opens the paged tutorial whose set is given by the "page" argument, then closes the dialog.
     */
    public void openTutorial() {
        Intent intent = new Intent(getActivity(), TutorialActivity.class);
        // getInt gives 0 when the arguments lack "page".
        intent.putExtra("page", getArguments().getInt("page"));
        startActivity(intent);
        dismiss();
    }
}
