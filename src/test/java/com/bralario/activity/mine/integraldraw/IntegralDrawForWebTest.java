/*
 * Follows the lucky-draw banner from the home screen to the web page it opens and checks what the
 * page hands to its script. Once the banner is visible it is tapped, and the started intent builds
 * IntegralDrawForWeb, whose WebView must first load the draw page. Firing onPageFinished by hand
 * then makes the page load a javascript:enter('…') URL. That URL carries the member card in a form
 * that the backend's dec turns back into 8800001.
 */
package com.bralario.activity.mine.integraldraw;

import static com.lanlavo.tudali.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.bralario.activity.app.MainActivity;
import com.lanlavo.tudali.AppTestSupport;
import com.lanlavo.tudali.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The lucky-draw page (IntegralDrawForWeb), opened from the home tab's banner with the activity it received. */
@RunWith(RobolectricTestRunner.class)
public class IntegralDrawForWebTest {

    @Test
    public void homeOffersTheLuckyDrawAndItsPageGetsTheMemberCard() {
        AppTestSupport.startBackend();
        AppTestSupport.login("13800000001", "abc123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View lucky = main.findViewById(R.id.imageView_ShowLucky);
        waitUntil("lucky draw banner", () -> lucky.getVisibility() == View.VISIBLE);
        lucky.performClick();
        IntegralDrawForWeb page = Robolectric.buildActivity(IntegralDrawForWeb.class, shadowOf(main).getNextStartedActivity()).setup().get();

        assertEquals("积分抽奖", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        WebView web = page.findViewById(R.id.webView_activity);
        assertEquals("http://localhost/lucky/draw.html", shadowOf(web).getLastLoadedUrl());
        // The WebViewClient is called directly because Robolectric does not run page loads, so the
        // callback that builds the script URL must be fired here.
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://localhost/lucky/draw.html");
        String js = shadowOf(web).getLastLoadedUrl();
        // The argument is cut out by dropping the javascript:enter(' prefix and the last two
        // characters, the quote and the closing parenthesis.
        assertEquals("8800001", backend.TudaliBackend.dec(js.substring("javascript:enter('".length(), js.length() - 2)));
    }
}
