/*
 * Shows the gift layout and lays out its RecyclerView as a two-column grid.
 */
package com.bralario.activity.home.gift

import android.os.Bundle

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bralario.base.KotlinBaseActivity
import com.lanlavo.tudali.R

class KotlinGiftActivity : KotlinBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_kotlin_gift)
        val giftRv = findViewById<RecyclerView>(R.id.rv_gift)
        // A span count of 2 places items two per row.
        giftRv.layoutManager = GridLayoutManager(this, 2)
    }
}
