/*
 * Shows the current session user's profile as four cards of label and value items plus a row of
 * pictures, and routes edits and picture changes. bindCards runs from onResume and rebuilds the
 * cards from AppSession's current user. That user is kept in a field, which addPicture and
 * removePicture change in place before rebinding the images. The onEvent methods turn card clicks
 * into EditProfile events that open other screens. A picture tap either confirms a deletion
 * through a dialog or opens the media picker, and network results arrive through onResult and
 * onError2 while this activity is registered under "EDIT_PROFILE" between onStart and onStop.
 */
package com.renlevik.app.activity;

import com.renlevik.app.R;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.renlevik.app.config.ApiClient;
import com.renlevik.app.config.AppSession;
import com.renlevik.app.dialog.RenlevikAlertDialog;
import com.renlevik.app.event.DialogButtonClick;
import com.renlevik.app.event.EditProfileEvent;
import com.renlevik.app.holder.EditProfileCardHolder;
import com.renlevik.app.holder.EditProfileImagesHolder;
import com.renlevik.app.model.EditProfileCardItem;
import com.renlevik.app.model.Gender;
import com.renlevik.app.model.ImageUploadResult;
import com.renlevik.app.model.Success;
import com.renlevik.app.model.User;
import com.renlevik.app.util.AnalyticsUtils;
import com.renlevik.app.util.BitmapUtils;
import com.renlevik.app.util.DialogUtils;
import com.renlevik.app.util.SnackbarUtils;
import com.renlevik.app.util.TextFormatUtils;
import com.renlevik.app.util.ToastHelper;
import com.renlevik.app.util.ViewUtils;

import app.net.request.RequestBuilder;
import app.net.request.RequestManager;
import app.net.request.ResponseHandler;

import de.greenrobot.event.EventBus;

import okhttp3.ResponseBody;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.telegram.AndroidUtilities;

public class EditProfileActivity extends BaseActivity implements ResponseHandler {
    TextView title;
    View images;
    TextView basicInfoLabel;
    View basicInfoCard;
    TextView aboutMeLabel;
    View aboutMeCard;
    View informationCard;
    TextView hobbiesLabel;
    View hobbiesCard;


    /**
     * These keys index cardItems and line up by position with cardHolders, labelViews and
     * cardViews; bindCards walks indices 0 to 3, so all four arrays must keep this order and
     * length.
     */
    private String[] cardKeys = {"basicInformation", "aboutMe", "information", "hobby"};
    private EditProfileCardHolder[] cardHolders = new EditProfileCardHolder[4];
    /**
     * loadCardItems clears and refills this same map instead of building a new one.
     */
    private Map<String, List<EditProfileCardItem>> cardItems = new HashMap<>();
    private EditProfileImagesHolder imagesHolder;
    private View[] labelViews, cardViews;
    private User user;
    /**
     * Set to false just before the media picker opens, so the next onResume skips bindCards once;
     * onResume then sets it back to true.
     */
    boolean refreshOnResume = true;

    RequestBuilder<ImageUploadResult> imageUploadRequest;
    private RequestBuilder<Success> removePictureRequest;

    /**
     * Removes every entry equal to picture, not just the first, then rebinds the images. The copy
     * into an ArrayList is needed because Arrays.asList gives a fixed-size list. The i-- keeps the
     * index on the slot that the next element shifted into; for example, removing b from [a,b,b]
     * checks index 1 twice.
     */
    private void removePicture(String picture) {
        if (user.pictures == null)
            return;

        List<String> list = new ArrayList<>(Arrays.asList(user.pictures));

        for (int i = 0; i < list.size(); i++) {
            if (picture.equals(list.get(i))) {
                list.remove(i);
                i--;
            }
        }

        user.pictures = list.toArray(new String[0]);
        refreshImages();
    }

    private List<EditProfileCardItem> buildDescriptionItems() {
        List<EditProfileCardItem> result = new ArrayList<>();
        // This item has no value: its label slot carries the description, with digits passed
        // through toPersianDigits, or a placeholder when the description is null or empty.
        result.add(new EditProfileCardItem("description", !TextUtils.isEmpty(user.description) ? TextFormatUtils.toPersianDigits(user.description) : getString(R.string.edit_profile_no_description), null));
        return result;
    }


    /**
     * Job and education each fall back to the not_set string when null or empty, so this card
     * always has both rows.
     */
    private List<EditProfileCardItem> buildWorkItems() {
        List<EditProfileCardItem> result = new ArrayList<>();
        String job = user.getMetaJob();
        result.add(new EditProfileCardItem("job", getString(R.string.label_job),
                TextUtils.isEmpty(job) ? getString(R.string.not_set) : job));
        String education = user.getMetaEducation();
        result.add(new EditProfileCardItem("edu", getString(R.string.label_education),
                TextUtils.isEmpty(education) ? getString(R.string.not_set) : education));
        return result;
    }

