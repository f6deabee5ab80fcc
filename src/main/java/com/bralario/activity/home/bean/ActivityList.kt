/*
 * Serializable, mutable record of one activity entry whose twelve string fields all start empty;
 * equality and hashing compare every field by value.
 */
package com.bralario.activity.home.bean

import java.io.Serializable
import java.util.Arrays

class ActivityList: Serializable {
    var ActivityID =""     //广告id
    var ActivityMiddlePhoto =""  //图片
    var ActivityBigPhoto =""  //平铺的图片
    var Zan =""  //点赞数
    var ActivityName =""   //标题
    var Operatetime =""
    var ActivityDetails =""
    var Summary =""
    var AdImageUrl =""
    var IsWeb =""
    var WebUrl =""
    var WebAppBarImageUrl =""

    /**
     * Hashes the same twelve fields that equals compares, so equal instances give equal hash
     * codes; because the fields are vars, changing one while the object sits in a hash-based
     * collection changes its hash.
     */
    override fun hashCode(): Int {
        return Arrays.hashCode(arrayOf<Any?>(ActivityID, ActivityMiddlePhoto, ActivityBigPhoto, Zan, ActivityName,
                Operatetime, ActivityDetails, Summary, AdImageUrl, IsWeb, WebUrl, WebAppBarImageUrl))
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing exact classes rather than using an is-check means no subclass instance equals
        // an ActivityList, which keeps equals symmetric.
        if (other == null || javaClass != other.javaClass) return false
        other as ActivityList
        return ActivityID == other.ActivityID
                && ActivityMiddlePhoto == other.ActivityMiddlePhoto
                && ActivityBigPhoto == other.ActivityBigPhoto
                && Zan == other.Zan
                && ActivityName == other.ActivityName
                && Operatetime == other.Operatetime
                && ActivityDetails == other.ActivityDetails
                && Summary == other.Summary
                && AdImageUrl == other.AdImageUrl
                && IsWeb == other.IsWeb
                && WebUrl == other.WebUrl
                && WebAppBarImageUrl == other.WebAppBarImageUrl
    }
}
