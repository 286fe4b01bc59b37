package com.jalromex.carikata;

import android.content.Context;

import java.util.ArrayList;

public class WordBoard {
	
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
