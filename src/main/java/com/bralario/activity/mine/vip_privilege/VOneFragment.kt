/*
 * Shows the detail page for one privilege, chosen by the category and mVipPosition extras that
 * VIPPrivilege sends when a grid cell is tapped. onCreate reads both extras and passes category to
 * isCategory. isCategory picks four string resources for categories 1 to 8, sometimes varying them
 * by tier, and hands them to setString, which fills the toolbar title and three text views. A
 * category outside 1 to 8 fills nothing, so the views keep their layout text.
 */
package com.bralario.activity.mine.vip_privilege

import android.os.Bundle

import com.bralario.base.KotlinBaseActivity
import com.bralario.util.StringUtils
import com.lanlavo.tudali.R

import kotlinx.android.synthetic.main.vone_fragment.*

class VOneFragment :KotlinBaseActivity(){

    // 1-based privilege index equal to the grid position plus one in VIPPrivilege, or -1 when the
    // extra is absent.
    internal var category :Int = 0
    // Tier the user was viewing, 1 to 3 as sent by VIPPrivilege, or -1 when absent. Only
    // categories 2 and 4 produce text that differs by tier.
    internal var mVipPosition:Int = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.vone_fragment)

        index_toolbar.setNavigationOnClickListener {
            finish()
        }
        // Both extras default to -1. A -1 category matches no branch in isCategory, so the screen
        // stays unfilled.
        category = intent.getIntExtra("category",-1)
        mVipPosition = intent.getIntExtra("mVipPosition",-1)

        isCategory(category)
    }
    // The parameter shadows the field of the same name. Both hold the same value here because
    // onCreate passes the field.
    private fun isCategory(category:Int) {
        when(category) {

            1 -> {
                if (mVipPosition == 3) {
                    setString(StringUtils.getString(R.string.string_birthday_privilege),
                            StringUtils.getString(R.string.string_birthday_privilege),
                            StringUtils.getString(R.string.string_member_birthday_privilege),
                            StringUtils.getString(R.string.string_birthday_privilege_detail))
                } else {
                    setString(StringUtils.getString(R.string.string_birthday_privilege),
                            StringUtils.getString(R.string.string_birthday_privilege),
                            StringUtils.getString(R.string.string_member_birthday_privilege),
                            StringUtils.getString(R.string.string_birthday_privilege_detail))
                }
            }

            // The general detail is set first and then overwritten for tier 3. Tier 3 therefore
            // shows string_member_point_privilege_detail_level_three, while every other tier keeps
            // the general text.
            2 -> {
                setString(StringUtils.getString(R.string.string_point_privilege),
                        StringUtils.getString(R.string.string_point_privilege),
                        StringUtils.getString(R.string.string_member_point_privilege),
                        StringUtils.getString(R.string.string_member_point_privilege_detail))
                if (mVipPosition == 3){
                    setString(StringUtils.getString(R.string.string_point_privilege),
                            StringUtils.getString(R.string.string_point_privilege),
                            StringUtils.getString(R.string.string_member_point_privilege),
                            StringUtils.getString(R.string.string_member_point_privilege_detail_level_three))
                }
            }

            // Categories 3, 5, 6, 7 and 8 show the same text for every tier.
            3 -> {
                setString(StringUtils.getString(R.string.string_special_food),
                        StringUtils.getString(R.string.string_special_food_privilege),
                        StringUtils.getString(R.string.string_temp_or_cycle_spread),
                        StringUtils.getString(R.string.string_temp_or_cycle_spread_special_detil))
            }

            // The detail string is chosen per tier. For a tier outside 1 to 3 no branch runs, and
            // the views stay as laid out.
            4 -> {
                if (mVipPosition == 1) {
                    setString(StringUtils.getString(R.string.string_member_discount),
                            StringUtils.getString(R.string.string_member_discount_privilege),
                            StringUtils.getString(R.string.string_member_discount_privilege_all_year),
                            StringUtils.getString(R.string.string_member_discount_level_first))
                } else if (mVipPosition == 2) {
                    setString(StringUtils.getString(R.string.string_member_discount),
                            StringUtils.getString(R.string.string_member_discount_privilege),
                            StringUtils.getString(R.string.string_member_discount_privilege_all_year),
                            StringUtils.getString(R.string.string_member_discount_level_second))
                } else if (mVipPosition == 3) {
                    setString(StringUtils.getString(R.string.string_member_discount),
                            StringUtils.getString(R.string.string_member_discount_privilege),
                            StringUtils.getString(R.string.string_member_discount_privilege_all_year),
                            StringUtils.getString(R.string.string_member_discount_level_third))
                }
            }

            5 -> {
                setString(StringUtils.getString(R.string.string_red_envelope),
                        StringUtils.getString(R.string.string_red_envelope_priviledge),
                        StringUtils.getString(R.string.string_official_app_giving),
                        StringUtils.getString(R.string.string_red_envelope_instructions))
            }

            6 -> {
                setString(StringUtils.getString(R.string.string_experience_new),
                        StringUtils.getString(R.string.string_experience_new_priviledge),
                        StringUtils.getString(R.string.string_new_food_free),
                        StringUtils.getString(R.string.string_new_food_free_detail))
            }

            7 -> {
                setString(StringUtils.getString(R.string.string_appoint),
                        StringUtils.getString(R.string.string_appoint_priviledge),
                        StringUtils.getString(R.string.string_acceipt_subject_appoint),
                        StringUtils.getString(R.string.string_appoint_priviledge_detail))
            }

            // MessageDetails is given no text for this category.
            8 -> {
                setString(StringUtils.getString(R.string.string_priority),
                        StringUtils.getString(R.string.string_priority_priviledge),
                        "",
                        StringUtils.getString(R.string.string_priority_priviledge_detail))
            }

            else -> {
            }
        }
    }

    // Argument order matters: toolbar title, then MessageTitle, MessageDetails and ContentMess.
    // Several callers pass the same resource for the first two.
    private fun setString(titleName:String,messageTitle:String,messageDetails:String,contentMess:String){
        tv_title.text = titleName
        MessageTitle.text = messageTitle
        MessageDetails.text = messageDetails
        ContentMess.text = contentMess

    }


}
