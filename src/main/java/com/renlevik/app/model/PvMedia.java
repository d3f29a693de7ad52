/*
 * One media attachment of a message, which may be a disk file, web image, sticker, group control
 * or video, loaded into an ImageView with Picasso. loadContent first calls fixBounds, which sizes
 * the view's parent and stores two transient sizes: aw and ah for the layout box, and pw and ph
 * for the pixels to request. Both the URL choice in loadContent and the photo viewer opened by
 * processClick read these sizes. While a tempUrl is shown, the object acts as Picasso's callback,
 * and on failure it drops tempUrl and notifies its message.
 */
package com.renlevik.app.model;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renlevik.app.R;
import com.renlevik.app.activity.PhotoActivity;
import com.renlevik.app.config.AppSession;
import com.renlevik.app.util.TextFormatUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.net.request.JsonUtil;

import java.io.File;

import org.telegram.messenger.VideoEditedInfo;

public class PvMedia implements Parcelable, Callback {
   /**
    * modes
    */

   public static final int MODE_DISK_IMAGE = 1, MODE_WEB_IMAGE = 2, MODE_STICKER = 3, MODE_GROUP_CONTROL = 4, MODE_VIDEO = 5;

   public int mode;
   public String url;

   /**
    * When set, loadContent shows this local file path instead of url and registers this object to
    * watch the load; onError clears it.
    */
   public String tempUrl;
   public int width;
   public int height;

   public Sticker sticker;

   public GroupControl control;

   public VideoEditedInfo videoInfo;

   public PvSendResult result;
   public String uploadUrl;
   public String videoUrl;

   /**
    * Set by loadContent and read only by onError; marked transient and left out of the parcel.
    */
   transient BaseMessage message;
   transient int pos;

   public static String getMediaString(PvMedia media) {
      if (media == null)
         return null;
      return media.serialize();
   }

   public PvMedia(int mode, String url) {
      this.mode = mode;
      this.url = url;
   }

   public PvMedia(Sticker sticker) {
      mode = MODE_STICKER;
      this.sticker = sticker;
   }

   public PvMedia(GroupControl control) {
      mode = MODE_GROUP_CONTROL;
      this.control = control;
   }

   /**
    * When e is 90 or 270, width comes from i and height from h; for any other e they are swapped.
    * info must be non-null.
    */
   public PvMedia(VideoEditedInfo info) {
      mode = MODE_VIDEO;
      videoInfo = info;
      if (info.e == 90 || info.e == 270) {
         width = info.i;
         height = info.h;
      } else {
         width = info.h;
         height = info.i;
      }
   }

   /**
    * Layout box from the last fixBounds call, used by loadUrl's resize; all four transient sizes
    * stay 0 until fixBounds runs.
    */
   transient int aw;
   transient int ah;

   transient int pw;
   transient int ph;

   /**
    * Aspect ratios are clamped between 9/16 (0.5625) and 16/9 (about 1.778), a span of about 1.215
    * that scales the extra width.
    */
   static final float minRatio = (float) 9 / 16, maxRatio = (float) 16 / 9, ratioDiff = maxRatio - minRatio;

   /**
    * s is five-eighths of the smaller screen side. Stickers get a square two-thirds of s. Other
    * media start at s minus two paddings, gain up to a quarter of the screen width as the ratio
    * moves from 9/16 to 16/9, are capped at mapWidth, and take their height from the ratio.
    * Example: a 1080x1920 screen gives s 675; with padding 16 and scaleDp(77) 154, media of
    * 400x300 (ratio 1.333) gives 643 + 171 = 814, capped to 791, height 593. When the media size
    * is not positive, the 16/9 default is used.
    */
   public void fixBounds(final View view) {
      final DisplayMetrics dm = view.getResources().getDisplayMetrics();
      int s = dm.widthPixels * 5 / 8;
      s = Math.min(s, dm.heightPixels * 5 / 8);
      int maxWidth;
      int targetHeight;
      int padding = AppSession.scaleDp(8);
      float ratio = 16f / 9;
      if (sticker != null) {
         maxWidth = s / 3 * 2;
         targetHeight = maxWidth;
      } else {
         if (width > 0 && height > 0) {
            ratio = (float) width / height;
            if (ratio < minRatio) {
               ratio = minRatio;
            } else if (ratio > maxRatio)
               ratio = maxRatio;
         }
         maxWidth = s - padding * 2;
         int mapWidth = dm.widthPixels / 8 * 7 - AppSession.scaleDp(77);
         // The compound assignment adds a float and truncates the sum back to an int.
         maxWidth += dm.widthPixels / 4f * (ratio - minRatio) / ratioDiff;
         if (maxWidth > mapWidth) {
            maxWidth = mapWidth;
         }
         targetHeight = (int) (maxWidth / ratio);

      }
      // Sizes the parent rather than the view, so the view must already sit in a parent View that
      // has layout params.
      final View parent = (View) view.getParent();
      ViewGroup.LayoutParams params = parent.getLayoutParams();
      params.width = maxWidth;
      params.height = targetHeight;
      parent.setLayoutParams(params);
      view.requestLayout();
      aw = maxWidth;
      ah = targetHeight;
      this.pw = maxWidth;
      this.ph = ah;
      // never request more pixels than the media itself has
      if (this.width > 0 && this.height > 0) {
         // Continuing the example, pw 791 exceeds width 400, so pw becomes 400 and ph becomes 400
         // / 1.333 = 300, and the height check then passes. The clamped ratio is used, so media
         // outside 9/16 to 16/9 gets pw and ph in the clamped ratio.
         if (this.pw > this.width) {
            this.pw = this.width;
            this.ph = (int) (this.pw / ratio);
         }
         if (this.ph > this.height) {
            this.ph = this.height;
            this.pw = (int) (this.ph * ratio);
         }
      }
   }

