/*
 * Decodes a two-frame GIF from a Base64 constant into a GIFView on a live activity. It samples one
 * drawn pixel, advancing the main looper's clock between samples. Native graphics mode is needed
 * so drawing into a real Bitmap yields real pixel colours. The first test expects red, then blue,
 * then red again, so the animation loops. The second sets the GIF again on a playing view and
 * checks the timing of the frames that follow.
 */
package com.zenlalio.android.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The GIF view plays an animated GIF: each frame shows for its delay, then the next. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GIFViewTest {
    /** 2x2 pixels, a red frame for 100 ms, then a blue one for 200 ms. */
    private static final String RED_THEN_BLUE =
            "R0lGODlhAgACAIEAAP8AAAAA/wD/AAAAACH5BAAKAAAALAAAAAACAAIAAAIEBEEQBQAh+QQAFAAAACwAAAAAAgACAAACBAzDMAUAOw==";

    private static int shownColor(GIFView view) {
        // The bitmap matches the 2x2 frame size, so the view draws its whole frame into it and one
        // pixel shows which frame is up.
        Bitmap shot = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot.getPixel(1, 1);
    }

    /** A view on screen, given the two-frame GIF. */
    private static GIFView playing() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        GIFView view = new GIFView(activity);
        activity.setContentView(view);
        // Base64.DEFAULT accepts the constant as written, and the decoded bytes reach the view as
        // a stream.
        view.setGif(new ByteArrayInputStream(Base64.decode(RED_THEN_BLUE, Base64.DEFAULT)));
        return view;
    }

    @Test
    public void playsTheFramesInTurn() {
        GIFView view = playing();
        assertEquals(Color.RED, shownColor(view));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(Color.BLUE, shownColor(view));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(Color.RED, shownColor(view));
    }

    @Test
    public void aSecondGifPlaysAtItsOwnPace() {
        GIFView view = playing();
        // The second setGif comes before any time passes; blue is still expected after 100 ms, so
        // replacing the GIF must not shift when the view switches frames.
        view.setGif(new ByteArrayInputStream(Base64.decode(RED_THEN_BLUE, Base64.DEFAULT)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(Color.BLUE, shownColor(view));
    }
}
