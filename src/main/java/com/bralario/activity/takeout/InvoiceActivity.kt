/*
 * Collects invoice details (a title, plus a tax number that is required or optional depending on
 * type) and returns them to the calling screen as one formatted string. Three tappable labels
 * choose the invoice type. setInvoiceType stores the choice in selectInvoiceType, restyles the
 * labels and shows or hides the tax-number row. The confirm button checks the fields against that
 * choice, builds the string and finishes with result code 212. onCreate selects the company type
 * before any listener is set, so a type is always chosen before confirm can run.
 */
package com.bralario.activity.takeout

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.bralario.base.KotlinBaseActivity
import com.bralario.util.KeyBoardUtil
import com.bralario.util.StringUtils
import com.bralario.util.T
import com.lanlavo.tudali.R

class InvoiceActivity : KotlinBaseActivity() {
    /**
     * Type codes are company 0, person 1 and private company 2; the company code can be reassigned
     * only inside this class.
     */
    var INVOICE_TYPE_COMPANY=0
        private set
    val INVOICE_TYPE_PERSON=1
    val INVOICE_TYPE_PRIVATE_COMPANY=2
    /**
     * Holds -1 only until onCreate calls setInvoiceType; a value outside 0..2 would fall through
     * to the empty-string branch when confirming.
     */
    var selectInvoiceType=-1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invoice)
        findViewById<Toolbar>(R.id.index_toolbar).setNavigationOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }

        })
        var tv_title=findViewById<TextView>(R.id.tv_title)
        tv_title.text = StringUtils.getString(R.string.string_invoice_title)
        // Runs after setContentView because setInvoiceType looks up views, and it makes company
        // the default selection.
        setInvoiceType(INVOICE_TYPE_COMPANY)
        findViewById<TextView>(R.id.tv_company).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                setInvoiceType(INVOICE_TYPE_COMPANY)
            }
        })
        findViewById<TextView>(R.id.tv_person).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                setInvoiceType(INVOICE_TYPE_PERSON)
            }
        })
        findViewById<TextView>(R.id.tv_private_company).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                setInvoiceType(INVOICE_TYPE_PRIVATE_COMPANY)
            }
        })
        findViewById<TextView>(R.id.tv_sure).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if(TextUtils.isEmpty(findViewById<EditText>(R.id.et_invoice_head).text.toString())){
                    T.showShort(this@InvoiceActivity, StringUtils.getString(R.string.string_invoice_head_empty_error))
                    return
                }
                // The tax number is mandatory only for the company type; private company treats it
                // as optional, and the person branch never reads it.
                if(TextUtils.isEmpty(findViewById<EditText>(R.id.et_tex_number).text.toString())&& selectInvoiceType==INVOICE_TYPE_COMPANY){
                    T.showShort(this@InvoiceActivity,StringUtils.getString( R.string.string_invoice_tax_number_empty_error))
                    return
                }
                KeyBoardUtil.hideInputForce(this@InvoiceActivity)
                val intent = Intent()
                val content = when {
                    // Title only, for person or for private company with no tax number; for
                    // example, a person with title X gives the head label followed by X.
                    selectInvoiceType==INVOICE_TYPE_PERSON || (selectInvoiceType==INVOICE_TYPE_PRIVATE_COMPANY && TextUtils.isEmpty(findViewById<EditText>(R.id.et_tex_number).text)) -> StringUtils.getString(R.string.string_head)+ findViewById<EditText>(R.id.et_invoice_head).text.toString()
                    // Title and tax number joined by |, for company or for private company with a
                    // tax number; for example, title X and tax 123 give head label + X|tax label +
                    // 123.
                    selectInvoiceType==INVOICE_TYPE_COMPANY || (selectInvoiceType==INVOICE_TYPE_PRIVATE_COMPANY && !TextUtils.isEmpty(findViewById<EditText>(R.id.et_tex_number).text))-> StringUtils.getString(R.string.string_head)+ findViewById<EditText>(R.id.et_invoice_head).text.toString()+"|"+ StringUtils.getString(R.string.string_tax_number)+findViewById<EditText>(R.id.et_tex_number).text.toString()
                    else -> {
                        ""
                    }
                }
                intent.putExtra("TRANS_INVOICE", content)
                // The caller must look for result code 212 and the TRANS_INVOICE extra to read the
                // string.
                setResult(212, intent)
                finish()
            }
        })
    }
    /**
     * Marks the chosen label in theme red with a filled red shape and the other two in gray with a
     * black outline; a code outside 0..2 turns all three gray and leaves the tax row as it was.
     */
    fun setInvoiceType(invoiceType:Int){
        selectInvoiceType=invoiceType
        findViewById<TextView>(R.id.tv_company).setTextColor(if (invoiceType!=INVOICE_TYPE_COMPANY)StringUtils.getColor(R.color.design_text_gray) else  StringUtils.getColor(R.color.theme_red))
        findViewById<TextView>(R.id.tv_company).setBackgroundResource( if (invoiceType!=INVOICE_TYPE_COMPANY) R.drawable.shape_black_stroke_cornor else R.drawable.shape_red_stroke_solid_cornor )
        findViewById<TextView>(R.id.tv_person).setTextColor( if (invoiceType!=INVOICE_TYPE_PERSON)StringUtils.getColor(R.color.design_text_gray) else  StringUtils.getColor(R.color.theme_red))
        findViewById<TextView>(R.id.tv_person).setBackgroundResource( if (invoiceType!=INVOICE_TYPE_PERSON) R.drawable.shape_black_stroke_cornor else R.drawable.shape_red_stroke_solid_cornor )
        findViewById<TextView>(R.id.tv_private_company).setTextColor( if (invoiceType!=INVOICE_TYPE_PRIVATE_COMPANY)StringUtils.getColor(R.color.design_text_gray) else  StringUtils.getColor(R.color.theme_red))
        findViewById<TextView>(R.id.tv_private_company).setBackgroundResource( if (invoiceType==INVOICE_TYPE_PRIVATE_COMPANY) R.drawable.shape_red_stroke_solid_cornor else R.drawable.shape_black_stroke_cornor )
        // Company and private company both show the tax row, each with its own hint; person hides
        // the row but keeps any text already typed in it.
        if(invoiceType == INVOICE_TYPE_COMPANY){
            findViewById<LinearLayout>(R.id.ll_tax_number).visibility=View.VISIBLE
            findViewById<EditText>(R.id.et_tex_number).hint =  StringUtils.getString(R.string.string_tax_number_company_hint)
        }else if(invoiceType == INVOICE_TYPE_PERSON){
            findViewById<LinearLayout>(R.id.ll_tax_number).visibility=View.GONE
        }else if(invoiceType == INVOICE_TYPE_PRIVATE_COMPANY){
            findViewById<LinearLayout>(R.id.ll_tax_number).visibility=View.VISIBLE
            findViewById<EditText>(R.id.et_tex_number).hint =  StringUtils.getString(R.string.string_tax_number_company_not_necessary_hint)
        }
    }
}
