/*
 * Serializable holder for eight icon image strings, all empty by default, so unset slots read as
 * empty rather than null.
 */
package com.bralario.activity.home.bean

import java.io.Serializable

class AppIco :Serializable{

    var  IcoImage1 =""  //IcoImage1：母婴GIF，IcoImage2:营养品类GIF，IcoImage3花生油,IcoImage4乳制品，
    var  IcoImage2 =""
    var  IcoImage3 =""
    var  IcoImage4 =""
    var  IcoImage5 =""//IcoImage5：母婴JPG，IcoImage6:营养品类JPG，IcoImage7花生油,IcoImage8乳制品，
    var  IcoImage6 =""
    var  IcoImage7 =""
    var  IcoImage8 =""
}
