/*
 * Response whose object key stays a raw Gson JsonArray, with no typed parsing here.
 */
package com.renlevik.app.model;

import com.google.gson.JsonArray;
import com.google.gson.annotations.SerializedName;

public class AppConfigurations extends Success {
    @SerializedName("object")
    public JsonArray configs;
}