   /**
    * fixBounds must run first, because the crop and resize URLs read pw and ph and loadUrl reads
    * aw and ah.
    */
   public void loadContent(final ImageView view, final boolean left, int pos, final BaseMessage message) {
      this.message = message;
      this.pos = pos;
      fixBounds(view);
      final Picasso p = Picasso.with(view.getContext());
      RequestCreator creator = null;
      if (mode == MODE_DISK_IMAGE)
         creator = loadFile(url, p, view);
      else if (mode == MODE_WEB_IMAGE || mode == MODE_VIDEO) {
         if (this.tempUrl != null) {
            creator = loadFile(this.tempUrl, p, view);
         } else {
            if (url == null && mode == MODE_VIDEO) {
               creator = p.load("video://" + videoInfo.m);
               view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
               String targetUrl;
               // The crop URL is used only when the requested size differs from the media size;
               // 400x300 media with pw 400 and ph 300 loads url unchanged.
               if (pw != width || ph != height) {
                  targetUrl = TextFormatUtils.buildCropUrl(url, pw, ph);
               } else
                  targetUrl = this.url;
               creator = loadUrl(targetUrl, p, left, view);
            }
         }
      } else if (mode == MODE_STICKER) {
         creator = loadUrl(TextFormatUtils.buildResizeUrl(sticker.image, pw, ph), p, left, view);
      }

      // MODE_GROUP_CONTROL and any unlisted mode leave creator null, so nothing is loaded.
      if (creator == null)
         return;
      if (this.tempUrl == null)
         creator.into(view);
      else
         creator.into(view, this);
   }

   protected RequestCreator loadFile(final String filePath, final Picasso picasso, final ImageView view) {
      RequestCreator creator = picasso.load(new File(filePath));
      view.setScaleType(ImageView.ScaleType.CENTER_CROP);
      creator.fit();
      return creator;
   }

   /**
    * Web images and video thumbnails are resized to aw by ah and centered; web images use u1 or
    * u2, chosen by left, as both placeholder and error image. Stickers get no resize, the
    * placeholder ph and center crop.
    */
   protected RequestCreator loadUrl(String imageUrl, final Picasso picasso, final boolean left, final ImageView view) {

      RequestCreator creator = picasso.load(imageUrl);

      if (mode == MODE_WEB_IMAGE) {
         int drawable = left ? R.drawable.u1 : R.drawable.u2;
         creator.resize(aw, ah);
         creator.placeholder(drawable);
         creator.error(drawable);
         view.setScaleType(ImageView.ScaleType.CENTER);
      } else if (mode == MODE_VIDEO) {
         creator.resize(aw, ah);
         creator.placeholder(R.color.white);
         view.setScaleType(ImageView.ScaleType.CENTER);
      } else if (mode == MODE_STICKER) {
         creator.placeholder(R.drawable.ph);
         view.setScaleType(ImageView.ScaleType.CENTER_CROP);
      }
      return creator;
   }

   @Override
   public void onSuccess() {

   }

   /**
    * Runs only for a tempUrl load. It clears tempUrl so the next loadContent uses url, then passes
    * 1 to the message's handleEvent.
    */
   @Override
   public void onError() {
      this.tempUrl = null;
      message.handleEvent(1);
   }

