/*
 * Shows the details of one order record handed over in the launching intent. onCreate sets the
 * layout, reads the serialized ShopRecordBean into shopRecordBean, wires the toolbar and title,
 * then calls processLogic. processLogic lists the bean's goods in the recycler view through
 * RvOrderDetailAdapter. It also inflates a footer that shows the order fields and a dial button,
 * and registers that footer with the adapter.
 */
package com.bralario.activity.mine.shop_record

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.bralario.activity.mine.shop_record.bean.ShopRecordBean
import com.bralario.adapter.RvOrderDetailAdapter
import com.bralario.base.KotlinBaseActivity
import com.bralario.util.LogUtils
import com.bralario.util.StringUtil
import com.bralario.util.StringUtils
import com.lanlavo.tudali.R
import kotlinx.android.synthetic.main.mine_shop_miss.*

class MineShopMIss : KotlinBaseActivity() {
    private var mInflater: LayoutInflater? = null
    private var mFootView: View? = null
    private var Orderid: TextView? = null
    private var RealMoney: TextView? = null
    private var OrderUserStrart: TextView? = null
    private var BookingTime: TextView? = null
    private var OrderUserdianhua: TextView? = null
    private var Orderwuliu: TextView? = null
    private var OrderComment: TextView? = null
    private var SubText: TextView? = null
    private var rvOrderDetailAdapter: RvOrderDetailAdapter? = null
    private var itemCount=0
    // Starts as an empty record and is replaced in onCreate by the intent extra; processLogic
    // reads it afterwards.
    var shopRecordBean: ShopRecordBean = ShopRecordBean()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the synthetic properties index_toolbar, tv_title and rv_order_details
        // are used, since they resolve against this layout.
        setContentView(R.layout.mine_shop_miss)
        // The bean arrives through Java serialization, which is why ShopRecordBean and
        // ShopMessBean implement Serializable; the key must match the one the sender used.
        val item = intent.getSerializableExtra("TRANS_SHOP_ORDER_HISTORY_BEAN") as ShopRecordBean
        if (item != null) {
            shopRecordBean = item
        }
        LogUtils.d("shoprecordItem", "name:" + shopRecordBean.OrderID)

        index_toolbar.setNavigationOnClickListener { finish() }
        tv_title.text = StringUtils.getString(R.string.string_order_detail)
        rv_order_details.setLayoutManager(LinearLayoutManager(this))
        // Runs last, so shopRecordBean already holds the intent's record and the list has a layout
        // manager before an adapter is set.
        processLogic()
    }

    protected fun processLogic() {
        // Parses the "count" extra as a decimal string, e.g. "3" becomes 3.
        itemCount = Integer.valueOf (intent.getStringExtra("count"))
        // Fetches the inflater only once and keeps it in mInflater for later calls.
        if (mInflater == null)
            mInflater = this.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        //Footer
        mFootView = mInflater?.inflate(R.layout.shop_miss_item_foot, rv_order_details, false)
        Orderid = mFootView?.findViewById<View>(R.id.Orderid) as TextView
        RealMoney = mFootView?.findViewById<View>(R.id.RealMoney) as TextView
        OrderUserStrart = mFootView?.findViewById<View>(R.id.OrderUserStrart) as TextView
        BookingTime = mFootView?.findViewById<View>(R.id.BookingTime) as TextView
        OrderUserdianhua = mFootView?.findViewById<View>(R.id.OrderUserdianhua) as TextView
        Orderwuliu = mFootView?.findViewById<View>(R.id.Orderwuliu) as TextView
        OrderComment = mFootView?.findViewById<View>(R.id.OrderComment) as TextView

        SubText = mFootView?.findViewById<View>(R.id.SubText) as TextView
        // ACTION_DIAL only opens the dialer with the number filled in, so no call is placed
        // without the user.
        SubText?.setOnClickListener {
            val phoneURL: Uri = Uri.parse("tel:4000000000")
            val buton: Intent = Intent(Intent.ACTION_DIAL, phoneURL)
            startActivity(buton)
        }



        Orderid?.setText(shopRecordBean.OrderID)
        // Shows the string_unit_rmb text followed by OrderMoney exactly as stored.
        RealMoney?.setText(StringUtil.getRString(this, R.string.string_unit_rmb) + shopRecordBean.OrderMoney)
        OrderUserStrart?.setText(shopRecordBean.OrderState)
        BookingTime?.setText(shopRecordBean.OperateTime)
        OrderUserdianhua?.setText(shopRecordBean.Moblie)
        // Name and number are joined by two spaces, so with both empty only the spaces remain.
        Orderwuliu?.setText(shopRecordBean.LogisticsName + "  " + shopRecordBean.LogisticsNo)
        OrderComment?.setText(shopRecordBean.Comment)


        val goodsList = shopRecordBean.GoodsList
        // The adapter gets the bean's own GoodsList, one row per ShopMessBean.
        rvOrderDetailAdapter = RvOrderDetailAdapter(goodsList)

        rv_order_details!!.setAdapter(rvOrderDetailAdapter)

        // Registered after the adapter is set on the list.
        mFootView?.let { rvOrderDetailAdapter?.addFooterView(it) }

    }


}
