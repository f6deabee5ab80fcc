/*
 * Declares the single Room database over five entity tables and gives one DAO per table. Callers
 * reach it only through getDatabase, which builds the database once and hands back the same
 * instance afterwards.
 */
package com.bralario.dao

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.bralario.activity.home.gift.bean.GiftTableBean
import com.bralario.activity.home.mealself.bean.PreOrderBean
import com.bralario.activity.home.shop.bean.OnlineShopOrderGoodsListBean
import com.bralario.activity.takeout.bean.OrderData
import com.bralario.bean.JpushTagDaoBean

@Database(
        entities = arrayOf(
                OnlineShopOrderGoodsListBean::class,
                PreOrderBean::class, GiftTableBean::class,
            JpushTagDaoBean::class,
                OrderData::class),
        version = 1, exportSchema = false
)

abstract class AppDataBase : RoomDatabase(){
    abstract fun shopDao(): ShopDao
    abstract fun preorderDao():PreOrderDao
    abstract fun giftDao():GiftDao
    abstract fun jpushTagDao():JpushTagDao
    abstract fun takeoutPreOrderDao():TakeoutPreOrderDao

    companion object {
        /**
         * Volatile so that a thread taking the fast path outside the lock still sees an instance
         * written inside it.
         */
        @Volatile
        private var INSTANCE: AppDataBase? = null

        fun getDatabase(context: Context): AppDataBase {
            val tempInstance = INSTANCE
            if (tempInstance != null) {
                return tempInstance
            }
            // The second check under the lock stops two threads that both read null from each
            // building a database.
            synchronized(this) {
                val existing = INSTANCE
                if (existing != null) {
                    return existing
                }
                // Queries may run on the main thread. When the schema version changes, all tables
                // are dropped and recreated, so stored rows are lost rather than migrated.
                val instance = Room.databaseBuilder(
                        context.applicationContext,
                        AppDataBase::class.java,
                        "app_database"
                ).fallbackToDestructiveMigration().allowMainThreadQueries().build()
                INSTANCE = instance
                return instance
            }
        }
    }

}
