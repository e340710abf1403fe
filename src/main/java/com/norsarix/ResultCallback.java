/*
 * Base callback whose completion, error and result hooks all do nothing unless a subclass
 * overrides them.
 */
package com.norsarix;

public abstract class ResultCallback {
	public void onComplete(){}
	public void onError(Exception e){}
	public void onResult(boolean cancelled){
		
	}
}
