/*
 * Shows one settings page, picked by the "page" argument, as a list of preference rows and applies
 * the changes the user makes. Each onResume loads that page's preferences from CacheManager into a
 * PrefsAdapter created once in onCreate. Because the fragment is retained, the same adapter is
 * reattached to every new view. PrefsChangeEvent posts are routed by preference name and flags: a
 * full reload, a publicity-toggle request (type 0), a local save, or a server change request (type
 * 1). onResult and onError2 branch on those types to copy confirmed values into the listed items,
 * or to revert a boolean preference.
 */
package com.renlevik.app.fragment.settings;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renlevik.app.R;
import com.renlevik.app.actions.SettingsPreferenceListener;
import com.renlevik.app.adapter.AnimatedAdapter;
import com.renlevik.app.config.ApiClient;
import com.renlevik.app.event.PrefsChangeEvent;
import com.renlevik.app.model.Preference;
import com.renlevik.app.model.PrefsViewFiller;
import com.renlevik.app.model.PublicityToggle;
import com.renlevik.app.util.AnalyticsUtils;
import com.renlevik.app.util.CacheManager;
import com.renlevik.app.util.SnackbarUtils;
import com.renlevik.app.view.PrefsHeaderView;
import com.renlevik.app.view.PrefsSelectView;
import com.renlevik.app.view.PrefsSpinnerView;
import com.renlevik.app.view.PrefsSwitchView;
import com.renlevik.app.view.PrefsTitleView;

import app.net.request.RequestBuilder;
import app.net.request.RequestManager;
import app.net.request.ResponseHandler;

import okhttp3.ResponseBody;

import java.util.ArrayList;

public class SettingsPageFragment extends Fragment implements ResponseHandler {
  Unbinder unbinder;
  ListView list;
  /**
   * Page key used to pick the title, the header text resource and the preference list from
   * CacheManager.
   */
  int pageId;
  View headerView;
  /**
   * Created in onCreate and kept across view recreation because setRetainInstance(true) keeps this
   * instance.
   */
  private PrefsAdapter adapter;

  /**
   * When true, onCreateView skips the header even if the page has a resource for it.
   */
  boolean hideHeader = false;

