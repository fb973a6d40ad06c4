/*
 * Country list of favourites, which the base class loads in the background because this type is
 * not AllCountryFragment.
 */
package com.lanberia.app.exchangerate.fragment.select;

public class FavouriteCountryFragment extends AbsCountryListFragment {
    public static FavouriteCountryFragment getInstance() {
        return new FavouriteCountryFragment();
    }

    @Override
    public String getStringTag() {
        return getTag();
    }
}
