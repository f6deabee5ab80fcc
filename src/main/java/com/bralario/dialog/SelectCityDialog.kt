/*
 * Shows a dialog of three linked scroll wheels for picking a province, city and district from a
 * bundled XML asset. On construction it widens the window to the display, finds the wheels and
 * confirm button, registers itself as their change and click listener, and parses the asset with
 * SAX into a province list plus name-keyed maps of cities, districts and zipcodes. Turning the
 * province wheel rebuilds the city wheel, which rebuilds the district wheel, each reset to its
 * first entry, so the current-name fields follow the wheels from the top down. Confirm hands those
 * three names to the registered callback and dismisses.
 */
package com.bralario.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView
import com.bralario.sys.view.cityselect.OnWheelChangedListener
import com.bralario.sys.view.cityselect.WheelView
import com.bralario.sys.view.cityselect.adapters.ArrayWheelAdapter
import com.bralario.sys.view.cityselect.model.DistrictModel
import com.bralario.sys.view.cityselect.model.XmlParserHandler
import com.bralario.util.LogUtils
import com.lanlavo.tudali.R
import javax.xml.parsers.SAXParserFactory

class SelectCityDialog(context: Context, theme: Int) : Dialog(context, theme), View.OnClickListener, OnWheelChangedListener {
    private var wheelViewCity: WheelView? = null
    private var wheelViewProvince: WheelView? = null
    private var wheelViewDistrict: WheelView? = null
    private var btConfirm: TextView? = null

    /**
     * 所有省
     */
    protected var mProvinceDatas = ArrayList<String>()

    /**
     * key - 省 value - 市
     */
    protected var mCitisDatasMap: MutableMap<String, ArrayList<String>> = mutableMapOf<String, ArrayList<String>>()

    /**
     * key - 市 values - 区
     */
    protected var mDistrictDatasMap: MutableMap<String, ArrayList<String>> = mutableMapOf<String, ArrayList<String>>()

    /**
     * key - 区 values - 邮编
     */
    protected var mZipcodeDatasMap: MutableMap<String, String> = mutableMapOf<String, String>()

    /**
     * 当前省的名称
     */
    protected var mCurrentProviceName = ""

    /**
     * 当前市的名称
     */
    protected var mCurrentCityName = ""

    /**
     * 当前区的名称
     */
    protected var mCurrentDistrictName = ""

    /**
     * The context is cast to Activity to reach its window manager, so passing any other Context
     * throws here; views must be found before listeners and data are attached to them.
     */
    init {

        setContentView(R.layout.city_select_dialog_new)
        val wm = (context as Activity).windowManager
        val d = wm.defaultDisplay
        val p = getWindow()?.getAttributes()
        // Setting the window width to the display width makes the dialog span the whole screen
        // horizontally.
        p?.width = d.width
        getWindow()?.setAttributes(p)
        setUpViews()
        setUpListener()
        setUpData()
    }

    private fun setUpViews() {
        wheelViewProvince = findViewById<View>(R.id.wheelview_province) as WheelView
        wheelViewCity = findViewById<View>(R.id.wheelview_city) as WheelView
        wheelViewDistrict = findViewById<View>(R.id.wheelview_district) as WheelView
        btConfirm = findViewById<View>(R.id.bt_confirm) as TextView
    }

    private fun setUpListener() { // 添加change事件
        wheelViewProvince?.addChangingListener(this)
        // 添加change事件
        wheelViewCity?.addChangingListener(this)
        // 添加change事件
        wheelViewDistrict?.addChangingListener(this)
        // 添加onclick事件
        btConfirm?.setOnClickListener(this)
    }

    private fun setUpData() {
        initProvinceDatas()

        // Built only after initProvinceDatas has filled mProvinceDatas; if parsing threw, the
        // province wheel gets an empty array.
        wheelViewProvince?.setViewAdapter(ArrayWheelAdapter<Any?>(context, mProvinceDatas.toArray()))

        // 设置可见条目数量
        wheelViewProvince?.setVisibleItems(7)
        wheelViewCity?.setVisibleItems(7)
        wheelViewDistrict?.setVisibleItems(7)
        // Seeds the city and district wheels from the province wheel's current item, which sets
        // all three current-name fields.
        updateCities()
    }

