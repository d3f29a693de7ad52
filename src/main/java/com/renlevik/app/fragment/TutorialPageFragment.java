package com.renlevik.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.squareup.picasso.p;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * A single tutorial page showing a text resource and an optional image, both given as resource ids
 * in the arguments.
 */
public class TutorialPageFragment extends Fragment {
    ImageView image;
    int imageResId;
    TextView text;
    int textResId;
    Unbinder unbinder;

    /**
     * Passing 0 for imageResId hides the image view.
     */
    public static TutorialPageFragment newInstance(int imageResId, int textResId) {
        TutorialPageFragment fragment = new TutorialPageFragment();
        Bundle args = new Bundle();
        args.putInt("imageResId", imageResId);
        args.putInt("textResId", textResId);
        fragment.m(args);
        return fragment;
    }

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        this.imageResId = k().getInt("imageResId");
        this.textResId = k().getInt("textResId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(2131492983, container, false);
        this.unbinder = ButterKnife.bind(this, v);
        this.text.setText(this.textResId);
        // The decode size depends on screen density. Densities that are not listed keep 800; for
        // example, 320 dpi gives 800 / 1.5 = 533.
        int imageSize = 800;
        switch (w().getDisplayMetrics().densityDpi) {
            case 120:
                imageSize = 200;
                break;
            case 160:
                imageSize = 266;
                break;
            case 240:
                imageSize = 400;
                break;
            case 320:
                imageSize = (int) (800 / 1.5f);
                break;
        }
        // Resource id 0 means no image, so the view is hidden and no load is started.
        if (this.imageResId == 0) {
            this.image.setVisibility(8);
        } else {
            RequestCreator picasso = Picasso.with(f()).load(this.imageResId);
            picasso.a(imageSize, imageSize);
            picasso.g();
            picasso.b();
            picasso.f();
            // This image skips the memory cache both when reading and when writing, so each page
            // decodes it again.
            picasso.a(p.NO_CACHE, p.NO_STORE);
            picasso.into(this.image);
            this.image.setVisibility(0);
        }
        return v;
    }

    @Override
    public void Q() {
        super.Q();
        // Views are unbound when the view is destroyed, because the fragment itself may outlive
        // its view.
        this.unbinder.unbind();
    }
}
