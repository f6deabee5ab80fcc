/*
 * Makes UpdateMemberCardModel the base model of an UpdateMemberBean-typed view model and hands
 * mobile and integral-area strings straight to its updateMember call.
 */
package com.bralario.viewmodel

import com.bralario.bean.UpdateMemberBean
import com.bralario.model.UpdateMemberCardModel

class UpdateMemberCardViewModel : BaseViewModel<UpdateMemberBean>() {

     var updateMemberCardModel: UpdateMemberCardModel = UpdateMemberCardModel(this)

     init {
         setBaseModel(updateMemberCardModel)
     }

     fun updateMember(strMemberMobile:String,strMemberIntegralArea:String){
         updateMemberCardModel.updateMember(strMemberMobile,strMemberIntegralArea)
     }

 }
