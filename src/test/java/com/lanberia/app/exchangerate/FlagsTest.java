package com.lanberia.app.exchangerate;

import android.graphics.drawable.PictureDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

import com.lanberia.app.exchangerate.activity.MainActivity;
import com.lanberia.app.exchangerate.utils.GlideUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FlagsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void svgFlagIsDecodedIntoAPictureOnTheImageView() throws Exception {
        File svg = folder.newFile("flag.svg");
        Files.write(svg.toPath(), ("<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"30\" height=\"20\">"
                + "<rect width=\"30\" height=\"20\" fill=\"#c00\"/></svg>").getBytes(StandardCharsets.UTF_8));
        TestSupport.server();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ImageView flag = activity.findViewById(R.id.converter_image_source);

        GlideUtils.loadSvgImage(svg.toURI().toString(), flag);

        // The cross-fade shows the picture as the top layer of a TransitionDrawable.
        TestSupport.waitFor(() -> flag.getDrawable() instanceof TransitionDrawable);
        PictureDrawable picture = (PictureDrawable) ((TransitionDrawable) flag.getDrawable()).getDrawable(1);
        assertEquals(30, picture.getPicture().getWidth());
        assertEquals(ImageView.LAYER_TYPE_SOFTWARE, flag.getLayerType());
    }
}
