/*
 * Shows the saved takeout pre-orders as a list in a full-width dialog anchored to the bottom of
 * the screen. In onCreate it reads every row from the pre-order DAO into orderDatas, then hands
 * that list to the RecyclerView's adapter and sizes the window.
 */
package com.bralario.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralario.activity.takeout.bean.OrderData
import com.bralario.adapter.RvTakeoutShopcartBottomAdapter
import com.bralario.dao.AppDataBase
import com.bralario.dao.TakeoutPreOrderDao
import com.lanlavo.tudali.R

class BottomTakeoutShopCartDialog(context : Context) : AlertDialog(context,R.style.BottomDialog) {
    /**
     * Filled only in onCreate, before the adapter is built, so the adapter has the pre-orders on
     * first layout.
     */
    var orderDatas = ArrayList<OrderData>()
    var rvTakeoutShopcartBottomAdapter:RvTakeoutShopcartBottomAdapter? = null
    lateinit var takeoutPreOrderDao: TakeoutPreOrderDao

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_dialog_bottom_takeout_shopcart)

        // Assigned here because the next line reads it; touching this lateinit field before
        // onCreate throws.
        takeoutPreOrderDao = AppDataBase.getDatabase(context).takeoutPreOrderDao()

        orderDatas.addAll(takeoutPreOrderDao.getAllTakeoutPreOrderBean() as ArrayList<OrderData>)


        findViewById<RecyclerView>(R.id.rv_shopcart_takeout).layoutManager = LinearLayoutManager(getContext())

        rvTakeoutShopcartBottomAdapter = RvTakeoutShopcartBottomAdapter(orderDatas)
        findViewById<RecyclerView>(R.id.rv_shopcart_takeout).adapter = rvTakeoutShopcartBottomAdapter
        // These window settings come after setContentView: the width matches the screen, the
        // height wraps the list, and the gravity pins the dialog to the bottom.
        getWindow()!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        getWindow()!!.setGravity(Gravity.BOTTOM)
        getWindow()!!.setWindowAnimations(R.style.BottomDialog_Animation)

        findViewById<TextView>(R.id.tv_clear_shopcart).setOnClickListener {

        }

        findViewById<ImageView>(R.id.iv_clear_shopcart).setOnClickListener {
            
        }
    }

}
