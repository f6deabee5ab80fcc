/*
 * Bottom-anchored picker that lists the male and female strings from resources. Tapping a row
 * passes that row's text to the OnGenderSelectListener and then closes the dialog, while the
 * cancel text only closes it. The listener is read only when a row is tapped, so it can be set
 * before or after show.
 */
package com.bralario.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralario.adapter.RvGendertBottomDialogAdapter
import com.bralario.util.OnRvItemClickListener
import com.lanlavo.tudali.R

/**
 * 底部性别选择弹窗：男 / 女，点选后回调所选文字并关闭。
 */
class BottomGenderDialog(context: Context) : AlertDialog(context, R.style.BottomDialog) {
    /**
     * Row order fixes what each position means: 0 is male and 1 is female, and the clicked
     * position indexes this same list.
     */
    var genderArrayList = arrayListOf(context.getString(R.string.string_male), context.getString(R.string.string_female))
    var rvGenderAdapter: RvGendertBottomDialogAdapter? = null
    private var onGenderSelectListener: OnGenderSelectListener? = null

    fun setOnGenderSelectListener(onGenderSelectListener: OnGenderSelectListener) {
        this.onGenderSelectListener = onGenderSelectListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_dialog_bottom_gender)

        // The window exists once the dialog is created. It is made full width and content height,
        // pinned to the bottom, and given the BottomDialog animation.
        val window = window!!
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.BOTTOM)
        window.setWindowAnimations(R.style.BottomDialog_Animation)

        findViewById<TextView>(R.id.tv_gender_cancel)?.setOnClickListener { dismiss() }

        val rvGender = findViewById<RecyclerView>(R.id.rv_gender_select)!!
        rvGender.layoutManager = LinearLayoutManager(context)
        rvGenderAdapter = RvGendertBottomDialogAdapter(genderArrayList)
        rvGenderAdapter?.onRvItemClickListener = object : OnRvItemClickListener {
            override fun onItemClick(position: Int) {
                onGenderSelectListener?.genderSelectResult(genderArrayList[position])
                // The choice is reported before dismiss, so the listener runs while the dialog is
                // still showing.
                dismiss()
            }
        }
        rvGender.adapter = rvGenderAdapter
    }

    /**
     * Receives the chosen gender text (the same text as string_male / string_female).
     */
    interface OnGenderSelectListener {
        fun genderSelectResult(data: String)
    }
}
