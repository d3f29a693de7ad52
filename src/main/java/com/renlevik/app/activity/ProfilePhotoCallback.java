/*
 * Takes an image Uri delivered through an RxJava Subscriber and uploads the file at its path as
 * the profile picture of the EditProfileActivity it was built with. A progress dialog is shown,
 * and any upload request already stored on the activity is replaced by the new one.
 */
package com.renlevik.app.activity;

import android.net.Uri;

import com.renlevik.app.config.ApiClient;
import com.renlevik.app.util.BitmapUtils;
import com.renlevik.app.util.ViewUtils;

import app.net.request.RequestManager;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.io.File;

import rx.Subscriber;

class ProfilePhotoCallback extends Subscriber<Uri> {
    final EditProfileActivity activity;

    ProfilePhotoCallback(EditProfileActivity editProfileActivity) {
        this.activity = editProfileActivity;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onNext(Uri uri) {
        this.activity.refreshOnResume = true;
        Uri resultUri = uri;
        String filePath = resultUri.getPath();
        ViewUtils.showDialog(this.activity.getSupportFragmentManager(), 10, false);
        // The earlier request is cancelled before the activity's field is overwritten, so it is
        // not left running with nothing holding it.
        RequestManager.cancelRequest(this.activity.imageUploadRequest);
        this.activity.imageUploadRequest = RequestManager.newRequestWithType("EDIT_PROFILE", 100);
        // The whole file is sent as the body. The path comes from Uri.getPath, so a Uri with no
        // path gives a null name and the File constructor throws.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), new File(filePath));
        this.activity.imageUploadRequest.enqueue(ApiClient.getApi().addProfilePicture(requestBody));
        BitmapUtils.BitmapHolder.bitmap = null;
    }

    @Override
    public void onError(Throwable e) {
    }
}
