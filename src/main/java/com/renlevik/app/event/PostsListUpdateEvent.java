/*
 * Event pairing a user id with a FollowState, both set once by the constructor.
 */
package com.renlevik.app.event;

import com.renlevik.app.model.FollowState;

public class PostsListUpdateEvent {

    public long userId;
    public FollowState followState;

    public PostsListUpdateEvent(long userId, FollowState followState) {
        this.userId = userId;
        this.followState = followState;
    }

}
