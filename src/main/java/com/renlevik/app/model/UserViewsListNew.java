/*
 * One page of per-day user groups with a string cursor, plus a UserViewsPayLoad read from the JSON
 * "payload" key.
 */
package com.renlevik.app.model;

import com.google.gson.annotations.SerializedName;

public class UserViewsListNew extends WithStringCursor {
    public UserViewsDay[] list;

    @SerializedName("payload")
    public UserViewsPayLoad userViewsPayLoad;

}
