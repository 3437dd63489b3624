/*
 * Robolectric tests that start each screen with the Intent its caller would send, drive it with
 * key presses, taps and horizontal drags, and check which screen it starts next and whether it
 * finishes. Small helpers build the activities, make the input events, and read back list rows and
 * the resources shown by image views. The Storys tests sleep in real time between page turns
 * because its debounce reads the wall clock. The splash test also waits on the splash's watcher
 * thread and checks that it ends when the screen is destroyed.
 */
package com.pelmenix.gandhiLite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Each screen opened with the Intent its caller sends, and driven by keys, taps and drags. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		// setup() takes the activity through create, start and resume, so it is ready for input
		// when returned.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static <T extends Activity> T open(Class<T> screen) {
		return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
	}

	private static Storys openStory(int index) {
		return open(Storys.class, new Intent(RuntimeEnvironment.getApplication(), Storys.class)
				.putExtra("StoryIndex", index));
	}

	private static Intent assertOpened(Activity from, Class<?> screen) {
		// The shadow removes each started Intent as it hands it out, so two calls in a row check
		// two separate starts.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing opened", next);
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	private static void key(Activity screen, int keyCode) {
		// Calls onKeyDown directly, so only the activity's own key handler runs, without the
		// window's key dispatch.
		screen.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
	}

	private static void touch(Activity screen, int action, float x) {
		// Event times are zero and y is fixed at 100; only the action and x vary between calls.
		screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 100, 0));
	}

	private static void drag(Activity screen, float fromX, float toX) {
		// A drag is just a press and a release with no moves between; drag(300, 200) is a
		// 100-pixel leftward swipe.
		touch(screen, MotionEvent.ACTION_DOWN, fromX);
		touch(screen, MotionEvent.ACTION_UP, toX);
	}

	/** The drawable resource an image view shows, or 0 for none. */
	private static int picture(View image) {
		Drawable d = ((ImageView) image).getDrawable();
		// The shadow records the resource id the drawable was loaded from, so it can be compared
		// with R.drawable values.
		return d == null ? 0 : shadowOf(d).getCreatedFromResId();
	}

	private static void assertRows(ListView list, String[] texts, int[] pictures) {
		ListAdapter rows = list.getAdapter();
		// The row count is checked first, so an extra or missing row fails even if the shown rows
		// match.
		assertEquals(texts.length, rows.getCount());
		for (int i = 0; i < texts.length; i++) {
			// A null convertView makes the adapter build a fresh row for each position.
			View row = rows.getView(i, null, list);
			assertEquals(texts[i], ((TextView) row.findViewById(R.id.txtview1)).getText().toString());
			assertEquals(pictures[i], picture(row.findViewById(R.id.imgView1)));
		}
	}

	private static void click(ListView list, int position) {
		// Passes the position as the item id as well.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** Waits out Storys' 200 ms debounce, which reads the real clock. */
	private static void pause() throws InterruptedException {
		// 210 ms leaves a 10 ms margin over the 200 ms debounce.
		Thread.sleep(210);
	}

	@Test
	public void splashRestsOnItsLastImageThenOpensMenu() throws Exception {
		// The launcher activity is looked up from the manifest, so the cast to Splash below also
		// checks that Splash is the entry screen.
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		String name = RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(launcher, 0).activityInfo.name;
		ActivityController<? extends Activity> screen = Robolectric
				.buildActivity(Class.forName(name).asSubclass(Activity.class), launcher).setup();
		Splash splash = (Splash) screen.get();
		// Kept in a local so the thread can still be joined after the field is cleared in finally.
		Thread watcher = splash.appThread;
		try {
			// Android makes the window visible when the screen shows; Robolectric leaves that to us.
			ReflectionHelpers.callInstanceMethod(splash.getWindow().getDecorView().getViewRootImpl(),
					"dispatchAppVisibility", ClassParameter.from(boolean.class, true));
			// Runs the tasks posted during setup and by the visibility change.
			shadowOf(Looper.getMainLooper()).idle();
			// While the first image shows, a tap, the centre key and back all do nothing: nothing
			// starts and the screen stays open.
			touch(splash, MotionEvent.ACTION_DOWN, 100);
			key(splash, KeyEvent.KEYCODE_DPAD_CENTER);
			key(splash, KeyEvent.KEYCODE_BACK);
			assertNull(shadowOf(splash).getNextStartedActivity());
			assertFalse(splash.isFinishing());

			// Advancing the main looper's clock by 1600 ms lets the flipper move on to the second
			// image.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
			assertSame(splash.imageView[1], splash.flipper.getCurrentView());
			// the watcher hands stopFlipping() to the UI thread and ends
			watcher.join(2000);
			shadowOf(Looper.getMainLooper()).idle();
			// Another 1600 ms shows the flipper stays on the last image instead of cycling.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
			assertSame(splash.imageView[1], splash.flipper.getCurrentView());

			// Once resting, back finishes the screen without opening anything.
			key(splash, KeyEvent.KEYCODE_BACK);
			assertTrue(splash.isFinishing());
			assertNull(shadowOf(splash).getNextStartedActivity());
			// A tap and then the centre key each start Menu; the second assertOpened needs a
			// second start.
			touch(splash, MotionEvent.ACTION_DOWN, 100);
			assertOpened(splash, Menu.class);
			key(splash, KeyEvent.KEYCODE_DPAD_CENTER);
			assertOpened(splash, Menu.class);
			// Destroying the screen must let the watcher thread end.
			screen.pause().stop().destroy();
			watcher.join(1000);
			assertFalse("the watcher outlives the screen", watcher.isAlive());

			// closed on its first image, as when the phone turns: its watcher ends too
			ActivityController<Splash> first = Robolectric.buildActivity(Splash.class).setup();
			watcher = first.get().appThread;
			first.pause().stop().destroy();
			watcher.join(1000);
			assertFalse("the watcher outlives the first image", watcher.isAlive());
		} finally {
			splash.appThread = null;
		}
	}

	@Test
	public void menuRowsOpenTheirScreens() {
		Menu menu = open(Menu.class);
		assertRows(menu.lw, new String[] { "Life Story", "Message Cards", "Instructions" },
				new int[] { R.drawable.m0, R.drawable.m1, R.drawable.m2 });
		click(menu.lw, 0);
		assertOpened(menu, SubMenu.class);
		click(menu.lw, 1);
		// The default of -1 makes a missing StoryIndex extra fail the check.
		assertEquals(1, assertOpened(menu, Storys.class).getIntExtra("StoryIndex", -1));
		click(menu.lw, 2);
		assertOpened(menu, Help.class);
		assertTrue(menu.isFinishing());

		Menu other = open(Menu.class);
		// A fresh Menu, so back is tested with no earlier starts left in the queue.
		key(other, KeyEvent.KEYCODE_BACK);
		assertTrue(other.isFinishing());
		assertNull(shadowOf(other).getNextStartedActivity());
	}

	@Test
	public void subMenuRowOpensThatStoryAndBackOpensMenu() {
		SubMenu subMenu = open(SubMenu.class);
		assertRows(subMenu.lw, new String[] { "Boyhood", "Message Cards" },
				new int[] { R.drawable.icon_1, R.drawable.m1 });
		click(subMenu.lw, 0);
		assertEquals(0, assertOpened(subMenu, Storys.class).getIntExtra("StoryIndex", -1));
		click(subMenu.lw, 1);
		assertEquals(1, assertOpened(subMenu, Storys.class).getIntExtra("StoryIndex", -1));
		key(subMenu, KeyEvent.KEYCODE_BACK);
		assertOpened(subMenu, Menu.class);
	}

	/** Only the page shown and its neighbours hold their picture; pages left behind hold m0. */
	private static void assertWindow(Storys story, int page) {
		assertEquals(page, story.flipper1.getDisplayedChild());
		// Row 0 of imageResId lists the pages of story 0, so this check only fits openStory(0).
		int[] pages = story.imageResId[0];
		for (int i = 0; i < pages.length; i++) {
			// Worked case for page 3: children 2, 3 and 4 hold their own pictures, children 0 and
			// 1 hold m0, and children 5 to 12 hold nothing. The formula assumes the reader has
			// only moved forward.
			int expected = Math.abs(i - page) <= 1 ? pages[i] : i < page ? R.drawable.m0 : 0;
			assertEquals("page " + i + " with page " + page + " shown", expected,
					picture(story.flipper1.getChildAt(i)));
		}
	}

	@Test
	public void storyPagesThroughItsWindowIntoTheMessageCards() throws Exception {
		Storys story = openStory(0);
		assertEquals(13, story.flipper1.getChildCount());
		// 25-pixel drags in either direction leave page 0 in place, while the 100-pixel drags
		// below turn it.
		drag(story, 300, 275);
		drag(story, 275, 300);
		assertEquals(0, story.flipper1.getDisplayedChild());
		// the first three pages are loaded up front
		assertEquals(R.drawable.story1_3, picture(story.flipper1.getChildAt(2)));
		assertEquals(0, picture(story.flipper1.getChildAt(3)));

		drag(story, 300, 200);
		assertWindow(story, 1);
		drag(story, 300, 200);
		// The second swipe comes within 200 ms of the first, so it is ignored.
		assertWindow(story, 1); // within the debounce
		pause();
		// DPAD_LEFT turns forward like a leftward swipe.
		key(story, KeyEvent.KEYCODE_DPAD_LEFT);
		assertWindow(story, 2);
		pause();
		drag(story, 300, 200);
		assertWindow(story, 3);
		pause();
		// Stepping back from page 3 to 2 puts m0 on page 4, the one left behind, and reloads page
		// 1.
		drag(story, 200, 300);
		assertEquals(R.drawable.m0, picture(story.flipper1.getChildAt(4)));
		assertEquals(R.drawable.story1_2, picture(story.flipper1.getChildAt(1)));
		pause();
		// DPAD_RIGHT turns back a page, here from 2 to 1.
		key(story, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(1, story.flipper1.getDisplayedChild());

		// Eleven forward swipes from page 1 reach page 12, the last of the 13.
		for (int page = 2; page < 13; page++) {
			pause();
			drag(story, 300, 200);
		}
		assertEquals(12, story.flipper1.getDisplayedChild());
		assertEquals(R.drawable.story1_13, picture(story.flipper1.getChildAt(12)));
		pause();
		// A forward swipe on the last page opens the message cards, StoryIndex 1, and finishes
		// this story.
		drag(story, 300, 200);
		assertEquals(1, assertOpened(story, Storys.class).getIntExtra("StoryIndex", -1));
		assertTrue(story.isFinishing());
	}

	@Test
	public void storyEndsReturnToTheListTheyCameFrom() throws Exception {
		Storys cards = openStory(1);
		assertEquals(4, cards.flipper1.getChildCount());
		// With 4 pages, three key presses reach page 3 and the fourth leaves the story for Menu.
		for (int page = 0; page < 4; page++) {
			pause();
			key(cards, KeyEvent.KEYCODE_DPAD_LEFT);
		}
		assertEquals(3, cards.flipper1.getDisplayedChild());
		assertOpened(cards, Menu.class);

		Storys first = openStory(1);
		// Turning back on the first page of the cards opens Menu.
		key(first, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertOpened(first, Menu.class);
		Storys back = openStory(1);
		key(back, KeyEvent.KEYCODE_BACK);
		assertOpened(back, Menu.class);

		Storys story = openStory(0);
		// A 200-pixel rightward drag on page 0 of story 0 returns to SubMenu.
		drag(story, 100, 300);
		assertOpened(story, SubMenu.class);
		Storys storyBack = openStory(0);
		key(storyBack, KeyEvent.KEYCODE_BACK);
		assertOpened(storyBack, SubMenu.class);
		assertTrue(storyBack.isFinishing());
	}

	@Test
	public void helpShowsItsTextAndReturnsToMenu() {
		Help help = open(Help.class);
		assertEquals(help.getString(R.string.he),
				((TextView) help.findViewById(R.id.helpText1)).getText().toString());
		// A 100-pixel leftward drag leaves Help open.
		drag(help, 300, 200);
		assertNull(shadowOf(help).getNextStartedActivity());
		key(help, KeyEvent.KEYCODE_BACK);
		assertOpened(help, Menu.class);
		assertTrue(help.isFinishing());

		Help dragged = open(Help.class);
		// A rightward drag of a single pixel opens Menu.
		drag(dragged, 200, 201);
		assertOpened(dragged, Menu.class);

		Help tapped = open(Help.class);
		// A zero-length drag opens nothing, but a further press at the same x then opens Menu.
		drag(tapped, 200, 200);
		assertNull(shadowOf(tapped).getNextStartedActivity());
		touch(tapped, MotionEvent.ACTION_DOWN, 200);
		assertOpened(tapped, Menu.class);
	}
}
