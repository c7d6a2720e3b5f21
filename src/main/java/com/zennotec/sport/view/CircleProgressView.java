/*
 * Draws a filled centre circle ringed by a full-circle track, a progress arc clockwise from the
 * top over that track, and a centred block of wrapped text. readAttributes fixes radii, colours
 * and text once, initPaints builds the paints and a text layout from them, and onDraw recomputes
 * the centre from the current size on each pass. setProgress is the only way to change what is
 * drawn after construction.
 */
package com.zennotec.sport.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.zennotec.sport.res.R;

public class CircleProgressView extends View {


    //中心圆半径
    private float mRadius;
    private int ringColor;

    //圆环的半径
    private float ringRadius;
    private int circleColor;
    //中心圆的Paint
    private Paint mCirclePaint;

    //圆环线宽
    private float mStrokeWidth;
    //圆环进度颜色
    private int progressColor;
    //圆环的Paint
    private Paint ringPaint;
    private Paint progressPaint;
    private Context mContext;

    //运动进度
    private int mProgress;
    /**
     * Progress is drawn as a share of 2000: 500 fills 90 degrees.
     */
    private int maxProgress = 2000;
    private String text;

    private Paint textPaint;

    //字体的高度
    private float textHeight;
    //中心坐标
    private int centerX, centerY;
    private RectF ringRect,progressRect;
    //字体间距
    private float textSpacing;
    //多行文本自动换行的布局
    private StaticLayout textLayout;
    private TextPaint layoutTextPaint;
    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        readAttributes(context,attrs);
        initPaints();
    }

    //获得自定义的样式属性
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.CircleProgressView,
                0, 0);
        //读取CircleProgressView的属性值
        mRadius = a.getDimension(R.styleable.CircleProgressView_mRadius, 80f);
        // Both defaults are raw pixels, not dp: getDimension returns pixels and the fallbacks are
        // used as they are.
        mStrokeWidth = a.getDimension(R.styleable.CircleProgressView_progressStrokeWidth, 10f);

        circleColor = a.getColor(R.styleable.CircleProgressView_mCircleColor, Color.WHITE);
        progressColor = a.getColor(R.styleable.CircleProgressView_progressColor,Color.WHITE);
        ringColor = a.getColor(R.styleable.CircleProgressView_mCircleLineColor, Color.WHITE);
        text = a.getString(R.styleable.CircleProgressView_text);
        if (text == null) {
            text = "";
        }
        a.recycle();

        // The ring's centre line sits half a stroke outside the circle, so its inner edge touches
        // it: 80 + 10 / 2 = 85, covering 80 to 90.
        ringRadius = mRadius + mStrokeWidth / 2;
    }
    private void initPaints() {

        mCirclePaint = new Paint();
        mCirclePaint.setAntiAlias(true);  //抗锯齿
        mCirclePaint.setColor(circleColor); //颜色
        mCirclePaint.setStyle(Paint.Style.FILL);

        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setColor(ringColor);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(mStrokeWidth); //线宽


        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(mStrokeWidth);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);   //抗锯齿
        textPaint.setStyle(Paint.Style.FILL);//只填充不描边
        textPaint.setColor(progressColor);
        // Text size follows the radius: the 80 px default gives 40 px.
        textPaint.setTextSize(mRadius / 2);
        Paint.FontMetrics fm = textPaint.getFontMetrics();  //Font Metrics 度量尺
        textHeight = (int) Math.ceil(fm.descent - fm.ascent);

        ringRect = new RectF();
        progressRect = new RectF();
        layoutTextPaint = new TextPaint(textPaint);
        // Wraps the text at 300 px, centred, with normal spacing; it is built once, so the text is
        // fixed after construction.
        textLayout = new StaticLayout(text, layoutTextPaint, 300, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, true);
    }

    public int dpToPx(float dp) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating, to round: 28 dp at density 2.0 gives 56.5, stored as 56.
        return (int) (dp * scale + 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Recomputed on each draw so the drawing follows the current size without onSizeChanged.
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;

        //画中心圆
        canvas.drawCircle(centerX, centerY, mRadius, mCirclePaint);

        ringRect.left=centerX - ringRadius;
        ringRect.top=centerY-ringRadius;
        // Same as centerX + ringRadius; the rect is the ring's square bounds.
        ringRect.right=centerX-ringRadius+ringRadius*2;
        ringRect.bottom=centerY-ringRadius+ringRadius*2;
        //画圆环
        canvas.drawArc(ringRect, 0, 360, false, ringPaint);
        //已完成进度的圆弧
        if (mProgress > 0) {
            //画最外层圆弧
            progressRect.left=centerX - ringRadius;
            progressRect.top=centerY-ringRadius;
            progressRect.right=centerX-ringRadius+ringRadius*2;
            progressRect.bottom=centerY-ringRadius+ringRadius*2;
            // Sweep clockwise from the top: 360 * 500 / 2000 = 90 degrees.
            canvas.drawArc(progressRect, -90, (360 * (mProgress/ ((float)maxProgress))), false, progressPaint);
            canvas.save();
            // Subtracting 150, half the 300 px layout width, centres the text block horizontally;
            // its top sits 28 dp above the centre.
            canvas.translate(centerX-150,centerY-dpToPx(28));

            textLayout.draw(canvas);
            canvas.restore();
        }else{
            canvas.save();
            canvas.translate(centerX-150,centerY-dpToPx(28));
            textLayout.draw(canvas);
            canvas.restore();
        }
    }

    //设置进度并重绘
    public void setProgress(int progress) {
        mProgress = progress;
        // postInvalidate schedules the redraw on the UI thread, so this can be called from other
        // threads.
        postInvalidate();
    }
}
