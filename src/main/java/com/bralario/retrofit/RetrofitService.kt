/*
 * Declares the calls this app makes to a remote web service, with each method mapped to one
 * relative path under App14.asmx. The implementation is generated at runtime by Retrofit. Callers
 * get back an RxJava 1 Observable that yields the response parsed into the named bean or
 * JSONObject. GET methods put their arguments in the URL query string. POST methods send theirs as
 * a form-encoded body. Most calls begin with the same four values: member card number, IMEI,
 * strVerify and strVerifyPass. getSmsMessage sends only the last two, and startSendSmsCode uses
 * its own key, secret and mobile fields.
 */
package com.bralario.retrofit

import com.bralario.activity.app.bean.LoginBean
import com.bralario.activity.app.bean.PhoneCodeBean
import com.bralario.activity.app.bean.RegistereBean
import com.bralario.activity.food.bean.DishMenuCategoryBean
import com.bralario.activity.food.bean.FoodBean
import com.bralario.activity.food.bean.ResultMsg
import com.bralario.activity.home.bean.CombineSetMealBean
import com.bralario.activity.home.bean.DiscountBean
import com.bralario.activity.home.bean.IndexActivityInfoBean
import com.bralario.activity.home.bean.InsertCouponResultBean
import com.bralario.activity.home.bean.SelectProvinceBean
import com.bralario.activity.home.bean.ZWXRedBean
import com.bralario.activity.home.bean.ZanResultMsg
import com.bralario.activity.home.buyonline.bean.RestaurantCityBean
import com.bralario.activity.home.buyonline.bean.SelectLineBean
import com.bralario.activity.home.buyonline.bean.TakeTheNoBean
import com.bralario.activity.home.coupon.bean.CouponAddZanResult
import com.bralario.activity.home.coupon.bean.CouponBean
import com.bralario.activity.home.coupon.bean.CouponInfoDetailBean
import com.bralario.activity.home.coupon.bean.SnapUpCouponResultBean
import com.bralario.activity.home.gift.bean.GiftBean
import com.bralario.activity.home.gift.bean.GiftCategory
import com.bralario.activity.home.gift.bean.GiftExchangeResult
import com.bralario.activity.home.mealself.bean.PreOrderDataSourceNew
import com.bralario.activity.home.nearbyrestaurant.bean.RestaurantBean
import com.bralario.activity.home.recharge.bean.RechargeValueBean
import com.bralario.activity.home.recharge.bean.SetPayPasswordBean
import com.bralario.activity.home.recharge.bean.TopUpOrderBean
import com.bralario.activity.home.selfcheckout.bean.AllTypesCouponBean
import com.bralario.activity.home.selfcheckout.bean.AutoConfirmAccountBean
import com.bralario.activity.home.selfcheckout.bean.AutoSelectAccountBean
import com.bralario.activity.home.selfcheckout.bean.PaymentBean
import com.bralario.activity.home.selfcheckout.bean.PaymentFiveBean
import com.bralario.activity.home.selfcheckout.bean.ResultBean
import com.bralario.activity.home.shop.bean.IsShowNoticeBean
import com.bralario.activity.home.shop.bean.OnlineShopBean
import com.bralario.activity.home.shop.bean.OnlineShopOrderResultBean
import com.bralario.activity.mine.address.AddressBeanNew
import com.bralario.activity.mine.chage_passwd.PassWDBean
import com.bralario.activity.mine.collection_coupon.bean.BalanceBean
import com.bralario.activity.mine.collection_coupon.bean.PointCouponBean
import com.bralario.activity.mine.collection_coupon.bean.RedEnveResponse
import com.bralario.activity.mine.collection_coupon.bean.SnapUpCouponListItemBean
import com.bralario.activity.mine.member_law_terms.NoticeRuleBean
import com.bralario.activity.mine.message_center.bean.PushMessageNewBean
import com.bralario.activity.mine.order_record.bean.OrderRecordBeanNew
import com.bralario.activity.mine.reservation.ReservationBeanNew
import com.bralario.activity.mine.shop_record.bean.ShopRecordBeanNew
import com.bralario.activity.mine.shop_record.bean.TudariPayBean
import com.bralario.activity.takeout.bean.AddressKU
import com.bralario.activity.takeout.bean.HongBaoBeanNew
import com.bralario.activity.takeout.bean.MobilePaymentBean
import com.bralario.activity.takeout.bean.OrderDataSourceNew
import com.bralario.activity.takeout.bean.SearchShopResultBean
import com.bralario.activity.takeout.bean.SelectAlermSetBean
import com.bralario.activity.takeout.bean.SubOrderCallback
import com.bralario.activity.takeout.bean.TakeCityNew
import com.bralario.activity.takeout.bean.TakeJiedaoNew
import com.bralario.activity.takeout.bean.TimeData
import com.bralario.activity.takeout.bean.WeChatPrePayBean
import com.bralario.bean.CheckPhoneFormatBean
import com.bralario.bean.DelayFoodBean
import com.bralario.bean.FoodCouponBean
import com.bralario.bean.SmsCodeBean
import com.bralario.bean.SmsMessageBean
import com.bralario.bean.SplashAdvBean
import com.bralario.bean.UpdateMemberBean
import com.bralario.sys.updata.SelectVersionben

import org.json.JSONObject

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

import rx.Observable

interface RetrofitService {

    /**
     * 获取闪屏广告页信息接口
     */
    @GET("App14.asmx/SelectAdvertisingInfo")
    fun getSplashAdv(@Query("strMemberCardNo") strMemberCardNo: String, @Query("IMEI") imeiString: String, @Query("strVerify") strVerify: String, @Query("strVerifyPass") strVerifyPass: String): Observable<SplashAdvBean>

    /**
     * 检测版本更新
     */
    @GET("App14.asmx/SelectVersion")
    fun getAppVersion(@Query("strMemberCardNo") strMemberCardNo: String, @Query("IMEI") imeiString: String, @Query("strVerify") strVerify: String, @Query("strVerifyPass") strVerifyPass: String, @Query("strPlatform") strPlatform: String): Observable<SelectVersionben>

