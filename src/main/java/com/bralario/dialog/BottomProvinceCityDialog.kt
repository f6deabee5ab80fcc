/*
 * Shows a bottom sheet where the user picks a province and city, and optionally a district, from
 * lists parsed out of the province_data.xml asset with a SAX handler. onCreate sizes the window
 * and gives each RecyclerView a LinearLayoutManager, then initProvinceDatas parses the data,
 * builds the three adapters and wires scroll, tap and confirm listeners. Every scroll or tap
 * funnels into the update methods, which cascade downward: province, then city reset to 0, then
 * district reset to 0. The three selected positions are shared state that the confirm button reads
 * when it reports names to the listener.
 */
package com.bralario.dialog

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralario.adapter.RvSelectCityAdapter
import com.bralario.adapter.RvSelectDistrictAdapter
import com.bralario.adapter.RvSelectProvinceAdapter
import com.bralario.sys.view.cityselect.model.CityModel
import com.bralario.sys.view.cityselect.model.DistrictModel
import com.bralario.sys.view.cityselect.model.ProvinceModel
import com.bralario.sys.view.cityselect.model.XmlParserHandler
import com.bralario.util.DensityUtils
import com.bralario.util.OnRvItemClickListener
import com.bralario.util.StringUtils
import com.lanlavo.tudali.R
import java.io.InputStream
import javax.xml.parsers.SAXParser
import javax.xml.parsers.SAXParserFactory

/**
 *    desc : 底部省市地区选择弹窗
 */
