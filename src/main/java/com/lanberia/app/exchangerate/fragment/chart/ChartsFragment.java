/*
 * Draws the exchange rate history for a currency pair and lets the user change the pair, the end
 * date, the time range and the chart style. All state is read and written through ChartViewModel.
 * onViewCreated builds both charts and subscribes to the view model's LiveData. A change of source
 * or target redraws that side's flag and code and requests data, and the arriving items become
 * entries for both the line chart and the bar chart. Tab selection sets the range and label count
 * before requesting, the menu switches which chart is visible or opens a date picker, and country
 * picks come back through onActivityResult.
 */
package com.lanberia.app.exchangerate.fragment.chart;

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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.ViewModelProvider;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.android.material.tabs.TabLayout;
import com.lanberia.app.exchangerate.R;
import com.lanberia.app.exchangerate.adapter.MyMarkerView;
import com.lanberia.app.exchangerate.ads.AdsProvider;
import com.lanberia.app.exchangerate.constants.Event;
import com.lanberia.app.exchangerate.constants.KeyString;
import com.lanberia.app.exchangerate.entity.Country;
import com.lanberia.app.exchangerate.entity.TimeFrameItem;
import com.lanberia.app.exchangerate.fragment.BaseFragment;
import com.lanberia.app.exchangerate.utils.DayAxisValueFormatter;
import com.lanberia.app.exchangerate.utils.ErrorUtils;
import com.lanberia.app.exchangerate.utils.GlideUtils;
import com.lanberia.app.exchangerate.utils.JsonHelper;
import com.lanberia.app.exchangerate.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.joda.time.DateTime;

/**
 * Shows the rate history for the chosen pair as a line or bar chart, with one tab per time range.
 * The tab listener is detached while a request runs and reattached when data or an error arrives.
 */
public class ChartsFragment extends BaseFragment implements TabLayout.OnTabSelectedListener {
    public static final String logTag = ChartsFragment.class.getSimpleName();

    /**
     * Obtained in onCreate and scoped to this fragment, so it outlives view rebuilds. The view
     * fields below are set in onViewCreated.
     */
    public ChartViewModel viewModel;

    public LineChart lineChart;
    public BarChart barChart;
    public MyMarkerView markerView;
    /**
     * Each chart has its own axis formatter, and updateDateTime gives both the end date.
     */
    public DayAxisValueFormatter lineAxisFormatter;
    public DayAxisValueFormatter barAxisFormatter;

    public AppCompatImageView sourceFlagImage;
    public AppCompatImageView targetFlagImage;
    public AppCompatImageView swapButton;
    public AppCompatTextView sourceText;
    public AppCompatTextView targetText;
    public TabLayout tabLayout;
    /**
     * Position of the tab whose data is being loaded, or -1 when there is none. While the tab
     * listener is detached, taps still move the selection without a request. When data arrives,
     * updateTimeFrameItems selects this tab again so the highlighted tab matches the chart, then
     * resets the field to -1.
     */
    public int pendingTabPosition = -1;

    public static ChartsFragment getInstance() {
        return new ChartsFragment();
    }

    public final void changeChart() {
        // Both charts always hold the latest data, since updateTimeFrameItems fills both.
        // Switching only swaps visibility and replays the one-second x animation, and no request
        // is made.
        ChartViewModel.ChartType chartType = this.viewModel.getChartType();
        Log.d(logTag, "changeChart - chartType: " + chartType);
        if (chartType == ChartViewModel.ChartType.LINE) {
            this.lineChart.setVisibility(View.VISIBLE);
            this.barChart.setVisibility(View.GONE);
            this.lineChart.animateX(1000);
        } else if (chartType == ChartViewModel.ChartType.BAR) {
            this.lineChart.setVisibility(View.GONE);
            this.barChart.setVisibility(View.VISIBLE);
            this.barChart.animateX(1000);
        }
    }

