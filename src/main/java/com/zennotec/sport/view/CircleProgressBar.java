/*
 * Draws a circular progress indicator on top of the platform ProgressBar, using only its progress
 * and max values. Attributes read once in the constructor fill the fields, initPaints copies them
 * into the paints, and onSizeChanged sets the centre, radius and arc rectangle and builds the
 * gradient before any drawing. Each onDraw paints in a fixed order: an optional filled disc, the
 * progress in one of three styles (radial lines, a filled pie or a stroked arc), a dial of scale
 * ticks with four labels, then the describe text and the formatted progress. Most setters store
 * the value, push it into the paint that uses it where there is one, and request a redraw.
 */
package com.zennotec.sport.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.zennotec.sport.res.R;
import com.zennotec.sport.utils.SystemUtil;

import java.lang.reflect.Field;

public class CircleProgressBar extends ProgressBar{

    /**
     * Number of radial lines in the default style and of scale ticks; at 80 each step is 4.5
     * degrees, and every 20th tick (0, 90, 180 and 270 degrees) is drawn longer.
     */
    private static final int defaultLineCount = 80;
    /**
     * The defaults for lineWidth, textSize and progressStrokeWidth are in dp and are converted to
     * pixels in readAttributes.
     */
    private static final float defaultLineWidth = 4f;
    /**
     * Angle 0 of Canvas.drawArc points to three o'clock and grows clockwise, so -90 starts every
     * arc at twelve o'clock.
     */
    private static final float defaultStartAngle = -90f;
    private static final float defaultProgressTextSize = 11f;
    private static final float defaultProgressStrokeWidth = 1f;
    private static final String defaultProgressBackgroundColor = "#904511";
    /**
     * Applied with String.format to the int progress, so 42 becomes "42%"; a custom pattern gets
     * the progress as its only argument.
     */
    private static final String defaultProgressTextFormat = "%d%%";
    // 默认的进度条的颜色。
    private static final String defaultProgressColor = "#cd6c07";

    /**
     * mStyle values: 1 draws a filled pie, 2 a stroked arc, and 0 or any other value the radial
     * lines.
     */
    private static final int STYLE_FILL = 1;
    private static final int STYLE_SECTOR = 2;
    private static final int defaultStyle = 0;

    /**
     * shaderType values: 0 a vertical linear gradient, 1 a radial gradient from the centre, 2 a
     * sweep gradient; any other value leaves the progress paint without a shader, so its plain
     * colour is used.
     */
    private static final int SHADER_RADIAL = 1;
    private static final int SHADER_SWEEP = 2;
    private static final int defaultShader = 0;

    /**
     * Inset by half the stroke width in onSizeChanged and adjusted again in
     * setProgressStrokeWidth.
     */
    private final RectF progressRect = new RectF(); //储存进度条的rect
    /**
     * Shared by both text methods to measure their strings.
     */
    private final Rect textBounds = new Rect();
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Set in onSizeChanged to half the smaller side; zero until the first layout.
     */
    private float mRadius;
    private float centerX;
    private float centerY;
    private Context mContext;

    private int lineCount;
    private float mLineWidth;
    private String describeText;
    private int mBackgroundColor;
    private String progressTextFormatPattern;
    private int progressStartColor,progressEndColor,progressTextColor;
    /**
     * innerPadding moves the scale ticks inward from the edge of the radial-line band.
     */
    private float progressTextSize,progressStrokeWidth,innerPadding;

    private boolean showText;
    private int shaderType;  //着色器类型
    private int mStyle; //进度条的样式
    private Paint.Cap cap; //进度条边缘的样式
    private int progressBackgroundColor;
    private String suggestText;
    /**
     * Colour of the scale ticks and their labels; black when the attribute is absent.
     */
    private int defaultColor;

    /**
     * Delegates to the two-argument constructor, which already stores the context; with a null
     * attribute set every value comes from the defaults.
     */
    public CircleProgressBar(Context context) {
        this(context, null);
        mContext = context;
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        disableIndeterminate();
        readAttributes(context, attrs);
        initPaints();
    }

