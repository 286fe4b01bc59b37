package com.jalromex.carikata;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

public class WordBoard {

    Random random = new Random();
	
    public WordBoard(Context context){

    }

    /**
     * Builds a size-by-size grid with every cell set to '-' for empty.
     */
    char[][] initializeBoard(int size) {
        char[][] temp = new char[size][size];
        for (int x = 0; x < size; x++) {
            for (int z = 0; z < size; z++) {
                temp[x][z] = '-';
            }
        }
        return temp;
    }

    /**
     * Puts each word on a straight line (across, down or diagonal, either way) from a random start,
     * over '-' cells or cells holding the same letter, until it fits (after a thousand tries all the
     * words start over on a cleared board); then the '-' cells left get random letters A-Z.
     * Returns each word's cells, numbered row * size + column.
     */
    ArrayList<ArrayList<Integer>> placeWords(char[][] board, ArrayList<String> words) {
        int size = board.length;
        ArrayList<ArrayList<Integer>> places = new ArrayList<ArrayList<Integer>>();
        ArrayList<Integer> cells = new ArrayList<Integer>();
        for (String word : words) {
            boolean fits = false;
            for (int tries = 0; !fits; tries++) {
                if (tries == 1000) {
                    // The words placed so far leave this one no room: the board starts over.
                    for (char[] row : board) {
                        Arrays.fill(row, '-');
                    }
                    return placeWords(board, words);
                }
                int x = random.nextInt(size), z = random.nextInt(size);
                int dx = random.nextInt(3) - 1, dz = random.nextInt(3) - 1;
                fits = dx != 0 || dz != 0;
                cells.clear();
                for (int i = 0; fits && i < word.length(); i++, x += dx, z += dz) {
                    fits = x >= 0 && x < size && z >= 0 && z < size
                            && (board[x][z] == '-' || board[x][z] == word.charAt(i));
                    cells.add(x * size + z);
                }
            }
            for (int i = 0; i < word.length(); i++) {
                board[cells.get(i) / size][cells.get(i) % size] = word.charAt(i);
            }
            places.add(reCopyArrayList(cells, new ArrayList<Integer>()));
        }
        for (int x = 0; x < size; x++) {
            for (int z = 0; z < size; z++) {
                if (board[x][z] == '-') {
                    board[x][z] = (char) ('A' + random.nextInt(26));
                }
            }
        }
        return places;
    }

    /**
     * Clears the target, then appends temp's items. Passing the same list as both arguments leaves
     * it empty.
     */
    public ArrayList<Integer> reCopyArrayList(ArrayList<Integer> temp, ArrayList<Integer> selectArrayList ) {

    	selectArrayList.clear();
        for(int i=0;i<temp.size();i++){
            selectArrayList.add(temp.get(i));
        }
        return selectArrayList;
    }

    public ArrayList<Integer> reCopyDirectionList(ArrayList<Integer> temp,  ArrayList<Integer> directionList) {
        directionList.clear();
        for(int i=0;i<temp.size();i++){
            directionList.add(temp.get(i));
        }
        return directionList;
    }

}
