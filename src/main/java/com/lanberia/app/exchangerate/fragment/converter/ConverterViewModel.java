/*
 * Holds the converter state: the source and target countries, the amount, the chosen date, the
 * latest quote and the latest error. getCountry loads the saved countries on an IO thread,
 * creating and saving defaults when none are stored, and posts them. Each requestConverter call
 * picks the live or dated API, looks up the quote for the source and target pair, and posts either
 * the rate or an error. The requesting flag allows only one request at a time; extra calls are
 * dropped, not queued. Pending requests are disposed when the view model is cleared.
 */
package com.lanberia.app.exchangerate.fragment.converter;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.lanberia.app.exchangerate.api.ApiUtils;
import com.lanberia.app.exchangerate.entity.ConverterItem;
import com.lanberia.app.exchangerate.entity.Country;
import com.lanberia.app.exchangerate.entity.Error;
import com.lanberia.app.exchangerate.model.SharedPrefs;
import com.lanberia.app.exchangerate.utils.DateTimeUtils;
import com.lanberia.app.exchangerate.utils.JsonHelper;
import com.lanberia.app.exchangerate.utils.Log;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;

import org.joda.time.DateTime;

public class ConverterViewModel extends AndroidViewModel {

    public static final String TAG = "ConverterViewModel";

    /**
     * Volatile because the IO-thread callbacks clear the flag while the main thread reads and sets
     * it.
     */
    public volatile boolean requesting = false;

    public final MutableLiveData<Country> source = new MutableLiveData<>();
    public final MutableLiveData<Country> target = new MutableLiveData<>();

    public final MutableLiveData<Double> currency = new MutableLiveData<>();

    /**
     * Holds a null error when the quote is missing or the call fails, and the API's own error when
     * success is false.
     */
    public final MutableLiveData<Error> error = new MutableLiveData<>();

    public final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * When this date formats to an empty API date string, requestConverter uses live rates instead
     * of a dated lookup.
     */
    public DateTime currentDate;

    public BigDecimal value;


    public ConverterViewModel(@NonNull Application application) {
        super(application);

        // The default amount is 1, so the first result converts one unit.
        value = new BigDecimal(1);

        currentDate = DateTimeUtils.initDateTime();
    }

    public static String getTag() {
        return TAG;
    }

    @Override
    public void onCleared() {
        Log.d(TAG, "onCleared");
        super.onCleared();

        // Disposes only the conversion requests. The getCountry subscription is not added to this
        // set.
        disposables.clear();
    }

