/*
 * Shows the user's training records page by page, with pull-to-refresh to reload the first page
 * and load-more at the list's end. loadRecords requests page pageIndex under request id 4.
 * onSuccess replaces the rows for page 1 or appends them for later pages, and treats the body
 * "null" as empty or as no more data. onFailure clears the list and shows the retry view.
 * isLoading keeps refresh and load-more from overlapping: it is set when a request starts or a
 * reply arrives and cleared in refreshComplete. Load-more is deferred through mHandler, which runs
 * TrainingRecordRefreshTask two seconds after onChanged.
 */
package com.zennotec.sport.activity.mine;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.zennotec.sport.MApplication;
import com.zennotec.sport.R;
import com.zennotec.sport.activity.base.BaseActivity;
import com.zennotec.sport.activity.mine.adapter.RunRecordAdapter;
import com.zennotec.sport.bean.UserRunRecordBean;
import com.zennotec.sport.http.CommonRequestManager;
import com.zennotec.sport.utils.ActivityStack;
import com.zennotec.sport.utils.DateUtils;
import com.zennotec.sport.utils.ToastUtils;
import com.zennotec.sport.view.Callback;
import com.zennotec.sport.view.LoadMoreListView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrainingRecordActivity extends BaseActivity
        implements View.OnClickListener,PtrHandler,Callback{
    /**
     * Only one of the empty, retry and loading views is meant to show with the list at a time;
     * each reply sets all three.
     */
    LinearLayout emptyView; // 历史纪录为空
    LinearLayout retryView; // 加载失败时重试
    LinearLayout loadingView; // 加载中
    CommonRequestManager recordApi;

    private LoadMoreListView listView;

    private PtrClassicFrameLayout refreshLayout; // 下拉刷新视图
    RunRecordAdapter adapter;

    private List<UserRunRecordBean> records = new ArrayList<>();
    /**
     * 1-based; page 1 replaces the list, higher pages append to it.
     */
    int pageIndex = 1; // 页码
    /**
     * True while a request is pending or its reply is being handled; onChanged and refreshData
     * start nothing while it is set.
     */
    boolean isLoading = false; // 加载数据中
    /**
     * Set when a later page comes back "null"; only refreshData clears it.
     */
    private boolean noMoreData = false;
    boolean hasNetwork;
    private long lastRefreshTime = 0;
    /**
     * Created in initView on the main thread, so the delayed load-more task runs there.
     */
    private Handler mHandler; // 用于延迟加载更多

    private void initView() {
        findViewById(R.id.common_back).setOnClickListener( this );
        refreshLayout = findViewById(R.id.refresh_layout);
        emptyView = findViewById(R.id.empty_view);
        retryView = findViewById( R.id.retry );
        loadingView = findViewById(R.id.loading_layout);
        listView = findViewById(R.id.runRecord_list);
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(true);
        // Pull-to-refresh setup: this activity decides whether pulling may start and reacts when a
        // refresh begins.
        refreshLayout.setEnabledNextPtrAtOnce(true);
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setPtrHandler(this);
        refreshLayout.setKeepHeaderWhenRefresh(true);
        retryView.setOnClickListener(this);
        listView.setOnLoadMoreListener(this);
        adapter = new RunRecordAdapter(this, records);
        listView.setAdapter(adapter);
        recordApi = CommonRequestManager.getInstance();
        mHandler = new Handler();
        listView.setOnItemClickListener( new TrainingRecordItemClickListener( this ));
        // The first page is requested as soon as the views are wired, so onCreate needs no
        // separate call.
        loadRecords();
    }

    /**
     * Shows the list and hides retry before requesting; request id 4 routes the reply to onSuccess
     * or onFailure.
     */
    final void loadRecords() {
        hasNetwork = MApplication.getInstance().isNetworkAvailable(this);
        listView.setVisibility(View.VISIBLE);
        retryView.setVisibility(View.GONE);
        recordApi.getMyTrains(pageIndex, 4, this);
    }

    private void finishLoading(){
        // Stops both the refresh header and the load-more footer, so either gesture can start
        // again.
        refreshComplete();
        listView.setLoadCompleted();
    }

    private void reloadFirstPage(){
        pageIndex = 1;
        loadRecords();
    }

    @Override
    public void onSuccess(int reqId, String content) {
        super.onSuccess(reqId, content);
        switch (reqId){
            case 4:
                // Marks the reply as in progress; finishLoading, through refreshComplete, clears
                // the flag again.
                isLoading = true;
                try {
                    // The body "null" means no records: on page 1 the list is cleared and the
                    // empty view shown, on later pages load-more stops and a toast appears.
                    if (pageIndex == 1 && content.equals("null")){
                        records.clear();
                        adapter.notifyDataSetChanged();
                        listView.setNoMoreData(true);
                        loadingView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }else if (pageIndex > 1 && content.equals("null")){
                        noMoreData = true;
                        listView.setNoMoreData(true);
                        listView.setVisibility(View.VISIBLE);
                        ToastUtils.showToast(this,getResources().getString(R.string.no_more_data));
                    } else{
                        if (pageIndex == 1){
                            // Page 1 clears first so a refresh replaces old rows; e.g. page 1 with
                            // 3 records then page 2 with 2 leaves 5 rows.
                            records.clear();
                        }
                        loadingView.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                        JSONArray jsonArray = new JSONArray(content);
                        for (int k = 0; k < jsonArray.length(); k++) {
                            JSONObject object = jsonArray.getJSONObject(k);
                            UserRunRecordBean bean = new UserRunRecordBean();
                            // Every record needs all six fields; a missing or mistyped one raises
                            // JSONException and ends the loop.
                            bean.setId(object.getInt("ID"));
                            bean.setHeartRate(object.getString("HeartRate"));
                            bean.setLength(object.getString("Length"));
                            bean.setSportType(object.getString("SportType"));
                            bean.setStartAt(DateUtils.parseDate(object.getString("StartAt")));
                            bean.setDistance(object.getString("Distance"));
                            records.add(bean);
                        }
                        adapter.notifyDataSetChanged();
                    }
                    finishLoading();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that does not parse ends the load too, with the records read before
                    // the fault shown, so the list matches them and later loads are not blocked.
                    adapter.notifyDataSetChanged();
                    finishLoading();
                } break;
            }
    }

    @Override
    public void onFailure(int reqId, String content) {
        super.onFailure( reqId, content   );
        finishLoading();
        listView.setVisibility(View.VISIBLE);
        // Any failure clears the list and shows retry, whichever page was requested.
        records.clear();
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        retryView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Pulling is allowed only when rows exist and the first visible row sits at the top, so an
        // empty list cannot be pulled to refresh.
        if (records.size() > 0 && listView.getChildAt(0).getTop() == 0){
            return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
        }
        return false;
    }

    @Override
    public void onChanged() {
        // At most one delayed load-more is queued: the flag is set before posting, so further
        // calls within the two seconds do nothing.
        if (!isLoading && !noMoreData) {
            isLoading = true;
            mHandler.postDelayed(new TrainingRecordRefreshTask(this), 2000);
        }
    }

    public void refreshData(){
        // Resets the end-of-data state even when a load is running; only the reload of page 1 is
        // skipped in that case.
        noMoreData = false;
        listView.setNoMoreData(false);
        if (!isLoading){
            isLoading = true;
            reloadFirstPage();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.common_back:
                ActivityStack.getInstance().finishActivity( this );
                break;

            case R.id.retry:
                // Requests page 1 directly instead of through loadRecords, showing the loading
                // view while the request runs.
                pageIndex = 1;
                loadingView.setVisibility(View.VISIBLE);
                retryView.setVisibility(View.GONE);
                recordApi.getMyTrains(pageIndex, 4, this);
                break;
        }
    }

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView(R.layout.activity_train_history);
        initView();
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        refreshData();
    }

    public void refreshComplete(){
        if (refreshLayout != null){
            refreshLayout.refreshComplete();
            // The flag is cleared only when refreshLayout is set, which initView does during
            // onCreate.
            isLoading = false;
        }
    }
}
