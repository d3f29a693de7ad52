package com.renlevik.app.fragment;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * A screen with an image, some text and a next button; the click handler is called next().
 */
public class WizardlyFragment extends Fragment {
    Button btnNext;
    ImageView image;
    TextView text;

    public void next() {
        throw null;
    }
}
