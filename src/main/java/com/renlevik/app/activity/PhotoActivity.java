package com.renlevik.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.chrisbanes.photoview.PhotoView;
import com.renlevik.app.R;
import com.renlevik.app.ui.ShowHideLayout;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.Serializable;

/**
 * Full-screen photo. PvMedia opens it with "mode", "imageUrl" and the "source" frame of the
 * clicked picture; opened for a result, it also offers replace (action 0) and remove (action 1).
 */
public class PhotoActivity extends BaseActivity {
    PhotoView photo;
    View background;
    RelativeLayout animatingPhotoPlaceHolderContainer;
    ImageView animatingPhotoPlaceHolder;
    RelativeLayout animatingPhotoContainer;
    ImageView animatingPhoto;
    TextView message;
    ImageView userPhoto;
    ShowHideLayout detailsRoot;
    TextView userName;
    ScrollView messageRoot;
    View editPhotoRoot;
    View photoPreviewRoot;
    ImageButton btnRemovePhoto;
    View replacePhoto;
    TextView replacePhotoText;
    ProgressBar progress;
    View separator;

    /**
     * Serializable so it can travel as the "source" intent extra. The sizes and offsets describe
     * the clicked picture's frame on the opening screen.
     */
    public static class ImageSource implements Serializable {
        public int width, height, paddingTop, paddingBottom, targetWidth, targetHeight, imageWidth, imageHeight, left, top;
        public String url;
        public boolean cropToFill;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        ButterKnife.bind(this);
        ImageSource source = (ImageSource) getIntent().getSerializableExtra("source");
        // The source's url takes precedence over the "imageUrl" extra. Either one may be absent.
        String url = source != null && source.url != null ? source.url : getIntent().getStringExtra("imageUrl");
        // getCallingActivity is non-null only when this screen was started for a result, so the
        // replace and remove controls appear only then.
        editPhotoRoot.setVisibility(getCallingActivity() != null ? View.VISIBLE : View.GONE);
        progress.setVisibility(View.VISIBLE);
        // The progress bar is hidden whether the load succeeds or fails.
        Callback done = new Callback() {
            @Override
            public void onSuccess() {
                progress.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                progress.setVisibility(View.GONE);
            }
        };
        // A null url and http(s) addresses go to Picasso as a string. Any other value is read as a
        // local file path.
        if (url == null || url.startsWith("http"))
            Picasso.with(this).load(url).into(photo, done);
        else
            Picasso.with(this).load(new File(url)).into(photo, done);
    }

    /**
     * Both actions return RESULT_OK with the "action" extra. back() sets no result, so the caller
     * receives RESULT_CANCELED.
     */
    private void finishWithAction(int action) {
        setResult(RESULT_OK, new Intent().putExtra("action", action));
        finish();
    }

    public void replacePhoto() {
        finishWithAction(0);
    }

    public void removePhoto() {
        finishWithAction(1);
    }

    public void back() {
        finish();
    }
}