    /**
     * 会员登录接口
     */
    @FormUrlEncoded
    @POST("App14.asmx/MemberLogin")
    fun startLogin(@Field("strMemberCardNo") strMemberCardNo: String, @Field("IMEI") imeiString: String, @Field("strVerify") strVerify: String, @Field("strVerifyPass") strVerifyPass: String, @Field("strLoginInfo") strLoginInfo: String,@Field("strPassword") password:String): Observable<LoginBean>

    /**
     * 查询最新短信内容
     */
    @GET("App14.asmx/SendSMSUser")
    fun getSmsMessage(@Query("strVerify") strVerify: String, @Query("strVerifyPass") strVerifyPass: String): Observable<SmsMessageBean>

    /**
     * 获取优惠券列表
     */
    @GET("App14.asmx/SelectCoupon")
    fun getCoupons(@Query("strMemberCardNo") strMemberCardNo: String, @Query("IMEI") imeiString: String, @Query("strVerify") strVerify: String, @Query("strVerifyPass") strVerifyPass: String, @Query("strProvince") strProvince: String): Observable<CouponBean>

    /**
     * 获取优惠券详细说明
     */
    @GET("App14.asmx/SelectCouponDetail")
    fun getCouponDetail(@Query("strMemberCardNo") strMemberCardNo: String, @Query("IMEI") imeiString: String, @Query("strVerify") strVerify: String, @Query("strVerifyPass") strVerifyPass: String, @Query("strCoupponID") strCoupponID: String): Observable<CouponInfoDetailBean>

    /**
     * 领取优惠券
     */
    @GET("App14.asmx/Coupon")
    fun acquireCoupon(@Query("strMemberCardNo") strMemberCardNo: String, @Query("IMEI") imeiString: String, @Query("strVerify") strVerify: String, @Query("strVerifyPass") strVerifyPass: String, @Query("cyPayBillNo") cyPayBillNo: String, @Query("strCouponSource") strCouponSource: String, @Query("strReason") strReason: String, @Query("strOperator") strOperator: String, @Query("strRealMoney") strRealMoney: String): Observable<DiscountBean>

    /**
     * 发送短信验证码
     */
    @GET("App14.asmx/SmsSend")
    fun sendSms(@Query("strMemberCardNo") strMemberCardNo: String, @Query("IMEI") imeiString: String, @Query("strVerify") strVerify: String, @Query("strVerifyPass") strVerifyPass: String, @Query("Mobile") mobile: String, @Query("Type") type: String): Observable<PhoneCodeBean>

    /**
     * 新版会员注册接口
     */
    @FormUrlEncoded
    @POST("App14.asmx/NewMemberAdd")
    fun registeWithOutMember(@Field("strMemberCardNo") strMemberCardNo: String, @Field("IMEI") imeiString: String, @Field("strVerify") strVerify: String, @Field("strVerifyPass") strVerifyPass: String, @Field("strMemberMobile") strMemberMobile: String, @Field("strMemberPassword") strMemberPassword: String, @Field("strMemberBirthday") strMemberBirthday: String): Observable<RegistereBean>

    /**
     * 老版会员注册接口
     */
    @FormUrlEncoded
    @POST("App14.asmx/OldMemberAdd")
    fun registeWithMemberNumber(@Field("strMemberCardNo") strMemberCardNo: String, @Field("IMEI") imeiString: String, @Field("strVerify") strVerify: String, @Field("strVerifyPass") strVerifyPass: String, @Field("strMemberMobile") strMemberMobile: String, @Field("strMemberPassword") strMemberPassword: String): Observable<RegistereBean>

    /**
     * 验证手机号码格式
     */
    @GET("App14.asmx/MobileVerify")
    fun checkPhoneFormat(@Query("strMemberCardNo") strMemberCardNo: String, @Query("IMEI") imeiString: String, @Query("strVerify") strVerify: String, @Query("strVerifyPass") strVerifyPass: String, @Query("MobileNum") encryptionPhone: String): Observable<CheckPhoneFormatBean>

    /**
     * 忘记修改登录密码
     */
    @FormUrlEncoded
    @POST("App14.asmx/MemberResetPasswordNew")
    fun forgetRestUserPassword(@Field("strMemberCardNo") strMemberCardNo: String, @Field("IMEI") imeiString: String, @Field("strVerify") strVerify: String, @Field("strVerifyPass") strVerifyPass: String, @Field("strMemberMobile") strMemberMobile: String, @Field("strCode") strCode: String, @Field("strNewPassword") strNewPassword: String): Observable<PassWDBean>

    /**
     * 修改登录密码
     */
    @FormUrlEncoded
    @POST("App14.asmx/MemberChangePassword")
    fun changeLoginPassword(@Field("strMemberCardNo") strMemberCardNo: String, @Field("IMEI") imeiString: String, @Field("strVerify") strVerify: String, @Field("strVerifyPass") strVerifyPass: String, @Field("strOldPassword") strOldPassword: String, @Field("strNewPassword") strNewPassword: String): Observable<PassWDBean>

    /**
     * 获取个人信息
     */
    @GET("App14.asmx/NewMemberInfo")
    fun getMemberInfo(@Query("strMemberCardNo") strMemberCardNo: String, @Query("IMEI") imeiString: String, @Query("strVerify") strVerify: String, @Query("strVerifyPass") strVerifyPass: String, @Query("strLoginInfo") strLoginInfo: String): Observable<LoginBean>

    /**
     * 刷新订单
     */
    @GET("App14.asmx/SelectGoodsOrder")
    fun refreshOrderStatus(@Query("strMemberCardNo") strMemberCardNo: String, @Query("IMEI") imeiString: String, @Query("strVerify") strVerify: String, @Query("strVerifyPass") strVerifyPass: String, @Query("strMoblie") strMoblie: String, @Query("strOrderID") strOrderID: String): Observable<ShopRecordBeanNew>