    /**
     * Uses reflection to set the platform ProgressBar's private indeterminate flags to false and
     * its current drawable to null. Any exception, such as a missing field, is printed and
     * construction goes on.
     */
    private void disableIndeterminate() {
        try {
            Field onlyIndeterminate = ProgressBar.class.getDeclaredField("mOnlyIndeterminate");
            onlyIndeterminate.setAccessible(true);
            onlyIndeterminate.set(this, false);
            Field indeterminate = ProgressBar.class.getDeclaredField("mIndeterminate");
            indeterminate.setAccessible(true);
            indeterminate.set(this, false);
            Field currentDrawable = ProgressBar.class.getDeclaredField("mCurrentDrawable");
            currentDrawable.setAccessible(true);
            currentDrawable.set(this, null);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The disc is skipped while backgroundColor is transparent, which is the value used when the
     * attribute is absent.
     */
    private void drawBackground(Canvas canvas) {
        if (mBackgroundColor != Color.TRANSPARENT)
            canvas.drawCircle(centerX, centerY, mRadius, circlePaint);
    }

    /**
     * Draws nothing while describe_text is unset. This overwrites textPaint size and colour,
     * which is why drawProgressText must run afterwards.
     */
    private void drawDescribeText(Canvas canvas) {
        String text = this.describeText;
        if (text == null) return;
        textPaint.setTextSize(85f);
        textPaint.setColor(Color.WHITE);
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        // Baseline is 140 px above the centre plus the text height; with textAlign CENTER set in
        // initPaints, centerX is the middle of the text.
        float y = centerY + textBounds.height() - 140;
        canvas.drawText(text, centerX, y, textPaint);
    }


    //表盘上画刻度
    private void drawTicks(Canvas canvas) {
        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(defaultColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(3f);
        canvas.save();
        // Ticks are spread evenly over the full circle; angle 0 is straight up, because x adds the
        // sine and y subtracts the cosine.
        float perRad = (float) (2 * Math.PI / lineCount);//每个刻度对应的弧度
        // The end of each tick nearer the edge sits 10 px inside the radial-line band (mRadius -
        // mLineWidth) and any innerPadding.
        float innerRadius = mRadius - mLineWidth - innerPadding - 10;
        for (int i = 0; i < lineCount; i++) {
            float rad = (float) (i * perRad);
            // Every 20th tick reaches 30 px in from that band instead of 20, so it is 20 px long
            // against 10 px; with 80 lines these fall at 0, 90, 180 and 270 degrees.
            if (i % 20 == 0) {
                float outerRadius = mRadius - innerPadding - mLineWidth - 30;
                float startX = centerX + outerRadius * (float) Math.sin(rad);
                float startY = centerY - outerRadius * (float) Math.cos(rad);
                float stopX = centerX + innerRadius * (float) Math.sin(rad);
                float stopY = centerY - innerRadius * (float) Math.cos(rad);
                canvas.drawLine(startX, startY, stopX, stopY, mPaint);
            } else {
                float outerRadius = mRadius - innerPadding - mLineWidth - 20;
                float startX = centerX + outerRadius * (float) Math.sin(rad);
                float startY = centerY - outerRadius * (float) Math.cos(rad);
                float stopX = centerX + innerRadius * (float) Math.sin(rad);
                float stopY = centerY - innerRadius * (float) Math.cos(rad);
                canvas.drawLine(startX, startY, stopX, stopY, mPaint);
            }
        }
            canvas.restore();
            canvas.save();
            mPaint.setColor(defaultColor);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setStrokeWidth(3f);
            mPaint.setTextSize(28f);
            // The label code works with the origin at the view centre; integer division drops half
            // a pixel for odd sizes.
            canvas.translate(getWidth()/2, getHeight()/2);
            // Only i of 0, 25, 50 and 75 draw a label; i * 90 gives 0, 2250, 4500 and 6750
            // degrees, which reduce modulo 360 to 0, 90, 180 and 270, so the labels run clockwise
            // from the top.
            for (int i = 0; i < 100; i++) {
                switch (i) {
                    case 0:
                        drawScaleLabel(canvas, i * 90, "0", mPaint,i);
                        break;
                    case 25:
                        drawScaleLabel(canvas, i * 90, "25", mPaint,i);
                        break;
                    case 50:
                        drawScaleLabel(canvas, i * 90, "50", mPaint,i);
                        break;
                    case 75:
                        drawScaleLabel(canvas, i * 90, "75", mPaint,i);
                        break;
                    default:
                        break;
                }
            }
            canvas.restore();



    }


    /**
     * Draws lineCount radial strokes between mRadius - mLineWidth and mRadius, using progressPaint
     * up to the progress share and backgroundPaint for the rest.
     */
    private void drawLineProgress(Canvas canvas) {
        final float perRad = (float) (2 * Math.PI / lineCount);
        final float outerRadius = mRadius;
        final float innerRadius = mRadius - mLineWidth;
        // Truncates: progress 37 of 100 with 80 lines gives 29.6, so 29 lines are lit, and the
        // last line lights only at full progress.
        final int progressLines = (int) (getProgress()/ (float) getMax() * lineCount);
        for (int i = 0; i < lineCount; i++) {
            final float rad = i * perRad;
            final float startX = centerX + innerRadius * (float) Math.sin(rad);
            final float startY = centerY - innerRadius * (float) Math.cos(rad);
            final float stopX = centerX + outerRadius * (float) Math.sin(rad);
            final float stopY = centerY - outerRadius * (float) Math.cos(rad);
            if (i < progressLines){
                canvas.drawLine(startX, startY, stopX, stopY, progressPaint);
            }else{
                canvas.drawLine(startX, startY, stopX, stopY, backgroundPaint);
            }
        }
    }

    /**
     * 画刻度值
     * @param p    画笔
     */
    private void drawScaleLabel(Canvas canvas, int degrees, String text, Paint p ,int value) {
        Rect rect = new Rect();
        p.getTextBounds(text, 0, text.length(), rect);
        // Rotate, move up by width / 3 - 5 px, then rotate back: the origin lands on the circle at
        // that radius and angle while the text stays upright.
        canvas.rotate(degrees);
        canvas.translate(0, 5 - getWidth() / 3);
        canvas.rotate(-degrees);
        // Each label is centred on that point and pushed 10 px further outward: up for 0, right
        // for 25, down for 50 and left for 75.
        switch(value){
            case 0:
                canvas.drawText(text, -rect.width() / 2, rect.height() / 2-10, p);
                break;
            case 25:
                canvas.drawText(text, -rect.width() / 2+10, rect.height() / 2, p);
                break;
            case 50:
                canvas.drawText(text, -rect.width() / 2, rect.height() / 2+10, p);
                break;
            case 75:
                canvas.drawText(text, -rect.width() / 2-10, rect.height() / 2, p);
                break;
            default:
                break;
        }
        // Reverses the three steps so the next label starts from the centre again; width / 3 is
        // the same int in both directions, so no drift builds up.
        canvas.rotate(degrees);
        canvas.translate(0, getWidth() / 3 - 5);
        canvas.rotate(-degrees);
    }


    private void drawProgressByStyle(Canvas canvas) {
            switch (mStyle) {
                case STYLE_FILL:
                    drawPieProgress(canvas);
                    break;
                case STYLE_SECTOR:
                    drawArcProgress(canvas);
                    break;
                default:
                    drawLineProgress(canvas);
                    break;
            }
    }

    private void drawProgressText(Canvas canvas) {
        if (!showText) return;

        String text = String.format(progressTextFormatPattern, getProgress());
        textPaint.setTextSize(progressTextSize);
        textPaint.setColor(progressTextColor);
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        // Baseline sits 70 px below the centre plus half the text height, under the describe text
        // drawn above the centre.
        float y = centerY + textBounds.height() / 2 + 70;
        canvas.drawText(text, centerX, y, textPaint);
    }

    private void drawArcProgress(Canvas canvas) {
        canvas.drawArc(progressRect, defaultStartAngle, 360, false, backgroundPaint);
        // Sweep is progress / max of a full turn from the top: 25 of 100 gives 90 degrees, ending
        // at three o'clock; the full background ring is drawn first, so the progress covers it.
        canvas.drawArc(progressRect, defaultStartAngle, (getProgress() * 360f / getMax()), false, progressPaint);
    }

    private void drawPieProgress(Canvas canvas) {
        canvas.drawArc(progressRect, defaultStartAngle, 360, false, backgroundPaint);
        // useCenter true closes the sweep to the centre, and with the FILL style chosen for
        // STYLE_FILL this is a filled wedge.
        canvas.drawArc(progressRect, defaultStartAngle, (getProgress() * 360f / getMax()), true, progressPaint);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Reads only from the given attribute set with no default style; each value falls back to
        // a class default when absent, except the two texts, which stay null.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);

        this.mBackgroundColor = a.getColor(R.styleable.CircleProgressBar_backgroundColor, Color.TRANSPARENT);
        this.showText = a.getBoolean(R.styleable.CircleProgressBar_showText, true);
        this.lineCount = a.getInt(R.styleable.CircleProgressBar_lineCount, defaultLineCount);
        // hasValue is checked because getString returns null for a missing string, and
        // String.format would then throw.
        this.progressTextFormatPattern = a.hasValue(R.styleable.CircleProgressBar_progressTextFormat) ? a.getString(R.styleable.CircleProgressBar_progressTextFormat) : defaultProgressTextFormat;
        this.mStyle = a.getInt(R.styleable.CircleProgressBar_android_progressStyle, defaultStyle);
        this.shaderType = a.getInt(R.styleable.CircleProgressBar_progressShader, defaultShader);
        // The stored int is an index into Paint.Cap.values(), whose order is BUTT, ROUND, SQUARE;
        // without the attribute the cap is BUTT.
        this.cap = a.hasValue(R.styleable.CircleProgressBar_android_strokeCap) ? Paint.Cap.values()[a.getInt(R.styleable.CircleProgressBar_android_strokeCap, 0)] : Paint.Cap.BUTT;
        // getDimensionPixelSize rounds the attribute to whole pixels, and the dp default is
        // converted by SystemUtil.dip2px.
        this.mLineWidth = a.getDimensionPixelSize(R.styleable.CircleProgressBar_lineWidth, SystemUtil.dip2px(getContext(), defaultLineWidth));
        this.progressTextSize = a.getDimensionPixelSize(R.styleable.CircleProgressBar_android_textSize, SystemUtil.dip2px(getContext(), defaultProgressTextSize));
        this.progressStrokeWidth = a.getDimensionPixelSize(R.styleable.CircleProgressBar_progressStrokeWidth, SystemUtil.dip2px(getContext(), defaultProgressStrokeWidth));
        this.progressStartColor = a.getColor(R.styleable.CircleProgressBar_progressStartColor, Color.parseColor(defaultProgressColor));
        this.progressEndColor = a.getColor(R.styleable.CircleProgressBar_progressEndColor, Color.parseColor(defaultProgressColor));
        this.progressTextColor = a.getColor(R.styleable.CircleProgressBar_android_textColor, Color.parseColor(defaultProgressColor));
        this.progressBackgroundColor = a.getColor(R.styleable.CircleProgressBar_progressBackgroundColor, Color.parseColor(defaultProgressBackgroundColor));
        // Unlike the others this uses getDimension, so innerPadding keeps fractional pixels.
        this.innerPadding = a.getDimension(R.styleable.CircleProgressBar_innerPadding, DensityUtil.dip2px(context, 1f));
        this.defaultColor = a.getColor(R.styleable.CircleProgressBar_defaultColor, Color.BLACK);
        this.describeText = a.getString(R.styleable.CircleProgressBar_describe_text);
        this.suggestText = a.getString(R.styleable.CircleProgressBar_suggest_text);
        // The TypedArray must be recycled after the last read.
        a.recycle();
    }


    /**
     * Relies on readAttributes having run, because every value it sets comes from those fields.
     */
    private void initPaints() {
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(progressTextSize);

        // Both paints fill only for STYLE_FILL, where stroke width and cap have no effect.
        progressPaint.setStyle(mStyle == STYLE_FILL ? Paint.Style.FILL : Paint.Style.STROKE);
        progressPaint.setStrokeWidth(progressStrokeWidth);
        progressPaint.setColor(progressStartColor);
        progressPaint.setStrokeCap(cap);

        backgroundPaint.setStyle(mStyle == STYLE_FILL ? Paint.Style.FILL : Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(progressStrokeWidth);
        backgroundPaint.setColor(progressBackgroundColor);
        backgroundPaint.setStrokeCap(cap);

        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(mBackgroundColor);
    }

    /**
     * Called from onSizeChanged before the rect is inset, so the linear gradient spans the full
     * square.
     */
    private void updateShader() {
        Shader shader = null;
        // Equal colours mean no gradient: the shader is cleared and the plain start colour used.
        if (progressStartColor != progressEndColor) {
            switch (shaderType) {
                case defaultShader:
                    // Vertical gradient: start colour at the top edge, end colour at the bottom,
                    // clamped beyond them.
                    shader = new LinearGradient(progressRect.left,progressRect.top,progressRect.left,progressRect.bottom,progressStartColor,progressEndColor,Shader.TileMode.CLAMP);
                    break;
                case SHADER_RADIAL:
                    shader = new RadialGradient(centerX,centerY,mRadius,progressStartColor,progressEndColor,Shader.TileMode.CLAMP);
                    break;
                case SHADER_SWEEP:
                    // Turns the stroke width into an angle: with stroke 20 and radius 200, 20 / π
                    // * 2 / 200 ≈ 0.0637 rad, about 3.65 degrees.
                    final float degree = (float) (progressStrokeWidth / Math.PI * 2 / mRadius);
                    // No offset for a butt-capped arc; otherwise the gradient starts that many
                    // degrees before the top, so -90 becomes about -93.65 in the example.
                    final float offset = cap == Paint.Cap.BUTT && mStyle == STYLE_SECTOR ? 0 : (float) Math.toDegrees(degree);
                    final float startAngle = defaultStartAngle - offset;

                    // A sweep gradient starts at three o'clock, so the matrix below rotates its
                    // seam about the centre to startAngle.
                    shader = new SweepGradient(centerX,centerY,new int[] {progressStartColor,progressEndColor}, new float[] {0, 1});

                    final Matrix matrix = new Matrix();
                    matrix.postRotate(startAngle, centerX,centerY);
                    shader.setLocalMatrix(matrix);
                    break;
                default:
                    break;
            }
            progressPaint.setShader(shader);
        } else{
            progressPaint.setShader(null);
            progressPaint.setColor(progressStartColor);
        }
    }

    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    public Paint.Cap getCap() {
        return cap;
    }

    public String getDescribe_text() {
        return describeText;
    }

    public int getLineCount() {
        return lineCount;
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    public int getProgressBackgroundColor() {
        return progressBackgroundColor;
    }

    public int getProgressEndColor() {
        return progressEndColor;
    }


    public int getProgressStartColor() {
        return progressStartColor;
    }
    public float getProgressStrokeWidth() {
        return progressStrokeWidth;
    }

    public int getProgressTextColor() {
        return progressTextColor;
    }

    public String getProgressTextFormatPattern() {
        return progressTextFormatPattern;
    }

    public float getProgressTextSize() {
        return progressTextSize;
    }

    public int getShader() {
        return shaderType;
    }

    public int getStyle() {
        return mStyle;
    }

    public String getSuggest_text() {
        return suggestText;
    }
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // The order sets the layering: disc at the bottom, then progress, then ticks and labels
        // over it, then the texts; super.onDraw is not called.
        drawBackground(canvas);
        drawProgressByStyle(canvas);
        drawTicks(canvas);
        drawDescribeText(canvas);
        drawProgressText(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // w / 2 is integer division: a 401 px width gives a centre of 200.
        centerX = w / 2;
        centerY = h / 2;
        // Radius is half the smaller side: 400 x 300 gives centre (200, 150), radius 150 and a
        // rect from (50, 0) to (350, 300).
        mRadius = Math.min(centerX, centerY);
        progressRect.top = centerY - mRadius;
        progressRect.bottom = centerY + mRadius;
        progressRect.left = centerX - mRadius;
        progressRect.right = centerX + mRadius;

        updateShader();

        // Half the stroke width keeps the stroked arc inside the view: stroke 10 shrinks the
        // example rect to (55, 5)-(345, 295).
        progressRect.inset(progressStrokeWidth / 2f, progressStrokeWidth / 2f);
    }

    @Override
    public void setBackgroundColor(int mBackgroundColor) {
        this.mBackgroundColor = mBackgroundColor;
        // circlePaint must change too, since drawBackground paints with it; the field only decides
        // whether the disc is drawn.
        this.circlePaint.setColor(mBackgroundColor);
        invalidate();
    }

    public void setCap(Paint.Cap cap) {
        this.cap = cap;
        progressPaint.setStrokeCap(cap);
        backgroundPaint.setStrokeCap(cap);
        invalidate();
    }

    public void setDescribe_text(String describe_text) {
        this.describeText = describe_text;
    }

    public void setLineCount(int lineCount) {
        // Tick and line angles are recomputed from lineCount on each draw, so no paint needs
        // updating.
        this.lineCount = lineCount;
        invalidate();
    }

    public void setLineWidth(float lineWidth) {
        this.mLineWidth = lineWidth;
        invalidate();
    }

    public void setProgressBackgroundColor(int progressBackgroundColor) {
        this.progressBackgroundColor = progressBackgroundColor;
        backgroundPaint.setColor(this.progressBackgroundColor);
        invalidate();
    }

    public void setProgressEndColor(int progressEndColor) {
        this.progressEndColor = progressEndColor;
        // Rebuilds the gradient, which may also switch between gradient and plain colour.
        updateShader();
        invalidate();
    }

    public void setProgressStartColor(int progressStartColor) {
        this.progressStartColor = progressStartColor;
        updateShader();
        invalidate();
    }

    public void setProgressStrokeWidth(float progressStrokeWidth) {
        // The rect already holds the old width's inset, so only the change is inset.
        float change = progressStrokeWidth - this.progressStrokeWidth;
        this.progressStrokeWidth = progressStrokeWidth;
        progressRect.inset(change / 2f, change / 2f);
        progressPaint.setStrokeWidth(progressStrokeWidth);
        backgroundPaint.setStrokeWidth(progressStrokeWidth);
        invalidate();
    }

    public void setProgressTextColor(int progressTextColor) {
        this.progressTextColor = progressTextColor;
        invalidate();
    }

    public void setProgressTextFormatPattern(String progressTextFormatPattern) {
        this.progressTextFormatPattern = progressTextFormatPattern;
        invalidate();
    }

    public void setProgressTextSize(float progressTextSize) {
        this.progressTextSize = progressTextSize;
        invalidate();
    }

    public void setShader(int shaderStyle){
        this.shaderType = shaderStyle;
        updateShader();
        invalidate();
    }

    public void setStyle(int style){
        this.mStyle = style;
        // Both paints switch between FILL for the pie and STROKE for the other styles.
        progressPaint.setStyle(this.mStyle == STYLE_FILL ? Paint.Style.FILL : Paint.Style.STROKE);
        backgroundPaint.setStyle(this.mStyle == STYLE_FILL ? Paint.Style.FILL : Paint.Style.STROKE);
        invalidate();
    }

    public void setSuggest_text(String suggest_text) {
        this.suggestText = suggest_text;
    }
}