class BottomProvinceCityDialog(context: Context, var provinceCity:String, var isSelectDistrict:Boolean)
    : AlertDialog(context, R.style.BottomDialog) {

    /**
     * These stay null until initProvinceDatas builds them, so the update methods use safe calls
     * and skip the adapter refresh before then.
     */
    var rvSelectProvinceAdapter:RvSelectProvinceAdapter? = null
    var rvSelectCityAdapter:RvSelectCityAdapter? = null
    var rvSelectDistricetAdapter:RvSelectDistrictAdapter? = null

    /**
     * Indices into provinceList, cityModelList and districtList, all starting at 0, so the first
     * lists shown are the first province's first city.
     */
    var selectProvincePosition = 0
    var selectCityPosition = 0
    var selectDistrictPosition = 0

    /**
     * provinceList is replaced by the parser result, while cityModelList and districtList are only
     * cleared and refilled in place before their adapters are notified.
     */
    var provinceList =arrayListOf<ProvinceModel>()
    var cityModelList =arrayListOf<CityModel>()
    var districtList =arrayListOf<DistrictModel>()

    var onSelectProvinceCity:OnSelectProvinceCity?  =null
    /**
     * JvmName gives Java callers a separate name, because the property's own generated setter
     * already has this signature and the two would otherwise clash.
     */
    @JvmName("setOnSelectProvinceCityListener") fun setOnSelectProvinceCity(onSelectProvinceCity: OnSelectProvinceCity?) { this.onSelectProvinceCity = onSelectProvinceCity }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_dialog_province_city)

        //标题
        findViewById<TextView>(R.id.tv_title).text = StringUtils.getString(if(isSelectDistrict) R.string.string_province_city_district else R.string.string_province_city)

        //设置窗口背景,充满屏幕、底部显示
        window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            DensityUtils.dp2px(context,300F)
        )
        window!!.setGravity(Gravity.BOTTOM)
        //设置窗口动画
        window!!.setWindowAnimations(R.style.BottomDialog_Animation)

        // The scroll listeners cast these layout managers to LinearLayoutManager, so they must be
        // set before initProvinceDatas runs.
        findViewById<RecyclerView>(R.id.rv_select_province).layoutManager= LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.rv_select_city).layoutManager= LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.rv_select_district).layoutManager= LinearLayoutManager(context)
        // With no district step the district list is only hidden; its data and adapter are still
        // kept in step by the cascade.
        findViewById<RecyclerView>(R.id.rv_select_district).visibility=if(isSelectDistrict) View.VISIBLE else View.GONE

        //解析省市
        initProvinceDatas()

        // Closes without calling the listener.
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            this@BottomProvinceCityDialog.dismiss()
        }

    }

    /**
     * All parsing and wiring sits in one try that catches Throwable, so a missing asset, a parse
     * error or an empty province list is printed and the dialog stays open with whatever was set
     * before the failure.
     */
    private fun initProvinceDatas(){
        try {
            //解析省市xml数据
            val mInputStream:InputStream = context.assets.open("province_data.xml")
            //create a SAXParserFactory,Get SAXParser instance from it
            val factory: SAXParserFactory =SAXParserFactory.newInstance()
            val parser:SAXParser=factory.newSAXParser()
            val handler:XmlParserHandler=XmlParserHandler()

            //parse the XML file and get parses data
            parser.parse(mInputStream,handler)
            mInputStream.close()

            // The handler's result is cast to ArrayList and becomes the list the province adapter
            // shows.
            provinceList= handler.getDataList() as ArrayList<ProvinceModel>
            rvSelectProvinceAdapter = RvSelectProvinceAdapter(provinceList,selectProvincePosition)

            //加载默认的第一个省的城市数据
            cityModelList.addAll(provinceList[selectProvincePosition].cityList as ArrayList<CityModel>)

            rvSelectCityAdapter = RvSelectCityAdapter(cityModelList,selectCityPosition)

            districtList.addAll(cityModelList[selectCityPosition].districtList as ArrayList<DistrictModel>)
            rvSelectDistricetAdapter = RvSelectDistrictAdapter(districtList,selectDistrictPosition)

            findViewById<RecyclerView>(R.id.rv_select_province).adapter = rvSelectProvinceAdapter
            findViewById<RecyclerView>(R.id.rv_select_city).adapter = rvSelectCityAdapter
            findViewById<RecyclerView>(R.id.rv_select_district).adapter = rvSelectDistricetAdapter

            //监听省份滚动列表
            findViewById<RecyclerView>(R.id.rv_select_province).addOnScrollListener(object:RecyclerView.OnScrollListener(){
                // The topmost fully visible province becomes the selection, so scrolling alone
                // changes it; for example, with row 3 clipped and rows 4 to 8 whole, province 4 is
                // chosen. findFirstCompletelyVisibleItemPosition returns -1 when no row is fully
                // shown, and the last visible row is used instead.
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    //第一个完全可见的Item ，判断竖直滑动时候
                    var positionItem:Int=(findViewById<RecyclerView>(R.id.rv_select_province).layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                    if(positionItem==-1){ // 没有完全可见的Item时取最后一个可见的
                        positionItem=(findViewById<RecyclerView>(R.id.rv_select_province).layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                        updateProvincePosition(positionItem)
                    }else{
                        updateProvincePosition(positionItem)
                    }
                }
            })
            //RV滑动、选中监听
            findViewById<RecyclerView>(R.id.rv_select_city).addOnScrollListener(object:RecyclerView.OnScrollListener(){
                // Same rule for cities; it cascades only into the district list.
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    //第一个完全可见的Item ，判断竖直滑动时候
                    var positionItem:Int=(findViewById<RecyclerView>(R.id.rv_select_city).layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                    if(positionItem==-1){ // 没有完全可见的Item时取最后一个可见的
                        positionItem=(findViewById<RecyclerView>(R.id.rv_select_city).layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                        updateCityPosition(positionItem)
                    }else{
                        updateCityPosition(positionItem)
                    }
                }
            })
            //RV滑动、选中监听
            findViewById<RecyclerView>(R.id.rv_select_district).addOnScrollListener(object:RecyclerView.OnScrollListener(){
                // Same rule for districts, which have nothing below them to refresh.
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    //第一个完全可见的Item ，判断竖直滑动时候
                    var positionItem:Int=(findViewById<RecyclerView>(R.id.rv_select_district).layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                    if(positionItem==-1){ // 没有完全可见的Item时取最后一个可见的
                        positionItem=(findViewById<RecyclerView>(R.id.rv_select_district).layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                        updateDistinctPosition(positionItem)
                    }else{
                        updateDistinctPosition(positionItem)
                    }
                }
            })
            //选择获取地址
            rvSelectProvinceAdapter?.setOnRvItemClickListener(object : OnRvItemClickListener {
                // A tap selects the province and resets city and district to the first entries.
                override fun onItemClick(position: Int) {
                    //更新地址默认显示
                    updateProvincePosition(position)
                }
            })
            rvSelectCityAdapter?.setOnRvItemClickListener(object : OnRvItemClickListener {
                override fun onItemClick(position: Int) {
                    //更新地址默认显示
                    updateCityPosition(position)
                }
            })
            rvSelectDistricetAdapter?.setOnRvItemClickListener(object : OnRvItemClickListener {
                override fun onItemClick(position: Int) {
                   //更新地址默认显示
                    updateDistinctPosition(position)
                }
            })

            // The district name and zipcode are read from the selected city's own districtList,
            // which holds the same entries that districtList was filled from. Without the district
            // step only the province and city names are sent, and the district position is
            // ignored.
            findViewById<TextView>(R.id.tv_sure).setOnClickListener {
                if(isSelectDistrict){
                    //回调地区
                    onSelectProvinceCity?.selectProvinceCityDistrict(provinceList[selectProvincePosition].name,cityModelList[selectCityPosition].name,cityModelList[selectCityPosition].districtList[selectDistrictPosition].name,cityModelList[selectCityPosition].districtList[selectDistrictPosition].zipcode)
                }else{
                    //回调省市
                    onSelectProvinceCity?.selectProvinceCity(provinceList[selectProvincePosition].name,cityModelList[selectCityPosition].name)
                }
                // Dismisses even when no listener is set.
                this@BottomProvinceCityDialog.dismiss()
            }

            //默认选择
            if(!TextUtils.isEmpty(provinceCity)){
                // Runs last, so the adapters exist when the update methods refresh them.
                setupDefaultProvinceAndCity(provinceCity)
            }

        }catch (e:Throwable){
            e.printStackTrace()
        }
    }

    /**
     * Leaf of the cascade: it stores the index and tells the adapter which row to mark.
     */
    fun updateDistinctPosition(distinctPosition: Int){
        selectDistrictPosition = distinctPosition
        rvSelectDistricetAdapter?.updateDistinctPosition(distinctPosition)
    }

    /**
     * Looks the city up under selectProvincePosition, so the province must already be set;
     * updateProvincePosition sets it before calling here. After refilling districtList, the
     * district resets to 0.
     */
    fun updateCityPosition(cityPosition: Int){
        selectCityPosition = cityPosition
        rvSelectCityAdapter?.updateCityPosition(cityPosition)
        districtList.clear()
        districtList.addAll(provinceList[selectProvincePosition].cityList[cityPosition].districtList as ArrayList<DistrictModel>)
        rvSelectDistricetAdapter?.notifyDataSetChanged()
        updateDistinctPosition(0)
    }

    /**
     * Top of the cascade. For example, choosing province 5 loads its cities, selects city 0, loads
     * city 0's districts and selects district 0.
     */
    fun updateProvincePosition(provincePosition:Int){
        selectProvincePosition = provincePosition
        rvSelectProvinceAdapter?.updateProvincePosition(provincePosition)
        cityModelList.clear()
        cityModelList.addAll(provinceList[provincePosition].cityList as ArrayList<CityModel>)
        rvSelectCityAdapter?.notifyDataSetChanged()
        updateCityPosition(0)
    }

    /**
     * 默认省市匹配
     */
    fun setupDefaultProvinceAndCity(provinceCity:String){
        // Matching is by substring: every province whose name occurs in the text is selected in
        // turn, so a later match overrides an earlier one. Cities are checked only inside a
        // matched province, and the province is updated first so the city lookup uses it. If no
        // city matches, city 0 from the province cascade stays selected, and the district always
        // ends at 0.
        if(!TextUtils.isEmpty(provinceCity) ){
            provinceList.forEachIndexed { provinceIndex, provinceModel ->
                if(provinceCity.contains(provinceModel.name)){
                    updateProvincePosition(provinceIndex)
                    findViewById<RecyclerView>(R.id.rv_select_province)!!.scrollToPosition(provinceIndex)
                    provinceModel.cityList.forEachIndexed { cityIndex, cityModel ->
                        if(provinceCity.contains(cityModel.name)){
                            updateCityPosition(cityIndex)
                            findViewById<RecyclerView>(R.id.rv_select_city)!!.scrollToPosition(cityIndex)
                        }
                    }
                }
            }
        }
    }

    /**
     * Which method is called depends on isSelectDistrict: only names for province and city, or
     * names plus the district's zipcode.
     */
    interface OnSelectProvinceCity{
        fun selectProvinceCity(province: String, city: String)
        fun selectProvinceCityDistrict(province: String, city: String, district:String, zipCode:String)
    }
}
