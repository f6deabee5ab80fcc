/*
 * Shows the details of one order opened from the message center. onCreate adds a header and a
 * footer to the XListView and binds the footer's TextViews. processLogic then wires two view
 * models and requests the order named by the "orderid" extra. When the result arrives, its
 * observer decrypts the money and dish fields with RSAUtils and passes the list to setDate.
 * setDate fills the footer from the first order, sets the dish adapter, and marks the message read
 * if an "ID" extra was given.
 */
package com.bralario.activity.mine.message_center

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.bralario.activity.mine.chage_passwd.PassWDBean
import com.bralario.activity.mine.order_record.OrderMessAdapter
import com.bralario.activity.mine.order_record.bean.OrderRecordBean
import com.bralario.activity.mine.order_record.bean.OrderRecordBeanNew
import com.bralario.base.KotlinBaseActivity
import com.bralario.sys.listviewaddheader.view.XListView
import com.bralario.sys.utils.RSAUtils
import com.bralario.sys.utils.StringUtil
import com.bralario.sys.utils.Utils
import com.bralario.util.LogUtils
import com.bralario.util.StringUtils
import com.bralario.viewmodel.QueryOrderViewModel
import com.bralario.viewmodel.SetMessageReadViewModel
import com.lanlavo.tudali.R
import kotlinx.android.synthetic.main.message_conter_order.*

class MessageCenterOrder :KotlinBaseActivity(),XListView.IXListViewListener{




    // Footer views, bound once in onCreate and written only by setDate.
    private var OrderID: TextView? = null
    private var OrderOrganizationName: TextView? = null
    private var OrderUserName: TextView? = null
    private var OrderUserAddress: TextView? = null
    private var OrderState: TextView? = null
    private var BookingTime: TextView? = null
    private var OrderMoney: TextView? = null
    private var RealMoney: TextView? = null
    private var loglist: TextView? = null

    private var mAdapter: OrderMessAdapter? = null
    private var mInflater: LayoutInflater? = null
    private var mFootView: View? = null

    // Both are assigned in processLogic, which must run before anything reads them.
    lateinit var queryOrderViewModel: QueryOrderViewModel
    lateinit var setMessageReadViewModel: SetMessageReadViewModel

    // Left empty; pull refresh and load more are switched off in onCreate.
    override fun onRefresh() {

    }

    override fun onLoadMore() {

    }
    // Message id from the "ID" extra; when non-null, setDate marks it read after the order is
    // shown.
    var ID :String? = null

    internal var i = 0

    // Starts as the "orderid" extra ("" if absent) for the query, then is replaced by the server's
    // OrderID in setDate.
    private var orderid = ""



     override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
         setContentView(R.layout.message_conter_order)
         setGloadView(findViewById(R.id.lv))

        val tv_title = findViewById<View>(R.id.tv_title) as TextView
        tv_title.text=StringUtils.getString(R.string.string_title_detail_msg_title)
        val titleToolbar = findViewById<View>(R.id.index_toolbar) as Toolbar
        titleToolbar.setNavigationOnClickListener { finish() }

         if (mInflater == null) {
             mInflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
         }
         mFootView = mInflater?.inflate(R.layout.order_foot_header, null)
         val mHeaderView = mInflater?.inflate(R.layout.order_record_menu_list_header, null)

         // Header and footer are attached here, while the adapter is only set later in setDate.
         lv.addHeaderView(mHeaderView)

         lv.addFooterView(mFootView)

         lv.setPullLoadEnable(false)
         lv.setPullRefreshEnable(false)
         lv.setXListViewListener(this)

         // Each lookup ends in a non-null `as TextView`, so a view id missing from
         // order_foot_header throws here at startup.
         OrderID = mFootView?.findViewById<View>(R.id.OrderID) as TextView
         OrderMoney = mFootView?.findViewById<View>(R.id.OrderMoney) as TextView
         RealMoney= mFootView?.findViewById<View>(R.id.RealMoney) as TextView
         OrderUserName = mFootView?.findViewById<View>(R.id.OrderUserName) as TextView
         OrderOrganizationName = mFootView?.findViewById<View>(R.id.OrderOrganizationName) as TextView
         OrderUserAddress = mFootView?.findViewById<View>(R.id.OrderUserAddress) as TextView
         BookingTime = mFootView?.findViewById<View>(R.id.BookingTime) as TextView
         OrderState = mFootView?.findViewById<View>(R.id.OrderState) as TextView

         loglist = mFootView?.findViewById<View>(R.id.loglist) as TextView

