/*
 * Mutable rating holder with position, id, former rate, Post and Success, all set after
 * construction.
 */
package com.renlevik.app.event;

import com.renlevik.app.model.Post;
import com.renlevik.app.model.Success;

public class RateEvent {

    public int pos;
    public long id;
    public int formerRate;
    public Post post;
    public Success success;

    public RateEvent() {}
}
