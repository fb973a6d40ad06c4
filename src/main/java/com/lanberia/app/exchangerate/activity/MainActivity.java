/*
 * Hosts three sections (converter, charts, favourites) picked from a navigation drawer and swapped
 * one at a time into main_content. A drawer pick is held in pendingItemId and applied when the
 * drawer finishes closing. A pick made while the drawer is closed is applied at once. currentIndex
 * records the shown section and is carried through the saved-state bundle, and every section
 * switch after the first shows an interstitial ad. onCreate also starts a background config fetch,
 * loads repository data and may show a rate dialog, while onDestroy releases the repository and
 * ads.
 */
package com.lanberia.app.exchangerate.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.navigation.NavigationView;
import com.lanberia.app.exchangerate.R;
import com.lanberia.app.exchangerate.ads.AdsProvider;
import com.lanberia.app.exchangerate.api.ApiUtils;
import com.lanberia.app.exchangerate.constants.Constants;
import com.lanberia.app.exchangerate.constants.KeyString;
import com.lanberia.app.exchangerate.dialog.RateThisApp;
import com.lanberia.app.exchangerate.entity.Config;
import com.lanberia.app.exchangerate.fragment.chart.ChartsFragment;
import com.lanberia.app.exchangerate.fragment.converter.ConverterFragment;
import com.lanberia.app.exchangerate.fragment.favourite.FavouriteFragment;
import com.lanberia.app.exchangerate.model.DataRepository;
import com.lanberia.app.exchangerate.model.SharedPrefs;
import com.lanberia.app.exchangerate.utils.CurrencyUtils;
import com.lanberia.app.exchangerate.utils.Log;
import com.lanberia.app.exchangerate.utils.Utils;

