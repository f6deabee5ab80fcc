/*
 * Shows the pre-order cart saved through PreOrderDao, totals it, and submits it as a pre-order
 * once the user has chosen a diner count, scanned a table QR code and passed a distance check.
 * Control runs from the scan click to ScanQrCodeActivity, then onActivityResult parses shop and
 * table, showDelayFood asks for a delay time when delay-category dishes exist, OrderDow
 * re-validates, getLocation requests one location fix, getdistance compares it with the shop's
 * limit, and startOrder sends the JSON and RSA-encrypted fields through StartPreOrderViewModel.
 * The cart list and total live in the companion object, and a refresh broadcast or onRestart
 * recomputes the totals from that shared list.
 */
package com.bralario.activity.home.mealself

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import com.amap.api.location.AMapLocation
import com.amap.api.maps2d.model.LatLng
import com.bralario.activity.ScanQrCodeActivity
import com.bralario.activity.home.mealself.adapter.RvPreOrderShopcartAdapter
import com.bralario.activity.home.mealself.bean.PreOrderBean
import com.bralario.activity.home.nearbyrestaurant.bean.RestaurantInfoList
import com.bralario.activity.mine.chage_passwd.PassWDBean
import com.bralario.base.KotlinBaseActivity
import com.bralario.bean.DelayFoodBean
import com.bralario.dao.AppDataBase
import com.bralario.dao.PreOrderDao
import com.bralario.dialog.BottomTableWareDialog
import com.bralario.dialog.DelayFoodDialog
import com.bralario.sys.utils.RSAUtils
import com.bralario.sys.utils.StringUtil
import com.bralario.util.LogUtils
import com.bralario.util.MapUtils
import com.bralario.util.StringUtils
import com.bralario.util.T
import com.bralario.viewmodel.DelayFoodCategoryViewModel
import com.bralario.viewmodel.LocationViewModel
import com.bralario.viewmodel.StartPreOrderViewModel
import com.lanlavo.tudali.R
import kotlinx.android.synthetic.main.new_pre_shop_car.*

import java.text.SimpleDateFormat
import java.util.Date

class NewPreShopCar : KotlinBaseActivity(), View.OnClickListener  {
    var rvPreOrderShopcartAdapter: RvPreOrderShopcartAdapter? = null
    var tableWareDialog: BottomTableWareDialog? = null
    private var restaurantInfoListBean: RestaurantInfoList? = null
    /**
     * Set once in onCreate as "AP" plus the creation time formatted yyyyMMddHHmmss, so every
     * submit from this screen instance sends the same value.
     */
    private var timeSpan: String? = null
    /**
     * getJson overwrites this with an empty string before writing it to the Moblie field.
     */
    private var phoneNumber: String? = null
    lateinit var preOrderDao: PreOrderDao

    /**
     * Both stay null until onActivityResult parses a scan; OrderDow refuses to continue while
     * tableNumber is blank.
     */
    private var preRestaurantCode: String? = null //预点餐中餐馆二维码参数
    private var tableNumber: String? = null  //预点餐中餐馆二维码参数

    companion object{
        /**
         * Held statically, so the list and total outlive this activity instance; processLogic
         * replaces the list with the DAO contents on each creation.
         */
        var orderDatas: ArrayList<PreOrderBean> = arrayListOf()
        /**
         * Recomputed from zero in setMoney on every refresh.
         */
        internal var money = 0f
        private var TAG = "PreShopCar"
        var mCurrentLantitude = 0.0
        var mCurrentLongitude = 0.0
    }

