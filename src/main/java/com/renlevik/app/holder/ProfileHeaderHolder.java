/*
 * Shows a user's profile header inside a RecyclerView and forwards its taps as EventBus events.
 * bind stores the user, viewer statistics and report flag, then fills the text fields and calls
 * the helpers that render the bio, picture carousel, viewers banner and follow button. Those
 * helpers, along with addPicture, removePicture, report and editProfile, read the stored user, so
 * bind must run first. Picture edits change user.pictures in place and re-run updateImages, which
 * diffs the new list into ImagesAdapter. A scrolling parent drives setHeaderOffset to move the
 * header, pin the sticky bar and fade the gradients.
 */
package com.renlevik.app.holder;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import butterknife.ButterKnife;

import c.a.a.h_2;
import c.a.a.j_2;
import com.orhanobut.hawk.Hawk;

import com.renlevik.app.R;
import com.renlevik.app.actions.FollowController;
import com.renlevik.app.actions.FollowRequestController;
import com.renlevik.app.adapter.ItemListAdapter;
import com.renlevik.app.config.AppSession;
import com.renlevik.app.event.FollowEvent;
import com.renlevik.app.event.ProfileHeaderEvent;
import com.renlevik.app.event.RadarEvent;
import com.renlevik.app.misc.BoldForegroundColorSpan;
import com.renlevik.app.misc.UrlLinkSpan;
import com.renlevik.app.model.FollowRequestState;
import com.renlevik.app.model.FollowState;
import com.renlevik.app.model.User;
import com.renlevik.app.model.UserViewsListNew;
import com.renlevik.app.ui.PagerSlidingTabStrip;
import com.renlevik.app.ui.RecyclerViewSlidingTabStrip;
import com.renlevik.app.util.AbTestHelper;
import com.renlevik.app.util.AnalyticsUtils;
import com.renlevik.app.util.TextFormatUtils;
import com.renlevik.app.util.UserDisplayHelper;
import com.renlevik.app.view.TabView;
import com.klinker.android.link_builder.TouchableMovementMethod;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.telegram.AndroidUtilities;

public class ProfileHeaderHolder extends RecyclerView.ViewHolder {

    private final Resources resources;

    TextView bio;

    View bottomGradient;

    ImageView defaultImage;

    TextView edu;

    View eduContainer;

    TextView followerCount;

    TextView follow;

    TextView followingCount;

    TextView followingCountLabel;

    RecyclerViewSlidingTabStrip dotsStrip;

    View sendMessage;

    TextView job;

    View jobContainer;

    TextView unfollowersCount;

    TextView viewersText;

    View viewersRoot;

    View counts;

    TextView username;

    TextView name;

    View options;

    View settings;

    View reportUser;

    View stickyActionBar;

    TextView reportUserTitle;

    View stickyActionBarContainer;

    View stickyActionBarBottomShadow;

    TextView postCount;

    RelativeLayout imageContainer;

    public TabView textTab;

    public TabView mediaTab;

    public PagerSlidingTabStrip pagerStrip;

    public RecyclerView imagesList;

    public TabView allTab;

    View pagerStripContainer;

    View extraSpace;

    View stickyBtnOptions;

    View stickySettings;

    TextView stickyName;

    TextView stickyUsername;

    View actionbarBackground;

    View actionbar;

    View newPost;

    View newPostLayout;

    View headerRoot;

    View pendingFollowRoot;

    View pendingFollowReject;

    View pendingFollowAccept;

    View userApproved;

    TextView shortAddress;

    View shortAddressContainer;

    /**
     * Shared with the caller; bind points its user at the profile only while a follow request is
     * pending, otherwise null.
     */
    public FollowEvent followEvent = new FollowEvent();

    /**
     * Solid colour applied to the sticky action bar only once the header fade reaches 1.
     */
    private final int stickyBarColor;
    private final int spacing;
    /**
     * Scroll offset where the sticky bar starts fading in: three action-bar heights above the
     * bottom of the screen.
     */
    private final int fadeStartOffset;
    /**
     * Scroll distance over which the fade goes from 0 to 1: two action-bar heights.
     */
    private final int fadeRange;
    private final LinearLayoutManager imagesLayoutManager;
    private User user;
    /**
     * Sentinel picture entry; ImagesAdapter gives it view type 1 and draws an add-photo tile
     * instead of loading it.
     */
    private static String addMorePhotosTag = "ADD_MORE_PHOTOS";
    /**
     * Carousel position to open at; updateImages uses it only when it is above 0 and below the
     * item count.
     */
    private int initialImageIndex;
    ImagesAdapter imagesAdapter;

