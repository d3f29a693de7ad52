/*
 * Shows a swipeable set of tutorial pages chosen by the "page" intent extra, with a circle
 * indicator showing the current page. The page listener and the one-page check in onCreate keep
 * the buttons in step with the position: the last page hides the exit button and relabels Next as
 * Done. The next method advances one page, or closes the screen on the last page.
 */
package com.renlevik.app.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.renlevik.app.R;
import com.renlevik.app.config.AppSession;
import com.renlevik.app.fragment.TutorialPageFragment;
import com.renlevik.app.util.AnalyticsUtils;
import com.renlevik.app.util.TutorialResources;
import com.viewpagerindicator.CirclePageIndicator;

public class TutorialActivity extends BaseActivity {
    View btnExit;
    Button btnNext;
    CirclePageIndicator indicator;
    /**
     * Hides the exit button on the last page and labels the button Done; any other page shows exit
     * and Next. For example, with 4 pages, position 3 gives Done. Visibility 8 is View.GONE and 0
     * is View.VISIBLE.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            if (position == TutorialActivity.this.pager.getAdapter().getCount() - 1) {
                TutorialActivity.this.btnExit.setVisibility(8);
                TutorialActivity.this.btnNext.setText(R.string.done);
                return;
            }
            TutorialActivity.this.btnExit.setVisibility(0);
            TutorialActivity.this.btnNext.setText(R.string.next);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    };
    ViewPager pager;
    int startPage;

    /**
     * Pairs the image and text arrays for one tutorial set by index. The page count comes from the
     * image array, so the text array must be at least as long.
     */
    private static class PagerAdapter extends FragmentPagerAdapter {
        private int[] pageImages;
        private int[] pageTexts;

        public PagerAdapter(FragmentManager fm, int startPage) {
            super(fm);
            this.pageImages = TutorialResources.getTutorialIcons(startPage);
            this.pageTexts = TutorialResources.getTutorialTexts(startPage);
        }

        @Override
        public int getCount() {
            return this.pageImages.length;
        }

        @Override
        public Fragment getItem(int position) {
            return TutorialPageFragment.newInstance(this.pageImages[position], this.pageTexts[position]);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Every page gets the same fixed title.
            return "title";
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        ButterKnife.bind(this);
        // "page" chooses the tutorial set, and "innerPage" the page to open at, where -1 means it
        // was not given.
        this.startPage = getIntent().getIntExtra("page", 0);
        int innerPage = getIntent().getIntExtra("innerPage", -1);
        this.pager.setAdapter(new PagerAdapter(getSupportFragmentManager(), this.startPage));
        this.indicator.setViewPager(this.pager);
        this.indicator.setFillColor(getResources().getColor(R.color.dark_blue));
        this.indicator.setRadius(AppSession.getScaledDensity() * 5.0f);
        this.indicator.setPageColor(Color.parseColor("#999999"));
        this.indicator.setOnPageChangeListener(this.pageChangeListener);
        // A one-page tutorial is handled here because the listener only reacts to page changes, so
        // that page would otherwise start with exit and Next showing.
        if (this.pager.getAdapter().getCount() == 1) {
            this.btnExit.setVisibility(8);
            this.btnNext.setText(R.string.done);
        }
        if (innerPage != -1) {
            this.pager.setCurrentItem(innerPage);
        }
    }

    /**
     * On a page before the last, it scrolls smoothly to the next page; on the last page it closes
     * the screen.
     */
    public void next() {
        int position = this.pager.getCurrentItem();
        if (this.pager.getAdapter().getCount() - 1 != position) {
            this.pager.setCurrentItem(position + 1, true);
        } else {
            exit();
        }
    }

    public void exit() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reported on every resume, not only when the screen is first created.
        AnalyticsUtils.trackScreen(this, "Tutorial Screen");
    }
}
