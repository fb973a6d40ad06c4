/*
 * Country list of every country; its type alone makes the base class load all countries rather
 * than favourites.
 */
package com.lanberia.app.exchangerate.fragment.select;

public class AllCountryFragment extends AbsCountryListFragment {
    public static AllCountryFragment getInstance() {
        return new AllCountryFragment();
    }

    @Override
    public String getStringTag() {
        return getTag();
    }
}
