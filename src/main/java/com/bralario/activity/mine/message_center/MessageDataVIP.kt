/*
 * Shows the messages of one message type in a RecyclerView and opens MessageDisplay for a tapped
 * item. onCreate sets the layout, a vertical LinearLayoutManager and the back toolbar before
 * processLogic runs. processLogic reads the type name, type ID, type index and serialized
 * PushMessageNewBean from the intent. The messages at innerMessageBean.Type[typePosition] go to
 * RvMessageSecondAdapter. Its click callback copies the tapped message's fields into extras that
 * MessageDisplay reads.
 */
package com.bralario.activity.mine.message_center

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bralario.activity.mine.message_center.bean.MessageDataBean
import com.bralario.activity.mine.message_center.bean.MessageTypeBean
import com.bralario.activity.mine.message_center.bean.PushMessageNewBean
import com.bralario.adapter.RvMessageSecondAdapter
import com.bralario.base.KotlinBaseActivity
import com.bralario.util.OnRvItemClickListener
import com.lanlavo.tudali.R

class MessageDataVIP : KotlinBaseActivity() {
    var innerMessageBean =  PushMessageNewBean()
    private var MessageTypeID: String? = null
    private var MessageTypeName: String? = null
    /**
     * Kept apart from the click callback's position argument: this one picks the type, that one
     * the row within it.
     */
    private var typePosition=0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.message_data_vip)
        val recyclerView: RecyclerView = this.findViewById(R.id.rv_activity)
        // A RecyclerView lays out no items without a layout manager, so it is set here before
        // processLogic attaches the adapter.
        recyclerView.layoutManager = LinearLayoutManager(this)
        findViewById<Toolbar>(R.id.index_toolbar).setNavigationIcon(R.drawable.icon_back_white)
        findViewById<Toolbar>(R.id.index_toolbar).setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
      processLogic()
    }

    protected fun processLogic() {
        val intent = intent
        MessageTypeName = intent.getStringExtra("MessageTypeName")
        MessageTypeID = intent.getStringExtra("MessageTypeID")
        // The position extra is 0-based and defaults to 0, the first type.
        typePosition=intent.getIntExtra("position",0)
        var messageBeans = intent.getSerializableExtra("TRANS_MESSAGE_BEANS") as PushMessageNewBean
        if (messageBeans != null) {
            innerMessageBean = messageBeans
        }
        findViewById<TextView>(R.id.tv_title).text = MessageTypeName
        // A missing MessageTypeID is passed to the adapter as an empty string.
        val mAdapter = RvMessageSecondAdapter(
            (innerMessageBean.Type[typePosition] as MessageTypeBean).message, MessageTypeID ?: ""
        )
        findViewById<RecyclerView>(R.id.rv_activity).adapter = mAdapter
        mAdapter.setOnRvItemClickListener(object : OnRvItemClickListener {
            override fun onItemClick(position: Int) {
                // For typePosition 1 and a tap at position 0, this is the first message of the
                // second type.
                val messageDataBean = (innerMessageBean.Type[typePosition] as MessageTypeBean).message[position] as MessageDataBean
                // MessageDisplay reads back ID, Title, MessageContent, AddTime and ImageUrl to
                // fill its views and to mark the message read.
                val intent = Intent(this@MessageDataVIP, MessageDisplay::class.java)
                intent.putExtra("ID", messageDataBean!!.ID)
                intent.putExtra("Title", messageDataBean!!.Title)
                intent.putExtra("MessageContent", messageDataBean!!.MessageContent)
                intent.putExtra("AddTime", messageDataBean!!.AddTime)
                intent.putExtra("ReadFlag", messageDataBean!!.ReadFlag)
                intent.putExtra("ImageUrl", messageDataBean!!.ImageUrl)
                startActivity(intent)
            }
        })
    }
}
