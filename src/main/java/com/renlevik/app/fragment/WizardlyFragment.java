/*
 * Shows a single page whose views are bound by ButterKnife while its view exists; the next button,
 * wired in the binding, leaves through DialogUtils.tryBackPress.
 */
package com.renlevik.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renlevik.app.R;
import com.renlevik.app.util.DialogUtils;

public class WizardlyFragment extends Fragment {
    /**
     * Set by the binding only; this class reads none of these views.
     */
    Button btnNext;
    ImageView image;
    TextView text;
    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wizardly, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * This page holds nothing after itself, so next leaves it the way back does and the host shows
     * what follows.
     */
    public void next() {
        DialogUtils.tryBackPress(getActivity());
    }
}
