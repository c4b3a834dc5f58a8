package com.zalvotra.videoapp;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zalvotra.videoapp.Activity.MainActvity;
import com.zalvotra.videoapp.V4.FragmentPagerItemAdapter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers: run the main looper until the app's background work shows, and read what a screen lists. */
public final class Screens {

    private Screens() {
    }

    /** Runs the main looper while background threads (fetches, downloads) finish, up to 20 s. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // The upper bound is 20 s of wall time for real background threads.
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            // idleFor advances the paused clock and runs due main-thread tasks; the sleep gives
            // real fetch and download threads time. Results only show after the main looper runs
            // what they posted.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // Runs whatever the final completion posted before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static ViewPager pager(MainActvity activity) {
        return (ViewPager) activity.findViewById(R.id.viewpager);
    }

    public static Fragment page(MainActvity activity, int position) {
        // Null for a page that is not live; list() on it then throws.
        return ((FragmentPagerItemAdapter) pager(activity).getAdapter()).getPage(position);
    }

    public static RecyclerView list(Fragment page) {
        return (RecyclerView) page.getView().findViewById(R.id.recyer_view);
    }

    /** The txt_category texts of the rows that the list shows, in order. */
    public static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every row must have a txt_category view.
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.txt_category)).getText().toString());
        }
        return titles;
    }
}
