/*
 * Bitmap helpers for recompressing to JPEG, saving to external storage and decoding a file at
 * reduced size. The two Observable methods do their work only when subscribed, on whatever
 * scheduler the caller applies. decodeSampledBitmap reads the image twice: first only its bounds,
 * to pick a power-of-two sample size through calculateInSampleSize, then its pixels.
 */
package com.renlevik.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

import rx.Observable;

public class BitmapUtils {

    /**
     * Returns a new bitmap decoded from the JPEG bytes, so it shows the loss of the chosen
     * quality, from 0 to 100. The Base64 encode and decode with flag 0 gives back the same bytes.
     */
    public static Observable<Bitmap> compressBitmap(Bitmap bitmap, int quality) {
        return Observable.fromCallable(() -> {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            byte[] byteArray = baos.toByteArray();
            String encodedImage = Base64.encodeToString(byteArray, 0);
            byte[] decodedString = Base64.decode(encodedImage, 0);
            return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        });
    }

    /**
     * Writes to a random UUID .jpg under external storage /Renlevik. The Uri is returned only if
     * writing succeeded; otherwise the error is emitted.
     */
    public static Observable<Uri> saveBitmapToFile(Bitmap bitmap, int quality) {
        return Observable.fromCallable(() -> {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Renlevik";
            File baseDir = new File(path);
            if (!baseDir.exists())
                baseDir.mkdirs();
            File imageFile = new File(baseDir, UUID.randomUUID().toString() + ".jpg");

            try {
                FileOutputStream writer = new FileOutputStream(imageFile);
                // compress returns false instead of throwing when it cannot write. The check after
                // close turns that into an IOException, so the subscriber gets an error.
                boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, writer);
                writer.flush();
                writer.close();
                if (!written)
                    throw new IOException("Bitmap could not be written to " + imageFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                throw e;
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
            return Uri.fromFile(imageFile);
        });
    }

    /**
     * One static slot shared by the whole app; a bitmap stored there stays referenced until the
     * field is overwritten or set to null.
     */
    public static class BitmapHolder {
        public static Bitmap bitmap;
    }

    /**
     * The Uri must carry a file path, since only uri.getPath() is read. The target box is 1024 by
     * 768 for landscape images and 768 by 1024 otherwise, and is never larger than the image
     * itself.
     */
    public static Bitmap decodeSampledBitmap(Context context, Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds-only pass fills outWidth, outHeight and outMimeType without allocating
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(uri.getPath(), options);
        int imageH = options.outHeight;
        int imageW = options.outWidth;
        String imageType = options.outMimeType;

        int reqWidth;
        int reqHeight;
        if (imageW > imageH) {
            reqWidth = Math.min(imageW, 1024);
            reqHeight = Math.min(imageH, 768);
        } else {
            reqWidth = Math.min(imageW, 768);
            reqHeight = Math.min(imageH, 1024);
        }

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        Log.i("imageSelected", reqWidth + " " + reqHeight + " $ " + options.inSampleSize);
        // Must be reset, or the second decode would again return only bounds and no bitmap.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(uri.getPath(), options);
    }

    /**
     * Doubles the sample size while both halved dimensions, divided by it, still reach the target.
     * Example: 4000 by 3000 with a target of 1024 by 768 gives halves of 2000 and 1500. Size 1
     * passes, but size 2 gives 1000, below 1024, so the result is 2 and the decode is about 2000
     * by 1500. An image already within the target returns 1.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

}
