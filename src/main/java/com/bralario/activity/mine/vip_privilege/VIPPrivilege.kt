/*
 * Shows the member privilege screen: a greeting, three tier tabs and a four-column grid of
 * privilege icons and names for the tier in view. onCreate reads the logged-in user's level into
 * transVipType, wires the tab and help clicks, and loads tier 1. Each tab click updates
 * mVipPosition, repaints the tab icons and reloads the grid through initRecyclerView and
 * setAdapter. The grid's adapter is built once over privilegeNameList and privilegeImgs, so later
 * tiers refill those same lists in place. Tapping a grid cell opens VOneFragment with the tier in
 * view and a 1-based category.
 */
package com.bralario.activity.mine.vip_privilege

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.bralario.adapter.RvPrivilegeAdapter
import com.bralario.base.KotlinBaseActivity
import com.bralario.util.CookieUtils
import com.bralario.util.OnRvItemClickListener
import com.bralario.util.StringUtils
import com.bralario.view.GridLayoutDivider
import com.lanlavo.tudali.R

import kotlinx.android.synthetic.main.vip_privilege_fragment.*

class VIPPrivilege :KotlinBaseActivity() , View.OnClickListener {

    //用于储存VIP类型： 1为VIP1，2为VIP2，3为VIP3.初始值为VIP1
    internal var transVipType = 1
    // Tier whose tab is shown, 1 to 3. Unlike transVipType it changes on every tab click, and it
    // is read when a grid item is tapped, so the detail page gets the tier in view at that moment.
    internal var mVipPosition = 1

    //特权名称
    var privilegeNameList:ArrayList<String> = arrayListOf()
    // Created on the first setAdapter call and kept afterwards. It holds the privilegeNameList and
    // privilegeImgs objects, so those lists must be cleared and refilled rather than replaced.
    var privilegeAdapter:RvPrivilegeAdapter? = null
    // 图片资源
    var privilegeImgs:ArrayList<Int> = arrayListOf()

