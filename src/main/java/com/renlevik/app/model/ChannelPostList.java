/*
 * PostList variant that maps the JSON key payload to a Channel.
 */
package com.renlevik.app.model;

import com.google.gson.annotations.SerializedName;

public class ChannelPostList extends PostList {
    @SerializedName("payload") public Channel channel;
}
