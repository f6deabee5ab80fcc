/*
 * Checks refusals the backend makes, each through a view model. Each test starts a request, polls
 * the error LiveData with await until it is set, and compares the message or status. Passwords and
 * codes are hashed with RSAUtils.MD5String and encrypted with rsa before sending, the form the
 * view models take. The destroyed-model test uses a later request's answer as the sign that the
 * earlier two have been answered too.
 */
package com.bralario.model;

import static com.bralario.retrofit.BackendRoundTripTest.await;
import static com.bralario.retrofit.BackendRoundTripTest.giftOrder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bralario.sys.utils.RSAUtils;
import com.bralario.util.CookieUtils;
import com.bralario.viewmodel.ConfirmDeskMealOrderDetailViewModel;
import com.bralario.viewmodel.ExchangeGiftPointViewModel;
import com.bralario.viewmodel.ForgetResetPasswordViewModel;
import com.bralario.viewmodel.LoginViewModel;
import com.bralario.viewmodel.NewSmsCodeViewModel;
import com.bralario.viewmodel.SnapUpCouponViewModel;
import com.lanlavo.tudali.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The backend rules the member jobs rest on, through the app's own request code: what the server
 * refuses reaches the view model as the failed status and the server's message.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendRulesTest {
    @Before
    public void startBackend() {
        AppTestSupport.startBackend();
    }

    /**
     * Encrypts a value with the app's RSA helper, as the screens do before sending.
     */
    static String rsa(String plain) {
        return RSAUtils.getStringToRSAString(plain);
    }

    @Test
    public void wrongPasswordIsRefused() {
        LoginViewModel login = new LoginViewModel();
        // The password is one character off from the one that logs in, so the server refuses it.
        login.startLogin("13800000001", rsa(RSAUtils.MD5String("abc124")));
        assertEquals("账号或密码错误", await("refusal", login.getErrorMsgLiveData()));
        // The status LiveData holds QUERYSTATUSFAILED alongside the message.
        assertEquals("QUERYSTATUSFAILED", login.getQueryStatusLiveData().getValue());
    }

    @Test
    public void aDestroyedScreenHearsFromNoneOfItsRequests() {
        LoginViewModel login = new LoginViewModel();
        login.startLogin("13800000001", rsa(RSAUtils.MD5String("abc124")));
        login.startLogin("13800000001", rsa(RSAUtils.MD5String("abc125")));
        // Destroyed right after sending both requests, before either answer is delivered.
        login.onDestroy();
        // A request sent after both has been answered, and so have they.
        LoginViewModel later = new LoginViewModel();
        later.startLogin("13800000001", rsa(RSAUtils.MD5String("abc126")));
        await("later refusal", later.getErrorMsgLiveData());
        // The condition turns true only on the eleventh check, which gives late answers a few more
        // rounds to arrive before the assertion.
        int[] rounds = {0};
        AppTestSupport.waitUntil("a moment", () -> ++rounds[0] > 10);
        // Still null, so neither refusal reached the destroyed model.
        assertEquals(null, login.getErrorMsgLiveData().getValue());
    }

    @Test
    public void wrongSmsCodeIsRefusedAndTheSentOneResetsThePassword() {
        NewSmsCodeViewModel sms = new NewSmsCodeViewModel();
        sms.sendSmsCode("13800000001", "GetBackPassword");
        // The code comes back encrypted and is decrypted so the real code can be sent for the
        // reset.
        String code = RSAUtils.getRSAStringToString(await("sms code", sms.getSmsCodeBeanResultLiveData()).getCode());
        // The wrong code is the real one plus one, kept to six digits: 123456 becomes 123457, and
        // 999999 becomes 000000.
        String wrong = String.format("%06d", (Integer.parseInt(code) + 1) % 1_000_000);

        ForgetResetPasswordViewModel reset = new ForgetResetPasswordViewModel();
        reset.frogetResetPassword(rsa("13800000001"), rsa(wrong), rsa(RSAUtils.MD5String("new789")));
        assertEquals("验证码错误", await("refusal", reset.getErrorMsgLiveData()));
        // The same reset with the sent code succeeds, so the earlier refusal came from the code
        // alone.
        reset.frogetResetPassword(rsa("13800000001"), rsa(code), rsa(RSAUtils.MD5String("new789")));
        AppTestSupport.waitUntil("reset", () -> "QUERYSTATUSSUCCESS".equals(reset.getQueryStatusLiveData().getValue()));
    }

    @Test
    public void pointsCannotGoBelowZero() {
        AppTestSupport.login("13900000002", "qwe456"); // 80 points; the gift costs 200
        ExchangeGiftPointViewModel exchange = new ExchangeGiftPointViewModel();
        exchange.startExchangeGiftPoint(giftOrder("GF1", "1"));
        // Compared with startsWith, since the message can go on after the prefix.
        assertTrue(await("refusal", exchange.getErrorMsgLiveData()).startsWith("积分不足"));
    }

    @Test
    public void walletBalanceCannotGoBelowZero() {
        AppTestSupport.login("13900000002", "qwe456"); // ¥20 in the wallet; table 8 of bj01 owes ¥210
        ConfirmDeskMealOrderDetailViewModel pay = new ConfirmDeskMealOrderDetailViewModel();
        pay.confirmDeskMealOrderDetail("bj01", "android", rsa(""), "", rsa(""), "8", "8号桌", rsa("210.00"),
                "余额支付", rsa(RSAUtils.MD5String("654321")));
        assertTrue(await("refusal", pay.getErrorMsgLiveData()).startsWith("余额不足"));
    }

    @Test
    public void aOnePerMemberCouponCannotBeClaimedTwice() {
        AppTestSupport.login("13800000001", "abc123");
        SnapUpCouponViewModel snap = new SnapUpCouponViewModel();
        String memberNo = CookieUtils.Companion.getLoginBean().getMemberNo();
        snap.snapUpCoupon("CP1", memberNo, "android");
        // The first claim succeeds, so the second refusal comes from the per-member limit.
        assertTrue(await("first claim", snap.getBaseResultLiveData()).getResult());
        snap.snapUpCoupon("CP1", memberNo, "android");
        assertEquals("每人限领1张，您已领取", await("refusal", snap.getErrorMsgLiveData()));
    }
}
