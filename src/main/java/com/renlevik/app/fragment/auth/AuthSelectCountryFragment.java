/*
 * Shows a searchable list of countries read from the bundled countries.txt asset and records the
 * one the user taps. onCreate parses the asset into lookup maps and a sorted Country list.
 * onCreateView binds the RecyclerView and hands that list to a CountryRecyclerAdapter. Search
 * queries arriving over EventBus while the fragment is started are run through the adapter's
 * filter, and tapping a row saves the country in Hawk and pops the back stack.
 */
package com.renlevik.app.fragment.auth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.orhanobut.hawk.Hawk;

import com.renlevik.app.R;
import com.renlevik.app.adapter.EndlessAdapter;
import com.renlevik.app.event.AuthEvent;
import com.renlevik.app.model.Country;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class AuthSelectCountryFragment extends BaseWizardFragment {

    private ArrayList<String> names;
    private HashMap<String, String> codeByName;
    private HashMap<String, String> nameByCode;
    private HashMap<String, String> extraByCode;
    private List<Country> countries;
    RecyclerView list;
    private CountryRecyclerAdapter adapter;

    public static Fragment newInstance() {
        return new AuthSelectCountryFragment();
    }

    /**
     * Must run after ButterKnife.bind has set list; countries is already filled by onCreate at
     * that point.
     */
    private void setupList() {
        adapter = new CountryRecyclerAdapter(null);
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        list.setLayoutManager(llm);
        adapter.addCountries(countries);
        list.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // subscribe to search events
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // unsubscribe from search events
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        names = new ArrayList<>();
        codeByName = new HashMap<>();
        nameByCode = new HashMap<>();
        extraByCode = new HashMap<>();
        countries = new ArrayList<>();
        HashMap<String, String> countriesName = new HashMap<>();
        try {
            // Each asset line is split on semicolons: field 0 is the code, field 2 the display
            // name and an optional field 3 the extra value. So a line A;B;C;D gives Country(C, A,
            // D), while A;B;C gives Country(C, A, "").
            BufferedReader br = new BufferedReader(new InputStreamReader(getActivity().getResources().getAssets().open("countries.txt")));
            String line;
            while ((line = br.readLine()) != null) {
                String[] args = line.split(";");
                // Inserting at index 0 keeps names in reverse file order; unlike countries, it is
                // not sorted.
                names.add(0, args[2]);
                codeByName.put(args[2], args[0]);
                countries.add(new Country(
                        args[2],
                        args[0],
                        args.length > 3 ? args[3] : ""
                ));
                nameByCode.put(args[0], args[2]);
                if (args.length > 3) {
                    extraByCode.put(args[0], args[3]);
                }
                countriesName.put(args[1], args[2]);
            }
            br.close();

            // Only countries is sorted, case-insensitively by name, and that sorted order is what
            // the list shows.
            Collections.sort(countries, (o1, o2) -> o1.name.compareToIgnoreCase(o2.name));
        } catch (Exception ignored) {
        }
    }

    /**
     * Delivered only between onStart and onStop, which is after onCreateView has created the
     * adapter; an empty query restores the full list.
     */
    public void onEvent(AuthEvent.Search event) {
        adapter.getFilter().filter(event.query);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.auth_select_country_fragment, container, false);
        ButterKnife.bind(this, view);
        setupList();
        return view;
    }

    /**
     * Keeps two lists. items2 holds every country and filtering never changes it, while the
     * inherited items holds what is on screen, so each search starts again from the full set.
     */
    public class CountryRecyclerAdapter extends EndlessAdapter<Country, CountryRecyclerAdapter.CountryViewHolder> implements Filterable{
        List<Country> items2;

        public class CountryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView name;
            TextView code;
            Country country;

            public CountryViewHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this::onClick);
                ButterKnife.bind(this, itemView);
            }

            public void bind(Country country) {
                this.country = country;
                name.setText(country.name);
                code.setText("+" + country.code);
            }


            @Override
            public void onClick(View view) {
                // Stores the tapped country under the SELECTED_COUNTRY key, then pops this
                // fragment off the back stack to return to the previous screen.
                Hawk.put("SELECTED_COUNTRY", country);
                getFragmentManager().popBackStack();
            }
        }

        public CountryRecyclerAdapter(Bundle savedInstanceState) {
            super(savedInstanceState);
            items2 = new ArrayList<>();
        }

        @Override
        public Filter getFilter() {
            // A new Filter is built on each call; it computes matches in performFiltering and
            // applies them to items in publishResults.
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence charSequence) {
                    String charString = charSequence.toString();
                    List<Country> filteredList = new ArrayList<>();
                    if (charString.isEmpty()) {
                        filteredList.addAll(items2);
                    } else {
                        for (Country country : items2) {
                            // Name matching ignores case, but code matching uses the raw query and
                            // is case-sensitive. So the query 98 matches any country whose code
                            // contains 98, even if its name does not.
                            if (country.name.toLowerCase().contains(charString.toLowerCase()) || country.code.contains(charSequence))
                                filteredList.add(country);
                        }
                    }
                    FilterResults filterResults = new FilterResults();
                    filterResults.values = filteredList;
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                    // Replaces the displayed items with the filtered copy and redraws; items2
                    // stays intact for the next query.
                    items.clear();
                    items.addAll((ArrayList<Country>) filterResults.values);
                    notifyDataSetChanged();
                }
            };
        }

        @Override
        public CountryViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.auth_select_country_item, parent, false);
            return new CountryViewHolder(view);
        }

        @Override
        public void bindItemViewHolder(CountryViewHolder holder, int position) {
            holder.bind(items.get(position));
        }

        /**
         * Adds to both the master and the displayed lists, then marks the adapter ended, since all
         * countries arrive in this one call.
         */
        public void addCountries(List<Country> countries) {
            items2.addAll(countries);
            items.addAll(countries);
            markEnded();
        }
    }
}
