/*
 * Holds the chart screen's state as LiveData for the screen to observe: the chosen source and
 * target countries, the end date, the time range and chart type, and the latest rate history or
 * error. getCountry loads the saved pair on a background thread, falling back to defaults that it
 * also saves. requestData turns the end date and range into one or more API calls, zips their
 * replies in date order and posts either the items or an error. The requesting flag stops
 * requestData from starting while a request is running, and the reply handler clears it.
 */
package com.lanberia.app.exchangerate.fragment.chart;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.lanberia.app.exchangerate.api.ApiUtils;
import com.lanberia.app.exchangerate.entity.Country;
import com.lanberia.app.exchangerate.entity.TimeFrameItem;
import com.lanberia.app.exchangerate.model.SharedPrefs;
import com.lanberia.app.exchangerate.utils.DateTimeUtils;
import com.lanberia.app.exchangerate.utils.JsonHelper;
import com.lanberia.app.exchangerate.utils.Log;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.joda.time.DateTime;

public class ChartViewModel extends AndroidViewModel {
    public static final String logTag = "ChartViewModel";
    /**
     * Defaults are a five-day range and a line chart until the screen changes them.
     */
    public ChartViewModel.ChartTimeType chartTimeType = ChartViewModel.ChartTimeType._5D;
    public ChartViewModel.ChartType chartType = ChartViewModel.ChartType.LINE;
    /**
     * Set by requestData on the main thread and cleared on an io thread by the reply handler,
     * while the screen reads it on the main thread, hence volatile. setRequesting lets the screen
     * set it directly.
     */
    public volatile boolean requesting = false;
    public final MutableLiveData<Country> source = new MutableLiveData<>();
    public final MutableLiveData<Country> target = new MutableLiveData<>();
    /**
     * Holds the items of the latest successful request, oldest chunk first.
     */
    public final MutableLiveData<ArrayList<TimeFrameItem>> timeFrameItems = new MutableLiveData<>();
    /**
     * Collects the subscriptions of range requests so onCleared can dispose of them.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    public final MutableLiveData<DateTime> dateTime = new MutableLiveData<>();
    /**
     * A failed request posts null here, and observers are still notified because LiveData delivers
     * null values.
     */
    public final MutableLiveData<com.lanberia.app.exchangerate.entity.Error> error = new MutableLiveData<>();

    /**
     * Counts back from the end date held in dateTime. For _5D it goes back four days, so an end on
     * day 10 starts on day 6 and covers five days with the end day included. The other ranges go
     * back whole months or years. Returns null when no end date is set.
     */
    public final DateTime getStartDateTime() {
        DateTime startDateTime = null;
        if (this.dateTime.getValue() != null) {
            switch (this.chartTimeType) {
                case _5D:
                    startDateTime = this.dateTime.getValue().minusDays(4);
                    break;
                case _1M:
                    startDateTime = this.dateTime.getValue().minusMonths(1);
                    break;
                case _6M:
                    startDateTime = this.dateTime.getValue().minusMonths(6);
                    break;
                case _1Y:
                    startDateTime = this.dateTime.getValue().minusYears(1);
                    break;
                case _5Y:
                    startDateTime = this.dateTime.getValue().minusYears(5);
                    break;
                case _10Y:
                    startDateTime = this.dateTime.getValue().minusYears(10);
                    break;
            }
        }
        return startDateTime;
    }

    public ChartType getChartType() {
        return chartType;
    }

