/*
 * A minimal read-only view of a user's id, name, picture and username, which User implements by
 * returning its fields.
 */
package com.renlevik.app.model;

public interface UserModel {
    long id();
    String name();
    String picture();
    String username();
}
