package com.bralario.util

import android.content.Context
import android.net.wifi.WifiManager
import android.os.Build
import android.text.TextUtils

import java.net.Inet4Address
import java.net.NetworkInterface
import java.net.SocketException
import java.util.Locale
import java.util.regex.Pattern

object NetIPUtils {



    //获取移动设备本地IP（取最后一个非回环IPv4地址）
    fun getGprsip(): String? {

        var ip: String? = null
        try {
            val en = NetworkInterface
                .getNetworkInterfaces()
            while (en.hasMoreElements()) {
                val nif = en.nextElement()
                val inet = nif.getInetAddresses()
                while (inet.hasMoreElements()) {
                    val ipAddress = inet.nextElement()
                    if (!ipAddress.isLoopbackAddress && ipAddress is Inet4Address) {
                        // Overwritten on each match, so the last non-loopback IPv4 address wins.
                        ip = ipAddress.getHostAddress()
                    }
                }
            }
        } catch (e: SocketException) {
            e.printStackTrace()
        }

        return ip
    }

    //获取设备型号
    fun getModel(): String {
        return Build.MODEL
    }

    //返回设置系统语言
    fun getLanguage() : String{
        val locale = Locale.getDefault();
        return locale.getLanguage();
    }

    //设备型号
    fun getDevice(): String {
        return Build.DEVICE
    }

    /**
     * 简单判断是否是IPv4地址
     */
    fun isIP(addr: String): Boolean {
        if (addr.length < 7 || addr.length > 15 || TextUtils.isEmpty(addr)) {
            return false
        }

        val rexp = "([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}"
        val pat = Pattern.compile(rexp)
        val mat = pat.matcher(addr)

        if (!mat.find()) {
            return false
        }

        // 必须正好四段，且每段在0~255之间
        val parts = addr.split(".")
        if (parts.size != 4) {
            return false
        }
        // parseInt throws on an empty or non-numeric part, and that yields false.
        return try {
            parts.all { Integer.parseInt(it) >= 0 && Integer.parseInt(it) <= 255 }
        } catch (e: Exception) {
            false
        }
    }

    // 获取当前ip地址
    fun getIP(ctx: Context):String? {
        val wifiManager = ctx.getSystemService(Context.WIFI_SERVICE) as WifiManager//获取wifi管理服务
        var ip:String? = if (wifiManager.isWifiEnabled) {
            getWifiIP(wifiManager)
        } else {
            getGprsip()
        }

        return  if(isIP(ip.toString())){
            ip
        }else{
            "127.0.0.1"
        }
    }

    //获取wifi的IP地址
    fun getWifiIP(wifiManager: WifiManager):String {
        val wifiInfo = wifiManager.getConnectionInfo()//获取wifi信息
        val ipAddress = wifiInfo.ipAddress//获取Ip地址，该地址为wifi获取的地址
        return  intToIp(ipAddress)
    }

    private fun intToIp(ip: Int): String {
        return (ip and 0xFF).toString() + "." +
                (ip shr 8 and 0xFF) + "." +
                (ip shr 16 and 0xFF) + "." +
                (ip shr 24 and 0xFF)
    }
}
