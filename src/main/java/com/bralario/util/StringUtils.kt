/*
 * Utility functions for a UI layer: money and two-decimal formatting, resource lookup through the
 * app instance with empty fallbacks, form validation that marks the failing EditText and focuses
 * it, lenient number parsing that returns zero on bad input, HTML cleanup and window or context
 * helpers. Resource getters read from MyApp.instance, so if it is null they return 0 or an empty
 * string. The validation chain starts in validPhoneSmsCodeNewOldPwd, passes through
 * validatePhoneEdittext, and stops at the first failing field.
 */
package com.bralario.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Parcel
import android.text.Html
import android.text.TextUtils
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.bralario.activity.MyApp
import com.umeng.message.PushAgent
import com.umeng.message.UTrack
import com.lanlavo.tudali.R
import java.util.Locale
import java.util.regex.Pattern

object StringUtils {

	fun setCNMoneyTextView(tv: TextView, titleId: Int, money: String) {
		// Joins title, unit, amount and suffix; a titleId of -1 drops the title, so money "12.50"
		// yields unit string + "12.50" + yuan string.
		tv.text = (if (titleId != -1) getString(titleId) else "") +
				getString(R.string.string_yuan_unit) +
				money +
				getString(R.string.string_yuan)
	}

	fun makeDoubleDecimalTwoFromString(stringDoubleNumber: String): Double {
		// Input that cannot be parsed becomes 0.0 through parseDouble, so this returns 0.0.
		return makeDoubleDecimalTwoDouble(parseDouble(stringDoubleNumber))
	}
	fun makeDoubleDecimalTwo(doubleNumber: Double): String {
		// Uses the device's default locale for the decimal separator; 3.14159 gives "3.14".
		return String.format("%.2f", doubleNumber)
	}
	fun makeDoubleDecimalTwoDouble(doubleNumber: Double): Double {
		return String.format(Locale.US, "%.2f", doubleNumber).toDouble()
	}

	fun getRColor(context: Context, colorId: Int): Int {
		return context.resources.getColor(colorId)
	}

	fun getColor(colorId: Int): Int {
		// Falls back to 0, which as an ARGB value is fully transparent, when the app instance or
		// its resources are null.
		MyApp.instance?.resources?.getColor(colorId)?.let {
			return it
		}
		return 0
	}

	// 获取string
	fun getString(stringId: Int): String {
		MyApp.instance?.resources?.getString(stringId)?.let {
			return it
		}
		return ""
	}


	fun getRString(context: Context?, stringId: Int): String {
		// Prefers the given context and uses the app-level lookup only when it is null.
		return context?.getString(stringId) ?: getString(stringId)
	}

	// 编辑框显示错误
	fun setEdittextError(editText: EditText, msg: String) {
		// The field is made focusable first so that requestFocus can succeed and the error popup
		// shows on it.
		editText.isFocusable = true
		editText.isFocusableInTouchMode = true
		editText.requestFocus()
		editText.error = msg
	}

	// 是否为空，是否是手机号
	fun validatePhoneEdittext(etPhone: EditText): Boolean {
		// The empty check runs first, so an empty field gets the "empty" message and not the
		// "format" message.
		if (TextUtils.isEmpty(etPhone.text.toString())) {
			setEdittextError(etPhone, getString(R.string.string_phone_empty))
			return false
		}
		if (!Validator.isMobile(etPhone.text.toString())) {
			setEdittextError(etPhone, getString(R.string.string_phone_format_wrong))
			return false
		}
		return true
	}

	fun isNumeric(str: String?): Boolean {
		// The star also matches an empty string, so "" returns true while "12a" returns false.
		val pattern = Pattern.compile("[0-9]*")
		val matcher = pattern.matcher(str)
		if (!matcher.matches()) {
			return false
		}
		return true
	}