    /*
     * 获取货币.
     */
    public void getCountry() {
        // Runs on an io thread because it reads and writes saved preferences, so it publishes with
        // postValue, which may be called off the main thread. A country missing from the saved
        // pair is built by JsonHelper and saved at once, so later calls find it.
        Completable.create(emitter -> {
            Country sourceCountry = SharedPrefs.getInstance().getSourceCountryForCharts();
            Country targetCountry = SharedPrefs.getInstance().getTargetCountryForCharts();
            if (sourceCountry == null) {
                sourceCountry = JsonHelper.makeSourceCountryFromISO(getApplication());
                SharedPrefs.getInstance().saveSourceCountryForCharts(sourceCountry);
            }
            if (targetCountry == null) {
                targetCountry = JsonHelper.makeTargetCountryFromISO(getApplication());
                SharedPrefs.getInstance().saveTargetCountryForCharts(targetCountry);
            }

            this.source.postValue(sourceCountry);
            this.target.postValue(targetCountry);
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    public MutableLiveData<DateTime> getDateTime() {
        return dateTime;
    }

    public MutableLiveData<com.lanberia.app.exchangerate.entity.Error> getError() {
        return error;
    }

    /**
     * Joins the source and target currency codes into the key that each day's quote map uses, so
     * USD and EUR give USDEUR. Logs and returns an empty string when either country is missing.
     */
    public String getKeyCode() {
        if (this.source.getValue() != null && this.target.getValue() != null) {
            return this.source.getValue().getCurrency().getCode() + this.target.getValue().getCurrency().getCode();
        } else {
            Log.e(logTag, "requestConverter - country is null");
            return "";
        }
    }

    public MutableLiveData<Country> getSource() {
        return this.source;
    }

    public MutableLiveData<Country> getTarget() {
        return this.target;
    }

    public MutableLiveData<ArrayList<TimeFrameItem>> getTimeFrameItem() {
        return this.timeFrameItems;
    }

    public boolean isRequesting() {
        return this.requesting;
    }

    /*
     * 请求API
     */
    public void requestData() {
        // Both countries must be set, or nothing is requested. A second call while requesting is
        // true only logs.
        if (this.source.getValue() != null && this.target.getValue() != null) {
            if (!this.requesting) {
                this.requesting = true;

                String source = this.source.getValue().getCurrency().getCode();
                String target = this.target.getValue().getCurrency().getCode();
                // endDate is only used in the log line below. The range itself comes from dateTime
                // and getStartDateTime.
                final String endDate = DateTimeUtils.getDateApi(this.dateTime.getValue());
                DateTime startDateTime = this.getStartDateTime();
                String startDate = DateTimeUtils.getDateApi(startDateTime);

                if (startDateTime == null) {
                    Log.e(logTag, "requestData - startDateTime is null");
                    return;
                }

                final ArrayList<SingleSource<TimeFrameItem>> singleList = new ArrayList<>();
                DateTime chunkEnd;
                DateTime chunkStart;
                // A copy of the end date that serves as the cursor moving back one chunk at a
                // time.
                DateTime date = new DateTime(this.dateTime.getValue());

                // Splits the range into one-year chunks, walking back from the end date, with one
                // API call per chunk. A chunk is added while its start is still after the range
                // start, and the last chunk runs from the range start. For _5Y that is four full
                // years plus a final one from the start, so five calls. _5D, _1M, _6M and _1Y give
                // one call each. Each chunk ends the day before the later one starts, and chunks are
                // kept oldest first, so the days follow one another in date order.
                while (true) {
                    chunkEnd = date;
                    chunkStart = chunkEnd.minusYears(1);
                    if (chunkStart.getMillis() > startDateTime.getMillis()) {
                        String start = DateTimeUtils.getDateApi(chunkStart);
                        String end = DateTimeUtils.getDateApi(chunkEnd);
                        singleList.add(0, ApiUtils.getInstance().getTimeFrame(source, target, start, end));
                        date = new DateTime(chunkStart).minusDays(1);
                        continue;
                    }

                    String end = DateTimeUtils.getDateApi(chunkEnd);
                    singleList.add(0, ApiUtils.getInstance().getTimeFrame(source, target, startDate, end));
                    break;
                }

                Log.d(logTag, "requestData - source: " + source + " - target: " + target + " - end_date: " + endDate + " - start_time: " + startDate + " - type: " + this.chartTimeType + " - size: " + singleList.size());

                // zip keeps the source order, so items come oldest chunk first. Any response whose
                // getSuccess is false throws and fails the whole result. Objects that are not
                // TimeFrameItem are skipped.
                Disposable disposable = Single.zip(singleList, objects -> {
                    ArrayList<TimeFrameItem> items = new ArrayList<>();
                    for (Object object : objects) {
                        if (object instanceof TimeFrameItem) {
                            TimeFrameItem item = (TimeFrameItem) object;
                            if (!item.getSuccess()) {
                                throw new Exception();
                            }
                            items.add(item);
                        }
                    }
                    return items;
                }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe((items, throwable) -> {
                    Log.d(logTag, "requestData - result: " + items + " - throwable: " + throwable);
                    if (throwable != null || items == null) {
                        this.error.postValue(null);
                    } else {
                        this.timeFrameItems.postValue(items);
                    }
                    this.requesting = false;
                });
                this.disposables.add(disposable);
            } else {
                Log.d(logTag, "requestData - requesting");
            }
        } else {
            Log.e(logTag, "requestData - country is null");
        }
    }

    /*
     * 设置时间类型
     */
    public void setChartTimeType(ChartViewModel.ChartTimeType type) {
        this.chartTimeType = type;
    }

    /*
     * 设置图表类型
     */
    public void setChartType(ChartViewModel.ChartType type) {
        this.chartType = type;
    }

    public void setCurrentDate(long date) {
        // setValue notifies observers at once and may only be called on the main thread. The chart
        // screen's observer then passes the new end date to its markers and axis formatters.
        this.dateTime.setValue(DateTimeUtils.getDateTime(date));
    }

    public void setRequesting(boolean requesting) {
        this.requesting = requesting;
    }

    /**
     * Only saves. The caller must already have exchanged the source and target values, as
     * ChartsFragment.swapCountries does before calling it.
     */
    public void swap() {
        SharedPrefs.getInstance().saveSourceCountryForCharts(this.source.getValue());
        SharedPrefs.getInstance().saveTargetCountryForCharts(this.target.getValue());
    }

    public void updateSource(Country country) {
        // setValue runs the source observer right away on the main thread, and in the chart screen
        // that observer issues a new request. The choice is then saved so getCountry finds it next
        // time.
        this.source.setValue(country);
        SharedPrefs.getInstance().saveSourceCountryForCharts(country);
    }

    public void updateTarget(Country country) {
        this.target.setValue(country);
        SharedPrefs.getInstance().saveTargetCountryForCharts(country);
    }

    /**
     * Starts with the end date from DateTimeUtils.initDateTime, so getStartDateTime has a value
     * before the user picks a date.
     */
    public ChartViewModel(@NonNull Application application) {
        super(application);
        this.dateTime.setValue(DateTimeUtils.initDateTime());
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // Disposes range requests still running, so they no longer hold this view model.
        this.disposables.clear();
    }

    public enum ChartType {
        BAR, LINE
    }

    /**
     * Declared in the same order as the chart screen's tabs, positions 0 to 5, which onTabSelected
     * maps to these values.
     */
    public enum ChartTimeType {
        _5D, _1M, _6M, _1Y, _5Y, _10Y
    }
}
