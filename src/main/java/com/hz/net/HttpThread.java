/*
 * Runs queued HttpRequests one at a time, in FIFO order, on a single worker thread that is started
 * with the first request. addHttpSend appends a request and wakes the worker.
 */
package com.hz.net;

import java.util.Vector;

/**
 * 后台HTTP线程：按顺序执行队列中的请求。
 */
public class HttpThread implements Runnable {
	/** 队列中最多等待的请求数 */
	private static final int MAX_QUEUE = 8;
	private static Vector queue = new Vector();
	private static Thread thread;

	/** 加入发送队列；队列满时返回false */
	public static boolean addHttpSend(HttpRequest req) {
		synchronized (queue) {
			if (queue.size() >= MAX_QUEUE) {
				return false;
			}
			queue.addElement(req);
			if (thread == null) {
				thread = new Thread(new HttpThread());
				thread.start();
			}
			queue.notify();
		}
		return true;
	}

	public void run() {
		while (true) {
			HttpRequest req;
			synchronized (queue) {
				while (queue.isEmpty()) {
					try {
						queue.wait();
					} catch (InterruptedException e) {
					}
				}
				// The request stays at the head while it is being sent, so it still counts against
				// MAX_QUEUE. It is removed only after send returns.
				req = (HttpRequest) queue.elementAt(0);
			}
			req.send();
			synchronized (queue) {
				queue.removeElementAt(0);
			}
		}
	}
}
