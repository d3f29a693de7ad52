/*
 * Pairs an array of posts with the string cursor inherited from WithStringCursor.
 */
package com.renlevik.app.model;

public class PostList extends WithStringCursor {

   public Post[] list;
}
