/*
 * Runs a full-screen gallery picker: after storage permission is granted it either starts the
 * camera or loads albums, then shows the chosen entry in an image or video editor that sits above
 * a four-column grid. Album data arrives through onEventMainThread, which fills albumsByType, the
 * spinner and the adapter, while selectEntry keeps the grid selection, the visible editor and the
 * scroll position in step. The editor panel slides out of view as the grid scrolls, and
 * scrollingToItem stops that movement during scrolls made by code. next() returns the result
 * either as a bitmap in BitmapHolder or as video extras on the result intent.
 */
package com.renlevik.app.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.ButterKnife;

import com.renlevik.app.MediaAlbumLoader;
import com.renlevik.app.R;
import com.renlevik.app.adapter.MediaPickerRecyclerAdapter;
import com.renlevik.app.dialog.RenlevikAlertDialog;
import com.renlevik.app.event.DialogButtonClick;
import com.renlevik.app.event.MediaPicker;
import com.renlevik.app.intentservice.SpecialDeviceService;
import com.renlevik.app.util.BitmapUtils;
import com.renlevik.app.util.BitmapUtils.BitmapHolder;
import com.renlevik.app.util.DialogUtils;
import com.renlevik.app.util.AnalyticsUtils;
import com.renlevik.app.util.ImageUtils;
import com.renlevik.app.util.ImageUtils.PhotoEntry;
import com.renlevik.app.util.TextFormatUtils;
import com.renlevik.app.view.ImageEditorView;
import com.renlevik.app.view.VideoEditorView;
import com.jaredrummler.materialspinner.MaterialSpinner;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.telegram.AndroidUtilities;

public class MediaPickerActivity extends BaseActivity {
	RecyclerView list;

	MaterialSpinner mediaTypePicker;

	ImageButton btnBack;

	ImageEditorView imageEdit;

	Button nextStep;

	VideoEditorView videoEdit;

	RelativeLayout loading;

	ConstraintLayout editorContainer;

	ConstraintLayout actionBar;

	int actionbarHeight;

	Map<String, List<PhotoEntry>> albumsByType;

	private int pickerMode = 0;

	private MediaPickerRecyclerAdapter adapter;

	private boolean makeSquare = false;

	private boolean isForChat = false;

	private boolean openCameraAtFirst;

	private Uri cameraUri;

	private boolean scrollingToItem;

	/**
	 * Keeps the editor's translationY between -displaySize.x and 0, so it moves with the grid but
	 * never further than one screen width; with a width of 1080, a translation of -1000 and dy
	 * 200, the sum -1200 is clamped to -1080.
	 */
	private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
		int scrolledDistance;
		float translationY;

		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			// Added before the scrollingToItem check so the running total also counts scrolls made
			// by code.
			scrolledDistance += dy;

			if (scrollingToItem) {
				return;
			}

			translationY = editorContainer.getTranslationY();

			// Slide the editor along with the list, by at most the screen width
			if (scrolledDistance > actionbarHeight + AndroidUtilities.displaySize.x && dy < 0 && translationY == -AndroidUtilities.displaySize.x) {
				// Once the list is more than an action bar plus a screen width down and the editor
				// is fully hidden, an upward scroll leaves it hidden rather than pulling it back.
				return;
			}

			translationY -= dy;
			translationY = Math.min(translationY, 0);
			translationY = Math.max(translationY, -AndroidUtilities.displaySize.x);

