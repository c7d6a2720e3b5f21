/*
 * Seeds the account's trainings on the server, then opens the training-record list from the Mine
 * tab and drives it as a user would. Scrolling to the last row loads the next page, pulling the
 * list down reloads the first page, and tapping a row opens its detail. The list shows ten records
 * per page with the newest first. Progress is read from the activity's adapter, its isLoading flag
 * and its pageIndex.
 */
package com.zennotec.sport.activity.mine;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AbsListView;

import com.google.gson.Gson;
import com.zennotec.sport.Host;
import com.zennotec.sport.R;
import com.zennotec.sport.activity.train.TrainingDetailActivity;
import com.zennotec.sport.stub.server.Account;
import com.zennotec.sport.view.LoadMoreListView;

import java.time.Duration;
import java.util.Map;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The training records, a page at a time, refreshed by a pull, each opening its detail. */
@RunWith(RobolectricTestRunner.class)
public class TrainingRecordJobTest {
    private Host host;

    @Before
    public void start() throws Exception {
        host = Host.start();
    }

    @After
    public void stop() {
        host.stop();
    }

    /** count trainings on the stand-in, one a day up to now, ids 1 (oldest) to count. */
    @SuppressWarnings("unchecked")
    private void trainings(int count) {
        // The account is registered first, and the records then go straight into its trainings
        // list, which is what the server pages through.
        Account account = host.server.register(Host.PHONE, Host.PASSWORD);
        // Times are in seconds, matching the StartAt strings the records carry.
        long now = System.currentTimeMillis() / 1000;
        for (int id = 1; id <= count; id++) {
            // Gson reads the single-quoted text leniently into a map; every value stays a string
            // except RecordRange's unquoted numbers, which Gson reads as Doubles.
            Map<String, Object> training = new Gson().fromJson("{SportType:'1', HeartRate:'140', Length:'1800', Pace:'360',"
                    + " Calorie:'300', Speed:'10.0', Steps:'4800', IsTest:'0', Data:'[]', RecordRange:{Restore:360, Burning:360,"
                    + " Cardiopulmonary:360, Endurance:360, Anaerobic:360}}", Map.class);
            training.put("ID", id);
            // Id count starts now and each lower id starts a day earlier: with count 25, id 1
            // starts 24 × 86400 s before now.
            training.put("StartAt", "" + (now - (count - id) * 86400));
            // Distance grows by 1000 m per id, so no two rows are alike.
            training.put("Distance", "" + id * 1000);
            account.trainings.add(training);
        }
    }

    private TrainingRecordActivity openRecords() throws Exception {
        MineTab.tap(MineTab.open(host), R.id.layout_activity_info);
        TrainingRecordActivity records = host.runUntil(TrainingRecordActivity.class, Duration.ofSeconds(1));
        // Waits up to 10 s for the first page to reach the adapter.
        host.runUntil(() -> records.adapter.getCount() > 0, Duration.ofSeconds(10));
        return records;
    }

    /** The user scrolls to the last row and lets go; the list loads more after 2 s. */
    private void scrollToEnd(TrainingRecordActivity records) throws Exception {
        LoadMoreListView list = records.findViewById(R.id.runRecord_list);
        // Selecting the last row puts the list at its end, and the 100 ms run lets the layout
        // catch up.
        list.setSelection(list.getCount() - 1);
        host.run(Duration.ofMillis(100));
        // No real scroll happens, so the idle scroll state is delivered by hand.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // 2100 ms runs past the 2 s delay, and the wait that follows covers the server reply until
        // isLoading clears.
        host.run(Duration.ofMillis(2100));
        host.runUntil(() -> !records.isLoading, Duration.ofSeconds(10));
    }

    /** The user pulls the list down by 500 px and lets go. */
    private void pullDown(PtrFrameLayout frame) {
        // the host runs no animations: the header moves in one step
        frame.setDurationToClose(0);
        frame.setDurationToCloseHeader(0);
        // All the events share one timestamp, so only their positions vary.
        long time = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // 49 moves in 10 px steps take the finger from y 100 to y 600.
        for (int y = 110; y <= 600; y += 10) {
            frame.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        frame.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 100, 600, 0));
    }

    @Test
    public void pagesLoadOnScrollAPullRefreshesAndARecordOpens() throws Exception {
        trainings(25);
        TrainingRecordActivity records = openRecords();
        // With 25 records, the first page holds 10.
        assertEquals(10, records.adapter.getCount());

        scrollToEnd(records);
        // One load adds the second page, for 20 in all.
        assertEquals(20, records.adapter.getCount());

        LoadMoreListView list = records.findViewById(R.id.runRecord_list);
        // The list is scrolled back to its first row before the pull.
        list.setSelection(0);
        host.run(Duration.ofMillis(100));
        pullDown(records.findViewById(R.id.refresh_layout));
        // The refresh drops the loaded pages and keeps only the first 10.
        host.runUntil(() -> records.adapter.getCount() == 10, Duration.ofSeconds(10));

        list.performItemClick(list.getChildAt(0), 0, 0);
        TrainingDetailActivity detail = host.runUntil(TrainingDetailActivity.class, Duration.ofSeconds(1));
        // the newest first
        assertEquals(25, detail.getIntent().getIntExtra("trainId", 0));
    }

    @Test
    public void aPageWithABrokenRecordLetsTheListRefreshAndLoadAgain() throws Exception {
        trainings(25);
        TrainingRecordActivity records = openRecords();
        // the sixth record of page 2 has no heart rate
        Map<String, Object> broken = host.server.account(Host.PHONE).trainings.get(9);
        // Ids were added oldest first, so index 9 holds id 10; without its heart rate, the page
        // that holds it breaks.
        Object heartRate = broken.remove("HeartRate");
        // scrollToEnd returns only once isLoading clears, so this passes only if the broken load
        // still ends the loading state.
        scrollToEnd(records);

        // With the field restored, a pull and a new load must give 10 and then 20 again.
        broken.put("HeartRate", heartRate);
        LoadMoreListView list = records.findViewById(R.id.runRecord_list);
        list.setSelection(0);
        host.run(Duration.ofMillis(100));
        pullDown(records.findViewById(R.id.refresh_layout));
        host.runUntil(() -> records.adapter.getCount() == 10, Duration.ofSeconds(10));
        scrollToEnd(records);
        assertEquals(20, records.adapter.getCount());
    }

    @Test
    public void loadingMoreStopsAfterTheLastPage() throws Exception {
        trainings(15);
        TrainingRecordActivity records = openRecords();

        scrollToEnd(records);
        // With 15 records, the second page brings only 5.
        assertEquals(15, records.adapter.getCount());
        scrollToEnd(records);
        // The next load finds nothing, shows the no_more_data toast and leaves pageIndex at 3.
        assertEquals(host.app.getString(R.string.no_more_data), ShadowToast.getTextOfLatestToast());
        assertEquals(3, records.pageIndex);

        scrollToEnd(records);
        // A further scroll leaves both the page index and the count unchanged.
        assertEquals(3, records.pageIndex);
        assertEquals(15, records.adapter.getCount());
    }
}
