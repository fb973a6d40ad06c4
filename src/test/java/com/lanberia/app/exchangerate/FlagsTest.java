/*
 * Checks that the converter's source flag is drawn from the picture the local rates service serves
 * for the source country. It starts the main activity, waits until the flag view holds a
 * cross-fade, draws the cross-fade's top layer into a small bitmap and compares its centre pixel
 * with the colour the service uses for that country.
 */
package com.lanberia.app.exchangerate;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.PictureDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

import com.lanberia.app.exchangerate.activity.MainActivity;
import com.lanberia.app.exchangerate.fragment.converter.ConverterFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import ratesservice.RatesService;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FlagsTest {

    @Test
    public void converterShowsTheFlagServedForItsSourceCountry() {
        // Starting the service also sets the api and flags URLs, so it must run before the
        // activity is built.
        TestSupport.server();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ConverterFragment fragment = (ConverterFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_content);
        ImageView flag = activity.findViewById(R.id.converter_image_source);

        // The cross-fade shows the picture as the top layer of a TransitionDrawable.
        TestSupport.waitFor(() -> flag.getDrawable() instanceof TransitionDrawable);
        // Layer 1 is the top, incoming layer of the cross-fade; the cast fails if the flag is not
        // a picture.
        PictureDrawable picture = (PictureDrawable) ((TransitionDrawable) flag.getDrawable()).getDrawable(1);
        Bitmap bitmap = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawPicture(picture.getPicture());

        String iso3 = fragment.viewModel.getSource().getValue().getIso3().toLowerCase();
        // The mask drops the alpha byte, so only the red, green and blue of pixel (15, 10), the
        // middle of the 30 by 20 bitmap, are compared with the colour for the lower-cased ISO3
        // code.
        assertEquals(RatesService.flagColour(iso3), bitmap.getPixel(15, 10) & 0xffffff);
        assertEquals(ImageView.LAYER_TYPE_SOFTWARE, flag.getLayerType());
    }
}