    // All three tab branches run the same steps: store the tier, repaint the tab icons, then
    // reload the grid for that tier.
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.text_V1->{
                mVipPosition = 1
                setVipTitleIcon()
                initRecyclerView(mVipPosition)
            }
            R.id.text_V2->{
                mVipPosition = 2
                setVipTitleIcon()
                initRecyclerView(mVipPosition)
            }
            R.id.text_V3->{
                mVipPosition = 3
                setVipTitleIcon()
                initRecyclerView(mVipPosition)
            }
            R.id.wenhao->{
                startActivity(Intent(this,VipMessage::class.java))
            }
        }
    }

    // Exactly one tab gets its _cai drawable and the other two get _hui. With mVipPosition outside
    // 1 to 3, all three show _hui.
    fun setVipTitleIcon(){
        if(mVipPosition == 1){
            text_V1.setImageResource(R.drawable.vip_privilege_v1_cai)
        }else{
            text_V1.setImageResource(R.drawable.vip_privilege_v1_hui)
        }
        if(mVipPosition == 2){
            text_V2.setImageResource(R.drawable.vip_privilege_v2_cai)
        }else{
            text_V2.setImageResource(R.drawable.vip_privilege_v2_hui)
        }
        if(mVipPosition == 3){
            text_V3.setImageResource(R.drawable.vip_privilege_v3_cai)
        }else{
            text_V3.setImageResource(R.drawable.vip_privilege_v3_hui)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.vip_privilege_fragment)

        index_toolbar.setNavigationOnClickListener {
            finish()
        }
        tv_title.text = StringUtils.getString(R.string.string_member_privileges)
        /**设定顶部的用户信息*/
        val userNameData = CookieUtils.getLoginBean()?.MemberName ?: ""
        // Falls back to "m" plus MemberMobile when MemberName is null or empty.
        userName.text = "Hi," + if (TextUtils.isEmpty(userNameData)){
            ("m" + CookieUtils.getLoginBean()?.MemberMobile)
        }else{
            CookieUtils.getLoginBean()?.MemberName ?: ""
        }

        try{
            var apartVipType = CookieUtils.getLoginBean()?.MemberLevel ?: ""
            // Any level text that toInt rejects leaves the user at level 1 through the catch
            // below. This level only decides between positive and negative icons for tiers 2 and
            // 3.
            transVipType = apartVipType.toInt()
        }catch(e:NumberFormatException){
            transVipType = 1
        }


        text_V1.setOnClickListener(this)
        text_V2.setOnClickListener(this)
        text_V3.setOnClickListener(this)
        wenhao.setOnClickListener(this)


        // Four cells per row, and the divider below draws lines of width 1 in PopupGray between
        // the cells.
        rv_privilege.layoutManager = GridLayoutManager(this, 4)

        // 分界线
        val dividerColor = StringUtils.getColor(R.color.PopupGray)
        rv_privilege.addItemDecoration(GridLayoutDivider(1, dividerColor))

        // 加载回收布局
        initRecyclerView(1)
    }

    /**
     * 加载Adapter
     */
    private fun initRecyclerView(clickPosition:Int){

        // Tier 1 always uses positive icons. Tiers 2 and 3 use positive icons only when the user's
        // level reaches that tier. For example, a level-2 user tapping V3 gets 2 < 3 and so
        // img_vip_three_negative. A value outside 1 to 3 changes nothing.
        when(clickPosition) {
            1 -> {
                setAdapter(R.array.string_vip_one, R.array.img_vip_one_positive)
            }
            2 -> {
                if (transVipType >= 2) {
                    setAdapter(R.array.string_vip_two, R.array.img_vip_two_positive)
                } else {
                    setAdapter(R.array.string_vip_two, R.array.img_vip_two_negative)
                }
            }
            3 -> {
                if (transVipType >= 3) {
                    setAdapter(R.array.string_vip_three, R.array.img_vip_three_positive)
                } else {
                    setAdapter(R.array.string_vip_three, R.array.img_vip_three_negative)
                }
            }
        }
    }

    /**
     * 加载相应Adapter
     */

    fun setAdapter(namesArrayIds: Int,imgArrayIds: Int){
        // Both lists are cleared first so that switching tiers replaces the grid content instead
        // of appending to it.
        if (privilegeNameList.size > 0){
            privilegeNameList.clear()
        }
        if (privilegeImgs.size > 0){
            privilegeImgs.clear()
        }

        // 名称集合
        val vOneNamesList = resources.getStringArray(namesArrayIds).toList() as ArrayList<String>
        privilegeNameList.addAll(vOneNamesList)


        // One image is looked up for each name, so both lists end up the same length. An entry
        // that holds no resource yields icon_placeholder.
        privilegeNameList.forEachIndexed { index, s ->
            val typedArray = resources?.obtainTypedArray(imgArrayIds)
            val res = typedArray?.getResourceId(index, R.drawable.icon_placeholder)
            // The typed array is obtained and recycled inside each iteration, so none stays open
            // across indexes.
            typedArray?.recycle()
            if (res != null) {
                privilegeImgs.add(res)
            }
        }
        // The first call attaches a new adapter. Later calls only notify it, which relies on the
        // lists having been refilled in place above.
        if (privilegeAdapter == null) {
            privilegeAdapter = RvPrivilegeAdapter(privilegeNameList,privilegeImgs)
            rv_privilege.adapter = privilegeAdapter


        }else {
            privilegeAdapter?.notifyDataSetChanged()
        }
        // 点击效果
        privilegeAdapter?.setOnItemClickListener(object : OnRvItemClickListener {
            // category is position + 1, so the first cell maps to case 1 in VOneFragment's
            // isCategory.
            override fun onItemClick(position: Int) {
                val intent = Intent(this@VIPPrivilege, VOneFragment::class.java)
                intent.putExtra("mVipPosition",mVipPosition)
                intent.putExtra("category",position+1)
                startActivity(intent)
            }
        })
    }
}
