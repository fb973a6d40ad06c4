package com.lanberia.app.exchangerate.api;

import com.lanberia.app.exchangerate.constants.Constants;
import com.lanberia.app.exchangerate.entity.Config;
import com.lanberia.app.exchangerate.entity.ConverterItem;
import com.lanberia.app.exchangerate.entity.TimeFrameItem;
import com.lanberia.app.exchangerate.model.SharedPrefs;

import io.reactivex.Single;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Calls of the rates service. The base address is the system property api.url (ending in "/"),
 * or the service's public address when it is not set; it is read when the instance is built.
 */
public class ApiUtils {
    private static final String API_URL_PROPERTY = "api.url";
    private static final String DEFAULT_API_URL = "http://api.currencylayer.com/";

    private static ApiUtils instance;

    private final RatesApi api;

    private ApiUtils(String baseUrl) {
        api = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(RatesApi.class);
    }

    public static synchronized ApiUtils getInstance() {
        if (instance == null) {
            instance = new ApiUtils(System.getProperty(API_URL_PROPERTY, DEFAULT_API_URL));
        }
        return instance;
    }

    /**
     * Today's quotes of source against each of the comma-separated currencies.
     */
    public Single<ConverterItem> convertCurrencyLive(String source, String currencies) {
        return api.live(SharedPrefs.getInstance().getAccessKey(), source, currencies);
    }

    /**
     * Quotes of the given day, date as yyyy-MM-dd.
     */
    public Single<ConverterItem> convertCurrencyByDate(String source, String target, String date) {
        return api.historical(SharedPrefs.getInstance().getAccessKey(), date, source, target);
    }

    /**
     * One map of quotes per day from startDate to endDate (yyyy-MM-dd), in date order.
     */
    public Single<TimeFrameItem> getTimeFrame(String source, String target, String startDate, String endDate) {
        return api.timeFrame(SharedPrefs.getInstance().getAccessKey(), startDate, endDate, source, target);
    }

    public Single<Config> getConfigs() {
        return api.config();
    }

    interface RatesApi {
        @GET("live")
        Single<ConverterItem> live(@Query("access_key") String accessKey,
                                   @Query("source") String source,
                                   @Query("currencies") String currencies);

        @GET("historical")
        Single<ConverterItem> historical(@Query("access_key") String accessKey,
                                         @Query("date") String date,
                                         @Query("source") String source,
                                         @Query("currencies") String currencies);

        @GET("timeframe")
        Single<TimeFrameItem> timeFrame(@Query("access_key") String accessKey,
                                        @Query("start_date") String startDate,
                                        @Query("end_date") String endDate,
                                        @Query("source") String source,
                                        @Query("currencies") String currencies);

        @GET(Constants.COLLECTION)
        Single<Config> config();
    }
}
