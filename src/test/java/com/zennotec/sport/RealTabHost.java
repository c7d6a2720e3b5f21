package com.zennotec.sport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Window;
import android.widget.TabHost;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's tab support (robolectric.properties names these shadows). Robolectric's own TabHost
 * shadow only records the tabs: it adds no indicators and starts no tab activities, and its
 * ActivityThread can't launch embedded activities. Here the real TabHost and TabSpec run, and the
 * LocalActivityManager of a TabActivity starts each tab's activity as an embedded child of the
 * tab host's activity, with its lifecycle following the host's, as on a device.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /** The real TabSpec. */
    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }

    /**
     * Notes which tab asked for each start, as Android does to send the result back to that child
     * (Host delivers it); Robolectric's own notes none.
     */
    @Implements(Instrumentation.class)
    public static class Starts extends ShadowInstrumentation {
        /** The started intent -> the id of the child that started it. */
        public static final Map<Intent.FilterComparison, String> askers = new HashMap<>();

        @Implementation
        @Override
        protected Instrumentation.ActivityResult execStartActivity(Context who, IBinder thread, IBinder token, Activity target,
                Intent intent, int requestCode, Bundle options) {
            if (target != null && target.getParent() != null && requestCode >= 0) {
                askers.put(new Intent.FilterComparison(intent), ReflectionHelpers.getField(target, "mEmbeddedID"));
            }
            return super.execStartActivity(who, thread, token, target, intent, requestCode, options);
        }
    }

    /** Starts the tabs' activities as children of the activity group. */
    @Implements(LocalActivityManager.class)
    public static class Children {
        @RealObject
        LocalActivityManager manager;
        private final Map<String, ActivityController<? extends Activity>> children = new LinkedHashMap<>();
        private String current;
        private boolean resumed;

        @Implementation
        protected Window startActivity(String id, Intent intent) {
            ActivityController<? extends Activity> child = children.get(id);
            if (current != null && !current.equals(id) && resumed) {
                children.get(current).pause();
            }
            if (child == null) {
                Activity parent = ReflectionHelpers.getField(manager, "mParent");
                child = Robolectric.buildActivity(activityClass(intent), intent);
                shadowOf(child.get()).setParent(parent);
                child.create();
                // what LocalActivityManager gives an embedded activity: its parent and its id,
                // so its results come back to it through the group
                ReflectionHelpers.setField(Activity.class, child.get(), "mParent", parent);
                ReflectionHelpers.setField(Activity.class, child.get(), "mEmbeddedID", id);
                child.start().postCreate(null);
                children.put(id, child);
                if (resumed) {
                    child.resume();
                }
            } else if (resumed && !current.equals(id)) {
                child.resume();
            }
            current = id;
            return child.get().getWindow();
        }

        @Implementation
        protected Activity getActivity(String id) {
            ActivityController<? extends Activity> child = children.get(id);
            return child == null ? null : child.get();
        }

        @Implementation
        protected Activity getCurrentActivity() {
            return current == null ? null : children.get(current).get();
        }

        @Implementation
        protected void dispatchResume() {
            resumed = true;
            if (current != null) {
                children.get(current).resume();
            }
        }

        @Implementation
        protected void dispatchPause(boolean finishing) {
            if (resumed && current != null) {
                children.get(current).pause();
            }
            resumed = false;
        }

        @Implementation
        protected void dispatchStop() {
            for (ActivityController<? extends Activity> child : children.values()) {
                child.stop();
            }
        }

        @Implementation
        protected void dispatchDestroy(boolean finishing) {
            for (ActivityController<? extends Activity> child : children.values()) {
                child.destroy();
            }
            children.clear();
        }

        @SuppressWarnings("unchecked")
        private static Class<? extends Activity> activityClass(Intent intent) {
            try {
                return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
