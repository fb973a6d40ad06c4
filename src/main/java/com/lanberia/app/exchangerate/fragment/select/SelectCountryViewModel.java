package com.lanberia.app.exchangerate.fragment.select;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.lanberia.app.exchangerate.entity.Country;
import com.lanberia.app.exchangerate.entity.ISearchAction;
import com.lanberia.app.exchangerate.model.DataRepository;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.regex.Pattern;

public class SelectCountryViewModel extends AndroidViewModel implements ISearchAction {
    public final MutableLiveData<ArrayList<Country>> countries = new MutableLiveData<>();

    public ArrayList<Country> countriesBeforeSearch = new ArrayList<>();

    public SelectCountryViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<ArrayList<Country>> getCountries() {
        return countries;
    }

    /**
     * All countries are set at once on the calling thread; favourites load on the io scheduler and
     * arrive later through postValue.
     */
    public void getData(boolean isAllCountriesFragment) {
        if (isAllCountriesFragment) {
            countries.setValue(DataRepository.getInstance().getCountries());
        } else {
            Completable.create(e -> countries.postValue(DataRepository.getInstance().loadFavourites()))
                    .subscribeOn(Schedulers.io())
                    .subscribe();
        }
    }

    @Override
    public void startSearch() {
        // Snapshot taken at search start. Every keystroke filters this full copy, not the previous
        // result. A new list each time, so filters still running keep the one they started on.
        countriesBeforeSearch = new ArrayList<>();
        if (countries.getValue() != null) {
            countriesBeforeSearch.addAll(countries.getValue());
        }
    }

    @Override
    public void handleSearchTextChange(String searchString) {
        ArrayList<Country> snapshot = countriesBeforeSearch;
        Completable.create(e -> {
            ArrayList<Country> filterCountries = new ArrayList<>();
            // Empty text restores the snapshot; if the snapshot is empty nothing is posted and the
            // current list stays.
            if (searchString == null || searchString.length() <= 0) {
                // no filter criteria, get all countries again
                if (snapshot.size() == 0) {
                    return;
                }
                filterCountries.addAll(snapshot);
            } else {
                // filter countries by criteria
                for (Country country : snapshot) {
                    String filterCriteria = searchString.toLowerCase();
                    // Case-insensitive match on native name, ISO2 code or currency code, or on the
                    // name with accents stripped, so "viet" matches "Việt Nam".
                    if (country.getNativeName().toLowerCase().contains(filterCriteria)
                            || country.getIso2().toLowerCase().contains(filterCriteria)
                            || country.getCurrency().getCode().toLowerCase().contains(filterCriteria)
                            || normalize(country.getNativeName().toLowerCase()).contains(normalize(filterCriteria))) {
                        filterCountries.add(country);
                    }
                }
            }
            // Shown only while the search it was typed in is still on, so a late result cannot
            // replace the list that endSearch restored.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (snapshot == countriesBeforeSearch) {
                    countries.setValue(filterCountries);
                }
            });
        }).subscribeOn(Schedulers.io())
                .subscribe();
    }

    @Override
    public void endSearch() {
        // Set as a copy, and a new empty snapshot ends the search; setValue must run on the main
        // thread.
        countries.setValue(new ArrayList<>(countriesBeforeSearch));
        countriesBeforeSearch = new ArrayList<>();
    }

    /**
     * NFD splits accented letters into base letter plus combining marks, which are then removed:
     * "é" becomes "e".
     */
    public final String normalize(String s) {
        s = Normalizer.normalize(s, Normalizer.Form.NFD);
        Pattern pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
        return pattern.matcher(s).replaceAll("");
    }
}
