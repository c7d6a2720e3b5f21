/*
 * Renders a vertical picker of text items that the user drags, flings and snaps so that one item
 * sits between two separator lines. Everything hangs on scrollOffset, the y at which item 0's row
 * would start. Touch moves add to it, settleScroll starts an OverScroller animation that
 * computeScroll copies into it frame by frame, and onDraw and getCenterItem derive the visible and
 * centred indexes from it. Layout values are computed lazily in onDraw while layoutDirty is set,
 * so call notifyDataSetChanged after adding items. Selecting by index or text is deferred through
 * centerIndex until the next draw.
 */
package com.zennotec.sport.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import com.zennotec.sport.utils.SystemUtil;

import java.util.ArrayList;

/**
 * 滚轮选择控件
 * 
 */

public class WheelView extends View {

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * 滑动偏移量计算种子
     */
    private int offsetSeed = 0;
    /**
     * 滚轮滚动时的缓动
     */
    private OverScroller mScroller;

    /**
     * 可见的item数，奇数
     */
    private int visibleCount = 5;
    /**
     * item高度,包括padding
     */
    private int itemHeight;
    /**
     * 偏移量
     */
    private float scrollOffset = 0;
    /**
     * 字体大小dip
     */
    private float textSize = 16;
    /**
     * 是否循环滚动
     */
    private boolean circular = false;
    
    /**
     * 源数据列表
     */
    private ArrayList<WheelItem> items;
    // 以下绘制相关

    /**
     * 文本画笔
     */
    private Paint paint;
    /**
     * 阴影画笔
     */
    private Paint shadowPaint;
    /**
     * 文本绘制横坐标、数据总高度及滚动偏移范围
     */
    private int centerX, totalHeight, minOffset, maxOffset;
    /**
     * item高度的float值
     */
    private float itemHeightF;

    /**
     * 分隔线两水平线Y值
     */
    private float lineTop, lineBottom;
    /**
     * 快速滑动时的速率系数
     */
    private int flingRate = 120;
    /**
     * 整体宽度和高度
     */
    private int width, height;
    /**
     * 手指按压时时间
     */
    private long touchDownTime;
    /**
     * 手指按压时的Y坐标，滑动时间的Y坐标，方便计算滑动高度
     */
    private float touchDownY, lastTouchY;
    /**
     * 滚动Shader
     */
    private Shader gradient;
    /**
     * Colours for item text and for the two separator lines; onDraw switches the same paint
     * between them.
     */
    private int textColor = Color.BLACK, lineColor = Color.GRAY;
    /**
     * 中心项Index
     */
    private int centerIndex = -1;
    private int lastIndex = -1;
    /**
     * 添加的Item数量
     */
    private int itemCount = 0;
    public boolean layoutDirty = true;


    /**
     * Called from the three-argument constructor, which the others chain to, so paint and the
     * scroller exist before any setter such as setTextSize runs. The dip text size is passed
     * through SystemUtil.dip2px.
     */
    private void init() {
        mScroller = new OverScroller(getContext());
        items = new ArrayList<WheelItem>();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(SystemUtil.dip2px(getContext(), textSize));
        paint.setTextAlign(Paint.Align.CENTER);

        shadowPaint = new Paint();
        // 可见item的数量统一为奇数
        if (visibleCount % 2 == 0)
            visibleCount++;
    }

    /**
     * 添加数据项
     * 
     * @param text
     */
    public void addItem(String text) {
        addItemWithData(text, text);
    }

    /**
     * 添加带有源数据的数据项
     * 
     * @param text
     * @param data
     */
    public void addItemWithData(String text, Object data) {
        // itemCount is kept apart from items.size(). clearItems resets it;
        // refreshItemCount(true) resyncs it.
        items.add(new WheelItem(this, text, data));
        itemCount++;
    }

    /**
     * 清空数据源
     */
    public void clearItems() {
        items.clear();
        itemCount = 0;
    }

    /**
     * 返回数据项数量，countMode为true时同步itemCount
     * 
     * @param countMode
     * @return
     */
    public int refreshItemCount(boolean countMode) {
        if (countMode)
            itemCount = items.size();
        return items.size();
    }

