package com.renlevik.app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.function.IntConsumer;
import java.util.function.IntFunction;

/**
 * Row of tabs for a ViewPager: one tab view per page, from the adapter's IconTabProvider; the
 * current page's tab is selected, an indicator line runs under it and an underline under the row,
 * with dividers between tabs. A tap on a tab opens its page. Page changes go on to the listener
 * set with setOnPageChangeListener.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /** Gives the view of each page's tab. */
    public interface IconTabProvider {
        View getPageIconView(int position);
    }

    final LinearLayout tabsContainer;
    private final Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegatePageListener;
    int currentPosition;
    private int tabPadding;
    private int underlineHeight;
    private int indicatorHeight;
    private int dividerColor = 0x1A000000;
    private int indicatorColor = 0xFF666666;
    private int underlineColor = 0x1A000000;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            selectTab(position);
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }
    };

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // When the tabs are narrower than the strip, the row is stretched to full width and the
        // tabs sit centered.
        setFillViewport(true);
        // A ViewGroup skips onDraw unless this is cleared; the indicator, underline and dividers
        // are all drawn there.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setGravity(Gravity.CENTER);
        addView(tabsContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        float density = getResources().getDisplayMetrics().density;
        // Sizes are given in dp: at density 2 this is padding 48px, underline 4px and indicator
        // 16px. The divider stroke is 2px.
        tabPadding = (int) (24 * density);
        underlineHeight = (int) (2 * density);
        indicatorHeight = (int) (8 * density);
        dividerPaint.setStrokeWidth(density);
    }

    public void setViewPager(ViewPager pager) {
        // This throws before any listener or state changes.
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        // The old pager's listener is removed, so that pager no longer moves this strip's
        // selection.
        if (this.pager != null) {
            this.pager.removeOnPageChangeListener(pageListener);
        }
        this.pager = pager;
        pager.addOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegatePageListener = listener;
    }

    /** Rebuilds the tabs from the pager's adapter. */
    public void notifyDataSetChanged() {
        PagerAdapter adapter = pager.getAdapter();
        // The adapter must implement IconTabProvider, or this cast throws. A tap calls
        // setCurrentItem, and onPageSelected then selects the tab.
        setTabs(adapter.getCount(), ((IconTabProvider) adapter)::getPageIconView, pager::setCurrentItem);
        selectTab(pager.getCurrentItem());
    }

    /** Puts one tab view a position in the row; a tap goes to onTap, or nowhere when it is null. */
    void setTabs(int count, IntFunction<View> tabs, IntConsumer onTap) {
        tabsContainer.removeAllViews();
        for (int i = 0; i < count; i++) {
            View tab = tabs.apply(i);
            // A provider may hand back the same view again. addView throws if the view still has a
            // parent.
            if (tab.getParent() != null) {
                ((ViewGroup) tab.getParent()).removeView(tab);
            }
            final int position = i;
            if (onTap != null) {
                tab.setFocusable(true);
                tab.setOnClickListener(v -> onTap.accept(position));
            } else {
                // With no tap handler, the tab also stops taking clicks, so it gives no press
                // feedback.
                tab.setOnClickListener(null);
                tab.setClickable(false);
            }
            tab.setPadding(tabPadding, tab.getPaddingTop(), tabPadding, tab.getPaddingBottom());
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    void selectTab(int position) {
        // A position outside the tabs selects none and draws no indicator.
        currentPosition = position;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            tabsContainer.getChildAt(i).setSelected(i == position);
        }
        invalidate();
    }

    public void setTabPaddingLeftRight(int paddingPx) {
        // The new padding applies to the tabs already shown and to those built later.
        tabPadding = paddingPx;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View tab = tabsContainer.getChildAt(i);
            tab.setPadding(tabPadding, tab.getPaddingTop(), tabPadding, tab.getPaddingBottom());
        }
    }

    public void setUnderlineHeight(int underlineHeightPx) {
        underlineHeight = underlineHeightPx;
        invalidate();
    }

    public void setIndicatorHeight(int indicatorLineHeightPx) {
        indicatorHeight = indicatorLineHeightPx;
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = tabsContainer.getChildCount();
        // The layout editor gets no decorations, and with no tabs nothing needs to be drawn.
        if (isInEditMode() || count == 0) {
            return;
        }
        int height = getHeight();
        if (indicatorHeight > 0 && currentPosition >= 0 && currentPosition < count) {
            View tab = tabsContainer.getChildAt(currentPosition);
            rectPaint.setColor(indicatorColor);
            // Tab bounds are in the container's coordinates, which match this view's scrolled
            // content. The indicator therefore follows its tab while scrolled.
            canvas.drawRect(tab.getLeft(), height - indicatorHeight, tab.getRight(), height, rectPaint);
        }
        if (underlineHeight > 0) {
            rectPaint.setColor(underlineColor);
            // The underline spans the whole row, which may be wider than the visible strip.
            canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);
        }
        if (dividerColor != 0) {
            dividerPaint.setColor(dividerColor);
            // Dividers are inset by a quarter of the height at top and bottom: at height 48 they
            // run from 12 to 36.
            int padding = height / 4;
            // count - 1 leaves out a divider after the last tab.
            for (int i = 0; i < count - 1; i++) {
                View tab = tabsContainer.getChildAt(i);
                canvas.drawLine(tab.getRight(), padding, tab.getRight(), height - padding, dividerPaint);
            }
        }
    }
}