    /**
     * 查询充值与消费记录
     */
    @GET("App14.asmx/SelectTopUpAndPayRecordNew")
    fun getPayRechargeRecord(@Query("strMemberCardNo") strMemberCardNo: String, @Query("IMEI") imeiString: String, @Query("strVerify") strVerify: String, @Query("strVerifyPass") strVerifyPass: String, @Query("strMemberNo") strMemberNo: String, @Query("strOrderID") strOrderID: String): Observable<BalanceBean>

    /**
     * 上传点评信息
     */
    @GET("App14.asmx/PayOrderAddComment")
    fun startCommitMealOrderComment(@Query("strMemberCardNo") strMemberCardNo: String, @Query("IMEI") imeiString: String, @Query("strVerify") strVerify: String, @Query("strVerifyPass") strVerifyPass: String, @Query("strComment") strComment: String, @Query("strStarLevel") strStarLevel: String, @Query("strTel") strTel: String, @Query("strOrgNo") strOrgNo: String, @Query("strBillNo") strBillNo: String, @Query("strIp") strIp: String): Observable<ResultBean>

    /**
     * 今日睿客
     */
    @GET("App14.asmx/SelectDishMenuCategoryNew")
    fun getBrandFood(@Query("strMemberCardNo") strMemberCardNo: String, @Query("IMEI") imeiString: String, @Query("strVerify") strVerify: String, @Query("strVerifyPass") strVerifyPass: String): Observable<DishMenuCategoryBean>

    /**
     * 今日睿客—菜品列表信息
     */
    @GET("App14.asmx/SelectDishMenu")
    fun getFoodList(@Query("strMemberCardNo") strMemberCardNo: String, @Query("IMEI") strIMEI: String, @Query("strVerify") strVerify: String, @Query("strVerifyPass") strVerifyPass: String, @Query("strCategoryID") categoryId: String, @Query("strBrandID") strBrandID: String): Observable<FoodBean>

    /**
     * 今日睿客--菜品点赞
     */
    @GET("App14.asmx/DishMenuAddZan")
    fun startLikeFood(@Query("strMemberCardNo") strMemberCardNo: String, @Query("IMEI") strIMEI: String, @Query("strVerify") strVerify: String, @Query("strVerifyPass") strVerifyPass: String, @Query("strDishID") strDishID: String): Observable<ResultMsg>

    /**
     * 优惠券点赞
     */
    @GET("App14.asmx/CouponAddZan")
    fun startLikeCoupon(@Query("strMemberCardNo") strMemberCardNo: String, @Query("IMEI") strIMEI: String, @Query("strVerify") strVerify: String, @Query("strVerifyPass") strVerifyPass: String, @Query("strCouponID") strCouponID: String): Observable<CouponAddZanResult>

    /**
     * 网上购物
     */
    @GET("App14.asmx/SelectGoods")
    fun getOnlineMallGoodes(@Query("strMemberCardNo") strMemberCardNo: String, @Query("IMEI") strIMEI: String, @Query("strVerify") strVerify: String, @Query("strVerifyPass") strVerifyPass: String, @Query("strSort") sort: String): Observable<OnlineShopBean>

    /**
     * 查询商家公告接口
     */
    @GET("App14.asmx/isShowNotice")
    fun getIsShowNotice(@Query("strMemberCardNo") strMemberCardNo: String, @Query("IMEI") strIMEI: String, @Query("strVerify") strVerify: String, @Query("strVerifyPass") strVerifyPass: String): Observable<IsShowNoticeBean>

    /**
     * 网上购物下单接口
     */
    @FormUrlEncoded
    @POST("App14.asmx/GoodsOrderNew")
    fun commitShopOrder(@Field("strMemberCardNo") strMemberCardNo: String, @Field("IMEI") strIMEI: String, @Field("strVerify") strVerify: String, @Field("strVerifyPass") strVerifyPass: String, @Field("strObject") strObject: String, @Field("strPayStyle") payStyle: String, @Field("strPayPsw") strPayPsw: String): Observable<OnlineShopOrderResultBean>

    /**
     * 网购订单点评
     */
    @GET("App14.asmx/GoodsOrderComment")
    fun confirmOrderComment(@Query("strMemberCardNo") strMemberCardNo: String, @Query("IMEI") strIMEI: String, @Query("strVerify") strVerify: String, @Query("strVerifyPass") strVerifyPass: String, @Query("strOrderID") orderId: String, @Query("strContent") strContent: String): Observable<PassWDBean>

    /**
     * 确认收货
     */
    @GET("App14.asmx/FinishGoodsOrder")
    fun confirmReceipit(@Query("strMemberCardNo") strMemberCardNo: String, @Query("IMEI") strIMEI: String, @Query("strVerify") strVerify: String, @Query("strVerifyPass") strVerifyPass: String, @Query("strOrderID") strOrderID: String): Observable<PassWDBean>

    /**
     * 删除订单 网购
     */
    @GET("App14.asmx/DeleteGoodsOrder")
    fun deleteShopOrder(@Query("strMemberCardNo") strMemberCardNo: String, @Query("IMEI") strIMEI: String, @Query("strVerify") strVerify: String, @Query("strVerifyPass") strVerifyPass: String, @Query("strOrderID") strOrderID: String): Observable<PassWDBean>

    /**
     * 查询支付宝或微信支付接口
     */
    @GET("App14.asmx/OrderAlipayConfirm")
    fun getWeChatAliPayResult(@Query("strMemberCardNo") strMemberCardNo: String, @Query("IMEI") strIMEI: String, @Query("strVerify") strVerify: String, @Query("strVerifyPass") strVerifyPass: String, @Query("out_trade_no") outTradeNo: String, @Query("strPayStyle") strPayStyle: String, @Query("strBusinessType") strBusinessType: String): Observable<JSONObject>

    /**
     * 微信订单预下单接口
     */
    @GET("App14.asmx/WxPreOrder")
    fun getWechatPreOrder(@Query("strMemberCardNo") strMemberCardNo: String, @Query("IMEI") strIMEI: String, @Query("strVerify") strVerify: String, @Query("strVerifyPass") strVerifyPass: String, @Query("strOrderID") strOrderID: String, @Query("strOrderMoney") strOrderMoney: String, @Query("strType") strType: String, @Query("strIP") strIP: String): Observable<WeChatPrePayBean>

