/*
 * Edits a profile form in one of three modes read from the arguments: 0 collects name and gender
 * during sign-up, 1 edits the current user's name, description, picture and cover, and 2 creates
 * or edits a group. onCreate restores a picked image path and color string, onCreateView binds and
 * arranges the views for the mode, and onResume reloads cover color, picture and cover image
 * before running any pending extra action from the activity intent. A new picture goes from the
 * media picker (request 33) into a local file path in imageUrl, which loadProfilePicture draws
 * through Picasso. Saving hands the form to RegisterService, whose sticky RegisterEvent comes back
 * on the EventBus registered between onStart and onStop. Dialog buttons return as
 * DialogButtonClick events keyed by identifier 1004, 1104 or 10, and avatar removal runs through
 * RequestManager under the "settingsProfile" tag.
 */
package com.renlevik.app.fragment.settings;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renlevik.app.R;
import com.renlevik.app.activity.MediaPickerActivity;
import com.renlevik.app.chat.RealmUtils;
import com.renlevik.app.config.ApiClient;
import com.renlevik.app.config.AppSession;
import com.renlevik.app.dialog.RenlevikAlertDialog;
import com.renlevik.app.event.DialogButtonClick;
import com.renlevik.app.event.OptionsDialogEvent;
import com.renlevik.app.event.PhotoEvent;
import com.renlevik.app.event.ProfilePictureChangedEvent;
import com.renlevik.app.event.RegisterEvent;
import com.renlevik.app.fragment.auth.BaseWizardFragment;
import com.renlevik.app.intentservice.RegisterService;
import com.renlevik.app.model.Group;
import com.renlevik.app.model.StoreTile;
import com.renlevik.app.model.Success;
import com.renlevik.app.model.User;
import com.renlevik.app.util.AbTestHelper;
import com.renlevik.app.util.AnalyticsUtils;
import com.renlevik.app.util.BitmapUtils;
import com.renlevik.app.util.CacheManager;
import com.renlevik.app.util.DialogUtils;
import com.renlevik.app.util.OptionsDialog;
import com.renlevik.app.util.SnackbarUtils;
import com.renlevik.app.util.TextFormatUtils;
import com.renlevik.app.util.ViewUtils;
import com.renlevik.app.view.EditTextWrapperView;
import com.renlevik.app.view.ProfilePictureView_Old;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import app.net.request.RequestBuilder;
import app.net.request.RequestManager;
import app.net.request.ResponseHandler;

import de.greenrobot.event.EventBus;

import okhttp3.ResponseBody;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscriber;

/**
 * Registered with RequestManager under "settingsProfile" between onStart and onStop, the same tag
 * removeAvatar2 uses for its request; onResult and onError2 dismiss progress dialog 1004 and
 * report the outcome.
 */
public class SettingsProfileFragment extends BaseWizardFragment implements ResponseHandler {
    @BindView(R.id.input_name)
    EditTextWrapperView inputName;

    @BindView(R.id.input_description)
    EditTextWrapperView inputDescription;

    @BindView(R.id.desc_notice)
    TextView descNotice;

    @BindView(R.id.radio_male)
    RadioButton radioMale;

    @BindView(R.id.btn_register)
    Button btnRegister;

    @BindView(R.id.picture)
    ImageView picture;

    @BindView(R.id.username)
    TextView username;

    @BindView(R.id.username_root)
    View usernameRoot;

    @BindView(R.id.gender_root)
    View genderRoot;

    @BindView(R.id.description_root)
    View descriptionRoot;

    @BindView(R.id.notice_root)
    View noticeRoot;

    @BindView(R.id.btn_change_picture)
    Button btnChangePicture;

    @BindView(R.id.profile_picture)
    ProfilePictureView_Old profilePicture;

    @BindView(R.id.cover)
    ImageView cover;

    @BindView(R.id.btn_back)
    ImageButton btnBack;

    @BindView(R.id.notice)
    TextView notice;

    @BindView(R.id.name_title)
    TextView nameTitle;

