/*
 * Shows a ranked list of dishes for the first brand's first category and opens a shared bottom
 * dialog for any tapped dish. Data flows in two steps: getBrandFood fills brandFoodLiveData, whose
 * observer asks getRankFoodList for that brand and category, and foodBeanLiveData then feeds the
 * list adapter. The same chain runs on first load, on pull-to-refresh and when the internal
 * broadcast arrives. Likes from the dialog go through startLikeFoodViewModel, and clickGoodId
 * links each like result back to the dish shown in the dialog.
 */
package com.bralario.activity.food

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.components.ImmersionOwner
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.bralario.activity.food.adapter.RvFoodRankAdapter
import com.bralario.activity.food.bean.FoodInfo
import com.bralario.base.BaseFragment
import com.bralario.dialog.BottomFoodRankDialog
import com.bralario.util.ImmerBarUtils
import com.bralario.util.LogUtils
import com.bralario.util.StringUtils
import com.bralario.viewmodel.BrandFoodViewModel
import com.bralario.viewmodel.StartLikeFoodViewModel
import com.lanlavo.tudali.R

class FoodRankFragment : BaseFragment(), ImmersionOwner {

    lateinit var brandFoodViewModel: BrandFoodViewModel
    lateinit var startLikeFoodViewModel: StartLikeFoodViewModel
    var rvFoodRankAdapter: RvFoodRankAdapter? = null
    var bottomBigImgDialog: BottomFoodRankDialog? = null
    /**
     * Id of the dish last liked or updated in the dialog; the like-result observer passes it back
     * to the dialog, and it stays empty until the first like.
     */
    var clickGoodId: String = ""

