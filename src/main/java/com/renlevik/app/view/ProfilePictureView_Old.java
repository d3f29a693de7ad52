/*
 * Shows a square user photo with an optional decoration image laid over it, both inside this
 * FrameLayout. setProfile turns the requested dp size into pixels and applies it to the whole
 * view. It then makes the photo a centered square two thirds of that side and loads it from a
 * supplied bitmap or, through Picasso, from a crop URL. Next it picks a decoration: the StoreItem
 * passed in, otherwise the user's own. Its on-screen size comes from its raw dimensions and a
 * position code, and applyDecorGravity places it. The two ImageView fields are filled by
 * ButterKnife during construction.
 */
package com.renlevik.app.view;

import com.renlevik.app.R;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.renlevik.app.config.AppSession;
import com.renlevik.app.model.StoreItem;
import com.renlevik.app.model.User;
import com.renlevik.app.util.TextFormatUtils;
import com.renlevik.app.util.ViewUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class ProfilePictureView_Old extends FrameLayout {
    /**
     * Filled by ProfilePictureView_Old_ViewBinding when initView runs; null again after unbind.
     */
    ImageView userPhoto;
    ImageView decor;

    public ProfilePictureView_Old(Context context) {
        super(context);
        initView(context);
    }

    public ProfilePictureView_Old(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ProfilePictureView_Old(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ProfilePictureView_Old(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Every constructor calls this: the layout must be inflated into this view before binding,
     * because the binding looks up the photo and decor views by id inside it.
     */
    void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_profile_picture_old, this, true);
        ButterKnife.bind(this, this);
    }

    /**
     * setProfile sets the decor's visibility itself (VISIBLE or GONE), so a value set here lasts
     * only until the next setProfile that reaches the decor step.
     */
    public void setDecorVisibility(int visibility) {
        decor.setVisibility(visibility);
    }

    /**
     * Both are kept from the last setProfile call; frameUnit is a third of the view side and
     * photoSize two thirds.
     */
    int photoSize = 0;
    int frameUnit = 0;

    public void setProfile(int size, User user, StoreItem decor, Bitmap userPhoto) {
        size = AppSession.scaleDp(size);

        // The view must already have layout params, for example from being added to a parent, or
        // this dereference fails.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = params.height = size;
        this.setLayoutParams(params);

        // Integer division: a 300 px side gives frameUnit 100 and photoSize 200, and a 301 px side
        // gives the same values.
        frameUnit = size / 3;
        photoSize = 2 * frameUnit;

        FrameLayout.LayoutParams photoParams = (FrameLayout.LayoutParams) this.userPhoto.getLayoutParams();
        photoParams.width = photoParams.height = photoSize;
        this.userPhoto.setLayoutParams(photoParams);

        // A null user hides the photo and returns before the decor is touched, so the decor keeps
        // whatever state it had before.
        if (user == null) {
            this.userPhoto.setVisibility(View.INVISIBLE);
            return;
        } else {
            this.userPhoto.setVisibility(View.VISIBLE);
        }

        if (userPhoto == null) {
            // Without a bitmap, the photo is requested cropped to exactly photoSize by photoSize
            // and shown through the ViewUtils transform, with the default user image until it
            // loads.
            String thumbUrl = TextFormatUtils.buildCropUrl(user.profilePicture, photoSize, photoSize);
            RequestCreator creator = Picasso.with(this.getContext()).load(thumbUrl);
            creator.transform(ViewUtils.getPicasso());
            creator.noFade();
            creator.placeholder(R.drawable.img_user_default);
            creator.into(this.userPhoto);
        } else {
            this.userPhoto.setImageBitmap(userPhoto);
        }

        // The StoreItem parameter shadows the field here: plain decor is the item, this.decor is
        // the ImageView.
        if (decor == null) {
            decor = user.decor;
        }

        if (decor == null) {
            this.decor.setVisibility(View.GONE);
            return;
        }

        this.decor.setVisibility(View.VISIBLE);

        int rawWidth = decor.decorWidth;
        int rawHeight = decor.decorHeight;
        String position = decor.decorPosition;

        // A missing position code is handled as a centered decoration.
        if (position == null) {
            position = "C";
        }

        int frameWidth = 0, frameHeight = 0;
        int outWidth, outHeight;

        if (position.equals("C")) {
            // A centered decoration covers the whole view and is center-cropped, and it is
            // requested at the full view size.
            frameWidth = frameHeight = size;
            outWidth = outHeight = size;
            this.decor.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {

            boolean horizontal;
            // Codes ending in E, such as MTE or MBE, count as horizontal only if they contain T or
            // B, so MLE and MRE are vertical. Other codes, such as corner codes like TLC, use
            // whichever raw side is longer.
            if (position.endsWith("E")) {
                horizontal = position.contains("T") || position.contains("B");
            } else {
                horizontal = rawWidth > rawHeight;
            }

            float ratio;

            // The decor keeps its aspect ratio, one side fixed to a third of the view
            if (horizontal) {
                // Example: raw 300x100 with frameUnit 100 gives ratio 3.0 and an output of
                // 300x100. The raw height of 100 is not above 100, so the raw 300x100 is
                // requested.
                ratio = (float) rawWidth / rawHeight;
                outHeight = frameUnit;
                outWidth = (int) (outHeight * ratio);

                // The image is requested at the output size only when the raw image is larger,
                // otherwise at its raw size, so the request is never larger than the source.
                if (rawHeight > outHeight) {
                    frameWidth = outWidth;
                    frameHeight = outHeight;
                } else {
                    frameWidth = rawWidth;
                    frameHeight = rawHeight;
                }

            } else {
                // Example: raw 100x400 with frameUnit 100 gives ratio 0.25 and an output of
                // 100x400. The raw width is not above 100, so the raw 100x400 is requested.
                ratio = (float) rawWidth / rawHeight;
                outWidth = frameUnit;
                outHeight = (int) (outWidth / ratio);

                if (rawWidth > outWidth) {
                    frameWidth = outWidth;
                    frameHeight = outHeight;
                } else {
                    frameWidth = rawWidth;
                    frameHeight = rawHeight;
                }
            }
        }

        // The on-screen layout uses the output size, while the frame size is used only to build
        // the download URL.
        FrameLayout.LayoutParams decorParams = (FrameLayout.LayoutParams) this.decor.getLayoutParams();
        decorParams.width = outWidth;
        decorParams.height = outHeight;

        // Gravity is set on the same params object before setLayoutParams, so a single call
        // applies both size and position.
        applyDecorGravity(decorParams, position);

        this.decor.setLayoutParams(decorParams);

        // The decor is loaded with no placeholder or transform, and it fades in.
        String decorUrl = TextFormatUtils.buildResizeUrl(decor.cover, frameWidth, frameHeight);
        RequestCreator creator = Picasso.with(this.getContext()).load(decorUrl);
        creator.noFade();
        creator.into(this.decor);
    }

    /**
     * Maps a position code to FrameLayout gravity. The codes ending in E sit at the middle of an
     * edge, and TLC, TRC, BRC and BLC sit at the corners. An unknown code falls into default,
     * which shares the C branch and centers the decor.
     */
    private void applyDecorGravity(FrameLayout.LayoutParams decorParams, String position) {
        switch (position) {
            default:
            case "C":
                decorParams.gravity = Gravity.CENTER;
                break;

            case "MRE":
                decorParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                break;

            case "MLE":
                decorParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                break;

            case "MTE":
                decorParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                break;

            case "MBE":
                decorParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                break;

            case "TLC":
                decorParams.gravity = Gravity.TOP | Gravity.LEFT;
                break;

            case "TRC":
                decorParams.gravity = Gravity.TOP | Gravity.RIGHT;
                break;

            case "BRC":
                decorParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                break;

            case "BLC":
                decorParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
                break;

        }
    }
}
