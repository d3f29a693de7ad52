/*
 * Media picker events: AlbumsLoaded carries a map from String keys to PhotoEntry lists,
 * MediaClicked carries one entry with its position, and VideoDurationsUpdated is a field-less
 * marker.
 */
package com.renlevik.app.event;

import com.renlevik.app.util.ImageUtils;

import java.util.List;
import java.util.Map;

public class MediaPicker {

    public static class AlbumsLoaded {

        public Map<String, List<ImageUtils.PhotoEntry>> albums;

        public AlbumsLoaded(Map<String, List<ImageUtils.PhotoEntry>> albums) {
            this.albums = albums;
        }
    }

    public static class MediaClicked {

        public ImageUtils.PhotoEntry item;
        public int position;

        public MediaClicked(ImageUtils.PhotoEntry item, int position) {
            this.item = item;
            this.position = position;
        }
    }

    public static class VideoDurationsUpdated {}

}
