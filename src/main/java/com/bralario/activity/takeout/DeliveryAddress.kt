/*
 * Lets the user build a delivery address in three steps: a city from a cached list, a street found
 * by a search request, and a typed detail address. The result goes back to the calling screen.
 * onCreate builds two bottom dialogs and processLogic wires the view models. The city dialog reads
 * mListAddress, which onClick refills from MyApp.takecities. The street dialog reads jiedaos,
 * which the search observer replaces before refreshing the shared adapter field. Both pickers and
 * submit treat the string_please_click_selected text as "not chosen yet". On submit the choice is
 * written into MyApp.addressKU and returned with result code 101.
 */
package com.bralario.activity.takeout

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView

import com.bralario.activity.MyApp
import com.bralario.activity.takeout.bean.TakeCity
import com.bralario.activity.takeout.bean.TakeCityNew
import com.bralario.activity.takeout.bean.TakeJiedao
import com.bralario.activity.takeout.bean.TakeJiedaoNew
import com.bralario.base.KotlinBaseActivity
import com.bralario.util.KeyBoardUtil
import com.bralario.sys.utils.StringUtil
import com.bralario.util.LogUtils
import com.bralario.util.StringUtils
import com.bralario.util.T
import com.bralario.viewmodel.SearchAddressViewModel
import com.bralario.viewmodel.SelectCityViewModel
import com.lanlavo.tudali.R
import kotlinx.android.synthetic.main.activity_delivery_address.*

class DeliveryAddress : KotlinBaseActivity(), View.OnClickListener
{
    // Set in JiedaoSelect.onCreate, so it stays null until the street dialog is first shown. The
    // search observer in processLogic refreshes the street rows through this field.
    internal var adapter: JiedaoSelect.ListAdapter? = null
    internal var line: CitySelect? = null
    internal var jiedaoSelect: JiedaoSelect? = null
    // City names shown by the CitySelect adapter. They are rebuilt from MyApp.takecities each time
    // the city field is tapped.
    var mListAddress: MutableList<String>? = null
    // Streets shown by the JiedaoSelect adapter. The adapter reads this field on every call, so
    // the search observer can swap in a new list instead of copying into the old one. It is
    // cleared before each search and each time the street dialog opens.
    var jiedaos: MutableList<TakeJiedao>? = null
    // viewModel => 声明层
    lateinit var selectCityViewModel: SelectCityViewModel
    // Created in processLogic; its search result replaces jiedaos.
    lateinit var searchAddressViewModel: SearchAddressViewModel

    // Handles the city, street and submit taps. Nothing runs unless isFastDoubleClick(1000)
    // returns true.
    override fun onClick(view: View?)
    {
        if (isFastDoubleClick(1000)){
            when (view?.id)
            {
                R.id.city ->
                {
                    // 用缓存的城市列表刷新数据，弹出城市选择框
                    mListAddress?.clear()
                    // Copies each cached city name in order. For example, a cache of three
                    // TakeCity entries gives three names at indices 0 to 2, which are the row
                    // positions of the dialog.
                    var i = 0
                    val size = MyApp.takecities.size
                    while (i < size)
                    {
                        mListAddress?.add(MyApp.takecities[i].CityName)
                        i++
                    }
                    // The first show() runs CitySelect.onCreate, which builds the list and its
                    // adapter over mListAddress.
                    line?.show()
                }

                R.id.jiedao ->
                {
                    // 未选择城市
                    if (city.text.toString() == StringUtils.getString(R.string.string_please_click_selected))
                    {
                        T.showShort(this, StringUtils.getString(R.string.string_please_selected_city))
                    }
                    // 有的话，更新 ListView => 用于 获取'配送地址'
                    else
                    {
                        // show() must come before upData(). On the first show the dialog's
                        // onCreate creates the adapter and sets jiedaos to a new list. upData then
                        // clears any earlier street results, so a reopened dialog starts empty.
                        jiedaoSelect?.show()
                        jiedaoSelect?.upData()
                    }
                }

                // 选择完毕之后 ,保存收货地址
                R.id.submit ->
                {

                    // Checks run in field order: city, then street, then a non-empty detail
                    // address. The first missing one shows its own message and nothing is saved.
                    if (city.text.toString() == StringUtils.getString(R.string.string_please_click_selected))
                    {
                        T.showShort(this, StringUtils.getString(R.string.string_please_selected_city))
                    }
                    else
                    {
                        LogUtils.d("")
                        if (jiedao.text.toString() != StringUtils.getString(R.string.string_please_click_selected))
                        {
                            if (StringUtil.isNotEmpty(address.text.toString()))
                            {
                                // Only the city name and the detail text are written here. The
                                // street fields of MyApp.addressKU were already filled when a
                                // street row was tapped in JiedaoSelect.
                                MyApp.addressKU.CityName = city.text.toString()
                                MyApp.addressKU.OrderUserAddress = address.text.toString()

                                // Hides the soft keyboard before the screen closes.
                                KeyBoardUtil.hideInputForce(this)

                                // Set only on this path, where all three parts are present.
                                MyApp.changeAddress = true

                                // Returns city, street and detail text under the
                                // BUNDLE_TRANS_ADDRESS_* keys, together with result code 101.
                                val intent = Intent()
                                intent.putExtra("BUNDLE_TRANS_ADDRESS_CITY", city.text.toString())
                                intent.putExtra("BUNDLE_TRANS_ADDRESS_STREET", jiedao.text.toString())
                                intent.putExtra("BUNDLE_TRANS_ADDRESS_ADDRESS", address.text.toString())
                                setResult(101, intent)
                                finish()
                            }
                            else
                            {
                                T.showShort(this, StringUtils.getString(R.string.string_please_input_detail_address))
                            }
                        }
                        else
                        {
                            T.showShort(this, StringUtils.getString(R.string.string_please_select_street))
                        }
                    }
                }

                else ->
                {
                }
            }
        }

    }

