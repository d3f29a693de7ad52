/*
 * Fills a RecyclerView with user cards whose sizing and content depend on an integer layout mode
 * fixed per holder at creation. In mode 2 a header row at adapter position 0 shows a crush user
 * and a like count, and count, view type and bind all shift data indices by one around it. Items
 * that are RadarCollectionUsers become a horizontal carousel with its own mode-4
 * RadarUsersAdapter; other items become cards. Holder clicks are turned into EventBus events
 * rather than handled here. Partial rebinds with string payloads start animations, and updateCard
 * queues a picture index that the next full bind consumes.
 */
package com.renlevik.app.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import butterknife.ButterKnife;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.renlevik.app.R;
import com.renlevik.app.config.AppSession;
import com.renlevik.app.event.OpenProfileEvent;
import com.renlevik.app.event.ProfileHeaderEvent;
import com.renlevik.app.event.RadarEvent;
import com.renlevik.app.misc.BoldForegroundColorSpan;
import com.renlevik.app.misc.TextSpan;
import com.renlevik.app.model.RadarCollectionUsers;
import com.renlevik.app.model.User;
import com.renlevik.app.ui.RecyclerViewSlidingTabStrip;
import com.renlevik.app.util.TextFormatUtils;
import com.renlevik.app.util.UserDisplayHelper;
import com.renlevik.app.util.ViewUtils;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.telegram.AndroidUtilities;

public class RadarUsersAdapter extends ItemListAdapter<User, RecyclerView.ViewHolder> {

    // Picture index to restore for a position, consumed by the next bind
    private Map<Integer, Integer> pendingValues = new HashMap<>();
    /**
     * One pool is given to the picture list of every card holder this adapter creates, so picture
     * views can be reused across cards instead of each list keeping its own.
     */
    private final RecyclerView.RecycledViewPool sharedViewPool = new RecyclerView.RecycledViewPool();
    /**
     * First visible index in a collection carousel, written by CollectionViewHolder whenever a
     * carousel stops scrolling; 0 until that happens.
     */
    private int scrollPosition;
    /**
     * Shown by the header row in mode 2; null collapses the crush section of the header.
     */
    private User crushUser;

    /**
     * Read at holder creation and passed into each ChildHolder, which keeps its own copy, so
     * changing this later affects only holders created afterwards.
     */
    public int layoutMode;

    public RadarUsersAdapter(int layoutMode) {
        this.layoutMode = layoutMode;
    }

    // Layout mode 2 shows the likes header as the first row
    private boolean hasHeader() {
        return layoutMode == 2;
    }