    /**
     * Load source and target countries
     */
    public void getCountry() {
        // Runs on an IO thread, so the countries are published with postValue. Defaults are saved
        // when created so later launches read the same pair.
        Completable
                .create(emitter -> {
                    Country sourceCountry = SharedPrefs
                            .getInstance()
                            .getSourceCountryForConverter();

                    Country targetCountry = SharedPrefs
                            .getInstance()
                            .getTargetCountryForConverter();

                    if (sourceCountry == null) {
                        sourceCountry = JsonHelper.makeSourceCountryFromISO(getApplication());

                        SharedPrefs
                                .getInstance()
                                .saveSourceCountryForConverter(sourceCountry);
                    }

                    if (targetCountry == null) {
                        targetCountry = JsonHelper.makeTargetCountryFromISO(getApplication());

                        SharedPrefs
                                .getInstance()
                                .saveTargetCountryForConverter(targetCountry);
                    }

                    source.postValue(sourceCountry);
                    target.postValue(targetCountry);
                })
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * Request converter value
     */
    public void requestConverter() {

        // The countries are null until getCountry's posted values arrive, so calls made before
        // then do nothing.
        if (source.getValue() == null || target.getValue() == null) {
            Log.e(TAG, "requestConverter - country is null");

            return;
        }

        if (requesting) {
            Log.d(TAG, "requestConverter - requesting");

            return;
        }

        // Set before the call is built and cleared in both onSuccess and onError. The early
        // returns above leave it untouched.
        requesting = true;

        final String sourceCurrency = source.getValue().getCurrency().getCode();
        final String targetCurrency = target.getValue().getCurrency().getCode();
        final String date = DateTimeUtils.getDateApi(currentDate);

        Log.d(TAG, "requestConverter - source: " + sourceCurrency + " - target: " + targetCurrency + " - date: " + date);

        Single<ConverterItem> converterSingle;

        // An empty formatted date selects the live endpoint; any other value is sent as the
        // historical date.
        if (date.isEmpty()) {
            converterSingle = ApiUtils
                    .getInstance()
                    .convertCurrencyLive(sourceCurrency, targetCurrency);
        } else {
            converterSingle = ApiUtils
                    .getInstance()
                    .convertCurrencyByDate(sourceCurrency, targetCurrency, date);
        }

        disposables.add(converterSingle
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribeWith(new DisposableSingleObserver<ConverterItem>() {
                    @Override
                    public void onSuccess(ConverterItem converterItem) {
                        Log.d(TAG, "requestConverter - onSuccess: " + converterItem);

                        if (converterItem.getSuccess()) {

                            // Quotes are keyed by the two codes joined together, for example "USD"
                            // and "EUR" give "USDEUR".
                            Double value = converterItem.getQuotes().get(sourceCurrency + targetCurrency);

                            if (value == null) {
                                // A missing quote for the pair is reported as a null error, so the
                                // fragment still ends its refresh.
                                error.postValue(null);
                            } else {
                                currency.postValue(value);
                            }

                        } else {
                            error.postValue(converterItem.getError());
                        }

                        requesting = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "requestConverter - onError", e);

                        error.postValue(null);

                        requesting = false;
                    }
                })
        );
    }

    /**
     * Change date converter
     *
     * @param date Date to request converter
     */
    public void setCurrentDate(long date) {
        // Converts the picker's UTC milliseconds into the DateTime used for the next request.
        currentDate = DateTimeUtils.getDateTime(date);
    }

    /**
     * Set new value for base currency
     *
     * @param value New value
     */
    public void setValue(BigDecimal value) {
        this.value = value;
    }

    /**
     * Update currency to source
     *
     * @param country Changed value
     */
    public void updateSource(Country country) {
        // Uses setValue, so this must run on the main thread. Active observers fire immediately
        // and re-request.
        source.setValue(country);

        SharedPrefs
                .getInstance()
                .saveSourceCountryForConverter(country);
    }

    /**
     * Update currency to target
     *
     * @param country Changed value
     */
    public void updateTarget(Country country) {
        target.setValue(country);

        SharedPrefs
                .getInstance()
                .saveTargetCountryForConverter(country);
    }

    /**
     * Swap currency
     */
    public void swap() {
        // Saves whatever the LiveData currently holds. The fragment calls this only after
        // exchanging the two values, which is what makes the swap persist.
        SharedPrefs
                .getInstance()
                .saveSourceCountryForConverter(source.getValue());

        SharedPrefs
                .getInstance()
                .saveTargetCountryForConverter(target.getValue());
    }

    /**
     * @return Get MutableLiveData of source country
     */
    public MutableLiveData<Country> getSource() {
        return source;
    }

    /**
     * @return Get MutableLiveData of target country
     */
    public MutableLiveData<Country> getTarget() {
        return target;
    }

    /**
     * @return Get current value of base currency
     */
    public BigDecimal getValue() {
        return value;
    }

    /**
     * Change requesting status
     *
     * @param status New status
     */
    public void setRequesting(boolean status) {
        // The fragment sets this to true around a swap to suppress requests, then back to false
        // before requesting once.
        requesting = status;
    }

    /**
     * @return Get  MutableLiveData of current currency
     */
    public MutableLiveData<Double> getCurrency() {
        return currency;
    }

    /**
     * @return Get  MutableLiveData of current error
     */
    public MutableLiveData<Error> getError() {
        return error;
    }

    /**
     * @return Get current date that use for request API
     */
    public DateTime getCurrentDate() {
        return currentDate;
    }

}
