/*
 * Static helpers that write a string, int, float or boolean to the Android verbose log under one
 * shared tag.
 */
package net.talveren.unitywebview;

import android.util.Log;

public class Debug {
    private static String TAG = "王者之剑: ";
    public static void Log(String s){
        Log.v(TAG, s);
    }
    public static void LogIn(int i){
        Log.v(TAG, String.valueOf(i));
    }
    public static void LogFloat(float f){
        Log.v(TAG, String.valueOf(f));
    }
    public static void LogBoolean(boolean b){
        Log.v(TAG, String.valueOf(b));
    }
}
