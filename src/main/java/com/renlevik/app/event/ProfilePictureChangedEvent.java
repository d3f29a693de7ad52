/*
 * Event carrying one image URL string passed to its constructor.
 */
package com.renlevik.app.event;

public class ProfilePictureChangedEvent {

    public ProfilePictureChangedEvent(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String imageUrl;
}
