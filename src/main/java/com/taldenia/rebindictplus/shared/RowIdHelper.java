/*
 * Keeps one randomly chosen row id in the default SharedPreferences. nextRowId picks a value from
 * 1 to 2000, saves it and returns it. getCurrentRowId reads that value back and gives 307 before
 * any id has been saved.
 */
package com.taldenia.rebindictplus.shared;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Random;

public class RowIdHelper {
    static RowIdHelper instance;

    public static RowIdHelper getInstance(){
        if (instance==null)
            instance = new RowIdHelper();
        return instance;
    }


    public int getCurrentRowId(Context context) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        return settings.getInt("rowidCurrent", 307);
    }

    public int nextRowId(Context context) {
        Random rand = new Random();
        int rowId = rand.nextInt(2000) + 1;
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("rowidCurrent", rowId);
        editor.apply();
        return rowId;
    }
}
