package com.jalromex.carikata;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Helpers for walking through the app as a player does: the host plays sounds and runs the
 * background tasks at once.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@Before
	public void host() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("com.jalromex.carikata", 0);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the activity that from asked for last, as the system would. */
	static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** Opens the category list from the main menu. */
	static CategoryActivity categories() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.start.performClick();
		return follow(main, CategoryActivity.class).get();
	}

	/** Finds word on the board, read in any of the eight directions: its first and last cells. */
	static int[] find(char[][] board, String word) {
		int n = board.length;
		for (int x = 0; x < n; x++) {
			for (int z = 0; z < n; z++) {
				for (int dx = -1; dx <= 1; dx++) {
					for (int dz = -1; dz <= 1; dz++) {
						int i = 0;
						while ((dx != 0 || dz != 0) && i < word.length() && x + i * dx >= 0 && x + i * dx < n
								&& z + i * dz >= 0 && z + i * dz < n && board[x + i * dx][z + i * dz] == word.charAt(i)) {
							i++;
						}
						if (i == word.length()) {
							return new int[] { x, z, x + (i - 1) * dx, z + (i - 1) * dz };
						}
					}
				}
			}
		}
		return null;
	}

	/** Presses cell (x1, z1) of the board, drags to (x2, z2) and lets go. */
	static void drag(PlayActivity play, int x1, int z1, int x2, int z2) {
		touch(play, MotionEvent.ACTION_DOWN, x1, z1);
		touch(play, MotionEvent.ACTION_MOVE, x2, z2);
		touch(play, MotionEvent.ACTION_UP, x2, z2);
	}

	static void touch(PlayActivity play, int action, int x, int z) {
		View board = play.findViewById(R.id.board);
		float half = play.cellSize / 2f;
		board.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, z * play.cellSize + half, x * play.cellSize + half, 0));
	}

	/** Drags over the word where it stands on the board, from its last letter when backwards. */
	static void dragWord(PlayActivity play, String word, boolean backwards) {
		int[] at = find(play.letters, word);
		if (backwards) {
			drag(play, at[2], at[3], at[0], at[1]);
		} else {
			drag(play, at[0], at[1], at[2], at[3]);
		}
	}

	/** Finds every word of the level by dragging, which wins it. */
	static void solve(PlayActivity play) {
		for (String word : Utils.answers) {
			dragWord(play, word, false);
		}
	}
}
