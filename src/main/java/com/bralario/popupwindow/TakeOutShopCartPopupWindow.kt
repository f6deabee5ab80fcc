/*
 * Builds a full-width popup that lists takeout pre-order rows read from the local database and can
 * place itself just above a given anchor view. The constructor inflates the layout and loads every
 * row from the DAO into orderDatas. It then binds that list to the RecyclerView through the
 * adapter and measures the content, so showUp has a size to position by. Rows are loaded only
 * during construction.
 */
package com.bralario.popupwindow

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralario.activity.takeout.bean.OrderData
import com.bralario.adapter.RvTakeoutShopcartBottomAdapter
import com.bralario.dao.AppDataBase
import com.bralario.dao.TakeoutPreOrderDao
import com.bralario.view.CompatPupupWindow
import com.lanlavo.tudali.R

class TakeOutShopCartPopupWindow(context: Activity) : CompatPupupWindow(context) {
    /**
     * Filled once in init and passed to the adapter; public, so callers can read or change it.
     */
    var orderDatas: ArrayList<OrderData> = ArrayList()
    private val mMenuView: View
    var activity: Activity
    /**
     * Set from the content's measured size at the end of init; showUp uses them to center the
     * popup horizontally and stack it above the anchor.
     */
    private var popupHeight: Int = 0
    private var popupWidth: Int = 0
    lateinit var takeoutPreOrderDao: TakeoutPreOrderDao
    var rvTakeoutShopcartBottomAdapter: RvTakeoutShopcartBottomAdapter? = null

    init {
        this.activity = context
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        mMenuView = inflater.inflate(R.layout.layout_dialog_bottom_takeout_shopcart, null)
        contentView = mMenuView
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        setBackgroundDrawable(ColorDrawable(-0x50000000))
        takeoutPreOrderDao = AppDataBase.getDatabase(context).takeoutPreOrderDao()
        // addAll appends the DAO result to the empty list, keeping the order the DAO returns.
        orderDatas.addAll(takeoutPreOrderDao.getAllTakeoutPreOrderBean() as ArrayList<OrderData>)
        val shopCartRecycle: RecyclerView = mMenuView!!.findViewById(R.id.rv_shopcart_takeout)
        shopCartRecycle.layoutManager = LinearLayoutManager(context)
        rvTakeoutShopcartBottomAdapter = RvTakeoutShopcartBottomAdapter(orderDatas)
        shopCartRecycle.adapter = rvTakeoutShopcartBottomAdapter
        // UNSPECIFIED specs give the content's natural size before the window is shown, so
        // popupWidth and popupHeight are known in advance.
        mMenuView!!.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        popupHeight = mMenuView!!.measuredHeight
        popupWidth = mMenuView!!.measuredWidth
    }

    fun showUp(v: View) {
        val location = IntArray(2)
        v.getLocationOnScreen(location)
        // Example: anchor at x=100 with width 200 and popupWidth 300 gives x = 100 + 100 - 150 =
        // 50. y is the anchor's top minus popupHeight, so the popup's bottom edge meets the
        // anchor's top.
        showAtLocation(v, Gravity.NO_GRAVITY, location[0] + v.width / 2 - popupWidth / 2,
                location[1] - popupHeight)
    }
}
