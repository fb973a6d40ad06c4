/*
 * Maps the two pager positions to the picker's page fragments and tab titles. Position 0 gives the
 * all-countries page, and every other position gives the favourites page. This matches the tabs
 * because getCount is 2.
 */
package com.lanberia.app.exchangerate.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lanberia.app.exchangerate.R;
import com.lanberia.app.exchangerate.fragment.select.AllCountryFragment;
import com.lanberia.app.exchangerate.fragment.select.FavouriteCountryFragment;

/**
 * Pages of the country picker: all countries first, favourites second. FragmentPagerAdapter tags
 * each page "android:switcher:<pager id>:<position>", which SelectCountryActivity relies on.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    private final Context context;

    public ViewPagerAdapter(@NonNull FragmentManager fragmentManager, Context context) {
        // With this behaviour, pages other than the visible one go no further than STARTED, so
        // only the page on screen is resumed.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when no fragment is stored under the page's tag.
        // So getInstance runs when a page is first created, not on every page switch.
        if (position == 0) {
            return AllCountryFragment.getInstance();
        }
        return FavouriteCountryFragment.getInstance();
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // The context resolves the tab titles in the current locale.
        return context.getString(position == 0 ? R.string.select_tab_all : R.string.select_tab_favourite);
    }
}