    /**
     * 查询活动信息
     */
    @GET("App14.asmx/SelectActivity")
    fun getActivityList(@Query("strMemberCardNo") strMemberCardNo: String, @Query("IMEI") strIMEI: String, @Query("strVerify") strVerify: String, @Query("strVerifyPass") strVerifyPass: String, @Query("strProvince") province: String): Observable<IndexActivityInfoBean>

    /**
     * 根据定位查询最近门店
     */
    @GET("App14.asmx/GetLatelyShopMsg")
    fun getShopByGps(@Query("strMemberCardNo") strMemberCardNo: String, @Query("IMEI") strIMEI: String, @Query("strVerify") strVerify: String, @Query("strVerifyPass") strVerifyPass: String, @Query("strLong") strLat: String, @Query("strLat") strLong: String): Observable<SearchShopResultBean>

    /**
     * 创建充值订单
     */
    @GET("App14.asmx/TopUpOrderNew")
    fun startRecharge(@Query("strMemberCardNo") strMemberCardNo: String, @Query("IMEI") strIMEI: String, @Query("strVerify") strVerify: String, @Query("strVerifyPass") strVerifyPass: String, @Query("strMoney") strMoney: String, @Query("strOrderFrom") strOrderFrom: String, @Query("strVersion") strVersion: String, @Query("strMemberNo") strMemberNo: String): Observable<TopUpOrderBean>

    /**
     * 查询充值订单状态
     */
    @GET("App14.asmx/SelectTopUpOrderNew")
    fun getRechargeStatus(@Query("strMemberCardNo") strMemberCardNo: String, @Query("IMEI") strIMEI: String, @Query("strVerify") strVerify: String, @Query("strVerifyPass") strVerifyPass: String, @Query("strMoblie") strMoblie: String, @Query("strMemberNo") strMemberNo: String, @Query("strOrderID") strOrderID: String): Observable<JSONObject>

    /**
     * 餐台点餐
     */
    @GET("App14.asmx/NewGetPreOrderMenuNotRSA")
    fun getPreorderMenu(@Query("strMemberCardNo") strMemberCardNo: String, @Query("IMEI") strIMEI: String, @Query("strVerify") strVerify: String, @Query("strVerifyPass") strVerifyPass: String, @Query("strShopN0") shopNum: String, @Query("Barbecue") isBarbecue: Boolean): Observable<PreOrderDataSourceNew>

    /**
     * 提交餐台预点单
     */
    @FormUrlEncoded
    @POST("App14.asmx/NewPreOrderDish")
    fun startPreOrder(@Field("strMemberCardNo") strMemberCardNo: String, @Field("IMEI") strIMEI: String, @Field("strVerify") strVerify: String, @Field("strVerifyPass") strVerifyPass: String, @Field("strObject") strObject: String, @Field("TotalPrice") totalPrice: String, @Field("OrganizationNo") organizationNumber: String, @Field("TableNO") tableNum: String, @Field("ConsumerNum") consumerNum: String, @Field("TimeSpan") timeSpan: String): Observable<PassWDBean>

    /**
     *支付失败时发起
     */
    @GET("App14.asmx/AutoNoPayUnlock")
    fun selfPayFailed(@Query("strMemberCardNo") strMemberCardNo: String, @Query("IMEI") strIMEI: String, @Query("strVerify") strVerify: String, @Query("strVerifyPass") strVerifyPass: String, @Query("strShopNo") shopNum: String, @Query("strTableNo") tableNum: String): Observable<JSONObject>

    /**
     *支付成功时发起
     */
    @GET("App14.asmx/AutoPay")
    fun selfPaySuccess(@Query("strMemberCardNo") strMemberCardNo: String, @Query("IMEI") strIMEI: String, @Query("strVerify") strVerify: String, @Query("strVerifyPass") strVerifyPass: String, @Query("strShopNo") shopNum: String, @Query("strTableNo") tableNum: String, @Query("strTableName") tableName: String, @Query("strPayStyle") payStyle: String): Observable<AutoConfirmAccountBean>

    /**
     *确认账单
     */
    @FormUrlEncoded
    @POST("App14.asmx/AutoConfirmAccountNew")
    fun confirmDeskMealOrderDetail(@Field("strMemberCardNo") strMemberCardNo: String, @Field("IMEI") strIMEI: String, @Field("strVerify") strVerify: String, @Field("strVerifyPass") strVerifyPass: String, @Field("strShopNo") shopNum: String, @Field("strCouponSource") couponSource: String, @Field("strMemberCouponIds") memberCouponIds: String, @Field("couponIds") couponIds: String, @Field("strDishCouponIds") dishCouponIds: String, @Field("strTableNo") tableNum: String, @Field("strTableName") tableName: String, @Field("strTotalPrice") totalPrice: String, @Field("strPayStyle") payStyle: String, @Field("strPayPsw") strPayPsw: String): Observable<AutoConfirmAccountBean>

    /**
     * 获取后台推送消息
     */
    @GET("App14.asmx/PushMessageNew")
    fun getMessages(@Query("strMemberCardNo") strMemberCardNo: String, @Query("IMEI") strIMEI: String, @Query("strVerify") strVerify: String, @Query("strVerifyPass") strVerifyPass: String): Observable<PushMessageNewBean>

    /**
     * 设置消息已读
     */
    @GET("App14.asmx/MessageRead")
    fun setMessageRead(@Query("strMemberCardNo") strMemberCardNo: String, @Query("IMEI") strIMEI: String, @Query("strVerify") strVerify: String, @Query("strVerifyPass") strVerifyPass: String, @Query("strID") strID: String): Observable<PassWDBean>

    /**
     * 外卖订单点评
     */
    @GET("App14.asmx/OrderComment")
    fun deliveryOrderComment(@Query("strMemberCardNo") strMemberCardNo: String, @Query("IMEI") strIMEI: String, @Query("strVerify") strVerify: String, @Query("strVerifyPass") strVerifyPass: String, @Query("strOrderID") strOrderID: String, @Query("strContent") strContent: String): Observable<PassWDBean>