    /*
     * 设置柱状图
     */
    public final void setupBarChart() {
        // Gives the bar chart the same settings as setupLineChart: touch, drag and pinch zoom on,
        // no description, no right axis and a hidden legend, with text in the on_background color
        // and the app font.
        int backgroundColor = ContextCompat.getColor(getContext(), R.color.on_background);
        this.barChart.setDrawGridBackground(false);
        this.barChart.getDescription().setEnabled(false);
        this.barChart.setTouchEnabled(true);
        this.barChart.setDragEnabled(true);
        this.barChart.setScaleEnabled(true);
        this.barChart.setPinchZoom(true);

        // Each chart gets its own marker. markerView is shared with setupLineChart, and whichever
        // runs last keeps its instance: with the order in onViewCreated, that is the bar chart's.
        this.markerView = new MyMarkerView(getContext(), R.layout.custom_marker_view);
        this.markerView.setChartView(this.barChart);
        this.barChart.setMarker(this.markerView);

        XAxis barAxisX = this.barChart.getXAxis();
        // Entries use whole-number x indices, one per day, so a granularity of 1 keeps the axis
        // from labelling fractions.
        barAxisX.setGranularity(1.0F);
        barAxisX.setPosition(XAxis.XAxisPosition.BOTTOM);
        this.barAxisFormatter = new DayAxisValueFormatter();
        barAxisX.setValueFormatter(this.barAxisFormatter);
        barAxisX.setLabelRotationAngle(-40.0F);
        barAxisX.setDrawGridLines(false);
        barAxisX.setTextColor(backgroundColor);
        barAxisX.setTypeface(ResourcesCompat.getFont(getContext(), R.font.my_fonts_family));

        YAxis barAxisLeft = this.barChart.getAxisLeft();
        barAxisLeft.setInverted(false);
        // With no extra space below, the left axis ends at the lowest value instead of leaving
        // room under it.
        barAxisLeft.setSpaceBottom(0.0F);
        barAxisLeft.setDrawGridLines(false);
        barAxisLeft.setTextColor(backgroundColor);
        barAxisLeft.setTypeface(ResourcesCompat.getFont(getContext(), R.font.my_fonts_family));

        YAxis barAxisRight = this.barChart.getAxisRight();
        barAxisRight.setEnabled(false);

        Legend legend = this.barChart.getLegend();
        legend.setForm(Legend.LegendForm.LINE);
        legend.setEnabled(false);
        legend.setTextColor(backgroundColor);

        this.barChart.setExtraRightOffset(30.0F);
        // Starts with empty data, which updateBarChartData replaces when items arrive.
        this.barChart.setData(new BarData());
    }

    /*
     * 设置折线图
     */
    public final void setupLineChart() {
        int backgroundColor = ContextCompat.getColor(getContext(), R.color.on_background);
        this.lineChart.setDrawGridBackground(false);
        this.lineChart.getDescription().setEnabled(false);
        this.lineChart.setTouchEnabled(true);
        this.lineChart.setDragEnabled(true);
        this.lineChart.setScaleEnabled(true);
        this.lineChart.setPinchZoom(true);

        this.markerView = new MyMarkerView(getContext(), R.layout.custom_marker_view);
        this.markerView.setChartView(this.lineChart);
        this.lineChart.setMarker(this.markerView);

        XAxis lineAxisX = this.lineChart.getXAxis();
        lineAxisX.setGranularity(1.0F);
        lineAxisX.setPosition(XAxis.XAxisPosition.BOTTOM);
        this.lineAxisFormatter = new DayAxisValueFormatter();
        lineAxisX.setValueFormatter(this.lineAxisFormatter);
        lineAxisX.setLabelRotationAngle(-40.0F);
        lineAxisX.setDrawGridLines(false);
        lineAxisX.setTextColor(backgroundColor);
        lineAxisX.setTypeface(ResourcesCompat.getFont(getContext(), R.font.my_fonts_family));

        YAxis lineAxisLeft = this.lineChart.getAxisLeft();
        lineAxisLeft.setInverted(false);
        lineAxisLeft.setSpaceBottom(0.0F);
        lineAxisLeft.setDrawGridLines(false);
        lineAxisLeft.setTextColor(backgroundColor);
        lineAxisLeft.setTypeface(ResourcesCompat.getFont(getContext(), R.font.my_fonts_family));

        YAxis lineAxisRight = this.lineChart.getAxisRight();
        lineAxisRight.setEnabled(false);

        Legend legend = this.lineChart.getLegend();
        legend.setForm(Legend.LegendForm.LINE);
        legend.setEnabled(false);
        legend.setTextColor(backgroundColor);

        this.lineChart.setExtraRightOffset(30.0F);
        // Empty until updateLineChartData sets entries.
        this.lineChart.setData(new LineData());
    }

