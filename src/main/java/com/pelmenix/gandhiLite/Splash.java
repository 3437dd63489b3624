/*
 * Shows two splash images in a ViewFlipper that changes image every 1500 ms, then hands off to the
 * menu once the second image is up. onCreate builds one ImageView per entry of imageResIds and
 * starts a background thread running run(). That thread polls the flipper until the second image
 * is current, then stops the flipping on the UI thread. The key and touch handlers act only while
 * that second image is showing.
 */
package com.pelmenix.gandhiLite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ViewFlipper;

public class Splash extends Activity implements Runnable {

	int[] imageResIds = { R.drawable.splashnwm, R.drawable.splashgandhi, };

	/**
	 * run() loops only while this field still holds its own thread, so setting it to null, either
	 * there or in onDestroy, ends the loop; volatile makes that write visible to the polling
	 * thread.
	 */
	volatile Thread appThread;
	
	ImageView[] imageView;
	
	ViewFlipper flipper ;
	
	int flipperIndex;
	
	Intent i;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.splash);
		
		flipper = findViewById(R.id.flipper);
		
		imageView = new ImageView[imageResIds.length];

		for (int i = 0; i < imageResIds.length; i++) {

			imageView[i] = new ImageView(Splash.this);
			imageView[i].setBackgroundResource(imageResIds[i]);
			flipper.addView(imageView[i], new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

		}

		flipper.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.trans_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
				R.anim.trans_out));

		flipper.setFlipInterval(1500);
		flipper.startFlipping();
		
		appThread = new Thread(Splash.this);
		appThread.start();
			
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_CENTER:
			// Both key cases check for the second image, so presses while the first image shows
			// get only the default handling.
			if (flipper.getCurrentView() == imageView[1])
				finishSplash();
			break;
		case KeyEvent.KEYCODE_BACK:
			if (flipper.getCurrentView() == imageView[1])
				finish();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		
		final int eventaction = event.getAction();
		

		switch (eventaction) {

		case MotionEvent.ACTION_DOWN:{
			if (flipper.getCurrentView() == imageView[1])
				finishSplash();
			
		}
	
		}
		return true;
	}
	
	public void finishSplash() {

		Intent i = new Intent(Splash.this, Menu.class);
		
		
		// Finishing before starting Menu keeps the splash off the back stack, so back from Menu
		// does not return here.
		this.finish();
		this.startActivity(i);

	}
	
	@Override
	protected void onDestroy() {
		appThread = null;
		super.onDestroy();
	}
	
	
	// stops the flipper once the last splash image is shown
	@Override
	public void run() {
		Thread curThread = Thread.currentThread();
		while (appThread == curThread) {

			if (flipper.getCurrentView() == imageView[1]) {
				if (flipper.isFlipping()) {
					// the flipper is the UI thread's: stop it there, and stop watching
					runOnUiThread(new Runnable() {
						public void run() {
							flipper.stopFlipping();
						}
					});
					appThread = null;

				}
			
			}

		}

	}
}
