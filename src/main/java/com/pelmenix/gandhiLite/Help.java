package com.pelmenix.gandhiLite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

/**
 * Full-screen help page. The back key, a rightward drag or a second tap returns to Menu.
 */
public class Help extends Activity{
 
	public int  endX,startX;
	
	long lastTap =-1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.help);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finishBHActivity();
			break;
		}
		
		// Every key is consumed, so keys other than back do nothing here.
		return true;
	}
	
	public void finishBHActivity() {
		finish();
		Intent i = new Intent(Help.this, Menu.class);
        startActivity(i);
	}
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		final int eventaction = event.getAction();
		int X = (int) event.getX();


		switch (eventaction) {

		case MotionEvent.ACTION_DOWN: {
		
			startX = X;
			
			// a second tap within a second closes the help screen
			// lastTap is refreshed after every touch event, so the second tap is timed from the
			// last touch event of any kind.
			if (System.currentTimeMillis() - lastTap < 1000) 
			{
				finishBHActivity();
			}			
			break;
		}
		case MotionEvent.ACTION_UP :
		
			endX = X;
			// Any rightward movement, even one pixel, counts. There is no dead zone.
			if (startX < endX ) {
				finishBHActivity();
			} 
			
			break;
		
		}
		lastTap = System.currentTimeMillis();
		return true;
	}
	
}