    @BindColor(R.color.renlevik)
    int renlevikColor;
    @BindColor(R.color.renlevik_alternative)
    int renlevikAlternativeColor;
    /**
     * Screen mode from the "mode" argument: 0 for the sign-up profile step, 1 for the current
     * user, 2 for a group; it selects visible views, data source, analytics screen name and the
     * RegisterService mode.
     */
    int mode;
    /**
     * Current avatar-removal request; removeAvatar2 cancels the previous one before replacing it.
     */
    RequestBuilder<Success> requestHandle;
    /**
     * -1 when no extra action was requested; otherwise keeps the code read in processExtraAction
     * so that a cancelled option list can later close the activity.
     */
    int extraAction = -1;

    /**
     * Kept in a field because Picasso holds a Target only weakly, so a local variable could be
     * collected before the bitmap arrives.
     */
    Target picassoTarget;
    /**
     * Local file path of a newly picked picture, null when none; it survives recreation through
     * onSaveInstanceState, takes priority over the stored picture and is sent to RegisterService.
     */
    String imageUrl;
    /**
     * Comma-separated color string whose first entry is the integer cover color; for a group it is
     * the group color followed by ",0,0".
     */
    String colors;
    /**
     * Reset to 0 with the picked picture and carried across recreation in the saved state.
     */
    int genColor = 0;

    @BindDimen(R.dimen.text_size_normal)
    int textSizeNormal;
    /**
     * Group from the "group" argument; null in mode 2 means a new group is being created.
     */
    Group group;

    /**
     * True only when a server picture exists and no local pick is pending; changeAvatarPrompt uses
     * it to choose between the change/remove dialog and the picker.
     */
    boolean hasPicture = false;
    /**
     * Set when a new picture is picked; in mode 1 prepareForRegister then posts a sticky
     * ProfilePictureChangedEvent.
     */
    boolean pictureChanged = false;
    Unbinder unbinder;


    /**
     * Zero means "no stored color" and falls back to the theme color, alternative for groups and main
     * otherwise. Every color is passed through ViewUtils.adjustColorBrightness before it is
     * applied, and nothing is applied once the views are unbound.
     */
    private void applyCoverColor(int colorStored) {
        int color;

        if (colorStored == 0) {
            if (mode == 2)
                colorStored = renlevikAlternativeColor;
            else
                colorStored = renlevikColor;
        }

        color = ViewUtils.adjustColorBrightness(colorStored);

        if (cover != null)
            cover.setBackgroundColor(color);
    }

    /**
     * Does not leave directly: dialog 10 asks first, and onEvent(DialogButtonClick) either saves
     * or finishes.
     */
    public void back() {
        showBackConfirmDialog();
    }

    // Runs an action requested by the launching screen through the "settingsExtraAction" extra
    private void processExtraAction() {
        Intent intent = getActivity().getIntent();
        extraAction = intent.getIntExtra("settingsExtraAction", -1);

        if (extraAction != -1) {
            // Removing the extra after reading it keeps a later onResume, such as after returning
            // from the picker, from running the same action again.
            intent.removeExtra("settingsExtraAction");

            // The codes match the dialog and option identifiers below: 1004 opens the option list,
            // 1104 the removal confirmation, 1304 the change prompt, and 1204 the cover choice.
            if (extraAction == 1004) {
                showPictureOptions(false);
            } else if (extraAction == 1104) {
                showRemoveAvatarDialog();
            } else if (extraAction == 1304) {
                changeAvatarPrompt();
            } else if (extraAction == 1204) {
                changeCover();
                // For 1204 the activity is finished right after changeCover, so the form does not
                // stay open behind it.
                getActivity().finish();
            }
        }
    }


    /**
     * Chooses the color source by mode; the group color is padded to the same comma-separated
     * shape as the user's pictureVibrantColor, e.g. group color -16711936 becomes "-16711936,0,0"
     * and applyStoredColor then uses -16711936.
     */
    private void loadCoverColor() {
        String colorStored = null;

        if (mode == 2) {
            if (group != null && group.realmGet$color() != null)
                colorStored = group.realmGet$color() + ",0,0";
        } else {
            User user = AppSession.getCurrentUser();

            if (user != null && user.pictureVibrantColor != null)
                colorStored = user.pictureVibrantColor;
        }

        // When neither source has a color, colors keeps its earlier value, such as one restored
        // from saved state or taken from a picked photo.
        if (colorStored != null)
            colors = colorStored;

        applyStoredColor();
    }


