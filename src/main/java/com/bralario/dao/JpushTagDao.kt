/*
 * Stores and clears push tag rows. insertJpushTag silently skips a tag that is already present,
 * because the tag string is the primary key and the conflict strategy is IGNORE.
 */
package com.bralario.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.bralario.bean.JpushTagDaoBean

@Dao
interface JpushTagDao {
    /**
     * 获取激光推送
     */
    @Query("select * from JpushTag")
    fun getAllJpushTag(): List<JpushTagDaoBean>

    /**
     * 插入 jpushTagDaoBean
     * @param jpushTagDaoBean JpushTagDaoBean
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertJpushTag(jpushTagDaoBean: JpushTagDaoBean)

    /**
     * 删除 jpushTagDaoBean
     */
    @Query("delete from JpushTag")
    fun deleteAllJpushTag()
}
