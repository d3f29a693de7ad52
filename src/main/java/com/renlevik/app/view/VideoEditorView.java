package com.renlevik.app.view;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

import org.telegram.messenger.VideoEditedInfo;

/**
 * Preview of a picked video in the media picker: it plays the video in a loop, a tap pauses or
 * resumes it, and when editing is finished it gives the facts of the video to send.
 */
public class VideoEditorView extends FrameLayout implements View.OnClickListener {

    VideoView videoView;
    String path;
    long mediaId;
    VideoEditedInfo info;

    public VideoEditorView(Context context) {
        super(context);
        init(context);
    }

    public VideoEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Looping is set each time a video is prepared, so every new path loops too.
        videoView.setOnPreparedListener(player -> player.setLooping(true));
        setOnClickListener(this);
    }

    public void setMediaId(long mediaId) {
        this.mediaId = mediaId;
    }

    public void loadVideo(String path) {
        this.path = path;
        // Cleared so getInfo gives null until this video's editing is finished, never the previous
        // video's facts.
        info = null;
        videoView.setVideoPath(path);
        // Playback starts once the video has been prepared.
        videoView.start();
    }

    public void stopVideo() {
        videoView.stopPlayback();
    }

    @Override
    public void onClick(View v) {
        if (videoView.isPlaying()) {
            videoView.pause();
        } else {
            videoView.start();
        }
    }

    /**
     * Ends editing: the playback stops when asked, and the video's size and rotation are read for
     * getInfo.
     */
    public void finishEditing(boolean stop) {
        if (stop) {
            stopVideo();
        }
        VideoEditedInfo result = new VideoEditedInfo();
        // Path and media id are set before the file is read, so they are kept even when reading
        // fails.
        result.k = path;
        result.m = mediaId;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            result.h = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            result.i = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            result.e = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
        } catch (RuntimeException e) {
            // An unreadable file keeps the size unknown (0); the upload still sends the file.
        } finally {
            try {
                // A failing release is ignored so it cannot replace the result already read.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        // Set even after a failed read, so getInfo is not null once editing has finished.
        info = result;
    }

    public VideoEditedInfo getInfo() {
        return info;
    }

    /**
     * A value that is not a number throws NumberFormatException, a RuntimeException that
     * finishEditing catches; fields not yet read then stay unset.
     */
    private static int parseInt(String value) {
        // The retriever gives null for a key the file lacks.
        return value == null ? 0 : Integer.parseInt(value.trim());
    }
}
