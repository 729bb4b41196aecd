/*
 * Checks EventDriver's concurrency limit and the release of its slots, using latches rather than
 * timing alone. The first test blocks 25 callbacks on one latch, expects exactly 20 to run at once
 * and the rest to run after release. The second posts 20 tasks without a callback and expects a
 * later task still to run, so a null callback must not keep its slot.
 */
package com.rentenia.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventDriverTest {

	@Test
	public void runsPostedCallbacksOnTheExecutorAtMostTwentyAtOnce() throws Exception {
		final CountDownLatch release = new CountDownLatch(1);
		final CountDownLatch done = new CountDownLatch(25);
		final AtomicInteger running = new AtomicInteger();
		final AtomicInteger most = new AtomicInteger();
		EventDriver driver = EventDriver.getDriver("test");
		for (int i = 0; i < 25; i++) {
			driver.post(EventTask.create(new EventCallback() {
				@Override
				public void invoke() {
					// Records the largest number of callbacks running at the same moment.
					most.accumulateAndGet(running.incrementAndGet(), Math::max);
					try {
						release.await();
					} catch (InterruptedException e) {
						return;
					}
					running.decrementAndGet();
					done.countDown();
				}
			}));
		}
		long end = System.currentTimeMillis() + 5000;
		while (running.get() < 20 && System.currentTimeMillis() < end)
			Thread.sleep(10);
		// An extra 100 ms would let a 21st callback start if the limit were higher, so the count
		// of 20 is checked after it.
		Thread.sleep(100);
		assertEquals(20, running.get());
		release.countDown();
		assertTrue(done.await(5, TimeUnit.SECONDS));
		assertEquals(20, most.get());
	}

	@Test
	public void tasksWithoutCallbackFreeTheirSlot() throws Exception {
		final CountDownLatch ran = new CountDownLatch(1);
		EventDriver driver = EventDriver.getDriver("nocallback");
		// Twenty null-callback tasks would fill every slot if they kept them.
		for (int i = 0; i < 20; i++)
			driver.post(EventTask.create(null));
		Thread.sleep(200);
		driver.post(EventTask.create(new EventCallback() {
			@Override
			public void invoke() {
				ran.countDown();
			}
		}));
		assertTrue(ran.await(5, TimeUnit.SECONDS));
	}
}
