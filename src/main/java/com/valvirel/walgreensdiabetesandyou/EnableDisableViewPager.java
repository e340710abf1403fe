/*
 * A ViewPager whose paging can be switched off. While its own flag is false it neither intercepts
 * nor consumes touches, so swipes do not turn pages. setEnabled and isEnabled read and write only
 * this flag and leave the View's own enabled state alone.
 */
package com.valvirel.walgreensdiabetesandyou;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class EnableDisableViewPager extends ViewPager {
	 
    private boolean enabled = true;
 
    public EnableDisableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
 
    @Override
    public boolean isEnabled() {
        return enabled;
    }
 
    @Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
    	// Exceptions of these two types thrown by the superclass during interception are printed
    	// and counted as "not intercepted", so the touch goes on to the children.
    	boolean flag =false;
    	try {
    		if (this.enabled) {
    			flag = super.onInterceptTouchEvent(event);
    		}
    	} catch (IllegalArgumentException e) {
    		e.printStackTrace();
    	} catch (ArrayIndexOutOfBoundsException e) {
    		e.printStackTrace();
    	}
        return flag;
    }
 
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return this.enabled && super.onTouchEvent(event);
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
 
}
