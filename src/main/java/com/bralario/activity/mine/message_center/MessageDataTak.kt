/*
 * Shows the messages of one message type in a list and opens an order page for a tapped row.
 * onCreate sets up the layout and toolbar, then processLogic reads the type name, type ID, type
 * index and a serialized PushMessageNewBean from the launching intent. It binds the messages at
 * innerMessageBean.Type[position] through MessageDataTakAdapter. The position field is shared
 * between processLogic and the item click listener: there it picks the type, while the listener's
 * own position argument picks the row. A tap sends an order id taken from the row text, along with
 * the message ID, to MessageCenterOrder.
 */
package com.bralario.activity.mine.message_center

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.bralario.activity.mine.message_center.adapter.MessageDataTakAdapter
import com.bralario.activity.mine.message_center.bean.MessageDataBean
import com.bralario.activity.mine.message_center.bean.MessageTypeBean
import com.bralario.activity.mine.message_center.bean.PushMessageNewBean
import com.bralario.base.KotlinBaseActivity
import com.bralario.sys.utils.StringUtil
import com.bralario.util.ImmerBarUtils
import com.bralario.util.StringUtils
import com.lanlavo.tudali.R

class MessageDataTak : KotlinBaseActivity() {
    /**
     * Starts as an empty bean and is replaced in processLogic by the bean passed in the intent.
     */
    var innerMessageBean =  PushMessageNewBean()

    private var MessageTypeID: String? = null
    private var MessageTypeName: String? = null
    private var dataTakAdapter: MessageDataTakAdapter? = null
    private var position=0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.message_data_tak)
        ImmerBarUtils.initImmerBar(this, R.color.theme_red)
        findViewById<Toolbar>(R.id.index_toolbar).setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        // This title is overwritten in processLogic by the MessageTypeName extra.
        findViewById<TextView>(R.id.tv_title).text = StringUtils.getString(R.string.mine_message_center_neirong)
         // Must run after setContentView, since it looks up the title and list views.
         processLogic()
    }

    protected fun processLogic() {
        val intent = this.intent
        MessageTypeName = intent.getStringExtra("MessageTypeName")
        MessageTypeID = intent.getStringExtra("MessageTypeID")
        // The position extra is the 0-based index of this type in TRANS_MESSAGE_BEANS.
        position = intent.getIntExtra("position",-1)
        var messageBeans = intent.getSerializableExtra("TRANS_MESSAGE_BEANS") as PushMessageNewBean

        if (messageBeans != null) {
            innerMessageBean = messageBeans
        }
        findViewById<TextView>(R.id.tv_title).text = MessageTypeName
        // Without a MessageTypeID extra no adapter is built, so the list below gets a null adapter
        // and stays empty.
        MessageTypeID?.let {
            dataTakAdapter = MessageDataTakAdapter( this, (innerMessageBean.Type[position] as MessageTypeBean).message,
                it
            )
        }
        findViewById<ListView>(R.id.list).adapter = dataTakAdapter
        findViewById<ListView>(R.id.list).onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Reads the text shown in the tapped row; that text and the delimiters "(" and ")"
                // go to StringUtil.substringBetween, whose result is sent as orderid.
                var view2: View? = view!!.findViewById(R.id.message_content)
                var v2_orderCode =
                    (view2 as TextView).text.toString()
                val intent = Intent(this@MessageDataTak, MessageCenterOrder::class.java)
                intent.putExtra("orderid", StringUtil.substringBetween(v2_orderCode, "(", ")"))
                intent.putExtra("ID", ((innerMessageBean.Type[this@MessageDataTak.position] as MessageTypeBean).message[position] as MessageDataBean).ID)
                startActivity(intent)
            }
        }
    }


}
