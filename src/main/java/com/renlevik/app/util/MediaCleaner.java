/*
 * Manages where photos are stored and how media files are removed or downloaded. getStorageDirs
 * gathers a photos folder under each external files dir and the internal files dir. On older or
 * single-volume devices it also adds a SECONDARY_STORAGE path, then orders all of them by free
 * space through the cached comparator and getAvailableBytes. deleteMedia, copyImage and deleteFile
 * each work on a single path. download hands a URL to the system DownloadManager and remembers
 * each enqueued id in downloadIds, so downloadCompleteReceiver toasts only for its own downloads.
 * When the download manager is disabled, it opens the provider's settings or, failing that, an
 * ACTION_VIEW viewer.
 */
package com.renlevik.app.util;

import com.renlevik.app.R;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.StatFs;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.renlevik.app.MyApplication;
import com.renlevik.app.misc.PositiveRandom;
import com.renlevik.app.model.BaseMessage;
import com.renlevik.app.model.PvMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;

import org.telegram.messenger.VideoEditedInfo;

public class MediaCleaner {

    /**
     * Ids returned by enqueue are added in download and removed by downloadCompleteReceiver when
     * completion is reported, so a finished id toasts at most once.
     */
    protected static HashSet<Long> downloadIds = new HashSet<>();
    /**
     * Fetched from the application context on the first download and reused after that.
     */
    protected static DownloadManager downloadManager;

    /**
     * Built lazily by getFreeSpaceComparator and shared by every sort.
     */
    static Comparator<File> freeSpaceComparator;

    /**
     * Entries of getExternalFilesDirs may be null for volumes that are not mounted, and those are
     * skipped. hasExternalMountPoints still counts them, because it uses the array length. Each
     * kept entry gets a photos subfolder.
     */
    public static ArrayList<File> getStorageDirs() {
        ArrayList<File> publicDirs = new ArrayList<>();
        Context app = MyApplication.getInstance();
        File[] externalDirs = ContextCompat.getExternalFilesDirs(app, null);
        boolean hasExternalMountPoints = externalDirs.length > 1;

        for (File externalDir : externalDirs) {
            if (externalDir != null) {
                File externalPhotoDir = MediaCleaner.getPhotosDir(externalDir);
                publicDirs.add(externalPhotoDir);
            }
        }

        File privateDir = app.getFilesDir();
        if (privateDir != null) {
            File privatePhotoDir = MediaCleaner.getPhotosDir(privateDir);
            publicDirs.add(privatePhotoDir);
        }

        // This is null when the external dirs already list several volumes on KitKat or later, or
        // when SECONDARY_STORAGE is unset.
        File secondraryDir = MediaCleaner.getSecondaryPhotosDir(hasExternalMountPoints);
        if (secondraryDir != null) {
            publicDirs.add(secondraryDir);
        }

        // Sorts with the most free space first. Collections.sort is stable, so folders with equal
        // free space keep the order they were added in: external, internal, secondary.
        Collections.sort(publicDirs, getFreeSpaceComparator());

        return publicDirs;
    }

    public static Comparator<File> getFreeSpaceComparator() {
        if (freeSpaceComparator == null) {
            freeSpaceComparator = new Comparator<File>() {
                @Override
                public int compare(File lhs, File rhs) {
                    // The same reference skips both StatFs lookups.
                    if (lhs == rhs)
                        return 0;

                    long freeSpaceLeft = getAvailableBytes(lhs);
                    long freeSpaceRight = getAvailableBytes(rhs);
                    // Returning 1 when the left side has less space gives descending order: 5 GB
                    // against 2 GB compares as -1, so the 5 GB folder comes first.
                    if (freeSpaceLeft == freeSpaceRight) {
                        return 0;
                    } else if (freeSpaceLeft < freeSpaceRight) {
                        return 1;
                    } else {
                        return -1;
                    }
                }
            };
        }
        return freeSpaceComparator;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    static long getAvailableBytes(File f) {
        try {
            StatFs stat = new StatFs(f.getAbsolutePath());
            // Declared long so the older int getters are widened and the product is computed in
            // long.
            long blockCount, blockSize;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                blockCount = stat.getAvailableBlocksLong();
                blockSize = stat.getBlockSizeLong();
            } else {
                blockCount = stat.getAvailableBlocks();
                blockSize = stat.getBlockSize();
            }
            return blockCount * blockSize;

        } catch (IllegalArgumentException e) {
            // StatFs throws IllegalArgumentException for a path it cannot stat. Reporting 0 sorts
            // such a folder after any folder that has space.
            return 0;
        }
    }

