/*
 * Groups nested static holder classes that each keep their constructor arguments in public,
 * mutable fields and have no behavior. Being static, each can be built without an outer
 * TrendsEvent instance.
 */
package com.renlevik.app.event;

import com.renlevik.app.model.Channel;
import com.renlevik.app.model.HomeTileList;
import com.renlevik.app.model.Post;
import com.renlevik.app.util.TrendsHelper.Trend;

import java.util.List;

public class TrendsEvent {

    public static class ChangeTab {
        public Trend newTab;

        /**
         * position given next to the Trend for the new tab; nothing here checks it against any
         * range.
         */
        public int newTabPosition;

        public ChangeTab(Trend newTab, int newTabPosition) {
            this.newTab = newTab;
            this.newTabPosition = newTabPosition;
        }
    }

    public static class OpenChannel {
        public Channel channel;

        public OpenChannel(Channel channel) {
            this.channel = channel;
        }
    }

    public static class EditorialPostsLoaded {
        public List<Post> posts;

        /**
         * set by the creator beside the posts; the holder never compares it with the list's size
         * or emptiness.
         */
        public boolean ended;

        public EditorialPostsLoaded(List<Post> posts, boolean ended) {
            this.posts = posts;
            this.ended = ended;
        }
    }

    //posts loaded for a trend, together with that trend
    public static class TrendPostsLoaded {
        public Trend trend;
        public List<Post> posts;

        public TrendPostsLoaded(Trend trend, List<Post> posts) {
            this.trend = trend;
            this.posts = posts;
        }
    }

    public static class HotPostsLoaded {
        public List<Post> posts;

        public boolean ended;

        public HotPostsLoaded(List<Post> posts, boolean ended) {
            this.posts = posts;
            this.ended = ended;
        }
    }

    public static class TilesLoaded {
        /**
         * stores the reference as given, so later changes to that list show through this field.
         */
        public HomeTileList data;

        public TilesLoaded(HomeTileList data) {
            this.data = data;
        }
    }

    //info of the push message received
    public static class TrendPushReceived {
        /**
         * primitive ids, so neither can be null; a missing id is whatever number the creator
         * passes.
         */
        public long trendId;
        public long postId;

        public TrendPushReceived(long trendId, long postId) {
            this.trendId = trendId;
            this.postId = postId;
        }
    }
}
