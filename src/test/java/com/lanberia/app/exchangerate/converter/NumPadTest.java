package com.lanberia.app.exchangerate.converter;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.lanberia.app.exchangerate.R;
import com.lanberia.app.exchangerate.TestSupport;
import com.lanberia.app.exchangerate.activity.MainActivity;
import com.lanberia.app.exchangerate.dialog.NumPadDialogFragment;
import com.lanberia.app.exchangerate.fragment.converter.ConverterFragment;
import com.lanberia.app.exchangerate.utils.CurrencyUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NumPadTest {

    ConverterFragment fragment;
    Dialog dialog;

    /** Starts the converter and taps its amount, which opens the num pad. */
    void open() {
        TestSupport.server();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        fragment = (ConverterFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_content);
        TestSupport.waitFor(() -> fragment.resultText != null && fragment.resultText.length() > 0 && !fragment.viewModel.requesting);
        fragment.sourceInput.performClick();
        TestSupport.waitFor(() -> numPad() != null && numPad().getDialog() != null && numPad().getDialog().isShowing());
        dialog = numPad().getDialog();
        assertEquals("1", display());
    }

    NumPadDialogFragment numPad() {
        return (NumPadDialogFragment) fragment.getChildFragmentManager().findFragmentByTag(NumPadDialogFragment.class.getSimpleName());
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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("", display());
    }

    @Test
    public void typedAmountIsFormattedAndDoneConvertsIt() {
        open();
        clear();
        tap(R.id.num_1, R.id.num_2, R.id.num_3, R.id.num_4, R.id.dec_point, R.id.num_5);
        assertEquals("1,234.5", display());
        tap(R.id.dec_point);
        assertEquals("1,234.5", display());

        tap(R.id.op_done);
        String expected = CurrencyUtils.format(fragment.viewModel.getCurrency().getValue(), new BigDecimal("1234.5"));
        TestSupport.waitFor(() -> numPad() == null && !fragment.viewModel.requesting
                && expected.equals(fragment.targetInput.getText().toString()));
        assertEquals("1,234.5", fragment.sourceInput.getText().toString());
    }

    @Test
    public void deleteRemovesOneCharacterAndZerosAfterThePointAreKept() {
        open();
        clear();
        tap(R.id.num_1, R.id.num_2, R.id.num_3, R.id.num_4, R.id.num_5);
        assertEquals("12,345", display());
        tap(R.id.op_del);
        assertEquals("1,234", display());

        clear();
        tap(R.id.num_1, R.id.dec_point, R.id.num_0, R.id.num_5);
        assertEquals("1.05", display());
        assertEquals(new BigDecimal("1.05"), fragment.viewModel.getValue());
    }
}