    /**
     * Registered in onCreate and unregistered in onDestroy; a BROADCAST_REFRESH_SHOPCAR intent
     * only recomputes totals and does not reload from the database.
     */
    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "BROADCAST_REFRESH_SHOPCAR" -> RefreshListview()
            }
        }
    }
    lateinit var locationViewModel: LocationViewModel
    /**
     * Lets the location observer act on one fix per request: getLocation sets it true and the
     * observer clears it after the first update, so later updates do not resubmit the order.
     */
    internal var isFirstLoc = true
    lateinit var startPreOrderViewModel: StartPreOrderViewModel
    private var delayFoodDialog: DelayFoodDialog? = null
    lateinit var delayFoodCategoryViewModel: DelayFoodCategoryViewModel
    /**
     * Delay-food category names; empty until the category request answers, and while empty no dish
     * counts as delayed.
     */
    var foodCategorys = arrayListOf<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.new_pre_shop_car)

        (rv_preorder_shopcart.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        rv_preorder_shopcart.layoutManager = LinearLayoutManager(this)
        setGloadView(rv_preorder_shopcart)

        preOrderDao = AppDataBase.getDatabase(this).preorderDao()
        timeSpan = "AP" + SimpleDateFormat("yyyyMMddHHmmss").format(Date(System.currentTimeMillis()))


        index_toolbar.setNavigationIcon(R.drawable.icon_back_white)
        index_toolbar.setNavigationOnClickListener { finish() }
        processLogic()

        val filter = IntentFilter()
        filter.addAction("BROADCAST_REFRESH_SHOPCAR")
        registerReceiver(broadcastReceiver, filter)

        tv_scan_qrcode_order.setOnClickListener(this)
        rl_change_people_number.setOnClickListener(this)
    }

    /**
     * Must run after setContentView and after preOrderDao is set, because it reads the DAO and
     * binds views. The intent must carry a RestaurantInfoList under TRANS_RESTAURANTINFOLIST,
     * since the non-null cast throws otherwise.
     */
    protected fun processLogic() {
        orderDatas = ArrayList()
        // The empty list assigned just before is replaced at once; the cast requires the DAO to
        // return an ArrayList.
        orderDatas = preOrderDao.getAllPreOrderBean() as ArrayList<PreOrderBean>
        restaurantInfoListBean = intent.getSerializableExtra("TRANS_RESTAURANTINFOLIST") as RestaurantInfoList
        tv_title.text = restaurantInfoListBean?.ShopName
        rvPreOrderShopcartAdapter = RvPreOrderShopcartAdapter(orderDatas, preOrderDao)
        rv_preorder_shopcart.adapter = rvPreOrderShopcartAdapter
        setMoney()

        locationViewModel = ViewModelProviders.of(this).get(LocationViewModel::class.java)
        startPreOrderViewModel = ViewModelProviders.of(this).get(StartPreOrderViewModel::class.java)
        delayFoodCategoryViewModel =
            ViewModelProviders.of(this).get(DelayFoodCategoryViewModel::class.java)

        // Registered as lifecycle observers so the view models receive this activity's lifecycle
        // events.
        lifecycle.addObserver(locationViewModel)
        lifecycle.addObserver(startPreOrderViewModel)
        lifecycle.addObserver(delayFoodCategoryViewModel)

        /*定位监听*/
        val locationObserver = Observer<AMapLocation> { location ->
            if (isFirstLoc) {
                // A null location is stored as 0.0, 0.0 and still goes through the distance check.
                mCurrentLantitude =
                    location?.latitude ?: 0.0
                mCurrentLongitude =
                    location?.longitude ?: 0.0

                val latitude = mCurrentLantitude// 获取纬度
                val longitude = mCurrentLongitude// 获取经度

                getdistance(longitude, latitude)
                isFirstLoc = false
            }
        }
        // Any result from startPreOrder closes the pre-order and self-order pages by broadcast;
        // ErrorInfo, when present, is shown in a dialog here.
        val startPreOrderObserver = Observer<PassWDBean> {
            /*发送关闭预点餐和自助点餐页面的广播*/
            sendBroadcast(Intent("BROADCAST_CLOSE_PREORDER"))
            sendBroadcast(Intent("BROADCAST_CLOSE_MEALSELF"))

            it?.ErrorInfo?.let {
                showNormalMsgDialog(it)
            }
        }
        // Msg is split on commas, so "Soup,Dessert" gives two categories; the list is cleared
        // first so repeated results do not pile up, and a null Msg leaves it empty.
        val delayFoodCategoryObser = Observer<DelayFoodBean> {
            val data = it?.Msg
            foodCategorys.clear()
            data?.let {
                val split = it.split(",")
                foodCategorys.addAll(split)
            }
        }
        locationViewModel.errorMsg.observe(this, getErrorMsgObserver())
        locationViewModel.locationLiveData.observe(this, locationObserver)
        startPreOrderViewModel.errorMsgLiveData.observe(this, getErrorMsgObserver())
        startPreOrderViewModel.queryStatusLiveData.observe(this, getQueryStatusObserver())
        startPreOrderViewModel.preOrderResultLiveData.observe(this, startPreOrderObserver)
        delayFoodCategoryViewModel.baseResultLiveData.observe(this, delayFoodCategoryObser)

        // Delay detection in showDelayFood depends on this result having arrived before the scan.
        delayFoodCategoryViewModel.getDelayFoodCategory()
    }

    /**
     * Builds the order JSON by string concatenation: shop name, scanned shop code, empty phone,
     * table, diner text and the literal string "null" for OpenID and OutTradeNo, then one Dish
     * object per cart item. Each item joins the bean's own getjson() fields with ShopName,
     * DelayTime (the chosen delayTime for delay-category dishes, 0 otherwise), CategoryId,
     * CategoryName and LstDishInfo. LstDishInfo is written unquoted, so it must already be JSON
     * text; an empty value becomes a bare null.
     */
    private fun getJson(): String {
        phoneNumber = ""
        var json = "{\"MenuShopName\":\""+ restaurantInfoListBean?.ShopName +"\",\"ScanShopNo\":\""+ preRestaurantCode +"\",\"Moblie\":\""+ phoneNumber +"\",\"TableNo\":\""+ tableNumber +"\",\"ConsumerNum\":\""+ tv_people_number.text.toString() +"\",\"OpenID\":\""+ "null" +"\",\"OutTradeNo\":\""+ "null" +"\",\"Dish\":["
        for (i in 0 until orderDatas.size) {
            if (isDelayFood(orderDatas[i])) {
                json += "{" + orderDatas[i].getjson() + ",\"ShopName\":\"" + restaurantInfoListBean?.ShopName + "\"" +
                        ",\"DelayTime\":\""+ delayTime +"\"" +
                        ",\"CategoryId\":\""+ orderDatas[i].CategoryID +"\"" +
                        ",\"CategoryName\":\""+ orderDatas[i].CategoryName +"\"" +
                        ",\"LstDishInfo\":"+ (if (TextUtils.isEmpty(orderDatas[i].LstDishInfo)) null else orderDatas[i].LstDishInfo)
            } else {
                json += "{" + orderDatas[i].getjson() + ",\"ShopName\":\"" + restaurantInfoListBean?.ShopName + "\"" +
                        ",\"DelayTime\":\""+ 0 +"\"" +
                        ",\"CategoryId\":\""+ orderDatas[i].CategoryID +"\"" +
                        ",\"CategoryName\":\""+ orderDatas[i].CategoryName +"\"" +
                        ",\"LstDishInfo\":"+ (if (TextUtils.isEmpty(orderDatas[i].LstDishInfo)) null else orderDatas[i].LstDishInfo)
            }

            // Items are joined by commas with none after the last, so three items give
            // {..},{..},{..}.
            if (i == orderDatas.size - 1) json += "}" else json += "},"
        }
        json += "]}"
        LogUtils.e("asdasd", json)
        return json
    }

    override fun onClick(paramView: View) {
        when (paramView.id) {
            // These checks run before scanning and again in OrderDow; the scan result comes back
            // to onActivityResult with request code 0.
            R.id.tv_scan_qrcode_order -> {
                if (orderDatas.size  <= 0) {
                    T.showShort(this, StringUtils.getString(R.string.string_no_meal_selected_empty))
                    return
                }

                // The diner label still showing its default resource text means no count has been
                // chosen yet.
                if (StringUtils.getString(R.string.string_number_of_the_dinners) == tv_people_number.text.toString().trim { it <= ' ' }) {
                    T.showShort(
                        this,
                        StringUtils.getString(R.string.string_select_meal_people_nubmer)
                    )
                    return
                }

                val scanQrCodeIntent = Intent(this, ScanQrCodeActivity::class.java)
                scanQrCodeIntent.putExtra("SCAN_PAY_TIP_TYPE", 1)
                startActivityForResult(scanQrCodeIntent, 0)
            }
            R.id.rl_change_people_number -> {
                // A new dialog is built on each click; the chosen count goes into
                // tv_people_number, which getJson and startOrder read.
                tableWareDialog = BottomTableWareDialog(this, true, false)
                tableWareDialog?.setOnTablewareNumberSelectListener(object : BottomTableWareDialog.OnTablewareNumberSelectListener {
                    override fun tableWareSelectResult(tableWareNums: String) {
                        tv_people_number.text = tableWareNums

                        if (tableWareDialog != null)
                            tableWareDialog!!.dismiss()
                    }
                })
                tableWareDialog?.show()
            }
        }
    }

    /*************是否延时类商品 */
    fun isDelayFood(foodBean: PreOrderBean): Boolean {
        if (foodCategorys.size > 0) {
            return foodCategorys.contains(foodBean.CategoryName)
        } else
            return false
    }

    private var delayTime = "0"

    /**
     * Counts delay-category dishes: two matches open DelayFoodDialog with "2", while none skips
     * the dialog, resets delayTime to "0" and goes straight to OrderDow.
     */
    private fun showDelayFood() {
        var count = 0
        for (i in 0 until orderDatas.size) {
            if (isDelayFood(orderDatas[i])) {
                count++
            }
        }
        LogUtils.d(TAG, "showDelayFood:${count}")
        if (count == 0) {
            delayTime = "0"
            OrderDow()
        } else {
            delayFoodDialog = DelayFoodDialog(this, "" + count.toString())
            delayFoodDialog?.show()
            // The listener is attached after show(); ordering continues only when the dialog
            // reports a time.
            delayFoodDialog?.setOnselectDelayTimeListener(object : DelayFoodDialog.OnSelectDelayTimeListener {
                override fun selectDelayTime(time: String) {
                    delayTime = time
                    OrderDow()
                }
            })
        }
    }

    /**
     * Last validation before the location request: a non-empty cart, a chosen diner count and a
     * scanned table number.
     */
    private fun OrderDow() {
        if (orderDatas.size  <= 0) {
            T.showShort(this, StringUtils.getString(R.string.string_no_meal_selected_empty))
            return
        }

        if (StringUtils.getString(R.string.string_number_of_the_dinners) == tv_people_number.text.toString().trim { it <= ' ' }) {
            T.showShort(
                this,
                StringUtils.getString(R.string.string_select_meal_people_nubmer)
            )
            return
        }

        if (StringUtil.isBlank(tableNumber)) {
            T.showShort(
                this,
                StringUtils.getString(R.string.string_please_scan_desk_qrcode)
            )
            return
        }

        getLocation()
    }

    /**
     * LatLng takes latitude first, so each pair is reordered here; the result is whatever unit
     * MapUtils.calcPointsDistance returns, widened to Double.
     */
    fun getDistance(long1: Double, lat1: Double, long2: Double, lat2: Double) : Double {
        val firstPos = LatLng(lat1, long1)
        val secondPos = LatLng(lat2, long2)
        val distance = MapUtils.calcPointsDistance(firstPos, secondPos)
        return distance.toDouble()
    }

    /**
     * Allows the order only when the distance is below AutoOrderDistanceLimit times 1000, so a
     * limit of "1.5" admits distances under 1500; otherwise a toast asks the user to scan inside
     * the restaurant. If the shop lacks Lon or Lat, the check is skipped and the order starts.
     */
    private fun getdistance(lon: Double, lat: Double) {
        if (restaurantInfoListBean?.Lon != null && restaurantInfoListBean?.Lat != null) {
            val distance = getDistance(
                lon, lat,
                StringUtils.parseDouble(restaurantInfoListBean?.Lon),
                StringUtils.parseDouble(restaurantInfoListBean?.Lat)
            )
            LogUtils.d("preshopcar-", "lon:" + lon +"-lat:"+ lat + "-shoplon:" + restaurantInfoListBean?.Lon
                    + ",shoplat:" + restaurantInfoListBean?.Lat + ",distance:" + distance + ",oraidistance:"+ (restaurantInfoListBean?.AutoOrderDistanceLimit))
            if (distance < StringUtils.parseDouble(restaurantInfoListBean?.AutoOrderDistanceLimit)  * 1000) {
                startOrder()
            } else {
                T.showShort(this, StringUtils.getString(R.string.string_please_scan_in_selected_restaurant))
            }
        } else {
            startOrder()
        }
    }

    /**
     * Sums DishCount times DishPrice over the cart, so 2 × "12.5" plus 1 × "3" gives 28.0 and a
     * count of 3. A zero total shows the empty holder, even if items priced at zero remain.
     */
    private fun setMoney() {
        money = 0f

        var count = 0
        for (i in 0 until orderDatas.size) {
            money += orderDatas[i].DishCount * StringUtils.parseFloat(orderDatas[i].DishPrice)
            count += orderDatas[i].DishCount
        }
        if (money == 0f) {
            tv_money.text = "0"
            tv_count.text = "0"
            showHolderEmpty()
        } else {
            tv_money.text = com.bralario.util.StringUtil.makeDoubleDecimalTwo(money.toDouble())
            tv_count.text = "" + count.toString()
            showHolderLoadSuccess()
        }
    }

    /**
     * Called by the refresh broadcast and by onRestart.
     */
    fun RefreshListview() {
        setMoney()
    }

    /**
     * The money sent is the displayed tv_money text, so setMoney must have run on the current
     * cart. Shop code, table and money are RSA-encrypted, while the JSON, diner count and timeSpan
     * go as plain text.
     */
    private fun startOrder() {
        startPreOrderViewModel.startPreOrder(
            getJson(),
            RSAUtils.getStringToRSAString(tv_money.text.toString().trim { it <= ' ' }),
            RSAUtils.getStringToRSAString(preRestaurantCode),
            RSAUtils.getStringToRSAString(tableNumber),
            tv_people_number.text.toString().trim { it <= ' ' },
            timeSpan ?: ""
        )

        // getJson is built a second time here only for the log line.
        LogUtils.d("json--","json:"+getJson()+
                "--money:"+RSAUtils.getStringToRSAString(tv_money.text.toString().trim { it <= ' ' }) +
                "--shopCode:"+ RSAUtils.getStringToRSAString(preRestaurantCode)+
                "--tableNumber:"+ RSAUtils.getStringToRSAString(tableNumber)+
                "-peopleNumber:"+ tv_people_number.text.toString().trim { it <= ' ' } + "-timeSpan:"+ timeSpan)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // The scan text is lowercased before parsing: "...shop=ab12&table=7" gives shop code
            // "ab12" (up to the next &) and table "7" (everything after table=, so any later
            // parameters stay in it).
            var qrCode = data?.extras?.getString("result")?.toLowerCase()
            if (StringUtil.contains(qrCode, "shop=") && StringUtil.contains(qrCode, "table=")) {

                val scanScope = StringUtil.substringAfter(qrCode, "shop=")
                val deskStr = StringUtil.substringAfter(qrCode, "table=")

                preRestaurantCode = StringUtil.substringBefore(scanScope, "&")
                tableNumber = deskStr

                showDelayFood()
            } else {
                T.showShort(this, StringUtils.getString(R.string.string_qrcode_content_wrong))
            }
        }
    }

    /**
     * Unregisters the receiver from onCreate and cancels whichever dialogs were created.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(broadcastReceiver)
        if (delayFoodDialog != null)
            delayFoodDialog?.cancel()
        if (tableWareDialog != null)
            tableWareDialog?.cancel()
    }

    /**
     * Returning to this screen recomputes totals from the shared orderDatas without re-querying
     * the DAO.
     */
    override fun onRestart() {
        super.onRestart()
        RefreshListview()
    }

    /**
     * Re-arms isFirstLoc so that the next location update is handled once and leads to the
     * distance check and submit.
     */
    private fun getLocation() {
        isFirstLoc = true
        locationViewModel.startLocation()
    }
}
