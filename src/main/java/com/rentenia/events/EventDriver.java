/*
 * Named task queues, each served by one DispatchLoop thread. getDriver creates and starts a driver
 * per name on first use and returns the same instance afterwards. post enqueues under the lock and
 * wakes the loop only while fewer than 20 tasks are pending; otherwise a finishing DispatchTask
 * wakes it.
 */
package com.rentenia.events;

import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

public final class EventDriver {
	private static Map<String, EventDriver> drivers;
	private static boolean disabled;
	private String name;
	private Thread thread;
	
	private boolean started;
	Object lock;
	Queue<EventTask> queue;
	boolean stopped;
	int pending;
		
	private EventDriver() {
		
	}
	
	@SuppressLint("NewApi")
	public synchronized static EventDriver getDriver(String name){
		// Returns null when disabled or for an empty name; a null name throws on isEmpty.
		if(!EventDriver.disabled && !name.isEmpty()){
			if(EventDriver.drivers == null){
				EventDriver.drivers = new HashMap<String, EventDriver>();
			}
			EventDriver driver = EventDriver.drivers.get(name);
			if(driver == null){
				driver = new EventDriver();
				driver.name = name;
				EventDriver.drivers.put(name, driver);
			}
			if(!(driver.started)){
				driver.started = true;
				driver.lock = new Object();
				driver.queue = new LinkedList<EventTask>();
				driver.thread = new Thread(new DispatchLoop(driver));
				driver.thread.setName("EventDriver-" + driver.name);
				driver.thread.start();
				driver.thread.interrupt();
			}
			return driver;
		}
		return null;
	}
	
	public final void post(EventTask task){
		// Once stopped is set, posted tasks are dropped without notice.
		if(!(stopped)){
			synchronized (lock) {
				queue.offer(task);
				if(pending < 20){
					lock.notify();
				}
			}
		}
	}
}