    /**
     * 文字水平位置：1偏右，-1偏左，其他居中
     * 
     */
    private int mPosition = 0;

    public void setTextCenter(int mPosition) {
        this.mPosition = mPosition;
    }


    /**
     * Recomputes only when the cached value is zero, so with no items it is recalculated, as 0, on
     * every call.
     */
    private int getRealHeight() {
        if (totalHeight == 0)
            totalHeight = itemHeight * itemCount;
        return totalHeight;
    }

    /**
     * 布局计算
     */
    private void computeLayout() {
        // Runs once per dirty flag, so size, padding or item changes are picked up only after
        // notifyDataSetChanged. Example: height 500, no padding and 5 visible rows give itemHeight
        // 100. With 10 items totalHeight is 1000; minOffset -(1000 - 300) = -700 puts item 9 in
        // the middle row, and maxOffset 200 puts item 0 there.
        if (layoutDirty) {
            width = getWidth();
            // mPosition 1 or -1 moves the text centre 120 pixels right or left.
            if (mPosition == 1) {
                centerX = width / 2 + 120;
            } else if (mPosition == -1) {
                centerX = width / 2 - 120;
            } else {
                centerX = width / 2;
            }
            height = getHeight();

            itemHeight = (height - getPaddingTop() - getPaddingBottom()) / visibleCount;
            totalHeight = itemCount * itemHeight;
            minOffset = -(getRealHeight() - (visibleCount + 1) / 2 * itemHeight);
            maxOffset = (visibleCount - 1) / 2 * itemHeight;
            itemHeightF = itemHeight;
            // Bounds of the middle row: with height 500 and itemHeight 100 the lines sit at 200
            // and 300.
            lineTop = (height - getPaddingTop() - getPaddingBottom()) / 2 + getPaddingTop() - itemHeightF / 2;
            lineBottom = (height - getPaddingTop() - getPaddingBottom()) / 2 + getPaddingTop() + itemHeightF / 2;
            int color = 0x00ffffff;
            // White overlay whose alpha falls from full at the top to a partial value at lineTop,
            // is zero between the lines and mirrors that below; the stops are 0, 0.4, 0.4, 0.6,
            // 0.6 and 1 in the example.
            gradient = new LinearGradient(0, 0, 0, height, new int[] { 0xffffffff, 0xaaffffff, color, color, 0xaaffffff, 0xffffffff }, new float[] { 0, lineTop / height,
                    lineTop / height, lineBottom / height, lineBottom / height, 1f }, Shader.TileMode.REPEAT);
            shadowPaint.setShader(gradient);
            layoutDirty = false;
        }
    }

    /**
     * 手指划动结束后恢复位置
     */
    private void settleScroll() {
        // When not circular, an offset past the last item animates back over 400 ms to minOffset,
        // the offset that puts the last item in the middle row.
        if (!circular && scrollOffset < -(getRealHeight() - (visibleCount + 1) / 2 * itemHeight)) {
            // 滚动离开底部,下边可能会出现空白，UP后滚动完成底部对齐
            mScroller.startScroll(0, (int) scrollOffset, 0, (visibleCount + 1) / 2 * itemHeight - getRealHeight() - (int) scrollOffset, 400);
            return;
        }
        // Likewise, an offset past the first item animates back to maxOffset.
        if (!circular && scrollOffset > (visibleCount - 1) / 2 * itemHeight) {
            // 滚动离开头部,头部可能会出现空白，UP后滚动到头部对齐
            mScroller.startScroll(0, (int) scrollOffset, 0, (visibleCount - 1) / 2 * itemHeight - (int) scrollOffset, 400);
            return;
        }
        final long time = System.currentTimeMillis();
        /**
         * 快速滑动处理
         */
        if (time - touchDownTime <= 250 && !(Math.abs(lastTouchY - touchDownY) < itemHeight / 2)) {
            float r = (lastTouchY - touchDownY);
            int v = flingRate;
            r = v * r / (time - touchDownTime);
            int offset = (int) (scrollOffset + r);
            // move to center item
            offset = offset / itemHeight * itemHeight;
            /**
             * 禁止循环滚动时滚动到头和尾
             */
            if (!circular) {
                if (offset < minOffset) {
                    offset = minOffset;
                } else if (offset > maxOffset) {
                    offset = maxOffset;
                }

            }
            mScroller.startScroll(0, (int) scrollOffset, 0, (int) (offset - scrollOffset), 400);
            return;
        } else {
            // 手指抬起时近半滚动
            int or = (int) scrollOffset % itemHeight;
            if (Math.abs(or) > itemHeight / 2) {
                if (scrollOffset < 0)
                    mScroller.startScroll(0, (int) scrollOffset, 0, -itemHeight - or);

                else
                    mScroller.startScroll(0, (int) scrollOffset, 0, itemHeight - or);

            } else {
                mScroller.startScroll(0, (int) scrollOffset, 0, -or);
            }
        }
    }

