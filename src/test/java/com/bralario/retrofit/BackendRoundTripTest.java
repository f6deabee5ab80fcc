/*
 * Runs a read and a write through the app's whole request chain and checks the parsed beans.
 * await, which BackendRulesTest shares, polls a LiveData until it holds a value and returns that
 * value. giftOrder builds the encrypted exchange body from the saved login, so a member must be
 * logged in before it is called.
 */
package com.bralario.retrofit;

import static com.lanlavo.tudali.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.LiveData;

import com.bralario.activity.app.bean.LoginBean;
import com.bralario.activity.home.gift.bean.GiftOrder;
import com.bralario.activity.home.gift.bean.GiftOrderInfo;
import com.bralario.sys.utils.RSAUtils;
import com.bralario.util.CookieUtils;
import com.bralario.viewmodel.ExchangeGiftPointViewModel;
import com.bralario.viewmodel.GetMemberInfoViewModel;
import com.bralario.viewmodel.LoginViewModel;
import com.google.gson.Gson;
import com.lanlavo.tudali.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A model call end to end against a fresh backend stand-in: ViewModel → Model → BaseModel →
 * RetrofitService → MyGsonConverterFactory → bean, for a read and for a write.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendRoundTripTest {
    @Before
    public void startBackend() {
        AppTestSupport.startBackend();
    }

    /**
     * Returns as soon as the value is non-null, so a LiveData that already holds a value returns
     * at once.
     */
    public static <T> T await(String what, LiveData<T> data) {
        waitUntil(what, () -> data.getValue() != null);
        return data.getValue();
    }

    @Test
    public void loginReadsTheMemberWithItsEncryptedFields() {
        LoginViewModel login = new LoginViewModel();
        // The password is hashed and then encrypted, the form the login request takes.
        login.startLogin("13800000001", RSAUtils.getStringToRSAString(RSAUtils.MD5String("abc123")));
        LoginBean member = await("login", login.getLoginBeanLiveData());

        assertEquals("8800001", member.getMemberCardNo());
        assertEquals("金卡", member.getCardStyleName());
        // Points, balance and card discount arrive encrypted and are decrypted to compare; the
        // card number and the card name arrive plain.
        assertEquals("1200", RSAUtils.getRSAStringToString(member.getMemberIntegral()));
        assertEquals("500.00", RSAUtils.getRSAStringToString(member.getMemberBalance()));
        assertEquals("90", RSAUtils.getRSAStringToString(member.getCardDiscount()));
    }

    @Test
    public void giftExchangeTakesPointsThatTheNextMemberInfoShows() {
        AppTestSupport.login("13800000001", "abc123");
        ExchangeGiftPointViewModel exchange = new ExchangeGiftPointViewModel();
        exchange.startExchangeGiftPoint(giftOrder("GF1", "2"));
        assertTrue(await("exchange", exchange.getGiftExchangeResult()).getResult());

        GetMemberInfoViewModel info = new GetMemberInfoViewModel();
        info.getMemberInfo("13800000001");
        // 1200 − 2 × 200 = 800, so the exchange of two GF1 took 200 points each.
        assertEquals("800", RSAUtils.getRSAStringToString(await("member info", info.getMemberInfoLiveData()).getMemberIntegral()));
    }

    /** The exchange body as SummitGiftActivity builds it for a gift collected in a restaurant. */
    public static String giftOrder(String giftId, String count) {
        GiftOrderInfo gift = new GiftOrderInfo();
        // Each field is encrypted on its own before Gson turns the order into JSON.
        gift.setGiftID(RSAUtils.getStringToRSAString(giftId));
        gift.setOrderNum(RSAUtils.getStringToRSAString(count));
        GiftOrder order = new GiftOrder();
        order.getGift().add(gift);
        // Card number and mobile come from the saved login, so a member must be logged in first.
        order.setMemberCardNo(RSAUtils.getStringToRSAString(CookieUtils.Companion.getLoginBean().getMemberCardNo()));
        order.setMoblie(RSAUtils.getStringToRSAString(CookieUtils.Companion.getLoginBean().getMemberMobile()));
        return new Gson().toJson(order);
    }
}
