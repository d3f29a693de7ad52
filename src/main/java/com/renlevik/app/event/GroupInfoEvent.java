/*
 * Group-info screen events: five are field-less markers, and GroupImageClicked carries the image
 * path given to its constructor.
 */
package com.renlevik.app.event;

public class GroupInfoEvent {

    public static class EditInfo {}
    public static class EditAdmins {}
    public static class ToggleMute {}
    public static class LeaveOrDelete {}
    public static class GroupImageClicked {

        public String imagePath;

        public GroupImageClicked(String imagePath) {
            this.imagePath = imagePath;
        }

    }
    public static class OpenMedias {}
}
