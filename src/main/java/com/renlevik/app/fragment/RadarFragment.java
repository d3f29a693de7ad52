/*
 * Hosts the radar screen. View creation and lifecycle calls go to a RadarPresenter, while this
 * fragment turns EventBus events into permission requests, system settings screens, dialogs and
 * activity launches. Events and upload replies reach it only between onStart and onStop, when it
 * is registered with EventBus and with RequestManager under the tag "RadarFragment". Activity
 * results come back through onActivityResult, keyed by request code: 19 starts a profile picture
 * upload whose reply arrives in onResult, 1003 posts a permission result event, and 18 replays an
 * action chosen on the profile screen. Several flows loop back through events, such as a
 * permission result that posts a GPS request.
 */
package com.renlevik.app.fragment;

import com.renlevik.app.R;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.renlevik.app.activity.MediaPickerActivity;
import com.renlevik.app.activity.MessageListActivity;
import com.renlevik.app.activity.ProfileActivity;
import com.renlevik.app.config.ApiClient;
import com.renlevik.app.config.AppSession;
import com.renlevik.app.dialog.BirthdayConfirmDialog;
import com.renlevik.app.dialog.RenlevikAlertDialog;
import com.renlevik.app.event.DialogButtonClick;
import com.renlevik.app.event.LocationEvent;
import com.renlevik.app.event.OpenProfileEvent;
import com.renlevik.app.event.RadarEvent;
import com.renlevik.app.holder.RadarPresenter;
import com.renlevik.app.model.GroupUser;
import com.renlevik.app.model.ImageUploadResult;
import com.renlevik.app.model.User;
import com.renlevik.app.util.BitmapUtils;
import com.renlevik.app.util.DialogUtils;
import com.renlevik.app.util.LocationSettingsChecker;
import com.renlevik.app.util.LocationUtils;
import com.renlevik.app.util.TextFormatUtils;
import com.renlevik.app.util.ToastHelper;
import com.renlevik.app.util.ViewUtils;

import de.greenrobot.event.EventBus;

import app.net.request.RequestBuilder;
import app.net.request.RequestManager;
import app.net.request.ResponseHandler;

import okhttp3.ResponseBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.io.File;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

import org.telegram.AndroidUtilities;

public class RadarFragment extends Fragment implements ResponseHandler {
    /**
     * Created with the fragment and never replaced, so every lifecycle call and event below
     * reaches the same presenter, which builds and owns the view.
     */
    private RadarPresenter radarPresenter = new RadarPresenter();
    /**
     * Holds the profile picture upload started last; a new upload cancels the previous one through
     * RequestManager before replacing this field.
     */
    private RequestBuilder<ImageUploadResult> uploadRequest = null;

    public static RadarFragment newInstance() {
        return new RadarFragment();
    }

    /**
     * Opens this app's system details screen with request code 1003, so returning from it lands in
     * the 1003 branch of onActivityResult, which posts a permission result event that re-checks
     * the permission.
     */
    private void openAppSettings() {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
        startActivityForResult(intent, 1003);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.radarPresenter.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return this.radarPresenter.createView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.radarPresenter.onDestroyView();
    }

    /**
     * EventBus delivers onEventMainThread handlers on the main thread. A SecurityException in the
     * event means location was refused, so a toast is shown and the presenter is not told; any
     * other event, including one carrying a different exception, goes to the presenter.
     */
    public void onEventMainThread(LocationEvent event) {
        Exception exception = event.exception;
        if (exception != null && (exception instanceof SecurityException)) {
            Toast.makeText(getActivity(), R.string.location_permission_denied, 1).show();
        } else {
            this.radarPresenter.onLocationEvent(event);
        }
    }

    /**
     * Only mode 9 opens a profile; all other modes are ignored. The profile is started for result
     * with code 18 so that onActivityResult can replay a like or message and sync the picture
     * index the user ended on.
     */
    public void onEvent(OpenProfileEvent event) {
        switch (event.mode) {
            case 9:
                Intent intent = new Intent(getContext(), ProfileActivity.class);
                intent.addFlags(65536);
                intent.putExtra("user", event.user);
                intent.putExtra("fromRadar", true);
                intent.putExtra("profilePictureIndex", event.profilePictureIndex);
                intent.putExtra("radarLimited", true);
                startActivityForResult(intent, 18);
                return;
            default:
                return;
        }
    }

    /**
     * Opens the media picker for result code 19; the picked image is not read from the result
     * intent but from BitmapUtils.BitmapHolder in onActivityResult.
     */
    public void onEvent(RadarEvent.AddProfilePicture event) {
        Intent intent = new Intent(getContext(), MediaPickerActivity.class);
        intent.putExtra("PICKER_MODE", 1);
        intent.putExtra("SQUARE_CROUPING", true);
        startActivityForResult(intent, 19);
    }

