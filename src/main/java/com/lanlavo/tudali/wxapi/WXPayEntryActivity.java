/*
 * Receives WeChat SDK result intents and turns a payment result into an in-app broadcast, then
 * closes itself. onCreate builds the IWXAPI from the app id in CookieUtils and hands it the launch
 * intent, and onNewIntent hands over any later intent. The SDK passes each result to onResp.
 * onResp acts only on type 5. It takes the outcome from errCode and the pay type (1 to 7) from
 * CookieUtils, and uses both to pick which broadcast action and extras to send.
 */
package com.lanlavo.tudali.wxapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.bralario.base.KotlinBaseActivity;
import com.bralario.dao.AppDataBase;
import com.bralario.util.CookieUtils;
import com.bralario.util.LogUtils;
import com.bralario.util.StringUtils;
import com.bralario.util.T;
import com.lanlavo.tudali.R;

/**
 * 类说明      微信支付回调页面
 */
public class WXPayEntryActivity extends KotlinBaseActivity implements IWXAPIEventHandler {
    private Context mContext = this;
    private String appId = "";
    private static final String TAG = "WXPayEntryActivity";

    /**
     * These three values are the only errCode cases the switch in onResp handles; any other code
     * sends nothing and skips finish().
     */
    public static final int RESP_ERRORCODE_SUCCESS = 0;//成功

    public static final int RESP_ERRORCODE_FAILED = -1;//支付出错

    public static final int RESP_ERRORCODE_CANCEL = -2;//用户取消

