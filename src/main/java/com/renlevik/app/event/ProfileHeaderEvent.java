/*
 * Profile header events, one nested class per action. Nine are field-less markers whose type alone
 * is the message; the others carry a picture path, an accept flag for a pending follow request, or
 * a User.
 */
package com.renlevik.app.event;

import com.renlevik.app.model.User;

public class ProfileHeaderEvent {

    public static class SendGift {
    }

    public static class DeleteProfilePicture {

        public String path;

        public DeleteProfilePicture(String path) {
            this.path = path;
        }
    }

    public static class AddProfilePicture {

    }

    public static class PendingFollowRequestAction {

        public boolean accept;

        public PendingFollowRequestAction(boolean accept) {
            this.accept = accept;
        }
    }

    public static class SuspendUser {

        public User user;

        public SuspendUser(User user) {
            this.user = user;
        }

    }

    /**
     * A distinct type from EditProfileEvent.EditProfilePicture despite the shared name and field,
     * so the two are not interchangeable.
     */
    public static class EditProfilePicture {

        public String deletablePath;
        public User user;

        /**
         * Leaves user null; the two-argument form also sets user.
         */
        public EditProfilePicture(String deletablePath) {
            this.deletablePath = deletablePath;
        }

        public EditProfilePicture(String deletablePath, User user) {
            this.deletablePath = deletablePath;
            this.user = user;
        }
    }

    public static class BtnBackClicked {}
    public static class FollowersCountClicked {}
    public static class FollowingCountClicked {}
    public static class FollowButtonClicked {}
    public static class ImageClicked {}
    public static class SendMessage {}
    public static class OpenViewers {}

}
