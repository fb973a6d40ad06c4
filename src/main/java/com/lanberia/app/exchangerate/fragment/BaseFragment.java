/*
 * Abstract base for the app's screens. It connects the host activity's main floating action button
 * to the fragment and keeps the button's animated icon for refresh animations. It also offers
 * helpers that show a single-date or date-range picker, open a number-pad dialog, and launch
 * SelectCountryActivity for a result. Subclasses supply isLightStatusBar, onClick for the button,
 * and onPositiveButtonClick for both pickers.
 */
package com.lanberia.app.exchangerate.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lanberia.app.exchangerate.R;
import com.lanberia.app.exchangerate.activity.SelectCountryActivity;
import com.lanberia.app.exchangerate.constants.KeyString;
import com.lanberia.app.exchangerate.dialog.NumPadDialogFragment;
import com.lanberia.app.exchangerate.dialog.OnNumPadDialogListener;
import com.lanberia.app.exchangerate.fragment.favourite.FavouriteFragment;
import com.lanberia.app.exchangerate.utils.Log;
import com.lanberia.app.exchangerate.utils.Utils;

public abstract class BaseFragment extends Fragment implements View.OnClickListener,
        MaterialPickerOnPositiveButtonClickListener<Object> {
    /**
     * This is set only in onViewCreated, and only when the button's drawable is an
     * AnimatedVectorDrawable. Otherwise it stays null, and the start and stop calls do nothing.
     */
    public AnimatedVectorDrawable mRefreshDrawable;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs during onCreate, before any view exists, so a subclass's isLightStatusBar must not
        // depend on its views.
        setupStatusBar();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() != null) {
            // The host activity's layout must contain R.id.main_fab.
            FloatingActionButton fab = getActivity().findViewById(R.id.main_fab);
            // Each fragment that reaches onViewCreated takes over the shared button's listener, so
            // clicks go to the fragment whose view was created most recently.
            fab.setOnClickListener(this);

            Drawable drawable = fab.getDrawable();
            if (drawable instanceof AnimatedVectorDrawable) {
                mRefreshDrawable = (AnimatedVectorDrawable) drawable;
            }
        }
    }

    /**
     * This is final and only logs the value from isLightStatusBar.
     */
    public final void setupStatusBar(){
        boolean lightStatusBar = isLightStatusBar();
        Log.d(getTag(), "setupStatusBar - isLightStatusBar: " + lightStatusBar);
    }

    public abstract boolean isLightStatusBar();

    /**
     * Shows a single-date picker with today's date selected, as UTC milliseconds. Any earlier
     * dialog under the same tag is removed in the same transaction, so repeated calls do not stack
     * dialogs. show(transaction, tag) commits that transaction.
     */
    public void createDatePickerDialog(String tag, @StringRes int title) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            fragmentTransaction.remove(fragment);
        }

        MaterialDatePicker.Builder<Long> builder = MaterialDatePicker.Builder.datePicker();
        builder.setTitleText(title);
        builder.setSelection(MaterialDatePicker.todayInUtcMilliseconds());
        MaterialDatePicker<Long> materialDatePicker = builder.build();
        // onPositiveButtonClick takes an Object. The single picker passes a Long, while the range
        // picker passes a Pair of Longs. The subclass tells them apart by type, because the tag is
        // not passed.
        materialDatePicker.addOnPositiveButtonClickListener(this);
        materialDatePicker.show(fragmentTransaction, tag);
    }

    public void createDateRangePickerDialog(String tag, @StringRes int title) {
        // Without a context the theme cannot be resolved, so a detached fragment gets no picker
        // and no error.
        if (getContext() == null) return;
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            fragmentTransaction.remove(fragment);
        }

        // Unlike the single-date picker, this one has no initial selection.
        MaterialDatePicker.Builder<Pair<Long, Long>> builder = MaterialDatePicker.Builder.dateRangePicker();
        builder.setTheme(Utils.resolveOrThrow(getContext(), R.attr.materialCalendarTheme, MaterialDatePicker.class.getSimpleName()));
        builder.setTitleText(title);
        final MaterialDatePicker<Pair<Long, Long>> materialDatePicker = builder.build();
        materialDatePicker.addOnPositiveButtonClickListener(this);

        materialDatePicker.show(fragmentTransaction, tag);
    }

    /**
     * Hands the listener and the starting value to the dialog before it is shown, under its
     * class's simple name in the child fragment manager.
     */
    public void showNumPad(final OnNumPadDialogListener listener, CharSequence currentValue) {
        NumPadDialogFragment numberDialog = NumPadDialogFragment.getInstance();

        numberDialog.setOnCurrencyChangeListener(listener);
        numberDialog.setCurrentValue(currentValue);
        numberDialog.show(getChildFragmentManager(), NumPadDialogFragment.class.getSimpleName());
    }

    /**
     * Opens country selection, and its result comes back through onActivityResult with
     * requestCode. The call does nothing when the fragment has no activity.
     */
    public void startSelectActivity(int requestCode) {

        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), SelectCountryActivity.class);
            // FavouriteFragment asks the next screen to hide its favourite tab.
            if (this instanceof FavouriteFragment) {
                intent.putExtra(KeyString.KEY_HIDE_FAVOURITE_TAB, true);
            }

            startActivityForResult(intent, requestCode);
            // Must come right after starting the activity, so that the slide-in-from-bottom and
            // fade-out animations apply to that transition.
            getActivity().overridePendingTransition(R.anim.slide_in_bottom, android.R.anim.fade_out);
        }

    }

    public void startRefreshAnimation() {
        if (mRefreshDrawable != null) {
            mRefreshDrawable.start();
        }
    }

    public void stopRefreshAnimation() {
        if (mRefreshDrawable != null) {
            mRefreshDrawable.stop();
        }
    }


}
