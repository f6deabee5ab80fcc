/*
 * Plays an add-to-shop fly animation: a 23dp orange circle labeled "1" is added to mainView, then
 * ViewAnimator moves it along a quadratic curve from above viewBegin to viewEnd while it fades,
 * spins once backward and speeds up over 500 ms. The stop listener removes it, so each call adds
 * one view and later removes it.
 */
package com.bralario.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Path;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.lanlavo.tudali.R;

public class AnimUtils {
    public static void AddToShopAnim(View viewBegin,View viewEnd,Context context,
                                     final RelativeLayout mainView){
        int[] start_location = new int[2];// 一个整型数组，用来存储按钮的在屏幕的X、Y坐标
        int[] end_location = new int[2];//一个整型数组，用来存储显示动画的view的在屏幕中的X、Y坐标

        viewBegin.getLocationInWindow(start_location);// 获取按钮在屏幕的坐标
        viewEnd.getLocationInWindow(end_location);// 购物车的坐标

        // 构造贝塞尔曲线路径
        Path path = new Path();
        // The start is viewBegin's window position raised by 300 px, so the dot begins above the
        // tapped view.
        path.moveTo(start_location[0], start_location[1]-300);// 起点
        // Control point (end x, start y) pulls the curve toward viewEnd's column before it reaches
        // viewEnd's top-left corner.
        path.quadTo(end_location[0], start_location[1], end_location[0], end_location[1]);// 前两个参数为贝塞尔控制点坐标
        final TextView smallView = new TextView(context);
        smallView.setBackgroundResource(R.drawable.circle_orange);
        smallView.setText("1");
        smallView.setTextColor(Color.WHITE);
        smallView.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dip2px(context,23),
                        dip2px(context,23));
        mainView.addView(smallView,layoutParams);
        ViewAnimator.animate(smallView).path(path).alpha(250,0).rotation(-360).accelerate().duration(500)
                .onStop(new AnimationListener.Stop(){
                    @Override
                    public void onStop() {
                        // Removing the dot here keeps mainView from piling up used dots.
                        mainView.removeView(smallView);
                    }
                }).start();
    }

    public static int dip2px(Context context, double dipValue){
        double scale=context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest: 23dp at density 1.5 is 34.5, plus 0.5
        // gives 35 px.
        return (int) (dipValue*scale+0.5);
    }
}
