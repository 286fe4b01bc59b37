/*
 * Runs one level of the word search. startLevel reads the level from Utils.gameData and has
 * wordBoard fill a square letter grid, then builds one TextView per cell and one per answer and
 * starts a countdown. Touches on the board go to select, which keeps the straight run of cells
 * from the pressed cell in selectArrayList; on release, checkSelection matches that run against
 * the unfound answers. The hint feeds a stored placement through the same check. When every answer
 * is found, the timer stops, coins and progress are saved, the board is captured, SuccessActivity
 * opens and, on return, onRestart starts the next level.
 */
package com.jalromex.carikata;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * The game: the level's words are found on a board of letters by dragging across them, before the
 * time runs out.
 */
public class PlayActivity extends Activity implements View.OnClickListener, View.OnTouchListener {
	LinearLayout board, answersLayout;
	TextView timeView, coinView;
	/**
	 * Board cells in row-major order: cell (x, z) is at index x * boardSize + z, the same index
	 * that selectArrayList, foundCells and places hold.
	 */
	TextView[] cells;
	Button hint;
	SharedPreferences pref;
	WordBoard wordBoard;
	CountDownTimer timer;
	char[][] letters;
	/**
	 * One list of cell indexes per answer, in answer order; the hint copies entry i into the
	 * selection to find answer i.
	 */
	ArrayList<ArrayList<Integer>> places;
	ArrayList<Integer> selectArrayList = new ArrayList<Integer>();
	ArrayList<Integer> directionList = new ArrayList<Integer>();
	/**
	 * Cells of every answer found so far; it grows with each find, is cleared per level, and these
	 * cells paint green.
	 */
	ArrayList<Integer> foundCells = new ArrayList<Integer>();
	/**
	 * Parallel to Utils.answers: entry i is set once answer i is found.
	 */
	boolean[] found;
	/**
	 * Set on a win and read by onRestart, so that only a return after a win moves to the next
	 * level.
	 */
	boolean won;
	/**
	 * Index of the cell pressed by ACTION_DOWN; select measures every later move from it.
	 */
	int cellSize, startCell;
	/**
	 * Time in elapsedRealtime at which the level runs out; it is used to work out the time left at
	 * a win.
	 */
	long endTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.play_activity);

		board = (LinearLayout) findViewById(R.id.board);
		answersLayout = (LinearLayout) findViewById(R.id.answersLayout);
		timeView = (TextView) findViewById(R.id.timeView);
		coinView = (TextView) findViewById(R.id.coinsView);
		hint = (Button) findViewById(R.id.hint);

		hint.setOnClickListener(this);
		board.setOnTouchListener(this);

		pref = getSharedPreferences(getPackageName(), MODE_PRIVATE);
		wordBoard = new WordBoard(this);
		startLevel();
	}

	/**
	 * Back from SuccessActivity's continue on a level that was not the category's last: the next
	 * level is played.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		if (won && Utils.categoryLevel + 1 < Utils.no_of_levels) {
			Utils.categoryLevel++;
			startLevel();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// startLevel, called from onCreate, always creates the timer, so it is set here;
		// cancelling it keeps onFinish from firing on a destroyed activity.
		timer.cancel();
	}

	void startLevel() {
		HashMap<?, ?> level = (HashMap<?, ?>) ((ArrayList<?>) Utils.gameData
				.get(Utils.category[Utils.categoryNo])).get(Utils.categoryLevel);
		// The board is square and uses the smaller side, so a level with 7 rows and 8 columns
		// plays on 7 x 7.
		Utils.boardSize = Math.min(Integer.parseInt((String) level.get("nRow")),
				Integer.parseInt((String) level.get("nCol")));
		Utils.answers = (ArrayList<String>) level.get("answers");

		letters = wordBoard.initializeBoard(Utils.boardSize);
		places = wordBoard.placeWords(letters, Utils.answers);
		// Fresh flags each level, sized to this level's answers.
		found = new boolean[Utils.answers.size()];
		foundCells.clear();
		won = false;

		// Integer division: 480 px over 7 cells gives 68 px each and leaves 4 px unused; onTouch
		// divides by the same value to find the cell.
		cellSize = getResources().getDisplayMetrics().widthPixels / Utils.boardSize;
		cells = new TextView[Utils.boardSize * Utils.boardSize];
		board.removeAllViews();
		for (int x = 0; x < Utils.boardSize; x++) {
			LinearLayout row = new LinearLayout(this);
			for (int z = 0; z < Utils.boardSize; z++) {
				TextView cell = new TextView(this);
				cell.setText(String.valueOf(letters[x][z]));
				cell.setGravity(Gravity.CENTER);
				cell.setTextColor(Color.BLACK);
				cells[x * Utils.boardSize + z] = cell;
				row.addView(cell, cellSize, cellSize);
			}
			board.addView(row);
		}
		paintCells();

		// Answer views are added in the order of Utils.answers, so child i is answer i, as
		// checkSelection relies on.
		answersLayout.removeAllViews();
		for (String answer : Utils.answers) {
			TextView word = new TextView(this);
			word.setText(answer);
			answersLayout.addView(word);
		}
		coinView.setText("Koin: " + Utils.coins);

		endTime = SystemClock.elapsedRealtime() + Utils.totalTimeInMS;
		timer = new CountDownTimer(Utils.totalTimeInMS, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				// Rounds up to whole seconds: 174,001 ms gives 175, shown as "2:55", so the first
				// tick shows "3:00".
				int t = (int) ((millisUntilFinished + 999) / 1000);
				timeView.setText(String.format("%d:%02d", t / 60, t % 60));
			}

			@Override
			public void onFinish() {
				timeView.setText("0:00");
				// The dialog can't be cancelled, so only OK closes it, which finishes the activity
				// without saving any progress.
				new AlertDialog.Builder(PlayActivity.this).setTitle("Waktu habis")
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								finish();
							}
						}).setCancelable(false).create().show();
			}
		}.start();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The row comes from y and the column from x; both are clamped, so a drag past the board's
		// edge keeps the edge cell.
		int x = Math.max(0, Math.min((int) event.getY() / cellSize, Utils.boardSize - 1));
		int z = Math.max(0, Math.min((int) event.getX() / cellSize, Utils.boardSize - 1));

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startCell = x * Utils.boardSize + z;
			select(x, z);
			break;
		case MotionEvent.ACTION_MOVE:
			select(x, z);
			break;
		case MotionEvent.ACTION_UP:
			checkSelection();
			break;
		}
		// Returning true keeps the board receiving the MOVE and UP events of the same gesture.
		return true;
	}

	/**
	 * Selects the cells from the pressed cell to (x, z) when they are on a straight line across,
	 * down or diagonal; otherwise the last selection stays.
	 */
	void select(int x, int z) {
		int dx = x - startCell / Utils.boardSize;
		int dz = z - startCell % Utils.boardSize;
		// A straight run means the same row, the same column or |dx| == |dz|; from (0, 0), a move
		// to (1, 2) is ignored and the earlier selection stays.
		if (dx != 0 && dz != 0 && Math.abs(dx) != Math.abs(dz)) {
			return;
		}
		wordBoard.reCopyDirectionList(new ArrayList<Integer>(Arrays.asList(Integer.signum(dx),
				Integer.signum(dz))), directionList);
		ArrayList<Integer> temp = new ArrayList<Integer>();
		// Steps from startCell one cell at a time: on a 7 x 7 board, from 0 to (2, 2) the signs
		// are (1, 1), the step is 8 and the cells are 0, 8 and 16.
		for (int i = 0; i <= Math.max(Math.abs(dx), Math.abs(dz)); i++) {
			temp.add(startCell + i * (directionList.get(0) * Utils.boardSize + directionList.get(1)));
		}
		wordBoard.reCopyArrayList(temp, selectArrayList);
		paintCells();
	}

	/**
	 * Marks the unfound answer that the selection spells, read either way, as found; then clears
	 * the selection. The last answer found wins the level.
	 */
	void checkSelection() {
		String word = "";
		for (int cell : selectArrayList) {
			word += letters[cell / Utils.boardSize][cell % Utils.boardSize];
		}
		String reversed = new StringBuilder(word).reverse().toString();
		for (int i = 0; i < found.length; i++) {
			// Comparing the reversed word too lets a drag count in either direction; the break
			// makes one drag mark at most one answer, even when answers repeat.
			if (!found[i] && (word.equals(Utils.answers.get(i)) || reversed.equals(Utils.answers.get(i)))) {
				found[i] = true;
				foundCells.addAll(selectArrayList);
				TextView answer = (TextView) answersLayout.getChildAt(i);
				answer.setTextColor(Color.GRAY);
				answer.setPaintFlags(answer.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				break;
			}
		}
		// The selection is cleared whether or not it matched.
		selectArrayList.clear();
		paintCells();

		for (boolean f : found) {
			if (!f) {
				return;
			}
		}
		// Stopping the timer keeps the time-out dialog from appearing after a win.
		timer.cancel();
		Utils.remainingTime = endTime - SystemClock.elapsedRealtime();
		// A win adds 10 coins, for example 90 to 100, and saves them.
		Utils.coins += 10;
		pref.edit().putInt("coins", Utils.coins).commit();
		// The saved value is the index of the next level; winning the category's last level leaves
		// the saved level as it was.
		if (Utils.categoryLevel + 1 < Utils.no_of_levels) {
			pref.edit().putInt(Utils.category[Utils.categoryNo], Utils.categoryLevel + 1).commit();
		}
		// The board is captured for SuccessActivity through Utils.bitmap.
		board.buildDrawingCache();
		Utils.bitmap = Bitmap.createBitmap(board.getDrawingCache());
		// won is set before SuccessActivity starts, so onRestart sees it on return.
		won = true;
		startActivity(new Intent(this, SuccessActivity.class));
	}

	void paintCells() {
		for (int i = 0; i < cells.length; i++) {
			// A selected cell is drawn yellow even over a found one.
			if (selectArrayList.contains(i)) {
				cells[i].setBackgroundColor(Color.YELLOW);
			} else if (foundCells.contains(i)) {
				cells[i].setBackgroundColor(Color.GREEN);
			} else {
				cells[i].setBackgroundColor(Color.WHITE);
			}
		}
	}

	/**
	 * The hint costs 30 coins and finds the first unfound answer as if it were selected.
	 */
	@Override
	public void onClick(View v) {
		// The check keeps coins from going below zero: 90 goes to 60, 30 and 0, and then a toast
		// shows.
		if (Utils.coins < 30) {
			Toast.makeText(this, "Koin tidak cukup", Toast.LENGTH_SHORT).show();
			return;
		}
		Utils.coins -= 30;
		pref.edit().putInt("coins", Utils.coins).commit();
		coinView.setText("Koin: " + Utils.coins);
		for (int i = 0; i < found.length; i++) {
			if (!found[i]) {
				// The stored placement becomes the selection, just as a drag would; if it is the
				// last unfound answer, checkSelection wins the level.
				wordBoard.reCopyArrayList(places.get(i), selectArrayList);
				checkSelection();
				break;
			}
		}
	}
}