    /**
     * 查询会员红包信息
     */
    @GET("App14.asmx/SelectMemberLuckyMoney")
    fun getDeliveryRedEnvelope(@Query("strMemberCardNo") strMemberCardNo: String, @Query("IMEI") strIMEI: String, @Query("strVerify") strVerify: String, @Query("strVerifyPass") strVerifyPass: String): Observable<HongBaoBeanNew>

    /**
     * 获取常用地址接口
     */
    @GET("App14.asmx/SelectConsumer")
    fun getLastTakeOutSetting(@Query("strMemberCardNo") strMemberCardNo: String, @Query("IMEI") strIMEI: String, @Query("strVerify") strVerify: String, @Query("strVerifyPass") strVerifyPass: String, @Query("strConsumerMobile") strConsumerMobile: String): Observable<AddressKU>

    /**
     * 获取城市信息接口
     */
    @GET("App14.asmx/SelectCity")
    fun selectCity(@Query("strMemberCardNo") strMemberCardNo: String, @Query("IMEI") strIMEI: String, @Query("strVerify") strVerify: String, @Query("strVerifyPass") strVerifyPass: String): Observable<TakeCityNew>

    /**
     * 获取街道信息接口
     */
    @GET("App14.asmx/AddressMatch")
    fun searchCityAddress(@Query("strMemberCardNo") strMemberCardNo: String, @Query("IMEI") strIMEI: String, @Query("strVerify") strVerify: String, @Query("strVerifyPass") strVerifyPass: String, @Query("strCity") strCity: String, @Query("strKey") strKey: String): Observable<TakeJiedaoNew>

    /**
     * 提交外卖订单信息
     */
    @FormUrlEncoded
    @POST("App14.asmx/NewOrderDish")
    fun commitDeliveryOrder(@Field("strMemberCardNo") strMemberCardNo: String, @Field("IMEI") strIMEI: String, @Field("strVerify") strVerify: String, @Field("strVerifyPass") strVerifyPass: String, @Field("strObject") strObject: String, @Field("strPayPsw") strPayPsw: String, @Field("EatType") eatType: String): Observable<SubOrderCallback>

    /**
     * 外卖订单余额支付
     */
    @FormUrlEncoded
    @POST("App14.asmx/DishOrderPay")
    fun deliveryPayWithBalance(@Field("strMemberCardNo") strMemberCardNo: String, @Field("IMEI") strIMEI: String, @Field("strVerify") strVerify: String, @Field("strVerifyPass") strVerifyPass: String, @Field("strOrderID") strOrderID: String, @Field("strPayStyle") strPayStyle: String, @Field("strPayPsw") strPayPsw: String): Observable<TudariPayBean>

    /**
     * 查询卡券接口
     */
    @GET("App14.asmx/GetMemberEleCoupon")
    fun getFoodCouponUrl(@Query("strMemberCardNo") strMemberCardNo: String, @Query("IMEI") strIMEI: String, @Query("strVerify") strVerify: String, @Query("strVerifyPass") strVerifyPass: String, @Query("strMemberNo") strMemberNo: String, @Query("CouponState") couponState: String): Observable<FoodCouponBean>

    /**
     * 查询支付二维码是否已支付
     */
    @GET("App14.asmx/SelectQRcodeIsPay")
    fun getIsPayCodeUsed(@Query("strMemberCardNo") strMemberCardNo: String, @Query("IMEI") strIMEI: String, @Query("strVerify") strVerify: String, @Query("strVerifyPass") strVerifyPass: String, @Query("strQRcode") strQRcode: String): Observable<PaymentFiveBean>

    /**
     * 生成支付二维码
     */
    @GET("App14.asmx/MakeQRcode")
    fun getPayCode(@Query("strMemberCardNo") strMemberCardNo: String, @Query("IMEI") strIMEI: String, @Query("strVerify") strVerify: String, @Query("strVerifyPass") strVerifyPass: String): Observable<PaymentBean>

    /**
     * 发送短信
     */
    @GET("App14.asmx/SendSMS")
    fun startSendSmsCode(@Query("key") key: String, @Query("dataSource") dataSource: String, @Query("VS") vs: String, @Query("MobNO") mobNo: String, @Query("Msg") msg: String, @Query("APPSecret") appSecret: String, @Query("Type") type: String, @Query("IP") ip: String): Observable<SmsCodeBean>

    /**
     * 获取红包
     */
    @GET("App14.asmx/GetAddMoeny")
    fun getAddMoney(@Query("strMemberCardNo") strMemberCardNo: String, @Query("IMEI") strIMEI: String, @Query("strVerify") strVerify: String, @Query("strVerifyPass") strVerifyPass: String, @Query("out_trade_no") outTradeNo: String): Observable<ZWXRedBean>

    /**
     * 查询地址列表接口
     */
    @GET("App14.asmx/SelectAddress")
    fun getUsualAddress(@Query("strMemberCardNo") strMemberCardNo: String, @Query("IMEI") strIMEI: String, @Query("strVerify") strVerify: String, @Query("strVerifyPass") strVerifyPass: String): Observable<AddressBeanNew>

    /**
     * 删除地址列表接口
     */
    @GET("App14.asmx/DeleteAddress")
    fun getDeleteAddressUrl(@Query("strMemberCardNo") strMemberCardNo: String, @Query("IMEI") strIMEI: String, @Query("strVerify") strVerify: String, @Query("strVerifyPass") strVerifyPass: String, @Query("strKeyID") strKeyID: String): Observable<PassWDBean>

    /**
     * 新增用户地址列表
     */
    @GET("App14.asmx/SetAddress")
    fun addAddress(@Query("strMemberCardNo") strMemberCardNo: String, @Query("IMEI") strIMEI: String, @Query("strVerify") strVerify: String, @Query("strVerifyPass") strVerifyPass: String, @Query("strKeyID") strstrKeyID: String, @Query("strArea") strArea: String, @Query("strStreetAddress") strStreetAddress: String, @Query("strDeliveryname") strDeliveryname: String, @Query("strMoblie") strMoblie: String, @Query("strTelephone") strTelephone: String, @Query("strZipCode") strZipCode: String): Observable<PassWDBean>

