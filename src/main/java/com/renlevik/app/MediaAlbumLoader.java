package com.renlevik.app;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;

import com.renlevik.app.event.MediaPicker;
import com.renlevik.app.util.ImageUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * pickerMode 0 loads photos and videos, 1 only photos and 2 only videos.
 */
public class MediaAlbumLoader extends AsyncTask<String, String, String> {

    Context activity;
    int pickerMode;
    Map<String, List<ImageUtils.PhotoEntry>> albums = new HashMap<>();
    /**
     * Static, so durations decoded once are reused by later loads for the same path.
     */
    private static Map<String,Long> durationCache = new HashMap<>();

    public MediaAlbumLoader(int pickerMode, Context activity) {
        this.pickerMode = pickerMode;
        this.activity = activity;
    }

    private void loadPhotoAlbums() {
        // Albums with the same name are merged into one list.
        Map<String, List<ImageUtils.PhotoEntry>> photoAlbums = groupPhotosByAlbum(ImageUtils.queryImageAlbums());
        for( String name : photoAlbums.keySet() ) {
            if( !albums.containsKey(name ) )
                albums.put(name, new ArrayList<>());
            albums.get(name).addAll(photoAlbums.get(name));
        }

        // Whatever happens, a list is stored under the photos key (empty when "All photos" is
        // absent), so the lookups on that key in doInBackground get a list.
        List<ImageUtils.PhotoEntry> all = albums.remove("All photos");
        albums.put(MyApplication.getInstance().getResources().getString(R.string.photos), all == null ? new ArrayList<>() : all);
    }

    private void loadVideoAlbums() {
        Map<String, List<ImageUtils.PhotoEntry>> photoAlbums = groupPhotosByAlbum(ImageUtils.queryVideoAlbums());
        for( String name : photoAlbums.keySet() ) {
            if( !albums.containsKey(name ) )
                albums.put(name, new ArrayList<>());
            albums.get(name).addAll(photoAlbums.get(name));
        }

        List<ImageUtils.PhotoEntry> all = albums.remove(MyApplication.getInstance().getResources().getString(R.string.AllVideos));
        albums.put(MyApplication.getInstance().getResources().getString(R.string.GeneralVideos), all == null ? new ArrayList<>() : all);
    }

    @Override
    protected String doInBackground(String... strings) {
        if( pickerMode == 0 || pickerMode == 1 )
            loadPhotoAlbums();
        if( pickerMode == 0 || pickerMode == 2 ) {
            loadVideoAlbums();
            // The first pass only copies cached durations, so the albums can be posted quickly.
            // The second pass after posting decodes the uncached ones.
            updateVideoDurations(albums.get(MyApplication.getInstance().getResources().getString(R.string.GeneralVideos)),true);
        }
        if( pickerMode == 0 ) {
            albums.put(MyApplication.getInstance().getResources().getString(R.string.MediaBothPluralShort),new ArrayList<>());
            albums.get(MyApplication.getInstance().getResources().getString(R.string.MediaBothPluralShort)).addAll(albums.get(MyApplication.getInstance().getResources().getString(R.string.photos)));
            albums.get(MyApplication.getInstance().getResources().getString(R.string.MediaBothPluralShort)).addAll(albums.get(MyApplication.getInstance().getResources().getString(R.string.GeneralVideos)));
        }


        for( String name : albums.keySet() ) {
            // Sorts newest first by dateTaken; equal dates compare as 0.
            Collections.sort(albums.get(name), (obj1, obj2) -> (obj2.dateTaken < obj1.dateTaken ? -1 : (obj2.dateTaken == obj1.dateTaken ? 0 : 1)));
        }

        EventBus.getDefault().post(new MediaPicker.AlbumsLoaded(albums));

        if( pickerMode == 0 || pickerMode == 2 ) {
            // VideoDurationsUpdated is posted only if at least one duration was newly decoded.
            if( updateVideoDurations(albums.get(MyApplication.getInstance().getResources().getString(R.string.GeneralVideos)),false) ) {
                EventBus.getDefault().post(new MediaPicker.VideoDurationsUpdated());
            }
        }

        return null;
    }

    private boolean updateVideoDurations(List<ImageUtils.PhotoEntry> videos, boolean disableDecoding) {
        boolean result = false;
        for (ImageUtils.PhotoEntry videoEntry : videos) {
            if( durationCache.containsKey(videoEntry.path) ) {
                videoEntry.lastModified = durationCache.get(videoEntry.path);
            } else if( !disableDecoding ) {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(activity, Uri.fromFile(new File(videoEntry.path)));
                    String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    // Milliseconds to whole seconds, stored in lastModified: "125400" becomes 125.
                    // A failed decode or a missing duration leaves the entry unchanged and
                    // uncached, so it is retried on the next load.
                    videoEntry.lastModified = Long.parseLong(duration) / 1000;
                    durationCache.put(videoEntry.path,videoEntry.lastModified);
                    result = true;
                } catch (Exception e) {
                } finally {
                    // Released in finally, so every retriever is freed even when decoding fails.
                    try { retriever.release(); } catch (java.io.IOException e) {}
                }
            }
        }
        return result;
    }

    /**
     * Albums that share a name are merged; each contributes the values of its photosById map.
     */
    private Map<String, List<ImageUtils.PhotoEntry>> groupPhotosByAlbum(ArrayList<ImageUtils.AlbumEntry> photoAlbums) {
        Map<String, List<ImageUtils.PhotoEntry>> result = new HashMap<>();
        for( int i = 0; i < photoAlbums.size(); ++i ) {
            String name = photoAlbums.get(i).name;
            if( !result.containsKey(name)) result.put(name, new ArrayList<>());
            result.get(name).addAll(photoAlbums.get(i).photosById.values());
        }
        return result;
    }
}
