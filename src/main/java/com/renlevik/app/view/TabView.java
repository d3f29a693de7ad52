/*
 * A tab header with a title, a selection indicator and two badges. initView hides both badges and
 * sets a bold font on the title. setSelected shows the indicator only for the selected tab and
 * switches the title between two color resources.
 */
package com.renlevik.app.view;

import com.renlevik.app.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renlevik.app.util.TextFormatUtils;

public class TabView extends FrameLayout {
    TextView countBadge;
    View attentionBadge;

    TextView title;

    View selectIndicator;

    public TabView(Context context) {
        super(context);
        initView(context);
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public TabView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Binding must run after inflation, since the badge and title fields are null until it does.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_tab, this, true);
        ButterKnife.bind(this, this);
        countBadge.setVisibility(View.GONE);
        attentionBadge.setVisibility(View.GONE);
        TextFormatUtils.applyBoldFont(title);
    }

    public void setBadgeEnabled(boolean enabled) {
    }

    @Override
    public void setSelected(boolean selected) {
        selectIndicator.setVisibility(selected ? VISIBLE : GONE);
        title.setTextColor(getResources().getColor(selected ? R.color.tab_title_selected : R.color.tab_title));
    }

    /**
     * This overload takes a string resource id; the String overload below sets the text directly.
     * Java picks between them by argument type.
     */
    public void setTitle(int title) {
        this.title.setText(title);
    }

    public void setTitleTextSize(float textSize) {
        title.setTextSize(textSize);
    }

    public void setTitle(String slogan) {
        title.setText(slogan);
    }
}