    /**
     * 获取附近店铺
     */
    @GET("App14.asmx/NewSelectRestaurant")
    fun getNearbyRestaurant(@Query("strMemberCardNo") strMemberCardNo: String, @Query("IMEI") strIMEI: String, @Query("strVerify") strVerify: String, @Query("strVerifyPass") strVerifyPass: String, @Query("strLong") strLong: Double, @Query("strLat") strLat: Double, @Query("strCity") strCity: String, @Query("strMethod") strMethod: String): Observable<RestaurantBean>

    /**
     * 获取门店城市列表
     */
    @GET("App14.asmx/SelectRestaurantCity")
    fun getRestaurantLocation(@Query("strMemberCardNo") strMemberCardNo: String, @Query("IMEI") strIMEI: String, @Query("strVerify") strVerify: String, @Query("strVerifyPass") strVerifyPass: String): Observable<RestaurantCityBean>

    /**
     * 排队叫号现场看排队
     */
    @GET("App14.asmx/SelectLineWait")
    fun getLineUpInfo(@Query("strMemberCardNo") strMemberCardNo: String, @Query("IMEI") strIMEI: String, @Query("strVerify") strVerify: String, @Query("strVerifyPass") strVerifyPass: String, @Query("strShopName") shopName: String, @Query("bBarbecue") isBarbecue: Boolean): Observable<SelectLineBean>

    /**
     * 排队叫号到店提醒
     */
    @GET("App14.asmx/SelectLineWait")
    fun getLineUpStatus(@Query("strMemberCardNo") strMemberCardNo: String, @Query("IMEI") strIMEI: String, @Query("strVerify") strVerify: String, @Query("strVerifyPass") strVerifyPass: String, @Query("strShopName") shopName: String, @Query("bBarbecue") isBarbecue: Boolean): Observable<SelectLineBean>

    /**
     * 查询会员优惠券
     */
    @GET("App14.asmx/GetMemberCoupon")
    fun getMemberCoupon(@Query("strMemberCardNo") strMemberCardNo: String, @Query("IMEI") strIMEI: String, @Query("strVerify") strVerify: String, @Query("strVerifyPass") strVerifyPass: String, @Query("CouponCategory") category: String, @Query("strOrgNo") strOrgNo: String, @Query("CouponNum") couponNum: String, @Query("CouponState") couponState: String): Observable<DiscountBean>

    /**
     * 删除外卖记录
     */
    @GET("App14.asmx/DeleteDishOrder")
    fun deleteDishOrder(@Query("strMemberCardNo") strMemberCardNo: String, @Query("IMEI") strIMEI: String, @Query("strVerify") strVerify: String, @Query("strVerifyPass") strVerifyPass: String, @Query("strOrderID") strOrderID: String): Observable<PassWDBean>

    /**
     * 查询服务器时间
     */
    @GET("App14.asmx/SelectTime")
    fun queryInternetTime(@Query("strMemberCardNo") strMemberCardNo: String, @Query("IMEI") strIMEI: String, @Query("strVerify") strVerify: String, @Query("strVerifyPass") strVerifyPass: String): Observable<TimeData>

    /**
     * 根据门店编号查询外卖菜单
     */
    @GET("App14.asmx/SelectOrderMenuByShopID")
    fun queryMenuByShopName(@Query("strMemberCardNo") strMemberCardNo: String, @Query("IMEI") strIMEI: String, @Query("strVerify") strVerify: String, @Query("strVerifyPass") strVerifyPass: String, @Query("strOrganizationNo") strOrganizationNo: String): Observable<OrderDataSourceNew>

    /**
     * 根据地址编号查询外卖菜单
     */
    @GET("App14.asmx/SelectOrderMenuByOrderMealCrossingID")
    fun queryMenuByAddress(@Query("strMemberCardNo") strMemberCardNo: String, @Query("IMEI") strIMEI: String, @Query("strVerify") strVerify: String, @Query("strVerifyPass") strVerifyPass: String, @Query("strOrderMealCrossingID") strOrderMealCrossingID: String): Observable<OrderDataSourceNew>

    /**
     * 查询礼品分类
     */
    @GET("App14.asmx/SelectGiftCategory")
    fun getSelectGiftCategory(@Query("strMemberCardNo") strMemberCardNo: String, @Query("IMEI") strIMEI: String, @Query("strVerify") strVerify: String, @Query("strVerifyPass") strVerifyPass: String): Observable<GiftCategory>

    /**
     * 查询积分礼品列表
     */
    @GET("App14.asmx/SelectGiftNew")
    fun getGiftData(@Query("strMemberCardNo") strMemberCardNo: String, @Query("IMEI") strIMEI: String, @Query("strVerify") strVerify: String, @Query("strVerifyPass") strVerifyPass: String, @Query("strIntegralMin") strIntegralMin: String, @Query("strIntegralMax") strIntegralMax: String, @Query("strSort") strSort: String): Observable<GiftBean>

    /**
     * 积分可兑换礼品记录查看
     */
    @GET("App14.asmx/SelectChangeGift")
    fun getGiftRecord(@Query("strMemberCardNo") strMemberCardNo: String, @Query("IMEI") strIMEI: String, @Query("strVerify") strVerify: String, @Query("strVerifyPass") strVerifyPass: String): Observable<com.bralario.activity.mine.gift_record.GiftBean>

    /**
     * 查询已抢优惠券
     */
    @GET("App14.asmx/GetMemberHomeCoupon")
    fun getSnapupCouponResult(@Query("strMemberCardNo") strMemberCardNo: String, @Query("IMEI") strIMEI: String, @Query("strVerify") strVerify: String, @Query("strVerifyPass") strVerifyPass: String, @Query("strMemberNo") strMemberNo: String, @Query("CouponState") couponState: String): Observable<SnapUpCouponListItemBean>

