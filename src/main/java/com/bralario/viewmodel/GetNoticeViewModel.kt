/*
 * Forwards notice lookups by type name to GetNoticeBeanModel, which is built with this view model
 * and set as baseModel.
 */
package com.bralario.viewmodel

import com.bralario.activity.mine.member_law_terms.NoticeRuleBean
import com.bralario.model.GetNoticeBeanModel

class GetNoticeViewModel:BaseViewModel<NoticeRuleBean>() {
    var getNoticeModel = GetNoticeBeanModel(this)

    init {
        baseModel = getNoticeModel
    }

    fun getNoticeModel(strTypeName:String){
        getNoticeModel.getNoticeBean(strTypeName)
    }
}