import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, DrawerLayout.DrawerListener {

    public final String TAG = MainActivity.class.getSimpleName();
    /**
     * Section position 0 to 2 as mapped by indexOfNavId. setupViews passes it to
     * getMenu().getItem, so a restored value only reopens the right section if menu positions 0 to
     * 2 hold converter, charts and favourites in that order.
     */
    public int currentIndex = 0;
    /**
     * Keeps the interstitial from showing for the section displayed at launch. onCreate resets it,
     * so a recreated activity also skips the ad on its first switch.
     */
    public boolean isFirstNavigation = true;
    public DrawerLayout drawerLayout;
    /**
     * Menu id waiting for the drawer to close; -1 means nothing is pending.
     */
    public int pendingItemId;

    public final void changeFragment(Fragment fragment, String tag) {

        Log.d(TAG, "changeFragment - tag: " + tag);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out);
        // replace removes whatever fragment is in main_content, so only one section fragment is
        // attached at a time.
        transaction.replace(R.id.main_content, fragment, tag);
        // Unlike commit(), this does not throw if state was already saved, for example when the
        // drawer closes late. The change can then be lost if the activity is recreated.
        transaction.commitAllowingStateLoss();

    }

    public final void changeFragmentById(int itemId) {

        // Reached when onDrawerClosed fires with nothing pending, such as when the user swipes the
        // drawer shut without picking an item.
        if (itemId == -1) {
            Log.e(TAG, "changeFragmentById - id is -1");
            return;
        }

        int index = indexOfNavId(itemId);

        // Non-section items end here. Picking Settings from the open drawer stores nav_settings,
        // the close calls in with it, and indexOfNavId gives -1.
        if (index < 0) {
            Log.e(TAG, "changeFragmentById - index is -1");
            return;
        }

        // The fragment check lets a first launch with currentIndex 0 still attach the converter.
        // It also skips a second replace and ad when the same section is already shown, including
        // after the fragment manager restores it.
        if (currentIndex == index && hasCurrentFragment()) {
            return;
        }

        Log.d(TAG, "changeFragmentById - mCurrentIndex: " + currentIndex + " - index: " + index + " - " + isFirstNavigation);

        currentIndex = index;

        switch (itemId) {
            case R.id.nav_converter:
                changeFragment(ConverterFragment.getInstance(), ConverterFragment.class.getSimpleName());
                break;
            case R.id.nav_charts:
                changeFragment(ChartsFragment.getInstance(), ChartsFragment.class.getSimpleName());
                break;
            case R.id.nav_favourites:
                changeFragment(FavouriteFragment.getInstance(), FavouriteFragment.class.getSimpleName());
                break;
        }

        // Any switch except the first in this activity instance shows an ad.
        if (!isFirstNavigation) {
            AdsProvider.getInstance().showInterstitialAds(this);
        }
        isFirstNavigation = false;

    }

    /**
     * The returned disposable is not kept, so nothing cancels the request when the activity is
     * destroyed.
     */
    @SuppressLint("CheckResult")
    public final void loadConfigs() {

        Log.d(TAG, "getConfigs - old config: " + SharedPrefs.getInstance().getConfig());

        ApiUtils.getInstance().getConfigs()
                .subscribeOn(Schedulers.io())
                .subscribeWith(new DisposableSingleObserver<Config>() {

                    @Override
                    public void onSuccess(final Config config) {
                        Log.d(TAG, "getConfigs - " + config + " - old version code: " + SharedPrefs.getInstance().getVersionCode());
                        // The remote config is saved only when its version code is strictly
                        // greater. With 5 stored, a remote 5 is ignored and a remote 6 is saved.
                        if (config.getVersionCode() > SharedPrefs.getInstance().getVersionCode()) {
                            config.saveConfig();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "getConfigs", e);
                    }

                });

    }

    public final void setupViews() {

        BottomAppBar bottomAppBar = findViewById(R.id.bottom_bar);
        setSupportActionBar(bottomAppBar);

        drawerLayout = findViewById(R.id.drawer_layout);
        drawerLayout.addDrawerListener(this);

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // The toggle is a second drawer listener next to this activity. It supplies the hamburger
        // icon on the bottom bar and keeps it in sync.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, bottomAppBar
                , R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        navigationView.setCheckedItem(R.id.nav_converter);
        // The drawer is closed here, so this switches straight to the section at currentIndex.
        // Clearing pendingItemId afterwards stops a later drawer close from applying the same id
        // again.
        onNavigationItemSelected(navigationView.getMenu().getItem(currentIndex));
        pendingItemId = -1;

    }

    public final boolean hasCurrentFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(R.id.main_content);
        return fragment != null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d(TAG, "onCreate - savedInstanceState: " + savedInstanceState);

        // currentIndex must be restored before setupViews so the saved section is the one
        // selected. setContentView must run first because setupViews looks up views in that
        // layout.
        isFirstNavigation = true;

        // Initialised before setupViews, since section switches later call
        // AdsProvider.getInstance().
        AdsProvider.init(this, AdsProvider.UNITY_PLATFORM, SharedPrefs.getInstance().getTimeOneShow());

        if (savedInstanceState != null) {
            currentIndex = savedInstanceState.getInt(KeyString.KEY_CURRENT_INDEX_NAVIGATION, 0);
        }

        loadConfigs();

        setContentView(R.layout.activity_main);
        DataRepository.getInstance().loadData();

        setupViews();

        showRateDialogIfNeeded();
        CurrencyUtils.init();

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
        // Teardown of the shared repository and ad provider happens here.
        DataRepository.getInstance().destroy();
        AdsProvider.release();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate with a default of 0.
        outState.putInt(KeyString.KEY_CURRENT_INDEX_NAVIGATION, currentIndex);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d(TAG, "onNewIntent");
    }

    public final void showRateDialogIfNeeded() {
        // Returns early when the stored preference disables the prompt. Otherwise RateThisApp
        // checks the install-day and launch-count criteria before it shows anything.
        if (!SharedPrefs.getInstance().isRateThisApp()) {
            return;
        }
        RateThisApp.init(new RateThisApp.Config(Constants.CRITERIA_INSTALL_DAYS, Constants.CRITERIA_LAUNCH_TIMES));
        RateThisApp.onCreate(this);
        RateThisApp.showRateDialogIfNeeded(this);
    }

    /**
     * Any other id, such as settings, rate or share, gives -1, which changeFragmentById rejects.
     */
    public final int indexOfNavId(int id) {
        switch (id) {
            case R.id.nav_converter: return 0;
            case R.id.nav_charts: return 1;
            case R.id.nav_favourites: return 2;
        }
        return -1;
    }

    @Override
    public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(@NonNull View drawerView) {

    }

    @Override
    public void onDrawerClosed(@NonNull View drawerView) {
        // Applies the choice made while the drawer was open, then clears it, so a later close with
        // no pick reaches the -1 guard.
        changeFragmentById(pendingItemId);
        pendingItemId = -1;
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        // Stored for every item. For settings, rate and share, the later drawer close passes that
        // id to changeFragmentById, which rejects it by index.
        pendingItemId = item.getItemId();
        switch (item.getItemId()) {

            case R.id.nav_converter:
            case R.id.nav_charts:
            case R.id.nav_favourites:
                // When the drawer is closed, as during setupViews, the switch happens now. When it
                // is open, the switch waits for onDrawerClosed.
                if (drawerLayout != null && !drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    changeFragmentById(pendingItemId);
                }
                break;

            case R.id.nav_settings:
                // Open Settings Activity
                startActivity(new Intent(this, SettingsActivity.class));
                break;

            case R.id.nav_rate:
                Utils.rateOnStore(this);

                break;
            case R.id.nav_share:

                Utils.share(this);
                break;
        }
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }

        // Returning true marks the item as selected in the NavigationView.
        return true;
    }
}
