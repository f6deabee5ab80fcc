/*
 * Lets the user type a takeout order remark of up to 50 characters and hands it back to the
 * calling screen. Confirming hides the keyboard, then returns the text under the extra
 * TRANS_TAKEOUT_REMARK with result code 213, or finishes with no result when the field is empty. A
 * text watcher keeps the counter label current and removes input that goes past 50 characters.
 */
package com.bralario.activity.takeout

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher

import com.bralario.base.KotlinBaseActivity
import com.bralario.util.KeyBoardUtil
import com.bralario.util.LogUtils
import com.bralario.util.StringUtils
import com.bralario.util.T
import com.lanlavo.tudali.R
import kotlinx.android.synthetic.main.activity_take_out_mark.*

class TakeOutMarkActivity : KotlinBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_take_out_mark)

        index_toolbar.setNavigationOnClickListener {
            finish()
        }

        tv_title.text = StringUtils.getString(R.string.string_takeout_remark_title)
        tv_sure.setOnClickListener {
            KeyBoardUtil.hideInputForce(this)

            //如果为空就直接退出
            if(TextUtils.isEmpty(et_remark.text.toString())){
                finish()
            }else{
                //否则就把内容传递到之前的activity中
                LogUtils.d("takeoutActivity:","esult" + et_remark.text.toString())
                val intent = Intent()
                intent.putExtra("TRANS_TAKEOUT_REMARK",et_remark.text.toString())
                setResult(213,intent)
                finish()
            }
        }

        et_remark.addTextChangedListener(object : TextWatcher{
            // temp holds the latest text from onTextChanged, which runs before afterTextChanged,
            // so it is current when the length check runs.
            private var temp: CharSequence = ""
            private var selectionStart: Int = 0
            private var selectionEnd: Int = 0
            override fun afterTextChanged(p0: Editable?) {
                // 记录光标的位置
                selectionStart = et_remark.selectionStart
                selectionEnd = et_remark.selectionEnd
                if (temp.length > 50) {
                    T.showShort(this@TakeOutMarkActivity,StringUtils.getString(R.string.string_takeout_remark_toolong));
                    // This deletes the character just before the cursor. For example, with the
                    // cursor at 51 it removes index 50, the last character typed.
                    p0?.delete(selectionStart - 1, selectionEnd);
                    var tempSelection = selectionStart - 1;
                    // setText fires this watcher again. With 50 characters left, that pass takes
                    // the counter branch.
                    et_remark.setText(p0);
                    // The cursor is put back where the removed character was, not necessarily at
                    // the end.
                    et_remark.setSelection(tempSelection);//设置光标在最后
                }else{
                    tv_remark_content_nums.text = et_remark.text.length.toString() + "/50"
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                temp = p0!!;
            }

        })
    }
}
