/*
 * A plain Gson target for four values: two counts, each with its own purchased flag.
 */
package com.renlevik.app.model;

public class UserViewsPayLoad {
    public int count;

    public boolean purchased;

    public int unfollowCount;

    public boolean unfollowPurchased;
}