	// 验证 手机号 验证码 密码
	fun validPhoneSmsCodeNewOldPwd(etPhone: EditText, etSmsCode: EditText, newPwd: EditText,
								   repeadNewPwd: EditText): Boolean {
		// Fields are checked in screen order, and only the first failure gets an error.
		if (!validatePhoneEdittext(etPhone)) {
			return false
		}
		if (!com.bralario.sys.utils.StringUtil.isNotEmpty(etSmsCode.text.toString())) {
			StringUtil.setEdittextError(etSmsCode, getString(R.string.string_smscode_empty))
			return false
		}
		if (!com.bralario.sys.utils.StringUtil.isNotEmpty(newPwd.text.toString())) {
			StringUtil.setEdittextError(newPwd, getString(R.string.string_password_empty))
			return false
		}
		if (!com.bralario.sys.utils.StringUtil.isNotEmpty(repeadNewPwd.text.toString())) {
			StringUtil.setEdittextError(repeadNewPwd, getString(R.string.string_password_empty))
			return false
		}
		// The two passwords are compared only after both have been confirmed non-empty.
		if (newPwd.text.toString() != repeadNewPwd.text.toString()) {
			StringUtil.setEdittextError(repeadNewPwd, getString(R.string.string_two_pwd_different))
			return false
		}
		return true
	}

	// 打电话
	fun startCallPhone(context: Context, phoneNum: String) {
		val uri = Uri.parse("tel:" + phoneNum)
		// ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to
		// the user.
		context.startActivity(Intent(Intent.ACTION_DIAL, uri))
	}

	// 每四位插入一个空格
	fun divisionString(content: String): String {
		val buffer = StringBuffer()
		val cs = content.toCharArray()
		var i = 0
		val length = cs.size
		while (i < length) {
			val c = cs[i]
			buffer.append(c)
			i++
			if (i % 4 == 0) {
				buffer.append(" ")
			}
		}
		return buffer.toString()
	}

	// 给 <p> 加上边距样式，并去掉首尾空白
	fun stringFilter(str: String): String {
		var str = str
		// Only a bare "<p>" is matched; a tag such as "<p class=x>" is left unchanged.
		str = Regex("<p>").replace(str, "<p style=margin:0px 10px;>")
		// Trims every character up to and including the space, control characters among them.
		return str.trim { it <= ' ' }
	}

	fun hideKeyboard(activity: Activity) {
		val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
		val currentFocus = activity.window.currentFocus
		// When no view has focus, nothing is hidden.
		if (currentFocus != null) {
			inputMethodManager.hideSoftInputFromWindow(currentFocus.windowToken,
					InputMethodManager.HIDE_NOT_ALWAYS)
		}
	}

