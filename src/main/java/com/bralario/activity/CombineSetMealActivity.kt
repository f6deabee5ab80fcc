/*
 * Lets the user fill in a combine set meal: it reads the shop id and the meal's PreOrderBean from
 * the intent, asks GetCombineSetMealViewModel for the meal details, and shows them through
 * RvCombineSetMealFoodAdapter. The loaded CombineSetMealBean is kept in a field that the counting,
 * price and click methods all read, so they depend on the ViewModel result having arrived. The
 * finish button's text works as the completeness flag. Only when it equals the add-to-cart string
 * does a click build a PreOrderBean with its dish list as JSON and insert it through PreOrderDao.
 */
package com.bralario.activity

import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.bralario.activity.home.bean.CombineSetMealBean
import com.bralario.activity.home.mealself.adapter.RvCombineSetMealFoodAdapter
import com.bralario.activity.home.mealself.bean.NormalDishBean
import com.bralario.activity.home.mealself.bean.PreOrderBean
import com.bralario.base.KotlinBaseActivity
import com.bralario.dao.AppDataBase
import com.bralario.dao.PreOrderDao
import com.bralario.util.ImmerBarUtils
import com.bralario.util.StringUtils
import com.bralario.util.T
import com.bralario.viewmodel.GetCombineSetMealViewModel
import com.lanlavo.tudali.R

import kotlinx.android.synthetic.main.activity_combine_setmeal.*

class CombineSetMealActivity : KotlinBaseActivity(), View.OnClickListener{

