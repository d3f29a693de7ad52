/*
 * Drives profile editing through Robolectric screens, with the shadow classes listed in JobWork.
 * Each text field is changed by tapping a row of a card on EditProfileActivity, building the
 * BottomSheetActivity it starts, typing and confirming. The result is then checked on the session
 * user and on ProfileActivity. One test checks that an over-long job is refused and nothing is
 * saved. The picture test serves one generated PNG through the Gallery provider and passes it
 * through MediaPickerActivity's editor. It then delivers the result to the edit screen by hand and
 * later deletes the picture, checking the server through the API client.
 */
package com.renlevik.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renlevik.app.activity.BottomSheetActivity;
import com.renlevik.app.activity.EditProfileActivity;
import com.renlevik.app.activity.MediaPickerActivity;
import com.renlevik.app.view.ImageEditorView;
import com.renlevik.app.activity.ProfileActivity;
import com.renlevik.app.config.ApiClient;
import com.renlevik.app.config.AppSession;
import com.renlevik.app.model.Login;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@Config(shadows = JobWork.class)
public class EditProfileTest extends AppTest {
    /**
     * Raw resource ids of a card's rows, indexed by the row argument of editor.
     */
    static final int[] ITEMS = {2131296727, 2131296728, 2131296729, 2131296730};

    /** Taps a row of a card on the edit screen and opens the bottom sheet that it starts. */
    static BottomSheetActivity editor(EditProfileActivity edit, int card, int row) {
        // The row is looked up inside the given card, so the same index means a different field on
        // each card.
        edit.findViewById(card).findViewById(ITEMS[row]).performClick();
        // The editor is taken from the application's queue of started activities and built with
        // that same intent.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BottomSheetActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(BottomSheetActivity.class, next).setup().get();
    }

    /** Types the text into the open editor and sends it; true once the editor closed. */
    static BottomSheetActivity type(BottomSheetActivity sheet, String text) {
        ((EditText) sheet.findViewById(R.id.input)).setText(text);
        // Confirming does not finish the sheet at once. Callers wait on isFinishing, or check that
        // it stays open when input is refused.
        sheet.findViewById(R.id.ok).performClick();
        return sheet;
    }

    @Test
    public void theCardsEditNameDescriptionJobAndEducation() {
        Login me = loginNewUser();
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class).setup().get();

        // Each sheet must finish before the next row is tapped, so the next started activity is
        // always the new editor.
        BottomSheetActivity sheet = type(editor(edit, R.id.basic_information_card, 0), "Sara K");
        waitFor(sheet::isFinishing);
        sheet = type(editor(edit, R.id.about_me_card, 0), "Painter from Tabriz");
        waitFor(sheet::isFinishing);
        sheet = type(editor(edit, R.id.information_card, 0), "Painter");
        waitFor(sheet::isFinishing);
        sheet = type(editor(edit, R.id.information_card, 1), "Art school");
        waitFor(sheet::isFinishing);

