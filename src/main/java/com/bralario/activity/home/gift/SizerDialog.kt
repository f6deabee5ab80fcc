/*
 * Builds a filter drawer anchored to the right of the gift screen, where the user picks a category
 * and a point range. The category grid shows at most six entries until the drag row is tapped,
 * which toggles between that collapsed view and a full grid sized by its row count. The selected
 * cell is kept in the shared MyApp.gvposition, and the adapter is refreshed after each change.
 * Reset and finish pass their results back by casting the context to GiftActivity, so the dialog
 * must be created from that activity.
 */
package com.bralario.activity.home.gift

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.AdapterView.OnItemClickListener
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout

import com.bralario.activity.MyApp
import com.bralario.activity.home.gift.adapter.GiftCategoryAdapter
import com.bralario.activity.home.gift.bean.GiftCategory
import com.bralario.sys.utils.StringUtil
import com.bralario.sys.utils.Utils
import com.lanlavo.tudali.R

/**
 * 描述：筛选dialog
 */
@Suppress("DEPRECATION")
class SizerDialog(private val mcontext: Context, private val width: Int, private val height: Int, finalsdialogs: Int, private var category: GiftCategory?) :
    Dialog(mcontext, finalsdialogs), OnClickListener {
    private var btReset: Button? = null
    private var btFinish: Button? = null
    private var ivDrag: ImageView? = null
    private var llDrag: LinearLayout? = null
    private var etPointLowest: EditText? = null
    private var etHighest: EditText? = null
    private var gvCategory: NoScrollGridview? = null
    private var adapter: GiftCategoryAdapter? = null
    /**
     * Grid height in pixels, recomputed from dp each time the grid is collapsed or expanded.
     */
    private var dip2px: Int = 0
    /**
     * True while the grid is collapsed to at most six entries; it starts true and each drag-row
     * tap flips it.
     */
    private var isup = true
    private var layoutParams: LinearLayout.LayoutParams? = null

    init {
        isup = true
        // Clears any selection left over from an earlier dialog, because the position lives in a
        // shared static.
        MyApp.gvposition = -1
        initView()
    }

    private fun initView() {
        val inflater = mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.sizerdialog, null)
        setContentView(view)
        val dialogWindow = window
        if (dialogWindow != null) {
            // The window takes four fifths of the passed width, and the division runs first, so
            // 1080 gives 1080/5*4 = 864.
            dialogWindow.setLayout(width / 5 * 4, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        dialogWindow!!.setGravity(Gravity.RIGHT)
        dialogWindow.setWindowAnimations(R.style.Dialog_Anim_Style)
        btReset = findViewById<View>(R.id.bt_reset) as Button
        gvCategory = findViewById<View>(R.id.gv_category) as NoScrollGridview
        btFinish = findViewById<View>(R.id.bt_finish) as Button
        ivDrag = findViewById<View>(R.id.iv_drag) as ImageView
        llDrag = findViewById<View>(R.id.ll_drag) as LinearLayout
        etPointLowest = findViewById<View>(R.id.et_lowest) as EditText
        etHighest = findViewById<View>(R.id.et_highest) as EditText
        if (category != null) {
            // A missing list counts as zero entries; lists of six or fewer are shown in full and
            // larger ones are capped at six.
            if ((category!!.GiftCategory?.size?:0) <= 6) {
                adapter = GiftCategoryAdapter(mcontext, category!!, category!!.GiftCategory?.size?:0)
            } else {
                adapter = GiftCategoryAdapter(mcontext, category!!, 6)
            }
            gvCategory?.setAdapter(adapter)
        }
        // The collapsed height of 90 dp equals two 45 dp rows, the row height used when the grid
        // is expanded.
        layoutParams = gvCategory?.getLayoutParams() as LinearLayout.LayoutParams
        dip2px = Utils.dip2px(mcontext, 90)
        layoutParams?.height = dip2px
        gvCategory?.setLayoutParams(layoutParams)
        btReset?.setOnClickListener(this)
        btFinish?.setOnClickListener(this)
        llDrag?.setOnClickListener(this)
        gvCategory?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                // Tapping the selected cell again clears the selection; tapping any other cell
                // makes it the selection.
                if (MyApp.gvposition == position) {
                    MyApp.gvposition = -1
                } else {
                    MyApp.gvposition = position
                }
                adapter?.notifyDataSetChanged()
            }
        })
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ll_drag -> {
                adapter = null
                // The adapter is rebuilt on each toggle so its item count matches the new state;
                // without a category it stays null and later refreshes do nothing.
                isup = !isup
                if (isup) {
                    ivDrag?.setBackgroundResource(R.drawable.lpdhs)
                    dip2px = Utils.dip2px(mcontext, 90)
                    layoutParams?.height = dip2px
                    gvCategory?.setLayoutParams(layoutParams)
                    if (category != null) {
                        if ((category!!.GiftCategory?.size?:0) <= 6) {
                            adapter = GiftCategoryAdapter(mcontext, category!!, category!!.GiftCategory?.size?:0
                            )
                        } else {
                            adapter = GiftCategoryAdapter(mcontext, category!!, 6)
                        }
                        gvCategory?.setAdapter(adapter)
                    }
                } else {
                    ivDrag?.setBackgroundResource(R.drawable.lpdhsx)
                    if (category != null) {
                        // 每行三项，按行数计算高度
                        var rows: Int = (category!!.GiftCategory?.size?:0) / 3
                        // Rows round up: 7 categories give 7/3 = 2 with remainder 1, so 3 rows and
                        // a height of 135 dp.
                        val remainder: Int = (category!!.GiftCategory?.size?:0) - rows * 3
                        if (remainder > 0) {
                            rows += 1
                        }
                        adapter = GiftCategoryAdapter(mcontext, category!!,category!!.GiftCategory?.size?:0)
                        gvCategory?.setAdapter(adapter)
                        dip2px = Utils.dip2px(mcontext, rows * 45)
                        layoutParams?.height = dip2px
                        gvCategory?.setLayoutParams(layoutParams)
                    }
                }
            }

            R.id.bt_reset -> {
                // Clears the selection, calls allGift on the activity and empties both bounds.
                MyApp.gvposition = -1
                (mcontext as GiftActivity).allGift()
                etPointLowest?.setText("")
                etHighest?.setText("")
                adapter?.notifyDataSetChanged()
            }

            R.id.bt_finish -> {
                var lowestPoint = etPointLowest?.getText().toString().trim({ it <= ' ' })
                var highestPoint = etHighest?.getText().toString().trim({ it <= ' ' })
                // A blank field means no bound, so lowest becomes 0 and highest becomes
                // Int.MAX_VALUE.
                if (!StringUtil.isNotEmpty(lowestPoint)) {
                    lowestPoint = "0"
                }
                if (!StringUtil.isNotEmpty(highestPoint)) {
                    highestPoint = Int.MAX_VALUE.toString()
                }
                // Non-numeric or out-of-range input ends the click without filtering and without
                // any feedback.
                val lowest = try { Integer.parseInt(lowestPoint) } catch (e: NumberFormatException) { return }
                val highest = try { Integer.parseInt(highestPoint) } catch (e: NumberFormatException) { return }
                (mcontext as GiftActivity).settrim(lowest, highest)
            }
            else -> {
            }
        }

    }

    /**
     * Only stores the category; the grid picks it up at the next drag-row toggle.
     */
    fun setCategory(giftcategory: GiftCategory) {
        category = giftcategory
    }

}
