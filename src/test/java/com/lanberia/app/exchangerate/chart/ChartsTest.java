/*
 * Checks the charts screen against the local rates service: for each range, end date and currency
 * pair, both the line and bar charts must hold the service's daily rates with day labels. Each
 * test starts the app with a fixed date format, opens the charts from the drawer and waits for the
 * first load; each later action runs through a helper that waits for new chart data, and the
 * expected values are fetched from the service directly with a timeframe query for the same pair
 * and range.
 */
package com.lanberia.app.exchangerate.chart;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.preference.PreferenceManager;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.android.material.navigation.NavigationView;
import com.lanberia.app.exchangerate.R;
import com.lanberia.app.exchangerate.TestSupport;
import com.lanberia.app.exchangerate.activity.MainActivity;
import com.lanberia.app.exchangerate.fragment.chart.ChartsFragment;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChartsTest {
    /**
     * Ranges are worked out from today in UTC, the same zone used when picked end dates are turned
     * into milliseconds.
     */
    private static final LocalDate TODAY = LocalDate.now(org.joda.time.DateTimeZone.UTC);

    private MainActivity activity;
    private ChartsFragment charts;

    /** Starts the app with the date format "dd/MM/yyyy" and opens the charts from the drawer. */
    private void openCharts() {
        TestSupport.server();
        // Written before the activity starts so that the axis labels use this pattern, which the
        // asserts print with as well.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("pref_date_format", "dd/MM/yyyy").commit();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView navView = activity.findViewById(R.id.nav_view);
        activity.onNavigationItemSelected(navView.getMenu().findItem(R.id.nav_charts));
        // Runs the drawer's fragment replace now, so the charts fragment can be read right away.
        activity.getSupportFragmentManager().executePendingTransactions();
        charts = (ChartsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_content);
        // The first load is done when the line chart has entries and the view model has no request
        // in flight.
        TestSupport.waitFor(() -> charts.lineChart.getData().getEntryCount() > 0 && !charts.viewModel.isRequesting());
    }

    /** Runs the action and waits until the charts hold the data it asked for. */
    private void andWait(Runnable action) {
        // The chart data object is compared by identity: a new object means the charts were given
        // reloaded data.
        Object before = charts.lineChart.getData();
        action.run();
        TestSupport.waitFor(() -> charts.lineChart.getData() != before && !charts.viewModel.isRequesting());
    }

    /** Both charts hold the stand-in's rate of each day from start to end, labelled with that day. */
    private void assertChartsShow(String source, String target, LocalDate start, LocalDate end) throws Exception {
        assertEquals(source, charts.sourceText.getText().toString());
        assertEquals(target, charts.targetText.getText().toString());
        // For the default view the query asks for today minus 4 days up to today, so five days are
        // expected.
        URL url = new URL(TestSupport.server().getUrl() + "timeframe?source=" + source + "&currencies=" + target
                + "&start_date=" + start + "&end_date=" + end);
        List<Map.Entry<String, JsonElement>> days;
        try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            // Gson keeps the order of the JSON keys, so the days stay in the order the service
            // sent and are matched index by index with the chart entries.
            days = new ArrayList<>(JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("quotes").entrySet());
        }
        List<? extends Entry> line = charts.lineChart.getData().getDataSets().get(0).getEntries();
        List<? extends Entry> bar = charts.barChart.getData().getDataSets().get(0).getEntries();
        assertEquals(days.size(), line.size());
        assertEquals(days.size(), bar.size());
        XAxis axis = charts.lineChart.getXAxis();
        for (int i = 0; i < days.size(); i++) {
            // Quotes are keyed by source and target joined, e.g. "USDEUR"; the cast to float
            // matches what the chart stores, so the compare allows no difference.
            float rate = (float) days.get(i).getValue().getAsJsonObject().get(source + target).getAsDouble();
            assertEquals(rate, line.get(i).getY(), 0f);
            assertEquals(rate, bar.get(i).getY(), 0f);
            String day = DateTimeFormat.forPattern("dd/MM/yyyy").print(LocalDate.parse(days.get(i).getKey()));
            // The x value of each entry must map back to that entry's own day, printed as
            // day/month/year.
            assertEquals(day, axis.getValueFormatter().getAxisLabel(line.get(i).getX(), axis));
        }
        XAxis barAxis = charts.barChart.getXAxis();
        // The bar axis's maximum must be labelled with the end date itself.
        assertEquals(DateTimeFormat.forPattern("dd/MM/yyyy").print(end),
                barAxis.getValueFormatter().getAxisLabel(barAxis.mAxisMaximum, barAxis));
    }

    private int selectTab(int position) {
        // Counts the timeframe requests made by the tab switch, so a test can assert how a range
        // is fetched.
        int before = TestSupport.server().getRequestCount("timeframe");
        andWait(() -> charts.tabLayout.getTabAt(position).select());
        return TestSupport.server().getRequestCount("timeframe") - before;
    }

    @Test
    public void chartsShowTheDefaultPairDayByDayForEachRange() throws Exception {
        openCharts();
        assertChartsShow("USD", "EUR", TODAY.minusDays(4), TODAY);

        // Tab 3 covers a year and must load it in one request.
        assertEquals(1, selectTab(3));
        assertChartsShow("USD", "EUR", TODAY.minusYears(1), TODAY);

        // Tab 4 covers five years and must load them in five requests.
        assertEquals(5, selectTab(4));
        assertChartsShow("USD", "EUR", TODAY.minusYears(5), TODAY);
    }

    @Test
    public void menuSwitchesLineAndBarAndAPickedEndDateMovesTheRange() throws Exception {
        openCharts();
        RoboMenuItem type = new RoboMenuItem(R.id.action_chart_type);
        // Each press of the chart type item swaps which chart is visible and sets the item's title
        // and icon to match.
        charts.onOptionsItemSelected(type);
        assertEquals(View.GONE, charts.lineChart.getVisibility());
        assertEquals(View.VISIBLE, charts.barChart.getVisibility());
        assertEquals(activity.getString(R.string.bar_chart), type.getTitle().toString());
        assertEquals(R.drawable.ic_bar_chart, shadowOf(type.getIcon()).getCreatedFromResId());
        charts.onOptionsItemSelected(type);
        assertEquals(View.VISIBLE, charts.lineChart.getVisibility());
        assertEquals(View.GONE, charts.barChart.getVisibility());
        assertEquals(activity.getString(R.string.line_chart), type.getTitle().toString());
        assertEquals(R.drawable.ic_line_chart, shadowOf(type.getIcon()).getCreatedFromResId());

        charts.onOptionsItemSelected(new RoboMenuItem(R.id.action_chart_date_end));
        charts.getChildFragmentManager().executePendingTransactions();
        assertNotNull(charts.getChildFragmentManager().findFragmentByTag("chart_date_picker"));
        LocalDate end = new LocalDate(2025, 7, 2);
        // The picker result is the end day's start in UTC milliseconds; the range keeps its
        // five-day length and ends on that day.
        andWait(() -> charts.onPositiveButtonClick(end.toDateTimeAtStartOfDay(org.joda.time.DateTimeZone.UTC).getMillis()));
        assertChartsShow("USD", "EUR", end.minusDays(4), end);
    }

    @Test
    public void aRangeBeforeTheDataShowsAnErrorAndTabsStillLoad() throws Exception {
        openCharts();
        LocalDate end = new LocalDate(2020, 1, 1);
        andWait(() -> charts.onPositiveButtonClick(end.toDateTimeAtStartOfDay(org.joda.time.DateTimeZone.UTC).getMillis()));
        // From that early end date, tab 5 must end in the err1 toast rather than in chart data.
        charts.tabLayout.getTabAt(5).select();
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null && !charts.viewModel.isRequesting());
        assertEquals(activity.getString(R.string.err1), ShadowToast.getTextOfLatestToast());

        // The error does not block later loads: tab 3 still takes one request and shows the year
        // up to the picked end.
        assertEquals(1, selectTab(3));
        assertChartsShow("USD", "EUR", end.minusYears(1), end);
    }

    @Test
    public void swapAndPickedCountriesChangeThePair() throws Exception {
        openCharts();
        // Swap reverses the pair and reloads the same five days.
        andWait(() -> charts.swapButton.performClick());
        assertChartsShow("EUR", "USD", TODAY.minusDays(4), TODAY);

        pick(R.id.chart_image_source_card, "GBP");
        pick(R.id.chart_image_target_card, "JPY");
        assertChartsShow("GBP", "JPY", TODAY.minusDays(4), TODAY);
    }

    private void pick(int card, String code) {
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(card).performClick();
        Intent request = shadow.getNextStartedActivityForResult().intent;
        // The picker's answer is a country as JSON under "get_country", with its name and currency
        // code set to the given code.
        Intent result = new Intent().putExtra("get_country", "{\"name\":\"" + code + "\",\"iso2\":\"XX\",\"iso3\":\"XXX\","
                + "\"currency\":{\"code\":\"" + code + "\",\"name\":\"" + code + "\",\"symbol\":\"\"}}");
        // Delivered as the answer to the request the card started; the charts then reload for the
        // new pair.
        andWait(() -> shadow.receiveResult(request, Activity.RESULT_OK, result));
    }
}
