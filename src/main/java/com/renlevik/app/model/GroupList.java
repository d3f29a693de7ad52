/*
 * Adds a payload number and an array of groups to the string cursor it inherits.
 */
package com.renlevik.app.model;

public class GroupList extends WithStringCursor {
    public long payload;
    public Group[] list;
}
