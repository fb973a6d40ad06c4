/*
 * Runs the currency converter screen. The user picks a source and a target country, enters an
 * amount on a number pad, optionally picks a date, and sees the converted amount and the one-unit
 * rate. User actions go into ConverterViewModel, and results come back through four LiveData
 * observers. The source and target observers re-request a conversion, the currency observer fills
 * the fields, and the error observer either ends the refresh animation or retries with today's
 * date. The view model must exist, which onCreate ensures, before onViewCreated reads its date and
 * registers the observers.
 */
package com.lanberia.app.exchangerate.fragment.converter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.textview.MaterialTextView;
import com.lanberia.app.exchangerate.R;
import com.lanberia.app.exchangerate.ads.AdsProvider;
import com.lanberia.app.exchangerate.constants.Event;
import com.lanberia.app.exchangerate.constants.KeyString;
import com.lanberia.app.exchangerate.dialog.OnNumPadDialogListener;
import com.lanberia.app.exchangerate.entity.Country;
import com.lanberia.app.exchangerate.entity.Error;
import com.lanberia.app.exchangerate.fragment.BaseFragment;
import com.lanberia.app.exchangerate.utils.CurrencyUtils;
import com.lanberia.app.exchangerate.utils.DateTimeUtils;
import com.lanberia.app.exchangerate.utils.ErrorUtils;
import com.lanberia.app.exchangerate.utils.GlideUtils;
import com.lanberia.app.exchangerate.utils.JsonHelper;
import com.lanberia.app.exchangerate.utils.Log;

import java.math.BigDecimal;

public class ConverterFragment extends BaseFragment implements View.OnClickListener, OnNumPadDialogListener {

    public final String TAG = ConverterFragment.class.getSimpleName();

    /**
     * Created in onCreate with this fragment as owner, so its state survives configuration changes
     * and later view recreation.
     */
    public ConverterViewModel viewModel;

    public AppCompatImageView sourceImage;
    public AppCompatEditText sourceInput;

    public AppCompatImageView targetImage;
    public AppCompatEditText targetInput;

    public MaterialTextView sourceCode;
    public MaterialTextView targetCode;

    public MaterialTextView dateText;

    public MaterialTextView resultText;


