/*
 * Shows the pre-order cart for one restaurant, totals it, and submits it after a table QR scan and
 * a location check. processLogic binds the list to the shared MyApp.preorderDatas_All list and
 * wires the view-model observers. Tapping order validates the cart and launches the scanner, and
 * onActivityResult parses shop and table before showDelayFood asks for a staple-food delay.
 * OrderDow then starts location; the first fix runs the distance check, and startOrder builds the
 * dish JSON, RSA-encodes the money, shop and table, and calls startPreOrder. The result observer
 * broadcasts close actions and finishes, while a refresh broadcast and onRestart re-read the cart
 * and totals.
 */
package com.bralario.activity.home.mealself

import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import android.view.View

import com.amap.api.location.AMapLocation
import com.amap.api.maps2d.model.LatLng
import com.bralario.activity.MyApp
import com.bralario.activity.ScanQrCodeActivity
import com.bralario.activity.home.mealself.adapter.PreShopCarAdapter
import com.bralario.activity.home.mealself.bean.PreOrderBean
import com.bralario.activity.home.nearbyrestaurant.bean.RestaurantInfoList
import com.bralario.activity.mine.chage_passwd.PassWDBean
import com.bralario.base.KotlinBaseActivity
import com.bralario.dialog.DelayFoodDialog
import com.bralario.dialog.NumberDialog
import com.bralario.sys.utils.RSAUtils
import com.bralario.sys.utils.StringUtil
import com.bralario.util.LogUtils
import com.bralario.util.MapUtils
import com.bralario.util.StringUtils
import com.bralario.util.T
import com.bralario.viewmodel.LocationViewModel
import com.bralario.viewmodel.StartPreOrderViewModel
import com.lanlavo.tudali.R
import kotlinx.android.synthetic.main.pre_shop_car.*
import org.json.JSONObject

import java.text.SimpleDateFormat
import java.util.Date

class PreShopCar : KotlinBaseActivity(), View.OnClickListener {

    /**
     * Set once in onCreate as "AP" followed by 14 digits of the current local time, and passed as
     * the last argument of startPreOrder.
     */
    private var timeSpan: String? = null // 预点餐单号，AP加当前时间


    /**
     * Stays "0" unless DelayFoodDialog reports a value; getJson applies it only to entries in the
     * staple category.
     */
    private var delayTime = "0"
    private var delayFoodDialog: DelayFoodDialog? = null
    /**
     * Lets locationObserver act only on the first fix after each getLocation call, so one tap
     * starts at most one distance check and order.
     */
    internal var isFirstLoc = true

    companion object {

        /**
         * Companion fields are shared by every instance and are overwritten on each first fix; a
         * null location stores 0.0.
         */
        var mCurrentLantitude: Double = 0.toDouble() // 当前纬度
        var mCurrentLongitude: Double = 0.toDouble()// 当前经度
        private var orderDatas: List<PreOrderBean>? = null
        private var shopCarAdapter: PreShopCarAdapter? = null
        internal var money: Float = 0.toFloat()
        private var TAG = "PreShopCar"
    }

    private var restaurantInfoListBean: RestaurantInfoList? = null // 商家信息
    private var preRestaurantCode: String? = null// 扫描后获得的商家代号
    private var phoneNumber: String? = null // 手机号
    private var tableNumber: String? = null // 扫描后获得的桌号


    /**
     * Kotlin turns a null value into the text "null", so a missing field is sent as the quoted
     * string "null" and not as a JSON null.
     */
    private fun jsonString(value: Any?): String = JSONObject.quote(value.toString())

