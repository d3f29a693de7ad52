/*
 * Common type for views that react to integer video state codes.
 */
package com.renlevik.app.holder;

public abstract class VideoStateHandler {

    public abstract void onVideoState(int reqState);
}