    public final void showError(com.lanberia.app.exchangerate.entity.Error error) {
        // Called by the error observer after a failed request, possibly with a null error.
        // onTabSelected detached the tab listener, so reattaching it here is what lets the tabs
        // request again after a failure.
        ErrorUtils.handleError(getContext(), error);
        this.tabLayout.addOnTabSelectedListener(this);
        this.stopRefreshAnimation();
    }

    /*
     * 刷新内容
     */
    public final void refreshSelectedTab() {
        // Calls onTabSelected directly instead of reselecting the tab, because TabLayout reports a
        // tap on the already selected tab only to onTabReselected, which does nothing here. This
        // reloads the current range, for example after a new end date. onTabSelected drops the
        // call while a request runs.
        TabLayout.Tab selectedTab = this.tabLayout.getTabAt(this.tabLayout.getSelectedTabPosition());
        if (selectedTab != null) {
            onTabSelected(selectedTab);
        }
    }

    /*
     * 设置底部标签个数
     */
    public final void setAxisLabelCount(int count) {
        // Gives both charts the same label count and resets their zoom, so a zoom made on the
        // previous range does not carry over.
        this.lineChart.getXAxis().setLabelCount(count);
        this.barChart.getXAxis().setLabelCount(count);
        this.barChart.resetZoom();
        this.lineChart.resetZoom();
    }

    public final void swapCountries() {
        Log.d(logTag, "swapLayout");

        // setValue calls the country observers at once, and each of them calls requestData.
        // Holding requesting true during the two setValue calls makes those calls only log, so the
        // single requestData below runs with both countries already swapped. swap then saves the
        // new pair.
        Country tempCountry = this.viewModel.getSource().getValue();
        this.viewModel.setRequesting(true);
        this.viewModel.getSource().setValue(this.viewModel.getTarget().getValue());
        this.viewModel.getTarget().setValue(tempCountry);
        this.viewModel.setRequesting(false);
        this.viewModel.requestData();
        this.viewModel.swap();
        AdsProvider.getInstance().showInterstitialAds(getActivity());
    }

    /*
     * 更新柱状图
     */
    public final void updateBarChartData(ArrayList<TimeFrameItem> timeFrameItems) {
        // Flattens every chunk's days into one series. x is a running index across all items, so
        // chunks of 3 and 2 days give x values 0 to 4, in the order the items arrive and each
        // quote map iterates. A day with no rate under the pair key is drawn at 0.
        ArrayList<BarEntry> barEntries = new ArrayList<>();
        int index = 0;
        for (TimeFrameItem item : timeFrameItems) {
            for (Map.Entry<String, HashMap<String, Double>> entry : item.getQuotes().entrySet()) {
                Double value = entry.getValue().get(this.viewModel.getKeyCode());
                if (value != null) {
                    barEntries.add(new BarEntry(index, value.floatValue()));
                } else {
                    barEntries.add(new BarEntry(index, 0.0F));
                }
                index++;
            }
        }

        BarDataSet dataSet = new BarDataSet(barEntries, "Bar Chart");
        BarData barData = new BarData(dataSet);
        // Bars take 0.9 of the one-unit step between indices, which leaves a small gap between
        // neighbours.
        barData.setBarWidth(0.9F);
        // getContext is null once the fragment is detached. The data is still set, only without
        // text color and font.
        if (this.getContext() != null) {
            barData.setValueTextColor(ContextCompat.getColor(getContext(), R.color.on_background));
            barData.setValueTypeface(ResourcesCompat.getFont(getContext(), R.font.my_fonts_family));
        }
        this.barChart.setData(barData);
        this.barChart.animateX(1000);
    }

