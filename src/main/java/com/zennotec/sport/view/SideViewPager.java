/*
 * Extends ViewPager so that swipe paging can be switched off with setScroll. While paging is
 * disabled, both touch hooks return false, so the pager neither intercepts gestures from its
 * children nor consumes touches itself. Scrolling is enabled by default.
 */
package com.zennotec.sport.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SideViewPager extends ViewPager
{
    private boolean scrollEnabled = true;

    public SideViewPager(Context context)
    {
        this(context, null);
    }

    public SideViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        if (scrollEnabled)
        {
            return super.onInterceptTouchEvent(event);
        }
        else
        {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        if (scrollEnabled)
            return super.onTouchEvent(ev);
        else
            return false;
    }

    public void setScroll(boolean scrollEnabled)
    {
        this.scrollEnabled = scrollEnabled;
    }
}
