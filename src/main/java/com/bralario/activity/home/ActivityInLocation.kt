/*
 * Lets the user pick a province from a list that GetProvincesViewModel loads, and reports the
 * choice to the rest of the app as a broadcast. onCreate sets up the toolbar and list and then
 * calls processLogic, which must create the ViewModel before getData uses it. Each list delivery
 * from the ViewModel rebuilds the adapter. Choosing a row, choosing the toolbar's first menu item
 * or a confirmed selection all send the "selectLocation.broadcast.action" Intent with a
 * mCurrentProviceName extra and then finish.
 */
package com.bralario.activity.home

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.bralario.activity.home.nearbyrestaurant.bean.SelectCityInfo
import com.bralario.adapter.RvProvinceAdapter
import com.bralario.base.KotlinBaseActivity
import com.bralario.util.OnRvItemClickListener
import com.bralario.util.StringUtils
import com.bralario.util.T
import com.bralario.viewmodel.GetProvincesViewModel
import com.lanlavo.tudali.R
import kotlinx.android.synthetic.main.activity_in_location.*

class ActivityInLocation:KotlinBaseActivity() {
    private val mContext:ActivityInLocation = this
    private var rv_provinceAdapter: RvProvinceAdapter? =null
    private var mCurrentProviceName: String? = null
    private var proviceList: List<SelectCityInfo> = mutableListOf()
    // Set in processLogic, so getData and onLoadRetry must not run before it.
    lateinit var getProvincesViewModel: GetProvincesViewModel


    private fun getData(){
        getProvincesViewModel.getProvince()
    }
    // A new adapter is made on each delivery, and clicks index into the same cityList it was built
    // from.
    private fun setProviceCity(cityList: List<SelectCityInfo>){
        rv_provinceAdapter = RvProvinceAdapter(cityList)
        rv_province.adapter = rv_provinceAdapter
        rv_provinceAdapter?.setOnRvItemClickListener(object : OnRvItemClickListener {
            override fun onItemClick(position: Int) {
                clickProvice(cityList[position])
            }
        })

    }
    // The item must be a SelectCityInfo, or the cast throws.
    private fun clickProvice(item : Any?){
        mCurrentProviceName = (item as SelectCityInfo).CityName
        val intent1 = Intent("selectLocation.broadcast.action")
        intent1.putExtra("mCurrentProviceName", mCurrentProviceName)
        mContext.sendBroadcast(intent1)
        finish()
    }
    // Shows a prompt while no province has been chosen, otherwise broadcasts the chosen name like
    // clickProvice.
    private fun showSelectedResult() {
        if (mCurrentProviceName == null) {
            T.showShort(mContext, StringUtils.getString(R.string.string_please_selected_province))
        } else {
            val intent1 = Intent("selectLocation.broadcast.action")
            intent1.putExtra("mCurrentProviceName", mCurrentProviceName)
            mContext.sendBroadcast(intent1)
            finish()
        }
    }
    private fun currentLocation(){
        val intent1 = Intent("selectLocation.broadcast.action")
        // Sends the localized "current area" string in place of a province name.
        intent1.putExtra("mCurrentProviceName", StringUtils.getString(R.string.string_now_area))
        mContext.sendBroadcast(intent1)
        finish()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_in_location)
        setGloadView(rv_province)
        index_toolbar.setNavigationIcon(R.drawable.icon_back_white)
        index_toolbar.setNavigationOnClickListener(View.OnClickListener {
            finish()
        })
        index_toolbar.inflateMenu(R.menu.menu_province)
        tv_title.text = StringUtils.getString(R.string.string_choose_province)
        // The listener goes on the menu's first item, so menu_province must have at least one
        // item.
        index_toolbar.menu.getItem(0).setOnMenuItemClickListener(object : MenuItem.OnMenuItemClickListener{
            override fun onMenuItemClick(p0: MenuItem?): Boolean {
                currentLocation()

                return false
            }
        })
        rv_province.layoutManager = LinearLayoutManager(this)
        processLogic()

    }
    protected fun processLogic() {
        getProvincesViewModel = ViewModelProviders.of(this).get(GetProvincesViewModel::class.java)
        lifecycle.addObserver(getProvincesViewModel)
        // If the bean or its clty is null, the list from the last delivery is kept, which starts
        // empty, and the adapter is still rebuilt from it.
        getProvincesViewModel.selectProvinceBeanLiveData.observe(this, Observer {bean->
            bean?.let {
                it.clty?.let { clty->
                    proviceList = clty
                }
            }
            setProviceCity(proviceList)
        })
        // The shared loading and error observers from the base class handle status and errors, and
        // a failed load can be retried through onLoadRetry.
        getProvincesViewModel.queryStatusLiveData.observe(this, getGLoadingQueryStatusObserver())
        getProvincesViewModel.errorMsgLiveData.observe(this, getErrorMsgObserver())
        getData()
    }
    // A retry repeats the same province request.
    override fun onLoadRetry() {
        getData()
    }
}