    /**
     * Yields an empty list, so the hobbies card is bound with no items.
     */
    private List<EditProfileCardItem> buildHobbyItems() {
        List<EditProfileCardItem> result = new ArrayList<>();
        return result;
    }

    private List<EditProfileCardItem> buildBasicInfoItems() {
        List<EditProfileCardItem> result = new ArrayList<>();

        String nameLabel = getString(R.string.label_name);
        String value = user.name;
        result.add(new EditProfileCardItem("name", nameLabel, value));

        String genderValue;
        String genderLabel = getString(R.string.label_gender);
        // Any gender other than MALE, including null, shows the female string.
        if (user.gender == Gender.MALE)
            genderValue = getResources().getString(R.string.gender_male);
        else
            genderValue = getResources().getString(R.string.gender_female);


        result.add(new EditProfileCardItem("gender", genderLabel, genderValue));

        // Unlike job and education, only a null birthday gets the not_set text; an empty string
        // still goes through toPersianDigits.
        String b = user.getBirthday();
        String birthdayLabel = getString(R.string.label_birthday);
        String birthdayValue;
        if (b != null) {
            birthdayValue = TextFormatUtils.toPersianDigits(b);
        } else {
            birthdayValue = getString(R.string.not_set);
        }
        result.add(new EditProfileCardItem("birthday", birthdayLabel, birthdayValue));
        return result;
    }

    /**
     * The cards are rebuilt from the current session user each time this runs, then the images
     * are bound from that user.
     */
    private void bindCards() {
        // When there is no session user, loadCardItems returns null, so the loop below binds
        // nothing; refreshImages also does nothing without a user.
        cardItems = loadCardItems();
        refreshImages();
        for (int i = 0; cardItems != null && i < 4; i++)
            cardHolders[i] = new EditProfileCardHolder(labelViews[i], cardViews[i], cardItems.get(cardKeys[i]));
    }

    private void refreshImages() {
        if (imagesHolder != null && user != null)
            imagesHolder.bindImages(user.pictures);
    }

    private Map<String, List<EditProfileCardItem>> loadCardItems() {
        // Also refreshes the user field, which refreshImages, addPicture and removePicture read
        // afterwards.
        user = AppSession.getCurrentUser();

        if (user == null) {
            return null;
        }

        cardItems.clear();

        cardItems.put(cardKeys[0], buildBasicInfoItems());
        cardItems.put(cardKeys[1], buildDescriptionItems());
        cardItems.put(cardKeys[2], buildWorkItems());
        cardItems.put(cardKeys[3], buildHobbyItems());

        return cardItems;
    }