  /**
   * headerView belonged to the destroyed hierarchy, so it is dropped with the bindings.
   */
  @Override public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
    headerView = null;
  }

  /**
   * The adapter is released on detach rather than in onDestroyView, because the retained instance
   * reuses it across views.
   */
  @Override public void onDetach() {
    super.onDetach();
    if (adapter != null) {
      adapter.release();
    }
  }

  @Override public void onResume() {
    super.onResume();
    AnalyticsUtils.trackScreen(getActivity(), "Settings Page " + pageId);
    getActivity().setTitle(CacheManager.getTitleResource(pageId));
    reloadPreferences();
  }

  @Override public void onStart() {
    super.onStart();
    RequestManager.registerHandler("SettingsPage", this);
    de.greenrobot.event.EventBus.getDefault().register(this);
  }

  @Override public void onStop() {
    super.onStop();
    RequestManager.unregisterHandler("SettingsPage", this);
    de.greenrobot.event.EventBus.getDefault().unregister(this);
  }

  @Override public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstance) {
    View view = layoutInflater.inflate(R.layout.fragment_settings_page, viewGroup, false);
    unbinder = ButterKnife.bind(this, view);

    // The value from getIconResource is used as the header's text resource, and 0 means the page
    // gets no header.
    int title = CacheManager.getIconResource(pageId);
    if (title != 0 && !hideHeader) {
      headerView = layoutInflater.inflate(R.layout.settings_page_header, list, false);
      ((TextView) headerView.findViewById(R.id.notice)).setText(title);
      // The header is added before setAdapter, an order that older ListView versions require.
      list.addHeaderView(headerView);
    }
    list.setAdapter(adapter);

    return view;
  }

  @Override public void onCreate(Bundle bundle) {
    super.onCreate(bundle);

    // The fragment must be created with arguments. A missing "page" key yields 0 through
    // Bundle.getInt.
    this.pageId = getArguments().getInt("page");
    this.adapter = new PrefsAdapter(getActivity());
    setRetainInstance(true);
  }

  /**
   * The pinned row is searched after the new items are added, because the scroll looks through
   * adapter items by name.
   */
  public void reloadPreferences() {
    // Items are reloaded on every onResume so changes made elsewhere are shown.
    adapter.clearItems(false);
    adapter.addItems(CacheManager.getPreferencesForScreen(getActivity(), pageId));
    scrollToPinnedPreference();
    adapter.notifyDataSetChanged();
  }

  /**
   * event.pref.name must be non-null. Non-local changes are flipped at once through
   * handlePreferenceChange, and the preference is set as the request tag so a failed result can
   * undo that flip.
   */
  public void onEvent(PrefsChangeEvent event) {
    String name = event.pref.name;
    if (name.equals("ALL_SETTINGS")) {
      reloadPreferences();
    } else if (name.equals("PRIVATE_ACCOUNT")) {
      RequestBuilder<PublicityToggle> request = RequestManager.newRequestWithType("SettingsPage", 0);
      request.setHandler(SettingsPreferenceListener.getInstance());
      // The toggle sends no value, and the row's value is taken from privateAccount in the
      // response.
      request.enqueue(ApiClient.getApi().togglePublicity(null));
    } else if (event.pref.local) {
      CacheManager.saveLocalPreference(event.pref, getActivity());
      if (event.pref.type == Preference.Type.SELECT) {
        // Local preferences are saved immediately, and only SELECT ones are also copied into the
        // matching list item.
        applyPreferenceChange(adapter.getItems(), event.pref);
      }
    } else {
      RequestBuilder<Preference> request = RequestManager.newRequestWithType("SettingsPage", 1);
      request.setHandler(SettingsPreferenceListener.getInstance());
      request.setTag(event.pref);
      SettingsPreferenceListener.getInstance().handlePreferenceChange(event.pref);
      request.enqueue(ApiClient.getApi().changePreference(name, event.pref.getValue()));
    }
  }

  /**
   * On the first attach onCreate has not run yet, so adapter is null. On later attaches the
   * retained adapter is given the new activity.
   */
  @Override public void onAttach(Activity activity) {
    super.onAttach(activity);
    if (adapter != null) {
      adapter.setContext(activity);
    }
  }

  @Override
  public void onResult(String tag, int type, Object result, Object extra) {
    // The server's privateAccount is applied even when success is false. For example,
    // privateAccount true sets the row's value to "true".
    if (type == 0) {
      PublicityToggle toggle = (PublicityToggle) result;
      if (!toggle.success) SnackbarUtils.showSuccessSnackbar(getActivity(), toggle);
      Preference preference = CacheManager.createPrivateAccountPreference(getActivity());
      preference.setValue(String.valueOf(toggle.privateAccount));

      applyPreferenceChange(adapter.getItems(), preference);
    } else if (type == 1) {
      Preference preference = (Preference) result;
      if (preference.success) {
        applyPreferenceChange(adapter.getItems(), preference);
      } else {
        // A rejected change undoes the optimistic flip of the boolean value, then redraws the
        // list.
        SettingsPreferenceListener.toggleBooleanPreference((Preference) extra);
        adapter.notifyDataSetChanged();
        SnackbarUtils.showSuccessSnackbar(getActivity(), preference);
      }
    }
  }

  @Override
  public void onError2(String tag, int type, int statusCode, ResponseBody rawResponse, Object extra) {
    SnackbarUtils.showDefaultError(getActivity());
    // Only type 1 changes were flipped in advance, so only they are reverted on error.
    if (type == 1) {
      SettingsPreferenceListener.toggleBooleanPreference((Preference) extra);
      adapter.notifyDataSetChanged();
    }
  }

  /**
   * The pin is used once, because the key is removed from the arguments. Later resumes then keep
   * their scroll position.
   */
  private void scrollToPinnedPreference() {
    Bundle bundle = getArguments();
    String pinnedPreference = bundle.getString("pinTitle");
    if (pinnedPreference == null) return;

    bundle.remove("pinTitle");
    ArrayList<Preference> preferences = adapter.getItems();
    for (int i = 0; i < preferences.size(); i++) {
      String title = preferences.get(i).name;
      if (title != null && title.equals(pinnedPreference)) {
        list.setSelection(i);
        break;
      }
    }
  }

  /**
   * An item changes only when its name matches cachedPreference's and its own value is non-null
   * and different. For example, with x="false" and a cached x of "true", the item becomes "true".
   */
  private void applyPreferenceChange(ArrayList<Preference> items, Preference cachedPreference) {
    if (items == null || cachedPreference == null) return;

    for (Preference preference : items) {
      if (cachedPreference.name != null
          && cachedPreference.name.equals(preference.name)
          && preference.getValue() != null
          && !preference.getValue().equals(cachedPreference.getValue())) {
        preference.setValue(cachedPreference.getValue());
        adapter.notifyDataSetChanged();
      }
    }
  }

  /**
   * Uses one view type per Preference.Type ordinal, so ListView hands getItemView only recycled
   * rows of the same type.
   */
  private static class PrefsAdapter extends AnimatedAdapter<Preference> {

    public PrefsAdapter(Context context) {
      super(context);
    }

    public ArrayList<Preference> getItems() {
      return items;
    }

    @Override public int getItemViewType(int position) {
      return ((Preference) getItem(position)).type.ordinal();
    }

    @Override public int getViewTypeCount() {
      return Preference.Type.values().length;
    }

    /**
     * A new row view is built only when nothing was recycled, and every row view must implement
     * PrefsViewFiller.
     */
    @Override public View getItemView(int position, Preference item, View recyclingView, ViewGroup container) {
      if (recyclingView == null) {
        switch (item.type) {
          case HEADER:
            recyclingView = new PrefsHeaderView(context);
            break;
          case BOOLEAN:
            recyclingView = new PrefsSwitchView(context);
            break;
          case TITLE:
            recyclingView = new PrefsTitleView(context);
            break;
          case SELECT:
            recyclingView = new PrefsSelectView(context);
            break;
          case SPINNER:
            recyclingView = new PrefsSpinnerView(context);
            break;
        }
      }
      ((PrefsViewFiller) recyclingView).fillInData(item);
      // The separator shows only for a header in the first position.
      if (recyclingView instanceof PrefsHeaderView) {
        ((PrefsHeaderView) recyclingView).setSeparatorVisibility(position == 0);
      }
      return recyclingView;
    }
  }
}
