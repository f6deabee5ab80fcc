/*
 * Mutable activity record like ActivityList, but with a Boolean IsIsWeb flag, no
 * WebAppBarImageUrl, and default reference equality.
 */
package com.bralario.activity.home.bean

class ActivityPicList {
   var  IsIsWeb =false
   var  ActivityID =""     //广告id
   var  ActivityMiddlePhoto =""  //图片
   var  ActivityBigPhoto =""  //平铺的图片
   var  Zan =""  //点赞数
   var  ActivityName =""   //标题
   var  Operatetime =""
   var  ActivityDetails =""
   var  Summary =""
   var  AdImageUrl =""
   var  WebUrl =""
}
