/*
 * Lists the messages of a red envelope message type and opens RedPackageForWeb for a tapped one.
 * processLogic wires SetMessageReadViewModel first, then reads a serialized MessageTypeBean from
 * the intent and binds its messages through getData. A tap stores the message in mdb. An unread
 * message is first marked read, and the view model's baseResultLiveData observer opens the page
 * with mdb once that call returns; a read message opens it at once. mdb is the only link between
 * the tap and that later result, so it must be set before setMessageRead is called.
 */
package com.bralario.activity.mine.message_center

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.bralario.activity.mine.chage_passwd.PassWDBean
import com.bralario.activity.mine.message_center.adapter.MessageRedPackageAdapter
import com.bralario.activity.mine.message_center.bean.MessageDataBean
import com.bralario.activity.mine.message_center.bean.MessageTypeBean
import com.bralario.base.KotlinBaseActivity
import com.bralario.util.StringUtils
import com.bralario.viewmodel.SetMessageReadViewModel
import com.lanlavo.tudali.R

import java.io.Serializable

class MessageRedPackage : KotlinBaseActivity(), AdapterView.OnItemClickListener {
    lateinit var setMessageReadViewModel: SetMessageReadViewModel
    private var messageDataList: List<MessageDataBean>? = null
    private var messageRedPackageAdapter: MessageRedPackageAdapter? = null
    private val mContext: Context = this@MessageRedPackage
    /**
     * Last tapped message, written by onItemClick and read by the baseResultLiveData observer.
     */
    private var mdb:MessageDataBean?=null
    /**
     * Needs messageDataList assigned first; processLogic calls it only after reading the extra.
     */
    private fun getData() {
        messageRedPackageAdapter = MessageRedPackageAdapter(mContext, messageDataList)
        findViewById<ListView>(R.id.listView_redpackage).adapter = messageRedPackageAdapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.message_red_package)
        findViewById<TextView>(R.id.tv_title).text = StringUtils.getString(R.string.string_envelope)
        findViewById<Toolbar>(R.id.index_toolbar).setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        // The activity itself handles row taps through onItemClick.
        findViewById<ListView>(R.id.listView_redpackage).onItemClickListener = this
        processLogic()
    }


     protected fun processLogic() {
        // ViewModelProviders.of(this) keeps the same view model for this activity across
        // configuration changes.
        setMessageReadViewModel = ViewModelProviders.of(this).get(SetMessageReadViewModel::class.java)
        this.lifecycle.addObserver(setMessageReadViewModel)
        setMessageReadViewModel.baseResultLiveData.observe(
            this,
            Observer<PassWDBean> {
                val intent = Intent(mContext, RedPackageForWeb::class.java)
                intent.putExtra("MessageDataBean", mdb as Serializable?)
                startActivity(intent)
            })
        // Error messages and query status go to observers supplied by KotlinBaseActivity.
        setMessageReadViewModel.errorMsgLiveData.observe(this, getErrorMsgObserver())
        setMessageReadViewModel.queryStatusLiveData.observe(this, getQueryStatusObserver())
        // 从上一个页面接收数据
        val intent = intent
        val messageTypeBean = intent.getSerializableExtra("MessageTypeBean") as MessageTypeBean

        messageDataList = messageTypeBean.message
        getData()
    }

    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        // 获取点击项的数据
        mdb = parent.adapter.getItem(position) as MessageDataBean

        // ReadFlag "N" marks the message read first and leaves opening the page to the observer;
        // any other value, such as "Y", opens RedPackageForWeb right away.
        if (mdb!!.ReadFlag=="N"){
            var id=mdb?.ID
            // An unread message with a null ID is neither marked read nor opened.
            if (id!=null){
                setMessageReadViewModel.setMessageRead(id)
            }

        }else{
            val intent = Intent(mContext, RedPackageForWeb::class.java)
            intent.putExtra("MessageDataBean", mdb as Serializable?)
            startActivity(intent)
        }
    }
}
