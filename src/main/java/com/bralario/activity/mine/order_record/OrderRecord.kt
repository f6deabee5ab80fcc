/*
 * Shows a list of order records for the phone number chosen at start-up, and lets the user open,
 * delete or comment on an order. processLogic wires up three view models. The query result
 * replaces beans, has its amounts passed through RSAUtils, and gets a fresh RvDeliveryAdapter. The
 * delete result removes the row at deletePosition. The comment result sends the TAG broadcast,
 * which the receiver answers with a new query. The number comes from the login bean, the tourist
 * phone or the search field, and delete must record deletePosition before its result arrives,
 * because observer1 reads it then.
 */
package com.bralario.activity.mine.order_record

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
import com.bralario.activity.mine.chage_passwd.PassWDBean
import com.bralario.activity.mine.order_record.bean.OrderJLBean
import com.bralario.activity.mine.order_record.bean.OrderRecordBean
import com.bralario.activity.mine.order_record.bean.OrderRecordBeanNew
import com.bralario.adapter.RvDeliveryAdapter
import com.bralario.base.KotlinBaseActivity
import com.bralario.dialog.OrderEvaluateDialog
import com.bralario.sys.utils.RSAUtils
import com.bralario.util.CookieUtils
import com.bralario.util.LogUtils
import com.bralario.util.OnRvItemClickListener
import com.bralario.util.StringUtils
import com.bralario.util.T
import com.bralario.viewmodel.DeleteOrderRecordViewModel
import com.bralario.viewmodel.DeliveryOrderCommentViewModel
import com.bralario.viewmodel.QueryOrderViewModel
import com.lanlavo.tudali.R
import kotlinx.android.synthetic.main.activity_orde_record.*
import java.io.Serializable

class OrderRecord : KotlinBaseActivity(), OrderEvaluateDialog.OnDialogCommitCommentListener {
    lateinit var queryOrderViewModel: QueryOrderViewModel
    lateinit var deleteOrderRecordViewModel: DeleteOrderRecordViewModel
    lateinit var deliveryOrderCommentViewModel: DeliveryOrderCommentViewModel
    private var rvDeliveryAdapter: RvDeliveryAdapter? = null
    /**
     * Rows shown by the adapter. The query observer replaces this list, and the click listeners
     * read the field at click time, so they index the list that is current when the user taps.
     */
    private var beans: ArrayList<OrderRecordBean>? = ArrayList()
    /**
     * Row index of the last delete request; set by delete and read by observer1 when the delete
     * result comes back.
     */
    private var deletePosition: Int = 0
    /**
     * Comment dialog currently in use; observer2 and onDestroy dismiss it if it is still showing.
     */
    private var orderEvaluateDialog: OrderEvaluateDialog? = null

