/*
 * Plays levels of one category through touches on the board. The tests cover winning by dragging,
 * continuing to the next level, finishing the category, a drag that spells nothing, the hint's
 * cost and running out of time. The last test builds every level's board repeatedly and checks
 * that each answer can be read off it.
 */
package com.jalromex.carikata;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;

public class PlayActivityTest extends AppTest {

	/** Opens the saved level of "binatang", whose first level is 7 x 7 and second 8 x 8. */
	static ActivityController<PlayActivity> open(CategoryActivity category) {
		// The category opens at its saved level, which is 0 unless a test saved one.
		category.binatang.performClick();
		return follow(category, PlayActivity.class);
	}

	/**
	 * Tells whether answer view i is struck through, which checkSelection does to each found
	 * answer.
	 */
	static boolean struck(PlayActivity play, int answer) {
		return (((TextView) play.answersLayout.getChildAt(answer)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0;
	}

	@Test
	public void aLevelIsWonByDraggingOverItsWords() {
		PlayActivity play = open(categories()).get();
		// The first level is 7 x 7, so there are 49 cells.
		assertEquals(49, play.cells.length);
		assertEquals("3:00", play.timeView.getText().toString());
		// Five seconds of the three-minute countdown gives "2:55".
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals("2:55", play.timeView.getText().toString());

		// Dragging answer 1 from its last letter checks that a reversed read counts and marks only
		// that answer.
		dragWord(play, Utils.answers.get(1), true);
		assertTrue(struck(play, 1));
		assertFalse(struck(play, 0));
		solve(play);

		follow(play, SuccessActivity.class);
		// About 5 s of 180 s were used, so roughly 175,000 ms are left, within a second.
		assertEquals(175000, Utils.remainingTime, 1000);
		// Starting from 90 coins, the win adds 10.
		assertEquals(100, prefs().getInt("coins", 0));
		// Winning level 0 saves the next level index.
		assertEquals(1, prefs().getInt("binatang", 0));
		assertNotNull(Utils.bitmap);
	}

	@Test
	public void continueShowsTheNextLevelWithAFreshTimer() {
		ActivityController<PlayActivity> controller = open(categories());
		PlayActivity play = controller.get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		solve(play);
		SuccessActivity success = follow(play, SuccessActivity.class).get();
		// Play goes to the background while SuccessActivity shows; restarting it later runs
		// onRestart.
		controller.pause().stop();
		success.continu.performClick();
		assertTrue(success.isFinishing());

		controller.restart().resume();
		idle();
		assertEquals(1, Utils.categoryLevel);
		// onRestart started level 1, whose board is 8 x 8, with new cells, a full timer and no
		// answers struck.
		assertEquals(8, Utils.boardSize);
		assertEquals(64, play.cells.length);
		assertEquals("3:00", play.timeView.getText().toString());
		assertFalse(struck(play, 0));
	}

	@Test
	public void winningTheLastLevelFinishesTheCategory() {
		// Level 1 is this category's last, so winning it saves no new level.
		prefs().edit().putInt("binatang", 1).commit();
		PlayActivity play = open(categories()).get();
		solve(play);
		assertEquals(1, prefs().getInt("binatang", 0));

		SuccessActivity success = follow(play, SuccessActivity.class).get();
		success.continu.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Selamat!", shadowOf(dialog).getTitle().toString());
		dialog.getButton(BUTTON_POSITIVE).performClick();
		idle();
		CategoryActivity category = follow(success, CategoryActivity.class).get();
		// The category screen is reopened with FLAG_ACTIVITY_CLEAR_TOP.
		assertTrue((category.getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

		category.binatang.performClick();
		assertEquals("Anda sudah menyelesaikan kategori ini.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void aDragThatSpellsNoAnswerFindsNothing() {
		PlayActivity play = open(categories()).get();
		touch(play, MotionEvent.ACTION_DOWN, 0, 0);
		touch(play, MotionEvent.ACTION_MOVE, 2, 2);
		// From (0, 0), (2, 2) is diagonal and selects 3 cells; (1, 2) is not on a line, so those 3
		// stay.
		touch(play, MotionEvent.ACTION_MOVE, 1, 2);
		assertEquals(3, play.selectArrayList.size());
		// The release clears the selection, and no answer matches, so nothing is found.
		touch(play, MotionEvent.ACTION_UP, 1, 2);
		assertTrue(play.selectArrayList.isEmpty());
		assertTrue(play.foundCells.isEmpty());
		for (int i = 0; i < Utils.answers.size(); i++) {
			assertFalse(struck(play, i));
		}
	}

	@Test
	public void theHintCostsThirtyCoinsAndNeedsThem() {
		PlayActivity play = open(categories()).get();
		play.hint.performClick();
		// One hint takes 30 of the 90 coins and finds answer 0 only.
		assertEquals(60, prefs().getInt("coins", 0));
		assertTrue(struck(play, 0));
		assertFalse(struck(play, 1));

		// The next two hints take the coins to 30 and then 0; the third finds too few coins, so it
		// shows a toast and finds nothing.
		play.hint.performClick();
		play.hint.performClick();
		play.hint.performClick();
		assertEquals("Koin tidak cukup", ShadowToast.getTextOfLatestToast());
		assertEquals(0, prefs().getInt("coins", -1));
		assertEquals("Koin: 0", play.coinView.getText().toString());
		assertFalse(struck(play, 3));
	}

	@Test
	public void timeRunningOutGoesBackToTheCategories() {
		PlayActivity play = open(categories()).get();
		// Running the whole countdown fires onFinish and its dialog.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Utils.totalTimeInMS));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Waktu habis", shadowOf(dialog).getTitle().toString());
		dialog.getButton(BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(play.isFinishing());
		// Running out of time saves no progress.
		assertEquals(0, prefs().getInt("binatang", 0));
	}

	@Test
	public void everyAnswerOfEveryLevelCanBeReadOffItsBoards() {
		categories();
		// The level's board is built here without an activity, straight from WordBoard.
		WordBoard wordBoard = new WordBoard(null);
		for (String name : Utils.category) {
			for (Object level : (ArrayList<?>) Utils.gameData.get(name)) {
				ArrayList<String> answers = (ArrayList<String>) ((HashMap<?, ?>) level).get("answers");
				int n = Math.min(Integer.parseInt((String) ((HashMap<?, ?>) level).get("nRow")),
						Integer.parseInt((String) ((HashMap<?, ?>) level).get("nCol")));
				// Each level is built 20 times; every answer must be findable and every row must
				// hold only the capital letters A to Z.
				for (int i = 0; i < 20; i++) {
					char[][] board = wordBoard.initializeBoard(n);
					wordBoard.placeWords(board, answers);
					for (String word : answers) {
						assertNotNull(word, find(board, word));
					}
					for (char[] row : board) {
						assertTrue(new String(row).matches("[A-Z]+"));
					}
				}
			}
		}
	}
}