    /**
     * Dispatches by which wheel fired: province and city changes cascade downward, while a
     * district change only looks up the name at the new index in the current city's district list.
     */
    override fun onChanged(wheel: WheelView, oldValue: Int, newValue: Int) {
        if (wheel == wheelViewProvince) {
            updateCities();
        } else if (wheel == wheelViewCity) {
            updateAreas();
        } else if (wheel == wheelViewDistrict) {
            // If the current city has no district list, the nullable result's toString yields the
            // text "null".
            mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName)?.get(newValue).toString();
        }
    }

    /**
     * 根据当前的省，更新市WheelView的信息
     */
    private fun updateCities() {


        val pCurrent = wheelViewProvince?.currentItem

        LogUtils.d("selectcitydialog", "mprovincedatas.size" + mProvinceDatas.size)
        // The province index picks a name that then keys the city map; for example index 2 selects
        // mProvinceDatas[2] and its list of cities.
        mCurrentProviceName = pCurrent?.let { mProvinceDatas.get(it) }.toString()
        val cities = mCitisDatasMap[mCurrentProviceName]
        wheelViewCity?.setViewAdapter(ArrayWheelAdapter<Any?>(context, cities?.toArray()))
        // Resetting to the first city keeps the wheel index within the newly loaded list before
        // updateAreas reads it.
        wheelViewCity?.setCurrentItem(0)
        updateAreas()


    }

    /**
     * 根据当前的市，更新区WheelView的信息
     */
    private fun updateAreas() {

        val pCurrent = wheelViewCity?.currentItem
        // Looks up the city by the city wheel's index within the current province's list, e.g.
        // index 1 of [A, B] gives "B".
        mCurrentCityName = pCurrent?.let { mCitisDatasMap.get(mCurrentProviceName)?.get(it).toString() }.toString()
        val areas = mDistrictDatasMap[mCurrentCityName]
        wheelViewDistrict?.setViewAdapter(ArrayWheelAdapter<Any?>(context, areas?.toArray()))
        wheelViewDistrict?.setCurrentItem(0)
        // Matches the district wheel reset to index 0 so the stored name agrees with what the
        // wheel shows.
        mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName)?.get(0).toString()


    }

    /**
     * 解析整个Xml，先解析省份，再解析city
     */
    private fun initProvinceDatas() {
        val assetManager = context.assets
        try { // 获取province_data.xml文件
            val input = assetManager.open("province_data.xml")
            // 创建一个解析xml的工厂对象
            val spf = SAXParserFactory.newInstance()
            // 解析xml
            val parser = spf.newSAXParser()
            val handler = XmlParserHandler()
            parser.parse(input, handler)
            input.close()
            // 获取解析出来的数据
            val provinceList = handler.dataList
            // Starting names come from the first province, its first city and that city's first
            // district.
            if (provinceList != null && !provinceList.isEmpty()) {
                mCurrentProviceName = provinceList[0].name
                val cityList = provinceList[0].cityList
                if (cityList != null && !cityList.isEmpty()) {
                    mCurrentCityName = cityList[0].name
                    val districtList = cityList[0].districtList
                    mCurrentDistrictName = districtList[0].name
                }
            }
            // Every map is keyed by name, so a later city or district sharing a name replaces the
            // earlier entry.
            for (i in provinceList.indices) { // 遍历所有省的数据
                // Adding at index i appends, because the list is empty before the loop and grows
                // by one per pass.
                mProvinceDatas.add(i, provinceList[i].name)
                val cityList = provinceList[i].cityList
                val cityNames = ArrayList<String>()
                for (j in cityList.indices) { // 遍历省下面的所有市的数据

                    cityNames.add(j, cityList[j].name)
                    val districtList = cityList[j].districtList
                    val distrinctNameArray = ArrayList<String>()
                    val distrinctArray = ArrayList<DistrictModel>()
                    for (k in districtList.indices) { // 遍历市下面所有区/县的数据
                        val districtModel = DistrictModel(districtList[k].name, districtList[k].zipcode)
                        // 区/县对于的邮编，保存到mZipcodeDatasMap
                        mZipcodeDatasMap.put(districtList[k].name, districtList[k].zipcode)
                        distrinctArray.add(k, districtModel)
                        distrinctNameArray.add(k, districtModel.name)
                    }
                    // 市-区/县的数据，保存到mDistrictDatasMap
                    mDistrictDatasMap.put(cityNames[j], distrinctNameArray)
                }

                // 省-市的数据，保存到mCitisDatasMap
                mCitisDatasMap.put(provinceList[i].name, cityNames)
            }
        } catch (e: Throwable) {
            // Any failure, including parsing or a missing asset, is only printed; whatever was
            // stored before it stays in the lists and maps.
            e.printStackTrace()
        }
    }

    /**
     * With no callback set, confirm still dismisses the dialog but reports nothing.
     */
    internal var onSelectCityResult: OnSelectCityResult? = null
    fun setOnSelectCityResult(onSelectCityResult: OnSelectCityResult) {
        this.onSelectCityResult = onSelectCityResult
    }

    /**
     * Reports the names held in the current-name fields, which the wheel listeners keep updated,
     * then closes the dialog.
     */
    private fun showSelectedResult() {
        onSelectCityResult?.showSelectCityResult(mCurrentProviceName,mCurrentCityName,mCurrentDistrictName)
        this.dismiss()

    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.bt_confirm -> showSelectedResult()
        }
    }

    /**
     * Implemented by the caller to receive the chosen province, city and district names on
     * confirm.
     */
    interface OnSelectCityResult {
        fun showSelectCityResult(province: String, city: String, distirict: String)

    }
}