    lateinit var getCombineSetMealViewModel: GetCombineSetMealViewModel
    lateinit var preOrderDao: PreOrderDao //购物车相关数据库操作
    var rvCombineSetMealFoodAdapter: RvCombineSetMealFoodAdapter? = null
    // Latest meal details from the ViewModel; it stays null until the first result arrives, and
    // until then every getter falls back to zero or empty values.
    var combineSetmealFoodBeanItem: CombineSetMealBean ? = null
    var transGroupDishComposeBean: PreOrderBean? = null //传递过来的某个特定的拼合套餐对象
    var transShopId = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_combine_setmeal)
        //状态栏颜色
        ImmerBarUtils.initImmerBar(this, R.color.theme_red)

        // The DAO that receives the finished set meal in onClick.
        preOrderDao=AppDataBase.getDatabase(this).preorderDao()

        index_toolbar.setNavigationOnClickListener {
            finish()
        }

        rv_food.layoutManager = LinearLayoutManager(this)

        val intent = intent
        transShopId=intent.getStringExtra("TRANS_SHOP_ID")
        // Both extras are required here; the non-null cast fails if the bean extra is absent.
        transGroupDishComposeBean = intent.getSerializableExtra("TRANS_GROUPDISH_COMPOSE_BEAN") as PreOrderBean


        tv_title.setText(transGroupDishComposeBean?.DishName)

        getCombineSetMealViewModel =  ViewModelProviders.of(this).get(GetCombineSetMealViewModel::class.java)
        lifecycle.addObserver(getCombineSetMealViewModel)
        // Each new result replaces the stored meal and rebuilds the adapter; selection counts live
        // in the beans' uploadDishNumber fields, so they start from whatever the new bean holds.
        getCombineSetMealViewModel.baseResultLiveData.observe(this, Observer<CombineSetMealBean> { combineSetMealFoodBean ->
            combineSetmealFoodBeanItem = combineSetMealFoodBean
            rvCombineSetMealFoodAdapter = if(combineSetmealFoodBeanItem !=null){
                RvCombineSetMealFoodAdapter(combineSetmealFoodBeanItem!!)
            }else{
                null
            }
            rv_food.adapter = rvCombineSetMealFoodAdapter
            // Computed once per result and captured by the listener below; getNeedFoodNumber also
            // resets the button text to the full not-selected count.
            var totalNeedFoodNumber = getNeedFoodNumber()
            //全部套餐所需要点的总份数
            updateOrderPrice()
            rvCombineSetMealFoodAdapter?.onChangeSelectFoodListener = object :
                RvCombineSetMealFoodAdapter.OnChangeSelectFoodListener {
                override fun onChangeSelectFood() {
                    var alreadySelectNumber = getAlreadySelectNumber()
                    // Example: ComposeNum values "2" and "3" give 5 needed; with 3 portions picked
                    // the button reads 2 plus the not-selected text on a red outline, and at 5 or
                    // more it switches to the add-to-cart text that onClick checks for.
                    if(totalNeedFoodNumber > alreadySelectNumber){
                        tv_select_finish.text = "${totalNeedFoodNumber - alreadySelectNumber}${StringUtils.getString(R.string.string_nums_not_selected)}"
                        tv_select_finish.setBackgroundResource(R.drawable.shape_red_stroke_layer_solid)
                    }else{
                        tv_select_finish.text = StringUtils.getString(R.string.string_add_to_shopcart)
                        tv_select_finish.setBackgroundResource(R.drawable.shape_orange_solid)
                    }

                    updateOrderPrice()
                }
            }
        })
        getCombineSetMealViewModel.queryStatusLiveData.observe(this, getQueryStatusObserver())
        getCombineSetMealViewModel.errorMsgLiveData.observe(this, getErrorMsgObserver())

        // The request is made only when the passed bean has a DishID.
        transGroupDishComposeBean.apply {
            this?.DishID?.let {
                getCombineSetMealViewModel.getCombineSetMeal(transShopId, it)
            }
        }


        tv_select_finish.setOnClickListener(this)
   }

    /**
    *updateOrderPrice 更新订单总价（仅显示底部总金额）
    */
    fun updateOrderPrice(){
        // Shows the meal's fixed GroupDishPrice, so the amount is the same however the dishes are
        // picked, even though this runs on every selection change.
        tv_total_money.text = StringUtils.makeDoubleDecimalTwo(getTotalPrice())
    }

    /**
     * getAlreadySelectNumber 获取已点菜品个数
     */
    fun getAlreadySelectNumber():Int{
        // Sums uploadDishNumber over every dish of every compose group; the result is zero when
        // nothing is loaded.
        var alreadySelectNumber = 0
        combineSetmealFoodBeanItem?.ComposeDishInfo?.let{
            for(combineSetmealComposeBean in it){
                for(composeDishBean in combineSetmealComposeBean.GroupComposeDishInfo){
                    alreadySelectNumber += composeDishBean.uploadDishNumber
                }
            }
        }

        return alreadySelectNumber;
    }

    fun getTotalPrice():Double{
        // A missing price falls back to "0.0".
        return StringUtils.makeDoubleDecimalTwoFromString(combineSetmealFoodBeanItem?.GroupDishPrice ?: "0.0")
    }


    /**
     * getNeedFoodNumber 获取需要点菜品个数
    */
    fun getNeedFoodNumber():Int{
        var needFoodNumber = 0
        combineSetmealFoodBeanItem?.ComposeDishInfo?.let {
            for(groupComposeNum in it){
                // ComposeNum is a string per group; StringUtils.parseInt turns it into the count
                // that group requires.
                needFoodNumber += StringUtils.parseInt(groupComposeNum.ComposeNum)

            }
        }

        tv_select_finish.text = "${needFoodNumber}${StringUtils.getString(R.string.string_nums_not_selected)}"

        return needFoodNumber
    }

    override fun onClick(v: View?) {
        when(v) {
            tv_select_finish -> {
                // The button text is the only check here that the selection is complete.
                if(tv_select_finish.text.toString() == StringUtils.getString(R.string.string_add_to_shopcart)){
                    var combineSetMealPreOrder = PreOrderBean()
                    //父表信息
                    combineSetMealPreOrder.DishID = combineSetmealFoodBeanItem?.GroupDishId ?: ""
                    combineSetMealPreOrder.DishName = combineSetmealFoodBeanItem?.GroupDishName ?: ""
                    combineSetMealPreOrder.DishCount = 1
                    combineSetMealPreOrder.DishUnit = combineSetmealFoodBeanItem?.DishUnit ?: ""
                    combineSetMealPreOrder.DishPrice = combineSetmealFoodBeanItem?.GroupDishPrice ?: ""
                    combineSetMealPreOrder.GroupDishFlag = combineSetmealFoodBeanItem?.GroupDishFlag ?: ""
                    combineSetMealPreOrder.ComposeFlag = StringUtils.getString(R.string.string_y)
                    //子表信息
                    var normalDishBeanList = ArrayList<NormalDishBean>()
                    //组拼套餐必点的信息也需要上传
                    combineSetmealFoodBeanItem?.FixedDishInfo?.let {
                        for(fixedComboFoodBean in it){
                            var normalDishBean = NormalDishBean()
                            normalDishBean.DishID = fixedComboFoodBean.DishID
                            normalDishBean.DishName = fixedComboFoodBean.DishName
                            normalDishBean.DishQuantity = fixedComboFoodBean.DishQuantity
                            normalDishBeanList.add(normalDishBean)
                        }
                    }

                    //上传组拼套餐选中的规定菜和规定蔬菜的类别中中对应的每个菜品的所有选中份数
                    combineSetmealFoodBeanItem?.ComposeDishInfo?.let {
                        for(combineSetmealComposeBean in it){
                            for(composeDishBean in combineSetmealComposeBean.GroupComposeDishInfo){
                                // Dishes with zero portions are left out, so only picked dishes
                                // reach the list.
                                if(composeDishBean.uploadDishNumber != 0){
                                    var normalDishBean = NormalDishBean()
                                    normalDishBean.DishID = composeDishBean.DishID
                                    normalDishBean.DishName = composeDishBean.DishName
                                    normalDishBean.DishQuantity = "${composeDishBean.uploadDishNumber}"
                                    normalDishBeanList.add(normalDishBean)
                                }
                            }
                        }

                    }

                    // The child dishes are stored as one JSON string in LstDishInfo.
                    combineSetMealPreOrder.LstDishInfo = Gson().toJson(normalDishBeanList)

                    preOrderDao.insertPreOrderBean(combineSetMealPreOrder)

                    finish()
                }else{
                    // When the selection is incomplete, the button's own text, the remaining
                    // count, is shown as a toast.
                    T.showShort(this,tv_select_finish.text.toString())
                }
            }
            else -> {
            }
        }
    }


}