			editorContainer.setTranslationY(translationY);
		}

		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			// Ends the programmatic scroll started in selectEntry, so that later user scrolls move
			// the editor again.
			if (newState == RecyclerView.SCROLL_STATE_IDLE) {
				scrollingToItem = false;
			}
		}
	};

	private void hideLoading() {
		loading.setVisibility(View.GONE);
	}

	/**
	 * The loading overlay stays up until the AlbumsLoaded handler calls hideLoading, or until
	 * onStop.
	 */
	private void loadAlbums() {
		showLoading();

		new MediaAlbumLoader(pickerMode, getApplicationContext()).execute();
	}

	private void setupViews() {
		// Must run after setContentView, because it looks up the views in the inflated layout.
		ButterKnife.bind(this);

		TextFormatUtils.applyBoldFont(nextStep, mediaTypePicker);

		imageEdit.setMakeSquare(makeSquare);
		imageEdit.setSquareMode(isForChat);

		// Deferred until the editor has a measured height; the top padding starts the first grid
		// row below the editor, and turning off clipToPadding lets rows scroll up into that area.
		AndroidUtilities.runOnLayout(editorContainer, () -> {
			list.setPadding(0, editorContainer.getHeight(), 0, AndroidUtilities.dp(getResources().getDimension(R.dimen.actionbar_height)));
			list.setClipToPadding(false);
		});

		list.setOnScrollListener(scrollListener);
		list.setItemAnimator(null);

		// Choosing a spinner entry replaces the adapter with the list stored under that album
		// name.
		mediaTypePicker.setOnItemSelectedListener((spinner, position, id, item)
				-> setupAdapter(albumsByType.get(item)));
	}

	private void showLoading() {
		loading.setVisibility(View.VISIBLE);
	}

	public void back() {
		setResult(RESULT_CANCELED);
		finish();
	}

	/**
	 * At most one entry stays selected, and only the rows whose state changed are redrawn.
	 */
	public void selectItem(int position) {
		List<PhotoEntry> photos = adapter.getPhotos();

		// Deselect all selected items
		for (int i = 0; i < photos.size(); i++) {
			if (photos.get(i).selected) {
				photos.get(i).selected = false;
				adapter.notifyItemChanged(i);
			}
		}

		photos.get(position).selected = true;
		adapter.notifyItemChanged(position);
	}

	public void next() {
		// Disabled to block a second submission; it is enabled again only when cropping gives no
		// bitmap.
		nextStep.setEnabled(false);

		if (imageEdit.getVisibility() == View.VISIBLE) {
			Bitmap croppedBitmap = imageEdit.getCroppedBitmap();

			if (croppedBitmap != null) {
				// The cropped bitmap is handed over through a static holder, not the result intent
				BitmapHolder.bitmap = croppedBitmap;

				setResult(Activity.RESULT_OK);
				finish();
			} else {
				Toast.makeText(this, R.string.cant_open_media, Toast.LENGTH_SHORT).show();
				nextStep.setEnabled(true);
			}
		} else {
			// The caller receives the edit through the "videoEditedInfo" extra, with "isVideo" set
			// to true.
			videoEdit.finishEditing(true);

			Intent intent = new Intent();
			intent.putExtra("videoEditedInfo", videoEdit.getInfo());
			intent.putExtra("isVideo", true);
			setResult(Activity.RESULT_OK, intent);

			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Code 1 is used both for the permission request and for the app settings screen opened
		// from dialog 51, so the permission is checked again on return.
		if (requestCode == 1) {
			if (hasStoragePermission()) {
				if (openCameraAtFirst) {
					openCamera();
				} else {
					loadAlbums();
				}

				SpecialDeviceService.schedule(true);
			} else {
				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
			}
		} else if (requestCode == 200) {
			if (resultCode == Activity.RESULT_OK) {
				ImageUtils.scanMediaFile(this, cameraUri.getPath());

				showLoading();

				AndroidUtilities.runOnUIThread(this::loadAlbums, 1500);
			} else {
				// When the camera was the first screen, there is no gallery to fall back to, so
				// cancelling the capture closes the picker.
				if (openCameraAtFirst) {
					setResult(RESULT_CANCELED);
					finish();
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_media_picker);

		// Runs before setupViews, which reads makeSquare and isForChat.
		readIntentExtras(savedInstanceState);
		setupViews();

		if (hasStoragePermission()) {
			if (openCameraAtFirst) {
				openCamera();
			} else {
				loadAlbums();
			}
		} else {
			ActivityCompat.requestPermissions(this,
					new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
		}
	}

	public void onEvent(MediaPicker.MediaClicked mediaClicked) {
		selectEntry(mediaClicked.item, mediaClicked.position);
	}

	@SuppressWarnings("unused")
	public void onEventMainThread(MediaPicker.AlbumsLoaded albumsLoaded) {
		albumsByType = albumsLoaded.albums;

		// The album names are ordered by setupMediaTypes before they reach the spinner.
		ArrayList<String> types = new ArrayList<>(albumsByType.keySet());
		setupMediaTypes(types);

		// Modes 0 and 1 open the photos album and mode 2 the videos album; the loader stores a
		// list under the name of each kind it loads.
		String defaultAlbum = pickerMode == 0
		        ? getResources().getString(R.string.photos)
		        : (pickerMode == 1
		            ? getResources().getString(R.string.photos)
		            : getResources().getString(R.string.videos));

		setupAdapter(albumsByType.get(defaultAlbum));

		hideLoading();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		switch (requestCode) {
			case 1: {
				if (hasStoragePermission()) {
					if (openCameraAtFirst) {
						openCamera();
					} else {
						loadAlbums();
					}

					SpecialDeviceService.schedule(true);
				} else {
					// shouldShowRequestPermissionRationale returns false after the user has chosen
					// not to be asked again, so in that case the dialog offers the settings screen
					// instead.
					boolean permanentlyDenied =
					        !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

					showPermissionDialog(permanentlyDenied);
				}

				break;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		AnalyticsUtils.trackScreen(this, "Media Picker");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Kept so that a recreated activity still knows the capture file when the camera result
		// arrives; readIntentExtras restores it.
		outState.putParcelable("cameraImageUri", cameraUri);
	}

	@Override
	protected void onStop() {
		super.onStop();

		hideLoading();
	}

	public void openCamera() {
		// A null result closes the picker, and an empty string leaves it open without storing a
		// capture path.
		String file = new ImageUtils().startCameraCapture("CAMERA_", 200, this);
		if (file == null) {
			finish();
			return;
		} else if ("".equals(file)) {
			return;
		}

		cameraUri = Uri.fromFile(new File(file));
	}

	public void doNothing() {
	}

	public void showEditor() {
		editorContainer.animate()
				.setDuration(100)
				.translationY(0)
				.start();
	}

	public boolean hasStoragePermission() {
		boolean granted = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
		        && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

		return granted;
	}

	@SuppressWarnings("unused")
	public void onEvent(DialogButtonClick dialogButtonClick) {
		// Dialog 50 is the rationale, whose OK asks again; dialog 51 is the permanent denial,
		// whose OK opens the app's details in system settings; Cancel on either closes the picker.
		if (dialogButtonClick.identifier == 50
				&& dialogButtonClick.button == RenlevikAlertDialog.ButtonType.OK) {
			ActivityCompat.requestPermissions(this,
					new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
		} else if (dialogButtonClick.identifier == 51
				&& dialogButtonClick.button == RenlevikAlertDialog.ButtonType.OK) {
			Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			Uri uri = Uri.fromParts("package", getPackageName(), null);
			intent.setData(uri);
			startActivityForResult(intent, 1);
		} else if ((dialogButtonClick.identifier == 50 ||
		                dialogButtonClick.identifier == 51)
				&& dialogButtonClick.button == RenlevikAlertDialog.ButtonType.CANCEL) {
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	private void readIntentExtras(Bundle savedInstanceState) {
		Bundle extras = getIntent().getExtras();

		if (extras != null) {
			// With no extras at all, the defaults remain: mode 0 and all three flags false.
			pickerMode = extras.getInt("PICKER_MODE", 0);

			makeSquare = extras.getBoolean("SQUARE_CROUPING", false);
			isForChat = extras.getBoolean("IS_FOR_CHAT", false);
			openCameraAtFirst = extras.getBoolean("OPEN_CAMERA_AT_FIRST", false);
		}

		if (savedInstanceState != null) {
			cameraUri = savedInstanceState.getParcelable("cameraImageUri");
		}
	}

	/**
	 * Only video cells are redrawn, because only they show the newly calculated durations.
	 */
	public void onEventMainThread(MediaPicker.VideoDurationsUpdated videoDurationsCalculated) {
		if (adapter == null) return;

		List<PhotoEntry> photos = adapter.getPhotos();

		for (int i = 0; i < photos.size(); i++) {
			if (photos.get(i).isVideo) {
				adapter.notifyItemChanged(i);
			}
		}
	}

	private void setupMediaTypes(ArrayList<String> types) {
		// After the alphabetical sort, "videos" and then "photos" are moved to the front, so the
		// spinner reads photos, videos, then the rest; for example [Camera, Photos, Videos]
		// becomes [Photos, Videos, Camera].
		Collections.sort(types);

		if (types.remove(getResources().getString(R.string.videos))) {
			types.add(0, getResources().getString(R.string.videos));
		}

		if (types.remove(getResources().getString(R.string.videos))) {
			types.add(0, getResources().getString(R.string.videos));
		}

		if (types.remove(getResources().getString(R.string.photos))) {
			types.add(0, getResources().getString(R.string.photos));
		}

		mediaTypePicker.setItems(types);
	}

	/**
	 * Each call builds a new adapter and layout manager and selects the first entry, which also
	 * fills the editor.
	 */
	private void setupAdapter(List<PhotoEntry> photos) {
		adapter = new MediaPickerRecyclerAdapter(photos);
		list.setAdapter(adapter);
		list.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));

		if (photos.size() > 0) {
			selectEntry(photos.get(0), 0);
		}
	}

	private void selectEntry(PhotoEntry entry, int position) {
		selectItem(position);

		if (entry.isVideo) {
			showVideo(entry.path, entry.photoId);
		} else {
			showImage(Uri.fromFile(new File(entry.path)));
		}

		// Only rows currently attached to the list are searched; if the chosen row is one of them,
		// the list scrolls so that its top meets the editor's bottom edge, otherwise it does not
		// scroll.
		for (int i = 0; i < list.getChildCount(); i++) {
			int index = list.getChildAdapterPosition(list.getChildAt(i));

			if (index == position) {
				scrollingToItem = true;
				list.smoothScrollBy(0, list.getChildAt(i).getTop() - editorContainer.getBottom());
				break;
			}
		}
	}

	private void showImage(Uri imageUri) {
		// If decoding or rotation yields null, the editor stays as it was.
		Bitmap bitmap = BitmapUtils.decodeSampledBitmap(this, imageUri);
		bitmap = applyExifRotation(imageUri, bitmap);

		if (bitmap != null) {
			imageEdit.setVisibility(View.VISIBLE);
			videoEdit.setVisibility(View.GONE);
			videoEdit.stopVideo();
			imageEdit.setImageBitmap(bitmap);

			showEditor();
		}
	}

	private void showVideo(String path, long mediaId) {
		imageEdit.setVisibility(View.GONE);
		videoEdit.setVisibility(View.VISIBLE);
		videoEdit.setMediaId(mediaId);
		videoEdit.loadVideo(path);

		showEditor();
	}

	/**
	 * A missing EXIF tag gives 0 degrees and returns an equivalent copy; any exception, including
	 * a null bitmap, returns the input unchanged.
	 */
	private Bitmap applyExifRotation(Uri imageUri, Bitmap bitmap) {
		try {
			ExifInterface exif = new ExifInterface(imageUri.getPath());
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

			int rotation = exifToDegrees(orientation);

			Matrix matrix = new Matrix();
			matrix.preRotate(rotation);

			return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					bitmap.getHeight(), matrix, true);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception ignored) {}

		return bitmap;
	}

	/**
	 * The builder identifier (51 permanent, 50 rationale) is what onEvent(DialogButtonClick) uses
	 * to tell the two dialogs apart.
	 */
	public void showPermissionDialog(boolean isPermenent) {
		RenlevikAlertDialog.Builder builder;

		if (isPermenent) {
			builder = new RenlevikAlertDialog.Builder(51);
		} else {
			builder = new RenlevikAlertDialog.Builder(50);
		}

		builder.setOkTextRes(R.string.ok);
		builder.setCancelTextRes(R.string.cancel);

		if (!isPermenent) {
			builder.setMessageRes(R.string.storage_permission_rationale);
		} else {
			builder.setMessageRes(R.string.permission_permenaent_denied_gallery);
			builder.setOkTextRes(R.string.settings);
		}

		DialogFragment alertDialog = builder.build();
		// Not cancelable, so the dialog can only be left through OK or Cancel, and each of those
		// leads to a defined action.
		alertDialog.setCancelable(false);

		DialogUtils.showDialog(alertDialog, getSupportFragmentManager());
	}

	/**
	 * Only the three pure rotations map to angles; every other orientation value, mirrored ones
	 * included, gives 0.
	 */
	private static int exifToDegrees(int exifOrientation) {
		if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) return 90;
		else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) return 180;
		else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) return 270;
		return 0;
	}
}
