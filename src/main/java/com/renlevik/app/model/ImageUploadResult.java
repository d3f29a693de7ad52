/*
 * Upload response whose JSON data field holds the path of the uploaded image.
 */
package com.renlevik.app.model;

import com.google.gson.annotations.SerializedName;

public class ImageUploadResult extends Success {
    @SerializedName("data")
    public String path;
}