    // The two lists are created before the dialogs and processLogic, because the adapters and
    // observers read them. The dialogs are only constructed here and build their lists when first
    // shown.
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_delivery_address)
        // 设置toolbar
        index_toolbar.setNavigationOnClickListener(object : View.OnClickListener
        {
            override fun onClick(it: View)
            {
                finish()
            }
        })
        // 初始化 标题
        tv_title.setText(StringUtils.getString(R.string.string_choose_address))
        // 初始化 所有数据集合
        mListAddress = ArrayList<String>()
        jiedaos = ArrayList<TakeJiedao>()

        line = CitySelect(this, R.style.FinalsDialogs)
        jiedaoSelect = JiedaoSelect(this, R.style.FinalsDialogs)
        // 处理业务逻辑
        processLogic()
        // 点击选择城市
        city.setOnClickListener(this)
        // 点击选择街道
        jiedao.setOnClickListener(this)
        // 提交
        submit.setOnClickListener(this)
    }

    // Gets both view models scoped to this activity, adds them as lifecycle observers and
    // registers observers on their LiveData. The base class's queryStatusObserver and
    // errorMsgObserver serve both models. The city observer stores the result's clty list as
    // MyApp.takecities, which the city field reads on its next tap. A city request is sent only
    // when that cache is empty, so a list loaded earlier is reused.
    protected fun processLogic()
    {
        // 构建ViewModel
        selectCityViewModel = ViewModelProviders.of(this).get(SelectCityViewModel::class.java)
        searchAddressViewModel = ViewModelProviders.of(this).get(SearchAddressViewModel::class.java)

        //绑定界面生命周期
        lifecycle.addObserver(selectCityViewModel)
        lifecycle.addObserver(searchAddressViewModel)

        /**
         * =================================================================================================================
         * 【监听器】 监听 viewModel 的每个属性 的变化 变化情况，而不是 观察变化后的 实体数据
         * =================================================================================================================
         */
        val takeCityNewFactory = Observer<TakeCityNew> { takeCityNew ->
            MyApp.takecities = takeCityNew?.clty as ArrayList<TakeCity>
            // 当查询城市接口返回结果时
        }

        // Replaces the street list with the search result's crossinglist and refreshes the dialog.
        // While the street dialog has never been shown, adapter is null and only the list changes.
        // A null crossinglist leaves jiedaos null, which the adapter shows as zero rows.
        val jiedaoNewFactory = Observer<TakeJiedaoNew> {
            jiedaos = it?.crossinglist as MutableList<TakeJiedao>?
            adapter?.notifyDataSetChanged()
            // 当搜索地址接口返回结果时
        }


        /**
         * =================================================================================================================
         * 给 viewModel 设置 监听（observer） 、获取其属性
         * =================================================================================================================
         */
        // 监听-查询所有-城市结果
        selectCityViewModel.selectCityResult.observe(this, takeCityNewFactory)
        // 监听-接口请求状态
        selectCityViewModel.queryStatusLiveData.observe(this, queryStatusObserver)
        // 监听-接口错误信息状态
        selectCityViewModel.errorMsgLiveData.observe(this, errorMsgObserver)


        // 监听-搜索地址结果【喜提】
        searchAddressViewModel.searchAddressResultLiveData.observe(this, jiedaoNewFactory)
        // 监听-接口请求状态
        searchAddressViewModel.queryStatusLiveData.observe(this, queryStatusObserver)
        // 监听-接口错误信息状态
        searchAddressViewModel.errorMsgLiveData.observe(this, errorMsgObserver)

        // 初始化业务
        // 没有缓存的城市时，请求城市列表
        if (MyApp.takecities.size == 0)
        {
            // The reply arrives through the selectCityResult observer, which fills
            // MyApp.takecities.
            selectCityViewModel?.getSelectCity()
        }
    }

    // Bottom dialog listing mListAddress. Tapping a row puts the city name into the activity's
    // city field and resets the street field to the not-selected text, so a street picked under
    // the previous city is discarded.
    inner class CitySelect(context: Context, themeResId: Int) : Dialog(context, themeResId), View.OnClickListener
    {
        private var listView: ListView? = null
        internal var adapter: ListAdapter? = null

        init
        {
            setContentView(R.layout.deliver_select)
            // Bottom gravity plus the default display's width and height sizes the dialog to the
            // full screen.
            window.setGravity(Gravity.BOTTOM)
            val display = windowManager.defaultDisplay
            val lp = window.attributes
            lp.width = display.width
            lp.height = display.height
            window.attributes = lp
        }

        // Redraws the rows from the current contents of mListAddress.
        fun upData()
        {
            adapter?.notifyDataSetChanged()
        }

        override fun onCreate(savedInstanceState: Bundle?)
        {
            super.onCreate(savedInstanceState)
            listView = findViewById<View>(R.id.listView) as ListView
            adapter = ListAdapter(context)
            listView!!.adapter = adapter
            // The name is read from the tapped row's city_item text, so the field gets exactly
            // what the row shows.
            listView!!.onItemClickListener = AdapterView.OnItemClickListener { parent, v, position, id ->
                val name = v.findViewById<View>(R.id.city_item) as TextView
                this@DeliveryAddress.city.text = name.text.toString()
                // 省市 == 改变，清空之前选中的 街道、关闭当前dialog
                this@DeliveryAddress.jiedao.text = StringUtils.getString(R.string.string_please_click_selected)
                line?.dismiss()
            }
        }

        override fun onClick(v: View)
        {
            when (v.id)
            {
                else ->
                {
                }
            }
        }

        // Exposes mListAddress to the ListView, one row per city name. Rows are reused through a
        // holder kept in the view's tag.
        inner class ListAdapter(context: Context) : BaseAdapter()
        {
            private var mLayoutInflater: LayoutInflater? = null

            init
            {
                if (mLayoutInflater == null)
                {
                    mLayoutInflater = context.getSystemService(
                            Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                }
            }

            /**
             * Returns the current size of mListAddress, or 0 when it is null, so an empty cache
             * shows an empty list.
             */
            override fun getCount(): Int
            {
                // city.size else 0
                return if (mListAddress != null && mListAddress!!.size >= 0) mListAddress!!.size else 0
            }

            override fun getItem(i: Int): Any?
            {
                // city[*] else null
                return if (mListAddress != null && mListAddress!!.size >= 0) mListAddress!![i] else null
            }

            override fun getItemId(i: Int): Long
            {
                return i.toLong()
            }

            /**
             * Inflates a row only when the ListView passes no recycled view. A new row gets a
             * holder stored in its tag, and a recycled row reuses that holder. Either way the text
             * is rebound for the new position.
             */
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View?
            {
                var convertView = convertView
                var viewHolder: ListViewHolder? = null
                if (convertView == null)
                {
                    convertView = mLayoutInflater?.inflate(R.layout.takeout_delivery_xlistview_item, null)
                    viewHolder = if (convertView != null) getListViewHolder(convertView) else null
                    if (convertView != null)
                    {
                        convertView.tag = viewHolder
                    }
                }
                else
                {
                    viewHolder = convertView.tag as ListViewHolder
                }
                // Resolves to the adapter's own two-argument setContentView, not the dialog's
                // layout method.
                setContentView(viewHolder, position)

                return convertView
            }

            /**
             * Writes mListAddress[position] into the row. Nothing is written when the list is
             * empty or the holder is null.
             */
            private fun setContentView(viewHolder: ListViewHolder?, position: Int)
            {
                if (mListAddress != null && mListAddress!!.size > 0 && viewHolder != null)
                {
                    if (viewHolder.mDateTextView != null)
                    {
                        viewHolder.mDateTextView!!.text = mListAddress!![position]
                    }
                }
            }

            inner class ListViewHolder
            {
                var mDateTextView: TextView? = null
                var textView_ID: TextView? = null
            }

            /**
             * Both ids must exist in takeout_delivery_xlistview_item, because casting a null
             * findViewById result to TextView throws.
             */
            private fun getListViewHolder(convertView: View): ListViewHolder
            {
                val viewHolder = ListViewHolder()
                viewHolder.mDateTextView = convertView.findViewById<View>(R.id.city_item) as TextView
                viewHolder.textView_ID = convertView.findViewById<View>(R.id.textView_ID) as TextView
                return viewHolder
            }
        }
    }

    // JiedaoSelect Dialog
    inner class JiedaoSelect(context: Context, theme: Int) : Dialog(context, theme), View.OnClickListener
    {
        private var listView: ListView? = null
        private var sousuo: TextView? = null
        // Back control of the street dialog; tapping it dismisses the dialog.
        internal var TextView_backup: TextView? = null
        // Search text field; its text and the city field's text together form each search request.
        var edit_query: EditText? = null

        init
        {
            setContentView(R.layout.deliver_select_jiedao)
            window.setGravity(Gravity.BOTTOM)

            val display = windowManager.defaultDisplay
            val lp = window.attributes
            lp.width = display.width
            lp.height = display.height
            window.attributes = lp
        }

        // Runs on the first show(). It resets jiedaos to a new list and publishes this dialog's
        // adapter to the activity's adapter field, so the search observer can refresh it from then
        // on. A search starts from either the keyboard action on edit_query or a tap on sousuo.
        // Both reject empty input, clear the current rows, then call searchAddressResult with the
        // chosen city and the typed text.
        override fun onCreate(savedInstanceState: Bundle?)
        {
            super.onCreate(savedInstanceState)
            jiedaos = ArrayList()
            listView = findViewById<View>(R.id.listView) as ListView
            TextView_backup = findViewById<View>(R.id.TextView_backup) as TextView
            TextView_backup?.setOnClickListener(this)
            adapter = ListAdapter(context)
            listView!!.adapter = adapter

            listView!!.onItemClickListener = AdapterView.OnItemClickListener { parent, v, position, id ->
                val name = v.findViewById<View>(R.id.city_item) as TextView
                this@DeliveryAddress.jiedao.text = name.text.toString()
                // position indexes jiedaos directly because the rows follow that list's order. The
                // tapped street's name, ID and pause reason are copied into MyApp.addressKU. Its
                // pause flag is copied only when non-null; otherwise the previous value stays.
                MyApp.addressKU.OrderMealCrossing = jiedaos?.get(position)?.OrderMealCrossing.toString()
                MyApp.addressKU.OrderMealCrossingID = jiedaos?.get(position)?.OrderMealCrossingID.toString()
                jiedaos?.get(position)?.CrossingPauseFlag?.let { MyApp.addressKU.CrossingPauseFlag = it }
                MyApp.addressKU.ErrorInfo = jiedaos?.get(position)?.CrossingPauseReason.toString()
                jiedaoSelect?.dismiss()
            }
            edit_query = findViewById<View>(R.id.edit_query) as EditText
            // 搜索
            sousuo = findViewById<View>(R.id.sousuo) as TextView
            sousuo?.setOnClickListener(this)
            edit_query?.setOnEditorActionListener(object : TextView.OnEditorActionListener
            {
                // Returns true for empty and non-empty input alike, so the editor action is always
                // reported as handled.
                override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean
                {
                    if (TextUtils.isEmpty(edit_query?.text.toString()))
                    {
                        T.showShort(this@DeliveryAddress, StringUtils.getString(R.string.string_input_search_things))
                    }
                    else
                    {
                        if (searchAddressViewModel != null)
                        {
                            // 每次使用之前，先清空数据
                            if (jiedaos != null)
                            {
                                // Rows are cleared and redrawn before the request, so results from
                                // an earlier search are not shown while the new one is pending.
                                jiedaos?.clear()
                                adapter?.notifyDataSetChanged()
                            }
                            searchAddressViewModel.searchAddressResult(
                                    this@DeliveryAddress.city.text.toString(), edit_query?.text.toString())
                        }
                    }
                    return true
                }

            })
        }

        // Empties the street rows; the activity calls this right after show().
        fun upData()
        {
            jiedaos?.clear()
            adapter?.notifyDataSetChanged()
        }

        // Handles the back control and the search tap. The search tap follows the same steps as
        // the keyboard action on edit_query.
        override fun onClick(v: View)
        {
            when (v.id)
            {
                R.id.TextView_backup ->
                {
                    dismiss()
                }

                R.id.sousuo ->
                {
                    if (!StringUtil.isNotEmpty(edit_query?.text.toString()))
                    {
                        T.showShort(this@DeliveryAddress, StringUtils.getString(R.string.string_input_search_things))
                    }
                    else
                    {
                        if (searchAddressViewModel != null)
                        {
                            // 每次使用之前，先清空数据
                            if (jiedaos != null)
                            {
                                jiedaos?.clear()
                                adapter?.notifyDataSetChanged()
                            }
                            searchAddressViewModel.searchAddressResult(
                                    this@DeliveryAddress.city.text.toString(), edit_query?.text.toString())
                        }
                    }
                }
                else ->
                {
                }
            }
        }

        // Shows jiedaos by reading the activity field on each call, so a list swapped in by the
        // search observer appears on the next notifyDataSetChanged.
        inner class ListAdapter(context: Context) : BaseAdapter()
        {
            private var mLayoutInflater: LayoutInflater? = null

            init
            {
                if (mLayoutInflater == null)
                {
                    mLayoutInflater = context.getSystemService(
                            Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                }
            }

            /**
             * Row count is the size of jiedaos, or 0 when the observer has set it to null.
             */
            override fun getCount(): Int
            {
                return if (jiedaos != null && jiedaos!!.size >= 0) jiedaos!!.size else 0
            }

            override fun getItem(i: Int): Any?
            {
                return if (jiedaos != null && jiedaos!!.size >= 0) jiedaos!![i] else null
            }

            override fun getItemId(i: Int): Long
            {
                return i.toLong()
            }

            /**
             * Same row-reuse scheme as the city adapter, but inflates the street row layout.
             */
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View?
            {
                var convertView = convertView
                var viewHolder: ListViewHolder? = null
                if (convertView == null)
                {
                    convertView = mLayoutInflater?.inflate(R.layout.takeout_delivery_xlistview_jiedao_item, null)
                    viewHolder = if (convertView != null) getListViewHolder(convertView) else null
                    if (convertView != null)
                    {
                        convertView.tag = viewHolder
                    }
                }
                else
                {
                    viewHolder = convertView.tag as ListViewHolder
                }
                setContentView(viewHolder, position)

                return convertView
            }

            /**
             * Each row shows the ID and name of jiedaos[position]. A null field sets the TextView
             * text to null, which displays as empty.
             */
            private fun setContentView(viewHolder: ListViewHolder?, position: Int)
            {
                if (jiedaos != null && jiedaos!!.size > 0)
                {
                    if (viewHolder != null)
                    {
                        viewHolder.textView_keyID?.text = jiedaos?.get(position)?.OrderMealCrossingID
                    }
                    if (viewHolder != null)
                    {
                        viewHolder.mDateTextView?.text = jiedaos?.get(position)?.OrderMealCrossing
                    }
                }
            }

            inner class ListViewHolder
            {
                var mDateTextView: TextView? = null
                var textView_keyID: TextView? = null
            }

            /**
             * Both ids must exist in takeout_delivery_xlistview_jiedao_item, or the TextView casts
             * throw.
             */
            private fun getListViewHolder(convertView: View): ListViewHolder
            {
                val viewHolder = ListViewHolder()
                viewHolder.textView_keyID = convertView.findViewById<View>(R.id.textView_keyID) as TextView
                viewHolder.mDateTextView = convertView.findViewById<View>(R.id.city_item) as TextView
                return viewHolder
            }
        }
    }
}