    companion object {
        /**
         * Broadcast action used both to register the receiver and, in observer2, to ask for a
         * refresh after a comment is posted.
         */
        private var TAG = "ACTION_REFLASH_TAKEOUT_HISTORY"
        var dianhua: String? = null
    }

    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                // A refresh queries with the search field's text when the search bar is shown,
                // otherwise with dianhua.
                TAG ->
                    queryOrderViewModel?.queryOrder(if (line_sousuo.visibility == View.VISIBLE) edit_query.text.toString() else dianhua ?: "", "")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_orde_record)
        setGloadView(rv_orders)
        index_toolbar.setNavigationOnClickListener { finish() }
        tv_title.text = StringUtils.getString(R.string.mine_orderrecord_title)
        rv_orders.layoutManager = LinearLayoutManager(this)
        beans = ArrayList()
        processLogic()
        sousuo.setOnClickListener {
            queryOrderViewModel?.queryOrder(edit_query.text.toString(), "")
        }
    }

    protected fun processLogic() {
        // The view models are created and observed before the first queryOrder call at the end of
        // this method, so its result reaches the observers below.
        queryOrderViewModel = ViewModelProviders.of(this).get(QueryOrderViewModel::class.java)
        deleteOrderRecordViewModel = ViewModelProviders.of(this).get(DeleteOrderRecordViewModel::class.java)
        deliveryOrderCommentViewModel = ViewModelProviders.of(this).get(DeliveryOrderCommentViewModel::class.java)
        lifecycle.addObserver(queryOrderViewModel)
        lifecycle.addObserver(deleteOrderRecordViewModel)
        lifecycle.addObserver(deliveryOrderCommentViewModel)
        val observer = Observer<OrderRecordBeanNew> { orbn ->
            LogUtils.d("refreshoderds", "orderSize:" + (orbn?.OrderList?.size ?: 0))
            // A null or empty result shows a toast and clears the current rows from the screen.
            if ((orbn?.OrderList?.size ?: 0) <= 0) {
                T.showShort(this@OrderRecord, StringUtils.getString(R.string.string_order_meal_empty))
                beans?.clear()
                rvDeliveryAdapter?.notifyDataSetChanged()
            } else {
                // A non-empty result replaces beans with the returned list itself, so the
                // conversions below edit the same objects the adapter displays.
                beans = orbn?.OrderList as ArrayList<OrderRecordBean>
                // decode the RSA-encoded amounts of each order and its dishes in place
                for (i in 0 until beans!!.size) {
                    beans!!.get(i).RealMoney = RSAUtils.getRSAStringToString(beans!!.get(i).RealMoney)
                    beans!!.get(i).OrderMoney = RSAUtils.getRSAStringToString(beans!!.get(i).OrderMoney)
                    for (j in 0 until beans!!.get(i).OrderDetail.size) {
                        (beans!!.get(i).OrderDetail.get(j) as OrderJLBean).DishNum = RSAUtils.getRSAStringToString((beans!!.get(i).OrderDetail.get(j) as OrderJLBean).DishNum)
                        (beans!!.get(i).OrderDetail.get(j) as OrderJLBean).DishPrice = RSAUtils.getRSAStringToString((beans!!.get(i).OrderDetail.get(j) as OrderJLBean).DishPrice)
                    }
                }
                // A new adapter is built for every result, and its three listeners are attached
                // again each time.
                rvDeliveryAdapter = beans?.let { RvDeliveryAdapter(it) }
                rv_orders.adapter = rvDeliveryAdapter

                rvDeliveryAdapter?.setOnRvItemClickListener(object : OnRvItemClickListener {
                    override fun onItemClick(position: Int) {
                        val intent = Intent(this@OrderRecord, OrderRecordMess::class.java)
                        // The position travels as a string extra, for example row 3 gives "3",
                        // alongside the whole bean as a Serializable.
                        intent.putExtra("count", "" + position.toString())
                        intent.putExtra("TRANS_TAKEOUT_ORDER_HISTORY_BEAN", beans!!.get(position) as Serializable)
                        startActivity(intent)
                    }
                })
                rvDeliveryAdapter?.setOnDeleteItemListener(object : RvDeliveryAdapter.OnDeleteItemListener {
                    override fun onDeleteItem(position: Int) {
                        delete(position)
                    }
                })
                rvDeliveryAdapter?.setOnCommentClickListener(object : RvDeliveryAdapter.OnCommentClickListener {
                    override fun onClickComment(position: Int) {
                        LogUtils.d("onclickcomment:", "clickPosition" + position)
                        orderEvaluateDialog = null
                        // The dialog gets the row's OrderID and position; when the row has no
                        // OrderID no dialog is created, and the show call below does nothing.
                        orderEvaluateDialog = if (beans != null) beans!!.get(position)?.OrderID?.let { OrderEvaluateDialog(this@OrderRecord, it, position) } else null
                        orderEvaluateDialog?.show()
                        // Registering the activity as listener routes the dialog's submit to
                        // commintComment at the end of this class.
                        orderEvaluateDialog?.setOnDialogCommitCommentListener(this@OrderRecord)
                    }
                })
            }
        }

        // Runs when a delete succeeds. The row at deletePosition is removed and the rows after it
        // are rebound: with 5 rows and deletePosition 1, the size becomes 4 and the changed range
        // starts at 1 with count 3.
        val observer1 = Observer<PassWDBean> { bean ->
            T.showShort(this@OrderRecord, StringUtils.getString(R.string.string_delete_success))
            if (beans != null) {
                beans!!.removeAt(deletePosition)
            }
            rvDeliveryAdapter?.notifyItemRemoved(deletePosition)
            rvDeliveryAdapter?.notifyItemRangeChanged(deletePosition, beans?.size!! - deletePosition)
            // Removing the last row switches the screen to the empty holder view.
            if (beans?.size!! == 0)
                showHolderEmpty()
        }


        // Runs after a comment is posted. The ErrorInfo text of the result is shown, then the TAG
        // broadcast makes the receiver query the list again.
        val observer2 = Observer<PassWDBean> { bean ->
            T.showShort(this@OrderRecord, bean?.ErrorInfo)
            sendBroadcast(Intent(TAG))
            if (orderEvaluateDialog != null && orderEvaluateDialog!!.isShowing) {
                orderEvaluateDialog?.dismiss()
            }
        }

        queryOrderViewModel.baseResultLiveData.observe(this, observer)
        // The query uses getGLoadingQueryStatusObserver, while delete and comment use
        // getQueryStatusObserver.
        queryOrderViewModel.queryStatusLiveData.observe(this, getGLoadingQueryStatusObserver())
        queryOrderViewModel.errorMsgLiveData.observe(this, getErrorMsgObserver())

        deleteOrderRecordViewModel.baseResultLiveData.observe(this, observer1)
        deleteOrderRecordViewModel.queryStatusLiveData.observe(this, getQueryStatusObserver())
        deleteOrderRecordViewModel.errorMsgLiveData.observe(this, getErrorMsgObserver())

        deliveryOrderCommentViewModel.baseResultLiveData.observe(this, observer2)
        deliveryOrderCommentViewModel.queryStatusLiveData.observe(this, getQueryStatusObserver())
        deliveryOrderCommentViewModel.errorMsgLiveData.observe(this, getErrorMsgObserver())

        if (CookieUtils.getIsLogin()) {
            line_sousuo.visibility = View.GONE
            // dianhua lives in the companion object and is shared across instances. The no-phone
            // branch below clears it.
            dianhua = CookieUtils.getLoginBean()?.MemberMobile ?: ""
        } else {
            // A guest without a stored tourist phone gets the search bar and an empty number, so
            // the first query below runs with "".
            if (TextUtils.isEmpty(CookieUtils.getTouristPhoneNumber())) {
                T.showShort(this, StringUtils.getString(R.string.string_notLogin))
                line_sousuo.visibility = View.VISIBLE
                dianhua = ""
            } else {
                line_sousuo.visibility = View.GONE
                dianhua = CookieUtils.getTouristPhoneNumber() ?: ""
            }
        }
        // Initial load, using the number picked by the branches above.
        queryOrderViewModel.queryOrder(dianhua ?: "", "")
    }

    /**
     * Keeps the receiver from being registered again on later resumes.
     */
    private var receiverRegistered = false

    override fun onResume() {
        super.onResume()
        val intentFilter = IntentFilter()
        intentFilter.addAction(TAG)
        // The receiver is registered on the first resume and unregistered in onDestroy.
        if (!receiverRegistered) {
            registerReceiver(broadcastReceiver, intentFilter)
            receiverRegistered = true
        }
    }

    /**
     * Asks the server to delete a row. Only logged-in users may delete, and only orders whose
     * OrderState equals one of the three state strings; every other case shows a toast instead.
     */
    fun delete(position: Int) {
        // Stored before the checks so observer1 knows which row to remove when the delete result
        // arrives.
        deletePosition = position
        if (!CookieUtils.getIsLogin()) {
            T.showShort(this, StringUtils.getString(R.string.string_login_first_to_delete))
        } else {
            if (beans?.get(position)?.OrderState == StringUtils.getString(R.string.already_cancel) ||
                    beans?.get(position)?.OrderState == StringUtils.getString(R.string.string_already_complete) ||
                    beans?.get(position)?.OrderState == StringUtils.getString(R.string.string_wait_to_pay)) {
                beans?.get(position)?.OrderID?.let { deleteOrderRecordViewModel.deleteOrderRecord(it) }
            } else {
                T.showShort(this, StringUtils.getString(R.string.string_order_not_complete_cant_delete))
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration made in onResume.
        unregisterReceiver(broadcastReceiver)
        if (orderEvaluateDialog != null && orderEvaluateDialog!!.isShowing) {
            orderEvaluateDialog?.dismiss()
            orderEvaluateDialog = null
        }
    }

    /**
     * Called by OrderEvaluateDialog when its comment is submitted; forwards the order ID and text
     * to the comment view model, whose result reaches observer2.
     */
    override fun commintComment(orderId: String, information: String) {
        LogUtils.d(TAG, "commintComment: $orderId---$information")
        if (deliveryOrderCommentViewModel != null) {
            deliveryOrderCommentViewModel.deliveryOrderComment(orderId, information)
        }
    }
}