    /**
     * A confirmed birthday is saved by the presenter. Otherwise the date is shown for confirmation
     * with the month field plus one, so day 5, month 0 and year 1990 read "5 / 1 / 1990".
     */
    public void onEvent(RadarEvent.ConfirmBirthday event) {
        if (event.confirmed) {
            this.radarPresenter.addBirthday();
        } else {
            DialogUtils.showDialogInFragment(BirthdayConfirmDialog.newInstance(TextFormatUtils.formatWithLocale(event.dayOfBirth + " / " + (event.monthOfBirth + 1) + " / " + event.yearOfBirth, true, new Object[0])), this);
        }
    }

    /**
     * The checker answers through the callback. With location on, the presenter resumes; with it
     * off, the system location settings open without a result, so coming back is handled by this
     * fragment's onResume.
     */
    public void onEvent(RadarEvent.EnableGpsRequest event) {
        new LocationSettingsChecker(getContext()).checkLocationSettings(locationEnabled -> {
            if (locationEnabled) {
                this.radarPresenter.onResume();
            } else {
                startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
            }
        });
    }

    /**
     * Re-reads the device setting instead of trusting the event, resuming the presenter when
     * location is on and falling back to the start offer otherwise.
     */
    public void onEvent(RadarEvent.EnableGpsResult event) {
        if (LocationUtils.isLocationEnabled(getContext())) {
            this.radarPresenter.onResume();
        } else {
            this.radarPresenter.showStartOffer();
        }
    }

    /**
     * Casts the host to AppCompatActivity, so this fragment must sit in one for the dialog to
     * show.
     */
    public void onEvent(RadarEvent.LocationNotAvailable event) {
        LocationUtils.showLocationDialog((AppCompatActivity) getActivity(), 1001);
    }

