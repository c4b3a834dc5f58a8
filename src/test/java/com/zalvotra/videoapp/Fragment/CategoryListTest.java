/*
 * Robolectric tests of the category list pages inside MainActvity. They cover what the lists show
 * once the served categories arrive, swipe-to-refresh, and behaviour without a network. Refreshes
 * are driven through swipe, which does what a pull-down does without a touch gesture. A paused
 * AsyncTask executor separates the background fetch from the main-thread update that follows it.
 */
package com.zalvotra.videoapp.Fragment;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.zalvotra.videoapp.Activity.MainActvity;
import com.zalvotra.videoapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

import videostatus.VideoStatusServer;

import static com.zalvotra.videoapp.Screens.idleUntil;
import static com.zalvotra.videoapp.Screens.list;
import static com.zalvotra.videoapp.Screens.page;
import static com.zalvotra.videoapp.Screens.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CategoryListTest {

    @Before
    public void startService() throws Exception {
        VideoStatusServer.start();
    }

    @After
    public void resetPage() {
        MainActvity.pos = 0;
    }

    @Test
    public void tabsOnBothHostsListTheirCategoryCapitalisedInServedOrder() throws Exception {
        MainActvity activity = openOnMarathiAndEmotional();

        // Titles appear capitalised and in the order the service returns them.
        assertEquals(Arrays.asList("Ganpati bappa morya", "Marathi song"), titles(list(page(activity, 2))));
        assertEquals(Arrays.asList("Miss you maa", "Friendship"), titles(list(page(activity, 3))));
    }

    @Test
    public void swipeToRefreshReloadsTheListAndAnUnknownCategoryLeavesItEmpty() throws Exception {
        MainActvity activity = Robolectric.buildActivity(MainActvity.class).setup().get();
        LastestFragment latest = (LastestFragment) page(activity, 0);
        RecyclerView list = list(latest);
        idleUntil(() -> list.getChildCount() == 3);

        // Emptying the static list and notifying the adapter clears the rows, so the reload after
        // the swipe shows as the rows coming back.
        LastestFragment.arrVideoData.clear();
        list.getAdapter().notifyDataSetChanged();
        idleUntil(() -> list.getChildCount() == 0);
        swipe(latest);
        idleUntil(() -> list.getChildCount() == 3);
        assertEquals(Arrays.asList("Good morning status", "Sunset drive", "Rainy day"), titles(list));

        // category picks what the next refresh asks for. An unknown name ends with successCode 0
        // and an empty list.
        latest.category = "Unknown Video";
        swipe(latest);
        idleUntil(() -> latest.successCode == 0);
        assertTrue(LastestFragment.arrVideoData.isEmpty());
    }

    @Test
    public void offlineShowsTheToastAndNoRowsAndStopsTheSpinner() throws Exception {
        goOffline();
        MainActvity activity = Robolectric.buildActivity(MainActvity.class).setup().get();
        idleUntil(() -> ShadowToast.getLatestToast() != null);

        assertEquals("Required Internet Connection..", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.emptyList(), titles(list(page(activity, 0))));
        assertFalse(spinner(page(activity, 0)).isRefreshing());
    }

    /** Marathi and Emotional: one tab of each of the two forms that the category lists take. */
    @Test
    public void aSwipeOfflineTakesTheShownRowsAwayAtOnceAndStopsTheSpinner() throws Exception {
        MainActvity activity = openOnMarathiAndEmotional();
        goOffline();
        for (int position : new int[] {2, 3}) {
            RecyclerView list = list(page(activity, position));
            swipe(page(activity, position));
            // The click lands before the looper runs, on a row whose data is already gone. It must
            // not open the player, which the final assertNull confirms.
            list.getChildAt(0).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals("Required Internet Connection..", ShadowToast.getTextOfLatestToast());
            assertEquals(0, list.getChildCount());
            assertFalse(spinner(page(activity, position)).isRefreshing());
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aRefreshChangesTheListBehindTheShownRowsOnlyOnTheMainThread() throws Exception {
        MainActvity activity = openOnMarathiAndEmotional();
        // Holds AsyncTask background work until runAll, so the test decides when the fetches run.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        swipe(page(activity, 2));
        swipe(page(activity, 3));
        shadowOf(Looper.getMainLooper()).idle();
        background.runAll();

        // Both fetches have finished in the background, yet each adapter still counts 0 items. The
        // swipe emptied the list, and rows return only when results reach the main looper, which
        // idleUntil then runs.
        assertEquals(0, list(page(activity, 2)).getAdapter().getItemCount());
        assertEquals(0, list(page(activity, 3)).getAdapter().getItemCount());
        idleUntil(() -> list(page(activity, 2)).getChildCount() == 2 && list(page(activity, 3)).getChildCount() == 2);
        assertEquals(Arrays.asList("Ganpati bappa morya", "Marathi song"), titles(list(page(activity, 2))));
        assertEquals(Arrays.asList("Miss you maa", "Friendship"), titles(list(page(activity, 3))));
    }

    private static MainActvity openOnMarathiAndEmotional() throws Exception {
        MainActvity.pos = 2;
        MainActvity activity = Robolectric.buildActivity(MainActvity.class).setup().get();
        // Opening on 2 keeps pages 1 to 3 alive under ViewPager's default of one page on each
        // side. Marathi and Emotional therefore both load, two rows each.
        idleUntil(() -> list(page(activity, 2)).getChildCount() == 2 && list(page(activity, 3)).getChildCount() == 2);
        return activity;
    }

    private static void goOffline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // From here getActiveNetworkInfo returns null, which Utility.isOnline reads as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    private static SwipeRefreshLayout spinner(Fragment fragment) {
        return (SwipeRefreshLayout) fragment.getView().findViewById(R.id.swipe_refresh_layout);
    }

    /** What the user's pull-down does: SwipeRefreshLayout shows its spinner and calls its OnRefreshListener. */
    private static void swipe(Fragment fragment) throws Exception {
        SwipeRefreshLayout layout = spinner(fragment);
        // SwipeRefreshLayout keeps its OnRefreshListener in this private field and has no getter
        // for it, so it is read by reflection.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Needed first because setRefreshing does not call the listener. Showing the spinner as a
        // pull-down would lets tests check that the page turns it off.
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }
}
