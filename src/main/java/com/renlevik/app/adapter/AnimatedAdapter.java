/*
 * Backs a BaseAdapter with an ArrayList and plays an entrance animation on each row the first time
 * it is shown. getView asks the subclass for the row through getItemView. When animateItems is on,
 * it animates only positions beyond lastAnimatedPosition, so scrolling back up never replays the
 * animation. clearItems resets that marker, so a refilled list animates again.
 */
package com.renlevik.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public abstract class AnimatedAdapter<T> extends BaseAdapter {

    protected Context context;
    /**
     * Highest position already animated; -1 means none yet, so position 0 qualifies on first
     * display.
     */
    protected int lastAnimatedPosition = -1;
    /**
     * Start offset for the slide-in: rows begin one full screen height below their resting place.
     */
    protected float screenHeight;
    protected int animationDuration = 600;
    protected Interpolator interpolator = new DecelerateInterpolator();
    protected boolean animateItems = false;
    protected ArrayList<T> items = new ArrayList<>();

    public AnimatedAdapter(Context context) {
        super();
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context);
        screenHeight = this.context.getResources().getDisplayMetrics().heightPixels;
    }

    public void setContext(Context context) {
        init(context);
    }

    @Override
    public int getCount() {
        if (items != null)
            return items.size();

        return 0;
    }

    @Override
    public T getItem(int n) {
        return items.get(n);
    }

    @Override
    public long getItemId(int n) {
        return n;
    }

    @Override
    public View getView(int n, View convertView, ViewGroup parent) {
        T item = getItem(n);

        View view = getItemView(n, item, convertView, parent);
        // Example: after rows 0 to 7 have animated, a view bound again at position 3 is returned
        // unchanged, while position 8 animates and becomes the new marker.
        if (animateItems && n > lastAnimatedPosition) {
            lastAnimatedPosition = n;
            // Rows start tilted 45 degrees and shrunk, then settle at rest over animationDuration
            // with the decelerating interpolator.
            view.setTranslationX(0.0f);
            view.setTranslationY(screenHeight);
            view.setRotationX(45.0f);
            view.setScaleX(0.7f);
            view.setScaleY(0.55f);
            view.animate()
                    .rotationX(0.0f)
                    .rotationY(0.0f)
                    .translationX(0.0f)
                    .translationY(0.0f)
                    .setDuration(animationDuration)
                    .scaleX(1.0f)
                    .scaleY(1.0f)
                    .setInterpolator(interpolator)
                    .setStartDelay(0L)
                    .start();
        }
        return view;
    }

    public abstract View getItemView(int i, T listItem, View listItemView, ViewGroup listView);

    public void release() {
        context = null;
    }

    public void addItems(ArrayList<T> newitems) {
        items.addAll(newitems);
        notifyDataSetChanged();
    }

    public void clearItems(boolean notify) {
        items.clear();
        lastAnimatedPosition = -1;
        if(notify)
            notifyDataSetChanged();
    }

}
