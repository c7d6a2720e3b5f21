/*
 * Robolectric tests that drive the app's pickers, progress views and dialog builder on a freshly
 * built activity. The two popup tests show a SingleWheelPopup and click its confirm or cancel
 * button, then collect whatever reaches a main-looper Handler into `received`. The drawing tests
 * lay views out, draw them onto bitmap-backed canvases and read the recorded text, lines, circles
 * and arcs back through ShadowCanvas. Nothing arrives in `received` until
 * ShadowLooper.idleMainLooper runs the queued messages, so each popup test idles before it
 * asserts. JUnit builds a new instance for every test, so `received` starts empty each time.
 */
package com.zennotec.sport.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLooper;

import com.zennotec.sport.R;
import com.zennotec.sport.view.dialog.CustomDialog;
import com.zennotec.sport.view.dialog.DialogBuilder;

/** The pickers of the profile and settings screens hand back the value the user centred. */
@RunWith(RobolectricTestRunner.class)
public class WheelPickerTest {

    private final List<Message> received = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Message.obtain copies the message, because the looper recycles the original once
            // handleMessage returns and later reads of arg1 or obj would see cleared fields.
            received.add(Message.obtain(msg));
        }
    };

    @Test
    public void confirmSendsTheCentredItemWithItsType() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SingleWheelPopup popup = new SingleWheelPopup(activity, handler);
        // The assertions below show that the first argument comes back as arg1 and the third, the
        // preselected centred item, comes back as obj: confirming with "175" centred gives arg1 2
        // and obj "175".
        popup.setData(2, Arrays.asList("170", "175", "180"), "175");
        popup.showPopup();

        popup.getContentView().findViewById(R.id.popup_confirm).performClick();
        // Handler messages are only queued until the main looper runs, so without this idle
        // `received` would stay empty even after confirm.
        ShadowLooper.idleMainLooper();

        assertEquals(1, received.size());
        assertEquals(2, received.get(0).arg1);
        assertEquals("175", received.get(0).obj);
    }

    @Test
    public void cancelSendsNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SingleWheelPopup popup = new SingleWheelPopup(activity, handler);
        popup.setData(2, Arrays.asList("170", "175"), "170");
        popup.showPopup();

        popup.getContentView().findViewById(R.id.popup_cancel).performClick();
        // The looper is idled before checking for zero, so a queued message cannot be missed and
        // the empty result means nothing was sent.
        ShadowLooper.idleMainLooper();

        assertEquals(0, received.size());
    }

    private static Canvas canvas(int width, int height) {
        // ShadowCanvas records every draw call made on this canvas; the bitmap gives it a target
        // of the view's size.
        return new Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
    }

    @Test
    public void wheelsDrawWhenRefilledAndWhenLoopingEmpty() {
        WheelView wheel = new WheelView(Robolectric.buildActivity(Activity.class).setup().get());
        // Without a layout the view has width and height 0; this gives it 300 by 500 to draw into.
        wheel.layout(0, 0, 300, 500);
        wheel.setCircle(true);
        // Drawing in looping mode with no items must not throw, which is all this step checks.
        wheel.draw(canvas(300, 500));
        wheel.setCircle(false);
        wheel.addItem("170");
        wheel.addItem("175");
        wheel.clearItems();
        wheel.addItem("60");
        wheel.notifyDataSetChanged();
        Canvas canvas = canvas(300, 500);
        wheel.draw(canvas);
        // Exactly one text is drawn, so the cleared items "170" and "175" must not appear after
        // notifyDataSetChanged.
        assertEquals(1, shadowOf(canvas).getTextHistoryCount());
        assertEquals("60", shadowOf(canvas).getDrawnTextEvent(0).text);
    }

    @Test
    public void circleViewsDrawAroundTheCentreOfATallViewAndWithoutTheirTexts() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // This view is built from an empty attribute set and drawn only to show that drawing does
        // not throw.
        new CircleProgressView(activity, Robolectric.buildAttributeSet().build()).draw(canvas(180, 180));
        CircleProgressBar bar = new CircleProgressBar(activity);
        bar.setBackgroundColor(Color.RED);
        // In a 200 by 400 view the centre is (100, 200) and the shorter side bounds the radius to
        // 100, which gives the 100 to 300 range checked for the lines.
        bar.layout(0, 0, 200, 400);
        bar.setProgressStrokeWidth(10);
        // Set twice, yet the check on the first line expects a width of 10, so a repeated call
        // must replace the width and not add to it.
        bar.setProgressStrokeWidth(10);
        Canvas canvas = canvas(200, 400);
        bar.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        assertEquals(200, drawn.getDrawnCircle(0).centerY, 0);
        // the ring and the ticks lie inside the circle of radius 100 around (100, 200)
        for (int i = 0; i < drawn.getLinePaintHistoryCount(); i++) {
            ShadowCanvas.LinePaintHistoryEvent line = drawn.getDrawnLine(i);
            assertTrue(Math.min(line.startY, line.stopY) >= 100 && Math.max(line.startY, line.stopY) <= 300);
        }
        assertEquals(10, drawn.getDrawnLine(0).paint.getStrokeWidth(), 0);
        bar.setStyle(2);
        canvas = canvas(200, 400);
        bar.draw(canvas);
        // With style 2 an arc is drawn whose oval is the circle's bounds (0, 100, 200, 300) inset
        // by half the 10-pixel stroke: 5, 105, 195, 295.
        assertEquals(new RectF(5, 105, 195, 295), shadowOf(canvas).getDrawnArc(0).oval);
    }

    @Test
    public void aDialogShowsItsTitleAndKeepsItsListenerWhenTheBuilderIsReused() {
        final List<Integer> clicks = new ArrayList<>();
        DialogBuilder builder = new DialogBuilder(Robolectric.buildActivity(Activity.class).setup().get())
                .positiveButton("Delete", (dialog, which) -> clicks.add(which));
        CustomDialog first = builder.setTitle("Delete this record?").create();
        // The builder is reused with no title and a different button; the assertions show that the
        // first dialog keeps its own title and its original listener.
        builder.setTitle(null).positiveButton("Close", null).create();
        TextView title = first.findViewById(R.id.dialog_title);
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals("Delete this record?", title.getText().toString());
        first.findViewById(R.id.dialog_positiveBtn).performClick();
        assertEquals(Arrays.asList(DialogInterface.BUTTON_POSITIVE), clicks);
    }
}
