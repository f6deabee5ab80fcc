/*
 * Shows a list of records fetched by phone number and lets the user delete one of them.
 * processLogic gets two view models and observes their LiveData. A fetch result replaces the list
 * and builds a new adapter. The adapter's delete callback stores the row position and asks the
 * delete view model to remove that row's KeyID. The delete result observer then removes that
 * stored position from the list and refreshes the adapter. A logged-in user is queried at once
 * with the stored mobile number; others must use the search box.
 */
package com.bralario.activity.mine.reservation

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bralario.activity.mine.chage_passwd.PassWDBean
import com.bralario.adapter.RvLineUpRecordAdapter
import com.bralario.base.KotlinBaseActivity
import com.bralario.util.CookieUtils
import com.bralario.util.StringUtils
import com.bralario.util.T
import com.bralario.viewmodel.DeleteLineRecordViewModel
import com.bralario.viewmodel.GetLineUpRecordViewModel
import com.lanlavo.tudali.R

class ReservationRecoupon: KotlinBaseActivity(),RvLineUpRecordAdapter.OnDeleteRecordListener {

    lateinit var  getLineUpRecordViewModel : GetLineUpRecordViewModel
    lateinit var deleteLineRecordViewModel : DeleteLineRecordViewModel
    private var rvLineUpRecordAdapter: RvLineUpRecordAdapter? = null
    /**
     * Row whose deletion is pending: deleteRecord writes it and the delete result observer reads
     * it, so it must be set before a delete result arrives.
     */
    private var deletePosition = -1
    /**
     * Shared with the adapter: each fetch result replaces it, and each delete shrinks it in place.
     */
    private var reservationBeans=  mutableListOf<ReservationBean>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reservation_mine)

        setGloadView(findViewById(R.id.rv_linup_records))

        findViewById<RecyclerView>(R.id.rv_linup_records).layoutManager = LinearLayoutManager(this)

        findViewById<Toolbar>(R.id.index_toolbar).setNavigationOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.tv_title).text = StringUtils.getString(R.string.string_line_up_record)

        processLogic()
    }

    protected fun processLogic() {
        getLineUpRecordViewModel = ViewModelProviders.of(this).get(GetLineUpRecordViewModel::class.java)
        deleteLineRecordViewModel = ViewModelProviders.of(this).get(DeleteLineRecordViewModel::class.java)

        // Registering the view models as lifecycle observers lets them receive this activity's
        // lifecycle events.
        lifecycle.addObserver(getLineUpRecordViewModel)
        lifecycle.addObserver(deleteLineRecordViewModel)

        val reservationRecouponObserver = Observer<ReservationBeanNew> {
            if(it?.linelist!=null){
                // A null linelist keeps the previous list rather than clearing it.
                reservationBeans  = it?.linelist?: mutableListOf()
            }
            // A new adapter is built on every result, so the delete listener is attached again
            // each time.
            rvLineUpRecordAdapter = RvLineUpRecordAdapter(reservationBeans)

            findViewById<RecyclerView>(R.id.rv_linup_records).adapter = rvLineUpRecordAdapter

            rvLineUpRecordAdapter?.setOnDeleteRecordListener(this)

        }

        val deleteRecordObserver = Observer<PassWDBean> {

            // The list is shrunk before notifying. Example: with 5 rows and a delete at 2, 4 rows
            // remain, and notifyItemRangeChanged(2, 2) rebinds rows 2 and 3, whose positions
            // shifted.
            reservationBeans.removeAt(deletePosition)

            rvLineUpRecordAdapter?.notifyItemRemoved(deletePosition)
            rvLineUpRecordAdapter?.notifyItemRangeChanged(deletePosition, reservationBeans.size - deletePosition)

            if(reservationBeans.size == 0) showHolderEmpty()

            // Announces the change by broadcasting the LINEUP_STATUS_CHANGE_BROADCAST action.
            sendBroadcast(Intent("LINEUP_STATUS_CHANGE_BROADCAST"))

        }

        getLineUpRecordViewModel.baseResultLiveData.observe(this, reservationRecouponObserver)
        getLineUpRecordViewModel.queryStatusLiveData.observe(this, getGLoadingQueryStatusObserver())
        getLineUpRecordViewModel.errorMsgLiveData.observe(this, getErrorMsgObserver())

        deleteLineRecordViewModel.baseResultLiveData.observe(this, deleteRecordObserver)
        deleteLineRecordViewModel.queryStatusLiveData.observe(this, getQueryStatusObserver())
        deleteLineRecordViewModel.errorMsgLiveData.observe(this,getErrorMsgObserver())

        // Logged-out users only get a prompt. Logged-in users are queried with their mobile, or an
        // empty string when there is no login bean, and the search bar is hidden.
        if(!CookieUtils.getIsLogin()){
            T.showShort(this, StringUtils.getString(R.string.string_input_phone_number_to_query))
        }else{
            var phone = ""
            if(CookieUtils.loginBean!=null){
                phone = CookieUtils.loginBean?.MemberMobile?: ""
            }
            getData(phone)
            findViewById<LinearLayout>(R.id.line_sousuo).visibility= View.GONE
        }
        // Input length after trimming is the only test, so any 11-character text starts a fetch.
        findViewById<TextView>(R.id.sousuo).setOnClickListener {

                // Query only with an 11-digit phone number
                if(findViewById<EditText>(R.id.edit_query).text.toString().trim { it <= ' ' }.length==11){
                    getData(findViewById<EditText>(R.id.edit_query).text.toString().trim { it <= ' ' })
                }else{
                    T.showShort(this, StringUtils.getString(R.string.string_input_right_phone_number))
                }
        }
    }
    /**
     * The login path and the search button both call this, and the result arrives through
     * baseResultLiveData.
     */
    private fun getData(phone:String ){
        getLineUpRecordViewModel.getLineUpRecord(phone)
    }
    /**
     * Called by the adapter for a row's delete action. Without login nothing is sent; otherwise
     * the position is kept for the result observer.
     */
    override fun deleteRecord(position: Int) {

        if(!CookieUtils.getIsLogin()){
            T.showShort(this, StringUtils.getString(R.string.string_please_login_first))
            return
        }

        deletePosition = position

        deleteLineRecordViewModel.deleteLineRecord(reservationBeans[position].KeyID)
    }
}
