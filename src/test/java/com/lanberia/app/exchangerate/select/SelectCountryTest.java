/*
 * Tests SelectCountryActivity, the country picker, both when started for a result from the
 * converter's source card and when started on its own. list reads the RecyclerView of the fragment
 * on the current tab, names collects the name shown in each row, and search types into the
 * toolbar's SearchView and polls until the rows equal the expected list. The h2000dp qualifier
 * keeps every country row laid out, since names needs a view holder for each position.
 */
package com.lanberia.app.exchangerate.select;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.lanberia.app.exchangerate.R;
import com.lanberia.app.exchangerate.TestSupport;
import com.lanberia.app.exchangerate.activity.MainActivity;
import com.lanberia.app.exchangerate.activity.SelectCountryActivity;
import com.lanberia.app.exchangerate.entity.Country;
import com.lanberia.app.exchangerate.utils.JsonHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class SelectCountryTest {

    /**
     * Set in each test; list and searchItem read whichever picker was built last.
     */
    private SelectCountryActivity picker;

    private RecyclerView list() {
        return picker.findCurrentFragment().getView().findViewById(R.id.select_country_list);
    }

    private List<String> names() {
        // Idling lets pending binds finish before each row's view holder is read.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list().getAdapter().getItemCount(); i++) {
            View row = list().findViewHolderForAdapterPosition(i).itemView;
            names.add(((TextView) row.findViewById(R.id.select_item_name)).getText().toString());
        }
        return names;
    }

    /** Types the text in the search view and waits for the debounced search to show the wanted rows. */
    private void search(String text, List<String> expected) {
        SearchView searchView = (SearchView) searchItem().getActionView();
        // false changes the query without submitting it, as typing does.
        searchView.setQuery(text, false);
        // Advancing 300 ms lets the debounce delay pass; waitFor then polls until the filtered
        // rows are shown.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        TestSupport.waitFor(() -> names().equals(expected));
    }

    private MenuItem searchItem() {
        return ((Toolbar) picker.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
    }

    @Test
    public void pickerFromTheConverterListsSearchesAndReturnsTheCountry() {
        TestSupport.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.converter_image_source_card).performClick();
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        // Built from the very intent the converter started, so the picker gets the same extras as
        // in the app.
        picker = Robolectric.buildActivity(SelectCountryActivity.class, started).setup().get();

        // With no query the all-countries tab must list every country JsonHelper reads.
        int countries = JsonHelper.getAllCountries(picker).size();
        TestSupport.waitFor(() -> list().getAdapter().getItemCount() == countries);
        assertEquals(countries, names().size());
        // Opened from the converter, the tabs stay visible, unlike the favourites case.
        assertEquals(View.VISIBLE, picker.findViewById(R.id.select_tabs).getVisibility());

        searchItem().expandActionView();
        search("viet", Arrays.asList("Vietnam"));
        // Choosing the only match finishes the picker with RESULT_OK and the country's JSON under
        // "get_country".
        list().findViewHolderForAdapterPosition(0).itemView.performClick();

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        Country country = JsonHelper.jsonToCountry(result.getStringExtra("get_country"));
        assertEquals("VN", country.getIso2());
        assertEquals("VND", country.getCurrency().getCode());

        shadowOf(main).receiveResult(started, Activity.RESULT_OK, result);
        TextView rate = main.findViewById(R.id.converter_show_currency);
        // Handing the result back makes the converter show VND as its source with a one-unit line
        // for it.
        TestSupport.waitFor(() -> rate.getText().toString().startsWith("1 VND = "));
        assertEquals("VND", ((TextView) main.findViewById(R.id.converter_type_source)).getText().toString());
    }

    @Test
    public void searchMatchesAccentsAndCodesOnTheCurrentTabAndBackAndUpClose() throws InterruptedException {
        TestSupport.server();
        Robolectric.buildActivity(MainActivity.class).setup();
        picker = Robolectric.buildActivity(SelectCountryActivity.class).setup().get();
        int countries = JsonHelper.getAllCountries(picker).size();
        TestSupport.waitFor(() -> list().getAdapter().getItemCount() == countries);

        searchItem().expandActionView();
        // "cote" finds "Côte d'Ivoire", so accents are ignored.
        search("cote", Arrays.asList("Côte d'Ivoire"));
        // "XOF" matches by currency code, so both countries sharing it appear.
        search("XOF", Arrays.asList("Côte d'Ivoire", "Senegal"));
        // An empty query must bring back every name in JsonHelper's order.
        search("", allNames());
        // "RÉU" still finds Réunion, so case and accents are both folded.
        search("RÉU", Arrays.asList("Réunion"));
        // a search closed before its filter's answer is shown keeps the whole list
        ((SearchView) searchItem().getActionView()).setQuery("fr", false);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        // The real sleep gives the filter's background work time to answer, and the search is
        // closed before the main looper shows that answer.
        Thread.sleep(500);
        searchItem().collapseActionView();
        assertEquals(countries, names().size());

        // the favourites tab: the favourites screen's countries, searched on their own
        picker.viewPager.setCurrentItem(1);
        TestSupport.waitFor(() -> list().getAdapter().getItemCount() > 0);
        assertEquals(Arrays.asList("Germany", "United Kingdom", "Japan", "Vietnam"), names());
        searchItem().expandActionView();
        // "gb" is matched by code within this tab only.
        search("gb", Arrays.asList("United Kingdom"));

        picker.onBackPressed();
        assertTrue(picker.isFinishing());
        // Back finishes the picker with RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());

        picker = Robolectric.buildActivity(SelectCountryActivity.class).setup().get();
        // The up item on a fresh picker finishes it too.
        picker.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(picker.isFinishing());
    }

    /**
     * Names in JsonHelper's order, which the empty search must match exactly.
     */
    private List<String> allNames() {
        List<String> names = new ArrayList<>();
        for (Country country : JsonHelper.getAllCountries(picker)) {
            names.add(country.getName());
        }
        return names;
    }
}
