/*
 * Displays one message from intent extras and asks SetMessageReadViewModel to mark it read.
 * processLogic shows or hides the image depending on ImageUrl and fills the content, date and
 * title text views. It then obtains the view model, attaches it to the activity lifecycle and
 * observes its result before calling setUP with the ID extra. setUP depends on that order, because
 * setMessageReadViewModel is lateinit and is only assigned in processLogic.
 */
package com.bralario.activity.mine.message_center

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.bralario.base.KotlinBaseActivity
import com.bralario.sys.utils.StringUtil
import com.bralario.util.ImageViewUtils
import com.bralario.util.StringUtils
import com.bralario.viewmodel.SetMessageReadViewModel
import com.lanlavo.tudali.R

class MessageDisplay : KotlinBaseActivity() {
    /**
     * Assigned in processLogic; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit  var setMessageReadViewModel: SetMessageReadViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.message_display)
        findViewById<Toolbar>(R.id.index_toolbar).setNavigationOnClickListener(View.OnClickListener { finish() })
        findViewById<TextView>(R.id.tv_title).text = StringUtils.getString(R.string.string_activity_detail)
        processLogic()
    }

    protected fun processLogic() {
        val intent = this@MessageDisplay.intent

        // With a blank ImageUrl the image view is set to GONE, so it takes no space in the layout.
        if (StringUtil.isBlank(intent.getStringExtra("ImageUrl"))) {
            findViewById<ImageView>(R.id.imageView_activity).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.imageView_activity).visibility = View.VISIBLE
            ImageViewUtils.showImage(this, findViewById(R.id.imageView_activity), intent.getStringExtra("ImageUrl"), R.drawable.icon_placeholder, R.drawable.icon_placeholder)
        }

        findViewById<TextView>(R.id.textView_message).text = intent.getStringExtra("MessageContent")
        findViewById<TextView>(R.id.textView_activityDate).text = intent.getStringExtra("AddTime")
        findViewById<TextView>(R.id.textView_activityTitle).text = intent.getStringExtra("Title")

        setMessageReadViewModel = ViewModelProviders.of(this).get(SetMessageReadViewModel::class.java)
        // addObserver requires the view model to be a LifecycleObserver, so it receives this
        // activity's lifecycle events.
        this.lifecycle.addObserver(setMessageReadViewModel)
        // The observer is empty: the mark-read result reaches this page, but nothing on screen
        // reacts to it.
        setMessageReadViewModel.setMessageReadResultLiveData.observe(this, Observer {  })

        // The ID extra, when present, is passed to a non-null String parameter.
        val msgID = intent.getStringExtra("ID")
        if (msgID != null) setUP(msgID)



    }

    /**
     * Only forwards the ID; the request and its result are handled by the view model.
     */
    private fun setUP(msgID: String) {
        setMessageReadViewModel.setMessageRead(msgID)
    }
}
