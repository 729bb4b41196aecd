/*
 * Body of one EventDriver's worker thread. Holding the driver lock, it waits while the queue is
 * empty or 20 tasks are in flight. It then hands queued tasks to the App executor as DispatchTask
 * objects until either limit is reached, and repeats until the driver is stopped.
 */
package com.rentenia.events;

import com.rentenia.bmhshuihulu.App;

final class DispatchLoop implements Runnable {
	final EventDriver driver;
	
	DispatchLoop(EventDriver driver) {
		this.driver = driver;
	}

	@Override
	public final void run() {
		while(!(driver.stopped)){
			synchronized (driver.lock) {
				try {
					// Waits only when nothing can be dispatched.
					if (driver.queue.isEmpty() || driver.pending >= 20)
						driver.lock.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch(Exception e){
					e.printStackTrace();
				}
				// Example: with pending at 18 and 5 queued, 2 are dispatched and 3 wait until a
				// finishing DispatchTask notifies.
				while(driver.queue.size() > 0 && driver.pending < 20){
						EventTask task = driver.queue.poll();
						App.getExecutor().execute(new DispatchTask(driver, task));
						driver.pending++;
				}
			}
		}
	}

}
