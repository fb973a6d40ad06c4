package com.lanberia.app.exchangerate;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import ratesservice.RatesService;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * One rates service stand-in for the whole test run, and waiting for background work.
 */
public final class TestSupport {
    public static RatesService server;

    public static synchronized RatesService server() {
        if (server == null) {
            server = RatesService.start(0);
            System.setProperty("api.url", server.getUrl());
            System.setProperty("flags.url", server.getUrl() + RatesService.FLAGS_PATH);
        }
        return server;
    }

    /** Runs the main looper until the condition holds, while io threads finish their work. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("condition not met in time");
    }
}