    /**
     * 内部广播，内部接收广播更新餐后热度
     */
    var innerBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Refetching the brand data re-runs the whole chain, so the rank list reloads just as on a
        // pull-to-refresh.
        override fun onReceive(context: Context, intent: Intent) {
            LogUtils.d("FoodRankFragment","startreget")
            val action = intent.action
            when (action) {
                "UPDATEFOODBROADCAST" -> {
                    //餐后热度更新
                    brandFoodViewModel.getBrandFood()
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_food_rank, container, false)
        rootView.findViewById<RecyclerView>(R.id.rv_food_rank)?.layoutManager = LinearLayoutManager(mContext)
        val holder = initLoadingStatusView(rootView)

        val intentFilter = IntentFilter()
        intentFilter.addAction("UPDATEFOODBROADCAST")
        // Registered on the hosting activity rather than the fragment, and removed again in
        // onDestroy.
        activity?.registerReceiver(innerBroadcastReceiver,intentFilter)

        return holder.wrapper as View
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmerBarUtils.initImmerBar(this,R.color.white)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Both view models are scoped to this fragment and added as lifecycle observers, so they
        // receive this fragment's lifecycle events.
        brandFoodViewModel = ViewModelProviders.of(this).get(BrandFoodViewModel::class.java)
        startLikeFoodViewModel = ViewModelProviders.of(this).get(StartLikeFoodViewModel::class.java)
        lifecycle.addObserver(brandFoodViewModel)
        lifecycle.addObserver(startLikeFoodViewModel)
        brandFoodViewModel.brandFoodLiveData?.observe(this, Observer {
            // Falls back to the category name when the first category has no ID
            val firstDishCategoryID = if (TextUtils.isEmpty(it?.Brands?.firstOrNull()?.Categories?.firstOrNull()?.CategoryID)) it?.Brands?.firstOrNull()?.Categories?.firstOrNull()?.CategoryName else it?.Brands?.firstOrNull()?.Categories?.firstOrNull()?.CategoryID
            LogUtils.d("foodrankfragment","dishmenucatid${firstDishCategoryID}")
            // Tracks whether a second request was started, because only that request leads to
            // foodBeanLiveData, which would otherwise stop the refresh spinner.
            var rankRequested = false
            if (firstDishCategoryID != null) {
                // get(0) is reached only when firstDishCategoryID is non-null, which needs at
                // least one brand.
                it?.Brands?.get(0)?.BrandID?.let { brandID ->
                    brandFoodViewModel.getRankFoodList(firstDishCategoryID, brandID)
                    rankRequested = true
                }
            }
            if (!rankRequested) view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishRefresh()
        })
        brandFoodViewModel.queryStatusLiveData?.observe(this, gLoadingqueryStatusObserver)
        brandFoodViewModel.errorMsgLiveData?.observe(this, errorMsgObserver)
        // A second observer on the same error data, so any failure also ends the pull-to-refresh
        // animation.
        brandFoodViewModel.errorMsgLiveData?.observe(this, Observer {
            view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishRefresh()
        })
        brandFoodViewModel.foodBeanLiveData?.observe(this, Observer {
            it?.DishList?.let { it1 ->
                setRvFoodListAdapter(it1)
            }

            // The spinner is stopped even when DishList is null and the list is left unchanged.
            view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
        })
        startLikeFoodViewModel.likeFoodResultLiveData.observe(this, Observer {
            bottomBigImgDialog?.updateDialogFoodGood(clickGoodId)
        })
        startLikeFoodViewModel.errorMsgLiveData.observe(this, errorMsgObserver)

        // Initial load; load-more is turned off because the whole ranking arrives in one response.
        brandFoodViewModel.getBrandFood()
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableRefresh(true)
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(false)
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener {
            brandFoodViewModel.let { brandFoodViewModel -> brandFoodViewModel.getBrandFood() }
        }
    }

    /**
     * The adapter is built on this same list instance, so clearing and refilling it followed by
     * notifyDataSetChanged updates the rows without a new adapter.
     */
    var dishList = ArrayList<FoodInfo>()
    /**
     * 设置适配器
     */
    private fun setRvFoodListAdapter(dishListFromNet: List<FoodInfo>) {
        dishList.clear()
        dishList.addAll(dishListFromNet)
        // A new adapter is created when none exists yet or when the RecyclerView has none, for
        // example after the view was rebuilt.
        if (rvFoodRankAdapter == null || view!!.findViewById<RecyclerView>(R.id.rv_food_rank)?.adapter == null) {
            rvFoodRankAdapter = RvFoodRankAdapter(mContext, dishList)
            view!!.findViewById<RecyclerView>(R.id.rv_food_rank)?.adapter = rvFoodRankAdapter
        } else {
            view!!.findViewById<RecyclerView>(R.id.rv_food_rank)?.adapter?.notifyDataSetChanged()
        }
        rvFoodRankAdapter?.onClickFoodListener = object: RvFoodRankAdapter.OnclickFoodListener{
            override fun onClickFoodListener(foodinfo: FoodInfo) {
                skipToDetails(foodinfo)
            }
        }
    }

    private fun skipToDetails(foodinfo: FoodInfo) {
        // One dialog is reused: the first tap builds it and later taps swap in the tapped dish's
        // details; description and feature are HTML-stripped and joined by a newline.
        if (bottomBigImgDialog == null) {
            // With no context the dialog stays null and the calls below do nothing.
            bottomBigImgDialog = context?.let {
                BottomFoodRankDialog(it
                    , foodinfo.KeyID ?: ""
                    , foodinfo.DishName ?: ""
                    , foodinfo.AppBigPhoto ?: ""
                    , foodinfo.DishContent?.let { it1 -> StringUtils.stripHtml(it1) } + "\n" + foodinfo.DishFeature?.let { StringUtils.stripHtml(it) }
                    , StringUtils.parseInt(foodinfo.Zan)
                )
            }
        } else {
            bottomBigImgDialog?.updateContent(
                foodinfo.KeyID ?: ""
                , foodinfo.DishName ?: ""
                , foodinfo.AppBigPhoto ?: ""
                , foodinfo.DishContent?.let { StringUtils.stripHtml(it) } + "\n" + foodinfo.DishFeature?.let { StringUtils.stripHtml(it) }
                , StringUtils.parseInt(foodinfo.Zan)
            )
        }
        bottomBigImgDialog?.show()
        // The listener is set again on every tap, replacing the previous one.
        bottomBigImgDialog?.setOnAddGoodListener(object : BottomFoodRankDialog.OnAddGoodListener {
            override fun onAddGood(goodId: String, addgoodNums: Int) {
                // Sends the like request and records the dish id; the looked-up name and count are
                // used only for logging.
                startLikeFoodViewModel.startLikeFood(goodId)
                val foodName = dishList.firstOrNull { goodId == it.KeyID }?.DishName
                val foodZan = dishList.firstOrNull { goodId == it.KeyID }?.Zan
                LogUtils.d("dsrsjer","foodName${foodName}--foodZan${foodZan}--addGoodNum${addgoodNums}")
                clickGoodId = goodId
            }

            override fun onUpdateGoodNum(goodId: String, addgoodNums: Int) {
                // Stores the dialog's new count in the local list so a later tap on the same dish
                // opens with it; the adapter is not notified here.
                dishList.firstOrNull { goodId == it.KeyID }?.Zan = addgoodNums.toString()
                clickGoodId = goodId
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the registration made in onCreateView.
        activity?.unregisterReceiver(innerBroadcastReceiver)
    }
}
