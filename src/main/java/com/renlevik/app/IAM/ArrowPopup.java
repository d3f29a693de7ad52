/*
 * Shows a tooltip-style popup next to an anchor view, with an arrow pointing at the anchor.
 * show(anchor) creates a PopupWindow that holds this layout and measures it. It then picks one of
 * six placements (above or below; left, centred or right) from where the anchor sits on screen.
 * Each placement sets popupX and popupY and pads the visible arrow so it lines up with the anchor.
 * While the popup is showing, layout passes re-run that placement, and so do scrolls when
 * scrollable is set; dismiss() detaches those listeners. Content goes into an inner padded
 * container through setContentView or addText.
 */
package com.renlevik.app.IAM;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renlevik.app.R;

import org.telegram.AndroidUtilities;
import org.telegram.ui.Components.LayoutHelper;

import uk.co.chrisjenx.calligraphy.CalligraphyUtils;

public class ArrowPopup extends FrameLayout {
    /**
     * When true, show() also listens for scroll changes in the anchor's view tree and repositions
     * on each one; dismiss() reads this same flag to decide whether to remove that listener.
     */
    boolean scrollable = false;
    /**
     * Padded inner layout that carries the tooltip background and the caller's content views.
     */
    FrameLayout contentContainer;
    /**
     * Created anew on each show() and cleared by dismiss(); the show* placement methods and both
     * listeners use it, so they rely on show() having run.
     */
    private PopupWindow popupWindow;
    private ImageView topArrow;
    private ImageView bottomArrow;
    private View anchorView;
    /**
     * Screen position of the anchor's top-left corner, refreshed on every updatePosition().
     */
    private int[] anchorLocation;
    /**
     * Caller-set pixel shifts added to the computed popup position in every placement.
     */
    int xOffset;
    int yOffset;
    /**
     * Extra horizontal shift added to the arrow padding before that padding is clamped at zero.
     */
    int arrowXOffset;
    /**
     * Popup top-left position written by the show* methods and passed to showAtLocation and
     * update.
     */
    private int popupX;
    private int popupY;
    /**
     * Attached only when scrollable is set; re-runs placement and moves the already-showing window
     * to the new popupX/popupY, swallowing any exception from update.
     */
    private ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            updatePosition();
            try {
                popupWindow.update(popupX, popupY, -2, -2);
            } catch (Exception ignore) {
            }
        }
    };
    /**
     * Attached on every show(); re-measures and repositions after each layout pass, so a change in
     * content or anchor size moves both the popup and its arrow.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            updatePosition();
            try {
                popupWindow.update(popupX, popupY, -2, -2);
            } catch (Exception ignore) {

            }
        }
    };

    public ArrowPopup(Context context) {
        super(context);
        initViews();
    }

    private PopupWindow createPopupWindow() {
        // This layout becomes the window's content; -2 is WRAP_CONTENT, so the window takes the
        // popup's measured size.
        return new PopupWindow(this, -2, -2);
    }

    private void initViews() {
        // ViewGroups skip their own drawing by default; clearing that flag lets this view draw.
        setWillNotDraw(false);
        bottomArrow = new ImageView(getContext());
        topArrow = new ImageView(getContext());
        // One arrow drawable serves both arrows, and this 180-degree rotation makes it point the
        // other way. The rotation also mirrors the view's padding, which is why the below
        // placements pad this arrow on the right.
        topArrow.setRotation(180);
        contentContainer = new FrameLayout(getContext());
        // 10 dp of space between the tooltip background's edge and the content.
        int p = AndroidUtilities.dp(10);
        contentContainer.setPadding(p, p, p, p);

        // Gravity 17 is CENTER, so the content sits centred with small margins on each side.
        LayoutParams params = LayoutHelper.createFrame(-2, -2.0F, 17, 3.0F, 5.5F, 3.0F, 4.0F);
        this.addView(contentContainer, params);
        // Gravity 83 is BOTTOM|LEFT and 51 is TOP|LEFT, so each arrow starts at the left edge and
        // its padding moves it along.
        this.addView(bottomArrow, LayoutHelper.createFrame(-2, -2, 83));
        this.addView(topArrow, LayoutHelper.createFrame(-2, -2, 51));
        // Applies the untinted tooltip drawables, so a popup shown without setBackgroundColor
        // still has a background and arrows.
        setBackgroundDrawables(null);
    }

    // Picks the side and alignment of the popup from where the anchor sits on screen.
    private void updatePosition() {
        // Measurement must come first, because every placement reads getMeasuredWidth and
        // getMeasuredHeight.
        measureView(this);
        anchorLocation = getAnchorLocation(anchorView);
        // Compares the anchor's top-left corner, not its centre. On a 1080x1920 screen, an anchor
        // at (800, 1200) has y above 960 and x above 720, so the popup goes above and
        // right-aligned; an anchor at (100, 300) gets the popup below and left-aligned.
        if (anchorLocation[1] > AndroidUtilities.displaySize.y / 2) {
            if (anchorLocation[0] > AndroidUtilities.displaySize.x * 2 / 3) {
                showAboveRight();
            } else if (anchorLocation[0] < AndroidUtilities.displaySize.x / 3) {
                showAboveLeft();
            } else {
                showAboveCentered();
            }
        } else {
            if (anchorLocation[0] > AndroidUtilities.displaySize.x * 2 / 3) {
                showBelowRight();
            } else if (anchorLocation[0] < AndroidUtilities.displaySize.x / 3) {
                showBelowLeft();
            } else {
                showBelowCentered();
            }
        }
    }

    public void showAboveCentered() {
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        // Centres the popup on the anchor: anchor x 400, anchor width 200 and popup width 300 give
        // 400 + (200 - 300) / 2 = 350. The y value puts the popup's bottom edge at the anchor's
        // top.
        popupX = anchorLocation[0] + (anchorView.getWidth() - getMeasuredWidth()) / 2 + xOffset;
        popupY = anchorLocation[1] - getMeasuredHeight() + yOffset;
        // Centres the arrow in the popup, which is also the anchor's centre when the offsets are
        // zero; a negative result clamps to zero.
        int arrowPadding = (getMeasuredWidth() - topArrow.getMeasuredWidth()) / 2 + arrowXOffset;
        arrowPadding = arrowPadding < 0 ? 0 : arrowPadding;
        topArrow.setVisibility(GONE);
        bottomArrow.setVisibility(VISIBLE);
        bottomArrow.setPadding(arrowPadding, 0, 0, 0);
    }

    public void showAboveRight() {
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        // Lines up the popup's right edge with the anchor's right edge.
        popupX = anchorLocation[0] + anchorView.getWidth() - getMeasuredWidth() + xOffset;
        popupY = anchorLocation[1] - getMeasuredHeight() + yOffset;
        // Puts the arrow's centre under the anchor's centre. Popup width 300, anchor width 100 and
        // arrow width 20 give 300 - 60 = 240, so the arrow spans 240 to 260 and the anchor spans
        // 200 to 300 within the popup.
        int arrowPadding = getMeasuredWidth() - (anchorView.getWidth() + bottomArrow.getMeasuredWidth()) / 2 + arrowXOffset;
        arrowPadding = arrowPadding < 0 ? 0 : arrowPadding;
        topArrow.setVisibility(GONE);
        bottomArrow.setVisibility(VISIBLE);
        bottomArrow.setPadding(arrowPadding, 0, 0, 0);
    }

    public void showAboveLeft() {
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        // Lines up the popup's left edge with the anchor's left edge.
        popupX = anchorLocation[0] + xOffset;
        popupY = anchorLocation[1] - getMeasuredHeight() + yOffset;
        // Centres the arrow on the anchor: anchor width 100 and arrow width 20 give a padding of
        // 40.
        int arrowPadding = (anchorView.getWidth() - bottomArrow.getMeasuredWidth()) / 2 + arrowXOffset;
        arrowPadding = arrowPadding < 0 ? 0 : arrowPadding;
        topArrow.setVisibility(GONE);
        bottomArrow.setVisibility(VISIBLE);
        bottomArrow.setPadding(arrowPadding, 0, 0, 0);
    }

    public void setArrowXOffset(int loc) {
        arrowXOffset = loc;
    }

    @Override
    public void setBackgroundColor(int color) {
        // Sends colour changes to tinted drawables instead of a plain fill, so the tooltip and
        // arrow shapes are kept.
        setBackgroundDrawables(color);
    }

    public void setBackgroundDrawables(Integer color) {
        // mutate() gives this view its own drawable state, so the colour filter does not tint
        // other uses of the same resource.
        Drawable background = getResources().getDrawable(R.drawable.tooltip).mutate();
        if (color != null) {
            // SRC_IN keeps the drawable's alpha shape and replaces its colour; a null colour
            // leaves the original colours.
            background.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
        Drawable arrow = getResources().getDrawable(R.drawable.tooltip_arrow).mutate();
        if (color != null) {
            arrow.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
        topArrow.setImageDrawable(arrow);
        // Both arrows share one drawable instance, so they always show the same tint.
        bottomArrow.setImageDrawable(arrow);
        contentContainer.setBackgroundDrawable(background);
    }

    public void setContentView(View view) {
        // Children of a FrameLayout stack, so repeated calls make views overlap rather than line
        // up.
        contentContainer.addView(view);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public void setXOffset(int x) {
        xOffset = x;
    }

    public void setYOffset(int y) {
        yOffset = y;
    }

    /**
     * Adds black text in a bundled font as content and returns the TextView so callers can style
     * it further.
     */
    public TextView addText(String text) {
        TextView tv = new TextView(getContext());
        tv.setTextColor(Color.BLACK);
        CalligraphyUtils.applyFontToTextView(getContext(), tv, "fonts/Arial_Rounded_MT.ttf");
        tv.setText(text);
        setContentView(tv);
        return tv;
    }

    public void showBelowCentered() {
        popupWindow.setAnimationStyle(R.style.PopupAnimationBelow);
        popupX = anchorLocation[0] + (anchorView.getWidth() - getMeasuredWidth()) / 2 + xOffset;
        // Below placements put the popup's top edge at the anchor's bottom; x follows the same
        // rule as the matching above placement.
        popupY = anchorLocation[1] + anchorView.getHeight() + yOffset;
        int arrowPadding = (getMeasuredWidth() - topArrow.getMeasuredWidth()) / 2 + arrowXOffset;
        arrowPadding = arrowPadding < 0 ? 0 : arrowPadding;
        bottomArrow.setVisibility(GONE);
        topArrow.setVisibility(VISIBLE);
        // Right padding because the 180-degree rotation mirrors it to the left on screen, matching
        // the bottom arrow's left padding.
        topArrow.setPadding(0, 0, arrowPadding, 0);
    }

    public void showBelowRight() {
        popupWindow.setAnimationStyle(R.style.PopupAnimationBelow);
        popupX = anchorLocation[0] + anchorView.getWidth() - getMeasuredWidth() + xOffset;
        popupY = anchorLocation[1] + anchorView.getHeight() + yOffset;
        // Same centring as showAboveRight, mirrored through the rotation.
        int arrowPadding = getMeasuredWidth() - (topArrow.getMeasuredWidth() + anchorView.getWidth()) / 2 + arrowXOffset;
        arrowPadding = arrowPadding < 0 ? 0 : arrowPadding;
        bottomArrow.setVisibility(GONE);
        topArrow.setVisibility(VISIBLE);
        topArrow.setPadding(0, 0, arrowPadding, 0);
    }

    public void showBelowLeft() {
        popupWindow.setAnimationStyle(R.style.PopupAnimationBelow);
        popupX = anchorLocation[0] + xOffset;
        popupY = anchorLocation[1] + anchorView.getHeight() + yOffset;
        int arrowPadding = (anchorView.getWidth() - topArrow.getMeasuredWidth()) / 2 + arrowXOffset;
        arrowPadding = arrowPadding < 0 ? 0 : arrowPadding;
        bottomArrow.setVisibility(GONE);
        topArrow.setVisibility(VISIBLE);
        topArrow.setPadding(0, 0, arrowPadding, 0);
    }

    public void show(View anchor) {
        // The anchor and the window must both be set before updatePosition, which reads them.
        anchorView = anchor;
        popupWindow = createPopupWindow();
        updatePosition();
        try {
            // With NO_GRAVITY, popupX and popupY are the window's top-left offset; if showing
            // throws, no listeners are attached.
            popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, popupX, popupY);
            if (scrollable) {
                anchor.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
            }
            anchor.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        } catch (Exception ignore) {
        }
    }

    private void measureView(View view) {
        // UNSPECIFIED with size 0 sets no bound, so WRAP_CONTENT children report their full
        // natural size.
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    private int[] getAnchorLocation(View anchor) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        return location;
    }

    public void dismiss() {
        // The null check turns a repeated dismiss(), or one made before show(), into a no-op.
        if (popupWindow != null) {
            try {
                popupWindow.dismiss();
                if (scrollable) {
                    anchorView.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
                }
                anchorView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
            } catch (Exception ignore) {

            }
            // Cleared even when dismissing threw, so the next show() starts from a fresh window.
            popupWindow = null;
            anchorView = null;
        }
    }
}