    public final void updateCountrySource(Country country) {
        // Observer for the source country. It fires for the value posted by getCountry, for picks
        // made in onActivityResult and for swaps. The refresh animation starts before requestData,
        // which skips the request if the target is not set yet or a request is already running.
        Log.d(logTag, "updateCountrySource - country: " + country);
        this.startRefreshAnimation();
        GlideUtils.loadSvgImage(country.getFlag(), this.sourceFlagImage);
        this.sourceText.setText(country.getCurrency().getCode());
        this.viewModel.requestData();
    }

    public final void updateCountryTarget(Country country) {
        // Same as updateCountrySource, for the target side.
        Log.d(logTag, "updateCountryTarget - country: " + country);
        this.startRefreshAnimation();
        GlideUtils.loadSvgImage(country.getFlag(), this.targetFlagImage);
        this.targetText.setText(country.getCurrency().getCode());
        this.viewModel.requestData();
    }

    public final void updateDateTime(DateTime dateTime) {
        Log.d(logTag, "updateDateTime - dateTime: " + dateTime);
        // The new end date goes to both charts' markers and to both axis formatters.
        this.markerView.setDateTime(dateTime);
        ((MyMarkerView) this.lineChart.getMarker()).setDateTime(dateTime);
        this.lineAxisFormatter.setDateTime(dateTime);
        this.barAxisFormatter.setDateTime(dateTime);
    }

    /*
     * 更新折线图
     */
    public final void updateLineChartData(ArrayList<TimeFrameItem> timeFrameItems) {
        // Builds the line series like updateBarChartData, with the same running x index and 0 for
        // a missing rate, drawn as a filled 1.5-wide line without point circles.
        ArrayList<Entry> lineEntries = new ArrayList<>();
        int index = 0;
        for (TimeFrameItem item : timeFrameItems) {
            for (Map.Entry<String, HashMap<String, Double>> entry : item.getQuotes().entrySet()) {
                Double value = entry.getValue().get(this.viewModel.getKeyCode());
                if (value != null) {
                    lineEntries.add(new Entry(index, value.floatValue()));
                } else {
                    lineEntries.add(new Entry(index, 0.0F));
                }
                index++;
            }
        }

        LineDataSet dataSet = new LineDataSet(lineEntries, "Line Chart");
        dataSet.setLineWidth(1.5F);
        dataSet.setDrawCircles(false);
        dataSet.setDrawFilled(true);
        LineData data = new LineData(dataSet);
        if (this.getContext() != null) {
            data.setValueTextColor(ContextCompat.getColor(getContext(), R.color.on_background));
            data.setValueTypeface(ResourcesCompat.getFont(getContext(), R.font.my_fonts_family));
        }
        this.lineChart.setData(data);
        this.lineChart.animateX(1000);
    }

