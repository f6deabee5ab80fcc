/*
 * Room row holding one push tag string, which is its primary key.
 */
package com.bralario.bean

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
        tableName = "JpushTag"
)
class JpushTagDaoBean constructor(jpushTag:String){
    @PrimaryKey(autoGenerate = false)
    var jpushTag:String = ""
    init {
        this.jpushTag = jpushTag
    }
}
