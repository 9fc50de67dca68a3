/*
 * Polls a condition while draining the main looper, so callbacks that background threads post to
 * it run between checks.
 */
package com.alveria.downloader;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/**
 * Runs the main looper until a condition holds (work on background threads posts back to it).
 */
public final class Waits {
    private Waits() {
    }

    public static boolean until(BooleanSupplier condition, long timeoutMillis) {
        long deadline = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            // The condition is tested at least once, even with a zero timeout, and then about
            // every 20 ms plus the time idling takes.
            if (System.currentTimeMillis() > deadline) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }
}