        // The name is read from the session. The other fields are read from the profile screen
        // once education has loaded.
        assertEquals("Sara K", AppSession.getCurrentUser().name);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        waitFor(() -> ((TextView) profile.findViewById(R.id.edu)).getText().toString().equals("Art school"));
        assertEquals("Sara K", ((TextView) profile.findViewById(R.id.name)).getText().toString());
        assertEquals("Painter", ((TextView) profile.findViewById(R.id.job)).getText().toString());
        assertEquals("Painter from Tabriz", ((TextView) profile.findViewById(R.id.bio)).getText().toString());
    }

    @Test
    public void aJobLongerThanThirtyLettersIsRefused() {
        loginNewUser();
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        // The text is 32 characters long, so it must be refused: an error notice shows, the sheet
        // stays open and no job is saved.
        BottomSheetActivity sheet = type(editor(edit, R.id.information_card, 0), "A painter of very large canvases");
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.error_notice).getVisibility());
        assertTrue(!sheet.isFinishing());
        assertEquals(null, AppSession.getCurrentUser().getMetaJob());
    }

    /** The device's media store, holding the rows given: images only, no videos. */
    public static class Gallery extends ContentProvider {
        /**
         * Shared by every provider instance. galleryPhoto sets it before the provider is created,
         * and query returns this same cursor.
         */
        static MatrixCursor rows;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only the external images uri gets rows. Any other uri, videos included, gets null.
            return uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) ? rows : null;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** A photo in the device's gallery, as MediaStore lists it. */
    static void galleryPhoto() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File photo = new File(app.getCacheDir(), "beach.png");
        BufferedImage img = new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB);
        // Fills a gradient so the image is not blank. Green is x*2 shifted by 8 and blue is y*3,
        // both below 256 for these sizes; at x=10, y=5 the pixel is 0x14 << 8 | 15.
        for (int x = 0; x < 120; x++) for (int y = 0; y < 80; y++) img.setRGB(x, y, x * 2 << 8 | y * 3);
        ImageIO.write(img, "png", photo);
        MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_TAKEN,
                MediaStore.Images.Media.ORIENTATION});
        // One row: id 1 in bucket 7 named Camera, the file's path, taken at 1000 ms, with no
        // rotation.
        rows.addRow(new Object[]{1, 7, "Camera", photo.getPath(), 1000L, 0});
        Gallery.rows = rows;
        // Registers the provider under MediaStore.AUTHORITY, so the resolver sends media queries
        // to it.
        Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void aGalleryPictureIsCroppedRotatedAddedShownAndRemoved() throws Exception {
        galleryPhoto();
        loginNewUser();
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        // The picture slot and its add button are found by raw ids. The started pick intent is
        // kept so that its result can be sent back later.
        View slot = edit.findViewById(2131296677);
        slot.findViewById(2131296676).performClick();
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;

        MediaPickerActivity picker = Robolectric.buildActivity(MediaPickerActivity.class, pick).setup().get();
        // Waits until the picker shows its image editor before rotating.
        waitFor(() -> picker.findViewById(R.id.imageEdit).getVisibility() == View.VISIBLE);
        picker.findViewById(R.id.rotate_right_root).performClick();
        ImageEditorView editor = picker.findViewById(R.id.imageEdit);
        // the rotated picture reaches the cropper when its fade has run, as time passes
        waitFor(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return editor.getCroppedBitmap() != null;
        });
        // The next step finishes the picker. Its result is then delivered to the edit screen by
        // hand, with null data.
        picker.findViewById(R.id.nextStep).performClick();
        assertTrue(picker.isFinishing());
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, null);
        // The slot's picture view becomes visible once the picture is added.
        waitFor(() -> slot.findViewById(2131296952).getVisibility() == View.VISIBLE);

        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        RecyclerView pictures = profile.findViewById(R.id.images_list);
        // The profile screen shows the list with one picture.
        waitFor(() -> pictures.getVisibility() == View.VISIBLE && pictures.getAdapter().getItemCount() == 1);

        // Lets a second of main looper time pass before the shown picture is tapped.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        slot.findViewById(2131296952).performClick();
        ShadowLooper.idleMainLooper();
        // Tapping the picture opens a dialog fragment tagged "DIALOG", titled "Delete photo", with
        // a Cancel button.
        DialogFragment d = (DialogFragment) edit.getSupportFragmentManager().findFragmentByTag("DIALOG");
        assertEquals("Delete photo", ((TextView) d.getDialog().findViewById(R.id.title)).getText().toString());
        assertEquals("Cancel", ((TextView) d.getDialog().findViewById(R.id.cancel)).getText().toString());
        // The button tapped by raw id confirms the deletion, and the slot's picture view is then
        // gone.
        d.getDialog().findViewById(2131296429).performClick();
        waitFor(() -> slot.findViewById(2131296952).getVisibility() == View.GONE);
        // The server itself must list no pictures, which checks the deletion beyond the screen.
        assertEquals(0, ApiClient.getApi().userInfo(AppSession.getUserId(), null).execute().body().pictures.length);
    }
}
