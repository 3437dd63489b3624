/*
 * Lists the two picture sequences in a full-screen ListView and opens Storys on the one tapped.
 * configureListView builds the rows from maps whose "DBdata1" text and "gif" drawable id fill the
 * menu row layout. The click listener passes the row position straight through as the StoryIndex
 * extra.
 */
package com.pelmenix.gandhiLite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class SubMenu extends Activity {

	Context context;
	ListView lw;

	/**
	 * configureListView appends to this field, so calling it again would duplicate the rows.
	 */
	ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();

	ScrollView sv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			// Any exception while building the list is only logged, and the activity is left
			// without its content view.
			setContentView(configureListView(SubMenu.this));
		} catch (Exception e) {
			Log.v("Error in Menu----------", "" + e.toString());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			 // Back opens Menu and then still passes the key on to the default Activity handling.
			 Intent i = new Intent(this, Menu.class);
		     startActivity(i);
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	// method for ListView Configuration
	public ViewGroup configureListView(Context context) {
		lw = new ListView(context);
		HashMap<String, String> item1 = new HashMap<String, String>();
		HashMap<String, String> item2 = new HashMap<String, String>();
		
		item1.put("DBdata1", "Boyhood");
		item1.put("gif", "" + R.drawable.icon_1);

		item2.put("DBdata1", "Message Cards");
		item2.put("gif", "" + R.drawable.m1);
		
		// Row order is the StoryIndex order: position 0 opens Storys row 0, the 13 story pages,
		// and position 1 opens row 1, the message cards, so these rows must match imageResId.
		list.add(item1);
		list.add(item2);
		
		SimpleAdapter notes = new SimpleAdapter(context, list, R.layout.menu,
				new String[] { "DBdata1", "gif" }, new int[] { R.id.txtview1,
						R.id.imgView1 });
		lw.setBackgroundResource(R.drawable.bg);
		lw.setDivider(null);
		lw.setAdapter(notes);
		lw.setDividerHeight(1);
		lw.setPadding(0, 135, 0, 30);// left,top,right,bottom
		lw.setFadingEdgeLength(0);
		lw.setScrollingCacheEnabled(false);
		lw.setScrollBarStyle(ScrollView.SCROLLBARS_INSIDE_OVERLAY);

		lw.setFocusable(true);
		lw.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		lw.setOnItemClickListener(new ItemClickedListener());
		return lw;
	}

	private class ItemClickedListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			System.out.println("position "+position);
			loadStory(position);
		}

	}

	public void loadStory(int story) {

		this.finish();
		Intent i = new Intent(SubMenu.this, Storys.class);
		// With StoryIndex 0, going back from the first page of Storys returns here; with 1, it
		// returns to Menu.
		i.putExtra("StoryIndex", story);
        this.startActivity(i);
	}

	
	
}
