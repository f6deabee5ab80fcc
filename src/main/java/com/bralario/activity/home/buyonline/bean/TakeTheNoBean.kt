package com.bralario.activity.home.buyonline.bean

/**
 * Response status fields, with a nested type describing one taken number.
 */
class TakeTheNoBean {
        var Result = false
        var SameDevice = false
        var ErrorInfo = ""

        /**
         * Declared inner, so an instance needs an enclosing TakeTheNoBean, and all of its values
         * are strings.
         */
        inner class linelist {
                var NO = ""
                var OrganizationName = ""
                var Status = ""
                var OperateTime = ""
                var Wait = ""
                var WaitTime = ""
        }
}
