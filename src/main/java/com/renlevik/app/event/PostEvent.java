/*
 * Namespace of Post events; the abstract class with its private constructor cannot be instantiated
 * or extended outside its own body, while each nested static class holds one Post. OptionsClicked
 * has no constructor taking the post, so its field must be assigned after creation.
 */
package com.renlevik.app.event;

import com.renlevik.app.model.Post;

public abstract class PostEvent {
    private PostEvent() {}

    public static class OptionsClicked {
        public Post post;
    }

    public static class ShareClicked {
        public Post post;
        public ShareClicked(Post post) {
            this.post = post;
        }
    }

    public static class Deleted {
        public Post post;
        public Deleted(Post post) {
            this.post = post;
        }
    }

    public static class Edited {
        public Post post;
        public Edited(Post post) {
            this.post = post;
        }
    }

    public static class Sent {
        public Post post;
        public Sent(Post post) {
            this.post = post;
        }
    }

    public static class CommentsSettingsChanged {

        public Post post;

        public CommentsSettingsChanged(Post post) {
            this.post = post;
        }
    }
}
