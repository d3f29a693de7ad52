/*
 * Reads the device MediaStore and groups images or videos into albums keyed by bucket, launches
 * the camera app to write a photo into a timestamped file, and manages the app's folders on
 * external storage. The query methods walk a cursor sorted newest first and build one PhotoEntry
 * per row that has a file path. Each entry goes into an aggregate album and into its bucket's
 * AlbumEntry, so every album lists its items newest first. The load methods wrap the queries in
 * Observables that emit the finished list once and complete, on whatever thread subscribes.
 * AlbumEntry and PhotoEntry are the Parcelable holders the lists are built from.
 */
package com.renlevik.app.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.renlevik.app.MyApplication;
import com.renlevik.app.R;
import com.renlevik.app.model.PhotoItem;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import rx.Observable;

public class ImageUtils {

	/**
	 * ORIENTATION is read only for images, so the video projection has one column fewer.
	 */
	private static final String[] IMAGE_PROJECTION = new String[]{
			MediaStore.Images.Media._ID,
			MediaStore.Images.Media.BUCKET_ID,
			MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
			MediaStore.Images.Media.DATA,
			MediaStore.Images.Media.DATE_TAKEN,
			MediaStore.Images.Media.ORIENTATION
	};

	private static final String[] VIDEO_PROJECTION = new String[]{
			MediaStore.Video.Media._ID,
			MediaStore.Video.Media.BUCKET_ID,
			MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
			MediaStore.Video.Media.DATA,
			MediaStore.Video.Media.DATE_TAKEN,
	};

	/**
	 * Builds a path under the external storage "Renlevik" folder named prefix plus a
	 * second-resolution timestamp, e.g. prefix "IMG_" gives "IMG_20240101_093000.jpg". The file
	 * itself is not created and the context is not used, so two calls within the same second
	 * return the same path.
	 */
	private File createImageFile(Context context, String prefix) throws IOException {
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
		String imageName = prefix + timeStamp;
		// The parent folder is not made here; getAppDirectory is where this class creates it.
		File image = new File(Environment.getExternalStorageDirectory().toString() + "/Renlevik/", imageName + ".jpg");
		return image;
	}

	/**
	 * The query runs at subscription time, not when this method is called, so each subscription
	 * queries again.
	 */
	public static Observable<ArrayList<AlbumEntry>> loadImageAlbums() {
		return Observable.create(emitter -> {
			emitter.onNext(queryImageAlbums());
			emitter.onCompleted();
		});
	}

	public static Observable<ArrayList<AlbumEntry>> loadVideoAlbums() {
		return Observable.create(emitter -> {
			emitter.onNext(queryVideoAlbums());
			emitter.onCompleted();
		});
	}

