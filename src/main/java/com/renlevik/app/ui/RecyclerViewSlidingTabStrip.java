package com.renlevik.app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The PagerSlidingTabStrip of a horizontally paged RecyclerView (e.g. the dots under a photo
 * list): one tab view per item, from the adapter's TabViewProvider; the tab of the item shown
 * when the list comes to rest is selected. Tabs are rebuilt by notifyDataSetChanged, once the
 * adapter's tab views are ready.
 */
public class RecyclerViewSlidingTabStrip extends PagerSlidingTabStrip {

    /** Gives the view of each item's tab. */
    public interface TabViewProvider {
        View getTabView(int position);
    }

    private RecyclerView recyclerView;
    private boolean itemsClickable = true;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView view, int newState) {
            // The selection changes only when the list comes to rest. Layout managers other than
            // LinearLayoutManager are ignored.
            if (newState != RecyclerView.SCROLL_STATE_IDLE || !(view.getLayoutManager() instanceof LinearLayoutManager)) {
                return;
            }
            LinearLayoutManager manager = (LinearLayoutManager) view.getLayoutManager();
            // When no item is fully visible, the first partly visible one is used.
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
        // -1: no tab is selected until the list first comes to rest or a position is set.
        currentPosition = -1;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        if (this.recyclerView != null) {
            this.recyclerView.removeOnScrollListener(scrollListener);
        }
        this.recyclerView = recyclerView;
        // notifyDataSetChanged reads this list, so it must be set first.
        recyclerView.addOnScrollListener(scrollListener);
    }

    /** Whether a tap on a tab scrolls the list to its item. */
    public void setItemsClickable(boolean clickable) {
        itemsClickable = clickable;
        // Only the clickable flag changes here. The tap handler follows the new setting at the
        // next notifyDataSetChanged.
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            tabsContainer.getChildAt(i).setClickable(clickable);
        }
    }

    /** Rebuilds the tabs from the list's adapter. */
    @Override
    public void notifyDataSetChanged() {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // A list with no adapter gets no tabs. An adapter must implement TabViewProvider. After a
        // tap, the smooth scroll selects the tab when the list comes to rest.
        setTabs(adapter == null ? 0 : adapter.getItemCount(), position -> ((TabViewProvider) adapter).getTabView(position),
                itemsClickable ? recyclerView::smoothScrollToPosition : null);
        // Rebuilt tabs may carry an old selected flag. This selects the same position again and
        // resets every tab.
        setCurrentPosition(currentPosition);
    }

    /** Selects the tab of the item at position; -1 selects none. */
    public void setCurrentPosition(int position) {
        selectTab(position);
    }
}
