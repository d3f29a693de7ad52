package com.renlevik.app.model;

import c.i.b.x.SerializedKey;

/**
 * A paged list of viewer days using a string cursor, with counters in "payload".
 */
public class UserViewsListNew extends WithStringCursor {
    public UserViewsDay[] list;

    @SerializedKey("payload")
    public UserViewsPayLoad userViewsPayLoad;

}
