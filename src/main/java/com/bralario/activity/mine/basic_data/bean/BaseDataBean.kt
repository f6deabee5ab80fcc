package com.bralario.activity.mine.basic_data.bean

/**
 * Every field is a String defaulting to "", including points and dates, so numeric values need
 * parsing.
 */
class BaseDataBean{
    var Result:String ="";
    var MemberUserName:String ="";//用户名
    var MemberName:String ="";//用户姓名
    var MemberSex:String ="";//性別
    var MemberMobile:String ="";//手机号
    var MemberEmail:String ="";//邮箱
    var MemberCardNo:String ="";//会员卡号
    var MemberIntegral:String ="";//会员积分
    var MemberIntegralArea:String ="";//会员积分地区
    var ExpireDate:String ="";//到期日
    var CardStyleName:String ="";//会员等级
    var MemberStatus:String ="";//會員狀態
    var MemberBirthday:String ="";//会员生日
    var Message:String ="";


}