    /**
     * Once true, updateBio shows the full text with link spans instead of the shortened preview.
     */
    private boolean bioExpanded;
    private boolean isReportMode;
    private boolean isOwnProfile;
    private UserViewsListNew viewersList;

    /**
     * Binds the views, sizes the header to the screen and builds the carousel before any user is
     * known, so the adapter receives the report flag's default value.
     */
    public ProfileHeaderHolder(View itemView, h_2 actionHandler) {
        super(itemView);
        resources = itemView.getResources();
        ButterKnife.bind(this, itemView);

        dotsStrip.setItemsClickable(false);

        TextFormatUtils.applyBoldFont(name, stickyName, follow, postCount, followerCount,
                followingCount, reportUserTitle);


        // The item is three screen heights tall, so the header can keep scrolling while the bar
        // stays pinned.
        itemView.getLayoutParams().height = AndroidUtilities.displaySize.y * 3;
        ViewGroup.LayoutParams lp = imageContainer.getLayoutParams();
        lp.width = AndroidUtilities.displaySize.x;
        // The image area covers the full screen plus the status bar, so the pictures also fill the
        // space under a translucent status bar.
        lp.height = AndroidUtilities.displaySize.y + AndroidUtilities.statusBarHeight;

        stickyBarColor = resources.getColor(R.color.profile_sticky_bar);

        spacing = this.resources.getDimensionPixelSize(R.dimen.action_bar_height);
        // Example: screen height 1920 px and action bar 168 px give a fade start of 1416 and a
        // fade range of 336.
        this.fadeStartOffset =  AndroidUtilities.displaySize.y - spacing * 3;
        this.fadeRange = spacing * 2;



        imagesLayoutManager = new LinearLayoutManager(imagesList.getContext(), LinearLayoutManager.HORIZONTAL, false);
        imagesList.setLayoutManager(imagesLayoutManager);
        // The snap helper turns the horizontal list into one-picture-per-page paging. Nested
        // scrolling is off so horizontal swipes don't scroll the outer list.
        imagesList.setHasFixedSize(true);
        imagesList.setNestedScrollingEnabled(false);
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(imagesList);
        imagesAdapter = new ImagesAdapter(imagesList.getContext(), actionHandler, isReportMode);
        imagesList.setAdapter(imagesAdapter);

        // The strip is used only as page dots: underline, indicator and divider are zeroed, and
        // getTabView supplies the dot views.
        dotsStrip.setTabPaddingLeftRight(AndroidUtilities.dp(2));
        dotsStrip.setUnderlineHeight(0);
        dotsStrip.setIndicatorHeight(0);
        dotsStrip.setDividerColor(0);
        dotsStrip.setRecyclerView(imagesList);

        // Stays hidden until updateShortAddress finds some text to show.
        shortAddressContainer.setVisibility(View.GONE);

        ((ViewGroup) textTab.getParent()).removeView(textTab);
        ((ViewGroup) mediaTab.getParent()).removeView(mediaTab);
        ((ViewGroup) allTab.getParent()).removeView(allTab);
        // The three tabs were just detached from their inflated parents, so another container can
        // add them. addView throws IllegalStateException for a view that already has a parent.
        textTab.setTitle(R.string.profile_tab_text);
        mediaTab.setTitle(R.string.profile_tab_media);
        allTab.setTitle(R.string.profile_tab_all);

        textTab.setTitleTextSize(14);
        mediaTab.setTitleTextSize(14);
        allTab.setTitleTextSize(14);
    }

