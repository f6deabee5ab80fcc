/*
 * Supplies the view Gloading shows for loading states. A GlobalLoadingStatusView passed back as
 * convertView is reused; otherwise a new one is built with the holder's context and retry task,
 * and then it is given the current status.
 */
package com.bralario.adapter

import android.view.View
import com.billy.android.loading.Gloading
import com.bralario.util.AppConstants
import com.bralario.view.GlobalLoadingStatusView

class GlobalAdapter : Gloading.Adapter {

    override fun getView(holder: Gloading.Holder, convertView: View?, status: Int): View {
        val view: GlobalLoadingStatusView

        // Any other kind of convertView, or null, is not reused, and a fresh status view replaces
        // it.
        if (convertView is GlobalLoadingStatusView) {
            view = convertView
        } else {
            view = GlobalLoadingStatusView(holder.context, holder.retryTask)
        }

        // 设置 重试 显示状态
        view.setStatus(status)
        // 根据数据 显示或隐藏 提示信息
        view.setMsgViewVisibility(AppConstants.HIDE_LOADING_STATUS_MSG != holder.data)

        return view
    }
}
