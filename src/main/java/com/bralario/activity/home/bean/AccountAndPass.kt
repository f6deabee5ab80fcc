/*
 * Holds a login string and a password, each defaulting to empty.
 */
package com.bralario.activity.home.bean

class AccountAndPass{
    var strLoginInfo=""
    var strPassword=""
}
