/*
 * Sets up a PassWDBean-typed view model whose base model is UpdateUserInfoModel and whose base
 * result LiveData is a field owned here, then hands the five profile strings to the model.
 */
package com.bralario.viewmodel

import androidx.lifecycle.MutableLiveData

import com.bralario.activity.mine.chage_passwd.PassWDBean
import com.bralario.model.UpdateUserInfoModel

class UpdateUserInfoViewModel : BaseViewModel<PassWDBean>() {
     var updateUserInfoResultLiveData = MutableLiveData<PassWDBean>()
     var updateUserInfoModel= UpdateUserInfoModel(this)

     init {
         setBaseResultLiveData(updateUserInfoResultLiveData)
         setBaseModel(updateUserInfoModel)
     }

     fun updateUserInfo(
             strMemberMobile:String,
             strMemberEmail:String,
             strMemberName:String,
             strMemberSex:String,
             strMemberIntegralArea:String
     ){
         // All five parameters are plain Strings, so a swapped argument still compiles; keep this
         // order matching the model's signature.
         updateUserInfoModel.updateUserInfo(
                 strMemberMobile,
                 strMemberEmail,
                 strMemberName,
                 strMemberSex,
                 strMemberIntegralArea
         )
     }

 }
