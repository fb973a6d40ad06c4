/*
 * Drives the converter screen of MainActivity under Robolectric and checks each rate it shows
 * against what the server at TestSupport.server() answers for the same pair and day. start builds
 * the activity, finds the ConverterFragment in the main content area and waits for the first
 * result to appear. waitForRate then reads the expected quote over HTTP, builds the one-unit line
 * the screen should show, and polls until the fragment matches it. The date, swap, picker and
 * config tests each change the screen through its own handlers, reuse that wait, and some also
 * read back SharedPrefs.
 */
package com.lanberia.app.exchangerate.converter;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanberia.app.exchangerate.R;
import com.lanberia.app.exchangerate.TestSupport;
import com.lanberia.app.exchangerate.activity.MainActivity;
import com.lanberia.app.exchangerate.activity.SelectCountryActivity;
import com.lanberia.app.exchangerate.fragment.converter.ConverterFragment;
import com.lanberia.app.exchangerate.model.SharedPrefs;
import com.lanberia.app.exchangerate.utils.CurrencyUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConverterTest {

    /**
     * Computed once at class load in UTC as yyyy-MM-dd, the same form the date query parameter
     * takes, so every test asks for the same day whatever the machine's zone.
     */
    static final String TODAY = LocalDate.now(ZoneOffset.UTC).toString();

    /**
     * Set by start and read by waitForRate and pick for resources and results, so start must run
     * first in each test.
     */
    MainActivity activity;

    /** What the rates stand-in answers for a path. */
    static JsonObject get(String path) throws Exception {
        // The path is appended to the server's URL and the answer is read as UTF-8;
        // try-with-resources closes the stream once it is parsed.
        try (Reader reader = new InputStreamReader(new URL(TestSupport.server().getUrl() + path).openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    static double rate(String date, String source, String target) throws Exception {
        // The quote is keyed by source followed by target, so USD to EUR is read from "USDEUR"; a
        // missing key throws rather than returning a default.
        return get("historical?date=" + date + "&source=" + source + "&currencies=" + target)
                .getAsJsonObject("quotes").get(source + target).getAsDouble();
    }

    static long utcMillis(String date) {
        // Midnight UTC of the day in epoch millis, the value handed to onPositiveButtonClick;
        // 2015-06-15 gives 16601 days times 86400000, that is 1434326400000.
        return LocalDate.parse(date).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
    }

    /** The date as the converter shows it with the default date format. */
    static String label(String date) {
        // 2015-06-15 becomes "15 Jun 2015"; Locale.US fixes the month name so the check does not
        // depend on the machine's locale.
        return DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.US).format(LocalDate.parse(date));
    }

    static String text(TextView view) {
        return view.getText().toString();
    }

    ConverterFragment start() {
        TestSupport.server();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ConverterFragment fragment = (ConverterFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_content);
        // Waiting for a non-empty result with no request in flight means every test starts from a
        // finished first load.
        TestSupport.waitFor(() -> fragment.resultText != null && text(fragment.resultText).length() > 0 && !fragment.viewModel.requesting);
        return fragment;
    }

    /** Waits until the converter shows the pair with the stand-in's rate of the day, for one unit. */
    void waitForRate(ConverterFragment fragment, String source, String target, String date) throws Exception {
        double rate = rate(date, source, target);
        // The expected line goes through the same string resource and CurrencyUtils.format the app
        // uses, so formatting rules are not repeated in the test.
        String line = activity.getString(R.string.one_unit_to_unit, source, CurrencyUtils.format(rate), target);
        // requesting must also be false, so a line left from an earlier request is not taken while
        // the new one is still running.
        TestSupport.waitFor(() -> !fragment.viewModel.requesting && line.equals(text(fragment.resultText)));
        assertEquals(source, text(fragment.sourceCode));
        assertEquals(target, text(fragment.targetCode));
        // The target field must hold the rate times the view model's current value, formatted by
        // the two-argument CurrencyUtils.format.
        assertEquals(CurrencyUtils.format(rate, fragment.viewModel.getValue()), text(fragment.targetInput));
    }

    @Test
    public void showsTheRateOfThePickedDayAndTodayGoesBack() throws Exception {
        ConverterFragment fragment = start();
        waitForRate(fragment, "USD", "EUR", TODAY);
        // The default amount is 1, so the target amount equals the rate itself.
        assertEquals("1", text(fragment.sourceInput));

        // A past day is chosen through the same callback the date picker's positive button uses.
        fragment.onPositiveButtonClick(utcMillis("2015-06-15"));
        waitForRate(fragment, "USD", "EUR", "2015-06-15");
        assertEquals(label("2015-06-15"), text(fragment.dateText));

        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.action_converter_today));
        waitForRate(fragment, "USD", "EUR", TODAY);
    }

    @Test
    public void aDayBeforeTheDataShowsInvalidDateAndRetriesWithToday() throws Exception {
        ConverterFragment fragment = start();
        // A valid past day first, so the later fallback is seen moving away from a non-today date.
        fragment.onPositiveButtonClick(utcMillis("2015-06-15"));
        waitForRate(fragment, "USD", "EUR", "2015-06-15");

        // 2013 lies before the server's data: the invalid_date toast appears, then the screen asks
        // for today instead and its date label moves to today.
        fragment.onPositiveButtonClick(utcMillis("2013-06-15"));
        TestSupport.waitFor(() -> activity.getString(R.string.invalid_date).equals(ShadowToast.getTextOfLatestToast()));
        waitForRate(fragment, "USD", "EUR", TODAY);
        assertEquals(label(TODAY), text(fragment.dateText));
    }

    @Test
    public void swapExchangesThePairAndItsRateAndIsSaved() throws Exception {
        ConverterFragment fragment = start();
        // After the swap the pair and its rate are exchanged and both sides are written to
        // SharedPrefs.
        activity.findViewById(R.id.converter_swap).performClick();
        waitForRate(fragment, "EUR", "USD", TODAY);
        assertEquals("EUR", SharedPrefs.getInstance().getSourceCountryForConverter().getCurrency().getCode());
        assertEquals("USD", SharedPrefs.getInstance().getTargetCountryForConverter().getCurrency().getCode());
    }

    @Test
    public void pickedSourceAndTargetCountriesComeBackWithTheirRate() throws Exception {
        ConverterFragment fragment = start();
        pick(R.id.converter_image_source_card, "{\"name\":\"United Kingdom\",\"iso2\":\"GB\",\"iso3\":\"GBR\",\"currency\":{\"code\":\"GBP\"}}");
        // The new source keeps the old target, so GBP pairs with EUR before the target is changed.
        waitForRate(fragment, "GBP", "EUR", TODAY);
        pick(R.id.converter_image_target_card, "{\"name\":\"Japan\",\"iso2\":\"JP\",\"iso3\":\"JPN\",\"currency\":{\"code\":\"JPY\"}}");
        waitForRate(fragment, "GBP", "JPY", TODAY);
        assertEquals("JPY", SharedPrefs.getInstance().getTargetCountryForConverter().getCurrency().getCode());
    }

    void pick(int card, String countryJson) {
        activity.findViewById(card).performClick();
        // The card must start SelectCountryActivity for a result; its intent is taken to reply to
        // it.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SelectCountryActivity.class.getName(), started.intent.getComponent().getClassName());
        // The country comes back as JSON under "get_country", the extra SelectCountryTest reads
        // from the picker's own result.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("get_country", countryJson));
    }

    @Test
    public void loadConfigsSavesANewerConfigOnly() throws Exception {
        // The served config is read first so the checks compare against whatever the server holds,
        // not fixed values.
        JsonObject served = get("new-config");
        start();
        // Starting the activity loads the config; once the version code matches, the key and show
        // time have been saved.
        TestSupport.waitFor(() -> SharedPrefs.getInstance().getVersionCode() == served.get("version_code").getAsInt());
        assertEquals(served.get("access_key").getAsString(), SharedPrefs.getInstance().getAccessKey());
        assertEquals(served.get("time_one_show").getAsLong(), SharedPrefs.getInstance().getTimeOneShow());
        assertEquals(served.get("access_key").getAsString(), SharedPrefs.getInstance().getConfig().getAccessKey());

        SharedPrefs.getInstance().saveAccessKey("kept");
        // Swapping the io scheduler for trampoline runs loadConfigs' work on this thread, so it
        // has finished before the assert.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            // The served config now has the version code already stored, so it is not newer and
            // the changed key must stay "kept".
            activity.loadConfigs();
        } finally {
            // Resetting in finally restores the default schedulers for later tests even if the
            // call throws.
            RxJavaPlugins.reset();
        }
        assertEquals("kept", SharedPrefs.getInstance().getAccessKey());
    }
}
