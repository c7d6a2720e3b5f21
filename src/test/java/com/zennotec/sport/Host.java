/*
 * Runs the app under Robolectric the way a device would, with the caller moving the clock by hand.
 * The constructor points every server property at one StubServer and signs out; launch resolves
 * the launcher activity and open builds it. run, runUntil and runPerPoll advance the main looper
 * in steps. After each step, follow picks up the activities the app started and the ones it
 * finished. stack and requestCodes are parallel lists, where the same index means the same
 * activity: open adds to both and close removes from both. stop must run last.
 */
package com.zennotec.sport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Application;
import android.app.ComponentCaller;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.zennotec.sport.activity.main.MainActivity;
import com.zennotec.sport.service.UartService;
import com.zennotec.sport.stub.device.EarphoneStandIn;
import com.zennotec.sport.stub.server.StubServer;
import com.zennotec.sport.utils.AppSettings;
import com.zennotec.usercenter.sdk.UserCenterSDK;
import com.zennotec.usercenter.sdk.network.BaseSubscriber;
import com.zennotec.usercenter.sdk.network.bean.entity.UserEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The host's part of a run (AppStart) and of the job tests: the server and earphone stand-ins on
 * this machine with the app pointed at them, the app started as the launcher starts it, the
 * host's clock let run, and every activity the app starts followed as Android would: the one it
 * leaves is paused and stopped, a finished one hands its result back to the one that asked.
 */
public final class Host {
    private static final String[] SERVERS = {"sport.api.url", "usercenter.api.url", "wechat.api.url", "docs.url"};
    /** The account signIn registers on the server stand-in. */
    public static final String PHONE = "+86 13800000001";
    /**
     * Eight characters mixing letters and digits, so it passes RegexpUtils.isMixPassword; every
     * account that signIn registers gets it.
     */
    public static final String PASSWORD = "abc12345";

    /**
     * launch and follow read this application's package name, package manager and started-activity
     * queue.
     */
    public final Application app = RuntimeEnvironment.getApplication();
    public final StubServer server;
    public final EarphoneStandIn earphone;
    /** The activities open, the newest last. */
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * The request code each stack entry was opened with, or -1 when it was not opened for a
     * result; close reads it to decide whether to hand a result back.
     */
    private final List<Integer> requestCodes = new ArrayList<>();
    /** The intents for other apps' screens (dialer, browser, gallery...), oldest first. */
    public final List<Intent> outside = new ArrayList<>();
    /**
     * Counts every activity open has built, for the printed screen lines; it never goes down.
     */
    private int screens;

    private Host(boolean withEarphone) throws Exception {
        server = StubServer.start(0);
        for (String property : SERVERS) {
            System.setProperty(property, server.url());
        }
        bindUartService(app);
        // Null when started without the earphone.
        earphone = withEarphone ? EarphoneStandIn.install(app) : null;
        // Every run begins signed out, whatever the preferences held.
        UserCenterSDK.logout();
    }

    /**
     * Robolectric creates no service on bindService: this makes bindService(UartService) hand out
     * a UartService, as Android does whether or not the earphone is in range.
     */
    public static void bindUartService(Application app) {
        Intent intent = new Intent(app, UartService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(),
                Robolectric.setupService(UartService.class).onBind(intent));
    }

    /** A user registered on the stand-in (PHONE, PASSWORD), signed in and past the first-run guide. */
    public void signIn() throws Exception {
        signIn(PHONE);
    }

