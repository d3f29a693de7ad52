/*
 * Event carrying a User and a mode; profilePictureIndex stays 0, Java's int default, unless the
 * three-argument constructor sets it.
 */
package com.renlevik.app.event;

import com.renlevik.app.model.User;

public class OpenProfileEvent {
    public User user;
    public int mode;
    public int profilePictureIndex;

    public OpenProfileEvent(User user, int mode) {
        this.user = user;
        this.mode = mode;
    }

    public OpenProfileEvent(User user, int mode, int profilePictureIndex) {
        this.mode = mode;
        this.user = user;
        this.profilePictureIndex = profilePictureIndex;
    }
}
