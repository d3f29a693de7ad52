/*
 * Groups three nested event types for profile editing, each a thin holder whose single public
 * field is set by its constructor: an int mode, a deletablePath string, or the EditProfileCardItem
 * that was clicked.
 */
package com.renlevik.app.event;

import com.renlevik.app.model.EditProfileCardItem;

public class EditProfileEvent {

    public static class EditProfile {
        public int mode;

        public EditProfile(int mode) {
            this.mode = mode;
        }
    }

    public static class EditProfilePicture {
        public String deletablePath;

        public EditProfilePicture(String deletablePath) {
            this.deletablePath = deletablePath;
        }
    }

    public static class EditProfileCardItemClicked {
        public EditProfileCardItem item;

        public EditProfileCardItemClicked(EditProfileCardItem item) {
            this.item = item;
        }
    }
}
