/*
 * Static fields shared between screens: the current category and level, level timing, coins, board
 * size, answers and the captured result bitmap.
 */
package com.jalromex.carikata;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.HashMap;

public class Utils {
	public static int no_of_levels; 
	
	public static int categoryNo = 0;
	public static int categoryLevel = 0;

	/**
	 * Level length in milliseconds; 180000 is three minutes.
	 */
	public static int totalTimeInMS = 180000;
	public static long remainingTime;
	public static int coins;
	
	public static int boardSize;

	static String[] category = { "geografi", "binatang", "acak", "buah_sayur", "profesi", "makanan", "peralatan",
		"alat_musik", "iklim", "otomotif" };

	static ArrayList<String> answers = new ArrayList<String>();

	public static boolean sound = true;
	public static boolean isSmallScreen = false;

	public static Bitmap bitmap;
	public static HashMap<?, ?> gameData;
	
}