    /**
     * Reads the enabled setting of the downloads provider package. On all versions the
     * user-disabled and disabled states count as disabled, and above API 18 DISABLED_UNTIL_USED
     * does too. Any other state counts as enabled.
     */
    private static boolean isDownloadManagerDisabled(Context context) {
        int downloadManagerPendingSetting = context.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");

        boolean enabledFlag = true;
        if (Build.VERSION.SDK_INT > 18)
            enabledFlag = downloadManagerPendingSetting != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER &&
                    downloadManagerPendingSetting != PackageManager.COMPONENT_ENABLED_STATE_DISABLED &&
                    downloadManagerPendingSetting != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED;
        else
            enabledFlag = downloadManagerPendingSetting != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER &&
                    downloadManagerPendingSetting != PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
        return !enabledFlag;
    }

    /**
     * Expects externalDir to exist, because mkdir creates only the last level. The File is
     * returned whether or not the folder was created.
     */
    public static File getPhotosDir(File externalDir) {
        File photosDir = new File(externalDir, "photos");
        photosDir.mkdir();
        return photosDir;
    }

    /**
     * With SECONDARY_STORAGE set to /mnt/sd, the result is /mnt/sd/Android/data/<package>/photos/,
     * made with mkdirs so that missing parent folders are created too.
     */
    public static File getSecondaryPhotosDir(boolean hasExternalMountPoints) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && hasExternalMountPoints) {
            // several mount points are already listed by the external files dirs
            return null;
        }
        String secondaryFilesDirs = System.getenv("SECONDARY_STORAGE");
        if (secondaryFilesDirs == null) {
            return null;
        }

        ErrorReporter.logWithPriority(Log.INFO, "storage", "secondary: " + secondaryFilesDirs);
        // The slash is added only when missing, so /mnt/sd and /mnt/sd/ give the same path.
        if (!secondaryFilesDirs.endsWith("/"))
            secondaryFilesDirs = secondaryFilesDirs + "/";
        secondaryFilesDirs = secondaryFilesDirs + "Android/data/";

        MyApplication app = MyApplication.getInstance();
        String secondaryFileDir = secondaryFilesDirs + app.getPackageName() + "/photos/";
        File secondaryPhotosDir1 = new File(secondaryFileDir);
        secondaryPhotosDir1.mkdirs();
        return secondaryPhotosDir1;
    }

    /**
     * Returns true only when a file was actually deleted. Modes 1 and 2 delete the file at
     * tempUrl. Mode 5 deletes the file named by the video info's l, but only when l and k are both
     * set and differ. Any other mode, or a message with no media, returns false.
     */
    public static boolean deleteMedia(BaseMessage message) {
        PvMedia media = message.extractMedia();
        if (media == null) return false;
        if (media.mode == 1 || media.mode == 2) {
            if (media.tempUrl == null)
                return false;

            File file = new File(media.tempUrl);
            return file.delete();
        }

        if (media.mode == 5) {
            VideoEditedInfo videoInfo = media.videoInfo;
            if (videoInfo != null && videoInfo.l != null && videoInfo.k != null &&
                    !videoInfo.l.equals(videoInfo.k)) {
                File file = new File(videoInfo.l);
                return file.delete();
            }
        }

        return false;
    }

    /**
     * Renames the file by replacing every pvtemp in its path with the date, a dash and a positive
     * random int; date 5 and random 42 turn /x/pvtemp.jpg into /x/5-42.jpg. replaceAll takes a
     * regex, and pvtemp matches itself literally.
     */
    public static String copyImage(String tempUrl, long date) {
        String positiveInt = String.valueOf(date) + "-" + new PositiveRandom().nextPositiveInt();
        File file = new File(tempUrl);
        tempUrl = tempUrl.replaceAll("pvtemp", positiveInt);
        file.renameTo(new File(tempUrl));
        return tempUrl;
    }

    /**
     * Returns the result of File.delete, which is false when nothing exists at url.
     */
    public static boolean deleteFile(String url) {
        File file = new File(url);
        return file.delete();
    }

    private static BroadcastReceiver downloadCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra yields -1, which download never adds, so only ids this class
            // enqueued produce the toast.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (downloadIds.remove(downloadId))
                Toast.makeText(context, R.string.download_complete, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * megogramKind 2 downloads as a video with .mp4 and 1 as a photo with .jpg; any other kind
     * returns without enqueueing. A null URL is ignored before anything else runs.
     */
    public static void download(String tempUrl, int megogramKind, Context context) {
        if (tempUrl == null) return;
        Context applicationContext = context.getApplicationContext();

        // without the system download manager, ask the user to enable it or hand the URL to a viewer
        if (isDownloadManagerDisabled(applicationContext)) {
            // openDownloadSettings returns false only when no settings screen could be started. In
            // that case the URL goes to any activity that handles ACTION_VIEW.
            if (!openDownloadSettings(context)) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(tempUrl));
                if (i.resolveActivity(applicationContext.getPackageManager()) != null) {
                    // Needed because the activity is started from the application context rather
                    // than from an Activity.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    applicationContext.startActivity(i);
                } else {
                    ErrorReporter.logMessage("No Activity to Download");
                }
            }
            return;
        }

        String directory = ImageUtils.getDownloadsDirectory();

        String description;
        String ext;
        if (megogramKind == 2) {
            description = applicationContext.getString(R.string.download_video_description);
            ext = ".mp4";
        } else if (megogramKind == 1) {
            description = applicationContext.getString(R.string.download_photo_description);
            ext = ".jpg";
        } else {
            return;
        }
        // Keeps the text from the last slash, slash included, then adds the extension: a path
        // ending in /abc becomes /abc.jpg for kind 1.
        String fileName = tempUrl.substring(tempUrl.lastIndexOf('/'));
        fileName += ext;
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(tempUrl));
        request.setDescription(description);
        request.setTitle(applicationContext.getString(R.string.app_download_title));
        File file = new File(directory, fileName);
        // An existing file of the same name is removed first so that the destination is free for
        // the new download.
        if (file.exists())
            file.delete();
        request.setDestinationUri(Uri.fromFile(file));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        if (downloadManager == null)
            downloadManager = (DownloadManager) applicationContext.getSystemService(Context.DOWNLOAD_SERVICE);
        long id = downloadManager.enqueue(request);
        // Recorded right after enqueue so that the completion broadcast can be matched to this
        // download.
        downloadIds.add(id);
        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // Completion broadcasts for any download reach the receiver; downloadIds filters them down
        // to the downloads started here.
        applicationContext.registerReceiver(downloadCompleteReceiver, intentFilter);
        Toast.makeText(applicationContext, R.string.download_started, Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens the app details screen of the downloads provider so the user can re-enable it. The
     * long toast is shown only after startActivity succeeded.
     */
    private static boolean openDownloadSettings(Context context) {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:com.android.providers.downloads"));
            context.startActivity(intent);
            Toast.makeText(context, R.string.download_manager_disabled, Toast.LENGTH_LONG).show();
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

}
