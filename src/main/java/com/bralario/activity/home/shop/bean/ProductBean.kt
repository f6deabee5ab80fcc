/*
 * Holds one product's data as mutable strings, and implements Serializable so it can be written
 * with Java serialization. Every field starts empty except SaleNum, and toString lists them all.
 */
package com.bralario.activity.home.shop.bean

import java.io.Serializable

class ProductBean : Serializable {
    var GoodsID=""
    var CategoryID=""
    var GoodsName=""
    var GoodsUnit=""
    /**
     * Prices are kept as text, so an empty value cannot be parsed as a number.
     */
    var GoodsPrice=""
    var GoodsOriginalPrice=""
    var GoodsTitle=""
    var GoodsMake=""
    var GoodsGG=""
    var GoodsToolTip=""
    var Image1=""
    var Image2=""
    var Image3=""
    var Image4=""
    /**
     * Starts at "0" rather than empty, so an unset count still parses as a number.
     */
    var SaleNum="0"

    /**
     * Lists every field as name='value' in declaration order on one line, for example GoodsID=''
     * when unset.
     */
    override fun toString(): String {
        return "ProductBean{" +
                "GoodsID='" + GoodsID + '\''.toString() +
                ", CategoryID='" + CategoryID + '\''.toString() +
                ", GoodsName='" + GoodsName + '\''.toString() +
                ", GoodsUnit='" + GoodsUnit + '\''.toString() +
                ", GoodsPrice='" + GoodsPrice + '\''.toString() +
                ", GoodsOriginalPrice='" + GoodsOriginalPrice + '\''.toString() +
                ", GoodsTitle='" + GoodsTitle + '\''.toString() +
                ", GoodsMake='" + GoodsMake + '\''.toString() +
                ", GoodsGG='" + GoodsGG + '\''.toString() +
                ", GoodsToolTip='" + GoodsToolTip + '\''.toString() +
                ", Image1='" + Image1 + '\''.toString() +
                ", Image2='" + Image2 + '\''.toString() +
                ", Image3='" + Image3 + '\''.toString() +
                ", Image4='" + Image4 + '\''.toString() +
                ", SaleNum='" + SaleNum + '\''.toString() +
                '}'.toString()
    }
}