    /** The same for the account name ("+CC digits" or an e-mail address), with PASSWORD. */
    public void signIn(String name) throws Exception {
        if (server.account(name) == null) {
            server.register(name, PASSWORD);
        }
        // An array, because the anonymous subscriber can only capture effectively final locals;
        // onError fills it on the main thread.
        final Throwable[] error = new Throwable[1];
        UserCenterSDK.login(new BaseSubscriber<UserEntity>() {
            @Override
            public void onNext(UserEntity user) {
            }

            @Override
            public void onError(Throwable e) {
                error[0] = e;
            }
        }, name, PASSWORD);
        // isLogin turns true in startSession's doOnNext, before the user reaches onNext; 10 s
        // allows at most 100 steps of 100 ms.
        runUntil(() -> UserCenterSDK.isLogin() || error[0] != null, Duration.ofSeconds(10));
        if (error[0] != null) {
            // Wraps the failure, e.g. an HttpException 401 for a wrong password.
            throw new AssertionError(error[0]);
        }
        // Marks the first-run guide as seen, so a launch goes past it.
        new AppSettings(app).setFirstEnter(false);
    }

    /** Launches the app, signed in, and runs the splash through to the tab host. */
    public MainActivity launchMain() throws Exception {
        launch();
        // Throws AssertionError if MainActivity is not on top within 5 s (50 steps).
        return runUntil(MainActivity.class, Duration.ofSeconds(5));
    }

    /** The server stand-in on a free port, the app pointed at it, the earphone in range. */
    public static Host start() throws Exception {
        return new Host(true);
    }

    /** The same, with the earphone out of reach. */
    public static Host startWithoutEarphone() throws Exception {
        return new Host(false);
    }

