/*
 * Exercises the favourites screen of MainActivity: its list of currencies converted from a USD
 * amount, the amount's num pad, adding a country through SelectCountryActivity, swipe to delete
 * with undo, and long-press drag to reorder. openFavourites builds a new activity and navigates to
 * favourites on each call, so calling it again checks what was saved across a restart. row, codes
 * and valuesAre read the favourite_target list's bound rows, and gesture feeds that list timed
 * touch events while advancing the main looper. The h1000dp qualifier gives a tall screen so each
 * row is laid out and has a view holder.
 */
package com.lanberia.app.exchangerate.favourite;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanberia.app.exchangerate.R;
import com.lanberia.app.exchangerate.TestSupport;
import com.lanberia.app.exchangerate.activity.MainActivity;
import com.lanberia.app.exchangerate.activity.SelectCountryActivity;
import com.lanberia.app.exchangerate.fragment.favourite.FavouriteFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStreamReader;
import java.net.URL;
import java.text.NumberFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class FavouriteTest {

    /**
     * Replaced on each openFavourites call; the helpers always read the latest activity.
     */
    private MainActivity activity;

    private FavouriteFragment openFavourites() {
        TestSupport.server();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_favourites));
        // Idling lets the navigation's fragment change commit before the fragment is looked up.
        shadowOf(getMainLooper()).idle();
        return (FavouriteFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_content);
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.favourite_target);
    }

    private String row(int position, int viewId) {
        // Idling first lets pending layout bind the rows; findViewHolderForAdapterPosition returns
        // null for a row not laid out, which would throw here.
        idle(100);
        return ((TextView) list().findViewHolderForAdapterPosition(position).itemView.findViewById(viewId)).getText().toString();
    }

    private List<String> codes() {
        List<String> codes = new ArrayList<>();
        for (int i = 0; i < list().getAdapter().getItemCount(); i++) {
            // A name such as "EUR - Germany" starts with its three-letter code.
            codes.add(row(i, R.id.favourite_item_name).substring(0, 3));
        }
        return codes;
    }

    /** Each row's value (the number after the symbol) is amount x the stand-in's live quote. */
    private boolean valuesAre(double amount) throws Exception {
        // Asks for USD quotes of every listed code at once, for example
        // "live?source=USD&currencies=EUR,GBP,JPY,VND".
        String url = TestSupport.server().getUrl() + "live?source=USD&currencies=" + String.join(",", codes());
        JsonObject quotes = JsonParser.parseReader(new InputStreamReader(new URL(url).openStream()))
                .getAsJsonObject().getAsJsonObject("quotes");
        for (int i = 0; i < list().getAdapter().getItemCount(); i++) {
            String text = row(i, R.id.favourite_item_value);
            // An empty value means rates are not shown yet; returning false lets waitFor poll
            // again.
            if (text.isEmpty()) return false;
            // Only the part after the first space is parsed with US grouping, so "$ 10" gives 10
            // and "1,234.5" would give 1234.5.
            double value = NumberFormat.getInstance(Locale.US).parse(text.substring(text.indexOf(' ') + 1)).doubleValue();
            double expected = amount * quotes.get("USD" + codes().get(i)).getAsDouble();
            // Each row must equal amount times its quote within 1e-5; the first mismatch makes the
            // whole check false.
            if (Math.abs(value - expected) > 1e-5) return false;
        }
        return true;
    }

    private static void idle(long millis) {
        // Advances the main looper's clock by the given time, running every task due in it, so
        // delayed callbacks and animations can finish.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void touch(int action, float x, float y) {
        // Coordinates are in the list's own space, since the event is dispatched straight to the
        // list.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        list().dispatchTouchEvent(event);
        event.recycle();
    }

    /** Presses on a row's middle, optionally holds it (long press), and moves the finger by dx, dy in steps. */
    private void gesture(int position, float dx, float dy, boolean hold) {
        View row = list().findViewHolderForAdapterPosition(position).itemView;
        // The row's middle: its left and top plus half its width and height.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        touch(MotionEvent.ACTION_DOWN, x, y);
        // Holding 1000 ms after the press goes past the long-press timeout so movement drags the
        // row; 10 ms keeps it a plain press, so movement reads as a swipe.
        idle(hold ? 1000 : 10);
        for (int step = 1; step <= 10; step++) {
            // Ten moves of a tenth each, 20 ms apart, so the list sees a gradual movement rather
            // than one jump.
            touch(MotionEvent.ACTION_MOVE, x + dx * step / 10, y + dy * step / 10);
            idle(20);
        }
        touch(MotionEvent.ACTION_UP, x + dx, y + dy);
        // Lets the swipe or drop finish and the list update before the rows are read.
        idle(1000);
    }

    @Test
    public void listShowsConvertedValuesAndANewAmountIsKept() throws Exception {
        FavouriteFragment fragment = openFavourites();
        TestSupport.waitFor(() -> list().getAdapter().getItemCount() > 0);
        assertEquals("EUR - Germany", row(0, R.id.favourite_item_name));
        // The default favourites in their stored order.
        assertEquals(Arrays.asList("EUR", "GBP", "JPY", "VND"), codes());
        TestSupport.waitFor(() -> { try { return valuesAre(1); } catch (Exception e) { return false; } });

        activity.findViewById(R.id.favourite_source_card).performClick();
        shadowOf(getMainLooper()).idle();
        // The tag "NumPadDialogFragment" is the class's simple name, the same tag NumPadTest looks
        // up.
        DialogFragment numPad = (DialogFragment) fragment.getChildFragmentManager().findFragmentByTag("NumPadDialogFragment");
        // Typing 0 after the default 1 makes the amount 10, so every row's value must scale by
        // ten.
        numPad.getDialog().findViewById(R.id.num_0).performClick();
        numPad.getDialog().findViewById(R.id.op_done).performClick();
        TestSupport.waitFor(() -> { try { return valuesAre(10); } catch (Exception e) { return false; } });

        openFavourites();
        // A new activity must show the saved amount and values converted from it.
        TestSupport.waitFor(() -> { try { return list().getAdapter().getItemCount() > 0 && valuesAre(10); } catch (Exception e) { return false; } });
        // The source label joins the symbol and amount with a space, the form valuesAre parses.
        assertEquals("$ 10", ((TextView) activity.findViewById(R.id.favourite_currency_source)).getText().toString());
    }

    @Test
    public void addSwipeUndoAndDragChangeTheListAndAreKept() throws Exception {
        FavouriteFragment fragment = openFavourites();
        TestSupport.waitFor(() -> list().getAdapter().getItemCount() == 4);

        // add: the picker opens without its favourites tab, the chosen country is appended
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.action_favourite_add));
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        SelectCountryActivity picker = Robolectric.buildActivity(SelectCountryActivity.class, started).setup().get();
        // Opened from favourites, the picker hides its tabs.
        assertEquals(View.GONE, picker.findViewById(R.id.select_tabs).getVisibility());
        MenuItem search = ((Toolbar) picker.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        search.expandActionView();
        search.collapseActionView();
        // Paging stays off even after the search is opened and closed.
        assertFalse(picker.viewPager.pagingEnabled);
        RecyclerView all = picker.findCurrentFragment().getView().findViewById(R.id.select_country_list);
        TestSupport.waitFor(() -> all.findViewHolderForAdapterPosition(2) != null);
        // The third row of the all-countries list is chosen, which must add CAD.
        all.findViewHolderForAdapterPosition(2).itemView.performClick();
        ShadowActivity shadowPicker = shadowOf(picker);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowPicker.getResultCode());
        // The picker's own result code and intent are handed back to the main activity.
        shadowOf(activity).receiveResult(started, shadowPicker.getResultCode(), shadowPicker.getResultIntent());
        TestSupport.waitFor(() -> list().getAdapter().getItemCount() == 5);
        // The chosen country is appended after the existing ones.
        assertEquals(Arrays.asList("EUR", "GBP", "JPY", "VND", "CAD"), codes());

        // swipe the first row away, then undo
        gesture(0, list().getWidth(), 0, false);
        assertEquals(Arrays.asList("GBP", "JPY", "VND", "CAD"), codes());
        View undo = activity.findViewById(R.id.snackbar_action);
        assertEquals("Undo", ((TextView) undo).getText().toString());
        // Undo puts the row back at its old position.
        undo.performClick();
        idle(1000);
        assertEquals(Arrays.asList("EUR", "GBP", "JPY", "VND", "CAD"), codes());

        // long-press drag of the first row below the second
        View first = list().findViewHolderForAdapterPosition(0).itemView;
        // Moving 1.2 row heights down carries the first row past the second, so their places swap.
        gesture(0, 0, first.getHeight() * 1.2f, true);
        assertEquals(Arrays.asList("GBP", "EUR", "JPY", "VND", "CAD"), codes());

        openFavourites();
        TestSupport.waitFor(() -> list().getAdapter().getItemCount() > 0);
        // The swipe, undo and drag order survives a new activity.
        assertEquals(Arrays.asList("GBP", "EUR", "JPY", "VND", "CAD"), codes());
        TestSupport.waitFor(() -> { try { return valuesAre(1); } catch (Exception e) { return false; } });

        // swiping every row shows the "no country" text, also after a restart
        for (int i = 0; i < 5; i++) {
            // Always position 0, since each removal moves the rest up; five swipes empty the list.
            gesture(0, list().getWidth(), 0, false);
        }
        assertEquals(0, list().getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.favourite_text_no_country).getVisibility());
        openFavourites();
        idle(1000);
        // After a restart the empty list still shows the no-country text.
        TestSupport.waitFor(() -> activity.findViewById(R.id.favourite_text_no_country).getVisibility() == View.VISIBLE);
    }
}