    /**
     * 查询订单记录
     */
    @GET("App14.asmx/SelectOrderRecord")
    fun queryOrderRecord(@Query("strMemberCardNo") strMemberCardNo: String, @Query("IMEI") strIMEI: String, @Query("strVerify") strVerify: String, @Query("strVerifyPass") strVerifyPass: String, @Query("strMoblie") strMoblie: String, @Query("strOrderID") strOrderID: String): Observable<OrderRecordBeanNew>

    /**
     * 查询移动支付设置
     */
    @GET("App14.asmx/MobilePaymentSet")
    fun getMobilePaymentSet(@Query("strMemberCardNo") strMemberCardNo: String, @Query("IMEI") strIMEI: String, @Query("strVerify") strVerify: String, @Query("strVerifyPass") strVerifyPass: String): Observable<MobilePaymentBean>

    /**
     * 查询公告规则
     */
    @GET("App14.asmx/SelectNoticeRule")
    fun getNoticeRule(@Query("strMemberCardNo") strMemberCardNo: String, @Query("IMEI") strIMEI: String, @Query("strVerify") strVerify: String, @Query("strVerifyPass") strVerifyPass: String, @Query("strTypeName") typeName: String): Observable<NoticeRuleBean>

    /**
     * 查询优惠券省份列表
     */
    @GET("App14.asmx/SelectCouponProvince")
    fun getProvinces(@Query("strMemberCardNo") strMemberCardNo: String, @Query("IMEI") strIMEI: String, @Query("strVerify") strVerify: String, @Query("strVerifyPass") strVerifyPass: String): Observable<SelectProvinceBean>

    /**
     * 查询外卖设置
     */
    @GET("App14.asmx/SelectAlermSet")
    fun getTakeOutSetting(@Query("strMemberCardNo") strMemberCardNo: String, @Query("IMEI") strIMEI: String, @Query("strVerify") strVerify: String, @Query("strVerifyPass") strVerifyPass: String): Observable<SelectAlermSetBean>

    /**
     * 查询积分兑换券
     */
    @GET("App14.asmx/GetMemberGiftVoucher")
    fun getPointExchangeCouponList(@Query("strMemberCardNo") strMemberCardNo: String, @Query("IMEI") strIMEI: String, @Query("strVerify") strVerify: String, @Query("strVerifyPass") strVerifyPass: String, @Query("strMemberNo") strMemberNo: String, @Query("ValidState") validState: String): Observable<PointCouponBean>

    /**
     * 查询充值金额类型
     */
    @GET("App14.asmx/SelectTopUpType")
    fun getRechargeMoneyTypes(@Query("strMemberCardNo") strMemberCardNo: String, @Query("IMEI") strIMEI: String, @Query("strVerify") strVerify: String, @Query("strVerifyPass") strVerifyPass: String): Observable<RechargeValueBean>

    /**
     * 设置支付密码
     */
    @FormUrlEncoded
    @POST("App14.asmx/SetPayPassword")
    fun setPassword(@Field("strMemberCardNo") strMemberCardNo: String, @Field("IMEI") strIMEI: String, @Field("strVerify") strVerify: String, @Field("strVerifyPass") strVerifyPass: String, @Field("strPayPassword") strPayPassword: String): Observable<SetPayPasswordBean>

    /**
     * 提交意见反馈
     */
    @GET("App14.asmx/Feedback")
    fun startFeedBack(@Query("strMemberCardNo") strMemberCardNo: String, @Query("IMEI") strIMEI: String, @Query("strVerify") strVerify: String, @Query("strVerifyPass") strVerifyPass: String, @Query("strMemberName") strMemberName: String, @Query("strMemberMobile") mobile: String, @Query("strMemArea") strMemArea: String, @Query("strContent") strContent: String): Observable<PassWDBean>

    /**
     * 更新会员信息
     */
    @GET("App14.asmx/UpdateMemberInfo")
    fun updateUserInfo(@Query("strMemberCardNo") strMemberCardNo: String, @Query("IMEI") strIMEI: String, @Query("strVerify") strVerify: String, @Query("strVerifyPass") strVerifyPass: String, @Query("strMemberMobile") strMemberMobile: String, @Query("strMemberEmail") email: String, @Query("strMemberName") userName: String, @Query("strMemberSex") strMemberSex: String, @Query("strMemberIntegralArea") strMemberIntegralArea: String): Observable<PassWDBean>

    /**
     * 关联会员卡
     */
    @GET("App14.asmx/MemberChangeCard")
    fun updateMember(@Query("strMemberCardNo") strMemberCardNo: String, @Query("IMEI") strIMEI: String, @Query("strVerify") strVerify: String, @Query("strVerifyPass") strVerifyPass: String, @Query("strMemberMobile") strMemberMobile: String, @Query("strMemberIntegralArea") strMemberIntegralArea: String): Observable<UpdateMemberBean>

    /**
     * 积分兑换礼品
     */
    @FormUrlEncoded
    @POST("App14.asmx/NewMemberChangeGift")
    fun exchangeGiftPoints(@Field("strMemberCardNo") strMemberCardNo: String, @Field("IMEI") strIMEI: String, @Field("strVerify") strVerify: String, @Field("strVerifyPass") strVerifyPass: String, @Field("strObject") strObject: String, @Field("strMemberNo") strMemberNo: String): Observable<GiftExchangeResult>

    /**
     * 删除排队记录
     */
    @GET("App14.asmx/DeleteLine")
    fun deleteLineupRecord(@Query("strMemberCardNo") strMemberCardNo: String, @Query("IMEI") strIMEI: String, @Query("strVerify") strVerify: String, @Query("strVerifyPass") strVerifyPass: String, @Query("strLineID") strLineID: String): Observable<PassWDBean>

    /**
     * 删除礼品记录
     */
    @GET("App14.asmx/DeleteGiftOrder")
    fun deleteGiftRecord(@Query("strMemberCardNo") strMemberCardNo: String, @Query("IMEI") strIMEI: String, @Query("strVerify") strVerify: String, @Query("strVerifyPass") strVerifyPass: String, @Query("strOrderID") strOrderID: String, @Query("strGiftName") strGiftName: String): Observable<PassWDBean>

