/*
 * Draws a rounded progress bar: a grey outline, a black inner track, and a fill covering
 * currentCount / maxCount of the width. Up to a third the fill is solid green, or transparent at
 * zero. Beyond a third it is a green-to-yellow gradient, and past two thirds a green-yellow-red
 * one. onMeasure stores mWidth and mHeight, which onDraw reads, so drawing relies on a prior
 * measure pass.
 */
package com.zennotec.sport.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * @Title 显示进度条的自定义view，支持颜色渐变与单色
 * @Description SpringProgressView.java
 */
public class SpringProgressView extends View
{

    /**
     * @Fields mHeight:进度条高度
     */
    private int mHeight;

    /**
     * @Fields mWidth:进度条宽度
     */
    private int mWidth;

    /**
     * @Fields mPaint:画笔
     */
    private Paint mPaint;

    /**
     * @Fields maxCount:进度最大值
     */
    private float maxCount;

    /**
     * @Fields currentCount:当前进度
     */
    private float currentCount;

    /**
     * @Fields gradientColors:渐变颜色
     */
    private static final int[] gradientColors = { Color.GREEN, Color.YELLOW, Color.RED };

    public SpringProgressView(Context context)
    {
        super(context);
        init(context);
    }

    public SpringProgressView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public SpringProgressView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * 将dps转换成pixels,也就是平时说的将dp转换成px
     * 
     * @param dpValue
     * @return
     */
    private int dp2px(int dpValue)
    {
        float scale = getContext().getResources().getDisplayMetrics().density;
        // Rounds away from zero: at density 1.5, 15 dp gives 22.5 + 0.5 = 23 px, and -15 dp gives
        // -23.
        return (int) ((dpValue >= 0 ? 1 : -1) * 0.5f + dpValue * scale);
    }

    private void init(Context context)
    {

    }

    /**
      * @Title getCurrentCount
      * @Description 获取当前进度
      * @return
      */
    public float getCurrentCount()
    {
        return currentCount;
    }

    /**
      * @Title getMaxCount
      * @Description 获取总进度
      * @return
      */
    public float getMaxCount()
    {
        return maxCount;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // A fresh Paint on each draw keeps a shader from an earlier gradient frame off the
        // solid-colour path.
        mPaint = new Paint();
        mPaint.setAntiAlias(true); // 抗锯齿
        // 圆角半径为高度的一半
        final int cornor = mHeight / 2;

        System.out.println("max=" + maxCount + "  current=" + currentCount);

        // 绘制背景框
        mPaint.setColor(Color.rgb(71, 76, 80));
        // Outer rect fills the whole measured area; the next two are inset by 2 and 3 pixels,
        // leaving a 2-pixel grey border and a 1-pixel black rim.
        RectF rf = new RectF(0, 0, mWidth, mHeight);
        canvas.drawRoundRect(rf, cornor, cornor, mPaint);

        // 绘制黑色框
        mPaint.setColor(Color.BLACK);
        rf.set(2, 2, mWidth - 2, mHeight - 2);
        canvas.drawRoundRect(rf, cornor, cornor, mPaint);

        // 绘制进度LinearGradient
        float currentPercent = currentCount / maxCount;
        // Fill's right edge scales mWidth - 3 by the fraction; e.g. mWidth 303 at 50% reaches x
        // 150.
        rf.set(3, 3, (mWidth - 3) * currentPercent, mHeight - 3);
        if (currentPercent <= 1.0f / 3.0f)
        { // 处于绿色
            if (currentPercent != 0.0f)
            {
                mPaint.setColor(gradientColors[0]);
            }
            else
            {
                mPaint.setColor(Color.TRANSPARENT);
            }
        }
        else
        { // 处于黄色或者红色
            // Example: max 90 and current 60 give 0.667, within two thirds, so green and yellow;
            // current 90 gives 1.0 and all three colours.
            int colorCnt = currentPercent <= 2.0f / 3.0f ? 2 : 3;
            int[] gradients = new int[colorCnt];
            System.arraycopy(gradientColors, 0, gradients, 0, colorCnt);

            float[] positions = new float[colorCnt];
            // 两种颜色位置颜色平分
            if (colorCnt == 2)
            {
                positions[0] = 0.0f;
                positions[1] = 1 - positions[0];
            }
            else
            {
                positions[0] = 0.0f;
                // The gradient spans only the filled length, so this puts yellow where the fill
                // reaches one third of maxCount: max 90 with current 90 gives 30 / 90 = 0.333, and
                // current 75 gives 0.4.
                positions[1] = (maxCount / 3.0f) / currentCount;
                positions[2] = 1.0f - positions[0] * 2;
            }
            // Guarantees the last stop is 1, so the final colour ends exactly at the fill's right
            // edge.
            positions[positions.length - 1] = 1.0f;

            Shader mShader = new LinearGradient(3, 3, (mWidth - 3) * currentPercent, mHeight - 3, gradients, positions, Shader.TileMode.MIRROR);
            mPaint.setShader(mShader);
        }
        canvas.drawRoundRect(rf, cornor, cornor, mPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int specModeWidth = MeasureSpec.getMode(widthMeasureSpec); // 模式
        int specSizeWidth = MeasureSpec.getSize(widthMeasureSpec); // 尺寸

        int specModeHeight = MeasureSpec.getMode(heightMeasureSpec); // 模式
        int specSizeHeight = MeasureSpec.getSize(heightMeasureSpec); // 尺寸

        // EXACTLY and AT_MOST both take the full offered width; UNSPECIFIED gives 0.
        if (specModeWidth == MeasureSpec.EXACTLY || specModeWidth == MeasureSpec.AT_MOST)
        { // 宽度有确定值或上限时取给定尺寸
            mWidth = specSizeWidth;
        }
        else
        {
            mWidth = 0;
        }

        // Height defaults to 15 dp unless the parent fixes it exactly.
        if (specModeHeight == MeasureSpec.AT_MOST || specModeHeight == MeasureSpec.UNSPECIFIED)
        { // 尺寸没有固定值
            mHeight = dp2px(15);
        }
        else
        {
            mHeight = specSizeHeight;
        }
        setMeasuredDimension(mWidth, mHeight);
    }

    /**
      * @Title setCurrentCount
      * @Description 设置当前进度，不超过总进度
      * @param currentCount
      */
    public void setCurrentCount(float currentCount)
    {
        // Clamps only against the maxCount already set; setMaxCount neither re-clamps nor redraws,
        // so set the maximum first.
        this.currentCount = currentCount > maxCount ? maxCount : currentCount;
        invalidate(); // 更新View
    }

    /**
      * @Title setMaxCount
      * @Description 设置总进度
      * @param maxCount
      */
    public void setMaxCount(float maxCount)
    {
        this.maxCount = maxCount;
    }

}