   /**
    * Opens PhotoActivity at the view's on-screen position with the sizes from the last fixBounds,
    * so loadContent must have run first. The mode extra is 4 for MODE_WEB_IMAGE (value 2) and 6
    * otherwise. Only disk and web images set source.url.
    */
   public void processClick(final View view) {
      Context context = view.getContext();
      Intent intent = new Intent(context, PhotoActivity.class);
      intent.putExtra("mode", mode == 2 ? 4 : 6);
      intent.putExtra("imageUrl", url);
      PhotoActivity.ImageSource source = new PhotoActivity.ImageSource();
      source.width = view.getWidth();
      source.height = view.getHeight();
      source.paddingTop = (int) view.getResources().getDimension(R.dimen.small_size);
      source.paddingBottom = source.paddingTop;
      source.targetWidth = this.pw;
      source.targetHeight = ph;
      source.imageWidth = width;
      source.imageHeight = height;
      if (mode == MODE_DISK_IMAGE) {
         source.url = url;
      } else if (mode == MODE_WEB_IMAGE) {
         if (tempUrl != null) {
            source.url = tempUrl;
            source.cropToFill = true;
         } else {
            // As in loadContent, the crop URL is used only when pw and ph differ from the media
            // size, and the target size then widens to the layout box, aw by ah.
            if (source.targetWidth != source.imageWidth || source.targetHeight != source.imageHeight)
               source.url = TextFormatUtils.buildCropUrl(url, pw, ph);
            else
               source.url = this.url;
            source.targetWidth = aw;
            source.targetHeight = ah;
         }
      }
      int[] location = new int[2];
      view.getLocationOnScreen(location);
      source.left = location[0];
      source.top = location[1];
      intent.putExtra("source", source);
      context.startActivity(intent);
   }

   public String serialize() {
      return JsonUtil.toJson(this);
   }

   /**
    * <p>
    * Describe the kinds of special objects contained in this Parcelable's marshaled representation
    * </p>
    *
    * @return a bitmask indicating the set of special object types marshalled by the Parcelable.
    */
   @Override
   public int describeContents() {
      return 0;
   }

   /**
    * Flatten this object in to a Parcel.
    *
    * @param dest  The Parcel in which the object should be written.
    * @param flags Additional flags about how the object should be written. May be 0 or {@link #PARCELABLE_WRITE_RETURN_VALUE}.
    */
   @Override
   public void writeToParcel(Parcel dest, int flags) {
      // Must match the Parcel constructor field for field. message, pos, aw, ah, pw and ph are not
      // written, so a restored copy needs loadContent again before processClick.
      dest.writeInt(this.mode);
      dest.writeString(this.url);
      dest.writeString(this.tempUrl);
      dest.writeInt(this.width);
      dest.writeInt(this.height);
      dest.writeParcelable(this.sticker, flags);
      dest.writeParcelable(this.control, flags);
      dest.writeParcelable(this.videoInfo, flags);
      dest.writeParcelable(this.result, flags);
      dest.writeString(this.uploadUrl);
      dest.writeString(this.videoUrl);
   }

   protected PvMedia(Parcel in) {
      this.mode = in.readInt();
      this.url = in.readString();
      this.tempUrl = in.readString();
      this.width = in.readInt();
      this.height = in.readInt();
      this.sticker = in.readParcelable(Sticker.class.getClassLoader());
      this.control = in.readParcelable(GroupControl.class.getClassLoader());
      this.videoInfo = in.readParcelable(VideoEditedInfo.class.getClassLoader());
      this.result = in.readParcelable(PvSendResult.class.getClassLoader());
      this.uploadUrl = in.readString();
      videoUrl = in.readString();
   }

   public static final Parcelable.Creator<PvMedia> CREATOR = new Parcelable.Creator<PvMedia>() {
      /**
       * Create a new instance of the Parcelable class, instantiating it from the given Parcel whose data had previously been written by {@link Parcelable#writeToParcel Parcelable.writeToParcel()}.
       *
       * @param source The Parcel to read the object's data from.
       * @return a new instance of the Parcelable class.
       */
      @Override
      public PvMedia createFromParcel(Parcel source) {
         return new PvMedia(source);
      }

      /**
       * Create a new array of the Parcelable class.
       *
       * @param size Size of the array.
       * @return an array of the Parcelable class, with every entry initialized to null.
       */
      @Override
      public PvMedia[] newArray(int size) {
         return new PvMedia[size];
      }
   };
}