    /**
     * 增加滑动偏移量
     * 
     * @param val
     */
    private void addScroll(float val) {
        scrollOffset += val;
        invalidate();
    }

    @Override
    public void computeScroll() {
        // The framework calls this while drawing; each step of a running animation copies its Y
        // into scrollOffset and invalidates to request the next frame, until the scroller
        // finishes.
        if (mScroller.computeScrollOffset()) {
            scrollOffset = mScroller.getCurrY();
            invalidate();
        }
        super.computeScroll();
    }

    /**
     * 数据变化后重新计算布局
     */
    public void notifyDataSetChanged() {
        layoutDirty = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        computeLayout();

        // 将指定项滚动到中心
        if (centerIndex >= 0) {
            // Applied after computeLayout so itemHeight is current; e.g. centerIndex 5 with 5 rows
            // gives -300, showing items 3 to 7. Resetting to -1 makes it apply once, so dragging
            // then takes over.
            scrollOffset = -(centerIndex - (visibleCount - 1) / 2) * itemHeight;
            centerIndex = -1;
        }
        // 当前内容已经滚动到的索引
        final int curIndex = (int) (-scrollOffset) / itemHeight;
        paint.setColor(textColor);
        // 绘制滚动item
        for (int i = curIndex; i < curIndex + visibleCount + 2; i++) {
            // Row top: offset -250 with itemHeight 100 gives curIndex 2 and remainder -50, so item
            // 2 starts 50 px above the view.
            float baseLine = ((i - curIndex) * itemHeight + scrollOffset % itemHeight);
            if (i >= 0 && i < itemCount) {
                canvas.drawText(items.get(i).text, centerX, calcBaseline(paint, baseLine, itemHeight), paint);
            } else if (circular && itemCount > 0) {
                // Maps negative indexes into 0..itemCount-1.
                canvas.drawText(items.get(i % itemCount >= 0 ? i % itemCount : i % itemCount + itemCount).text, centerX, calcBaseline(paint, baseLine, itemHeight), paint);
            }

        }
        paint.setColor(lineColor);
        canvas.drawLine(getPaddingLeft(), lineTop, width - getPaddingRight(), lineTop, paint);
        canvas.drawLine(getPaddingLeft(), lineBottom, width - getPaddingRight(), lineBottom, paint);
        // 绘制层叠
        shadowPaint.setShader(gradient);
        // Overlay is drawn last so it fades the text outside the middle band.
        canvas.drawRect(0, 0, width, height, shadowPaint);

    }

    /**
     * 计算文字基线
     * 
     * @param paint
     * @param originalY
     * @param height
     * @return
     */
    private float calcBaseline(Paint paint, float originalY, float height) {
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // Baseline that vertically centres the font's top..bottom box in the row: originalY +
        // height / 2 - (top + bottom) / 2, where top is negative.
        return (originalY * 2 + height - fontMetrics.bottom - fontMetrics.top) / 2;
    }

    private float getItemBaseline(int n) {
        return calcBaseline(paint, n * itemHeight, itemHeight);

    }

