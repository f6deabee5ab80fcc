/*
 * Holds a result flag, text content and a same-device flag, with false and empty defaults.
 */
package com.bralario.activity.mine.member_law_terms

class NoticeRuleBean {
    var Result: Boolean=false
    var content: String = ""
    var SameDevice=false

}