    public final void updateTimeFrameItems(ArrayList<TimeFrameItem> timeFrameItems) {
        // Observer for the view model's items. Both charts are rebuilt, not only the visible one,
        // so changeChart can switch without reloading.
        if (timeFrameItems == null) {
            Log.e(logTag, "updateTimeFrameItems - timeFrameItems is null");
        } else {
            Log.d(logTag, "updateTimeFrameItems - size: " + timeFrameItems.size());
            this.updateLineChartData(timeFrameItems);
            this.updateBarChartData(timeFrameItems);
            // The pending tab is selected before the listener is reattached below, so this
            // selectTab does not start another request.
            if (this.pendingTabPosition != -1 && this.pendingTabPosition != this.tabLayout.getSelectedTabPosition()) {
                TabLayout.Tab tab = this.tabLayout.getTabAt(this.pendingTabPosition);
                this.tabLayout.selectTab(tab);
                this.pendingTabPosition = -1;
            }
            // Reattached after data arrives, as showError does after a failure.
            this.tabLayout.addOnTabSelectedListener(this);
            this.stopRefreshAnimation();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        Log.d(logTag, "onActivityResult - requestCode: " + requestCode + " - resultCode: " + resultCode + " - data: " + data);
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick that carries data is used. The country comes back as JSON under
        // KEY_GET_COUNTRY, and the request code decides which side it replaces. The view model
        // saves it, and its observer then loads new data.
        if (data != null && resultCode == Activity.RESULT_OK) {
            String countryJson = data.getStringExtra(KeyString.KEY_GET_COUNTRY);
            Country selectedCountry = JsonHelper.jsonToCountry(countryJson);
            if (selectedCountry == null) {
                Log.e(logTag, "onActivityResult - country is null");
            } else if (requestCode == Event.CHART_SOURCE_SELECT_COUNTRY) {
                this.viewModel.updateSource(selectedCountry);
            } else if (requestCode == Event.CHART_TARGET_SELECT_COUNTRY) {
                this.viewModel.updateTarget(selectedCountry);
            }
        }
    }

    @Override
    public void onClick(View v) {
        Log.d(logTag, "onClick - view: " + v);
        // Sends clicks on the two country cards to the picker with a request code that
        // onActivityResult uses to tell the sides apart. The main_fab id reloads the current tab,
        // and the swap button calls swapCountries.
        switch (v.getId()) {
            case R.id.chart_image_source_card: {
                this.startSelectActivity(Event.CHART_SOURCE_SELECT_COUNTRY);
                break;
            }
            case R.id.chart_image_target_card: {
                this.startSelectActivity(Event.CHART_TARGET_SELECT_COUNTRY);
                break;
            }
            case R.id.main_fab: {
                this.refreshSelectedTab();
                break;
            }
            case R.id.chart_swap: {
                this.swapCountries();
                break;
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Log.d(logTag, "onCreate");
        super.onCreate(savedInstanceState);
        this.setHasOptionsMenu(true);
        // ViewModelProvider(this) ties the view model to this fragment, so the chosen pair, range
        // and loaded items survive a view rebuild.
        this.viewModel = new ViewModelProvider(this).get(ChartViewModel.class);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.chart_menu, menu);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_charts, container, false);
    }

    @Override
    public void onDestroy() {
        Log.d(logTag, "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        Log.d(logTag, "onDestroyView");
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Returns true for every item, handled or not. The chart-type item toggles between line
        // and bar and then shows the icon and title of the type now displayed.
        switch (item.getItemId()) {
            case R.id.action_chart_date_end: {
                this.createDatePickerDialog("chart_date_picker", R.string.date_end);
                break;
            }
            case R.id.action_chart_type: {
                if (this.viewModel.getChartType() == ChartViewModel.ChartType.LINE) {
                    this.viewModel.setChartType(ChartViewModel.ChartType.BAR);
                    item.setIcon(R.drawable.ic_bar_chart);
                    item.setTitle(R.string.bar_chart);
                } else {
                    this.viewModel.setChartType(ChartViewModel.ChartType.LINE);
                    item.setIcon(R.drawable.ic_line_chart);
                    item.setTitle(R.string.line_chart);
                }
                this.changeChart();
                break;
            }
        }
        return true;
    }

    @Override
    public void onPositiveButtonClick(Object selection) {
        Log.d(logTag, "onPositiveButtonClick - date: " + selection);
        // Only a Long selection is used. It becomes the new end date, and the current tab is
        // reloaded so the range is counted back from that date.
        if (selection instanceof Long) {
            this.viewModel.setCurrentDate((Long) selection);
            this.refreshSelectedTab();
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        Log.d(logTag, "onTabSelected - position: " + position);

        // While a request runs, the call is dropped entirely: pendingTabPosition keeps the tab
        // being loaded and the range stays unchanged.
        if (this.viewModel.isRequesting()) {
            return;
        }

        this.pendingTabPosition = position;
        // Each position sets its range and an x label count: 4 for five days, 6 for one month and
        // for six months, 12 for a year, 5 for five years and 10 for ten years.
        switch (position) {
            // 最近 5 天
            case 0:
                this.viewModel.setChartTimeType(ChartViewModel.ChartTimeType._5D);
                this.setAxisLabelCount(4);
                break;

            // 最近 1 个月
            case 1:
                this.viewModel.setChartTimeType(ChartViewModel.ChartTimeType._1M);
                this.setAxisLabelCount(6);
                break;

            // 最近 6 个月
            case 2:
                this.viewModel.setChartTimeType(ChartViewModel.ChartTimeType._6M);
                this.setAxisLabelCount(6);
                break;

            // 最近 1 年
            case 3:
                this.viewModel.setChartTimeType(ChartViewModel.ChartTimeType._1Y);
                this.setAxisLabelCount(12);
                break;

            // 最近 5 年
            case 4:
                this.viewModel.setChartTimeType(ChartViewModel.ChartTimeType._5Y);
                this.setAxisLabelCount(5);
                break;

            // 最近 10 年
            case 5:
                this.viewModel.setChartTimeType(ChartViewModel.ChartTimeType._10Y);
                this.setAxisLabelCount(10);
                break;
        }
        // Started before the request and stopped by updateTimeFrameItems or showError.
        this.startRefreshAnimation();
        this.viewModel.requestData();
        // Detached until updateTimeFrameItems or showError reattaches it, so taps made during
        // loading issue no request.
        this.tabLayout.clearOnTabSelectedListeners();

        AdsProvider.getInstance().showInterstitialAds(getActivity());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.chart_image_source_card).setOnClickListener(this);
        view.findViewById(R.id.chart_image_target_card).setOnClickListener(this);
        this.sourceFlagImage = view.findViewById(R.id.chart_image_source);
        this.targetFlagImage = view.findViewById(R.id.chart_image_target);
        this.swapButton = view.findViewById(R.id.chart_swap);
        this.swapButton.setOnClickListener(this);
        this.sourceText = view.findViewById(R.id.chart_text_source);
        this.targetText = view.findViewById(R.id.chart_text_target);

        this.tabLayout = view.findViewById(R.id.chart_tab_layout);
        // Attached once here. After that, onTabSelected detaches it and the data and error paths
        // reattach it.
        this.tabLayout.addOnTabSelectedListener(this);

        this.lineChart = view.findViewById(R.id.chart_line_chart);
        this.setupLineChart();

        this.barChart = view.findViewById(R.id.chart_bar_chart);
        this.setupBarChart();

        // getCountry posts its values from a background thread after this call returns. The
        // observers below still receive them, because LiveData delivers the latest value to an
        // observer once it is active.
        this.viewModel.getCountry();
        // The observers are bound to the view's lifecycle, so they are removed when the view is
        // destroyed and added again on the next onViewCreated.
        this.viewModel.getSource().observe(this.getViewLifecycleOwner(), this::updateCountrySource);
        this.viewModel.getTarget().observe(this.getViewLifecycleOwner(), this::updateCountryTarget);
        this.viewModel.getTimeFrameItem().observe(this.getViewLifecycleOwner(), this::updateTimeFrameItems);
        // This observer first receives the date set in the view model's constructor, so the
        // markers and formatters have an end date before any data arrives.
        this.viewModel.getDateTime().observe(this.getViewLifecycleOwner(), this::updateDateTime);
        this.viewModel.getError().observe(this.getViewLifecycleOwner(), this::showError);
    }

    @Override
    public boolean isLightStatusBar() {
        return true;
    }
}
