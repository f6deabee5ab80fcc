/*
 * Manages OrderData rows with the same insert, update, delete and per-dish count operations as
 * PreOrderDao, keyed by dishId.
 */
package com.bralario.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.bralario.activity.takeout.bean.OrderData

@Dao
interface TakeoutPreOrderDao {
    /**
     * 插入 OrderData
     * @param preOrderMenuBean OrderData
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertTakeoutPreOrderBean(preOrderMenuBean: OrderData)

    /**
     * IGNORE skips an update that would violate a constraint, and the method then returns 0.
     */
    @Update(onConflict = OnConflictStrategy.IGNORE)
    fun updateSingleFood(preOrderMenuBean: OrderData): Int

    @Delete
    fun deleteSingleFood(preOrderMenuBean: OrderData)

    @Query("delete from OrderData")
    fun deleteAllTakeoutPreOrderBean()

    @Query("select * from OrderData")
    fun getAllTakeoutPreOrderBean(): List<OrderData>

    /**
     * Returns the number of rows changed, so 0 tells the caller no row has this dishId.
     */
    @Query("update OrderData set dishCount =:dishCount where dishId=:dishId")
    fun updateSingleFoodParam(dishId: String, dishCount: Int): Int

    /**
     * Returns null when the dish is not stored.
     */
    @Query("select * from OrderData where dishId = :dishId")
    fun getTakeoutPreOrder(dishId: String): OrderData?
}