    /**
     * When the start screen is shown and the system would not show a rationale, the user gets a
     * dialog with identifier 1105 whose OK opens app settings; in every other case the permission
     * is requested directly with code 1003.
     */
    public void onEvent(RadarEvent.LocationPermissionRequest event) {
        boolean isStartScreenAvailable, shouldExplainPermissions;
        isStartScreenAvailable = this.radarPresenter.isStartScreenShown();
        shouldExplainPermissions = (isStartScreenAvailable && !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), "android.permission.ACCESS_FINE_LOCATION"));
        if (shouldExplainPermissions && isStartScreenAvailable) {
            showPermissionDialog("android.permission.ACCESS_FINE_LOCATION", shouldExplainPermissions);
        } else if (shouldExplainPermissions) {
            openAppSettings();
        } else {
            ActivityCompat.requestPermissions(getActivity(), new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 1003);
        }
    }

    /**
     * Completes the dialogs built in showPermissionDialog: OK on 1105 opens app settings and OK on
     * 1104 asks for the permission. Cancel and other identifiers, such as the birthday terms
     * dialog 1005, do nothing here.
     */
    public void onEvent(DialogButtonClick event) {
        if (event.identifier == 1105 && event.button == RenlevikAlertDialog.ButtonType.OK) {
            openAppSettings();
        } else if (event.identifier == 1104 && event.button == RenlevikAlertDialog.ButtonType.OK) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 1003);
        }
    }

    /**
     * With the permission granted but location off, an EnableGpsRequest is posted and handled by
     * the matching onEvent above; without the permission the start offer shows. The presenter is
     * resumed after either branch.
     */
    public void onEvent(RadarEvent.LocationPermissionResult event) {
        if (ContextCompat.checkSelfPermission(getContext(), "android.permission.ACCESS_FINE_LOCATION") == 0) {
            if (!LocationUtils.isLocationEnabled(getContext())) {
                EventBus.getDefault().post(new RadarEvent.EnableGpsRequest());
            }
        } else {
            this.radarPresenter.showStartOffer();
        }
        this.radarPresenter.onResume();
    }

    public void onEvent(RadarEvent.RefreshRadar event) {
        this.radarPresenter.refreshList();
    }

    /**
     * Shows a terms dialog with identifier 1005; DialogButtonClick does not act on that
     * identifier, so its button has no further effect in this fragment.
     */
    public void onEvent(RadarEvent.ShowBirthdayTerms event) {
        RenlevikAlertDialog.Builder builder = new RenlevikAlertDialog.Builder(1005);
        builder.setTextColor(getResources().getColor(R.color.birthday_terms_text));
        builder.setMessageRes(R.string.birthday_terms_message);
        builder.setOkTextRes(R.string.pv_disabled_message);
        DialogUtils.showDialog(builder.build(), getFragmentManager());
    }

    /**
     * The event's user is wrapped in a GroupUser for the "user" extra, and the event's mode is
     * passed on unchanged.
     */
    public void onEvent(RadarEvent.StartMessaging event) {
        Intent intent = new Intent(getActivity(), MessageListActivity.class);
        intent.putExtra("user", new GroupUser(event.user));
        intent.putExtra("mode", event.mode);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 19 with result -1 is a finished pick. observeOn moves the subscriber to the main
        // thread, where it can use the fragment manager and start the request.
        if (requestCode == 19 && resultCode == -1) {
            BitmapUtils.saveBitmapToFile(BitmapUtils.BitmapHolder.bitmap, 100).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Uri>() {
                @Override
                public void onNext(Uri uri) {
                    // Clears the shared holder so the bitmap is not kept or reused once it has
                    // been written to the file.
                    BitmapUtils.BitmapHolder.bitmap = null;
                    // Dialog 21 stays up during the upload and is dismissed in onResult when the
                    // type 20 reply arrives.
                    ViewUtils.showDialog(RadarFragment.this.getActivity().getSupportFragmentManager(), 21, false);
                    // Cancels the previous upload, if any, before the field points at a new
                    // request.
                    RequestManager.cancelRequest(RadarFragment.this.uploadRequest);
                    RadarFragment radarFragment = RadarFragment.this;
                    // Tag "RadarFragment" matches the handler registered in onStart, and type 20
                    // is the only type onResult acts on.
                    radarFragment.uploadRequest = RequestManager.newRequestWithType("RadarFragment", 20);
                    RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), new File(uri.getPath()));
                    RadarFragment.this.uploadRequest.enqueue(ApiClient.getApi().addProfilePicture(body));
                }

                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                }
            });
        } else if (requestCode == 1003) {
            // Posted through the UI thread instead of directly, so the permission result event is
            // handled after onActivityResult returns.
            AndroidUtilities.runOnUIThread(() -> EventBus.getDefault().post(new RadarEvent.LocationPermissionResult()));
        } else if (requestCode == 18) {
            // Result codes 2001 and 2000 replay the message or like action on the presenter,
            // posted to the UI thread.
            if (resultCode == 2001) {
                AndroidUtilities.runOnUIThread(() -> this.radarPresenter.performSendMessageClick());
            } else if (resultCode == 2000) {
                AndroidUtilities.runOnUIThread(() -> this.radarPresenter.performLikeClick());
            }
            if (data != null) {
                // A missing extra falls back to picture index 0.
                int profilePictureIndex = data.getIntExtra("profilePictureIndex", 0);
                this.radarPresenter.updateVisibleCard(profilePictureIndex);
            }
        }
    }

    @Override
    public void onError2(String requestTag, int requestType, int errorType, ResponseBody response, Object errorData) {
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        RequestManager.unregisterHandler("RadarFragment", this);
        this.radarPresenter.onStop();
    }

    @Override
    public void onResult(String requestTag, int requestType, Object response, Object requestData) {
        // The tag is shared, so only upload replies of type 20 are handled and any other type is
        // ignored.
        if (requestType != 20) {
            return;
        }
        ViewUtils.postDialogDismiss(21);
        ImageUploadResult r = (ImageUploadResult) response;
        if (r.success) {
            User user = AppSession.getCurrentUser();
            // On success the session user gets the new path as profile picture and as the only
            // entry in pictures, replacing any earlier list, and is stored back before the
            // presenter resumes.
            user.profilePicture = r.path;
            user.pictures = new String[]{r.path};
            AppSession.setCurrentUser(user);
            this.radarPresenter.onResume();
            return;
        }
        // A failed upload leaves the session untouched and lets ToastHelper report the result
        // object.
        ToastHelper.showToast(r, getActivity());
    }

    /**
     * Event bus and request registration happen on start and are undone on stop, so events and
     * results arrive only while the fragment is started.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        RequestManager.registerHandler("RadarFragment", this);
        this.radarPresenter.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.radarPresenter.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.radarPresenter.onResume();
    }

    private void showPermissionDialog(String permission, boolean shouldExplainPermissions) {
        // Identifier 1105 marks the version that leads to settings and 1104 the version that asks
        // at once; DialogButtonClick routes OK by these numbers. The permission goes along as the
        // dialog's extra.
        RenlevikAlertDialog.Builder renlevikBuilder = shouldExplainPermissions ? new RenlevikAlertDialog.Builder(1105) : new RenlevikAlertDialog.Builder(1104);
        renlevikBuilder.setOkTextRes(R.string.chat_storage_permission_rationale);
        renlevikBuilder.setCancelTextRes(R.string.cancel_button);
        renlevikBuilder.setExtra(permission);
        // Only the location permission changes the message; for 1105 the OK text set above is also
        // replaced.
        if ("android.permission.ACCESS_FINE_LOCATION".equals(permission)) {
            if (!shouldExplainPermissions) {
                renlevikBuilder.setMessageRes(R.string.request_location_permission);
            } else {
                renlevikBuilder.setMessageRes(R.string.location_permission_in_settings);
                renlevikBuilder.setOkTextRes(R.string.chat_storage_permission_denied);
            }
        }
        DialogUtils.showDialogInFragment(renlevikBuilder.build(), this);
    }
}
