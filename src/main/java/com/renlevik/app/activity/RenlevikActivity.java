package com.renlevik.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.renlevik.app.R;
import com.renlevik.app.config.AppSession;
import com.renlevik.app.event.DialogEvent;
import com.renlevik.app.event.PrefsPagingEvent;
import com.renlevik.app.event.RadarEvent;
import com.renlevik.app.fragment.ChatFragment;
import com.renlevik.app.fragment.NotificationsFragment;
import com.renlevik.app.fragment.RadarFragment;
import com.renlevik.app.fragment.ReasonsFragment;
import com.renlevik.app.fragment.RenlevikProfileFragment;
import com.renlevik.app.fragment.settings.SettingsCancelRegistrationFragment;
import com.renlevik.app.fragment.settings.SettingsChangePasswordFragment;
import com.renlevik.app.fragment.settings.SettingsEmailFragment;
import com.renlevik.app.fragment.settings.SettingsFeedbackFragment;
import com.renlevik.app.fragment.settings.SettingsPageFragment;
import com.renlevik.app.fragment.settings.SettingsProfileFragment;
import com.renlevik.app.fragment.settings.SettingsVerifyEmailFragment;
import com.renlevik.app.ui.PagerSlidingTabStrip;

import de.greenrobot.event.EventBus;

import org.telegram.AndroidUtilities;

/**
 * The main screen: the radar, notifications, chats and profile tabs, and the settings pages on
 * top of them. A logged-out user is sent to SignInActivity. Extras: "page" (the tab), "convId" or
 * "groupId" (a conversation to open).
 */
public class RenlevikActivity extends BaseActivity {
    private static final int[] TAB_TITLES = {R.string.tab_radar, R.string.tab_notifications, R.string.tab_chats, R.string.tab_profile};
    ViewPager pager;
    View settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This check comes before setContentView, and the early return means no views or pager
        // exist for a logged-out user.
        if (!AppSession.isLoggedIn()) {
            startActivity(new Intent(this, SignInActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_renlevik);
        pager = findViewById(R.id.pager);
        settings = findViewById(R.id.settings);
        // The limit equals the number of tabs, so all four tab fragments stay alive while
        // switching tabs.
        pager.setOffscreenPageLimit(TAB_TITLES.length);
        pager.setAdapter(new TabsAdapter());
        ((PagerSlidingTabStrip) findViewById(R.id.tabs)).setViewPager(pager);
        // The settings container is visible only while a settings page is on the back stack.
        // Popping the last page hides it again.
        getSupportFragmentManager().addOnBackStackChangedListener(() -> settings.setVisibility(
                getSupportFragmentManager().getBackStackEntryCount() > 0 ? View.VISIBLE : View.GONE));
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // If there is no "page" extra, the current tab is kept.
        pager.setCurrentItem(intent.getIntExtra("page", pager.getCurrentItem()));
        // An id of 0 means the extra is absent. The event is sticky, so a chat fragment that
        // registers later still receives it.
        long convId = intent.getLongExtra("convId", 0), groupId = intent.getLongExtra("groupId", 0);
        if (convId > 0 || groupId > 0)
            EventBus.getDefault().postSticky(new DialogEvent.OpenChat(groupId, convId));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(R.string.settings);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The menu's only item opens the settings root page, 0.
        EventBus.getDefault().post(new PrefsPagingEvent(0));
        return true;
    }

    /** Shows a settings page: its own fragment, or the preference list of that screen id. */
    public void onEvent(PrefsPagingEvent event) {
        Fragment fragment;
        // The page ids listed here have their own fragments. Every other id becomes a
        // SettingsPageFragment that receives that id as "page".
        switch (event.page) {
            case 2:
                fragment = new SettingsEmailFragment();
                break;
            case 7:
                // Offered by the help centre to users with a verified email: removing it.
                fragment = new SettingsCancelRegistrationFragment();
                break;
            case 8:
                fragment = SettingsChangePasswordFragment.newInstance(0, null);
                break;
            case 9:
                fragment = new SettingsVerifyEmailFragment();
                break;
            case 13:
                fragment = new SettingsFeedbackFragment();
                break;
            case 36:
                fragment = SettingsProfileFragment.newInstance(1, null);
                break;
            case 37:
                // A help topic's sub-menu: ReasonMenus carries the menu type as the extra.
                fragment = ReasonsFragment.newInstance(2, (Integer) event.extra);
                break;
            case 38:
                fragment = ReasonsFragment.newInstance(2, 1);
                break;
            default:
                fragment = new SettingsPageFragment();
                Bundle args = new Bundle();
                args.putInt("page", event.page);
                fragment.setArguments(args);
        }
        // The email pages are posted sticky; each is shown once.
        EventBus.getDefault().removeStickyEvent(event);
        // Each page replaces the previous one in the settings container and adds a back stack
        // entry, so Back returns to the previous page and finally to the tabs.
        getSupportFragmentManager().beginTransaction().replace(R.id.settings, fragment)
                .addToBackStack(null).commit();
    }

    /** The radar asks for the location permission with code 1003: it takes the answer as a result. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1003)
            AndroidUtilities.runOnUIThread(() -> EventBus.getDefault().post(new RadarEvent.LocationPermissionResult()));
    }

    /** Opens the premium offer that the radar and the chat list ask for. */
    public void onEvent(RadarEvent.ShowBuyRadarActivity event) {
        Intent intent = new Intent(this, BuyRadarPremiumActivity.class);
        intent.putExtra("radarSaleInfo", AppSession.getRadarSaleData());
        intent.putExtra("userProfilePicture", event.userProfilePicture);
        intent.putExtra("nextFreeMessageTime", event.nextFreeMessageTime);
        intent.putExtra("hasRadarAccount", event.hasRadarAccount);
        intent.putExtra("firstPage", event.firstPage);
        // The request code 14 identifies the premium screen's result.
        startActivityForResult(intent, 14);
    }

    private class TabsAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.IconTabProvider {
        TabsAdapter() {
            super(getSupportFragmentManager());
        }

        /**
         * The positions must match the order of TAB_TITLES. Position 3 and anything above it gives
         * the profile tab.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return RadarFragment.newInstance();
                case 1:
                    return new NotificationsFragment();
                case 2:
                    return ChatFragment.newInstance();
                default:
                    return RenlevikProfileFragment.newInstance();
            }
        }

        @Override
        public int getCount() {
            return TAB_TITLES.length;
        }

        @Override
        public View getPageIconView(int position) {
            // Tabs are plain centred text titles, not icons.
            TextView tab = new TextView(RenlevikActivity.this);
            tab.setText(TAB_TITLES[position]);
            tab.setGravity(Gravity.CENTER);
            return tab;
        }
    }
}