    /**
     * Only called for modes 1 and 2; mode 2 reads the group from the arguments bundle, and mode 1
     * also shows the username.
     */
    private void fillFields() {
        if (mode == 2) {
            Group groupLocal = getArguments().getParcelable("group");
            if (groupLocal != null) {
                inputName.setText(groupLocal.realmGet$name());
                inputDescription.setText(groupLocal.description);
            }
        } else {
            User user = AppSession.getCurrentUser();
            if (user != null) {
                inputName.setText(user.name);
                inputDescription.setText(user.description);
                username.setText(user.username);
            }
        }
    }

    /**
     * Forgets the local pick so the next loadProfilePicture falls back to the stored server
     * picture.
     */
    private void clearSelectedPicture() {
        imageUrl = null;

        genColor = 0;
    }

    /**
     * Only mode 1 shows a cover image; the filter is cleared first so a user without a cover does
     * not keep the darkening from an earlier load.
     */
    private void loadCoverImage() {
        User user = AppSession.getCurrentUser();

        if (mode == 1 && user != null) {
            cover.clearColorFilter();

            if (user.cover != null) {
                // A translucent black overlay darkens the cover image drawn beneath the profile
                // views.
                cover.setColorFilter(Color.parseColor("#44000000"), PorterDuff.Mode.SRC_ATOP);

                // The crop URL asks the server for an image at screen width by cover_height
                // pixels.
                int width = getResources().getDisplayMetrics().widthPixels;
                int height = getResources().getDimensionPixelSize(R.dimen.cover_height);

                String thumb = TextFormatUtils.buildCropUrl(user.cover.cover, width, height);
                Picasso.with(getContext()).load(thumb).into(cover);
            } else
                cover.setImageBitmap(null);
        }
    }

