/*
 * Event pairing a Post with a toLike flag, both set by the constructor.
 */
package com.renlevik.app.event;

import com.renlevik.app.model.Post;

public class LikeEvent {

    public Post post;
    public boolean toLike;

    public LikeEvent(Post post, boolean toLike) {
        this.post = post;
        this.toLike = toLike;
    }

}
