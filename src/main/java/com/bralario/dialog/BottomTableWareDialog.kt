/*
 * onCreate fills tablewareArrayList, with the no-tableware text first when asked for, followed by
 * "1" to "10". It then hands the list and isOnlyShowNumber to the adapter. A tapped row's text
 * goes to the listener, and the dialog stays open after a choice; only the close icon dismisses
 * it.
 */
package com.bralario.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralario.adapter.RvTablewaretBottomDialogAdapter
import com.bralario.util.DensityUtils
import com.bralario.util.OnRvItemClickListener
import com.bralario.util.StringUtils
import com.lanlavo.tudali.R

/**
 * Bottom-anchored dialog for choosing a number of people or of tableware sets, 1 to 10.
 * isOnlyShowNumber lists the numbers alone (number of diners); isShowNoTableware puts
 * "no tableware" first, highlighted. The chosen row's text is reported as is.
 */
class BottomTableWareDialog(context: Context, private val isOnlyShowNumber: Boolean, private val isShowNoTableware: Boolean) :
    AlertDialog(context, R.style.BottomDialog) {
    /**
     * This list is public but refilled on every onCreate, so changes made before show are
     * overwritten.
     */
    var tablewareArrayList = ArrayList<String>()
    var rvTablewareAdapter: RvTablewaretBottomDialogAdapter? = null
    private var onTablewareNumberSelectListener: OnTablewareNumberSelectListener? = null

    fun setOnTablewareNumberSelectListener(listener: OnTablewareNumberSelectListener) {
        onTablewareNumberSelectListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_bottom_tableware)

        findViewById<RecyclerView>(R.id.rv_tableware)!!.layoutManager = LinearLayoutManager(getContext())

        val window = getWindow()
        // Fixed 300dp height, so the list scrolls inside the RecyclerView.
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 300.0f))
        window.setGravity(Gravity.BOTTOM)
        window.setWindowAnimations(R.style.BottomDialog_Animation)

        findViewById<TextView>(R.id.tv_dialog_title)!!.text = StringUtils.getString(
            if (isOnlyShowNumber) R.string.string_people_number_dialog_title else R.string.string_tableware_dialog_title
        )
        findViewById<ImageView>(R.id.iv_close)!!.setOnClickListener {
            dismiss()
        }

        // The list is cleared first so that a re-created dialog does not append a second run of
        // numbers.
        tablewareArrayList.clear()
        if (isShowNoTableware) {
            tablewareArrayList.add(StringUtils.getString(R.string.string_tableware_no_need))
        }
        // With the no-tableware row the list holds 11 entries and position 0 is that text, so
        // position 3 gives "3". Without it, position 3 gives "4".
        for (i in 1..10) {
            tablewareArrayList.add(i.toString())
        }
        rvTablewareAdapter = RvTablewaretBottomDialogAdapter(tablewareArrayList, isOnlyShowNumber)
        findViewById<RecyclerView>(R.id.rv_tableware)!!.adapter = rvTablewareAdapter
        rvTablewareAdapter?.onRvItemClickListener = object : OnRvItemClickListener {
            override fun onItemClick(position: Int) {
                // The result is either a number as text or the no-tableware text, so the listener
                // must tell them apart before parsing it.
                onTablewareNumberSelectListener?.tableWareSelectResult(tablewareArrayList[position])
            }
        }
    }

    interface OnTablewareNumberSelectListener {
        fun tableWareSelectResult(tableWareNums: String)
    }
}