    public void stop() {
        // Top down, so each activity is torn down before the one it covers; activities already
        // destroyed are skipped.
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i).get();
            if (!activity.isDestroyed()) {
                stack.get(i).pause().stop().destroy();
            }
        }
        server.stop();
        for (String property : SERVERS) {
            // Cleared so that code run after stop does not reach the stopped server through these
            // properties.
            System.clearProperty(property);
        }
    }

    /** Starts the app as the launcher does: its MAIN/LAUNCHER activity. */
    public Activity launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The first activity answering MAIN/LAUNCHER; get(0) throws if the manifest declares none.
        ResolveInfo info = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        main.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
        // NEW_TASK, as a launcher adds it, since the start does not come from an activity.
        main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // -1 means not started for a result, so nothing is handed back when it finishes.
        return open(main, -1);
    }

    /** Starts an activity by its own intent, as the host starts a declared activity. */
    public <T extends Activity> T open(Class<T> type, Intent intent) {
        // setClass replaces any component the intent already had.
        return type.cast(open(intent.setClass(app, type), -1));
    }

    public Activity current() {
        // Null while nothing is open, e.g. before launch or after the last activity has closed.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Lets the host's clock run for the given time, in steps, following what the app starts. */
    public Activity run(Duration time) throws InterruptedException {
        // Whole 100 ms steps plus a shorter last one: 250 ms runs 100, 100 and 50, and zero or
        // less runs none.
        for (long left = time.toMillis(); left > 0; left -= 100) {
            step(Math.min(100, left));
        }
        return current();
    }

    /** Lets the clock run until the given activity is on top, at most the given time. */
    public <T extends Activity> T runUntil(Class<T> type, Duration limit) throws InterruptedException {
        // The check comes before each step, so an activity already on top costs no time; 5 s
        // allows 50 steps.
        for (long left = limit.toMillis(); left > 0 && !type.isInstance(current()); left -= 100) {
            step(100);
        }
        if (!type.isInstance(current())) {
            throw new AssertionError("expected " + type.getSimpleName() + ", on " + current());
        }
        return type.cast(current());
    }

    /** Runs the clock until the condition holds, at most the given time. */
    public void runUntil(java.util.function.BooleanSupplier condition, Duration limit) throws InterruptedException {
        for (long left = limit.toMillis(); left > 0 && !condition.getAsBoolean(); left -= 100) {
            step(100);
        }
        // Checked again after the last step, so a condition that comes true on that step still
        // counts.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("the condition did not come true, on " + current());
        }
    }

    /**
     * For the app's 1-second polls, which run on java.util.Timer in real time: waits for each
     * poll's command to reach the main looper and lets it be answered, the first now and each
     * next one step later on the host's clock (a 15-minute test in 15 s steps takes 61 polls).
     */
    public void runPerPoll(Duration step, int polls) throws InterruptedException {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Runs whatever is already due before the timing starts.
        main.idle();
        // Poll i is answered at start + i × step on the looper's clock, not on the real clock the
        // Timer runs on.
        long start = SystemClock.uptimeMillis();
        for (int i = 1; i <= polls; i++) {
            // Waits in real time, up to 600 × 5 ms = 3 s, for the Timer's post to reach the idle
            // looper; it stops as soon as a message is queued.
            for (int wait = 0; main.isIdle() && wait < 600; wait++) {
                Thread.sleep(5);
            }
            main.idle();
            // Moves the clock to start + i × step; with a 15 s step, poll 2 ends at start + 30 s.
            // max(0, …) leaves the clock alone when handling the poll has already taken it past
            // that mark.
            main.idleFor(Duration.ofMillis(Math.max(0, start + i * step.toMillis() - SystemClock.uptimeMillis())));
            // Picks up any screen the poll's answer started or finished.
            follow();
        }
    }

    private void step(long millis) throws InterruptedException {
        // answers from the network and the earphone's timers arrive on other threads
        Thread.sleep(5);
        // Advances the looper's clock by millis and runs every task due in that window, delayed
        // posts included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        follow();
    }

    /** Starts what the app asked to start and closes what it finished. */
    public void follow() {
        Intent next;
        // Drains every start queued since the last step, in order.
        while ((next = nextStarted()) != null) {
            // An intent with no component, or one for another package, is something Robolectric
            // cannot build here.
            if (next.getComponent() == null || !next.getComponent().getPackageName().equals(app.getPackageName())) {
                outside.add(next);
                continue; // another app's screen: the host's part ends here
            }
            // lastRequestCode was set by the nextStarted call that returned next.
            open(next, lastRequestCode);
        }
        // Top down, so removing index i leaves the indexes still to visit unchanged.
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i).get();
            // isDestroyed skips activities that this loop or stop has already closed.
            if (activity.isFinishing() && !activity.isDestroyed()) {
                close(i);
            }
        }
    }

    /**
     * Written by nextStarted and read by follow right after it; outside that pair it is -1.
     */
    private int lastRequestCode = -1;
    /**
     * The first activity open built; from then on, nextStarted reads for-result starts through its
     * shadow.
     */
    private Activity first;

    /** Robolectric keeps each start twice, with and without its request code: both are taken. */
    private Intent nextStarted() {
        lastRequestCode = -1;
        if (first == null) {
            // Before any activity exists, only the application's queue holds starts, and none of
            // them carries a request code.
            return shadowOf(app).getNextStartedActivity();
        }
        ShadowActivity.IntentForResult forResult = shadowOf(first).getNextStartedActivityForResult();
        if (forResult == null) {
            return null;
        }
        // Drops the same start's copy from the application's queue, so the two queues stay in
        // step.
        shadowOf(app).getNextStartedActivity();
        // A plain startActivity goes through Activity.startActivityForResult with -1, so it stays
        // -1 here.
        lastRequestCode = forResult.requestCode;
        return forResult.intent;
    }

    private Activity open(Intent intent, int requestCode) {
        Activity before = current();
        if (before != null) {
            // The top activity is paused before the new one is created, as Android pauses the
            // caller first.
            stack.get(stack.size() - 1).pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass(intent), intent);
        stack.add(controller);
        // Added at the same index as its controller, which close relies on.
        requestCodes.add(requestCode);
        // setup runs create, start, post-create and resume, then makes the activity visible.
        controller.setup();
        // The activity below is stopped only once the new one is up, and not if it is finishing;
        // follow closes that one instead.
        if (before != null && !before.isFinishing()) {
            stack.get(stack.size() - 2).stop();
        }
        Activity activity = controller.get();
        if (first == null) {
            // Set once, by the first open.
            first = activity;
        }
        screens++;
        System.out.println("screen " + screens + ": " + activity.getClass().getSimpleName());
        return activity;
    }

    private void close(int index) {
        ActivityController<? extends Activity> controller = stack.remove(index);
        // Removed at the same index, so the two lists stay aligned.
        int requestCode = requestCodes.remove(index);
        Activity finished = controller.get();
        // After the removal, the top entry's index equals the new size; e.g. closing index 2 of
        // three entries closes the top.
        boolean wasTop = index == stack.size();
        if (wasTop && !stack.isEmpty()) {
            ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
            // Only an activity opened with a request code of 0 or more hands a result back, to the
            // activity now on top; closing a lower one hands nothing back.
            if (requestCode >= 0) {
                ShadowActivity shadow = shadowOf(finished);
                String tab = tabAsking(below.get());
                if (tab == null) {
                    // receiveResult finds the request code from the intent the finished activity
                    // was started with.
                    shadowOf(below.get()).receiveResult(finished.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
                } else { // as ActivityThread delivers it: through the tab host, which hands it to the tab
                    ReflectionHelpers.callInstanceMethod(below.get(), "dispatchActivityResult",
                            ClassParameter.from(String.class, tab), ClassParameter.from(int.class, requestCode),
                            ClassParameter.from(int.class, shadow.getResultCode()),
                            ClassParameter.from(Intent.class, shadow.getResultIntent()),
                            ClassParameter.from(ComponentCaller.class, null), ClassParameter.from(String.class, "ACTIVITY_RESULT"));
                }
            }
            // A finishing activity below is not resumed; follow closes it on its own pass.
            if (!below.get().isFinishing()) {
                controller.pause();
                below.restart().resume();
            }
        }
        // The finished activity is always torn down, whether it was on top or not.
        controller.pause().stop().destroy();
    }

    /**
     * A tab asks through its tab host, as on a device, and the answer goes back to the tab: the
     * one on screen, which asked. Null (the activity itself) for any other activity.
     */
    private static String tabAsking(Activity below) {
        // Only an ActivityGroup hosts tabs; its current local activity is the tab on screen.
        Activity tab = below instanceof ActivityGroup
                ? ((ActivityGroup) below).getLocalActivityManager().getCurrentActivity() : null;
        // mEmbeddedID is the id the tab host gave the tab, the key dispatchActivityResult uses to
        // find it.
        return tab == null ? null : (String) ReflectionHelpers.getField(tab, "mEmbeddedID");
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // an activity-alias: the manifest's target activity
            try {
                // An alias has no class of its own; its manifest entry names the target activity.
                return (Class<? extends Activity>) Class.forName(RuntimeEnvironment.getApplication().getPackageManager()
                        .getActivityInfo(intent.getComponent(), 0).targetActivity);
            } catch (Exception notAnAlias) {
                // The name is neither a class nor an alias, so the run fails here.
                throw new IllegalStateException(notAnAlias);
            }
        }
    }

    /** Draws the current screen to target/screens/NN-Name.png (needs native graphics). */
    public File shot(String name) throws Exception {
        Activity activity = current();
        View decor = activity.getWindow().getDecorView();
        // A decor that is not yet laid out has width 0; 720×1280 px is the configured 360×640 dp
        // at xhdpi (×2).
        int w = decor.getWidth() > 0 ? decor.getWidth() : 720;
        int h = decor.getHeight() > 0 ? decor.getHeight() : 1280;
        // Lays the decor out at that size, so draw has bounds to draw into.
        if (decor.getWidth() <= 0) {
            decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, w, h);
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // Relative to the working directory; mkdirs leaves an existing directory as it is.
        File dir = new File("target/screens");
        dir.mkdirs();
        File out = new File(dir, name + ".png");
        try (FileOutputStream file = new FileOutputStream(out)) {
            // A file with the same name is overwritten.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
        }
        return out;
    }
}
