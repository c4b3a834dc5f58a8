/*
 * Opens a private SharedPreferences file named "Earn" when the process starts, and exposes static
 * accessors that read and write a saved date string and a point count. These accessors need
 * onCreate to have run first, because the preferences and editor fields are assigned only there.
 */
package com.zalvotra.videoapp.Utils;

import android.app.Application;
import android.content.SharedPreferences;

public class BaseApplication extends Application{
    private static BaseApplication mInstance;
    static SharedPreferences preferences;
    static SharedPreferences.Editor editor;

    @Override
    public void onCreate() {
        super.onCreate();
        preferences = getSharedPreferences("Earn",MODE_PRIVATE);
        editor = preferences.edit();
        mInstance = this;
        editor.commit();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    public static synchronized BaseApplication getInstance() {
        return mInstance;
    }

    public static String getDate(){
        // Returns an empty string until a date has been saved, just as getPoint returns 0 until a
        // point count has been saved.
        return preferences.getString("Date","");
    }
    public static int getPoint(){
        return preferences.getInt("Point",0);
    }

    public static void setDate(String str){
        editor.putString("Date",str);
        editor.commit();
    }
    public static void setPoint(int point){
        editor.putInt("Point",point);
        editor.commit();
    }
}
