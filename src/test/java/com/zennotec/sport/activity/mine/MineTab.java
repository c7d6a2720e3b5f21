/*
 * Shared static steps for the mine tests. open signs in, grants location and storage permissions
 * and launches the main activity. It then waits up to ten seconds for the UART service to connect
 * and selects tab 3; openSettings builds on it. online, pick, png, colour, text, tap and type act
 * only on the host or screen the caller passes. online keeps the taken network in a static field,
 * so a call with true restores only what an earlier call with false saved.
 */
package com.zennotec.sport.activity.mine;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zennotec.sport.Host;
import com.zennotec.sport.MApplication;
import com.zennotec.sport.R;
import com.zennotec.sport.activity.main.MainActivity;
import com.zennotec.sport.view.WheelView;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

import org.robolectric.RuntimeEnvironment;

/** The steps the mine jobs share: the signed-in user on the "my" tab, the earphone linked, and the pickers. */
public final class MineTab {
    private MineTab() {
    }

    /** Signs in, launches the app, lets it link the earphone and opens tab 3. */
    public static PersonalCenterActivity open(Host host) throws Exception {
        return open(host, Host.PHONE);
    }

    /** The same with the account of name. */
    public static PersonalCenterActivity open(Host host, String name) throws Exception {
        host.signIn(name);
        shadowOf(host.app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = host.launchMain();
        // The earphone link is awaited before the tab opens, so screens that send settings find a
        // connected service.
        host.runUntil(() -> MApplication.getInstance().uartService != null && MApplication.getInstance().uartService.isConnected(),
                Duration.ofSeconds(10));
        main.tabHost.setCurrentTab(3);
        // One more simulated second lets the tab's own loading run before its activity is
        // returned.
        host.run(Duration.ofSeconds(1));
        return (PersonalCenterActivity) main.getLocalActivityManager().getCurrentActivity();
    }

    /** The settings screen of the account of name. */
    public static PersonalSettingActivity openSettings(Host host, String name) throws Exception {
        tap(open(host, name), R.id.layout_personal_setting);
        return host.runUntil(PersonalSettingActivity.class, Duration.ofSeconds(1));
    }

    /** Takes the host's network away (false) or gives it back (true). */
    public static void online(Host host, boolean online) {
        ConnectivityManager manager = (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only a false call records the network; a true call before any false one passes null and
        // leaves the network off.
        if (!online) {
            network = manager.getActiveNetworkInfo();
        }
        shadowOf(manager).setActiveNetworkInfo(online ? network : null);
    }

    /**
     * Static, so the saved value is shared across hosts and outlives the test that set it.
     */
    private static NetworkInfo network;

    /** Centres the given items on the wheels of the open picker, in order, and confirms. */
    public static void pick(String... items) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // One item means the single wheel, otherwise the integer and fraction wheels, so more than
        // two items run past the array and throw.
        int[] wheels = items.length == 1 ? new int[]{R.id.my_wheel} : new int[]{R.id.integer_wheel, R.id.fraction_wheel};
        for (int i = 0; i < items.length; i++) {
            ((WheelView) popup.getContentView().findViewById(wheels[i])).setCenterItem(items[i]);
        }
        popup.getContentView().findViewById(R.id.popup_confirm).performClick();
    }

    /** A small PNG of one colour (needs native graphics). */
    public static byte[] png(int colour) {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** The colour in the middle of a drawable as it draws itself; 0 for none. */
    public static int colour(Drawable drawable) {
        if (drawable == null) {
            return 0;
        }
        // Drawn at 8 by 8 and sampled at (4, 4), so only the centre pixel decides; the 0 for a
        // null drawable equals a fully transparent pixel.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 8, 8);
        drawable.draw(new Canvas(bitmap));
        return bitmap.getPixel(4, 4);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