    /**
     * 排队记录
     */
    @GET("App14.asmx/SelectLineRecord")
    fun getLineupRecord(@Query("strMemberCardNo") strMemberCardNo: String, @Query("IMEI") strIMEI: String, @Query("strVerify") strVerify: String, @Query("strVerifyPass") strVerifyPass: String, @Query("strPhone") strPhone: String): Observable<ReservationBeanNew>

    /**
     * 排队取号
     */
    @GET("App14.asmx/NewLine")
    fun startLineUp(@Query("strMemberCardNo") strMemberCardNo: String, @Query("IMEI") strIMEI: String, @Query("strVerify") strVerify: String, @Query("strVerifyPass") strVerifyPass: String, @Query("strConsumerNum") strConsumerNum: String, @Query("strPhone") strPhone: String, @Query("Barbecue") isBarbecue: Boolean, @Query("strOrganizationNo") strOrganizationNo: String, @Query("strOrganizationName") strOrganizationName: String): Observable<TakeTheNoBean>

    /**
     * 网购订单钱包支付
     */
    @FormUrlEncoded
    @POST("App14.asmx/GoodsOrderPay")
    fun startGoodOrderWalletPay(@Field("strMemberCardNo") strMemberCardNo: String, @Field("IMEI") strIMEI: String, @Field("strVerify") strVerify: String, @Field("strVerifyPass") strVerifyPass: String, @Field("strPayStyle") payStyle: String, @Field("strPayPsw") strPayPsw: String, @Field("strOrderID") strOrder: String): Observable<TudariPayBean>

    /**
     * 查询会员红包
     */
    @GET("App14.asmx/GetMemberCouponNew")
    fun getMemberRedEnvelope(@Query("strMemberCardNo") strMemberCardNo: String, @Query("IMEI") strIMEI: String, @Query("strVerify") strVerify: String, @Query("strVerifyPass") strVerifyPass: String, @Query("memberNo") memberNo: String, @Query("State") state: String): Observable<RedEnveResponse>

    /**
     * 解锁会员红包
     */
    @GET("App14.asmx/UnLockUserCoupon")
    fun unLockUserRedEnvelope(@Query("strMemberCardNo") strMemberCardNo: String, @Query("IMEI") strIMEI: String, @Query("strVerify") strVerify: String, @Query("strVerifyPass") strVerifyPass: String, @Query("couponIds") couponIds: String): Observable<JSONObject>

    /**
     * 活动点赞
     */
    @GET("App14.asmx/ActivityAddZan")
    fun startLikeActivity(@Query("strMemberCardNo") strMemberCardNo: String, @Query("IMEI") strIMEI: String, @Query("strVerify") strVerify: String, @Query("strVerifyPass") strVerifyPass: String, @Query("strActivityID") strActivityID: String): Observable<ZanResultMsg>

    /**
     * 抢优惠券
     */
    @GET("App14.asmx/AddHomeCoupon")
    fun snapUpCoupon(@Query("strMemberCardNo") strMemberCardNo: String, @Query("IMEI") strIMEI: String, @Query("strVerify") strVerify: String, @Query("strVerifyPass") strVerifyPass: String, @Query("strCouponID") strCouponID: String, @Query("strMemberNo") strMemberNo: String, @Query("strCouponSource") strCouponSource: String): Observable<SnapUpCouponResultBean>

    /**
     * 上报应用统计
     */
    @GET("App14.asmx/AppCount")
    fun updateAppCount(@Query("strMemberCardNo") strMemberCardNo: String, @Query("IMEI") strIMEI: String, @Query("strVerify") strVerify: String, @Query("strVerifyPass") strVerifyPass: String, @Query("strPlatform") strPlatform: String): Observable<JSONObject>

    /**
     * 查询组合套餐
     */
    @GET("App14.asmx/SelectGroupDishComposeInfo")
    fun getCombineSetMeal(@Query("strMemberCardNo") strMemberCardNo: String, @Query("IMEI") strIMEI: String, @Query("strVerify") strVerify: String, @Query("strVerifyPass") strVerifyPass: String, @Query("strShopNo") shopNumber: String, @Query("strGroupDishId") strGroupDishId: String): Observable<CombineSetMealBean>

    /**
     * 查询可用卡券列表
     */
    @GET("App14.asmx/GetMemberPayBillCoupon")
    fun getAllTypesCoupon(@Query("strMemberCardNo") strMemberCardNo: String, @Query("IMEI") strIMEI: String, @Query("strVerify") strVerify: String, @Query("strVerifyPass") strVerifyPass: String, @Query("strMemberNo") strMemberNo: String, @Query("strOrgNo") shoNo: String): Observable<AllTypesCouponBean>

    /**
     * 记录卡券使用
     */
    @GET("App14.asmx/InsertCouponValidLogNew")
    fun insertCouponValidLog(@Query("strMemberCardNo") strMemberCardNo: String, @Query("IMEI") strIMEI: String, @Query("strVerify") strVerify: String, @Query("strVerifyPass") strVerifyPass: String, @Query("strPayBillNo") strPayBillNo: String, @Query("strCouponIds") strCouponIds: String, @Query("strMemberCouponIds") strMemberCouponIds: String, @Query("strDishCouponIds") strDishCouponIds: String, @Query("strOrgNo") strOrgNo: String): Observable<InsertCouponResultBean>

    /**
     * 查询餐台账单
     */
    @GET("App14.asmx/AutoSelectAccount")
    fun getDeskMealOrder(@Query("strMemberCardNo") strMemberCardNo: String, @Query("IMEI") strIMEI: String, @Query("strVerify") strVerify: String, @Query("strVerifyPass") strVerifyPass: String, @Query("strShopNo") strShopNumber: String, @Query("strTableNo") strTableNo: String): Observable<AutoSelectAccountBean>

    /**
     * 查询延时菜品分类
     */
    @GET("App14.asmx/GetDelayCategory")
    fun getDelayFoodCategory(@Query("strMemberCardNo") strMemberCardNo: String, @Query("IMEI") strIMEI: String, @Query("strVerify") strVerify: String, @Query("strVerifyPass") strVerifyPass: String): Observable<DelayFoodBean>

}
