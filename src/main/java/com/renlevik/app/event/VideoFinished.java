/*
 * Holds the Post given to its constructor in a public field, unchecked.
 */
package com.renlevik.app.event;

import com.renlevik.app.model.Post;

public class VideoFinished {
    public Post post;

    public VideoFinished(Post post) {
        this.post = post;
    }
}
