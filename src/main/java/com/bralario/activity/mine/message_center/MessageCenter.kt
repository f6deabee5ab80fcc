/*
 * Shows the message types from one request in a list and opens a detail screen for the tapped
 * type. onCreate sets up the list, title and back button, then processLogic gets the view model,
 * observes its result, loading-status and error live data, and asks for messages. Each non-null
 * result is kept in innerMessageBean and rebuilt into a fresh adapter by getData. A tap goes to
 * dosomething, which picks one of three screens from the type ID. A broadcast with the action
 * "MessageCenter", registered in onResume, finishes the screen.
 */
package com.bralario.activity.mine.message_center

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bralario.activity.mine.message_center.bean.MessageTypeBean
import com.bralario.activity.mine.message_center.bean.PushMessageNewBean
import com.bralario.adapter.RvMessageAdapter
import com.bralario.base.KotlinBaseActivity
import com.bralario.util.OnRvItemClickListener
import com.bralario.util.StringUtils
import com.bralario.viewmodel.GetMessageViewModel
import com.lanlavo.tudali.R

//消息中心
class MessageCenter : KotlinBaseActivity() {

    /**
     * Assigned in processLogic, so setData and onLoadRetry only work after onCreate has run.
     */
    lateinit var getMessageViewModel: GetMessageViewModel
    private val mInformationList = ArrayList<MessageTypeBean>()
    lateinit var rvMessageAdapter: RvMessageAdapter

    /**
     * The latest non-null response, replaced on each result; the VIP and Tak screens receive it
     * whole.
     */
    var innerMessageBean: PushMessageNewBean = PushMessageNewBean()

    /**
     * Set after the first registration, so later onResume calls skip registering again.
     */
    private var receiverRegistered = false

    private fun setData() {
        getMessageViewModel.getMessages()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message_center)
        setGloadView(findViewById<RecyclerView>(R.id.rv_message))
        findViewById<RecyclerView>(R.id.rv_message).layoutManager = LinearLayoutManager(this)

        findViewById<TextView>(R.id.tv_title).text =
            StringUtils.getString(R.string.mine_message_center_title)
        findViewById<Toolbar>(R.id.index_toolbar).setNavigationIcon(R.drawable.icon_back_white)
        findViewById<Toolbar>(R.id.index_toolbar).setNavigationOnClickListener {
            finish()
        }

        // Runs after setContentView, because getData later looks up rv_message in this layout.
        processLogic()
    }

    protected fun processLogic() {
        getMessageViewModel = ViewModelProviders.of(this).get(GetMessageViewModel::class.java)
        lifecycle.addObserver(getMessageViewModel)

        getMessageViewModel.baseResultLiveData.observe(this, Observer {
            // Null results are ignored, so the list keeps showing its previous contents.
            if (null != it) {
                innerMessageBean = it
                getData(it)
            }
        })

        getMessageViewModel.queryStatusLiveData.observe(this, getGLoadingQueryStatusObserver())
        getMessageViewModel.errorMsgLiveData.observe(this, getErrorMsgObserver())

        // Sent after the observers are attached, so they see the result of this request.
        setData()
    }

    /**
     * 这里进行重试
     */
    override fun onLoadRetry() {
        super.onLoadRetry()
        // A retry sends the same request as the first load.
        setData()
    }

    fun getData(messageBean: PushMessageNewBean) {
        // The list is cleared and refilled, so it mirrors only the newest response; an empty Type
        // list leaves it empty.
        if (mInformationList.size > 0) {
            mInformationList.clear()
        }
        mInformationList.addAll(messageBean.Type)

        // A new adapter and click listener are built for every result instead of updating the old
        // adapter.
        rvMessageAdapter = RvMessageAdapter(mInformationList)
        findViewById<RecyclerView>(R.id.rv_message).adapter = rvMessageAdapter

        rvMessageAdapter.setOnRvItemClickListener(object : OnRvItemClickListener {
            override fun onItemClick(position: Int) {
                // The position indexes mInformationList, the same list the adapter was built from.
                val messageTypeBean = mInformationList[position]
                dosomething(messageTypeBean, position)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        val intentFilter = IntentFilter()
        intentFilter.addAction(("MessageCenter"))
        if (!receiverRegistered) {
            registerReceiver(broadcastReceiver, intentFilter)
            receiverRegistered = true
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(broadcastReceiver)
    }

    private fun dosomething(item: Any, position: Int) {
        // The cast holds because the click handler passes only elements of mInformationList.
        item as MessageTypeBean
        val messageTypeName = item.MessageTypeName
        val messageTypeID = item.MessageTypeID

        // These checks are separate ifs on fixed type IDs; an ID that matches none of them opens
        // nothing.
        if ("0a7f8da6-5fd7-4a93-a3ef-04090b622bde" == messageTypeID || "a0b20801-dd25-418c-9edd-0257630715b5" == messageTypeID) {
            val intent = Intent(this, MessageDataVIP::class.java)
            intent.putExtra("MessageTypeName", messageTypeName)
            intent.putExtra("position", position)
            intent.putExtra("MessageTypeID", messageTypeID)
            intent.putExtra("TRANS_MESSAGE_BEANS", innerMessageBean)
            startActivity(intent)
        }
        if ("025e1671-0cac-46c9-98ce-05100e7ff000" == messageTypeID) {
            val intent = Intent(this, MessageDataTak::class.java)
            intent.putExtra("MessageTypeName", messageTypeName)
            intent.putExtra("position", position)
            intent.putExtra("MessageTypeID", messageTypeID)
            intent.putExtra("TRANS_MESSAGE_BEANS", innerMessageBean)
            startActivity(intent)
        }
        if ("c76e55b0-82cc-4063-ae77-0e00abcff297" == messageTypeID) {
            val intent = Intent(this, MessageRedPackage::class.java)
            // This screen gets only the tapped item, not the whole response or the position.
            intent.putExtra("MessageTypeBean", item)
            startActivity(intent)
        }
    }

    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Any broadcast with the "MessageCenter" action closes this screen, whatever its
            // extras.
            finish()
        }
    }

    companion object {
        private const val TAG = "MessageCenter"
    }
}
