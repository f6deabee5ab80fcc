package com.bralario.activity.mine.integraldraw;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.bralario.activity.home.bean.IndexActivityInfoBean;
import com.lanlavo.tudali.AppTestSupport;
import com.lanlavo.tudali.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The lucky-draw page (IntegralDrawForWeb), opened with the activity the home page received. */
@RunWith(RobolectricTestRunner.class)
public class IntegralDrawForWebTest {

    @Test
    public void luckyDrawLoadsTheActivityPage() {
        String url = AppTestSupport.startBackend();
        AppTestSupport.login("13800000001", "abc123");
        IndexActivityInfoBean activity = new IndexActivityInfoBean();
        activity.setUrl(url + "lucky/draw.html");
        activity.setTiTle("积分抽奖");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IntegralDrawForWeb.class)
                .putExtra("TRANS_ACTIVITY_INFO_BEAN", activity);
        IntegralDrawForWeb page = Robolectric.buildActivity(IntegralDrawForWeb.class, intent).setup().get();
        assertEquals("积分抽奖", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(url + "lucky/draw.html", shadowOf((WebView) page.findViewById(R.id.webView_activity)).getLastLoadedUrl());
    }
}