    /**
     * Renders the bio either as a preview of about 70 to 110 characters with a bold "more" label,
     * or in full with clickable links. Hides the view when the description is null or blank.
     */
    private void updateBio() {
        // Report mode always shows the full bio.
        if (isReportMode) {
            bioExpanded = true;
        }
        if (user.description != null && !TextUtils.isEmpty(user.description.trim())) {
            String originalText, text;
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            originalText = text = user.description.trim();
            // A loop is needed because one replace pass turns three line breaks into two.
            while (text.contains("\n\n")) {
                text = text.replace("\n\n", "\n");
            }
            String moreButtonTitle;
            // For a collapsed bio over 110 characters, the cut moves forward from index 70 to the
            // first space or line break. Example: with a space at 85, the preview is characters 0
            // to 84. If none occurs before 110, the cut falls back to exactly 70. The length check
            // guarantees index 110 exists.
            int endIndex = 70;
            if (!bioExpanded && text.length() > 110) {
                // cut the preview at the first space or line break after 70 characters
                while (' ' != text.charAt(endIndex) && '\n' != text.charAt(endIndex) && endIndex < 110) {
                    endIndex++;
                }
                String firstPart = text.substring(0, endIndex < 110 ? endIndex : 70);
                // Line breaks become spaces so the preview stays on one flowing line.
                firstPart = firstPart.replace('\n', ' ');

                spannableStringBuilder.append(firstPart);

                // The "more" label is added when the preview is shorter than the untrimmed
                // description; otherwise the whole bio already fits and is marked expanded.
                if (firstPart.length() < originalText.length()) {
                    moreButtonTitle = TextFormatUtils.getLocalizedString(R.string.bio_more);
                    spannableStringBuilder.append(" ").append(moreButtonTitle);
                    // The colour span covers only the label text at the end of the builder, not
                    // the preview.
                    spannableStringBuilder.setSpan(new BoldForegroundColorSpan(bio.getResources().getColor(R.color.profile_bio_more), false)
                            , spannableStringBuilder.length() - moreButtonTitle.length(),
                            spannableStringBuilder.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    bioExpanded = true;
                }
            } else {
                // Link spans are added only in this full view, and the builder holds exactly the
                // text, so matcher offsets can be used directly as span positions.
                bioExpanded = true;
                spannableStringBuilder.append(text);
                Pattern pattern = Pattern.compile(
                        "(?:^|[\\W])((ht|f)tp(s?):\\/\\/|www\\.)"
                                + "(([\\w\\-]+\\.){1,}?([\\w\\-.~]+\\/?)*"
                                + "[\\p{Alnum}.,%_=?&#\\-+()\\[\\]\\*$~@!:/{};']*)",
                        Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL);
                Matcher matcher = pattern.matcher(text);
                while (matcher.find()) {
                    // Starting at group 1 leaves the preceding separator character out of the
                    // link.
                    int start = matcher.start(1);
                    int end = matcher.end();

                    spannableStringBuilder.setSpan(new UrlLinkSpan(text.substring(start, end)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                }
            }
            bio.setText(spannableStringBuilder);

            // Lets taps on the link spans and the label be handled by the text view.
            bio.setMovementMethod(TouchableMovementMethod.getInstance());

            bio.setTextColor(resources.getColor(R.color.profile_bio_text));
            bio.setVisibility(View.VISIBLE);

        } else {
            bio.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the message button first, then exits early when the follow status is null or report
     * mode is on. For any status other than FOLLOW, the follow button is left as it is.
     */
    private void updateFollowButton() {
        sendMessage.setVisibility(View.GONE);
        if (user.followStatus == null || isReportMode) return;
        // On the user's own profile, the follow button turns into an edit-profile button.
        if (isOwnProfile) {
            follow.setBackgroundResource(R.drawable.btn_background_nokay);
            follow.setText(R.string.edit_profile);
            follow.setTextColor(follow.getResources().getColor(R.color.profile_own_button_text));
            enableFollowButton();
        } else if (user.followStatus == FollowState.FOLLOW) {
            follow.setVisibility(View.GONE);
            sendMessage.setVisibility(View.VISIBLE);
            FollowController.applyFollowButtonStyle(user.followStatus, follow, false);
        }
    }

    /**
     * Builds the "who viewed your profile" sentence from the viewer names and the total count.
     * Called only from updateViewersVisibility, after it has checked that the payload exists.
     */
    private void updateViewers() {
        if (viewersList.list == null) return;
        if (viewersList.list.length == 0) return;
        AnalyticsUtils.logEvent("Behaviour", "Profile_ViewsPoke", null);
        List<User> users = new ArrayList<>();
        int size = 0;
        // Flattens the users of all list entries into one list, skipping entries with no users.
        for (; size < viewersList.list.length; size++) {
            if (viewersList.list[size].users != null) {
                users.addAll(Arrays.asList(viewersList.list[size].users));
            }
        }
        // The separators are the Persian comma and the Persian word for "and".
        SpannableStringBuilder sb = new SpannableStringBuilder();
        // متن ظاهر میشود
        //فلانی، فلانی، فلانی، فلانی، فلانی ۵ نفر دیگر پروفایلتو چک کردن
        int diff = viewersList.userViewsPayLoad.count - users.size();
        // With more viewers than names and at least two names, every name gets a separator, the
        // last one gets "and", and then the remaining count follows. Example: count 8 with names
        // A, B, C gives "A، B، C و 5 …".
        if (diff > 0 && users.size() > 1) {
            for (size = 0; size < users.size(); size++) {
                sb.append(users.get(size).name);
                if (size == users.size() - 1) {
                    sb.append(" و ");
                } else {
                    sb.append("، ");
                }
            }
            sb.append(TextFormatUtils.formatNumber((long) (viewersList.userViewsPayLoad.count - users.size())));
            sb.append(" نفر دیگر پروفایلتو چک کردن ");
        } else {
            // Otherwise the names are joined with commas, with "and" before the last one, as in
            // "A، B و C". A single name gets no separator.
            for (size = 0; size < users.size(); size++) {
                sb.append(users.get(size).name);
                if (size == users.size() - 2) {
                    sb.append(" و ");
                } else if (size != users.size() - 1) {
                    sb.append("، ");
                }
            }
            sb.append("پروفایلتو چک کردن ");
        }
        // Digits, including the remaining count, are converted to Persian numerals before display.
        viewersText.setText(TextFormatUtils.toPersianDigits(sb.toString()));
        viewersRoot.setVisibility(View.VISIBLE);
    }

    /**
     * Switches between the placeholder image and the carousel, and refreshes the carousel from
     * user.pictures.
     */
    private void updateImages() {
        // With no pictures, the gradients are removed because they only serve to keep text
        // readable over photos.
        if (user.pictures == null || user.pictures.length == 0) {
            imageContainer.setBackgroundResource(R.color.profile_image_container);
            defaultImage.setVisibility(View.VISIBLE);
            imagesList.setVisibility(View.GONE);
            dotsStrip.setVisibility(View.GONE);
            actionbar.setBackgroundResource(0);
            bottomGradient.setBackgroundResource(0);
        } else {
            imageContainer.setBackgroundResource(R.color.profile_image_container_empty);
            defaultImage.setVisibility(View.GONE);
            imagesList.setVisibility(View.VISIBLE);
            List<String> items = new ArrayList<>(Arrays.asList(user.pictures));
            // The diff is computed from the adapter's current items before they are replaced. The
            // adapter is then refilled without notifying, and the diff reports only the changed
            // positions.
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffCallback(imagesAdapter.items, items));
            imagesAdapter.clear(false);
            imagesAdapter.addItems(items, false);
            diffResult.dispatchUpdatesTo(imagesAdapter);

            // Page dots appear only when there are at least two items.
            dotsStrip.setVisibility(imagesAdapter.getItemCount() > 1 ? View.VISIBLE : View.GONE);

            // The dot views are rebuilt only when the item count has changed; the strip is then
            // asked to reload them.
            if (imagesAdapter.ensureDotViews()) {
                dotsStrip.notifyDataSetChanged();
            }

            actionbar.setBackgroundResource(R.drawable.profile_top_gradient);
            bottomGradient.setBackgroundResource(R.drawable.profile_bottom_gradient_gray);

            if (initialImageIndex > 0 && imagesList.getAdapter() != null && imagesList.getAdapter().getItemCount() > initialImageIndex) {
                imagesList.scrollToPosition(initialImageIndex);
            }
        }
    }

    /**
     * The viewers banner appears only on the user's own profile, with at least 3 views, and when
     * it hasn't been dismissed within the last two days.
     */
    private void updateViewersVisibility() {
        if (!isOwnProfile) {
            viewersRoot.setVisibility(View.GONE);
            return;
        }

        if (viewersList == null || viewersList.userViewsPayLoad == null) {
            viewersRoot.setVisibility(View.GONE);
            unfollowersCount.setText("");
        } else {
            if (viewersList.userViewsPayLoad.count >= 3) {
                // The dismiss flag and its timestamp in seconds are written by viewersAction and
                // kept in Hawk storage across sessions.
                if (Hawk.contains("isShowViewersDismiss")) {
                    if ((Boolean) Hawk.get("isShowViewersDismiss")) {
                        long dismissTime = (Long) Hawk.get("showViewersDismissTimestamp");
                        // 172800 seconds is 48 hours. When that has passed, the flag is cleared,
                        // so later binds show the banner without checking the time.
                        long dismissedBefore = System.currentTimeMillis() / 1000 - dismissTime;
                        // show again two days after it was dismissed
                        if (dismissedBefore >= 172800) {
                            Hawk.put("isShowViewersDismiss", false);
                            updateViewers();
                        }
                    } else {
                        updateViewers();
                    }
                } else {
                    updateViewers();
                }
            } else {
                viewersRoot.setVisibility(View.GONE);
            }

            // The unfollow count is shown negated: an unfollowCount of 4 is formatted from -4.
            if (AbTestHelper.isUnfollowYabEnabled() && viewersList.userViewsPayLoad.unfollowCount > 0) {
                unfollowersCount.setText(TextFormatUtils.formatNumber((long) -viewersList.userViewsPayLoad.unfollowCount));
            } else {
                unfollowersCount.setText("");
            }
        }
    }


    /**
     * The half alpha shows the disabled state; enableFollowButton undoes both changes.
     */
    public void disableFollowButton() {
        follow.setAlpha(0.5f);
        follow.setEnabled(false);
    }


    public void enableFollowButton() {
        follow.setAlpha(1f);
        follow.setEnabled(true);
    }

    public View getPendingFollowAccept() {
        return pendingFollowAccept;
    }

    public View getPendingFollowReject() {
        return pendingFollowReject;
    }

    /**
     * Stores the state first, because every update helper called below reads these fields. Then it
     * applies the visibility rules for three cases: own profile, report mode, and someone else's
     * profile.
     */
    public void bind(User user, UserViewsListNew userViewsList, boolean isReportMode, int initialImageIndex) {
        this.user = user;
        this.isReportMode = isReportMode;
        this.viewersList = userViewsList;
        this.initialImageIndex = initialImageIndex;

        // Own-profile status comes only from comparing the user's id with the signed-in session
        // id. It takes priority over report mode in the branches below.
        isOwnProfile = user.id == AppSession.getUserId();
        if (isOwnProfile) {
            options.setVisibility(View.GONE);
            stickyBtnOptions.setVisibility(View.GONE);

            settings.setVisibility(View.VISIBLE);
            stickySettings.setVisibility(View.VISIBLE);

            sendMessage.setVisibility(View.GONE);

            username.setVisibility(View.VISIBLE);
            stickyUsername.setVisibility(View.VISIBLE);
            newPostLayout.setVisibility(View.VISIBLE);

            reportUser.setVisibility(View.GONE);
            extraSpace.setVisibility(View.GONE);
            counts.setVisibility(View.VISIBLE);
        } else if (isReportMode) {
            options.setVisibility(View.GONE);
            stickyBtnOptions.setVisibility(View.GONE);

            username.setVisibility(View.GONE);
            stickyUsername.setVisibility(View.GONE);

            reportUser.setVisibility(View.VISIBLE);
            extraSpace.setVisibility(View.VISIBLE);
            counts.setVisibility(View.GONE);
        } else {
            options.setVisibility(View.VISIBLE);
            stickyBtnOptions.setVisibility(View.VISIBLE);

            username.setVisibility(View.VISIBLE);
            stickyUsername.setVisibility(View.VISIBLE);

            reportUser.setVisibility(View.GONE);
            extraSpace.setVisibility(View.GONE);
            counts.setVisibility(View.VISIBLE);
        }
        // Runs for both the report and the other-user branches, hiding the controls that are only
        // for the profile owner.
        if (!isOwnProfile) {
            settings.setVisibility(View.GONE);
            stickySettings.setVisibility(View.GONE);

            sendMessage.setVisibility(View.GONE);

            newPostLayout.setVisibility(View.GONE);
        }

        userApproved.setVisibility(user.approved ? View.VISIBLE : View.GONE);
        if (isReportMode) {
            name.setText(UserDisplayHelper.formatNameWithAge(user));
            stickyName.setText(UserDisplayHelper.formatNameWithAge(user));
        } else {
            name.setText(user.name);
            stickyName.setText(user.name);
        }


        String usernameWithAt = TextFormatUtils.prependChar('@', user.username);
        username.setText(usernameWithAt);
        stickyUsername.setText(usernameWithAt);

        if (!TextUtils.isEmpty(user.getMetaJob())) {
            jobContainer.setVisibility(View.VISIBLE);
            job.setText(user.getMetaJob());
        } else {
            jobContainer.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(user.getMetaEducation())) {
            eduContainer.setVisibility(View.VISIBLE);
            edu.setText(user.getMetaEducation());
        } else {
            eduContainer.setVisibility(View.GONE);
        }

        postCount.setText(TextFormatUtils.formatShortCount(user.totalBroadcasts));
        followerCount.setText(TextFormatUtils.formatShortCount(user.totalFollowers));

        followingCount.setText(TextFormatUtils.formatShortCount(user.totalFollowed));
        followingCountLabel.setText(isOwnProfile ? R.string.following_label_own : R.string.following_label);

        Log.d("ProfileHeaderHolder", "updateData() called with: user = [" + user + "], userViewsList = [" + userViewsList + "]");

        updateBio();

        // A pending request shows the accept and reject buttons in their pending state and gives
        // the shared followEvent this user.
        if (user.pendingFollow) {
            pendingFollowRoot.setVisibility(View.VISIBLE);
            followEvent.user = user;
            FollowRequestController.applyRequestButtonState(pendingFollowAccept, pendingFollowReject, FollowRequestState.PEND, false);
        } else {
            pendingFollowRoot.setVisibility(View.GONE);
            followEvent.user = null;
        }

        pagerStripContainer.setVisibility(isReportMode ? View.GONE : View.VISIBLE);

        updateImages();
        updateViewersVisibility();

        // Re-enabling resets any disabled state left from an earlier bind, because
        // updateFollowButton may return before touching the button.
        enableFollowButton();

        updateFollowButton();

    }

    public void hideFollowButton(boolean hide) {
        follow.setVisibility(View.GONE);
    }

    public void btnBackClicked() {
        EventBus.getDefault().post(new ProfileHeaderEvent.BtnBackClicked());
    }


    /**
     * Removes the first matching picture, makes the first remaining picture (or null) the profile
     * picture, and saves the session copy only for the user's own profile.
     */
    public void removePicture(String item) {
        List<String> tags = new ArrayList<>(Arrays.asList(user.pictures));
        tags.remove(item);
        user.pictures = tags.toArray(new String[0]);
        if (user.pictures.length > 0) {
            user.profilePicture = user.pictures[0];
        } else {
            user.profilePicture = null;
        }
        if (isOwnProfile) {
            AppSession.setCurrentUser(user);
        }
        // The visible page is saved before refreshing. The loop then steps it back while it lies
        // past the new end. Example: viewing index 2 of 3 and removing one leaves 2 items, so it
        // scrolls to 1. A result of -1 (nothing visible) causes no scroll.
        int i = imagesLayoutManager.findFirstVisibleItemPosition();
        updateImages();
        for (; i >= imagesAdapter.getItemCount() && i > 0; i--) {
        }
        if (i >= 0) {
            imagesList.scrollToPosition(i);
        }
    }

    /**
     * Only a tap on the collapsed bio has an effect: it expands the bio and renders it again in
     * full with links.
     */
    public void editProfile(View view) {
        if (view.getId() == R.id.bio && !bioExpanded) {
            bioExpanded = true;
            updateBio();
        }
    }

    public void follow() {
        EventBus.getDefault().post(new ProfileHeaderEvent.FollowButtonClicked());
    }

    public void followersCountclicked() {
        Log.d("ProfileHeaderHolder", "followersCountclicked() called");
        EventBus.getDefault().post(new ProfileHeaderEvent.FollowersCountClicked());
    }

    public void followingCountclicked() {
        EventBus.getDefault().post(new ProfileHeaderEvent.FollowingCountClicked());
    }

    public void imageClicked() {
        EventBus.getDefault().post(new ProfileHeaderEvent.ImageClicked());
    }

    /**
     * Sends true for the accept view and false for any other view, such as reject.
     */
    public void pendingFollowAction(View view) {
        EventBus.getDefault().post(new ProfileHeaderEvent.PendingFollowRequestAction(view.getId() == R.id.pending_follow_accept));
    }

    /**
     * Reports the user stored by the last bind.
     */
    public void report() {
        EventBus.getDefault().post(new RadarEvent.Report(user));
    }


    public void sendMessage() {
        EventBus.getDefault().post(new ProfileHeaderEvent.SendMessage());
    }

    /**
     * Dismissing hides the banner and records the time in seconds, which updateViewersVisibility
     * compares against its two-day window.
     */
    public void viewersAction(View view) {
        switch (view.getId()) {
            case R.id.dismiss_viewers:
                viewersRoot.setVisibility(View.GONE);
                AnalyticsUtils.logEvent("Behaviour", "Profile_ViewsPokeDismiss", null);
                Hawk.put("isShowViewersDismiss", true);
                Hawk.put("showViewersDismissTimestamp", System.currentTimeMillis() / 1000);
                break;
            case R.id.viewers_root:
                AnalyticsUtils.logEvent("Behaviour", "Profile_ViewsPokeClick", null);
                EventBus.getDefault().post(new ProfileHeaderEvent.OpenViewers());
                break;
        }
    }

    /**
     * Puts the new picture first, so it becomes the profile picture, saves the user to the
     * session, refreshes the carousel and scrolls to show it.
     */
    public void addPicture(String picture) {
        List<String> urls = new ArrayList<>();
        if (user.pictures != null) {
            urls.addAll(Arrays.asList(user.pictures));
        }
        urls.add(0, picture);
        user.pictures = urls.toArray(new String[0]);
        user.profilePicture = user.pictures[0];
        AppSession.setCurrentUser(user);
        updateImages();
        imagesList.scrollToPosition(0);
    }

    /**
     * Builds the location line from the profile setting: "sadr_m" joins address and distance with
     * a Persian comma, "sadr" prefers the address and falls back to distance, and "m" shows
     * distance only. A distance of -1 means none. Any other setting leaves the line empty, which
     * hides it.
     */
    public void updateShortAddress(User user) {
        String shortAddress = "";
        if ("sadr_m".equals(AppSession.getRadarLocationInProfile())) {
            if (!TextUtils.isEmpty(user.shortAddress)) {
                shortAddress = user.shortAddress;
            }

            if (user.distance != -1) {
                if (shortAddress.length() > 0) {
                    shortAddress = shortAddress + "، ";
                }
                shortAddress = shortAddress + TextFormatUtils.formatPersianCount((int) user.distance);
            }
        } else if ("sadr".equals(AppSession.getRadarLocationInProfile())) {
            if (!TextUtils.isEmpty(user.shortAddress)) {
                shortAddress = user.shortAddress;
            } else {
                if (user.distance != -1) {
                    shortAddress = TextFormatUtils.formatPersianCount((int) user.distance);
                }
            }

        } else if ("m".equals(AppSession.getRadarLocationInProfile())) {
            if (user.distance != -1) {
                shortAddress = TextFormatUtils.formatPersianCount((int) user.distance);
            }
        }
        if (shortAddress.length() > 0) {
            shortAddressContainer.setVisibility(View.VISIBLE);
            this.shortAddress.setText(shortAddress);
        } else {
            shortAddressContainer.setVisibility(View.GONE);
        }
    }

    /**
     * How far the header can scroll before the tab strip and sticky bar pin below the status bar.
     * It is recalculated on each offset update.
     */
    private int stickyOffset;

    /**
     * The pictures are translated by half the offset while the header moves by the whole offset,
     * so they scroll at half speed (parallax). The action bar gets +y to cancel the header's -y
     * and stay in place.
     */
    public void setHeaderOffset(float y) {

        // The parallax applies only while the offset is within the image area, or before layout,
        // when the height is still 0.
        if (y < imageContainer.getHeight() || imageContainer.getHeight() == 0) {
            defaultImage.setTranslationY(y / 2);
            imagesList.setTranslationY(y / 2);
            actionbar.setTranslationY(y);
        }


        stickyOffset = headerRoot.getHeight() - pagerStrip.getHeight() - stickyActionBar.getHeight() - AndroidUtilities.statusBarHeight;

        // A negative value means the header isn't laid out yet, so it simply follows the scroll.
        if (stickyOffset < 0 || y < stickyOffset) {
            headerRoot.setTranslationY(-y);
        } else {
            headerRoot.setTranslationY(-stickyOffset);
        }


        // Example with start 1416 and range 336: y=1584 gives fade 0.5. The bar and its background
        // fade in, and the solid colour is applied only at exactly 1.
        float fade = (y - this.fadeStartOffset) / this.fadeRange;
        if (fade >= 1f) fade = 1f;
        if (fade < 0) fade = 0f;
        actionbarBackground.setAlpha(fade);
        stickyActionBarContainer.setAlpha(fade);
        if (fade == 1f) {
            stickyActionBarBottomShadow.setVisibility(View.INVISIBLE);
            stickyActionBar.setBackgroundColor(stickyBarColor);
        } else {
            stickyActionBarBottomShadow.setVisibility(View.INVISIBLE);
            stickyActionBar.setBackgroundColor(0x00000000);
        }

        // The bottom gradient fades out 2.5 times faster. With fade 0.25 it gets alpha 0.375, and
        // it is fully hidden from fade 0.4 on.
        fade = 1f - (fade * 2.5f);
        if (fade > 1f) fade = 1f;
        else if (fade < 0f) fade = 0f;

        bottomGradient.setAlpha(fade);
    }

    /**
     * Compares picture lists by URL. Identity is string equality, so contents are always treated
     * as unchanged.
     */
    public static class DiffCallback extends DiffUtil.Callback {
        List<String> oldList;
        List<String> newList;

        public DiffCallback(List<String> old, List<String> aNew) {
            this.oldList = old;
            this.newList = aNew;
        }


        @Override
        public int getOldListSize() {
            return oldList.size();
        }

        @Override
        public int getNewListSize() {
            return newList.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            // The bounds checks return false for positions outside either list, and a null old
            // entry never matches.
            return oldList.size() > oldItemPosition && newList.size() > newItemPosition &&
                    oldList.get(oldItemPosition) != null && oldList.get(oldItemPosition).equals(newList.get(newItemPosition));
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            return true;
        }
    }


    /**
     * Feeds the carousel pages and also serves as the dot provider for the page strip. The dot
     * array must be rebuilt through ensureDotViews whenever the item count changes, before the
     * strip asks for tabs.
     */
    private static class ImagesAdapter extends ItemListAdapter<String, ImagesAdapter.ImageViewHolder> implements RecyclerViewSlidingTabStrip.TabViewProvider {
        Context context;
        h_2 actionHandler;
        ImageView[] dotViews;
        boolean useCenterCrop;

        public ImagesAdapter(Context context, h_2 actionHandler, boolean useCenterCrop) {
            this.context = context;
            this.actionHandler = actionHandler;
            this.useCenterCrop = useCenterCrop;
        }

        @Override
        public int getItemViewType(int position) {
            // View type 1 is the add-photo tile; every real picture URL gets type 0.
            return addMorePhotosTag.equals(getItem(position)) ? 1 : 0;
        }

        /**
         * Returns true only when new dots were made, so the caller knows when to refresh the
         * strip. A count of zero creates an empty array.
         */
        private boolean ensureDotViews() {
            if (dotViews != null && dotViews.length == getItemCount()) {
                return false;
            }
            dotViews = new ImageView[getItemCount()];
            for (int i = 0; i < dotViews.length; i++) {
                // Overriding setSelected swaps between filled and outline circles, so the strip's
                // selection marks the current page.
                dotViews[i] = new AppCompatImageView(context) {
                    @Override
                    public void setSelected(boolean selected) {
                        super.setSelected(selected);
                        setImageResource(selected ? R.drawable.circle_white_fill : R.drawable.circle_stroke);
                    }
                };
                dotViews[i].setImageResource(R.drawable.circle_stroke);
                dotViews[i].setBackgroundColor(0);
                dotViews[i].setMinimumWidth(AndroidUtilities.dp(14));
                dotViews[i].setMinimumHeight(AndroidUtilities.dp(10));
            }
            return true;
        }


        @Override
        public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                final AppCompatImageView imageView = new AppCompatImageView(parent.getContext());
                imageView.setAdjustViewBounds(true);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                // The adapter's context is cast to Activity, so the adapter must be created with
                // an Activity context.
                j_2.a_2 listener = new j_2.a_2((Activity) context);
                listener.a(imageView);
                listener.a(view -> {
                    EventBus.getDefault().post(new ProfileHeaderEvent.ImageClicked());
                });
                listener.a(actionHandler);
                // Taps on a picture send ImageClicked; the add tile below sends AddProfilePicture
                // instead.
                listener.a();

                return new ImageViewHolder(imageView);
            } else {
                AppCompatImageView imageView = new AppCompatImageView(parent.getContext());
                imageView.setImageResource(R.drawable.ic_image_add_button);
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                imageView.setOnClickListener(v -> {
                    EventBus.getDefault().post(new ProfileHeaderEvent.AddProfilePicture());
                });
                return new ImageViewHolder(imageView);
            }
        }


        @Override
        public void onBindViewHolder(ImageViewHolder holder, int position) {
            // Only picture pages load an image; the add tile keeps the icon it was given when
            // created.
            if (holder.getItemViewType() == 0) {
                RequestCreator builder = Picasso.with((holder.itemView).getContext()).load(getItem(position));
                if (useCenterCrop) {
                    builder.noFade();
                }
                builder.into((ImageView) holder.itemView);
            }
        }

        @Override
        public View getTabView(int position) {
            // The position must be within the array built by the last ensureDotViews call.
            return dotViews[position];
        }


        public static class ImageViewHolder extends RecyclerView.ViewHolder {
            public ImageViewHolder(View itemView) {
                super(itemView);
                ImageView imageView = (ImageView) itemView;
            }
        }
    }

}
