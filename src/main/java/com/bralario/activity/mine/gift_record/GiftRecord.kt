/*
 * Lists the gift records and deletes rows through a view model. onCreate sets up the toolbar,
 * whose menu opens UseAddressActivity, then processLogic ties both view models to the lifecycle,
 * attaches the LiveData observers and asks for the records. Each load reply builds a new adapter
 * over its gift list. A delete tap queues the row in pendingDeletes before sending the request,
 * and each delete reply then removes the oldest queued row.
 */
package com.bralario.activity.mine.gift_record

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.bralario.activity.home.gift.UseAddressActivity
import com.bralario.activity.mine.chage_passwd.PassWDBean
import com.bralario.adapter.RvGiftRecordAdapter
import com.bralario.base.KotlinBaseActivity
import com.bralario.util.ImmerBarUtils
import com.bralario.util.StringUtils
import com.bralario.viewmodel.DeleteGiftRecordViewModel
import com.bralario.viewmodel.GetGiftRecordViewModel
import com.lanlavo.tudali.R
import kotlinx.android.synthetic.main.activity_gift_record.*

/**
 * 领取记录
 */
class GiftRecord : KotlinBaseActivity(), RvGiftRecordAdapter.OnDeleteRecordListener {

    companion object {
        private const val TAG = "GiftRecord"
    }

    lateinit var getGiftRecordViewModel: GetGiftRecordViewModel
    lateinit var deleteGiftRecordViewModel: DeleteGiftRecordViewModel

    // Replaced on each load reply; deleteRecord and removeItem index into it, so its positions
    // must match the adapter's rows.
    var giftDatas: ArrayList<GiftDetailsBean>? = null
    private var rv_gift_recordAdapter: RvGiftRecordAdapter? = null
    // Rows whose delete requests are awaiting a reply, in request order.
    private val pendingDeletes = ArrayList<GiftDetailsBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gift_record)
        //设置状态栏颜色
        ImmerBarUtils.initImmerBar(this, R.color.theme_red)
        setGloadView(rv_gift_record)
        rv_gift_record.layoutManager = LinearLayoutManager(this)
        index_toolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                finish()
            }
        })
        tv_title.text = StringUtils.getString(R.string.mine_giftrecord_title)

        index_toolbar.inflateMenu(R.menu.menu_gift_record)
        index_toolbar.setOnMenuItemClickListener(object : Toolbar.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {
                when (item.itemId) {
                    R.id.menu_gift_record_address -> {
                        val intent = Intent(this@GiftRecord, UseAddressActivity::class.java)
                        startActivity(intent)
                    }
                }
                return false
            }
        })

        processLogic()
    }

    protected fun processLogic() {
        getGiftRecordViewModel =
            ViewModelProviders.of(this).get(GetGiftRecordViewModel::class.java)
        deleteGiftRecordViewModel =
            ViewModelProviders.of(this).get(DeleteGiftRecordViewModel::class.java)

        lifecycle.addObserver(getGiftRecordViewModel)
        lifecycle.addObserver(deleteGiftRecordViewModel)


        //获取领取记录
        val getGiftRecordObserver =
            Observer<GiftBean> { t ->
                giftDatas = t?.gift
                // A null gift list leaves the adapter null, which clears the RecyclerView and sets
                // no delete listener.
                rv_gift_recordAdapter = giftDatas?.let { RvGiftRecordAdapter(it) }
                rv_gift_record.setAdapter(rv_gift_recordAdapter)
                rv_gift_recordAdapter?.setOnDeleteRecordListener(this)
            }

        // The reply's content is not checked; any delete result removes the oldest pending row.
        val deleteGiftRecordObserver = Observer<PassWDBean> { t ->
            if (pendingDeletes.isNotEmpty()) {
                // Going by order assumes replies come back in request order; after two taps, the
                // first reply drops the first tapped row.
                val item = pendingDeletes.removeAt(0)
                // Matching by identity finds the row even after earlier removals shifted
                // positions; a row no longer in the list gives -1 and is skipped.
                val index = giftDatas?.indexOfFirst { it === item } ?: -1
                if (index >= 0) {
                    removeItem(index)
                }
            }
        }

        getGiftRecordViewModel.baseResultLiveData.observe(this, getGiftRecordObserver)
        getGiftRecordViewModel.queryStatusLiveData.observe(this, getGLoadingQueryStatusObserver())
        getGiftRecordViewModel.errorMsgLiveData.observe(this, errorMsgObserver)
        deleteGiftRecordViewModel.baseResultLiveData.observe(this, deleteGiftRecordObserver)
        deleteGiftRecordViewModel.queryStatusLiveData.observe(this, queryStatusObserver)
        deleteGiftRecordViewModel.errorMsgLiveData.observe(this, errorMsgObserver)
        getGiftRecordViewModel?.getGiftRecord()
    }

    fun removeItem(position: Int) {
        giftDatas?.removeAt(position)
        // 通知Adapter的Item移除的相关方法
        rv_gift_recordAdapter?.notifyItemRemoved(position)
        // Rebinds the rows from the removed position to the end so their positions refresh; e.g.
        // with 5 rows, removing position 2 leaves 4, so 2 rows are rebound.
        rv_gift_recordAdapter?.notifyItemRangeChanged(position, (giftDatas?.size ?: 0) - position)
        // A null list fails this check, so the empty placeholder shows only for a list that exists
        // and is empty.
        if (giftDatas?.size == 0) {
            showHolderEmpty()
        }
    }

    // Called by the adapter with a row position; nothing is queued or sent when giftDatas is null,
    // and an out-of-range position makes get throw.
    override fun deleteRecord(position: Int) {
        if (null != deleteGiftRecordViewModel) {
            giftDatas?.get(position)?.OrderID?.let { orderID ->
                giftDatas?.get(position)?.MaterialName?.let { materialName ->
                    giftDatas?.get(position)?.let { pendingDeletes.add(it) }
                    deleteGiftRecordViewModel?.deleteGiftRecord(orderID, materialName)
                }
            }
        }
    }
}
