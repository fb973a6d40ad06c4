package com.lanberia.app.exchangerate.model;

import com.lanberia.app.exchangerate.App;
import com.lanberia.app.exchangerate.entity.Country;
import com.lanberia.app.exchangerate.utils.JsonHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Country data for the pickers: every country from the countries.json asset, and the countries of
 * the favourites screen. Neither list is ever null.
 */
public class DataRepository {

    public static DataRepository instance;

    public final ArrayList<Country> countries = new ArrayList<>();

    public static DataRepository getInstance() {
        if (instance == null) {
            synchronized (DataRepository.class) {
                if (instance == null) {
                    instance = new DataRepository();
                }
            }
        }
        return instance;
    }

    public void loadData() {
        List<Country> all = JsonHelper.getAllCountries(App.self());
        countries.clear();
        if (all != null) {
            countries.addAll(all);
        }
    }

    public ArrayList<Country> getCountries() {
        return countries;
    }

    /**
     * The favourites screen's target countries as saved, or its defaults before it was first shown.
     */
    public ArrayList<Country> loadFavourites() {
        ArrayList<Country> favourites = SharedPrefs.getInstance().getTargetCountriesForFavorite();
        if (favourites == null) {
            favourites = JsonHelper.makeTargetFavouriteFromISO(App.self());
        }
        return favourites != null ? favourites : new ArrayList<>();
    }

    public void destroy() {
        countries.clear();
    }
}
