/*
 * Starts the kit's login with no stored login, waits for the screen it launches, and builds
 * LoginActivity from that intent. Each of the two agreement link views is then measured, and its
 * background drawable is painted into a bitmap of that size. The pixels show the link's art: the
 * centre pixel must be fully transparent and the bottom row fully opaque, which is a line under
 * the text. Native graphics mode is what makes the drawable put real pixels into the bitmap.
 */
package com.zalrelor.uac.android.api.comm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.zalrelor.uac.android.api.ErrInfo;
import com.zalrelor.uac.android.api.auth.OAuth2;
import com.zalrelor.uac.android.api.internal.Zalrelor2;
import com.zalrelor.uac.android.common.storage.SettingsPersistence;
import com.zalrelor.uac.android.common.util.ContextUtils;
import com.zenlalio.android.CoolThemeShop.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The kit's login screen drawn with real pixels (in a class of its own: a graphics mode is a sandbox of its own, and
 * the servers' stand-ins that other classes start keep their ports in theirs).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginActivityTest {

    @Test
    public void agreementLinksAreUnderlinedText() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContextUtils.setContext(app);
        // The stored login is cleared first, so the login call below starts from a signed-out
        // state and the next started activity is the screen this test builds.
        SettingsPersistence.get(app).clearLoginInfo();
        // The listener's callbacks do nothing, because the test only needs the screen this call
        // starts, not how the login ends.
        Zalrelor2.createInstance(app, "app-links", "secret").login(app, "", new OAuth2.OnAuthListener() {
            @Override
            public void onDone(Object result) {
            }

            @Override
            public void onError(ErrInfo error) {
            }

            @Override
            public void onCancel() {
            }
        });
        Intent next = null;
        // Polls up to 400 times at 10 ms, about 4 seconds, for a started activity, because the
        // start is not assumed to have happened when login returns. If none arrives, next stays
        // null.
        for (int i = 0; i < 400 && next == null; i++) {
            Thread.sleep(10);
            next = shadowOf(app).getNextStartedActivity();
        }
        // setup runs create, start and resume, so the link views exist before findViewById is
        // called.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        for (int id : new int[] {R.string.coolshow_show_window, R.string.coolshow_money_sign}) {
            TextView link = login.findViewById(id);
            // UNSPECIFIED lets each link take its natural size. That size becomes both the bitmap
            // size and the drawable bounds, so a zero width or height would make createBitmap
            // throw.
            link.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int width = link.getMeasuredWidth();
            int height = link.getMeasuredHeight();
            // The link's art drawn over the link: clear behind its text, a line at its foot.
            Bitmap art = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // A drawable paints only inside its bounds, so the bounds must cover the whole bitmap
            // before drawing, or nothing would land where the pixels are read.
            link.getBackground().setBounds(0, 0, width, height);
            link.getBackground().draw(new Canvas(art));
            // The centre pixel, for example (100, 20) in a 200 × 40 link, must have alpha 0, so
            // the art stays clear behind the text.
            assertEquals(0, Color.alpha(art.getPixel(width / 2, height / 2)));
            // The last row, y = 39 in that example, must have alpha 255: the line drawn at the
            // link's foot.
            assertEquals(255, Color.alpha(art.getPixel(width / 2, height - 1)));
        }
    }
}
