/*
 * Manages OnlineShopOrderGoodsListBean rows. Items are looked up and counted by
 * OnlineShopOrderGoodsListGoodID. A checked flag column marks which rows the select, sum and
 * bulk-delete queries act on, where a flag value of 1 means checked. updateAllShopCheckedStatus
 * writes one value to every row.
 */
package com.bralario.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.bralario.activity.home.shop.bean.OnlineShopOrderGoodsListBean

@Dao
interface ShopDao {
    /**
     * 插入 OnlineShopOrderGoodsListBean
     * @param preOrderMenuBean OnlineShopOrderGoodsListBean
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertOnlineShopOrderGoodsListBean(preOrderMenuBean: OnlineShopOrderGoodsListBean)

    @Delete
    fun deleteSingleFood(preOrderMenuBean: OnlineShopOrderGoodsListBean)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateSingleShop(preOrderMenuBean: OnlineShopOrderGoodsListBean): Int

    /**
     * Changes only the count of the row with this good id and returns how many rows changed.
     */
    @Query("update OnlineShopOrderGoodsListBean set OnlineShopOrderGoodsListCount =:goodNumber where OnlineShopOrderGoodsListGoodID=:goodId")
    fun updateSingleShopParam(goodId: String, goodNumber: Int): Int

    /**
     * Lists its columns explicitly, and the checked flag column is not among them, so that field
     * keeps its default value in the returned objects.
     */
    @Query("select OnlineShopOrderGoodsListClassify, OnlineShopOrderGoodsListID, OnlineShopOrderGoodsListGoodID, OnlineShopOrderGoodsListGoodName, OnlineShopOrderGoodsListGoodMap, OnlineShopOrderGoodsListFacePrice, OnlineShopOrderGoodsListCostPrice, OnlineShopOrderGoodsListCount, OnlineShopOrderGoodsListPostage, OnlineShopOrderGoodsListSum, OnlineShopOrderGoodsListRecommandFlag, OnlineShopOrderGoodsListGoodExplanInfo from OnlineShopOrderGoodsListBean")
    fun getAllOnlineShopOrderGoodsListBean(): List<OnlineShopOrderGoodsListBean>

    @Query("delete from OnlineShopOrderGoodsListBean")
    fun deleteAllOnlineShopOrderGoodsListBean()

    @Query("select * from OnlineShopOrderGoodsListBean where OnlineShopOrderGoodsListGoodID = :goodId")
    fun getShopById(goodId: String): OnlineShopOrderGoodsListBean?

    @Query("select ifnull(OnlineShopOrderGoodsListCount,0) from OnlineShopOrderGoodsListBean where OnlineShopOrderGoodsListGoodID=:goodId")
    fun getShopItemNums(goodId: String): Int

    /**
     * Sums the count column over all rows, which gives total quantity rather than the number of
     * distinct items.
     */
    @Query("select sum(OnlineShopOrderGoodsListCount) from OnlineShopOrderGoodsListBean")
    fun getAllShopNums(): Int

    /**
     * The same sum, limited to rows whose checked flag is 1.
     */
    @Query("select sum(OnlineShopOrderGoodsListCount) from OnlineShopOrderGoodsListBean where OnlineShopOrderGoodsListCheckedFlags = 1")
    fun getAllSelectShopNums(): Int

    @Query("select * from OnlineShopOrderGoodsListBean where OnlineShopOrderGoodsListCheckedFlags = 1")
    fun getAllSelectedShopItems(): List<OnlineShopOrderGoodsListBean>

    /**
     * Has no WHERE clause, so it checks or unchecks every row at once.
     */
    @Query("update OnlineShopOrderGoodsListBean set OnlineShopOrderGoodsListCheckedFlags= :isChecked")
    fun updateAllShopCheckedStatus(isChecked: Int)

    /**
     * Removes only the checked rows, the same set getAllSelectedShopItems returns.
     */
    @Query("delete from OnlineShopOrderGoodsListBean where OnlineShopOrderGoodsListCheckedFlags = 1")
    fun deleteAllCheckedItems()


}