	fun showTextViewHtml(tv: TextView, content: String) {
		// API 24 and later need the overload with flags; older versions only have the one-argument
		// form.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			tv.text = Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY)
		} else {
			tv.text = Html.fromHtml(content)
		}
	}

	// 验证 string flag
	fun isEqualY(stringFlag: String?): Boolean {
		// Null or empty returns false; otherwise the flag is compared to the resource string,
		// ignoring case.
		if (TextUtils.isEmpty(stringFlag)) {
			return false
		} else if (stringFlag.equals(getString(R.string.string_y), ignoreCase = true)) {
			return true
		} else {
			return false
		}
	}

	/**
	 * Null or malformed text returns 0.0, so "abc" gives 0.0.
	 */
	fun parseDouble(stringDouble: String?): Double {
		var resultDouble = 0.0
		try {
			if (stringDouble != null) {
				resultDouble = java.lang.Double.parseDouble(stringDouble)
			}
		} catch (e: Exception) {

		}

		return resultDouble
	}

	fun parseFloat(stringFloat: String?): Float {
		var resultFlaot: Float = 0.0f
		try {
			if (stringFloat != null) {
				resultFlaot = java.lang.Float.parseFloat(stringFloat)
			}
		} catch (e: Exception) {

		}

		return resultFlaot
	}

	/**
	 * Decimal text fails to parse here, so "3.7" returns 0.
	 */
	fun parseLong(stringLong: String?): Long {
		var resultLong: Long = 0L
		try {
			if (stringLong != null) {
				resultLong = java.lang.Long.parseLong(stringLong)
			}
		} catch (e: Exception) {

		}

		return resultLong
	}

	fun setUmengAlias(context: Context, alias: String) {
		// The alias is passed as both alias and type, and the callback only logs the result.
		PushAgent.getInstance(context).setAlias(alias, alias, UTrack.ICallBack { isSuccess, message -> LogUtils.d("binddsfa", "$isSuccess--$message") })
	}

	/**
	 * Values outside the Int range fail to parse, so "3000000000" returns 0.
	 */
	fun parseInt(stringInt: String?): Int {
		var resultInt: Int = 0
		try {
			if (stringInt != null) {
				resultInt = Integer.parseInt(stringInt)
			}
		} catch (e: Exception) {

		}

		return resultInt
	}

	fun stripHtml(content: String): String {
		// <p>段落替换为换行
		var content: String = content
		// Only <p> tags with attributes become line breaks before the general tag strip, so "<p
		// style=x>Hi</p>" becomes "\r\nHi". A bare "<p>" has no space after p and is removed later
		// without a break.
		content = Regex("<p .*?>").replace(content, "\r\n")

		// <br><br/>替换为换行
		content = Regex("<br\\s*/?>").replace(content, "\r\n")

		//去掉其它的<>之间的东西
		content = Regex("\\<.*?>").replace(content, "")

		// The dot matches any one character, so both &ldquo; and &rdquo; become a plain double
		// quote.
		content = Regex("&.dquo;").replace(content, "\"")
		// Only &nbsp; and the two quote entities are converted; other entities stay as written.
		content = Regex("&nbsp;").replace(content, " ")
		return content
	}

	fun parcelWriteNotNUllString(parcel: Parcel, content: String?) {
		// Null and empty are both written as "", so reading the parcel back gives an empty string
		// instead of null.
		parcel.writeString(getNotNullString(content))
	}

	fun getNotNullString(content: String?): String {
		if (TextUtils.isEmpty(content)) {
			return ""
		}
		return content.toString()
	}

	inline fun <reified T> jsonToList(jsonList: String): ArrayList<T> {
		// T is reified, so the type token carries the element class and Gson builds each element as T.
		val list: ArrayList<T> = Gson().fromJson<ArrayList<T>>(jsonList, object: TypeToken<ArrayList<T>>(){}.type)
		return list
	}

	/**
	 * @param oldString 需要处理的字符串
	 * @return 返回数字的字符串
	 */
	fun getStringNumber(oldString: String): String {
		// All digits are concatenated in order, so "a1b-23" gives "123".
		val buffer = StringBuffer()
		val pattern = Pattern.compile("\\d")
		val matcher = pattern.matcher(oldString)
		while (matcher.find()) {
			buffer.append(matcher.group())
		}
		return buffer.toString()
	}

	// 设置窗口透明
	fun setWindowAlpha(floatAlpha: Float, activity: Activity) {
		// The new alpha applies to the whole window; FLAG_DIM_BEHIND is added before the
		// attributes are reassigned so both take effect.
		var lp = activity.window.attributes
		lp.alpha = floatAlpha
		activity.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
		activity.window.attributes = lp
	}

	// 从 Context 中查找 activity
	fun scanForActivity(cont: Context?): AppCompatActivity? {
		// Walks down through ContextWrapper base contexts. A plain Activity that is not an
		// AppCompatActivity is unwrapped past as well and ends in null.
		if (cont == null) {
			return null
		} else if (cont is AppCompatActivity) {
			return cont
		} else if (cont is ContextWrapper) {
			return scanForActivity(cont.baseContext)
		}

		return null
	}


}
