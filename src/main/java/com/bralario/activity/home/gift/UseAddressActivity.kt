/*
 * Shows the user's usual addresses in a list where rows can be deleted and new ones added.
 * onCreate sets up the toolbar and a footer button, then processLogic connects the two view
 * models' LiveData to observers and starts the first fetch. Each fetch result refills
 * addressBeans, and UpdateData switches between the empty view and the list and builds or
 * refreshes the adapter. A delete records its row in deletePosition, and the delete result
 * observer removes that same row. Both add buttons open NewAddress, and onRestart fetches again so
 * the list is reloaded when the screen comes back.
 */
package com.bralario.activity.home.gift

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.bralario.activity.mine.address.AddressBean
import com.bralario.activity.mine.address.AddressBeanNew
import com.bralario.activity.mine.address.NewAddress
import com.bralario.activity.mine.chage_passwd.PassWDBean
import com.bralario.adapter.RvAddressAdapter
import com.bralario.base.KotlinBaseActivity
import com.bralario.util.AppConstants
import com.bralario.util.ImmerBarUtils
import com.bralario.util.LogUtils
import com.bralario.util.StringUtils
import com.bralario.viewmodel.DeleteAddressViewModel
import com.bralario.viewmodel.GetAddressViewModel
import com.lanlavo.tudali.R
import kotlinx.android.synthetic.main.use_address.*

class UseAddressActivity : KotlinBaseActivity(),View.OnClickListener {
    companion object {
        private const val TAG = "UseAddressActivity"
    }
    lateinit var getAddressViewModel: GetAddressViewModel
    lateinit var deleteAddressViewModel: DeleteAddressViewModel
    private var mFotterView: View? = null
    private var new_address: Button? = null
    private var rv_addressAdapter: RvAddressAdapter? = null
    // Not read anywhere in this class; deletes use the KeyID of the tapped row instead.
    private var deleteAddressKey: String? = ""
    private var addressBeans = ArrayList<AddressBean>()
    // Row index of the last delete request, read when the delete result arrives; -1 means no
    // delete has been requested yet.
    var deletePosition = -1
    override fun onClick(v: View?) {
        // Nothing happens unless isFastDoubleClick(1000) returns true.
        if (!isFastDoubleClick(1000)) {
            return
        }
        when(v?.id){
            R.id.bt_add_address ->{
                val intent = Intent(this,NewAddress::class.java)
                intent.putExtra(AppConstants.TRANS_IS_NEW_ADDRESS,true)
                startActivity(intent)
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmerBarUtils.initImmerBar(this, R.color.gray_white)
        setContentView(R.layout.use_address)
        index_toolbar.setBackgroundColor(StringUtils.getColor(R.color.background))
        index_toolbar.setNavigationIcon(R.drawable.icon_back_black)
        index_toolbar.setNavigationOnClickListener {
            finish()
        }
        LogUtils.d("showNormalAddress","normalAddress")
        tv_title.text = StringUtils.getString(R.string.string_usual_address)
        tv_title.setTextColor(StringUtils.getColor(R.color.theme_red))
        rv_address.layoutManager = LinearLayoutManager(this)
        //添加底部new_address按钮
        mFotterView = layoutInflater.inflate(R.layout.mine_address_item_buttom, rv_address, false)
        // The footer is inflated with rv_address as parent but not attached, so the adapter can
        // add it as a footer later.
        new_address = mFotterView?.findViewById(R.id.new_address) as Button
        new_address!!.setOnClickListener {
            val intent = Intent(this,NewAddress::class.java)
            intent.putExtra(AppConstants.TRANS_IS_NEW_ADDRESS,true)
            startActivity(intent)
        }
        processLogic()
        bt_add_address.setOnClickListener(this)
    }
    protected fun processLogic() {
        getAddressViewModel = ViewModelProviders.of(this).get(GetAddressViewModel::class.java)
        deleteAddressViewModel = ViewModelProviders.of(this).get(DeleteAddressViewModel::class.java)
        lifecycle.addObserver(getAddressViewModel)
        lifecycle.addObserver(deleteAddressViewModel)
        // The list is cleared and refilled in place, so a null result or a null Address leaves it
        // empty and UpdateData shows the empty view.
        val addressBeanNewObserver = Observer<AddressBeanNew?> { abn ->
            addressBeans.clear()
            abn?.Address?.let { addressBeans.addAll(it) }
            UpdateData()
        }
        val deleteAddressResultObserver = Observer<PassWDBean?> {
            if (deletePosition != -1){
                addressBeans.removeAt(deletePosition)
                rv_addressAdapter?.notifyItemRemoved(deletePosition)
                // Rebinds the rows that moved up. For example, with 5 rows and position 2 deleted,
                // 4 remain, so rows 2 and 3 (4 - 2 = 2 items) are refreshed.
                rv_addressAdapter?.notifyItemRangeChanged(deletePosition, addressBeans.size - deletePosition)
            }
        }
        getAddressViewModel.addressBeanNewLiveData.observe(this,addressBeanNewObserver)
        // Both view models send status and errors to the same shared observers.
        getAddressViewModel.queryStatusLiveData.observe(this,queryStatusObserver)
        getAddressViewModel.errorMsgLiveData.observe(this,errorMsgObserver)
        deleteAddressViewModel.deleteAddressResultLiveData.observe(this,deleteAddressResultObserver)
        deleteAddressViewModel.queryStatusLiveData.observe(this,queryStatusObserver)
        deleteAddressViewModel.errorMsgLiveData.observe(this,errorMsgObserver)
        getData()

    }
    private fun getData() {
        getAddressViewModel.getUsualAddress()
    }

    private fun UpdateData() {
        if (addressBeans.size == 0) {
            rv_etmey_adress.visibility = View.VISIBLE
            ll_adress.visibility = View.GONE
        } else {
            rv_etmey_adress.visibility = View.GONE
            ll_adress.visibility = View.VISIBLE
        }
        // The adapter is created only once, from addressBeans. Later results just call
        // notifyDataSetChanged, which depends on the list being refilled in place rather than
        // replaced.
        if (rv_addressAdapter == null) {
            rv_addressAdapter = RvAddressAdapter(addressBeans)
            mFotterView?.let { rv_addressAdapter!!.addFooterView(it) }
            rv_address.adapter = rv_addressAdapter
        } else {
            rv_addressAdapter!!.notifyDataSetChanged()
        }
        // The listener is set again after every fetch. Its position indexes addressBeans, so it is
        // only correct while that list matches the rows on screen.
        rv_addressAdapter!!.setOnDeleteAddressListener(object : RvAddressAdapter.OnDeleteAddressListener {
            override fun onDelete(position: Int) {
                deletePosition = position
                deleteAddressViewModel.deleteAddress(addressBeans[position].KeyID)
            }
        })
    }
    override fun onRestart() {
        super.onRestart()
        // Reloads addresses whenever the activity restarts, for example after NewAddress finishes.
        getData()
    }
}
