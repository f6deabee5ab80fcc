/*
 * Shows a scrollable message with a single confirm button, where confirming and pressing back both
 * dismiss the dialog and finish the hosting Activity. The constructor context must therefore be an
 * Activity, or the casts throw ClassCastException.
 */
package com.bralario.dialog

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.KeyEvent
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.lanlavo.tudali.R

class NormalMsgDialog(private val contexts:Context):AlertDialog(contexts, R.style.FinalsDialogs), View.OnClickListener {
    private var tvConfirm:TextView?=null
    private var tvMessage:TextView?=null
    internal var keylistener: DialogInterface.OnKeyListener = DialogInterface.OnKeyListener {
            di,
            i,
            keyEvent ->
        when{
            i==KeyEvent.KEYCODE_BACK->{
                // Acts only on the first back event, so holding the key does not repeat finish;
                // other keys return false and keep the default handling.
                if (keyEvent.repeatCount==0){
                    dismiss();
                    (contexts as Activity).finish();
                    return@OnKeyListener true
                }
            }
         }
        false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pre_order_tishi);
        setCanceledOnTouchOutside(false);
        setOnKeyListener(keylistener)

        tvConfirm=findViewById<TextView>(R.id.tv_confirm);
        tvConfirm?.setOnClickListener(this)

        tvMessage=findViewById<TextView>(R.id.tv_message);
        tvMessage?.setMovementMethod(ScrollingMovementMethod.getInstance())

        tvMessage?.setText("")
    }

    /**
     * Takes effect only after show(), because tvMessage is null until onCreate binds it, and
     * onCreate also clears the text.
     */
    fun settext(str:String){
        tvMessage?.setText(str)
    }

    private fun determines(){
        dismiss();
        (contexts as Activity).finish();
    }

    override fun onClick(v: View) {
        when(v.id){
            R.id.tv_confirm->determines();
        }
    }


}
