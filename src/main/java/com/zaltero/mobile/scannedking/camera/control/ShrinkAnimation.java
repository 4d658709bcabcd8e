/*
 * Animates a focus box shrinking from 130 dp down to a 60 dp floor around the last touch point,
 * and hides the box shortly afterwards. showAt records the touch coordinates and schedules a
 * HideViewTask, while applyTransformation reads those coordinates on each frame to resize and
 * recenter the view.
 */
package com.zaltero.mobile.scannedking.camera.control;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

import com.lantelix.commonlibrary.file.DensityUtils;

/**
 * 缩小的动画
 */
public class ShrinkAnimation extends Animation {
    View targetView;

    private int touchX;
    private int touchY;

    /**
     * A single shared instance, so that removeCallbacks in showAt can cancel the hide scheduled by
     * the previous touch and restart the 500 ms wait.
     */
    private Runnable hideRunnable;

    public ShrinkAnimation(View view) {
        this.hideRunnable = new HideViewTask(this);
        this.targetView = view;
    }

    /**
     * 记录触摸位置，并在500毫秒后隐藏选择框
     *
     * @param x 手指触摸最后的位置x
     * @param y 手指触摸最后的位置y
     */
    public void showAt(int x, int y) {
        this.touchX = x;
        this.touchY = y;

        this.targetView.removeCallbacks(this.hideRunnable);
        this.targetView.postDelayed(this.hideRunnable, 500);
    }

    /**
     * 动态改变变量值：选择框的width和height
     */
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        int maxWidthAndHeight = DensityUtils.dpToPx(targetView.getContext(), 130);
        int minWidthAndHeight = DensityUtils.dpToPx(targetView.getContext(), 60);
        int screenWidth = maxWidthAndHeight;
        int screenHeight = maxWidthAndHeight;

        // The cast requires the view's parent to be a RelativeLayout; any other layout params type
        // throws ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.targetView.getLayoutParams();
        // Example with 130 dp = 390 px and 60 dp = 180 px: at interpolatedTime 0.25 the width is
        // (int)(390 × 0.75) = 292; at 0.6 it is 156, which is raised to 180 below.
        layoutParams.width = (int) (screenWidth * (1.0f - interpolatedTime));//选择框的动态宽度
        layoutParams.height = (int) (screenHeight * (1.0f - interpolatedTime));//选择框的动态高度

        if (layoutParams.width < minWidthAndHeight) {
            layoutParams.width = minWidthAndHeight;
        }

        if (layoutParams.height < minWidthAndHeight) {
            layoutParams.height = minWidthAndHeight;
        }

        // Once the size is clamped to the minimum, the margins stop changing, so the box stays
        // where it was last centered.
        if (layoutParams.width != minWidthAndHeight) {
            layoutParams.leftMargin = this.touchX - layoutParams.width / 2;
            layoutParams.topMargin = this.touchY - layoutParams.height / 2;
        }

        this.targetView.setLayoutParams(layoutParams);
    }
}