    private void initCardViews() {
        TextFormatUtils.applyBoldFont(title, basicInfoLabel, aboutMeLabel, hobbiesLabel);
        imagesHolder = new EditProfileImagesHolder(images);
        // The information card has no label view, so index 2 is null and its EditProfileCardHolder
        // receives a null label.
        labelViews = new View[]{basicInfoLabel, aboutMeLabel, null, hobbiesLabel};
        cardViews = new View[]{basicInfoCard, aboutMeCard, informationCard, hobbiesCard};
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 11 is the request code given to the media picker intent in onEvent(EditProfilePicture);
        // results for any other request are ignored.
        if (requestCode != 11)
            return;

        if (resultCode != RESULT_OK)
            return;

        // Saves the bitmap left in BitmapHolder, passing 100, and hands the outcome to
        // ProfilePhotoCallback on the main thread.
        AndroidUtilities.runOnUIThread(() -> {
            BitmapUtils.saveBitmapToFile(BitmapUtils.BitmapHolder.bitmap, 100)
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ProfilePhotoCallback(this));
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        ButterKnife.bind(this);
        user = AppSession.getCurrentUser();
        initCardViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Each holder is released only if it was created; cardHolders slots stay null until
        // bindCards has run with a session user.
        if (imagesHolder != null)
            imagesHolder.release();

        if (cardHolders != null)
            for (EditProfileCardHolder c : cardHolders)
                if (c != null)
                    c.release();
    }

    public void onEvent(EditProfileEvent.EditProfile event) {

        // Mode 1 opens AuthenticationActivity at initialPage 17. Every other mode, including the
        // 0, 2, 4 and 5 posted by card clicks, opens BottomSheetActivity with the mode as an
        // extra.
        if (event.mode == 1) {
            Intent intent = new Intent(this, AuthenticationActivity.class);
            intent.putExtra("initialPage", 17);
            startActivity(intent);

        } else {
            Intent i = new Intent(EditProfileActivity.this, BottomSheetActivity.class);
            i.putExtra("mode", event.mode);
            startActivity(i);
        }
    }

    @Override protected void onResume() {
        super.onResume();
        AnalyticsUtils.trackScreen(this, "Edit Profile");
        // Cards are rebuilt on every resume except the one right after the picker, so the session
        // user is read again when returning from the edit screens.
        if (refreshOnResume)
            bindCards();
        refreshOnResume = true;
    }

    @Override protected void onStart() {
        super.onStart();
        // Paired with unregisterHandler in onStop, so this activity is registered under
        // EDIT_PROFILE only while it is started.
        RequestManager.registerHandler("EDIT_PROFILE", this);
    }

    @Override protected void onStop() {
        super.onStop();
        RequestManager.unregisterHandler("EDIT_PROFILE", this);
    }


    private void addPicture(String value) {
        List<String> list = new ArrayList<>();

        // When pictures is null, the list starts empty, so the new picture becomes the only entry.
        if (user.pictures != null)
            list.addAll(Arrays.asList(user.pictures));

        // The new picture is inserted at the front of the list.
        list.add(0, value);
        user.pictures = list.toArray(new String[0]);
        refreshImages();
    }

    public void onEvent(EditProfileEvent.EditProfileCardItemClicked event) {
        // Gender and birthday only show the profile_updated toast and post no event; the other
        // keys map to EditProfile modes handled by onEvent(EditProfile). An unknown key does
        // nothing.
        switch (event.item.key) {
            case "name":
                EventBus.getDefault()
                        .post(new EditProfileEvent.EditProfile(0));
                break;
            case "description":
                EventBus.getDefault()
                        .post(new EditProfileEvent.EditProfile(2));
                break;
            case "job":
                EventBus.getDefault()
                        .post(new EditProfileEvent.EditProfile(4));
                break;
            case "edu":
                EventBus.getDefault()
                        .post(new EditProfileEvent.EditProfile(5));
                break;
            case "gender":
                Toast.makeText(this, R.string.profile_updated, Toast.LENGTH_SHORT).show();
                break;
            case "birthday":
                Toast.makeText(this, R.string.profile_updated, Toast.LENGTH_SHORT).show();

        }
    }


    @Override public void onResult(String tag, int type, Object data, Object extra) {
        // Type 101 is the removal request set up in onEvent(DialogButtonClick), and its extra is
        // used as the picture path; type 100 data is read as an ImageUploadResult. Both types
        // dismiss dialog 10, which is shown before a removal starts.
        if (type == 101) {
            ViewUtils.postDialogDismiss(10);
            Success result = (Success) data;
            if (result.success)
                removePicture((String) extra);
            else
                ToastHelper.showToast(result, this);
        } else if (type == 100) {
            ViewUtils.postDialogDismiss(10);
            ImageUploadResult result = (ImageUploadResult) data;
            if (result.success)
                addPicture(result.path);
            else
                ToastHelper.showToast(result, this);
        }
    }

    public void onEvent(EditProfileEvent.EditProfilePicture event) {
        // A non-empty deletablePath asks for confirmation in dialog 12 with the path as its extra;
        // the OK click comes back through onEvent(DialogButtonClick).
        if (!TextUtils.isEmpty(event.deletablePath)) {


            RenlevikAlertDialog.Builder builder = new RenlevikAlertDialog.Builder(12);
            builder.setTextColor(getResources().getColor(R.color.alert_red));
            builder.setCancelTextRes(R.string.cancel_button);
            builder.setMessageRes(R.string.delete_photo_confirm);
            builder.setOkTextRes(R.string.delete);
            builder.setTitleRes(R.string.delete_photo);
            builder.setExtra(event.deletablePath);
            DialogUtils.showDialog(builder.build(), getSupportFragmentManager());

        } else {
            Intent i = new Intent(this, MediaPickerActivity.class);
            i.putExtra("PICKER_MODE", 1);
            i.putExtra("SQUARE_CROUPING", true);
            // Keep the current cards when coming back from the picker
            refreshOnResume = false;
            startActivityForResult(i, 11);
        }
    }

    @Override public void onError2(String tag, int requestType, int status, ResponseBody error, Object extra) {
        // The progress dialog is dismissed only for the two picture request types, while every
        // error shows the default snackbar.
        if (requestType == 101
                || requestType == 100) {
            ViewUtils.postDialogDismiss(10);
        }

        SnackbarUtils.showDefaultError(this);
    }

    public void onEvent(DialogButtonClick dbc) {
        // Cancels any earlier removal before starting a new one, so at most one removal request is
        // tracked at a time. The path is attached as the request tag, and onResult treats its
        // extra as the path to remove.
        if (dbc.identifier == 12 && dbc.button == RenlevikAlertDialog.ButtonType.OK) {
            ViewUtils.showDialog(getSupportFragmentManager(), 10, false);
            RequestManager.cancelRequest(removePictureRequest);
            removePictureRequest = RequestManager.newRequestWithType("EDIT_PROFILE", 101);
            removePictureRequest.setTag(dbc.extra);
            removePictureRequest.enqueue(ApiClient.getApi().removeProfilePicture(dbc.extra.toString()));
        }
    }
}