	/**
	 * Builds the image album list in one pass. The first row with a path creates the aggregate
	 * "All photos" album with bucket id 0. Each new bucket gets an AlbumEntry in albumsByIds and
	 * is appended, except the first bucket whose path lies under DCIM/Camera, which is inserted at
	 * index 0. Example: rows from bucket 9 and then from camera bucket 7 give [7, All photos, 9].
	 * Rows from camera 7 first also give [7, All photos, 9], because the camera insert lands ahead
	 * of the aggregate album.
	 */
	public static ArrayList<AlbumEntry> queryImageAlbums() {
		ArrayList<AlbumEntry> albums = new ArrayList<>();
		AlbumEntry allPhotosAlbum = null;
		HashMap<Integer, AlbumEntry> albumsByIds = new HashMap<>();

		Cursor cursor = null;

		File cameraPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		String cameraFolder = cameraPath.getAbsolutePath() + "/Camera/";
		try {
			cursor = MediaStore.Images.Media.query(MyApplication.getInstance().getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_PROJECTION, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
			if (cursor != null) {
				// Holds the bucket already moved to the front; once set, later camera-folder
				// buckets are appended like any other.
				Integer bucketId = null;

				int imageIdColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID);
				int bucketIdColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
				int bucketNameColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
				int pathColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				int dateColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN);
				int orientationColumn = cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION);

				while (cursor.moveToNext()) {
					int imageId = cursor.getInt(imageIdColumn);
					int bucketColumn = cursor.getInt(bucketIdColumn);
					String bucketName = cursor.getString(bucketNameColumn);
					String path = cursor.getString(pathColumn);
					long dateTaken = cursor.getLong(dateColumn);
					int orientation = cursor.getInt(orientationColumn);

					// Rows without a file path are dropped before any album is touched. A bucket
					// whose rows all lack paths gets no album, and a cursor with no usable rows
					// yields an empty list with no aggregate album.
					if (path == null || path.length() == 0) {
						continue;
					}

					PhotoEntry photoEntry = new PhotoEntry(bucketColumn, imageId, dateTaken, path, orientation, false);

					if (allPhotosAlbum == null) {
						allPhotosAlbum = new AlbumEntry(0, "All photos", photoEntry, false);
						albums.add(0, allPhotosAlbum);
					}

					allPhotosAlbum.addPhoto(photoEntry);

					AlbumEntry albumEntry = albumsByIds.get(bucketColumn);
					if (albumEntry == null) {
						albumEntry = new AlbumEntry(bucketColumn, bucketName, photoEntry, false);
						albumsByIds.put(bucketColumn, albumEntry);

						if (bucketId == null && cameraFolder != null && path != null && path.startsWith(cameraFolder)) {
							albums.add(0, albumEntry);
							bucketId = bucketColumn;
						} else {
							albums.add(albumEntry);
						}
					}

					albumEntry.addPhoto(photoEntry);
				}
			}
		} catch (Throwable e) {
			// Any failure during the query or the walk is only printed, and the albums built up to
			// that point are still returned, so callers can get a partial list.
			e.printStackTrace();
		} finally {
			// The cursor is closed on every way out, including after an exception.
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return albums;
	}

	/**
	 * Same single pass and ordering as queryImageAlbums, but over the external video content URI.
	 * The aggregate album takes its title from the AllVideos string resource, orientation is fixed
	 * at 0, and every entry and album is flagged as video.
	 */
	public static ArrayList<AlbumEntry> queryVideoAlbums() {
		ArrayList<AlbumEntry> albums = new ArrayList<>();
		AlbumEntry allPhotosAlbum = null;
		HashMap<Integer, AlbumEntry> albumsByIds = new HashMap<>();

		Cursor cursor = null;

		File cameraPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		String cameraFolder = cameraPath.getAbsolutePath() + "/Camera/";
		try {
			albumsByIds.clear();
			cursor = MediaStore.Images.Media.query(MyApplication.getInstance().getContentResolver(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI, VIDEO_PROJECTION, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
			if (cursor != null) {
				Integer bucketId = null;

				int imageIdColumn = cursor.getColumnIndex(MediaStore.Video.Media._ID);
				int bucketIdColumn = cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID);
				int bucketNameColumn = cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
				int pathColumn = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
				int dateColumn = cursor.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN);

				while (cursor.moveToNext()) {
					int imageId = cursor.getInt(imageIdColumn);
					int bucketColumn = cursor.getInt(bucketIdColumn);
					String bucketName = cursor.getString(bucketNameColumn);
					String path = cursor.getString(pathColumn);
					long dateTaken = cursor.getLong(dateColumn);

					if (path == null || path.length() == 0) {
						continue;
					}

					PhotoEntry photoEntry = new PhotoEntry(bucketColumn, imageId, dateTaken, path, 0, true);

					if (allPhotosAlbum == null) {
						allPhotosAlbum = new AlbumEntry(0, MyApplication.getInstance().getResources().getString(R.string.AllVideos), photoEntry, true);
						albums.add(0, allPhotosAlbum);
					}

					allPhotosAlbum.addPhoto(photoEntry);

					AlbumEntry albumEntry = albumsByIds.get(bucketColumn);
					if (albumEntry == null) {
						albumEntry = new AlbumEntry(bucketColumn, bucketName, photoEntry, true);
						albumsByIds.put(bucketColumn, albumEntry);

						if (bucketId == null && cameraFolder != null && path != null && path.startsWith(cameraFolder)) {
							albums.add(0, albumEntry);
							bucketId = bucketColumn;
						} else {
							albums.add(albumEntry);
						}
					}

					albumEntry.addPhoto(photoEntry);
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return albums;
	}


	/**
	 * Start an intent to capture camera photo
	 *
	 * @param prefix
	 * @param requestCode
	 * @param activity
	 * @return image path string when created, or empty string if not
	 */

	public String startCameraCapture(String prefix, int requestCode, Activity activity) {
		Intent captureCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// resolveActivity returns null when no installed app handles image capture; the method
		// then returns an empty string without starting anything.
		if (captureCameraIntent.resolveActivity(activity.getPackageManager()) != null) {
			// Create the file where the photo should go
			File photoFile = null;
			try {
				photoFile = createImageFile(activity.getApplicationContext(), prefix);
			} catch (IOException ignored) {
			}

			if (photoFile != null) {
				// The authority must match a FileProvider declared by the app whose path
				// configuration covers the Renlevik folder, otherwise getUriForFile throws.
				Uri photoURI = FileProvider.getUriForFile(activity.getApplicationContext(), "com.renlevik.app.provider", photoFile);
				captureCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
				// The read and write grants below reach the camera app through the Intent's
				// ClipData. On older platform levels the EXTRA_OUTPUT URI may not be copied there
				// automatically, so it is added by hand.
				if (Build.VERSION.SDK_INT <= 21) {
					captureCameraIntent.setClipData(ClipData.newRawUri("", photoURI));
				}
				captureCameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				activity.startActivityForResult(captureCameraIntent, requestCode);
				// The camera writes into the URI instead of returning the image, so the caller
				// keeps this path to open the photo when the result for requestCode arrives.
				return photoFile.getAbsolutePath();
			}
		}
		return "";
	}

	/**
	 * Ensures the "Renlevik" folder exists. mkdir fails quietly if it already exists or cannot be
	 * made, and the path is returned either way.
	 */
	public static String getAppDirectory() {
		String appPath = Environment.getExternalStorageDirectory() + "/Renlevik";
		new File(appPath).mkdir();
		return appPath;
	}

	public static String getDownloadsDirectory() {
		String dirPath = getAppDirectory();
		// getAppDirectory runs first because mkdir makes only the last path element and would fail
		// if the Renlevik parent were missing.
		File downloads = new File(dirPath, "Renlevik Downloads");
		downloads.mkdir();
		return downloads.getPath();
	}

	/**
	 * Asks the media scanner to index the file so it shows up in MediaStore queries such as
	 * queryImageAlbums. The broadcast goes through the application context with a file URI built
	 * from the path.
	 */
	public static void scanMediaFile(Context context, String filePath) {
		Context appContext = context.getApplicationContext();
		Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		File file = new File(filePath);
		Uri contentUri = Uri.fromFile(file);
		mediaScanIntent.setData(contentUri);
		appContext.sendBroadcast(mediaScanIntent);
	}


	/**
	 * One album: a bucket id and display name, with its entries in insertion order in photos and
	 * the same entries indexed by MediaStore id in photosById.
	 */
	public static class AlbumEntry implements Parcelable {

		public int bucketId;
		public String name;
		public ArrayList<PhotoItem> photos = new ArrayList<>();
		public HashMap<Integer, PhotoEntry> photosById = new HashMap<>();
		public boolean isVideo;

		public AlbumEntry(int bucketId, String name, PhotoEntry coverPhoto, boolean isVideo) {
			this.bucketId = bucketId;
			this.name = name;
			this.isVideo = isVideo;
		}

		/**
		 * A repeated photoId adds a second list entry but replaces the earlier map entry.
		 */
		public void addPhoto(PhotoEntry photoEntry) {
			photos.add(photoEntry);
			photosById.put(photoEntry.photoId, photoEntry);
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(this.bucketId);
			dest.writeString(this.name);
			dest.writeByte(this.isVideo ? (byte) 1 : (byte) 0);
		}

		protected AlbumEntry(Parcel in) {
			this.bucketId = in.readInt();
			this.name = in.readString();
			this.isVideo = in.readByte() != 0;
		}

		public static final Parcelable.Creator<AlbumEntry> CREATOR = new Parcelable.Creator<AlbumEntry>() {
			@Override
			public AlbumEntry createFromParcel(Parcel source) {
				return new AlbumEntry(source);
			}

			@Override
			public AlbumEntry[] newArray(int size) {
				return new AlbumEntry[size];
			}
		};
	}

	/**
	 * One image or video row: MediaStore id, bucket, date taken, file path and orientation from
	 * the query. thumbnailPath and mimeType are left null by the queries here.
	 */
	public static class PhotoEntry implements PhotoItem, android.os.Parcelable {

		@Override
		public boolean isFromDisk() {
			return true;
		}

		public int bucketId;
		public int photoId;
		public long dateTaken;
		public String path;
		public int orientation;
		public String thumbnailPath;
		public String mimeType;
		public long lastModified;
		public boolean selected;
		public boolean isVideo;

		public PhotoEntry(int bucketId, int photoId, long dateTaken, String path, int orientation, boolean isVideo) {
			this.bucketId = bucketId;
			this.photoId = photoId;
			this.dateTaken = dateTaken;
			this.path = path;
			this.orientation = orientation;
			this.isVideo = isVideo;
		}

		/**
		 * Posts this entry itself on the default EventBus, so subscribers for PhotoEntry events
		 * handle the click.
		 */
		@Override
		public void handleClick(Context context) {
			EventBus.getDefault().post(this);
		}

		@Override
		public String providePhotoUrl() {
			return "video://" + photoId;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(this.bucketId);
			dest.writeInt(this.photoId);
			dest.writeLong(this.dateTaken);
			dest.writeString(this.path);
			dest.writeInt(this.orientation);
			dest.writeString(this.thumbnailPath);
			dest.writeString(this.mimeType);
			dest.writeByte(this.isVideo ? (byte) 1 : (byte) 0);
		}

		protected PhotoEntry(Parcel in) {
			this.bucketId = in.readInt();
			this.photoId = in.readInt();
			this.dateTaken = in.readLong();
			this.path = in.readString();
			this.orientation = in.readInt();
			this.thumbnailPath = in.readString();
			this.mimeType = in.readString();
			this.isVideo = in.readByte() != 0;
		}

		public static final Parcelable.Creator<PhotoEntry> CREATOR = new Parcelable.Creator<PhotoEntry>() {
			@Override
			public PhotoEntry createFromParcel(Parcel source) {
				return new PhotoEntry(source);
			}

			@Override
			public PhotoEntry[] newArray(int size) {
				return new PhotoEntry[size];
			}
		};
	}

}
