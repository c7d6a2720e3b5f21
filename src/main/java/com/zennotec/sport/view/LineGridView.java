/*
 * Shows a grid whose height grows to fit every row and draws grey divider lines over its cells
 * after the children are drawn. Each cell gets lines on its right and bottom edges, except the
 * right edge of the last column and the bottom edge of a partly filled last row, whose empty cells
 * get vertical lines carried across.
 */
package com.zennotec.sport.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.zennotec.sport.res.R;

public class LineGridView extends GridView{
    public LineGridView(Context context) {
        super(context);
    }

    public LineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);  //这句话一定要最先，否则线会被覆盖

        int columnCount;
        View firstChild = getChildAt(0);

        if(firstChild !=null){
            // Column count comes from the first child's width: 1080 / 360 gives 3. With no
            // children both loops below draw nothing.
            columnCount = getWidth() / firstChild.getWidth();
        }else{
            columnCount = 3;
        }
        int childCount = getChildCount();

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(getContext().getResources().getColor(R.color.gray_cccccc));

        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            // Trace with 7 children in 3 columns: 7 % 3 = 1, so the last-row threshold is 6;
            // indices 2 and 5 take this branch, index 6 the next one, and the rest get both lines.
            if ((i + 1) % columnCount == 0) {  //最右侧一列
                canvas.drawLine(childView.getLeft(), childView.getBottom(), childView.getRight(), childView.getBottom(), paint);
            }else if( i + 1 > ( childCount - (childCount % columnCount) )  ){    //最后一行，除最后一列外
                canvas.drawLine(childView.getRight(), childView.getTop(), childView.getRight(), childView.getBottom(), paint);
            }
            else {  //除最右侧一列
                canvas.drawLine(childView.getRight(), childView.getTop(), childView.getRight(), childView.getBottom(), paint);
                canvas.drawLine(childView.getLeft(), childView.getBottom(), childView.getRight(), childView.getBottom(), paint);
            }
        }
        if (childCount % columnCount != 0) {
            // With 7 children in 3 columns, 2 vertical lines are drawn at the last child's right
            // edge plus 0 and 1 cell widths.
            for (int j = 0; j < (columnCount - (childCount % columnCount)); j++) {
                View childView = getChildAt(childCount - 1);
                canvas.drawLine(childView.getRight() + (childView.getWidth() * j), childView.getTop(),
                        childView.getRight() + (childView.getWidth() * j), childView.getBottom(), paint);
            }
        }
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with the largest size a measure spec can hold (its top two bits store the mode)
        // lets the grid take the full height of its rows instead of a scrolling height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
