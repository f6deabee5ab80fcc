/*
 * Sets the stored WeChat pay type and a pay id, then feeds WXPayEntryActivity a cancelled response
 * through onResp. It checks the toast text, that the pay id is cleared, the action and success
 * flag of the last broadcast, and that the screen finishes.
 */
package com.lanlavo.tudali.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bralario.util.CookieUtils;
import com.bralario.util.T;
import com.tencent.mm.sdk.modelbase.BaseResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Job 8: the WeChat result page tells the paying screen that a self-checkout was not paid. */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {
    @Test
    public void aCancelledSelfCheckoutPaymentIsReportedUnpaid() {
        CookieUtils.Companion.setWechatPayType(5);
        CookieUtils.Companion.setPayId("ZD2501011001A8800001");
        WXPayEntryActivity result = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        T.Companion.setLastClickTime(0L);
        // errCode is set in an instance initializer of the anonymous subclass, because it is a
        // field rather than a constructor argument.
        result.onResp(new BaseResp() {
            {
                errCode = WXPayEntryActivity.RESP_ERRORCODE_CANCEL;
            }

            @Override
            public int getType() {
                return 5;
            }
        });

        assertEquals("支付取消!", ShadowToast.getTextOfLatestToast());
        // The cancelled payment clears the stored pay id to an empty string.
        assertEquals("", CookieUtils.Companion.getPayId());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent told = sent.get(sent.size() - 1);
        assertEquals("weChatSelfCheckout.broadcast.action", told.getAction());
        // The default of true means that a broadcast without the extra also fails this check.
        assertFalse(told.getBooleanExtra("TRANS_IS_WECHATPAY_SUCCESS", true));
        assertTrue(result.isFinishing());
    }
}
