package com.britevio;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * Test-side shadow of SystemClock whose sleep really waits. Robolectric's paused clock returns from sleep at once, so
 * the home screens' banner threads (a SystemClock.sleep(2000) loop) would flood the main looper; the rest of the clock
 * stays Robolectric's. Use with {@code @Config(shadows = RealSleep.class)}.
 */
@Implements(SystemClock.class)
public class RealSleep extends ShadowPausedSystemClock {
	@Implementation
	protected static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
