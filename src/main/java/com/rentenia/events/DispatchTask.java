package com.rentenia.events;

final class DispatchTask implements Runnable {
	final EventDriver driver;
	final EventTask task;
	
	DispatchTask(EventDriver driver, EventTask task) {
		this.driver = driver;
		this.task = task;
	}

	@Override
	public final void run() {
		EventCallback callback = task.callback;
		if(callback != null){
			// Exceptions from the callback are printed and swallowed, so the pending slot below is
			// still released afterwards.
			try{
				callback.invoke();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		synchronized (driver.lock) {
			driver.pending--;
			// wake the dispatch loop so queued tasks continue once a slot is free
			if(driver.pending < 20 && driver.queue.size() > 0){
				driver.lock.notify();
			}
		}
	}

}
