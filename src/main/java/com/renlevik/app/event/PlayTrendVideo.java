/*
 * Event pairing a TrendViewHolder with a Trend, both passed to the constructor, for playing a
 * trend video.
 */
package com.renlevik.app.event;

import com.renlevik.app.adapter.TrendsAdapter.TrendViewHolder;
import com.renlevik.app.util.TrendsHelper.Trend;

public class PlayTrendVideo {

    public TrendViewHolder viewHolder;
    public Trend trend;

    public PlayTrendVideo(TrendViewHolder viewHolder, Trend trend) {
        this.viewHolder = viewHolder;
        this.trend = trend;
    }
}
