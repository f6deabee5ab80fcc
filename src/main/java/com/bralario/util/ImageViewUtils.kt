/*
 * Loads images into an ImageView through Glide with placeholder and error images, plus a variant
 * for shared-element transitions and a blocking bitmap fetch.
 */
package com.bralario.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * 图片加载（Glide）
 */
object ImageViewUtils {

    fun showImage(context: Context, imageView: ImageView, url: String?, placeholder: Int, error: Int) {
        Glide.with(context).load(url).placeholder(placeholder).error(error).into(imageView)
    }

    fun showImage(context: Context, imageView: ImageView, url: String?, placeholder: Int) {
        // Uses the placeholder as the error image as well.
        showImage(context, imageView, url, placeholder, placeholder)
    }

    /**
     * 共享元素转场页面：图片加载完成（或失败）后再开始被推迟的进入动画
     */
    fun showImageInTransAnim(activity: AppCompatActivity, imageView: ImageView, url: String?, placeholder: Int, error: Int) {
        // Both callbacks resume the postponed enter transition, so the screen is not held back
        // when loading fails; returning false lets Glide still put the image or error image on the
        // view.
        Glide.with(activity).load(url).placeholder(placeholder).error(error)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                    activity.supportStartPostponedEnterTransition()
                    return false
                }

                override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                    activity.supportStartPostponedEnterTransition()
                    return false
                }
            }).into(imageView)
    }

    /**
     * 同步取图，须在子线程调用；失败返回 null
     */
    fun getImgBitmap(context: Context, url: String): Bitmap? {
        return try {
            // submit().get() blocks until the bitmap is ready; any exception, including a failed
            // load, gives null.
            Glide.with(context).asBitmap().load(url).submit().get()
        } catch (e: Exception) {
            null
        }
    }
}
