/*
 * Pages through one picture sequence in a full-screen ViewFlipper, chosen by the StoryIndex extra
 * as a row of imageResId: row 0 holds 13 story pages and row 1 holds four message cards. Only the
 * current page and its two neighbours carry their picture, and pages leaving that window are set
 * to the m0 drawable. Keys and horizontal swipes feed leftKeyPressed, which moves forward, and
 * rightKeyPressed, which moves back. At either end of the row, these methods leave for Menu,
 * SubMenu or the next row.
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

public class Storys extends Activity {


	public final int imageResId[][] = {
			{
				R.drawable.story1_1,
				R.drawable.story1_2,
				R.drawable.story1_3,
				R.drawable.story1_4,
				R.drawable.story1_5,
				R.drawable.story1_6,
				R.drawable.story1_7,
				R.drawable.story1_8,
				R.drawable.story1_9,
				R.drawable.story1_10,
				R.drawable.story1_11,
				R.drawable.story1_12,
				R.drawable.story1_13,
			},
			{
				R.drawable.messagecard14_1, 
				R.drawable.messagecard14_2,
				R.drawable.messagecard14_3, 
				R.drawable.messagecard14_4, 
			}
			
	} ;

	ViewFlipper flipper1;
	
	ImageView[] imageView;
	
	
	public int storyTitleIndex, startX, endX;
	
	
	/**
	 * keyIndex is the page now shown; imageIndex only counts the pages loaded in onCreate.
	 */
	int keyIndex = 0;
	int imageIndex = 0;


	long lastTap = -1;
	
	long lastKeyPressedTime = -1;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any exception during setup, such as a missing extra or a row shorter than three pages,
		// is caught and ignored, leaving the screen as far as setup got.
		try {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			
			storyTitleIndex=getIntent().getExtras().getInt("StoryIndex");
			
			setContentView(R.layout.storylaout);
			flipper1 = findViewById(R.id.details);
			
			
			
			imageView = new ImageView[imageResId[storyTitleIndex].length];

			for (int i = 0; i < imageView.length; i++) {

				imageView[i] = new ImageView(Storys.this);
				flipper1.addView(imageView[i], new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

			}

			// only the first three pages are loaded up front
			imageView[imageIndex].setImageResource(imageResId[storyTitleIndex][imageIndex]);
			imageIndex++;
			imageView[imageIndex].setImageResource(imageResId[storyTitleIndex][imageIndex]);
			imageIndex++;
			imageView[imageIndex].setImageResource(imageResId[storyTitleIndex][imageIndex]);
			

		} catch (Exception e) {
			/* do nothing */
		}

	}

	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		
		case KeyEvent.KEYCODE_DPAD_RIGHT:			
				rightKeyPressed();
			break;

		case KeyEvent.KEYCODE_BACK:
			if (storyTitleIndex>0)
				finishActivityBackToMenu();
			else
				finishActivityBackToSubMenu();
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			leftKeyPressed();
			break;
		}
		
		return true;
	}
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		int eventaction = event.getAction();
		int X = (int) event.getX();
		
		switch (eventaction) {

		case MotionEvent.ACTION_DOWN: {
			startX = X;
			break;
		}
		case MotionEvent.ACTION_UP:

			endX = X;
			// Example: a touch going down at x=300 and up at x=200 moves 100 px left, past the 25
			// px margin, so the next page shows; a 20 px move does nothing.
			if (startX > endX + 25) 
				leftKeyPressed();
			
			else if (startX + 25 < endX) 
				rightKeyPressed();

			break;

		}
		lastTap = System.currentTimeMillis();
		return true;
	}
	

	public void rightKeyPressed() {
		
	    if (System.currentTimeMillis() - lastKeyPressedTime > 200) 
	    { // debounce
		
		// Example at keyIndex 2: it drops to 1, page 0 is reloaded and page 3 is cleared, so
		// pictures stay on pages 0 to 2.
		if (keyIndex > 0) {

			keyIndex--;

			if (keyIndex > 0) {
				
				imageView[keyIndex - 1]
						.setImageResource(imageResId[storyTitleIndex][keyIndex - 1]);
			}

			if (keyIndex < (imageResId[storyTitleIndex].length -2)) {
				
				imageView[keyIndex + 2]
						.setImageResource(R.drawable.m0);
			}

			flipper1.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_right_out));
			flipper1.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_right_in));
			flipper1.showPrevious();

		}
		else 
		{
			// On the first page, a move back leaves the story: row 0 returns to SubMenu and other
			// rows return to Menu.
			if (storyTitleIndex>0)
				finishActivityBackToMenu();
			else
				finishActivityBackToSubMenu();
		}
		
		// The timestamp starts at -1, so the first press always passes. It is updated only inside
		// the 200 ms check, so presses dropped within that window do not extend it.
		lastKeyPressedTime = System.currentTimeMillis(); 
	}
	}

	public void leftKeyPressed() {

	    if (System.currentTimeMillis() - lastKeyPressedTime > 200) 
	    { // debounce
		
		// Example at keyIndex 1 in row 0: it rises to 2, page 0 is cleared and page 3 is loaded,
		// keeping pictures on pages 1 to 3.
		if (keyIndex < imageResId[storyTitleIndex].length-1) {

			keyIndex++;

			if (keyIndex > 1) {
				imageView[keyIndex-2]
						.setImageResource(R.drawable.m0);

			}
			if (keyIndex < imageResId[storyTitleIndex].length-1) {
				
				imageView[keyIndex + 1]
						.setImageResource(imageResId[storyTitleIndex][keyIndex + 1]);
			}

			flipper1.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_left_in));
			flipper1.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_left_out));
			flipper1.showNext();

		}
		else
		{
			// Past the last page, row 0 continues into row 1 through continueNextStory, while
			// later rows go back to Menu.
			if (storyTitleIndex>0)
				finishActivityBackToMenu();
			else
				continueNextStory();
		}
		lastKeyPressedTime = System.currentTimeMillis(); 
	    }
	}

	public void finishActivityBackToSubMenu() {
		finish();
		Intent i = new Intent(Storys.this, SubMenu.class);
        startActivity(i);
	}
	
	public void finishActivityBackToMenu() {
		finish();
		Intent i = new Intent(Storys.this, Menu.class);
        startActivity(i);
	}
	
	public void continueNextStory() {
		finish();
		Intent i = new Intent(Storys.this, Storys.class);
		i.putExtra("StoryIndex", storyTitleIndex+1);
        this.startActivity(i);
        
        
	}


	
}
