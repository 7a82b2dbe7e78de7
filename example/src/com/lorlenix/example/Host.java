/*
 * Plays Android's part for the example game under Robolectric: it runs the main looper while the
 * SDK's requests answer on real threads, and builds each activity that the SDK asks to start.
 */
package com.lorlenix.example;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

public final class Host {
    /** Runs the main looper until the condition holds; requests answer on real threads. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Lets delayed posts of the main looper run (the SDK's postDelayed calls). */
    public static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Started intents not yet built, in the order they were started. */
    public static final List<Intent> pending = new ArrayList<>();

    /** Builds the activity of this type that the SDK asked Android to start, as Android would. */
    public static <T extends Activity> T launched(Class<T> type) {
        T activity = type.cast(launch(type));
        if (activity == null) {
            fail("not started: " + type.getName());
        }
        return activity;
    }

    /** Builds the next activity that the SDK asked to start, whatever its class; null when none. */
    public static Activity launchNext() {
        return launch(null);
    }

    /** Builds the activity of this type (any type for null) that was started; null when none was. */
    public static Activity launch(Class<?> type) {
        String className = type == null ? null : type.getName();
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            pending.add(intent);
        }
        for (Intent started : pending) {
            String name = started.getComponent() == null ? null : started.getComponent().getClassName();
            if (name != null && (className == null || className.equals(name))) {
                pending.remove(started);
                try {
                    return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), started).setup().get();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return null;
    }
}
