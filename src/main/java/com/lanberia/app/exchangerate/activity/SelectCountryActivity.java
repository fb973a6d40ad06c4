/*
 * Shows a tabbed pager whose first two tabs get list and favourite icons, with a search field in
 * the toolbar. Expanding the search tells the visible page fragment to start searching and locks
 * tab clicks and swiping, and collapsing reverses both. Query changes are debounced through
 * SearchHandler. Each change replaces any queued message and is delivered 300 ms later to the
 * current page fragment, if it implements ISearchAction. An intent extra can hide the tab strip
 * and keep paging off for good.
 */
package com.lanberia.app.exchangerate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lanberia.app.exchangerate.R;
import com.lanberia.app.exchangerate.adapter.ViewPagerAdapter;
import com.lanberia.app.exchangerate.ads.AdsProvider;
import com.lanberia.app.exchangerate.constants.KeyString;
import com.lanberia.app.exchangerate.entity.ISearchAction;
import com.lanberia.app.exchangerate.utils.Log;
import com.lanberia.app.exchangerate.views.CustomViewPager;

public class SelectCountryActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener,
        MenuItem.OnActionExpandListener, SearchView.OnQueryTextListener {

    public static final String TAG = SelectCountryActivity.class.getSimpleName();

    public ViewPagerAdapter pagerAdapter;
    public CustomViewPager viewPager;
    public TabLayout tabLayout;

    /**
     * Read from the intent in onCreate before setupViews uses it. When true, setTabsEnabled does
     * nothing, so closing a search never turns paging back on.
     */
    public boolean hideFavouriteTab;
    /**
     * Created with the no-argument Handler constructor on the main thread, so messages are handled
     * on the UI thread.
     */
    public SearchHandler searchHandler;
    public SearchView searchView;

    public final void setTabsEnabled(final boolean value) {

        if (hideFavouriteTab)
            return;

        // Blocks tab clicks as well as swipes, so the page cannot change while a search is
        // running.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.view.setClickable(value);
            }
        }

        viewPager.setPagingEnabled(value);
    }

    /**
     * Returns null when the current page's fragment is not attached yet; every caller checks for
     * this.
     */
    public final Fragment findCurrentFragment() {
        // Looks up the pager's fragment by the tag the pager adapter gives it: android:switcher:<viewId>:<position>
        return getSupportFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":" + viewPager.getCurrentItem());
    }

    public final void setupViews() {

        tabLayout = findViewById(R.id.select_tabs);
        viewPager = findViewById(R.id.select_viewpager);

        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);

        // Tabs are built from the adapter here, so the icons can only be set after this call. The
        // null checks cover an adapter with fewer pages.
        tabLayout.setupWithViewPager(viewPager);

        TabLayout.Tab tab = tabLayout.getTabAt(0);
        if (tab != null) {
            tab.setIcon(R.drawable.ic_view_list);
        }

        tab = tabLayout.getTabAt(1);
        if (tab != null) {
            tab.setIcon(R.drawable.ic_favorite_black);
        }

        // With the tab strip gone and swiping off, the user stays on the first page.
        if (hideFavouriteTab) {
            tabLayout.setVisibility(View.GONE);
            viewPager.setPagingEnabled(false);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the back press so the exit uses the fade-in and slide-out animation.
        overridePendingTransition();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        Log.d(TAG, "onCreate - intent: " + getIntent());

        super.onCreate(savedInstanceState);

        // Runs on every onCreate, including recreation after a configuration change.
        AdsProvider.getInstance().showInterstitialAds(this);

        setContentView(R.layout.activity_select_country);

        final Intent intent = getIntent();
        if (intent != null) {
            hideFavouriteTab = intent.getBooleanExtra(KeyString.KEY_HIDE_FAVOURITE_TAB, false);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        // Shown as the back control while the search view is expanded.
        toolbar.setCollapseIcon(R.drawable.ic_arrow_back);

        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        }

        searchHandler = new SearchHandler();
        setupViews();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Any exception in inflating or styling is logged and the method still returns true, so
        // the menu is shown. searchView stays null if the search item is missing.
        try {

            getMenuInflater().inflate(R.menu.activity_select, menu);

            final MenuItem searchItem = menu.findItem(R.id.action_search);
            if (searchItem != null) {
                searchView = (SearchView) searchItem.getActionView();
                searchItem.setOnActionExpandListener(this);
            }
            if (searchView != null) {
                searchView.setOnQueryTextListener(this);
                // Text and close-button colours are set through the appcompat search view's
                // internal ids; a missing view is skipped.
                final int textColor = ContextCompat.getColor(SelectCountryActivity.this, R.color.on_primary);
                final SearchView.SearchAutoComplete searchAutoComplete = searchView.findViewById(R.id.search_src_text);
                if (searchAutoComplete != null) {
                    searchAutoComplete.setTextColor(textColor);
                }
                final AppCompatImageView closeButton = searchView.findViewById(R.id.search_close_btn);
                if (closeButton != null) {
                    closeButton.setColorFilter(textColor);
                }
            }

        } catch (Exception e) {
            Log.e(TAG ,"onCreateOptionsMenu", e);
        }
        return true;
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        Log.d(TAG, "onMenuItemActionCollapse");
        final Fragment fragment = findCurrentFragment();
        if (fragment != null && fragment instanceof ISearchAction) {
            ((ISearchAction) fragment).endSearch();
        }
        // Returning true from these handlers lets the expand or collapse go ahead.
        setTabsEnabled(true);
        return true;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        Log.d(TAG, "onMenuItemActionExpand");
        final Fragment fragment = findCurrentFragment();
        if (fragment != null && fragment instanceof ISearchAction) {
            ((ISearchAction) fragment).startSearch();
        }
        setTabsEnabled(false);
        return true;
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent - intent: " + intent);
        super.onNewIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextChange(String newText) {

        Log.d(TAG, "onQueryTextChange - newText: " + newText);

        // what 0 ties this message to removeMessages(0). Typing e, eu and eur with gaps under 300
        // ms delivers only eur, 300 ms after the last keystroke.
        Message msg = new Message();
        msg.what = 0;
        msg.obj = newText;

        searchHandler.removeMessages(0);
        searchHandler.sendMessageDelayed(msg, 300);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        Log.d(TAG, "onQueryTextSubmit - query: " + query);
        // Submit does nothing extra, because the debounced text change already delivers the query.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void overridePendingTransition() {
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_top);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Looks up the current fragment when the message is delivered, not when it was sent. The
     * message's obj is always the String from onQueryTextChange.
     */
    public class SearchHandler extends Handler {

        @Override
        public void handleMessage(@NonNull Message msg) {

            final Fragment fragment = findCurrentFragment();
            if (fragment != null) {
                String query = (String) msg.obj;
                if (fragment instanceof ISearchAction) {
                    ((ISearchAction) fragment).handleSearchTextChange(query);
                }
            }

        }

    }

}