    /**
     * Builds the body by string concatenation: keys are written without quotes and each value goes
     * through jsonString.
     */
    private fun getJson(): String {
        // Cleared on every call, so Moblie is always sent as an empty quoted string.
        phoneNumber = ""


        var json = "{MenuShopName:" + jsonString(restaurantInfoListBean?.ShopName) +
                ",ScanShopNo:" + jsonString(preRestaurantCode) +
                ",Moblie:" + jsonString(phoneNumber) +
                ",TableNo:" + jsonString(tableNumber) +
                ",ConsumerNum:" + jsonString(tv_people_number.text.toString()) +
                ",OpenID:\"" + "null" +
                "\",OutTradeNo:\"" + "null" +
                "\",Dish:["

        // Each cart entry becomes one object made of its own getjson fields plus DelayTime,
        // CategoryId and CategoryName. With two entries the tail reads "{...},{...}]}", because
        // only the last entry omits the comma.
        for (i in 0 until MyApp.preorderDatas_All.size) {
            // Only "主食类" entries carry the chosen delay; every other entry is fixed at "0".
            if ("主食类" == MyApp.preorderDatas_All[i].CategoryName) {
                json += "{" + MyApp.preorderDatas_All[i].getjson() +
                        ",DelayTime:" + jsonString(delayTime) +
                        ",CategoryId:" + jsonString(MyApp.preorderDatas_All[i].CategoryID) +
                        ",CategoryName:" + jsonString(MyApp.preorderDatas_All[i].CategoryName)
            } else {
                json += "{" + MyApp.preorderDatas_All[i].getjson() +
                        ",DelayTime:\"" + "0" +
                        "\",CategoryId:" + jsonString(MyApp.preorderDatas_All[i].CategoryID) +
                        ",CategoryName:" + jsonString(MyApp.preorderDatas_All[i].CategoryName)
            }
            if (i == MyApp.preorderDatas_All.size - 1) {
                json += "}"
            } else {
                json += "},"
            }
        }
        json += "]}"
        LogUtils.e("asdasd", json)


        return json
    }

    override fun onClick(paramView: View) {
        when (paramView.getId()) {
            //改变就餐人数
            R.id.rl_change_people_number -> {
                // The chosen number replaces the placeholder text, which the order checks compare
                // against and which is sent as ConsumerNum.
                val tempDialog = NumberDialog(this)
                tempDialog.show()
                tempDialog.setOnSelectNumberListener(object : NumberDialog.OnSelectNumberListener {
                    override fun OnSelectNumber(selectNumber: String) {
                        tv_people_number.text = selectNumber
                    }
                })

            }
            //立即预点餐，扫码选桌号
            R.id.tv_scan_qrcode_order -> {
                // Scanning is allowed only when the cart has entries and the diner count is no
                // longer the placeholder string.
                if (MyApp.preorderDatas_All.size <= 0) {
                    T.showShort(this, StringUtils.getString(R.string.string_no_meal_selected_empty))
                } else {
                    // The trim predicate drops every char up to space at both ends, the same rule
                    // as Java's String.trim.
                    if (StringUtils.getString(R.string.string_number_of_the_dinners) == tv_people_number.text.toString().trim({ it <= ' ' })) {
                        T.showShort(this, StringUtils.getString(R.string.string_select_meal_people_nubmer))
                    } else { //扫描认证
                        val openCameraIntent = Intent(this, ScanQrCodeActivity::class.java)
                        // onActivityResult ignores this request code and checks only the result
                        // code.
                        openCameraIntent.putExtra("SCAN_PAY_TIP_TYPE", 1)
                        startActivityForResult(openCameraIntent, 0)

                    }

                }


            }
        }

    }

    /**
     * Counts cart entries, not dish quantities: three entries with two in "主食类" give the dialog
     * "2". With no staple entry the delay resets to "0" and ordering goes straight to OrderDow.
     */
    private  fun showDelayFood() {
        var stapleFoodNums = 0
        for (i in 0 until MyApp.preorderDatas_All.size) {
            if ("主食类" == MyApp.preorderDatas_All[i].CategoryName) {
                stapleFoodNums++
            }
        }
        if (stapleFoodNums == 0) {
            delayTime = "0"
            OrderDow()
        } else {
            delayFoodDialog = DelayFoodDialog(this, "" + Integer.toString(stapleFoodNums))
            if (delayFoodDialog!= null) {
                delayFoodDialog!!.show()
            }
            if (delayFoodDialog != null) {
                // The parameter shadows the field, so the field is assigned through
                // this@PreShopCar before OrderDow runs.
                delayFoodDialog!!.setOnselectDelayTimeListener(object : DelayFoodDialog.OnSelectDelayTimeListener {
                    override fun selectDelayTime(delayTime: String) {
                        this@PreShopCar.delayTime = delayTime
                        OrderDow()
                    }
                })
            }
        }

    }

    /**
     * Repeats the cart and diner checks from onClick, then also requires a scanned table. It only
     * starts location; the order itself is sent from the location observer.
     */
    private fun OrderDow() {
        if (MyApp.preorderDatas_All.size > 0) {

            if (StringUtils.getString(R.string.string_number_of_the_dinners) == tv_people_number.text.toString().trim({ it <= ' ' })) {
                T.showShort(this, StringUtils.getString(R.string.string_select_meal_people_nubmer))
            } else {
                if (StringUtil.isBlank(tableNumber))
                    T.showShort(this, StringUtils.getString(R.string.string_please_scan_desk_qrcode))
                else
                    getLocation()
            }

        } else {
            T.showShort(this, StringUtils.getString(R.string.string_no_meal_selected_empty))
        }
    }

