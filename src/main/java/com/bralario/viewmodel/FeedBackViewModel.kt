/*
 * Sends a feedback entry made of member name, mobile, area and content to FeedBackModel, with
 * BaseViewModel typed on PassWDBean.
 */
package com.bralario.viewmodel

import com.bralario.activity.mine.chage_passwd.PassWDBean
import com.bralario.model.FeedBackModel

class FeedBackViewModel :BaseViewModel<PassWDBean>() {

   var feedBackModel=FeedBackModel(this)

   init {
       setBaseModel(feedBackModel)
   }

   fun startFeedBack(strMemberName:String,strMemberMobile:String,strMemArea:String,strContent:String){

       // The arguments keep the same order as the model's parameters.
       feedBackModel.startFeedBack(strMemberName,strMemberMobile,strMemArea,strContent)
   }
}
