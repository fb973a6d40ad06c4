/*
 * Shows a source country with an editable amount above a reorderable, swipe-to-remove list of
 * target countries with their converted amounts. The UI is driven by four LiveData streams from
 * FavouriteViewModel. A source or target change starts the refresh animation and asks for new
 * quotes. The quote map is reformatted for the adapter, and errors stop the animation and go to
 * ErrorUtils. Source and target countries come back as JSON from a selection activity, the amount
 * is edited through a number pad, and drags and swipes edit the adapter before the view model
 * saves the target list.
 */
package com.lanberia.app.exchangerate.fragment.favourite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.lanberia.app.exchangerate.R;
import com.lanberia.app.exchangerate.adapter.FavouriteAdapter;
import com.lanberia.app.exchangerate.adapter.OnItemClickListener;
import com.lanberia.app.exchangerate.constants.Event;
import com.lanberia.app.exchangerate.constants.KeyString;
import com.lanberia.app.exchangerate.dialog.OnNumPadDialogListener;
import com.lanberia.app.exchangerate.entity.Country;
import com.lanberia.app.exchangerate.fragment.BaseFragment;
import com.lanberia.app.exchangerate.model.SharedPrefs;
import com.lanberia.app.exchangerate.utils.CurrencyUtils;
import com.lanberia.app.exchangerate.utils.ErrorUtils;
import com.lanberia.app.exchangerate.utils.GlideUtils;
import com.lanberia.app.exchangerate.utils.JsonHelper;
import com.lanberia.app.exchangerate.utils.Log;
import com.lanberia.app.exchangerate.views.SpacesItemDecoration;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FavouriteFragment
        extends BaseFragment
        implements View.OnClickListener, OnItemClickListener, OnNumPadDialogListener {

    private final String TAG = FavouriteFragment.class.getSimpleName();

    private AppCompatTextView noCountryText;
    private AppCompatImageView sourceImage;
    private AppCompatTextView sourceCountryName;
    private AppCompatTextView sourceCurrencyText;
    private RecyclerView recyclerView;
    private FavouriteAdapter adapter;
    private ItemTouchHelper.Callback swipeCallback;
    private FavouriteViewModel viewModel;

    /**
     * Returns a new fragment on every call, with no arguments attached.
     */
    public static FavouriteFragment getInstance() {
        return new FavouriteFragment();
    }

    /**
     * Anchors the snackbar to the activity's content view, so when the fragment has no activity
     * the message is only logged and nothing is shown.
     */
    private void displaySnackbar(String text, String actionName, View.OnClickListener listener) {
        Activity activity = getActivity();
        if (activity == null) {
            Log.e(TAG, "displaySnackbar - activity is null");
            return;
        }

        Snackbar.make(activity.findViewById(android.R.id.content), text, Snackbar.LENGTH_LONG)
                .setAction(actionName, listener).show();
    }

    /**
     * Enables vertical drag after a long press and swipe in either horizontal direction. It reads
     * adapter and recyclerView, so it must run after both are set, as onViewCreated does.
     */
    private void setupItemTouchHelper() {
        swipeCallback = new ItemTouchHelper.Callback() {

            @Override
            public boolean isLongPressDragEnabled() {
                return true;
            }

            @Override
            public boolean isItemViewSwipeEnabled() {
                return true;
            }

            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView,
                                        @NonNull RecyclerView.ViewHolder viewHolder) {
                int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
                return makeMovementFlags(dragFlags, swipeFlags);
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView,
                                  @NonNull RecyclerView.ViewHolder initial,
                                  @NonNull RecyclerView.ViewHolder target) {
                // onMove runs for each row crossed during a drag, so dragging an item across three
                // rows saves the target list three times.
                int from = initial.getAdapterPosition();
                int to = target.getAdapterPosition();
                adapter.onItemMove(from, to);
                viewModel.saveTargetAfterAction();
                return true;
            }

            @Override
            public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder,
                                          int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                // The position is captured before removal so that undo can reinsert at the same
                // index: swiping the item at 2 in [A, B, C, D] removes C, and undo puts C back at
                // index 2.
                int position = viewHolder.getAdapterPosition();
                Country country = adapter.onSwiped(position);
                // Only the empty-state text is shown when the last item is swiped away; the list's
                // visibility is left as it is.
                if (adapter.getItemCount() == 0) {
                    noCountryText.setVisibility(View.VISIBLE);
                }
                viewModel.saveTargetAfterAction();
                String message = country.getNativeName() + " " + getString(R.string.removed);
                // The undo action reinserts the removed country, hides the empty-state text and
                // saves the list again, since the removal was already saved above.
                displaySnackbar(message, getString(R.string.undo), view -> {
                    if (adapter != null) {
                        adapter.addItem(position, country);
                        noCountryText.setVisibility(View.GONE);
                        viewModel.saveTargetAfterAction();
                    }
                });
            }
        };

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    /**
     * A network failure posts null to the error LiveData, so error can be null when it reaches
     * ErrorUtils.
     */
    private void showError(com.lanberia.app.exchangerate.entity.Error error) {
        stopRefreshAnimation();
        ErrorUtils.handleError(getContext(), error);
    }

    /**
     * Observer for the source country. It fills the flag, the code-and-name label and the
     * formatted amount, then requests quotes, because every rate depends on the source currency. A
     * null source is logged and ignored.
     */
    private void updateCountrySource(Country country) {
        Log.d(TAG, "updateCountrySource - country: " + country);
        if (country == null) {
            Log.e(TAG, "updateCountrySource - country is null");
            return;
        }
        startRefreshAnimation();
        GlideUtils.loadSvgImage(country.getFlag(), sourceImage);
        sourceImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        String nativeName = getString(R.string.favourite_item_country_name,
                                      country.getCurrency().getCode(),
                                      country.getNativeName());
        sourceCountryName.setText(nativeName);
        String value = getString(R.string.favourite_item_currrency,
                                 country.getCurrency().getSymbol(),
                                 CurrencyUtils.format(viewModel.getValue()));
        sourceCurrencyText.setText(value);
        viewModel.requestData();
    }

    private void updateCountryTarget(ArrayList<Country> countries) {
        // With no targets there is nothing to convert, so the empty-state text replaces the list
        // and no quote request is made.
        if (countries == null || countries.size() == 0) {
            noCountryText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            return;
        }

        startRefreshAnimation();
        Log.d(TAG, "updateCountryTarget - size: " + countries.size());
        if (noCountryText.getVisibility() != View.GONE) noCountryText.setVisibility(View.GONE);
        if (recyclerView.getVisibility() != View.VISIBLE) recyclerView.setVisibility(View.VISIBLE);
        // scroll is true only when the adapter was empty before this update, as on the first load.
        // Later updates, such as adding a fourth target to three, smooth-scroll the list to
        // position 4.
        boolean scroll = adapter.getItemCount() == 0;
        adapter.updateCountries(countries);
        viewModel.requestData();

        if (!scroll) recyclerView.smoothScrollToPosition(countries.size());
    }

    /**
     * Observer for the quote map. The refresh animation stops even on null, which matters because
     * requestData re-posts the current map when it has nothing to request.
     */
    private void updateCurrency(HashMap<String, Double> hashMap) {
        stopRefreshAnimation();
        if (hashMap == null) {
            Log.e(TAG, "updateCurrency - hashMap is null");
            return;
        }

        Log.d(TAG, "updateCurrency - hashMap: " + hashMap.size());
        HashMap<String, String> currencyMap = new HashMap<>();
        for (Map.Entry<String, Double> entry : hashMap.entrySet()) {
            // Drops the first three characters of each quote key, so a key such as "USDEUR"
            // becomes "EUR". Each rate is formatted together with the current amount.
            currencyMap.put(entry.getKey().substring(3),
                            CurrencyUtils.format(entry.getValue(), viewModel.getValue()));
        }

        adapter.setCurrencyMap(currencyMap);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        Log.d(TAG, "onActivityResult - requestCode: " + requestCode + " - resultCode: " +
                resultCode + " - data: " + data);
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled selection or one without data is ignored. Both request codes return the
        // chosen country as JSON under the same key, so the request code alone decides whether it
        // becomes the source or a new target.
        if (data == null || resultCode != Activity.RESULT_OK) return;

        String jsonCountry = data.getStringExtra(KeyString.KEY_GET_COUNTRY);
        Country country = JsonHelper.jsonToCountry(jsonCountry);
        if (country == null) {
            Log.e(TAG, "onActivityResult - country is null");
            return;
        }

        if (requestCode == Event.FAVOURITE_SOURCE_SELECT_COUNTRY) {
            viewModel.updateSource(country);
        } else if (requestCode == Event.FAVOURITE_TARGET_SELECT_COUNTRY) {
            viewModel.updateTarget(country);
        }
    }

    @Override
    public void onClick(View view) {
        // The FAB forces a quote refresh, the source card opens the number pad prefilled with the
        // current amount, and the source flag opens country selection for the source.
        switch (view.getId()) {

            case R.id.main_fab:
                startRefreshAnimation();
                viewModel.requestData();
                break;

            case R.id.favourite_source_card:
                String value = CurrencyUtils.format(viewModel.getValue());
                showNumPad(this, value);
                break;

            case R.id.favourite_image_source_card:
                startSelectActivity(Event.FAVOURITE_SOURCE_SELECT_COUNTRY);
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The view model is scoped to this fragment, so it outlives view recreation while the
        // fragment exists. The options menu is enabled for the add-target action.
        viewModel = new ViewModelProvider(this).get(FavouriteViewModel.class);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.favourite_menu, menu);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_favourite, container, false);
    }

    /**
     * Called while the amount is being typed. It stores the amount and updates the source label
     * only; new quotes are requested in onDone. The label is skipped until a source country has
     * loaded.
     */
    @Override
    public void onCurrencyChange(BigDecimal value) {
        viewModel.setValue(value);
        if (viewModel.getSource().getValue() != null) {
            Country country = viewModel.getSource().getValue();
            String text = getString(R.string.favourite_item_currrency,
                                    country.getCurrency().getSymbol(),
                                    CurrencyUtils.format(value));
            sourceCurrencyText.setText(text);
        }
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

    @Override
    public void onDone() {
        startRefreshAnimation();
        // The amount is stored as a float, so getCountry reads back a float's precision: 1234567.89
        // returns as 1234567.9.
        SharedPrefs.getInstance().saveFavoriteSourceValue(viewModel.getValue().floatValue());
        // The new quotes reach updateCurrency, which formats every rate with the amount just
        // stored.
        viewModel.requestData();
    }

    @Override
    public void onItemClick(Country country) {
        // Item clicks are only logged.
        Log.d(TAG, "onItemClick");
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_favourite_add:
                startSelectActivity(Event.FAVOURITE_TARGET_SELECT_COUNTRY);
                break;
        }
        // Returns true for every menu item, including ones not handled in the switch.
        return true;
    }

    @Override
    public void onPositiveButtonClick(Object selection) {

    }

    /**
     * Binds views, the adapter and the swipe helper before registering observers, because the
     * observers write to those views and that adapter. Then it starts the country load.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.favourite_source_card).setOnClickListener(this);
        view.findViewById(R.id.favourite_image_source_card).setOnClickListener(this);

        sourceImage = view.findViewById(R.id.favourite_image_source);
        noCountryText = view.findViewById(R.id.favourite_text_no_country);
        sourceCountryName = view.findViewById(R.id.favourite_country_name_source);
        sourceCurrencyText = view.findViewById(R.id.favourite_currency_source);

        recyclerView = view.findViewById(R.id.favourite_target);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        SpacesItemDecoration itemDecoration = new SpacesItemDecoration(
                getResources()
                        .getDimensionPixelSize(R.dimen.favourite_item_margin),
                getResources()
                        .getDimensionPixelSize(R.dimen.favourite_recycler_view_padding_bottom));
        recyclerView.addItemDecoration(itemDecoration);
        // setHasFixedSize tells RecyclerView that adapter content changes do not change its own
        // size, so it can skip a full layout pass.
        recyclerView.setHasFixedSize(true);
        adapter = new FavouriteAdapter();
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);

        setupItemTouchHelper();

        // Observers are tied to the view lifecycle, so they are removed in onDestroyView and never
        // touch the views of a destroyed layout.
        viewModel.getSource()
                 .observe(getViewLifecycleOwner(), this::updateCountrySource);

        viewModel.getTarget()
                 .observe(getViewLifecycleOwner(), this::updateCountryTarget);

        viewModel.getCurrency()
                 .observe(getViewLifecycleOwner(), this::updateCurrency);

        viewModel.getError()
                 .observe(getViewLifecycleOwner(), this::showError);

        // getCountry reloads source and targets from storage on each view creation, and posting
        // them triggers the observers above.
        viewModel.getCountry();
    }

    @Override
    public boolean isLightStatusBar() {
        return true;
    }
}