    //计算两点之间的距离
    fun getDistance(longt1: Double, lat1: Double, longt2: Double, lat2: Double): Double {

        val distance: Double

        // LatLng takes latitude first, so the arguments swap the order of this method's
        // parameters.
        distance = MapUtils.calcPointsDistance(LatLng(lat1, longt1), LatLng(lat2, longt2)).toDouble()

        return distance
    }


    //判断当前定位是否在商家规定的自助点餐距离内，商家无经纬度时直接下单
    private fun getdistance(Lon: Double, Lat: Double) {

        // Both restaurant coordinates must be non-null for the check; otherwise the order is sent
        // without any distance test.
        if (restaurantInfoListBean?.Lon != null && restaurantInfoListBean?.Lat != null) {
            val distance = getDistance(Lon, Lat, StringUtils.parseDouble(restaurantInfoListBean?.Lon), StringUtils.parseDouble(restaurantInfoListBean?.Lat))
            // The limit is scaled by 1000 before comparing: a limit of "0.5" accepts a computed
            // distance below 500.
            if (distance < StringUtils.parseDouble(restaurantInfoListBean?.AutoOrderDistanceLimit) * 1000) {
                startOrder()
            } else {
                T.showShort(this, StringUtils.getString(R.string.string_please_scan_in_selected_restaurant))
            }
        } else {
            startOrder()
        }


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pre_shop_car)
        val formatter = SimpleDateFormat("yyyyMMddHHmmss")
        var curDate = Date(System.currentTimeMillis())//获取当前时间
        timeSpan = "AP" + formatter.format(curDate)
        index_toolbar.setNavigationIcon(R.drawable.icon_back_white)
        index_toolbar.setNavigationOnClickListener {
            finish()
        }

        // Runs before the receiver is registered, so the first totals come from processLogic
        // itself.
        processLogic()