    @Override
    public int getItemCount() {
        if (hasHeader()) {
            // With 5 users in mode 2 the list has 6 rows: header at 0, users at 1 to 5.
            return super.getItemCount() + 1;
        }
        return super.getItemCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types match getItemViewType: 0 is a user card, 1 the header, and anything else (2)
        // a collection carousel.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_radar_card, parent, false);
            // Card size comes from the screen: on a 2000 px tall display a mode 2 card is 800 px
            // high and a mode 3 card 1000 px. On a 1080 px wide display a mode 4 card is 918 px
            // wide. Other modes keep the layout's own size.
            if (layoutMode == 2) {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = (int) (AndroidUtilities.displaySize.y * 0.4);
            } else if (layoutMode == 3) {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = (int) (AndroidUtilities.displaySize.y * 0.5);
            } else if (layoutMode == 4) {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.width = (int) (AndroidUtilities.displaySize.x * 0.85);
            }
            return new ChildHolder(view, sharedViewPool, layoutMode);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_radar_header, parent, false);
            return new HeaderHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_radar_collection, parent, false);
            return new RadarUsersAdapter.CollectionViewHolder(view);
        }
    }

    public void startCrushAnimation() {
        // The payload goes to row 0; the payload bind then passes it to the header holder there,
        // which exists only in mode 2.
        notifyItemChanged(0, "animateCrush");
    }

    public void updateCard(int position, int pendingValue) {
        // The index stays in the map until the next full bind of that data position takes and
        // removes it; a second call before that overwrites the first.
        pendingValues.put(position, pendingValue);
        notifyItemChanged(position);
    }

    public void startLikeAnimationAt(int i) {
        // Converts a data index to an adapter row: in mode 2 data index 3 is row 4.
        notifyItemChanged(hasHeader()?i + 1:i, "animateLike");
    }

    public void setCrushUser(User crushUser) {
        // Only stores the user; the header shows it the next time row 0 is bound.
        this.crushUser = crushUser;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (hasHeader()) {
            if (position == 0) {
                HeaderHolder header = (HeaderHolder) holder;
                // The header receives the data item count, not the row count, so the header itself
                // is not counted.
                header.bindHeader(crushUser, items.size());
                return;
            } else
                position = position - 1;
        }
        if (holder instanceof RadarUsersAdapter.CollectionViewHolder) {
            RadarUsersAdapter.CollectionViewHolder collectionViewHolder = (RadarUsersAdapter.CollectionViewHolder) holder;
            collectionViewHolder.bindUsers(((RadarCollectionUsers) getItem(position)).users);
        } else {
            // -1 marks that no index is queued; bind treats it like any out-of-range index and
            // resets the strip.
            int pendingValue = -1;
            if (pendingValues.containsKey(position)) {
                pendingValue = pendingValues.get(position);
                // Removing the entry means the queued index applies once, and later rebinds from
                // scrolling do not jump back to it.
                pendingValues.remove(position);
            }
            ChildHolder childHolder = (ChildHolder) holder;
            childHolder.bind(position, getItem(position), pendingValue);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // Payloads are tested in this order and at most one action runs, even if RecyclerView
        // delivered several payloads together. An empty list, which is a plain full rebind, falls
        // through to the two-argument bind.
        if (payloads.contains("animateLike")) {
            // The cast assumes the notification targeted a card row, as startLikeAnimationAt
            // arranges.
            ChildHolder childHolder = (ChildHolder) holder;
            childHolder.playLikeAnimation();
        } else if (payloads.contains("goNextTutorial")) {
            ChildHolder childHolder = (ChildHolder) holder;
            childHolder.playTutorialAnimation();
        } else if (payloads.contains("animateCrush")) {
            HeaderHolder header = (HeaderHolder) holder;
            header.reset();
        } else {
            onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Row 0 in mode 2 is the header; in other modes it is data index 0.
        if (position == 0 && hasHeader())
            return 1;
        int p = position;
        if (hasHeader()) {
            p = p - 1;
        }
        // The type is chosen by the item's runtime class, so one list can mix cards and carousels.
        if (getItem(p) instanceof RadarCollectionUsers)
            return 2;
        return 0;
    }

    /**
     * Card for one user. The binding class fills the view fields and the cached colors and sizes.
     * bind sets user and position on each use, and the click handlers read them when posting
     * events.
     */
    public static class ChildHolder extends RecyclerView.ViewHolder {
        TextView adBadge;
        ImageView ban;
        ImageView adminRemove;
        ImageView suspendUser;
        View detailsRoot;
        TextView name;
        RecyclerView imagesList;
        RecyclerViewSlidingTabStrip strip;
        ImageView image;
        TextView newUser;
        TextView shortAddressCompact;
        TextView shortAddress;
        LinearLayout shortAddressCompactLayout;
        CardView userRoot;
        CardView tapsellAdRoot;
        View likeShade;
        View compactNameLayout;
        TextView nameCompact;
        ImageView likeCompact;
        ImageView messageCompact;
        ShimmerFrameLayout crownShimming;
        View tutorialGoNext;
        TextView tutorialGoNextText;
        View bigLike;
        View buttonsPlaceHolder;
        View finger;

        User user;
        private UserProfilePicturesAdapter picturesAdapter;
        int position;
        int renlevikLight;
        int xlightGray;
        int textSizeSmall;
        int textSizeHuge;
        int textSizeLarge;
        int layoutMode;

        public ChildHolder(View v, RecyclerView.RecycledViewPool sharedViewPool, int layoutMode) {
            super(v);
            this.layoutMode = layoutMode;
            // Must run before any view field is touched below, since the fields are null until
            // binding fills them.
            ButterKnife.bind(this, v);

            TextFormatUtils.applyBoldFont(nameCompact, newUser);

            // Pictures page horizontally, and the snap helper settles on one picture at a time.
            // adminRemove relies on this when it treats the first visible item as the selected
            // picture.
            LinearLayoutManager layoutManager = new LinearLayoutManager(v.getContext(), RecyclerView.HORIZONTAL, false);
            imagesList.setLayoutManager(layoutManager);
            imagesList.setRecycledViewPool(sharedViewPool);
            picturesAdapter = new UserProfilePicturesAdapter(v.getContext());
            imagesList.setAdapter(picturesAdapter);
            new PagerSnapHelper().attachToRecyclerView(imagesList);

            // The strip is set up as a non-clickable indicator: zero underline and indicator
            // heights and a zero divider color, tied to the picture list.
            strip.setItemsClickable(false);
            strip.setTabPaddingLeftRight(AndroidUtilities.dp(2));
            strip.setUnderlineHeight(0);
            strip.setIndicatorHeight(0);
            strip.setDividerColor(0);
            strip.setRecyclerView(imagesList);

            // In modes 1 and 4 the compact like and message buttons are removed. The placeholder
            // is made INVISIBLE there, so it still takes up its space, while modes 2 and 3 make it
            // GONE. Constraint params are changed in place, which works without a relayout request
            // because the view is not laid out yet.
            if (layoutMode == 1 || layoutMode == 4) {
                buttonsPlaceHolder.setVisibility(View.INVISIBLE);
                likeCompact.setVisibility(View.GONE);
                messageCompact.setVisibility(View.GONE);
            } else if (layoutMode == 2) {
                buttonsPlaceHolder.setVisibility(View.GONE);
                ((ConstraintLayout.LayoutParams) strip.getLayoutParams()).bottomToTop = R.id.compact_name_layout;
            } else if (layoutMode == 3) {
                buttonsPlaceHolder.setVisibility(View.GONE);
                ((ConstraintLayout.LayoutParams) strip.getLayoutParams()).bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            }
        }

        private boolean isCompactLayout() {
            return
                    layoutMode == 2 ||
                            layoutMode == 3 ||
                            layoutMode == 4;
        }

        /**
         * The heart starts at 0.4 scale, overshoots up to 0.8 in compact modes or 1.0 otherwise
         * over 300 ms, waits 500 ms, then shrinks to 0.1 in 150 ms and hides. Only then does it
         * post LikeAnimateFinished.
         */
        public void playLikeAnimation() {
            bigLike.setScaleX(0.4f);
            bigLike.setScaleY(0.4f);
            bigLike.setVisibility(View.VISIBLE);
            bigLike
                    .animate()
                    .scaleX(isCompactLayout() ? 0.8f : 1.f)
                    .scaleY(isCompactLayout() ? 0.8f : 1.f)
                    .setStartDelay(0)
                    .setDuration(300)
                    .setInterpolator(new OvershootInterpolator(4))
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            bigLike
                                    .animate()
                                    .scaleX(0.1f)
                                    .scaleY(0.1f)
                                    .setStartDelay(500)
                                    .setInterpolator(null)
                                    .setDuration(150)
                                    .setListener(
                                            new AnimatorListenerAdapter() {
                                                @Override
                                                public void onAnimationEnd(Animator animation) {
                                                    bigLike.setVisibility(View.GONE);
                                                    de.greenrobot.event.EventBus.getDefault().post(new RadarEvent.LikeAnimateFinished());
                                                }
                                            }
                                    ).start();
                        }
                    })
                    .start();
            // The shade fades to 0.3 and back on the heart's timing. The second stage clears its
            // listener because the animator keeps it, and otherwise each fade-out end would start
            // another fade-out.
            likeShade.setAlpha(0);
            likeShade
                    .animate()
                    .alpha(0.3f)
                    .setStartDelay(0)
                    .setDuration(300)
                    .setListener(
                            new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    likeShade
                                            .animate()
                                            .alpha(0)
                                            .setStartDelay(500)
                                            .setDuration(150)
                                            .setListener(null).start();
                                }
                            }
                    ).start();
            // Compact modes also switch the like icon at once to the same liked look that bind
            // gives a liked user.
            if (isCompactLayout()) {
                likeCompact.setImageResource(R.drawable.like_on);
                likeCompact.setColorFilter(likeCompact.getResources().getColor(R.color.radar_liked_tint));
            }
        }

        /**
         * The first line is the name with age, in huge text or large in mode 3, and each later
         * line gets its own span. Each span runs from sb.length() minus the appended text's length
         * to the end, so it covers only that text. Example: name "Sara, 24" plus job "Designer"
         * produces two lines with the job span over the last 8 chars.
         */
        public SpannableStringBuilder buildDetailsText() {
            SpannableStringBuilder sb = new SpannableStringBuilder();
            sb.append(UserDisplayHelper.formatNameWithAge(user));
            sb.setSpan(new TextSpan(-1, true, layoutMode != 3 ? textSizeHuge : textSizeLarge), 0, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            String job = user.getMetaJob();
            String education = user.getMetaEducation();

            // Without job and education, the first lines of the description (under 50 chars) are shown instead
            String bio = "";
            // Lines are taken in order, skipping empty ones, while the running length plus the
            // next line stays under 50. Example: "Hi" gives "Hi " (3); a 24-char line gives 28; a
            // 30-char line would reach 58, so the loop stops. The result is trimmed. The loop
            // stops at the first line that does not fit, even if later shorter lines would.
            if (TextUtils.isEmpty(job) && TextUtils.isEmpty(education) && !TextUtils.isEmpty(user.description)) {
                String[] parts = user.description.split("\n");

                bio = "";
                for (String s : parts) {
                    if (!TextUtils.isEmpty(s)) {
                        if (bio.length() + s.length() < 50) {
                            bio = bio + s + " ";
                        } else {
                            break;
                        }
                    }
                }
                bio = bio.trim();
            }

            if (!TextUtils.isEmpty(job)) {
                sb.append("\n");
                sb.append(job);
                sb.setSpan(new TextSpan(-1, false, textSizeLarge), sb.length() - job.length(), sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            if (!TextUtils.isEmpty(education)) {
                sb.append("\n");
                sb.append(education);
                sb.setSpan(new TextSpan(-1, false, layoutMode != 3 ? textSizeLarge : textSizeSmall), sb.length() - education.length(), sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            if (!TextUtils.isEmpty(bio)) {
                sb.append("\n");
                sb.append(bio);
                sb.setSpan(new TextSpan(-1, false, layoutMode != 3 ? textSizeLarge : textSizeSmall), sb.length() - bio.length(), sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // The username line is added only for mode 3 cards while test mode is on.
            if (layoutMode == 3 && AppSession.isTestMode() && !TextUtils.isEmpty(user.username)) {
                sb.append("\n");
                sb.append(user.username);
                sb.setSpan(new TextSpan(-1, false, layoutMode != 3 ? textSizeLarge : textSizeSmall), sb.length() - user.username.length(), sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            return sb;
        }

        /**
         * Shows the tutorial overlay with a bouncing finger. Touching the overlay hides it, and
         * returning false leaves the touch unconsumed by this listener.
         */
        public void playTutorialAnimation() {
            tutorialGoNext.setVisibility(View.VISIBLE);
            tutorialGoNext.setOnTouchListener(
                    new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            tutorialGoNext.setVisibility(View.GONE);
                            return false;
                        }
                    }
            );
            int tutorialHeight = AndroidUtilities.dp(30);
            // The finger moves from 30 dp below its place to 30 dp above it.
            ObjectAnimator a = ObjectAnimator.ofFloat(finger, "TranslationY", tutorialHeight, -tutorialHeight);
            a.setInterpolator(
                    new AccelerateDecelerateInterpolator() {
                        @Override
                        public float getInterpolation(float input) {
                            // Input is stretched by 1.5 and capped at 1, so the move ends at two
                            // thirds of each run and then holds. Example: input 0.5 maps to 0.75,
                            // and anything from about 0.67 on maps to 1. Each 1500 ms run moves
                            // for 1000 ms.
                            input = (float) (((double) input) * 1.5);
                            return super.getInterpolation(Math.min(input, 1));
                        }
                    }
            );
            a.setDuration(1500);
            // A repeat count of 2 means three runs, about 4500 ms in total, after which the end
            // listener hides the overlay.
            a.setRepeatCount(2);
            a.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    tutorialGoNext.setVisibility(View.GONE);
                }
            });
            a.start();
        }

        /**
         * A recycled holder may still show the last user's like overlay, ad views or picture page,
         * so these are reset before the new user is applied. selectedPictureIndex is a page to
         * restore, and -1 or any out-of-range value clears the strip position.
         */
        public void bind(int position, User user, int selectedPictureIndex) {
            this.position = position;
            this.user = user;

            detailsRoot.setBackgroundResource(R.drawable.user_card_desc_background2);

            if (selectedPictureIndex >= 0 && selectedPictureIndex < picturesAdapter.getItemCount()) {
                imagesList.scrollToPosition(selectedPictureIndex);
                strip.setCurrentPosition(selectedPictureIndex);
            } else {
                strip.setCurrentPosition(-1);
            }
            userRoot.setVisibility(View.VISIBLE);
            tapsellAdRoot.setVisibility(View.GONE);
            adBadge.setVisibility(View.GONE);
            bigLike.setVisibility(View.GONE);
            likeShade.setAlpha(0);
            picturesAdapter.setUserAndPosition(user, position);
            if (!user.isAd) {
                // The swipeable picture list is used only outside modes 2 and 4, and only with
                // more than one picture. In every other case a single image is shown.
                if (layoutMode != 2 && layoutMode != 4 && user.pictures != null && user.pictures.length > 1) {
                    image.setVisibility(View.GONE);
                    imagesList.setVisibility(View.VISIBLE);
                    strip.setVisibility(View.VISIBLE);
                    picturesAdapter.clear(false);
                    picturesAdapter.addItems(user.pictures);
                    if (picturesAdapter.ensureIndicators()) {
                        strip.notifyDataSetChanged();
                    }
                } else {
                    image.setVisibility(View.VISIBLE);
                    imagesList.setVisibility(View.GONE);
                    strip.setVisibility(View.GONE);
                    picturesAdapter.clear(true);
                    // With no usable first picture a padded placeholder is shown. The Picasso
                    // request is cancelled first so that a load started for this recycled view's
                    // earlier user cannot overwrite it.
                    if (user.pictures == null || user.pictures.length == 0 || TextUtils.isEmpty(user.pictures[0])) {
                        Picasso.with(itemView.getContext()).cancelRequest(image);
                        image.setImageDrawable(AppCompatResources.getDrawable(itemView.getContext(), R.drawable.person));
                        int p = AndroidUtilities.dp(50);
                        image.setPadding(p, p, p, p);
                        image.setBackgroundColor(renlevikLight);
                        image.setScaleType(ImageView.ScaleType.FIT_START);
                    } else {
                        // Padding, background and scale type are reset because a recycled view may
                        // still carry the placeholder's.
                        image.setPadding(0, 0, 0, 0);
                        image.setBackgroundColor(xlightGray);
                        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        Picasso.with(itemView.getContext())
                                .load(user.pictures[0])
                                .into(image);
                    }
                }

                if (AppSession.isTestMode()) {
                    ban.setVisibility(View.VISIBLE);
                    adminRemove.setVisibility(View.VISIBLE);
                    suspendUser.setVisibility(View.VISIBLE);
                }

                // Modes 2 and 4 show the name-and-age in the compact row, but only mode 2 shows
                // the like button there. Mode 1 uses the full details text at huge size, and mode
                // 3 uses it at small size.
                if (layoutMode == 2 || layoutMode == 4) {
                    name.setVisibility(View.GONE);
                    compactNameLayout.setVisibility(View.VISIBLE);
                    nameCompact.setText(UserDisplayHelper.formatNameWithAge(user));
                    if (user.likedHim) {
                        likeCompact.setImageResource(R.drawable.like_on);
                        likeCompact.setColorFilter(likeCompact.getResources().getColor(R.color.radar_liked_tint));
                    } else {
                        likeCompact.setImageResource(R.drawable.like_off);
                        // As a color int, -1 is 0xFFFFFFFF, so the unliked icon is tinted opaque
                        // white.
                        likeCompact.setColorFilter(-1);
                    }
                    likeCompact.setVisibility(layoutMode == 2 ? View.VISIBLE : View.GONE);
                } else if (layoutMode == 1) {
                    name.setVisibility(View.VISIBLE);
                    compactNameLayout.setVisibility(View.GONE);
                    name.setText(buildDetailsText());
                    name.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeHuge);
                } else if (layoutMode == 3) {
                    name.setVisibility(View.VISIBLE);
                    compactNameLayout.setVisibility(View.INVISIBLE);
                    name.setText(buildDetailsText());
                    name.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeSmall);
                    likeCompact.setVisibility(View.GONE);
                }

                // The session setting chooses the address text. "sadr_m" joins the short address
                // and distance with a comma; "sadr" uses the address, or the distance if there is
                // no address; "m" uses only the distance. A distance of -1 is left out. Example:
                // "sadr_m" with address "X" and distance 12.7 gives "X، 12" after formatting,
                // because the cast truncates.
                String addressStr = "";
                if ("sadr_m".equals(AppSession.getRadarLocationInRadar())) {
                    if (!TextUtils.isEmpty(user.shortAddress)) {
                        addressStr = user.shortAddress;
                    }
                    if (user.distance != -1.) {
                        if (addressStr.length() > 0) {
                            addressStr = addressStr + "، ";
                        }
                        addressStr = addressStr + TextFormatUtils.formatPersianCount((int) user.distance);
                    }
                } else if ("sadr".equals(AppSession.getRadarLocationInRadar())) {
                    if (!TextUtils.isEmpty(user.shortAddress)) {
                        addressStr = user.shortAddress;
                    } else if (user.distance != -1.) {
                        addressStr = TextFormatUtils.formatPersianCount((int) user.distance);

                    }
                } else if ("m".equals(AppSession.getRadarLocationInRadar())) {
                    if (user.distance != -1.) {
                        addressStr = TextFormatUtils.formatPersianCount((int) user.distance);
                    }
                }

                if (addressStr.length() > 0) {
                    // The leading "#" is replaced by the location icon
                    SpannableString loc = new SpannableString("#  " + addressStr);
                    Drawable drawable = shortAddress.getResources().getDrawable(R.drawable.img_location_switch_on);
                    // The icon is 13 dp square and replaces only index 0, the "#"; the two spaces
                    // after it separate it from the text.
                    drawable.setBounds(0, 0, AndroidUtilities.dp(13), AndroidUtilities.dp(13));
                    loc.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    shortAddress.setText(loc);
                    shortAddressCompact.setText(addressStr);

                    // Mode 3 hides both address views even when text exists, while modes 2 and 4
                    // use the compact row and mode 1 the full line.
                    if (layoutMode == 2 || layoutMode == 4) {
                        shortAddressCompactLayout.setVisibility(View.VISIBLE);
                        shortAddress.setVisibility(View.GONE);
                    } else if (layoutMode == 1) {
                        shortAddressCompactLayout.setVisibility(View.GONE);
                        shortAddress.setVisibility(View.VISIBLE);
                    } else if (layoutMode == 3) {
                        shortAddressCompactLayout.setVisibility(View.GONE);
                        shortAddress.setVisibility(View.GONE);
                    }
                } else {
                    shortAddress.setVisibility(View.GONE);
                    shortAddressCompactLayout.setVisibility(View.GONE);
                }

                // The crown is shown for premium users, but it shimmers only while isFullyVisible
                // is set; otherwise the shimmer is stopped.
                if (user.premium) {
                    crownShimming.setVisibility(View.VISIBLE);
                    if (user.isFullyVisible) {
                        crownShimming.startShimmer();
                    } else {
                        crownShimming.stopShimmer();
                    }
                } else {
                    crownShimming.setVisibility(View.GONE);
                }


                newUser.setVisibility(user.isNewUser ? View.VISIBLE : View.GONE);
            }
        }

        /**
         * Chooses which photo to send. With exactly one picture that picture is used; otherwise it
         * is the first visible page of the picture list. When the list is hidden and cleared, the
         * first visible position is -1, the range check fails, and the event carries a null url,
         * as it does for a user with no pictures.
         */
        public void adminRemove() {
            LinearLayoutManager layoutManager = (LinearLayoutManager) imagesList.getLayoutManager();
            String selectedAdminPhotoUrl = null;
            if (this.user.pictures != null && this.user.pictures.length == 1) {
                selectedAdminPhotoUrl = user.pictures[0];
            } else {
                if (user.pictures != null && user.pictures.length > 0) {
                    int p = layoutManager.findFirstVisibleItemPosition();
                    if (p >= 0 && p < user.pictures.length) {
                        selectedAdminPhotoUrl = user.pictures[p];
                    }
                }
            }
            de.greenrobot.event.EventBus.getDefault().post(new ProfileHeaderEvent.EditProfilePicture(selectedAdminPhotoUrl, this.user));
        }

        public void suspendUser() {
            de.greenrobot.event.EventBus.getDefault().post(new ProfileHeaderEvent.SuspendUser(user));
        }

        public void crownShimmingClick() {
            de.greenrobot.event.EventBus.getDefault().post(new RadarEvent.ShowPremiumUserHelp(user));
        }

        public void newUserClicked() {
            de.greenrobot.event.EventBus.getDefault().post(new RadarEvent.ShowNewUserHelp(user));
        }

        public void userBan() {
            de.greenrobot.event.EventBus.getDefault().post(new RadarEvent.UserBan(user));
        }

        public void open() {
            de.greenrobot.event.EventBus.getDefault().post(new RadarEvent.OpenProfile(user, position));
        }

        public void like() {
            // Already-liked users post nothing. The event carries the data position, not the user.
            if (!user.likedHim)
                de.greenrobot.event.EventBus.getDefault().post(new RadarEvent.LikersLike(position));
        }

        public void sendMessage() {
            // The card passes 2 here where the header's chat button passes 1.
            de.greenrobot.event.EventBus.getDefault().post(new RadarEvent.StartMessaging(user, 2));
        }
    }

    /**
     * The likes header row, bound only in mode 2. crushUser is set on each bindHeader and read by
     * the click handlers.
     */
    public static class HeaderHolder extends RecyclerView.ViewHolder {
        View crushLayout;
        ImageView selfImage;
        ImageView imageBig;
        ImageView image;
        TextView name;
        Button startChat;
        TextView text;
        User crushUser;

        protected HeaderHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
            TextFormatUtils.applyBoldFont(name, startChat, text);
        }

        private void reset() {
        }

        public void message() {
            de.greenrobot.event.EventBus.getDefault().post(new RadarEvent.StartMessaging(crushUser, 1));
        }

        public void openCrushProfile() {
            de.greenrobot.event.EventBus.getDefault().post(new RadarEvent.OpenProfile(crushUser, -1));
        }

        public void openSelfProfile() {
            de.greenrobot.event.EventBus.getDefault().post(new OpenProfileEvent(AppSession.getCurrentUser(), 9));
        }

        /**
         * With a crush user the row nearly fills the screen: its height is the display height
         * minus one and a half action bars. Example: 2000 px display and a 112 px bar give 2000 -
         * 168 = 1832 px. Without a crush user the row wraps its content, and the crush section is
         * hidden.
         */
        public void bindHeader(User crushUser, int size) {
            this.crushUser = crushUser;
            if (crushUser == null) {
                crushLayout.setVisibility(View.GONE);
                itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                crushLayout.setVisibility(View.VISIBLE);
                itemView.getLayoutParams().height = AndroidUtilities.displaySize.y - itemView.getResources().getDimensionPixelSize(R.dimen.action_bar_height) * 3 / 2;
                Picasso.with(itemView.getContext())
                        .load(crushUser.profilePicture)
                        .into(imageBig);
                Picasso.with(itemView.getContext())
                        .load(crushUser.profilePicture)
                        .transform(ViewUtils.getPicasso())
                        .placeholder(R.drawable.img_user_default)
                        .into(image);
                Picasso.with(itemView.getContext())
                        .load(AppSession.getCurrentUser().profilePicture)
                        .transform(ViewUtils.getPicasso())
                        .placeholder(R.drawable.img_user_default)
                        .into(selfImage);
                name.setText(crushUser.name + " ");
            }
            // The message depends on the like count and on whether a crush user is shown. A count
            // of 1 without a crush user gets its own singular wording.
            if (size > 0) {
                if (crushUser == null) {
                    if (size == 1) {
                        showMessage("You have new like.", "");
                    } else {
                        showMessage("You have " + size + " likes.", "");
                    }
                } else {
                    showMessage("and You have " + size + " likes.", "");
                }
            } else {
                if (crushUser == null) {
                    showMessage("No recent likes are found\n\n", "all likes are automatically deleted after a day.");
                } else {
                    showMessage("No more likes are found", "");
                }
            }

        }

        /**
         * The first part spans from 0 to text.length() in black and the hint runs to the end in
         * gray; with an empty hint the gray span is empty.
         */
        private void showMessage(String text, String hint) {
            SpannableStringBuilder sb = new SpannableStringBuilder(text + hint);
            sb.setSpan(new BoldForegroundColorSpan(Color.BLACK, true), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.setSpan(new BoldForegroundColorSpan(Color.GRAY, false), text.length(), sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.text.setText(sb);

        }
    }

    /**
     * This class is not static, so each holder can write the enclosing adapter's scrollPosition.
     */
    public class CollectionViewHolder extends RecyclerView.ViewHolder {
        RecyclerView list;
        TextView title;
        TextView desc;

        public CollectionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            TextFormatUtils.applyBoldFont(title);

            // Returning false here stops focus or rectangle requests from a child from scrolling
            // the carousel, so only swipes and the snap helper move it.
            LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false) {
                @Override
                public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate, boolean focusedChildVisible) {
                    return false;
                }
            };
            // When the list is detached from the window its children go back to the view pool
            // instead of staying attached to the layout manager.
            layoutManager.setRecycleChildrenOnDetach(true);
            list.setLayoutManager(layoutManager);
            list.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // The position is saved only when scrolling has settled, after the snap
                        // helper has chosen a page.
                        scrollPosition = layoutManager.findFirstVisibleItemPosition();
                    }
                }
            });
            // The horizontal padding is 5% of the screen width per side, and clipToPadding false
            // lets cards draw into it. On a 1080 px screen that is 54 px; with 918 px mode 4
            // cards, 108 px remains for the next card.
            list.setPadding((int) (AndroidUtilities.displaySize.x * 0.05), 0, (int) (AndroidUtilities.displaySize.x * 0.05), 0);
            list.setClipToPadding(false);
            new PagerSnapHelper().attachToRecyclerView(list);
        }

        public void bindUsers(List<User> users) {
            // A new mode-4 adapter is created on every bind. It has no header row and its cards
            // use the 85% width, and replacing the adapter discards the carousel's previous scroll
            // state.
            ItemListAdapter<User, RecyclerView.ViewHolder> adapter = new RadarUsersAdapter(4);
            adapter.addItems(users);

            list.setAdapter(adapter);
        }
    }

    /**
     * Returns the last settled carousel position written by any collection holder of this adapter.
     */
    public int getScrollPosition() {
        return scrollPosition;
    }
}
