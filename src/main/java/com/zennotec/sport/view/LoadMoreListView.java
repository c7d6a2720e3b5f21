/*
 * Extends ListView to ask for more items when the user stops scrolling at the last row. It listens
 * to its own scroll events, shows a loading footer and calls the registered callback once, then
 * waits for setLoadCompleted before it can trigger again; setNoMoreData(true) or no network stops
 * it from triggering.
 */
package com.zennotec.sport.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.zennotec.sport.MApplication;
import com.zennotec.sport.res.R;

public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {
    private Callback loadMoreListener;//加载更多接口回调
    private Context mContext;
    private int totalItemCount;
    public boolean isLoading = false;//是否在加载
    private boolean noMoreData = false;//没有更多数据

    private View footerView;

    public LoadMoreListView(Context context) {
        super(context);
        init(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        // Inflated once with no parent and reused for every load.
        footerView = LayoutInflater.from(context).inflate(R.layout.widget_loading_more, null);
        this.setOnScrollListener(this);
    }

    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Only caches the count; the check happens when scrolling settles, in
        // onScrollStateChanged.
        this.totalItemCount = totalItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if(MApplication.getInstance().isNetworkAvailable(mContext)) {
            if (!noMoreData) {
                int lastVisibleItem = view.getLastVisiblePosition();
                // Fires only on the change to idle with the last row visible; isLoading blocks
                // repeats until setLoadCompleted clears it.
                if (isLoading == false && scrollState == SCROLL_STATE_IDLE && lastVisibleItem == totalItemCount - 1) {
                    isLoading = true;
                    addFooterView(footerView);//添加底部加载提示布局
                    if (loadMoreListener != null)
                        loadMoreListener.onChanged();
                }
            }
        }
    }

    /**
     * 加载更多完成，主动调用，隐藏底部加载更多布局
     */
    public void setLoadCompleted() {
        isLoading = false;
        // The caller must call this after every load, or no later load is requested.
        removeFooterView(footerView);
    }

    public void setOnLoadMoreListener(Callback callback) {
        this.loadMoreListener = callback;
    }

}
