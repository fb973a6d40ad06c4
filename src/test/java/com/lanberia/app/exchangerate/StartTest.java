/*
 * Checks a cold start: with the local rates service running, the main activity opens on the
 * converter for USD to EUR and, once the rate arrives, shows it as a line beginning "1 USD = ".
 */
package com.lanberia.app.exchangerate;

import android.widget.TextView;

import com.lanberia.app.exchangerate.activity.MainActivity;
import com.lanberia.app.exchangerate.fragment.converter.ConverterFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void appAndMainActivityStartOnTheConverterWithItsRate() {
        TestSupport.server();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView result = activity.findViewById(R.id.converter_show_currency);
        // The rate text is filled only after background work, so the looper is idled until it is
        // not empty.
        TestSupport.waitFor(() -> result.getText().length() > 0);

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_content) instanceof ConverterFragment);
        assertEquals("USD", ((TextView) activity.findViewById(R.id.converter_type_source)).getText().toString());
        assertEquals("EUR", ((TextView) activity.findViewById(R.id.converter_type_target)).getText().toString());
        assertTrue(result.getText().toString().startsWith("1 USD = "));
    }
}
