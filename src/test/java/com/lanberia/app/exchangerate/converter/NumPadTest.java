/*
 * Checks the amount num pad that the converter and favourites screens open as a dialog fragment.
 * open starts MainActivity, waits for the converter's first result and taps its source amount.
 * openPad records which screen owns the pad so numPad can find it by class simple name in that
 * screen's child fragment manager, and keeps the shown Dialog, whose keys tap clicks and whose
 * num_display display reads. Tests compare what the pad shows with the value the converter's view
 * model receives.
 */
package com.lanberia.app.exchangerate.converter;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;

import com.lanberia.app.exchangerate.R;
import com.lanberia.app.exchangerate.TestSupport;
import com.lanberia.app.exchangerate.activity.MainActivity;
import com.lanberia.app.exchangerate.dialog.NumPadDialogFragment;
import com.lanberia.app.exchangerate.fragment.converter.ConverterFragment;
import com.lanberia.app.exchangerate.fragment.favourite.FavouriteFragment;
import com.lanberia.app.exchangerate.model.SharedPrefs;
import com.lanberia.app.exchangerate.utils.CurrencyUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NumPadTest {

    MainActivity activity;
    ConverterFragment fragment;
    /**
     * The fragment whose child fragment manager holds the pad; set by openPad and read by numPad.
     */
    Fragment screen;
    Dialog dialog;

    /** Starts the converter and taps its amount, which opens the num pad. */
    void open() {
        TestSupport.server();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        fragment = (ConverterFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_content);
        // With no request in flight the view model's value and result line are settled before the
        // pad opens.
        TestSupport.waitFor(() -> fragment.resultText != null && fragment.resultText.length() > 0 && !fragment.viewModel.requesting);
        openPad(fragment, fragment.sourceInput);
        // The pad opens showing the converter's default amount of 1.
        assertEquals("1", display());
    }

    /** Taps the view that opens the screen's num pad. */
    void openPad(Fragment screen, View amount) {
        this.screen = screen;
        amount.performClick();
        // The pad is looked up by tag, so this waits until the fragment is added and its dialog is
        // showing before dialog is read.
        TestSupport.waitFor(() -> numPad() != null && numPad().getDialog() != null && numPad().getDialog().isShowing());
        dialog = numPad().getDialog();
    }

    NumPadDialogFragment numPad() {
        // Returns null once the pad has been removed, which the Done test relies on to see it
        // close.
        return (NumPadDialogFragment) screen.getChildFragmentManager().findFragmentByTag(NumPadDialogFragment.class.getSimpleName());
    }

    String display() {
        return ((TextView) dialog.findViewById(R.id.num_display)).getText().toString();
    }

    void tap(int... keys) {
        for (int key : keys) {
            dialog.findViewById(key).performClick();
        }
    }

    void clear() {
        dialog.findViewById(R.id.op_del).performLongClick();
        // Advancing the main looper two seconds lets work posted by the long press run before the
        // empty display is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("", display());
    }

    @Test
    public void typedAmountIsFormattedAndDoneConvertsIt() {
        open();
        clear();
        tap(R.id.num_1, R.id.num_2, R.id.num_3, R.id.num_4, R.id.dec_point, R.id.num_5);
        // Digits are grouped with commas as they are typed, so 1234.5 shows as "1,234.5".
        assertEquals("1,234.5", display());
        tap(R.id.dec_point);
        // A second decimal point is ignored and the display stays the same.
        assertEquals("1,234.5", display());

        tap(R.id.op_done);
        // The expected target is the current rate times 1234.5 through the same formatter the
        // screen uses.
        String expected = CurrencyUtils.format(fragment.viewModel.getCurrency().getValue(), new BigDecimal("1234.5"));
        // The pad gone and no request in flight mean Done has been handled and the new conversion
        // is on screen.
        TestSupport.waitFor(() -> numPad() == null && !fragment.viewModel.requesting
                && expected.equals(fragment.targetInput.getText().toString()));
        assertEquals("1,234.5", fragment.sourceInput.getText().toString());
    }

    @Test
    public void deleteRemovesOneCharacter() {
        open();
        clear();
        tap(R.id.num_1, R.id.num_2, R.id.num_3, R.id.num_4, R.id.num_5);
        assertEquals("12,345", display());
        tap(R.id.op_del);
        // Deleting the last digit of "12,345" regroups the rest as "1,234".
        assertEquals("1,234", display());
    }

    /** Each row: the pad shows the typed amount and hands the screen the same value. */
    void typed(String shown, String amount) {
        assertEquals(shown, display());
        // BigDecimal equals counts scale, so the value handed on must have exactly the typed
        // digits: "1" does not equal "1.0".
        assertEquals(new BigDecimal(amount), fragment.viewModel.getValue());
    }

    @Test
    public void theAmountHandedOnIsTheOneThePadShows() {
        open();
        tap(R.id.dec_point);
        // A trailing point shows "1." yet hands on 1.
        typed("1.", "1");
        tap(R.id.op_del, R.id.op_del);
        // Two deletes from "1." leave "0" and a value of 0.
        typed("0", "0");
        clear();
        tap(R.id.num_1, R.id.dec_point, R.id.num_1, R.id.num_0, R.id.num_5);
        typed("1.105", "1.105");
        clear();
        // An empty display hands on 0.
        typed("", "0");
        tap(R.id.dec_point, R.id.num_5);
        // A leading point is shown with a zero, ".5" becoming "0.5".
        typed("0.5", "0.5");

        // The favourites amount: a pad opened on it and given only a separator keeps it on Done.
        tap(R.id.op_done);
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // Switches to favourites through the activity's navigation handler; idling commits the
        // fragment change before it is looked up.
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_favourites));
        shadowOf(Looper.getMainLooper()).idle();
        FavouriteFragment favourites = (FavouriteFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_content);
        TextView label = activity.findViewById(R.id.favourite_currency_source);
        // The source label must be filled before its text is kept for comparison.
        TestSupport.waitFor(() -> label.length() > 0);
        String shown = label.getText().toString();
        openPad(favourites, activity.findViewById(R.id.favourite_source_card));
        tap(R.id.dec_point, R.id.op_done);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, label.getText().toString());
        // The stored favourite amount stays at 1 as well as the label.
        assertEquals(1f, SharedPrefs.getInstance().getFavoriteSourceValue(), 0f);
    }
}