    /**
     * Ends in one of three states: nothing to show (placeholder and default cover color), a server
     * picture (hasPicture true), or a locally picked file loaded into picassoTarget; a local pick
     * always wins over the stored URL.
     */
    private void loadProfilePicture() {
        String profileUrl = null;
        // Reset first so hasPicture ends true only when the server-picture branch runs.
        hasPicture = false;

        if (mode == 2) {
            if (group != null)
                profileUrl = group.realmGet$imagePath();
        } else {
            User user = AppSession.getCurrentUser();

            if (user != null)
                profileUrl = user.profilePicture != null ? user.profilePicture : null;
        }

        if (imageUrl == null && profileUrl == null) {
            if (mode == 1) {
                // Mode 1 draws through ProfilePictureView_Old with the session user; other modes
                // use the plain ImageView.
                profilePicture.setProfile(100, AppSession.getCurrentUser(), null, null);
            } else {
                picture.setImageResource(R.drawable.icon_group_blank);
            }

            applyCoverColor(0);
        } else {
            if (imageUrl == null) {
                // Picture already stored on the server
                hasPicture = true;
                int imageSize = getResources().getDimensionPixelSize(R.dimen.profile_create_picture_view_size);

                if (mode == 1) {
                    profilePicture.setProfile(100, AppSession.getCurrentUser(), null, null);
                } else {
                    if (!TextUtils.isEmpty(profileUrl)) {
                        // The crop URL is requested at the picture view size and Picasso then
                        // scales it down to 60dp with the shared transform.
                        int rs = AppSession.scaleDp(60);

                        String thumb = TextFormatUtils.buildCropUrl(profileUrl, imageSize, imageSize);
                        RequestCreator rc = Picasso.with(getActivity()).load(thumb);

                        rc.transform(ViewUtils.getPicasso());
                        rc.resize(rs, rs);
                        rc.into(picture);
                    }
                }
            } else {
                // Newly picked local file
                picassoTarget = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom arg1) {
                        // Guards against a load finishing after onDestroyView has unbound the
                        // views.
                        if (picture == null) {
                            return;
                        }

                        if (mode == 1) {
                            profilePicture.setProfile(100, AppSession.getCurrentUser(), null, bitmap);
                        } else
                            picture.setImageBitmap(bitmap);

                        // Reapplies the cover from colors, which onActivityResult may have
                        // replaced with the picked photo's colors.
                        applyStoredColor();
                    }

                    @Override
                    public void onBitmapFailed(Drawable arg0) {
                        Toast.makeText(getActivity(), R.string.error_general, Toast.LENGTH_LONG).show();
                        // On failure the pick is dropped so a later load shows the server picture
                        // again.
                        clearSelectedPicture();
                    }

                    @Override
                    public void onPrepareLoad(Drawable arg0) {
                    }
                };

                // The local file is scaled to fit 80dp, tagged with this class, the same object
                // onStop passes to ViewUtils.loadImage, and both network cache policies are turned
                // off.
                int rs = AppSession.scaleDp(80);
                RequestCreator rc = Picasso.with(getActivity()).load(new File(imageUrl));
                rc.resize(rs, rs);

                rc.centerInside();
                rc.transform(ViewUtils.getPicasso());
                rc.tag(SettingsProfileFragment.class);

                rc.networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE);
                rc.into(picassoTarget);
            }
        }
    }

    public void changeCover() {
        openStoreCategory("changeCover");
    }

    /**
     * With a picture, dialog 1004 offers change (OK opens the picker) or remove (NEUTRAL opens
     * confirmation 1104) through onEvent(DialogButtonClick); without one it opens the picker
     * directly.
     */
    public void changeAvatarPrompt() {
        if (hasPicture) {
            RenlevikAlertDialog.Builder builder = new RenlevikAlertDialog.Builder(1004);
            builder.setTitleRes(R.string.change_photo);
            builder.setMessageRes(R.string.choose_remove_photo);
            builder.setOkTextRes(R.string.change_photo);
            builder.setNeutralTextRes(R.string.remove_photo);

            DialogUtils.showDialog(builder.build(), getFragmentManager());
        } else
            openMediaPicker();
    }

    /**
     * Request code 33 is handled in onActivityResult, which takes the cropped bitmap from
     * BitmapUtils.BitmapHolder rather than from the result intent.
     */
    private void openMediaPicker() {
        Intent mediaPickerIntent = new Intent(getContext(), MediaPickerActivity.class);
        mediaPickerIntent.putExtra("PICKER_MODE", 1);
        mediaPickerIntent.putExtra("SQUARE_CROUPING", true);
        startActivityForResult(mediaPickerIntent, 33);
    }

    /**
     * Being static it keeps no reference to the fragment and updates only stored data: a Group tag
     * clears that group's imagePath in Realm, otherwise the session user's profilePicture is
     * cleared and the removal logged.
     */
    private static ResponseHandler avatarRemovedListener = new ResponseHandler() {
        @Override
        public void onResult(String tag, int mode, Object object, Object tagObject) {
            Success success = ((Success) object);

            if (success.success) {
                if (tagObject != null) {
                    if (tagObject instanceof Group) {
                        final Group group = (Group) tagObject;

                        // The group is looked up by id inside the transaction, and imagePath is
                        // cleared on that loaded object rather than on the tagged one.
                        RealmUtils.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                RealmQuery query = realm.where(Group.class);
                                query.equalTo("id", group.realmGet$id());

                                Group loaded = (Group) query.findFirst();
                                loaded.realmSet$imagePath(null);
                            }
                        }, true);
                    }
                }

                User user = AppSession.getCurrentUser();
                // The instanceof check keeps a group removal from clearing the user's own picture.
                if (user != null && !(tagObject instanceof Group)) {
                    user.profilePicture = null;
                    AppSession.setCurrentUser(user);
                    AnalyticsUtils.logEvent("User", "Remove_Avatar", null);
                }
            }
        }

        @Override
        public void onError2(String tag, int mode, int code, ResponseBody response, Object data) {
        }
    };

    public void changeUsername() {
        CacheManager.handlePreferenceClick(getContext(), 35, null, null);
    }

    /**
     * Shown with identifier 1104; only its OK button proceeds, through onEvent(DialogButtonClick),
     * to removeAvatar2.
     */
    public void showRemoveAvatarDialog() {
        RenlevikAlertDialog.Builder builder = new RenlevikAlertDialog.Builder(1104);
        builder.setMessageRes(R.string.change_photo_suggestion);
        builder.setTitleRes(R.string.remove_photo);
        builder.setOkTextRes(R.string.action_remove);
        builder.setCancelTextRes(R.string.action_cancel);
        builder.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_secondary));
        DialogUtils.showDialogInFragment(builder.build(), this);
    }

    /**
     * Shows progress dialog 1004, which onResult or onError2 dismisses; the group, when present,
     * travels as the request tag so avatarRemovedListener can tell a group removal from a user
     * one.
     */
    private void removeAvatar2() {
        ViewUtils.showDialog(getFragmentManager(), 1004, true);

        RequestManager.cancelRequest(requestHandle);
        requestHandle = RequestManager.newRequest("settingsProfile");

        requestHandle.setHandler(avatarRemovedListener);

        if (group != null)
            requestHandle.setTag(group);

        // Mode 2 calls the group endpoint with the group id; every other mode calls the user
        // endpoint with the session user id.
        if (mode == 2) {
            requestHandle.enqueue(ApiClient.getApi().removeGroupAvatar(group.realmGet$id()));
        } else {
            requestHandle.enqueue(ApiClient.getApi().removeAvatar(AppSession.getUserId()));
        }
    }

    /**
     * Identifier 10: OK saves through prepareForRegister, any other button finishes without
     * saving.
     */
    public void showBackConfirmDialog() {
        RenlevikAlertDialog.Builder builder = new RenlevikAlertDialog.Builder(10);

        builder.setTitleRes(R.string.config_change_alert);
        builder.setTextColor(getResources().getColor(R.color.orange));
        builder.setMessageRes(R.string.config_change_msg);
        builder.setOkTextRes(R.string.action_continue);
        builder.setCancelTextRes(R.string.action_cancel);

        DialogUtils.showDialog(builder.build(), getActivity().getSupportFragmentManager());
    }

    /**
     * "changeDecor" maps to PROFILE_DECOR and any other key, including "changeCover", to
     * PROFILE_COVER; the target type depends on whether the A/B test is enabled.
     */
    private void openStoreCategory(String mode) {
        StoreTile category = new StoreTile();
        if (AbTestHelper.isAbTestEnabled())
            category.targetType = "CATEGORY_TYPE";
        else
            category.targetType = "CATEGORY_TYPE_OWNED";

        if (mode.equals("changeDecor")) {
            category.categoryType = "PROFILE_DECOR";
            category.title = getString(R.string.product_config_decorative);
        } else {
            category.categoryType = "PROFILE_COVER";
            category.title = getString(R.string.product_config_cover);
        }
    }

    /**
     * Labels and keys are kept at matching indexes; the options dialog reports the chosen key back
     * as an OptionsDialogEvent. From the menu both lists are reversed together, so in mode 1 the
     * order becomes change cover, decor, then profile photo.
     */
    public void showPictureOptions(boolean fromMenu) {
        Intent intent = new Intent();

        List<String> list = new ArrayList<>();
        List<String> keys = new ArrayList<>();

        list.add(getString(R.string.change_profile_photo));
        keys.add("changeAvatar");

        if (mode == 1) {
            list.add(getString(R.string.store_decor));
            keys.add("changeDecor");
            list.add(getString(R.string.change_cover));
            keys.add("changeCover");
        }

        if (fromMenu) {
            Collections.reverse(list);
            Collections.reverse(keys);
        }

        // The Intent serves only to build the extras bundle handed to the options dialog.
        intent.putExtra("list", list.toArray(new String[list.size()]));
        intent.putExtra("keys", keys.toArray(new String[keys.size()]));

        OptionsDialog.showOptionsDialog(getActivity(), intent.getExtras());
    }

    public static SettingsProfileFragment newInstance(int mode, Bundle data) {
        SettingsProfileFragment fragment = new SettingsProfileFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("mode", mode);

        if (data != null) {
            // Entries from data are added after "mode", so a "mode" key inside data would replace
            // it; the "group" parcelable arrives this way.
            bundle.putAll(data);
        }

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mode = getArguments().getInt("mode");
        group = getArguments().getParcelable("group");

        // Restores a pick and its colors made before recreation, so the chosen picture is not lost
        // on rotation.
        if (savedInstanceState != null) {
            imageUrl = savedInstanceState.getString("imageUrl");
            colors = savedInstanceState.getString("colors");

            genColor = savedInstanceState.getInt("genColor", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_profile_create, container, false);

        unbinder = ButterKnife.bind(this, v);

        EditText editText = inputName.get();

        editText.setMinimumHeight(AppSession.scaleDp(40));
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeNormal);

        // Focus is requested only on first creation, leaving a restored focus alone.
        if (savedInstanceState == null) inputName.requestFocus();

        // Defaults show the plain picture view; mode 1 swaps in the profile picture view further
        // down.
        btnChangePicture.setVisibility(View.GONE);
        profilePicture.setVisibility(View.GONE);
        picture.setVisibility(View.VISIBLE);


        // Sign-up shows gender, hides description and username, and loads a picture only if a pick
        // was restored, otherwise the default cover color.
        if (mode == 0) {
            genderRoot.setVisibility(View.VISIBLE);
            descriptionRoot.setVisibility(View.GONE);

            hasPicture = false;

            usernameRoot.setVisibility(View.GONE);

            if (imageUrl != null)
                loadProfilePicture();
            else
                applyCoverColor(0);
        } else {
            genderRoot.setVisibility(View.GONE);
            descriptionRoot.setVisibility(View.VISIBLE);
            inputDescription.get().setMinLines(2);
            inputDescription.get().setMaxLines(2);

            if (mode == 2) {
                usernameRoot.setVisibility(View.GONE);

                nameTitle.setText(R.string.group_title);
                descNotice.setText(R.string.group_description_explanation);

                // A null group in mode 2 means creation, so the button is relabelled.
                if (group == null) {
                    btnRegister.setText(R.string.create_group);
                    hasPicture = false;
                }
            } else {
                usernameRoot.setVisibility(View.VISIBLE);

                // Mode 1 gives the cover a fixed 130dp height with a 40dp bottom margin for the
                // profile picture view.
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) cover.getLayoutParams();
                params.height = AppSession.scaleDp(130);
                params.bottomMargin = AppSession.scaleDp(40);

                cover.requestLayout();

                btnChangePicture.setVisibility(View.VISIBLE);
                picture.setVisibility(View.GONE);
                profilePicture.setVisibility(View.VISIBLE);
                btnBack.setVisibility(View.VISIBLE);
            }

            fillFields();
        }

        editText.setSingleLine();

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the bound views to null, which the null checks in applyCoverColor and
        // onBitmapLoaded rely on.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();

        String screen = null;
        // A mode outside 0 to 2 leaves the screen name null.
        switch (mode) {
            case 0:
                screen = "Auth Edit Profile";
                break;
            case 1:
                screen = "Settings Edit Profile";
                break;
            case 2:
                screen = group == null ? "Group Create" : "Group Edit";
                break;
        }

        AnalyticsUtils.trackScreen(getActivity(), screen);

        // Color first, then picture, then cover image; when there is no picture at all
        // loadProfilePicture resets the cover to the default color. processExtraAction runs last
        // so its dialogs open over a filled form.
        loadCoverColor();
        loadProfilePicture();
        loadCoverImage();

        int titleRes;
        if (mode != 2 || group != null) {
            titleRes = R.string.edit_profile;
        } else {
            titleRes = R.string.create_group;
        }

        getActivity().setTitle(titleRes);
        processExtraAction();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("imageUrl", imageUrl);
        outState.putString("colors", colors);
        outState.putInt("genColor", genColor);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Sticky registration also delivers a RegisterEvent posted while the fragment was stopped;
        // onEventMainThread removes it once handled.
        EventBus.getDefault().registerSticky(this);
        RequestManager.registerHandler("settingsProfile", this);
    }

    @Override
    public void onStop() {
        super.onStop();

        RequestManager.unregisterHandler("settingsProfile", this);
        EventBus.getDefault().unregister(this);

        // Cancels a pending load into the picture view before the view can be torn down.
        if (picture != null)
            Picasso.with(getContext()).cancelRequest(picture);

        ViewUtils.loadImage(getContext(), SettingsProfileFragment.class);
    }

    public void pictureClicked() {
        showPictureOptions(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result from request 101 carries a PhotoEvent; the previous pick is cleared first, and
        // a missing path returns early, skipping the reload at the end.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            clearSelectedPicture();
            PhotoEvent photoEvent = data.getParcelableExtra("photoEvent");

            String imageUrl = photoEvent.imageUrl;
            if (imageUrl == null)
                return;

            this.imageUrl = imageUrl;
            this.colors = photoEvent.colors;

            pictureChanged = true;
        } else if (requestCode == 1004) {
            if (resultCode == Activity.RESULT_OK) {
                String key = data.getStringExtra("key");

                if (key == null)
                    return;

                switch (key) {
                    case "changeAvatar":
                        changeAvatarPrompt();
                        break;
                    case "changeCover":
                    case "changeDecor":
                        openStoreCategory(key);
                        break;
                }

                return;
            }

            // A 1004 result without a pick, after an extra action, closes the screen.
            if (extraAction != -1)
                getActivity().finish();
        } else if (requestCode == 33 && resultCode == Activity.RESULT_OK) {
            // The cropped bitmap is written to a file at quality 90 asynchronously; onNext stores
            // the path, clears the holder so the bitmap is not kept, and reloads the picture.
            BitmapUtils.saveBitmapToFile(BitmapUtils.BitmapHolder.bitmap, 90)
                    .subscribe(new Subscriber<Uri>() {
                        @Override
                        public void onNext(Uri fileUri) {
                            imageUrl = fileUri.getPath();
                            pictureChanged = true;
                            BitmapUtils.BitmapHolder.bitmap = null;

                            loadProfilePicture();
                        }

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }
                    });
        }

        // Runs for every result that did not return early; for request 33 the save may not have
        // finished yet, so onNext loads again.
        loadProfilePicture();
    }


    /**
     * Shows progress dialog 1004 until onEventMainThread handles the RegisterEvent.
     * RegisterService mode is 2 for a new group, 3 for an existing group with its id, and 1
     * otherwise, mode 0 included.
     */
    public void prepareForRegister() {
        ViewUtils.showDialog(getFragmentManager(), 1004, false);

        Intent intent = new Intent(getActivity(), RegisterService.class);

        int intentMode;

        if (mode == 2) {
            if (group == null) {
                intentMode = 2;
            } else {
                intentMode = 3;
                intent.putExtra("groupId", group.realmGet$id());
            }
        } else {
            intentMode = 1;
        }

        intent.putExtra("mode", intentMode);

        intent
                .putExtra("name", inputName.getText())
                .putExtra("imageUrl", imageUrl)
                .putExtra("colors", colors);

        // Modes 1 and 2 send the description; sign-up sends gender, "FEMALE" whenever the male
        // button is unchecked.
        if (mode == 1 || mode == 2) {
            intent.putExtra("description", inputDescription.getText());
        } else {
            intent.putExtra("gender", radioMale.isChecked() ? "MALE" : "FEMALE");
        }

        RegisterService.enqueueWork(getContext(), intent);

        // Sticky so a screen created after this one still receives the new picture path.
        if (pictureChanged && mode == 1)
            EventBus.getDefault().postSticky(new ProfilePictureChangedEvent(imageUrl));
    }

    /**
     * The picked option comes back from the options list as result 1004.
     */
    public void onEvent(OptionsDialogEvent event) {
        onActivityResult(1004, Activity.RESULT_OK, new Intent().putExtras(event.bundle));
    }

    /**
     * Routes by dialog identifier: 1004 is the change/remove prompt, 1104 the removal
     * confirmation, 10 the save-before-leaving question.
     */
    public void onEvent(DialogButtonClick event) {
        if (event.identifier == 1004) {
            switch (event.button) {
                case OK:
                    openMediaPicker();
                    break;
                case NEUTRAL:
                    showRemoveAvatarDialog();
                    break;
            }
        } else if (event.identifier == 1104) {
            switch (event.button) {
                case OK:
                    removeAvatar2();
                    break;
            }
        } else if (event.identifier == 10) {
            if (event.button == RenlevikAlertDialog.ButtonType.OK) {
                prepareForRegister();
            } else
                getActivity().finish();
        }
    }

    // The first comma-separated entry of colors is the cover color
    private void applyStoredColor() {
        // Example: "255,0,0" gives parts[0] "255" and applyCoverColor(255); a first entry that is
        // not an integer, such as "#ff0000", throws and falls back to the default color.
        if (colors == null || colors.length() == 0) {
            applyCoverColor(0);
            return;
        }

        String[] parts = colors.split(",");
        String color = parts[0];

        try {
            applyCoverColor(Integer.valueOf(color));
        } catch (Throwable ignored) {
            applyCoverColor(0);
        }
    }

    /**
     * Handles the save result: a null result shows a general error, a Success finishes mode 1 with
     * a toast or continues sign-up in mode 0, and a Group result finishes the activity, returning
     * the updated group as RESULT_OK only when an existing group was edited.
     */
    public void onEventMainThread(RegisterEvent event) {
        ViewUtils.postDialogDismiss(1004);

        try {
            if (event.result == null)
                SnackbarUtils.showActivitySnackbarRes(getActivity(), R.string.error_general_auth);
            else if (event.result instanceof Success) {
                Success success = ((Success) event.result);

                if (success.success) {
                    if (mode == 1) {
                        AnalyticsUtils.logEvent("User", "Edit_Profile", null);
                        Toast.makeText(getActivity(), R.string.edit_profile_updated_successfully, Toast.LENGTH_LONG).show();
                        getActivity().finish();
                    } else if (mode == 0) {
                        AnalyticsUtils.logEvent("Register", "SingUpSetProfile", null);
                        onRegisterSuccess();
                    }
                } else
                    SnackbarUtils.showSuccessSnackbar(getActivity(), success);

            } else if (event.result instanceof Group) {
                Group group = ((Group) event.result);

                if (group.success) {
                    Activity activity = getActivity();

                    if (this.group != null) {
                        Intent data = new Intent();
                        data.putExtra("group", group);
                        activity.setResult(Activity.RESULT_OK, data);

                        AnalyticsUtils.logEvent("PV", "Group_Info_Edit", null);
                    }

                    activity.finish();
                } else
                    SnackbarUtils.showActivitySnackbar(getActivity(), group.localizedMessage);
            }
        } finally {
            // The event is removed in finally so the sticky event is not delivered again even if
            // handling throws.
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    private void onRegisterSuccess() {
    }

    /**
     * Avatar removal succeeded: the picture flag and the group's in-memory imagePath are cleared
     * before reloading, so the placeholder is shown.
     */
    @Override
    public void onResult(String tag, int mode, Object response, Object data) {
        ViewUtils.postDialogDismiss(1004);
        Success success = (Success) response;

        if (success.success) {
            hasPicture = false;
            if (group != null)
                group.realmSet$imagePath(null);
            SnackbarUtils.showActivitySnackbarRes(getActivity(), R.string.change_photo_removed);
            loadProfilePicture();
        } else {
            SnackbarUtils.showSuccessSnackbar(getActivity(), success);
        }
    }

    @Override
    public void onError2(String tag, int mode, int code, ResponseBody response, Object data) {
        // Any failure of the removal request dismisses the progress dialog and shows the default
        // error.
        ViewUtils.postDialogDismiss(1004);
        SnackbarUtils.showDefaultError(getActivity());
    }
}
