/*
 * Shows one dish passed in by intent: its name, like count, large image and two HTML sections
 * loaded into WebViews, plus a like button backed by StartLikeFoodViewModel. onCreate configures
 * the toolbar and WebViews, registers the view-model observers, then fills the views through
 * getData. A tap on the like button runs clickGood, then addZanToServer, then the view model. The
 * result comes back through likeFoodResultLiveData to isClickGood, which sets clickSum so later
 * taps only show a warning.
 */
package com.bralario.activity.food

import android.os.Build
import android.os.Bundle
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.bralario.activity.food.bean.FoodInfo
import com.bralario.activity.food.bean.ResultMsg
import com.bralario.base.KotlinBaseActivity
import com.bralario.util.ImageViewUtils
import com.bralario.util.StringUtils
import com.bralario.util.T
import com.bralario.viewmodel.StartLikeFoodViewModel
import com.lanlavo.tudali.R
import kotlinx.android.synthetic.main.activity_food_info.*

class FoodInfoActivity : KotlinBaseActivity() {

    private var foodInfo: FoodInfo? = null
    private var position = 0
    private val mContext = this

    // Prepended to each HTML fragment so the page is laid out at device width with zoom fixed at
    // 1.0.
    private val loadHead = "<meta name=\"viewport\" content=\"width=device-width,minimum-scale=1.0,maximum-scale=1.0\"/>"
    private var strDishID: String? = null

    lateinit var startLikeFoodViewModel: StartLikeFoodViewModel


    // 标记确定是否已经点过赞了，解决多次点击赞的问题
    internal var clickSum = -1

    /**
     * 获取传递过来的 foodInfo 对象，并设置界面
     */
    private fun getData() {
        // The non-null cast throws if the extra is absent.
        foodInfo = intent.getSerializableExtra("trans_food_info") as FoodInfo
        position = intent.getIntExtra("position", 0)

        tv_good_num.text = foodInfo?.Zan
        tv_title.text = foodInfo?.DishName

        ImageViewUtils.showImageInTransAnim(this, iv_food, foodInfo?.AppBigPhoto.orEmpty(), R.drawable.icon_placeholder, R.drawable.icon_placeholder)

        wv_food_introductions.loadDataWithBaseURL("", loadHead + foodInfo?.DishContent, "text/html", "UTF-8", "")
        wv_food_characteristic.loadDataWithBaseURL("", loadHead + foodInfo?.DishFeature, "text/html", "UTF-8", "")
    }

    /**
     * 是否点击了赞
     */
    private fun clickGood(foodID: String) {
        // clickSum is -1 until a like succeeds. Only a successful server result sets it to 1, so
        // after a failed request the user can tap again.
        if (clickSum == -1) {
            addZanToServer(foodID)
        } else {
            T.showShort(this, StringUtils.getString(R.string.string_already_click_like_warning))
        }
    }

    private fun addZanToServer(strDishID: String) {
        // Kept in a field because the LiveData observer passes it on to isClickGood.
        this.strDishID = strDishID
        startLikeFoodViewModel.startLikeFood(strDishID)
    }

    private fun isClickGood(resultMsg: ResultMsg, strDishID: String?) {
        if (resultMsg.Result) {
            clickSum = 1
            // On success the shown count is replaced by the string form of the result's Error
            // field.
            tv_good_num.text = resultMsg.Error.toString()
            T.showShort(mContext, StringUtils.getString(R.string.string_add_good_success))
        } else {
            T.showShort(mContext, StringUtils.getString(R.string.string_food_id_not_exists))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_food_info)

        // The enter transition stays paused until supportStartPostponedEnterTransition is called.
        supportPostponeEnterTransition()

        index_toolbar.setNavigationIcon(R.drawable.icon_back_white)
        index_toolbar.setNavigationOnClickListener {
            //有界面过渡效果 使用回退帧动画
            if (Build.VERSION.SDK_INT >= 21) {
                // From API 21 this plays the shared-element return transition before closing.
                finishAfterTransition()
            } else {
                finish()
            }
        }

        setWvSetting(wv_food_characteristic)
        setWvSetting(wv_food_introductions)
        //1、获取ViewModel：
        startLikeFoodViewModel = ViewModelProviders.of(this).get(StartLikeFoodViewModel::class.java)
         //2、让ViewModel拥有感知Activity生命周期的能力
        lifecycle.addObserver(startLikeFoodViewModel)
        //3、监听数据的变化
        startLikeFoodViewModel.likeFoodResultLiveData.observe(this, Observer { resultMsg: ResultMsg? ->
            resultMsg?.let{ isClickGood(it, strDishID) }
        })
        // Observers are registered before getData, so any result posted later reaches the views.
        startLikeFoodViewModel.queryStatusLiveData.observe(this,queryStatusObserver)
        startLikeFoodViewModel.errorMsgLiveData.observe(this,errorMsgObserver)

        getData()


        // Taps do nothing while foodInfo or its KeyID is null.
        ll_add_zan.setOnClickListener { foodInfo?.KeyID?.let {clickGood(it)} }
    }


    private fun setWvSetting(wv: WebView) {
        val settings = wv.settings
        // A wide viewport together with overview mode scales the page to fit the WebView width.
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN//单列布局
        settings.cacheMode = WebSettings.LOAD_NO_CACHE//缓存模式
    }


}