    /**
     * Returns true for every action so this view keeps receiving the gesture's MOVE and UP events.
     * Raw screen Y keeps the deltas independent of the view's own position.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // The finger takes over from a running settle animation.
            mScroller.forceFinished(true);
            touchDownTime = System.currentTimeMillis();
            touchDownY = event.getRawY();
            lastTouchY = touchDownY;
            break;
        case MotionEvent.ACTION_MOVE:
            float rawY = event.getRawY();
            addScroll(rawY - lastTouchY);
            lastTouchY = rawY;
            break;
        case MotionEvent.ACTION_UP:
            settleScroll();
            invalidate();
            break;
        default:
            break;
        }
        return true;
    }

    /**
     * 获取当前中间选中项，滚动停止时调用
     * 
     * @return 当前选中项的数据源信息
     */
    public Object getCenterItem() {
        // A pending centerIndex that has not been drawn yet is returned directly. Otherwise
        // scrollOffset is snapped at once to the nearest row, using the same rounding as
        // settleScroll; any animation is stopped and a redraw requested. The middle row's index is
        // then derived, and the method returns null when there are no items.
        int oldIndex = 0;
        if (centerIndex < 0) {//直接根据scrollOffset计算总体偏移
            if (Math.abs((int) scrollOffset % itemHeight) > itemHeight / 2) {
                if (scrollOffset < 0) {
                    scrollOffset -= itemHeight + (int) scrollOffset % itemHeight;
                } else {
                    scrollOffset += itemHeight - (int) scrollOffset % itemHeight;
                }

            } else {
                scrollOffset -= (int) scrollOffset % itemHeight;
            }
            mScroller.forceFinished(true);
            invalidate();
            // Non-circular offsets past either end report the last or first item.
            if (!circular) {
                if (scrollOffset < minOffset) {
                    oldIndex = itemCount - 1;
                } else if (scrollOffset > maxOffset) {
                    oldIndex = 0;
                } else {
                    // Middle row index: offset -300 gives 3 + 2 = 5.
                    oldIndex = (int) ((-scrollOffset / itemHeight) + (visibleCount - 1) / 2);
                }
            } else {

                // Circular offsets outside the range are wrapped into minOffset..minOffset +
                // totalHeight. In the earlier example, offset 300 gives (300 + 700) % 1000 = 0, so
                // -700 and item 9, which is the item wrapped into the middle row.
                if (scrollOffset < minOffset || scrollOffset >= maxOffset) {
                    int extra = (int) ((scrollOffset - minOffset) % totalHeight);
                    extra = extra < 0 ? extra + totalHeight : extra;
                    scrollOffset = minOffset + extra;
                }
                oldIndex = (int) ((-scrollOffset / itemHeight) + (visibleCount - 1) / 2);
            }
        } else
            //否则直接使用centerIndex项...
            return items.get(centerIndex).data;
        return itemCount > 0 ? items.get(oldIndex).data : null;
    }

    /**
     * 使指定Text项居中显示
     * 
     * @param text
     */
    public void setCenterItem(String text) {
        // Picks the first item whose text equals the argument; with no match nothing changes.
        for (int i = 0, size = items.size(); i < size; i++)
            if (text.equals(items.get(i).text)) {
                centerIndex = i;
                invalidate();
                return;
            }
    }

    /**
     * 使指定index项居中
     * 
     * @param centerItem
     */
    public void setCenterItem(int centerItem) {
        // Out-of-range indexes are ignored, although a redraw is still requested; a valid choice
        // takes effect in the next onDraw.
        if (centerItem >= 0 && centerItem < itemCount)
            centerIndex = centerItem;
        invalidate();
    }

    /**
     * 设置快速滑动时的速率系数
     * 
     * @param v
     */
    public void setRate(int v) {
        // Larger values make a fling travel further; settleScroll multiplies the drag speed by
        // this.
        flingRate = v;
    }

    /**
     * 设置字体大小，单位dip
     * 
     * @param textSize
     */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
        paint.setTextSize(SystemUtil.dip2px(getContext(), textSize));
        invalidate();
    }



    /**
     * 设置字体颜色
     * 
     * @param textColor
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    /**
     * 设置分隔符颜色
     * 
     * @param lineColor
     */
    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
        invalidate();
    }

    public void setCircle(boolean loop) {
        // Changes only the wrap and clamping rules; no redraw is requested.
        circular = loop;
    }
}
