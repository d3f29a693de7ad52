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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The PagerSlidingTabStrip of a horizontally paged RecyclerView (e.g. the dots under a photo
 * list): one tab view per item, from the adapter's TabViewProvider; the tab of the item shown
 * when the list comes to rest is selected. Tabs are rebuilt by notifyDataSetChanged, once the
 * adapter's tab views are ready.
 */
public class RecyclerViewSlidingTabStrip extends HorizontalScrollView {

    /** Gives the view of each item's tab. */
    public interface TabViewProvider {
        View getTabView(int position);
    }

    private final LinearLayout tabsContainer;
    private final Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RecyclerView recyclerView;
    private boolean itemsClickable = true;
    private int currentPosition = -1;
    private int tabPadding;
    private int underlineHeight;
    private int indicatorHeight;
    private int dividerColor = 0x1A000000;
    private int indicatorColor = 0xFF666666;
    private int underlineColor = 0x1A000000;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView view, int newState) {
            if (newState != RecyclerView.SCROLL_STATE_IDLE || !(view.getLayoutManager() instanceof LinearLayoutManager)) {
                return;
            }
            LinearLayoutManager manager = (LinearLayoutManager) view.getLayoutManager();
            int position = manager.findFirstCompletelyVisibleItemPosition();
            if (position == RecyclerView.NO_POSITION) {
                position = manager.findFirstVisibleItemPosition();
            }
            if (position != RecyclerView.NO_POSITION) {
                setCurrentPosition(position);
            }
        }
    };

    public RecyclerViewSlidingTabStrip(Context context) {
        this(context, null);
    }

    public RecyclerViewSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setGravity(Gravity.CENTER);
        addView(tabsContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        float density = getResources().getDisplayMetrics().density;
        tabPadding = (int) (24 * density);
        underlineHeight = (int) (2 * density);
        indicatorHeight = (int) (8 * density);
        dividerPaint.setStrokeWidth(density);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        if (this.recyclerView != null) {
            this.recyclerView.removeOnScrollListener(scrollListener);
        }
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(scrollListener);
    }

    /** Whether a tap on a tab scrolls the list to its item. */
    public void setItemsClickable(boolean clickable) {
        itemsClickable = clickable;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            tabsContainer.getChildAt(i).setClickable(clickable);
        }
    }

    /** Rebuilds the tabs from the list's adapter. */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        int count = adapter == null ? 0 : adapter.getItemCount();
        for (int i = 0; i < count; i++) {
            View tab = ((TabViewProvider) adapter).getTabView(i);
            if (tab.getParent() != null) {
                ((ViewGroup) tab.getParent()).removeView(tab);
            }
            final int position = i;
            if (itemsClickable) {
                tab.setOnClickListener(v -> recyclerView.smoothScrollToPosition(position));
            } else {
                tab.setOnClickListener(null);
                tab.setClickable(false);
            }
            tab.setPadding(tabPadding, tab.getPaddingTop(), tabPadding, tab.getPaddingBottom());
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        setCurrentPosition(currentPosition);
    }

    /** Selects the tab of the item at position; -1 selects none. */
    public void setCurrentPosition(int position) {
        currentPosition = position;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            tabsContainer.getChildAt(i).setSelected(i == position);
        }
        invalidate();
    }

    public void setTabPaddingLeftRight(int paddingPx) {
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
        if (isInEditMode() || count == 0) {
            return;
        }
        int height = getHeight();
        if (indicatorHeight > 0 && currentPosition >= 0 && currentPosition < count) {
            View tab = tabsContainer.getChildAt(currentPosition);
            rectPaint.setColor(indicatorColor);
            canvas.drawRect(tab.getLeft(), height - indicatorHeight, tab.getRight(), height, rectPaint);
        }
        if (underlineHeight > 0) {
            rectPaint.setColor(underlineColor);
            canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);
        }
        if (dividerColor != 0) {
            dividerPaint.setColor(dividerColor);
            int padding = height / 4;
            for (int i = 0; i < count - 1; i++) {
                View tab = tabsContainer.getChildAt(i);
                canvas.drawLine(tab.getRight(), padding, tab.getRight(), height - padding, dividerPaint);
            }
        }
    }
}
