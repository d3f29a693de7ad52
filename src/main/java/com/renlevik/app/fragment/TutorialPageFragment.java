/*
 * Shows one tutorial page built from a text resource and an optional image resource passed as
 * arguments, with the image loaded by Picasso at a size chosen from the screen density.
 */
package com.renlevik.app.fragment;

import com.renlevik.app.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class TutorialPageFragment extends Fragment {
    ImageView image;
    int imageResId;
    TextView text;
    int textResId;
    Unbinder unbinder;

    public static TutorialPageFragment newInstance(int imageResId, int textResId) {
        TutorialPageFragment fragment = new TutorialPageFragment();
        Bundle args = new Bundle();
        args.putInt("imageResId", imageResId);
        args.putInt("textResId", textResId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments read as 0; an image id of 0 means no image is loaded.
        this.imageResId = getArguments().getInt("imageResId");
        this.textResId = getArguments().getInt("textResId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_tutorial_page, container, false);
        this.unbinder = ButterKnife.bind(this, v);
        this.text.setText(this.textResId);
        // 800 is kept for any density not listed; 320 gives 800 / 1.5, truncated to 533.
        int imageSize = 800;
        switch (getResources().getDisplayMetrics().densityDpi) {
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
        // With no image, only the view's visibility is changed and Picasso is skipped.
        if (this.imageResId == 0) {
            this.image.setVisibility(8);
        } else {
            RequestCreator picasso = Picasso.with(getActivity()).load(this.imageResId);
            picasso.resize(imageSize, imageSize);
            // onlyScaleDown keeps smaller images at their own size instead of enlarging them to
            // imageSize, and centerInside keeps the aspect ratio within the square.
            picasso.onlyScaleDown();
            picasso.centerInside();
            picasso.noFade();
            // Neither read from nor written to Picasso's memory cache, so each page decodes its
            // image again and leaves nothing cached.
            picasso.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
            picasso.into(this.image);
            this.image.setVisibility(0);
        }
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.unbinder.unbind();
    }
}
