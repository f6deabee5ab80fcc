/*
 * Builds the parameters shared by requests: member card number, device IMEI and the T and D values
 * of a new Utils.Random. They come either as a name-keyed map or as a positional list in the same
 * order.
 */
package com.bralario.retrofit

import com.bralario.activity.MyApp
import com.bralario.sys.utils.Utils
import com.bralario.util.CookieUtils
import java.util.LinkedHashMap

object CommonParams {
    fun getCommonParams():Map<String,String> {
       var random = Utils.Random()
        // LinkedHashMap keeps insertion order, so the map iterates in the same order as
        // getCommonParamsList.
        var map :MutableMap<String,String> = LinkedHashMap()

       var memberCardNo = CookieUtils.getLoginBean()?.MemberCardNo
        // A missing login bean or card number becomes an empty string, so the key is always
        // present.
        if(memberCardNo.isNullOrEmpty()){
            memberCardNo=""
        }
        map.put("strMemberCardNo",memberCardNo)
        var strImei =Utils.getPhoneIMEI(MyApp.instance?.applicationContext);
        map.put("IMEI",strImei)
        var strVerify = random.T
        map.put("strVerify",strVerify)
        var strVerifyPass = random.D
        map.put("strVerifyPass",strVerifyPass)
        return map
    }

    fun getCommonParamsList():MutableList<String>{
        var list :MutableList<String> = mutableListOf<String>()
        var random = Utils.Random()
        var memberCardNo = CookieUtils.getLoginBean()?.MemberCardNo
        if(memberCardNo.isNullOrEmpty()){
            memberCardNo=""
        }
        // Positions are fixed: card number, IMEI, then T and D, matching the map's key order.
        list.add(memberCardNo)
        var strImei =Utils.getPhoneIMEI(MyApp.instance?.applicationContext);
        list.add(strImei)
        var strVerify = random.T
        list.add(strVerify)
        var strVerifyPass = random.D
        list.add(strVerifyPass)
        return list
    }
}
