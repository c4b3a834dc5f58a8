package com.zalvotra.videoapp.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zalvotra.videoapp.Model.Model;

import java.util.ArrayList;

/**
 * State shared between the category lists and the player, and the network check.
 */
public class Utility {
    /** The list that was shown when a video was opened; the player's grid lists it. */
    public static ArrayList<Model> arrayList_Tmp = new ArrayList<>();
    /** URL of the video that the player's download button fetches. */
    public static String str_video;

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // With no network the active info is null. A network that is still connecting is present
        // but not connected, and also counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }
}