    public static ConverterFragment getInstance() {
        return new ConverterFragment();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        Log.d(TAG, "onActivityResult - requestCode: " + requestCode + " - resultCode: " + resultCode + " - data: " + data);

        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results and results without an Intent are ignored, leaving the current
        // countries unchanged.
        if (data != null && resultCode == Activity.RESULT_OK) {

            Country value = JsonHelper.jsonToCountry(data.getStringExtra(KeyString.KEY_GET_COUNTRY));

            // A country that cannot be read from the extra is dropped so the update calls below
            // never receive null.
            if (value == null) {
                Log.e(TAG, "onActivityResult - country is null");
                return;
            }

            // The request code tells which side was picked; any other code is ignored. Updating
            // the LiveData fires the matching observer, which reloads the flag and code and
            // re-requests the conversion.
            switch (requestCode) {

                case Event.CONVERTER_SOURCE_SELECT_COUNTRY:

                    viewModel.updateSource(value);

                    break;

                case Event.CONVERTER_TARGET_SELECT_COUNTRY:

                    viewModel.updateTarget(value);

                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.converter_swap:

                // The old source is kept before the source LiveData is overwritten with the
                // target.
                Country source = viewModel.getSource().getValue();

                // setValue notifies active observers right away, and each observer calls
                // requestConverter. Holding requesting true makes those calls return early, so no
                // request is sent for the half-swapped pair where source and target are the same.
                viewModel.setRequesting(true);
                viewModel.getSource().setValue(viewModel.getTarget().getValue());
                viewModel.getTarget().setValue(source);
                viewModel.setRequesting(false);

                // One request is made for the fully swapped pair. swap() then saves the exchanged
                // countries, so it must run after both setValue calls.
                viewModel.requestConverter();
                viewModel.swap();

                AdsProvider.getInstance().showInterstitialAds(getActivity());

                break;

            case R.id.converter_image_source_card:
                startSelectActivity(Event.CONVERTER_SOURCE_SELECT_COUNTRY);
                break;

            case R.id.converter_image_target_card:
                startSelectActivity(Event.CONVERTER_TARGET_SELECT_COUNTRY);
                break;

            case R.id.converter_currency_source:
                // The input is set non-focusable in onViewCreated, so a click is the only way to
                // edit it, and the amount comes back through onCurrencyChange.
                showNumPad(this, sourceInput.getText());

                sourceInput.clearFocus();

                break;

            case R.id.main_fab:
                // Refresh re-requests with the current pair and date. If a request is already in
                // flight, the call is dropped.
                startRefreshAnimation();

                AdsProvider.getInstance().showInterstitialAds(getActivity());

                viewModel.requestConverter();

                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");

        super.onCreate(savedInstanceState);

        // Without this, onCreateOptionsMenu is never called and the date actions do not appear.
        setHasOptionsMenu(true);

        viewModel = new ViewModelProvider(this).get(ConverterViewModel.class);
    }

    @Override
    public boolean isLightStatusBar() {
        return false;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.converter_menu, menu);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_converter, container, false);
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
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        switch (item.getItemId()) {

            case R.id.action_converter_date:

                createDatePickerDialog("converter_date_picker", R.string.select_date);

                break;

            case R.id.action_converter_today:

                // Choosing "today" reuses the date-picker callback with today's UTC milliseconds,
                // so it follows the same path as a picked date.
                onPositiveButtonClick(MaterialDatePicker.todayInUtcMilliseconds());

                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");

        super.onViewCreated(view, savedInstanceState);

        // Init view
        view.findViewById(R.id.converter_swap).setOnClickListener(this);

        view.findViewById(R.id.converter_image_source_card).setOnClickListener(this);
        sourceImage = view.findViewById(R.id.converter_image_source);
        sourceInput = view.findViewById(R.id.converter_currency_source);
        sourceInput.setOnClickListener(this);
        // Focus and the soft keyboard are disabled so the system keyboard never edits the amount;
        // the number pad does.
        sourceInput.setFocusable(false);
        sourceInput.setShowSoftInputOnFocus(false);
        sourceInput.setSelected(false);
        sourceCode = view.findViewById(R.id.converter_type_source);

        view.findViewById(R.id.converter_image_target_card).setOnClickListener(this);
        targetImage = view.findViewById(R.id.converter_image_target);
        targetInput = view.findViewById(R.id.converter_currency_target);
        targetCode = view.findViewById(R.id.converter_type_target);

        dateText = view.findViewById(R.id.converter_show_time);
        // The date is read from the view model, so a recreated view shows the date chosen earlier
        // instead of resetting it.
        dateText.setText(DateTimeUtils.getDate(viewModel.getCurrentDate()));

        resultText = view.findViewById(R.id.converter_show_currency);

        // Init data from model
        viewModel.getCountry();

        // Init observer
        viewModel.getSource().observe(getViewLifecycleOwner(), this::updateCountrySource);
        viewModel.getTarget().observe(getViewLifecycleOwner(), this::updateCountryTarget);
        // LiveData delivers its latest value when an observer becomes active. After view
        // recreation, the source and target observers fire again and re-request.
        viewModel.getCurrency().observe(getViewLifecycleOwner(), this::updateCurrency);
        // Errors may be null, which happens when the quote is missing or the network call fails.
        viewModel.getError().observe(getViewLifecycleOwner(), this::showError);
    }

    @Override
    public void onCurrencyChange(BigDecimal value) {
        Log.d(TAG, "onCurrencyChange - value: " + value);

        // Only the amount is stored here. No request is sent until onDone, so typing on the pad
        // does not trigger network calls.
        viewModel.setValue(value);

        sourceInput.setText(CurrencyUtils.format(value));
    }

    @Override
    public void onDone() {
        AdsProvider.getInstance().showInterstitialAds(getActivity());

        // Each completed number-pad entry fetches a fresh quote, then updateCurrency reformats
        // both fields.
        viewModel.requestConverter();
    }

    @Override
    public void onPositiveButtonClick(Object selection) {
        Log.d(TAG, "onPositiveButtonClick - date: " + selection);

        // The picker selection is UTC milliseconds as a Long; any other selection is ignored.
        if (selection instanceof Long) {
            startRefreshAnimation();

            // The date is stored before requesting, because requestConverter reads currentDate
            // when it builds the call.
            viewModel.setCurrentDate((Long) selection);

            dateText.setText(DateTimeUtils.getDate(viewModel.getCurrentDate()));

            viewModel.requestConverter();

            AdsProvider.getInstance().showInterstitialAds(getActivity());
        }
    }

    public final void showError(Error error) {
        Log.d(TAG, "onError - " + error);

        // The error is reported to the user first, in every case including null and code 302.
        ErrorUtils.handleError(getContext(), error);

        // Tracks whether this error ends the refresh. Only a 302 keeps the animation running,
        // because a retry follows.
        boolean catchError = true;

        // Error code 302: retry with today's date
        if (error != null && error.getCode() == 302) {
            catchError = false;

            // The retry switches the date to today and sends a new request, so the animation
            // started here is stopped by that request's result.
            onPositiveButtonClick(MaterialDatePicker.todayInUtcMilliseconds());
        }

        if (catchError) {
            stopRefreshAnimation();
        }
    }


    public final void updateCountrySource(Country country) {
        Log.d(TAG, "updateCountrySource - " + country);

        // The animation runs until updateCurrency or showError stops it.
        startRefreshAnimation();

        GlideUtils.loadSvgImage(country.getFlag(), sourceImage);

        sourceCode.setText(country.getCurrency().getCode());

        // Every country change re-requests. While a swap holds requesting true, this call returns
        // early.
        viewModel.requestConverter();
    }

    public final void updateCountryTarget(Country country) {
        Log.d(TAG, "updateCountryTarget - " + country);

        startRefreshAnimation();

        GlideUtils.loadSvgImage(country.getFlag(), targetImage);

        targetCode.setText(country.getCurrency().getCode());

        viewModel.requestConverter();
    }

    public final void updateCurrency(Double value) {
        Log.d(TAG, "updateCurrency - value: " + value);

        // The source field is rewritten from the stored amount so both fields match the amount
        // used for this result.
        sourceInput.setText(CurrencyUtils.format(viewModel.getValue()));

        // The target field is formatted from the quote together with the current amount.
        targetInput.setText(CurrencyUtils.format(value, viewModel.getValue()));

        // The summary line fills the one_unit_to_unit string with the source code, the formatted
        // quote and the target code.
        resultText.setText(getString(R.string.one_unit_to_unit,
                sourceCode.getText(),
                CurrencyUtils.format(value),
                targetCode.getText()));

        // A successful quote is one of the two places that ends the refresh animation; the other
        // is showError.
        stopRefreshAnimation();
    }

}
