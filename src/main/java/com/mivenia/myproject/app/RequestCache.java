/*
 * Counts requests under one lock: push increments, pop decrements, reset zeroes and count reads.
 * Each call to Instance builds a new object, so only callers holding the same instance share a
 * count.
 */
package com.mivenia.myproject.app;

import com.mivenia.common.utils.MLog;
import com.mivenia.common.utils.MLog.MIdentification;

public class RequestCache {

	/**
	 * A zero-length array used only as the monitor for every method.
	 */
	private Byte[] mLock = new Byte[0];
	private int mCount = 0;
	
	public static RequestCache Instance(){
		return new RequestCache();
	}
	
	private RequestCache(){
		
	}
	
	public void pushRequestID(){
		synchronized (mLock) {
			mCount++;
			MLog.Info(MIdentification.DEBUG, "req.cache", "push >> ", mCount);
		}
	}
	
	public void popRequestID(){
		synchronized (mLock) {
			MLog.Info(MIdentification.DEBUG, "req.cache", "pop >> ", mCount);
			// No lower bound is enforced, so a pop on a count of 0 leaves -1.
			mCount--;
		}
	}
	
	public void resetRequestCache(){
		synchronized (mLock) {
			mCount = 0;
		}
	}
	
	public int countRequestID(){
		synchronized (mLock) {
			MLog.Info(MIdentification.DEBUG, "req.cache", "count >> ", mCount);
			return mCount;
		}
	}
}
