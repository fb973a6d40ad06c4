/*
 * Shows a list of countries on the country selection screen and hands the tapped country back to
 * the calling activity as its result. onCreate gets a view model scoped to this fragment and asks
 * it for data: all countries or favourites, depending on the concrete subclass. onViewCreated
 * builds the list and observes the view model's country list, which feeds updateCountries. Search
 * calls go to both the adapter and the view model, and the view model's filtered results come back
 * through the same observer.
 */
package com.lanberia.app.exchangerate.fragment.select;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textview.MaterialTextView;
import com.lanberia.app.exchangerate.R;
import com.lanberia.app.exchangerate.activity.SelectCountryActivity;
import com.lanberia.app.exchangerate.adapter.OnItemClickListener;
import com.lanberia.app.exchangerate.adapter.SelectCountryAdapter;
import com.lanberia.app.exchangerate.constants.KeyString;
import com.lanberia.app.exchangerate.entity.Country;
import com.lanberia.app.exchangerate.entity.ISearchAction;
import com.lanberia.app.exchangerate.utils.JsonHelper;
import com.lanberia.app.exchangerate.utils.Log;
import com.lanberia.app.exchangerate.views.SpacesItemDecoration;

import java.util.ArrayList;

/**
 * Base Fragment
 * show Countries in Country Selection Screen
 *
 */
public abstract class AbsCountryListFragment extends Fragment implements OnItemClickListener, ISearchAction {
    /**
     * Set once, while the object is built, by calling the subclass hook; it is not computed again
     * later.
     */
    public final String TAG = getStringTag();

    /**
     * Lives in the activity's layout, not in this fragment's view, so other fragments may share
     * it, and it is null when the activity has no such view.
     */
    public ProgressBar progressBar;
    public MaterialTextView emptyView;
    public RecyclerView recyclerView;
    public SelectCountryAdapter adapter;
    public SelectCountryViewModel viewModel;

    public abstract String getStringTag();

    /**
     * Observer for the view model's list. On every delivery it hides the shared progress bar,
     * shows the empty message only for a zero-size list (such as a search with no match) and
     * replaces all adapter data. It relies on emptyView and adapter from onViewCreated, which is
     * also where this observer is registered.
     */
    public final void updateCountries(ArrayList<Country> items) {
        Log.d(TAG, "updateCountries - size: " + items.size());
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }

        if (items.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }

        adapter.setData(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void startSearch() {
        if (viewModel != null) {
            viewModel.startSearch();
        }
    }

    @Override
    public void handleSearchTextChange(String searchString) {
        Log.d(TAG, "handleSearchTextChange - " + searchString);
        if (adapter != null) {
            adapter.handleSearchTextChange(searchString);
        }
        if (viewModel != null) {
            viewModel.handleSearchTextChange(searchString);
        }
    }

    @Override
    public void endSearch() {
        if (viewModel != null) {
            viewModel.endSearch();
        }
    }

    @Override
    public void onItemClick(Country item) {
        Log.d(TAG, "onItemClick - country: " + item);
        Activity activity = getActivity();
        if (activity != null) {
            // set result intent
            Intent resultIntent = new Intent();
            resultIntent.putExtra(KeyString.KEY_GET_COUNTRY, JsonHelper.countryToJson(item));
            activity.setResult(Activity.RESULT_OK, resultIntent);

            // end activity
            activity.finish();
            // Only the selection activity gets its custom transition call; any other host activity
            // is just finished.
            if (activity instanceof SelectCountryActivity) {
                ((SelectCountryActivity) activity).overridePendingTransition();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_country_list, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onCreate ");
        super.onCreate(savedInstanceState);
        // Scoped to this fragment, so the all-countries and favourites fragments each hold their
        // own list and search state.
        viewModel = new ViewModelProvider(this).get(SelectCountryViewModel.class);
        // True only for AllCountryFragment, and then the view model sets the repository list at
        // once; any other subclass gets favourites loaded on an io thread and posted back later.
        viewModel.getData(this instanceof AllCountryFragment);

        // Looked up through the activity because the bar is outside this fragment's view; each
        // later use checks it for null.
        if (getActivity() != null) {
            progressBar = getActivity().findViewById(R.id.select_progress_bar);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stays visible until the first list reaches updateCountries.
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // setup recycle view
        recyclerView = view.findViewById(R.id.select_country_list);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        RecyclerView.ItemDecoration itemDecoration = new SpacesItemDecoration(getResources().getDimensionPixelSize(R.dimen.select_item_margin), 0);
        recyclerView.addItemDecoration(itemDecoration);

        recyclerView.setHasFixedSize(true);
        adapter = new SelectCountryAdapter();
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);

        emptyView = view.findViewById(R.id.select_country_empty);

        // Bound to the view's lifecycle, so the observer is removed when the view is destroyed and
        // a recreated view does not add a second one. On registration the current list, if already
        // set, is delivered again.
        viewModel.getCountries().observe(getViewLifecycleOwner(), this::updateCountries);
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        Log.d(TAG, "onDestroyView");
        super.onDestroyView();
    }
}
