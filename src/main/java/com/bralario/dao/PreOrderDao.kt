/*
 * Manages PreOrderBean rows, with lookups and count changes keyed by PreOrderDishId.
 */
package com.bralario.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.bralario.activity.home.mealself.bean.PreOrderBean

@Dao
interface PreOrderDao {
    /**
     * 插入 PreOrderBean
     * @param preOrderMenuBean PreOrderBean
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertPreOrderBean(preOrderMenuBean: PreOrderBean)

    /**
     * With IGNORE, an update that would break a constraint is skipped, and the returned count is
     * then 0.
     */
    @Update(onConflict = OnConflictStrategy.IGNORE)
    fun updateSingleFood(preOrderMenuBean: PreOrderBean): Int

    @Delete
    fun deleteSingleFood(preOrderMenuBean: PreOrderBean)

    @Query("delete from PreOrderBean")
    fun deleteAllPreOrderBean()

    @Query("select * from PreOrderBean")
    fun getAllPreOrderBean(): List<PreOrderBean>

    /**
     * Sets only the count column and returns the number of rows matched, which is 0 if the dish is
     * absent.
     */
    @Query("update PreOrderBean set PreOrderCount =:dishCount where PreOrderDishId=:dishId")
    fun updateSingleFoodParam(dishId: String, dishCount: Int): Int

    /**
     * Returns null when no row has this dish id.
     */
    @Query("select * from PreOrderBean where PreOrderDishId = :dishId")
    fun getPreOrder(dishId: String): PreOrderBean?


    @Query("select * from PreOrderBean where PreOrderRecommandFlag = :recommandFlag")
    fun getRecommandorNormalFood(recommandFlag: String): List<PreOrderBean>

}
