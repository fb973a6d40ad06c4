/*
 * Holds the favourites screen state: the source country, the target list, the latest quote map, an
 * error, and the amount being converted. getCountry loads countries from SharedPrefs on an io
 * thread, or builds ISO-based defaults and saves them, sets their display names, and posts both
 * lists. requestData joins the target currency codes and asks ApiUtils for live quotes from the
 * source currency, posting either the quotes or the API error. Source and target changes are also
 * written to SharedPrefs.
 */
package com.lanberia.app.exchangerate.fragment.favourite;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.lanberia.app.exchangerate.api.ApiUtils;
import com.lanberia.app.exchangerate.entity.ConverterItem;
import com.lanberia.app.exchangerate.entity.Country;
import com.lanberia.app.exchangerate.model.SharedPrefs;
import com.lanberia.app.exchangerate.utils.JsonHelper;
import com.lanberia.app.exchangerate.utils.Log;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class FavouriteViewModel extends AndroidViewModel {

    private static final String TAG = FavouriteViewModel.class.getSimpleName();

    private final MutableLiveData<Country> source;
    private final MutableLiveData<ArrayList<Country>> target;
    private final MutableLiveData<HashMap<String, Double>> currency;
    private final MutableLiveData<com.lanberia.app.exchangerate.entity.Error> error;
    private final CompositeDisposable disposables;
    private BigDecimal value;
    private boolean requesting;

    public FavouriteViewModel(@NonNull Application application) {
        super(application);

        source = new MutableLiveData<>();
        target = new MutableLiveData<>();
        currency = new MutableLiveData<>();
        error = new MutableLiveData<>();
        // The amount starts at 1 until getCountry replaces it with the stored amount.
        value = new BigDecimal(1);
        disposables = new CompositeDisposable();
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // Disposes quote requests still running, so they no longer hold this view model.
        disposables.clear();
    }

    public void getCountry() {
        Completable.create(emitter -> {

            // Built from the stored number's string form, so a stored 0.1 becomes BigDecimal 0.1
            // and not the long binary expansion the numeric constructor would give.
            value = new BigDecimal(SharedPrefs.getInstance().getFavoriteSourceValue().toString());
            String language = Locale.getDefault().getLanguage();
            if (!language.equals("vi")) language = "en";
            Country sourceCountry = SharedPrefs.getInstance().getSourceCountryForFavorite();
            // Defaults are created only when nothing is stored, and they are saved so later loads
            // read them from SharedPrefs.
            if (sourceCountry == null) {
                sourceCountry = JsonHelper.makeSourceFavouriteFromISO(getApplication());
                if (sourceCountry != null) {
                    SharedPrefs.getInstance().saveSourceCountryForFavorite(sourceCountry);
                }
            }

            if (sourceCountry != null) {
                Locale locale = new Locale(language, sourceCountry.getIso2());
                // Each display name comes from Locale.getDisplayCountry for the country's ISO 2
                // code and replaces the stored native name.
                sourceCountry.setNativeName(locale.getDisplayCountry());
            }

            // postValue is used because this block runs on an io thread.
            source.postValue(sourceCountry);

            ArrayList<Country> countries =
                    SharedPrefs.getInstance().getTargetCountriesForFavorite();
            if (countries == null) {
                countries = JsonHelper.makeTargetFavouriteFromISO(getApplication());
                if (countries != null) {
                    SharedPrefs.getInstance().saveTargetCountriesForFavorite(countries);
                }
            }

            if (countries != null) {
                for (Country country : countries) {
                    Locale locale = new Locale(language, country.getIso2());
                    country.setNativeName(locale.getDisplayCountry());
                }
            }

            target.postValue(countries);

        }).subscribeOn(Schedulers.io())
          .subscribe();
    }

    public MutableLiveData<HashMap<String, Double>> getCurrency() {
        return currency;
    }

    public MutableLiveData<com.lanberia.app.exchangerate.entity.Error> getError() {
        return error;
    }

    public MutableLiveData<Country> getSource() {
        return source;
    }

    public MutableLiveData<ArrayList<Country>> getTarget() {
        return target;
    }

    public BigDecimal getValue() {
        return value;
    }

    /**
     * Without a source or with no targets, it sets currency to its current value, so the
     * fragment's observer still runs and stops the refresh animation without any network call.
     * setValue needs the main thread, where the fragment calls this.
     */
    public void requestData() {
        Country sourceCountry = source.getValue();
        ArrayList<Country> targetCountries = target.getValue();
        if (sourceCountry == null || targetCountries == null || targetCountries.size() == 0) {
            Log.e(TAG, "requestData - something is null");
            currency.setValue(currency.getValue());
            return;
        }

        StringBuilder stringBuilder = new StringBuilder();
        for (Country country : targetCountries) {
            // Targets EUR and JPY produce "EUR,JPY,", with a trailing comma.
            stringBuilder.append(country.getCurrency().getCode()).append(",");
        }
        Single<ConverterItem> converterSingle =
                ApiUtils.getInstance()
                        .convertCurrencyLive(sourceCountry.getCurrency().getCode(),
                                             stringBuilder.toString());
        // The request runs on an io thread with no switch back to the main thread, so both
        // callbacks post their results. The disposable is kept so onCleared can dispose it.
        disposables.add(
                converterSingle.subscribeOn(Schedulers.io())
                             .subscribeWith(
        new DisposableSingleObserver<ConverterItem>() {
            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "requestData - onError", e);
                // A transport failure posts a null error, while an API-level failure in onSuccess
                // posts the error object the API returned.
                error.postValue(null);
                requesting = false;
            }

            @Override
            public void onSuccess(ConverterItem converterItem) {
                Log.d(TAG, "requestData - onSuccess: " + converterItem);
                if (converterItem.getSuccess()) {
                    currency.postValue(converterItem.getQuotes());
                } else {
                    error.postValue(converterItem.getError());
                }
                requesting = false;
            }
        })
        );
    }

    /**
     * Saves whatever list target currently holds, including null.
     */
    public void saveTargetAfterAction() {
        SharedPrefs.getInstance().saveTargetCountriesForFavorite(target.getValue());
    }

    public void setValue(BigDecimal value) {
        this.value = value;
    }

    public void updateSource(Country country) {
        // setValue requires the main thread. The source observer then redraws the source and
        // requests new quotes.
        source.setValue(country);
        SharedPrefs.getInstance().saveSourceCountryForFavorite(country);
    }

    /**
     * Reads the list back from SharedPrefs, not from the LiveData, appends the country without
     * checking for duplicates, posts the new list and saves it. The added country keeps the native
     * name it came with.
     */
    public void updateTarget(Country country) {
        Completable.create(emitter -> {
            ArrayList<Country> countries =
                    SharedPrefs.getInstance().getTargetCountriesForFavorite();
            if (countries == null) countries = new ArrayList<>();
            countries.add(country);
            target.postValue(countries);
            SharedPrefs.getInstance().saveTargetCountriesForFavorite(countries);
        }).subscribeOn(Schedulers.io())
          .subscribe();
    }
}