        //注册广播
        val intentFilter = IntentFilter()
        intentFilter.addAction("BROADCAST_REFRESH_SHOPCAR")
        // Unregistered in onDestroy; each refresh broadcast re-reads the cart and recomputes the
        // totals.
        registerReceiver(broadcastReceiver, intentFilter)
        tv_scan_qrcode_order.setOnClickListener(this)
        rl_change_people_number.setOnClickListener(this)

    }

    protected fun processLogic() {
        // The adapter receives this list reference at construction. Reassigning orderDatas later
        // does not rebind it, so refreshes show only changes made to that same list object.
        orderDatas = ArrayList()
        orderDatas = MyApp.preorderDatas_All//加入所有点餐信息
        // The unchecked cast throws if the extra is missing, so callers must always supply it.
        restaurantInfoListBean = getIntent().getSerializableExtra("TRANS_RESTAURANTINFOLIST") as RestaurantInfoList
        tv_title.text = restaurantInfoListBean?.ShopName
        shopCarAdapter = PreShopCarAdapter(this, orderDatas)
        lv_order.adapter = shopCarAdapter
        setMoney()


        // Both view models are scoped to this activity and also observe its lifecycle.
        locationViewModel = ViewModelProviders.of(this as FragmentActivity)[(LocationViewModel::class.java)]
        startPreOrderViewModel = ViewModelProviders.of(this as FragmentActivity)[(StartPreOrderViewModel::class.java)]
        lifecycle.addObserver(locationViewModel)
        lifecycle.addObserver(startPreOrderViewModel)
        var locationObserver = Observer<AMapLocation> {
            if (isFirstLoc) {
                mCurrentLantitude = it?.latitude ?: 0.0
                mCurrentLongitude = it?.longitude ?: 0.0
                getdistance(mCurrentLongitude, mCurrentLantitude)
                isFirstLoc = false
            }
        }
        // Runs for any result: it closes the pre-order and meal-self screens by broadcast, shows
        // ErrorInfo when present, and finishes.
        var preOrderResultObserver = Observer<PassWDBean> {
            val intent = Intent("BROADCAST_CLOSE_PREORDER")
            sendBroadcast(intent)
            sendBroadcast(Intent("BROADCAST_CLOSE_MEALSELF"))
            if (it != null) {
                it.ErrorInfo?.let { errorInfo -> T.showShort(this, errorInfo) }
            }
            finish()

        }
        // Errors from both view models go to the shared getErrorMsgObserver.
        locationViewModel.errorMsg.observe(this, getErrorMsgObserver())
        locationViewModel.locationLiveData.observe(this, locationObserver)
        startPreOrderViewModel.errorMsgLiveData.observe(this, getErrorMsgObserver())
        startPreOrderViewModel.queryStatusLiveData.observe(this, getQueryStatusObserver())
        startPreOrderViewModel.preOrderResultLiveData.observe(this, preOrderResultObserver)

    }

    /**
     * Example: entries 2 × "12.5" and 1 × "3" give money 28.0 and count 3, and the total is shown
     * through makeDoubleDecimalTwo. A zero total shows "0" for both labels, even when the count is
     * not zero.
     */
    private fun setMoney() {
        money = 0.0f
        var count = 0
        for (i in 0 until MyApp.preorderDatas_All.size) {
            money += MyApp.preorderDatas_All[i].DishCount.toFloat() * StringUtils.parseFloat(MyApp.preorderDatas_All[i].DishPrice)
            count += MyApp.preorderDatas_All[i].DishCount
        }

        LogUtils.d(TAG, "setMoney:realmoney $money")
        if (money == 0.0f) {
            tv_money.text = "0"
            tv_count.text = "0"
        } else {
            tv_money.text = com.bralario.util.StringUtil.makeDoubleDecimalTwo(money.toDouble())
            tv_count.text = count.toString() + ""
        }
    }

    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action

            when (action) {

                "BROADCAST_REFRESH_SHOPCAR" -> RefreshListview()

                else -> {
                }
            }
        }
    }

    fun RefreshListview() {
        orderDatas = MyApp.preorderDatas_All//加入所有点餐信息
        if (shopCarAdapter != null) {
            shopCarAdapter!!.notifyDataSetChanged()
        }

        setMoney()
    }

    private fun startOrder() {
        var json: String? = ""
        json = getJson()
        var strMoney: String? = null
        // The formatted text shown by setMoney, not the float, is what gets encrypted and sent.
        strMoney = tv_money.getText().toString().trim({ it <= ' ' })

        val encodedMoney = RSAUtils.getStringToRSAString(strMoney)
        val encodedOrderCode = RSAUtils.getStringToRSAString(preRestaurantCode)
        val encodedTable = RSAUtils.getStringToRSAString(tableNumber)
        val rePeopleNumber = tv_people_number.getText().toString().trim({ it <= ' ' })
        // A null timeSpan is sent as an empty string.
        startPreOrderViewModel.startPreOrder(json, encodedMoney, encodedOrderCode, encodedTable, rePeopleNumber,timeSpan?:"")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //处理扫描结果
        if (resultCode == Activity.RESULT_OK) {

            // The scan text is lowercased first, so the shop code and table number are stored in
            // lowercase.
            val bundle = data?.extras
            //扫描到的内容
            val scanResult =  (bundle?.getString("result"))?.toLowerCase()
            // Example: "x?shop=ab12&table=7" gives strShopand "ab12&table=7", strShop "ab12" and
            // strTable "7". The table value keeps everything after "table=", including any later
            // parameters.
            if (StringUtil.contains(scanResult, "shop=") && StringUtil.contains(scanResult, "table=")) {
                var strShopand = StringUtil.substringAfter(scanResult, "shop=")
                val strTable = StringUtil.substringAfter(scanResult, "table=")
                val strShop = StringUtil.substringBefore(strShopand, "&")

                preRestaurantCode = strShop
                tableNumber = strTable
                showDelayFood()
            } else {
                LogUtils.d("preorder", "godfuck")
                T.showShort(this, StringUtils.getString(R.string.string_qrcode_content_wrong))
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(broadcastReceiver)
        // Dismisses a dialog that is still showing so it does not outlive the activity window.
        if (delayFoodDialog != null && delayFoodDialog!!.isShowing) {
            delayFoodDialog!!.dismiss()
        }
    }

    /**
     * Returning to this screen re-reads the shared cart and recomputes the totals.
     */
    override fun onRestart() {
        super.onRestart()
        RefreshListview()
    }

    /**
     * Resetting the flag arms the observer for exactly one more fix from this location request.
     */
    private fun getLocation() {
        isFirstLoc = true

        locationViewModel.startLocation()

    }

    lateinit var locationViewModel: LocationViewModel
    lateinit var startPreOrderViewModel: StartPreOrderViewModel
}