         // Runs after the footer views are bound, because the result observer ends in setDate,
         // which writes to them.
         processLogic()
    }

    protected fun processLogic(){
        queryOrderViewModel = ViewModelProviders.of(this).get(QueryOrderViewModel::class.java)
        setMessageReadViewModel = ViewModelProviders.of(this).get(SetMessageReadViewModel::class.java)

        this.lifecycle.addObserver(queryOrderViewModel)
        this.lifecycle.addObserver(setMessageReadViewModel)

        // decrypt the RSA-encrypted amounts of every order before display
        val orderObs = Observer<OrderRecordBeanNew> {
            // A null OrderList skips both decryption and setDate. An empty list gives the range
            // 0..-1, so the loop does nothing and setDate returns at once. With two orders,
            // indices 0..1 are each decrypted in place.
            it?.OrderList?.indices?.let{ orNew: IntRange ->

                for (i in orNew.first..orNew.last){
                    it?.OrderList?.get(i)?.let {
                        it.OrderMoney = RSAUtils.getRSAStringToString(it.OrderMoney)
                    }
                    it.OrderList[i].RealMoney = RSAUtils.getRSAStringToString(it.OrderList[i].RealMoney)
                    // For an order with no details, size-1 is -1 and the range 0..-1 is empty.
                    for(j in 0..(it.OrderList[i].OrderDetail.size-1)){
                        it.OrderList[i].OrderDetail[j].DishPrice = RSAUtils.getRSAStringToString(it.OrderList[i].OrderDetail[j].DishPrice )
                           it.OrderList[i].OrderDetail[j].DishNum = RSAUtils.getRSAStringToString(it.OrderList[i].OrderDetail[j].DishNum )
                    }
                }
                setDate(it.OrderList)
            }
        }


        // The mark-read response is ignored; only its status and errors are observed below.
        val setReadObs = Observer<PassWDBean?> { response ->
        }

        // The order query reports its result, its loading status and its errors through three
        // separate LiveData, each observed here.
        queryOrderViewModel.getBaseResultLiveData().observe(this, orderObs)
        queryOrderViewModel.getQueryStatusLiveData().observe(this, getGLoadingQueryStatusObserver())
        queryOrderViewModel.getErrorMsgLiveData().observe(this, getErrorMsgObserver())

        setMessageReadViewModel.setMessageReadResultLiveData.observe(this, setReadObs)
        setMessageReadViewModel.getQueryStatusLiveData().observe(this,getQueryStatusObserver())
        setMessageReadViewModel.getErrorMsgLiveData().observe(this, getErrorMsgObserver())




        // Extras are read after the observers are registered, so the reply to this query always
        // reaches orderObs.
        ID = intent.getStringExtra("ID")
        orderid = intent.getStringExtra("orderid") ?: ""
        queryOrderViewModel.queryOrder("", orderid)
    }

    // Ends any pull state on the list and stamps the refresh time.
    private fun onLoad() {

        lv.stopRefresh()
        lv.stopLoadMore()
        lv.setRefreshTime(Utils.getSysTime())
    }
    private fun setDate(beansMess: List<OrderRecordBean>) {

        // Only the first order in the list is shown. An empty list shows nothing.
        if (beansMess.isEmpty()) return
        val bean = beansMess[0]
        // Logs the first dish's price, already decrypted by the observer.
        bean.OrderDetail.firstOrNull()?.let { LogUtils.e("---bean---", it.DishPrice) }

        OrderMoney?.text = StringUtils.getString(R.string.string_total_price) +bean.OrderMoney
        RealMoney?.text = StringUtils.getString(R.string.string_real_pay) +bean.RealMoney
        orderid = bean.OrderID

        OrderID?.text=orderid
        // For example, a name "Li" and mobile "123" show as "Li(123)".
        OrderUserName?.text = bean.OrderUserName+"("+bean.OrderMobile+")"
        OrderUserAddress?.text = bean.OrderUserAddress
        OrderOrganizationName?.text = bean.OrganizationName
        BookingTime?.text = bean.BookingTime
        OrderState?.text = bean.OrderState


        var strLogList = ""

        // Builds one line per log entry: "time operate" if OperateTime is not blank, otherwise
        // just "operate", each ending in a newline.
        for (i in 0 until bean.LogList.size){
            if(StringUtil.isBlank(bean.LogList[i].OperateTime)){
                strLogList += bean.LogList[i].Operate+"\n"
            }else{
                strLogList += bean.LogList[i].OperateTime+" "+bean.LogList[i].Operate +"\n"
            }
        }

        loglist?.text = strLogList

        // A new adapter is made for every result, so the rows come from the latest order only.
        mAdapter = OrderMessAdapter(this, bean.OrderDetail)

        lv.setAdapter(mAdapter)
        mAdapter?.notifyDataSetChanged()
        onLoad()
        // Marking as read happens after the order is displayed, and again on each later result.
        ID?.let {

            setUP(it)
        }
    }
    internal var isshuaxin = true

    private fun setUP(str :String){
        setMessageReadViewModel.setMessageRead(str)
    }

}
