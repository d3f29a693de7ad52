/*
 * Event carrying one Post, set once by its constructor.
 */
package com.renlevik.app.event;

import com.renlevik.app.model.Post;

public class OpenTrendPost {

    public Post post;

    public OpenTrendPost(Post post) {
        this.post = post;
    }

}
