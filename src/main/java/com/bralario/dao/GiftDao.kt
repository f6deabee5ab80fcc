/*
 * Reads and writes rows of the GiftTableBean table, using GiftId for single-row lookups and count
 * updates.
 */
package com.bralario.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.bralario.activity.home.gift.bean.GiftTableBean

@Dao
interface GiftDao {
    /**
     * 插入 GiftTableBean
     * @param preOrderMenuBean GiftTableBean
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertGiftTableBean(preOrderMenuBean: GiftTableBean)

    @Delete
    fun deleteSingleFood(preOrderMenuBean: GiftTableBean)

    /**
     * REPLACE makes an update that hits a constraint conflict replace the clashing row. It returns
     * the number of rows changed.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateSingleGift(preOrderMenuBean: GiftTableBean):Int

    /**
     * Returns the number of rows updated, so 0 means no gift with that id is stored.
     */
    @Query("update GiftTableBean set GiftCount =:giftSum where GiftId=:giftid")
    fun updateSingleGiftParam(giftid:String,giftSum:Int):Int

    @Query("select GiftId, CouponCodeOrGiftUrl,CouponId, GiftGoodsName, GiftFacePrice, GiftRecommandFlag, GiftCount,CouponTypeOrGiftImgid from GiftTableBean")
    fun getAllGiftTableBean():List<GiftTableBean>

    @Query("select * from GiftTableBean where GiftId = :giftid")
    fun getGiftById(giftid: String): GiftTableBean?

    @Query("delete from GiftTableBean")
    fun deleteAllGiftTableBean()

    /**
     * Totals GiftCount across all rows rather than counting the rows.
     */
    @Query("select sum(GiftCount) from GiftTableBean")
    fun getAllGiftNums(): Int
}