    /**
     * Assigned only in processLogic, which runs from onCreate, so onNewIntent depends on onCreate
     * having run first.
     */
    private IWXAPI api;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // 5: 微信支付结果
        if (resp.getType() == 5) {
            // Set for every type-5 response before errCode is checked, so it is set even when
            // errCode matches none of the handled codes.
            CookieUtils.Companion.setIsWechatNeedRefresh(true);
            LogUtils.INSTANCE.d("logrealMessage", "msg:" + CookieUtils.Companion.getWechatPayType() + "payId" + CookieUtils.Companion.getPayId());
            switch (resp.errCode) {
                case RESP_ERRORCODE_SUCCESS:
                    // Type 7 gets no success toast, only the balance broadcast further down.
                    if (CookieUtils.Companion.getWechatPayType() != 7) {
                        LogUtils.INSTANCE.d("wxPayentryActivity", "支付成功");
                        T.Companion.showShort(this, StringUtils.INSTANCE.getString(R.string.string_pay_success));
                    }
                    // Type 1 sends a boolean outcome extra with no flag; types 2 and 6 add an
                    // integer flag instead or as well.
                    if (CookieUtils.Companion.getWechatPayType() == 1) {
                        Intent intent = new Intent();
                        intent.setAction("weChatSubmit.broadcast.action");
                        intent.putExtra("TRANS_IS_WECHATPAY_SUCCESS", true);
                        this.sendAppBroadcast(intent);
                    }
                    //订单信息页面的微信支付
                    if (CookieUtils.Companion.getWechatPayType() == 2) {
                        Intent intent = new Intent("weChatOrderMess.broadcast.action");
                        intent.putExtra("flag", 0);
                        intent.putExtra("TRANS_IS_WECHATPAY_SUCCESS", true);
                        this.sendAppBroadcast(intent);
                    }
                    // Type 3 clears every checked row from the local shop table before notifying,
                    // and success is signalled with flag 1 rather than the extra.
                    if (CookieUtils.Companion.getWechatPayType() == 3) {
                        AppDataBase.Companion.getDatabase(this).shopDao().deleteAllCheckedItems();
                        Intent intent = new Intent("weChatShop.broadcast.action");
                        intent.putExtra("flag", 1);
                        this.sendAppBroadcast(intent);
                    }
                    if (CookieUtils.Companion.getWechatPayType() == 4) {
                        this.sendAppBroadcast(new Intent("weChatShopAdapter.broadcast.action"));
                    }
                    if (CookieUtils.Companion.getWechatPayType() == 5) {
                        //自购
                        Intent intent = new Intent();
                        intent.setAction("weChatSelfCheckout.broadcast.action");
                        intent.putExtra("TRANS_IS_WECHATPAY_SUCCESS", true);
                        this.sendAppBroadcast(intent);
                    }
                    //微信充值
                    if (CookieUtils.Companion.getWechatPayType() == 6) {
                        // Flag encodes the outcome for recharge: 0 on success here, -1 on failure
                        // and -2 on cancel below, matching the errCode constants.
                        Intent intent = new Intent("weChatRecharge.broadcast.action");
                        intent.putExtra("flag", 0);
                        this.sendAppBroadcast(intent);
                    }
                    //余额充值
                    if (CookieUtils.Companion.getWechatPayType() == 7) {
                        //去余额支付
                        this.sendAppBroadcast(new Intent("BalanceAdapter.broadcast.action"));
                    }
                    // Finishing after the broadcast closes the result page whatever the pay type
                    // was.
                    finish();
                    break;
                case RESP_ERRORCODE_FAILED:
                    // Unlike success, the failure toast is shown for every pay type, including 7.
                    T.Companion.showShort(this, "支付出错!请更换支付方式并联系客服");
                    if (CookieUtils.Companion.getWechatPayType() == 1) {
                        Intent intent = new Intent("weChatSubmit.broadcast.action");
                        intent.putExtra("TRANS_IS_WECHATPAY_SUCCESS", false);
                        this.sendAppBroadcast(intent);
                    }
                    if (CookieUtils.Companion.getWechatPayType() == 2) {
                        Intent intent = new Intent("weChatOrderMess.broadcast.action");
                        intent.putExtra("flag", -1);
                        intent.putExtra("TRANS_IS_WECHATPAY_SUCCESS", false);
                        this.sendAppBroadcast(intent);

                    }
                    // On failure, type 3 neither clears the checked items nor adds any extra, so
                    // its receiver gets the same bare action as on any other outcome.
                    if (CookieUtils.Companion.getWechatPayType() == 3) {
                        this.sendAppBroadcast(new Intent("weChatShop.broadcast.action"));
                    }
                    if (CookieUtils.Companion.getWechatPayType() == 4) {
                        this.sendAppBroadcast(new Intent("weChatShopAdapter.broadcast.action"));
                    }
                    if (CookieUtils.Companion.getWechatPayType() == 5) {
                        //自购
                        Intent intent = new Intent();
                        intent.setAction("weChatSelfCheckout.broadcast.action");
                        intent.putExtra("TRANS_IS_WECHATPAY_SUCCESS", false);
                        this.sendAppBroadcast(intent);
                    }
                    //微信充值
                    if (CookieUtils.Companion.getWechatPayType() == 6) {
                        Intent intent = new Intent("weChatRecharge.broadcast.action");
                        intent.putExtra("flag", -1);
                        this.sendAppBroadcast(intent);
                    }
                    //余额充值
                    if (CookieUtils.Companion.getWechatPayType() == 7) {
                        //去余额支付
                        this.sendAppBroadcast(new Intent("BalanceAdapter.broadcast.action"));
                    }
                    finish();
                    break;
                // On cancel, each pay type shows its own toast. Types 2, 4, 5 and 7 also clear the
                // stored payId, while types 1, 3 and 6 keep it.
                case RESP_ERRORCODE_CANCEL:
                    if (CookieUtils.Companion.getWechatPayType() == 1) {
                        T.Companion.showShort(this, "请在\"我的\"页面继续支付!");
                        Intent intent = new Intent("weChatSubmit.broadcast.action");
                        intent.putExtra("TRANS_IS_WECHATPAY_SUCCESS", false);
                        this.sendAppBroadcast(intent);
                    }
                    if (CookieUtils.Companion.getWechatPayType() == 2) {
                        T.Companion.showShort(this, "支付取消!");
                        CookieUtils.Companion.setPayId("");
                        Intent intent = new Intent("weChatOrderMess.broadcast.action");
                        intent.putExtra("TRANS_IS_WECHATPAY_SUCCESS", false);
                        intent.putExtra("flag", -2);//支付取消
                        this.sendAppBroadcast(intent);
                    }
                    if (CookieUtils.Companion.getWechatPayType() == 3) {
                        // Cancelling type 3 clears the checked shop items just as success does, so
                        // the cart selection is gone in both cases.
                        AppDataBase.Companion.getDatabase(this).shopDao().deleteAllCheckedItems();
                        T.Companion.showShort(this, "请在\"我的\"商城订单中继续支付!");
                        this.sendAppBroadcast(new Intent("weChatShop.broadcast.action"));
                    }
                    if (CookieUtils.Companion.getWechatPayType() == 4) {
                        T.Companion.showShort(this, "支付取消!");
                        CookieUtils.Companion.setPayId("");
                        this.sendAppBroadcast(new Intent("weChatShopAdapter.broadcast.action"));
                    }
                    if (CookieUtils.Companion.getWechatPayType() == 5) {
                        T.Companion.showShort(this, "支付取消!");
                        CookieUtils.Companion.setPayId("");
                        //自购
                        Intent intent = new Intent();
                        intent.setAction("weChatSelfCheckout.broadcast.action");
                        intent.putExtra("TRANS_IS_WECHATPAY_SUCCESS", false);
                        this.sendAppBroadcast(intent);
                    }
                    //微信充值
                    if (CookieUtils.Companion.getWechatPayType() == 6) {
                        T.Companion.showShort(this, "请在\"我的钱包\"余额中继续支付!");
                        Intent intent = new Intent("weChatRecharge.broadcast.action");
                        intent.putExtra("flag", -2);
                        this.sendAppBroadcast(intent);
                    }
                    //余额充值
                    if (CookieUtils.Companion.getWechatPayType() == 7) {
                        T.Companion.showShort(this, "支付取消!");
                        CookieUtils.Companion.setPayId("");
                        //去余额支付
                        this.sendAppBroadcast(new Intent("BalanceAdapter.broadcast.action"));
                    }
                    // Also finishes on cancel, so all three handled outcomes close the page the
                    // same way.
                    finish();
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before processLogic, so the page is shown while the SDK handles the
        // intent.
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.wechat_pay_result);

        this.processLogic();
    }

    /**
     * Creates the API handle with the app id stored in CookieUtils and passes it the intent that
     * started this activity; a result in that intent reaches onResp through the SDK.
     */
    protected void processLogic() {
        // 第二个参数是指你应用在微信开放平台上的AppID
        api = WXAPIFactory.createWXAPI(this, CookieUtils.Companion.getWechatAppId());
        api.handleIntent(this.getIntent(), this);
    }

    /**
     * Every broadcast here goes through this helper. setPackage limits delivery to receivers
     * inside this app's own package, so other installed apps cannot receive the payment outcome.
     */
    private void sendAppBroadcast(Intent intent) {
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }
}
