/*
 * A WebView that watches touches for a fast, mostly horizontal fling and reports its direction to
 * one registered listener. onTouchEvent hands every event to a GestureDetector first. When the
 * inner listener accepts a fling, it fires the callback and the event is consumed; otherwise the
 * WebView handles the touch as usual.
 */
package com.zenlevia.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.WebView;

public class SwipeWebView extends WebView
{
	private static final String TAG = "SwipeWebView";
	
	public SwipeWebView(Context context)
	{
		super(context);
	}

	public SwipeWebView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public SwipeWebView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}	

	/**
	 * Decides whether a fling counts as a swipe.
	 */
	private class CustomGestureDetector extends GestureDetector.SimpleOnGestureListener
	{
	    /**
	     * Minimum horizontal travel in pixels, also used as the margin by which vertical speed may
	     * exceed horizontal speed.
	     */
	    private static final float MIN_HORIZONTAL = 100.0f; 
	    private static final float MIN_H_VELOCITY = 600.0f; // velocity to actually swipe

	    @Override
	    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) 
	    {
	        boolean result = false;

	        try
	        {
	            // Multi-touch gestures and flings without a start event are ignored.
	            if (e1 != null && e2 != null &&
	            	e1.getPointerCount() <= 1 &&
	            	e2.getPointerCount() <= 1) 
	            {
	                // Start minus end, so a rightward finger movement gives a negative value and
	                // OnSwipe receives true. A fling is rejected if it moved farther vertically or
	                // its vertical speed beats the horizontal by over 100; 150 px across at 800
	                // px/s passes, 80 px across does not.
	                final float xDistance = e1.getX() - e2.getX();
	                final float yDistance = e1.getY() - e2.getY();
	                final float absVelocityX = Math.abs(velocityX);
	                final float absVelocityY = Math.abs(velocityY);
	                
	                // if it's not mainly horizontal
	                if((absVelocityY - absVelocityX) > MIN_HORIZONTAL ||
	                		Math.abs(yDistance) > Math.abs(xDistance))
	                {
	                	result = false;
	                }
	                else if(Math.abs(xDistance) > MIN_HORIZONTAL && Math.abs(velocityX) > MIN_H_VELOCITY)
	                {
	                	if(mSwipeListener != null)
	                		mSwipeListener.OnSwipe(xDistance < 0);
	                    
	                    // Returning true makes the detector report the event as used, so
	                    // onTouchEvent skips the WebView's own handling.
	                    result = true;
	                }
	                else
	                {
	                    result = false;
	                }
	            }
	        }
	        catch(Exception e)
	        {
	        	// Any exception in the checks is treated as no swipe.
	        	result = false;
	        }

	        return result;
	    }
	}
	    
	public interface OnHorizontalSwipeListener
	{
		public void OnSwipe(boolean bLeft);
	}
			    
	/**
	 * Only one listener is held; setting another replaces it, and null stops the callback.
	 */
	private OnHorizontalSwipeListener mSwipeListener = null;
	private GestureDetector gestureDetector = new GestureDetector(new CustomGestureDetector());

	public void setOnHorizontalSwipeListener(OnHorizontalSwipeListener theListener)
	{
		mSwipeListener = theListener;
	}

	// always reports that horizontal scrolling is possible
	public boolean canScrollHorizontally(int direction)
	{
	    return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{	
		// Thanks to the short-circuit, the WebView's own handler is skipped only for events the
		// detector reports as consumed, such as a recognised swipe.
		return gestureDetector.onTouchEvent(ev) ||
	            super.onTouchEvent(ev);
	}  
}
