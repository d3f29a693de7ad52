/*
 * Groups an array of users under a daysElapsed count, one entry per day in a UserViewsListNew
 * page.
 */
package com.renlevik.app.model;

public class UserViewsDay {
    public int daysElapsed;
    public User[] users;
}
