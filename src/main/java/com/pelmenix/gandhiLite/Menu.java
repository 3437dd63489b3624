/*
 * Shows the app's main menu as a full-screen ListView of three rows. Each row is built from a map
 * whose "DBdata1" text and "gif" drawable id fill the txtview1 and imgView1 views of the menu row
 * layout. A row click picks a screen by list position: 0 opens SubMenu, 1 opens Storys on its
 * message cards, and 2 opens Help. Every choice finishes this activity before starting the next
 * one.
 */
package com.pelmenix.gandhiLite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class Menu extends Activity {

	Context context;
	ListView lw;

	/**
	 * Each configureListView call appends three more maps, so calling it twice would show six rows.
	 */
	ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature has to be requested before setContentView, which is why this step
		// comes before the content is set; requesting it afterwards throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(configureListView(Menu.this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Menu.this.finish();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	// method for ListView Configuration
	public ViewGroup configureListView(Context context) {
		lw = new ListView(context);
		HashMap<String, String> item1 = new HashMap<String, String>();
		HashMap<String, String> item2 = new HashMap<String, String>();
		HashMap<String, String> item3 = new HashMap<String, String>();
		item1.put("DBdata1", "Life Story");
		// The drawable id is stored as a string because SimpleAdapter binds a string to an
		// ImageView by parsing it as a resource id.
		item1.put("gif", "" + R.drawable.m0);

		item2.put("DBdata1", "Message Cards");
		item2.put("gif", "" + R.drawable.m1);

		item3.put("DBdata1", "Instructions");
		item3.put("gif", "" + R.drawable.m2);

		list.add(item1);
		list.add(item2);
		list.add(item3);

		SimpleAdapter notes = new SimpleAdapter(context, list, R.layout.menu,
				new String[] { "DBdata1", "gif" }, new int[] { R.id.txtview1,
						R.id.imgView1 });
		lw.setBackgroundResource(R.drawable.bg);
		lw.setDivider(null);
		lw.setAdapter(notes);
		lw.setDividerHeight(1);
		lw.setPadding(0, 120, 0, 25);// left,top,right,bottom
		lw.setFadingEdgeLength(0);
		lw.setFocusable(true);
		lw.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		lw.setOnItemClickListener(new ItemClickedListener());
		return lw;
	}

	private class ItemClickedListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The position is the row's index in list, so reordering the three add calls changes
			// which screen each row opens.
			if (position == 0) {
				changeActivity();
			} else if (position == 1) {
				changeActivityMC();
			} else if (position == 2) {
				changeHActivity();
			}
		}
		
		
	}

	public void loadStory() {

		this.finish();
		Intent i = new Intent(Menu.this, Storys.class);
		// StoryIndex 1 selects the second row of Storys.imageResId, the message cards; any value
		// above 0 also makes Storys return to Menu rather than SubMenu.
		i.putExtra("StoryIndex", 1);
        this.startActivity(i);
	}

	public void changeActivityMC() {
		loadStory();
	}

	public void changeHActivity() {
		this.finish();
		Intent i = new Intent(Menu.this, Help.class);
		this.startActivity(i);

	}

	public void changeActivity() {
		this.finish();
		Intent i = new Intent(Menu.this, SubMenu.class);
		this.startActivity(i);

	}
	
}
