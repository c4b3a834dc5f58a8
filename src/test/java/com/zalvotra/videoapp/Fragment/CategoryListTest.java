package com.zalvotra.videoapp.Fragment;

import android.content.Context;
import android.net.ConnectivityManager;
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
        MainActvity.pos = 2;
        MainActvity activity = Robolectric.buildActivity(MainActvity.class).setup().get();
        RecyclerView marathi = list(page(activity, 2));
        RecyclerView emotional = list(page(activity, 3));
        idleUntil(() -> marathi.getChildCount() > 0 && emotional.getChildCount() > 0);

        assertEquals(Arrays.asList("Ganpati bappa morya", "Marathi song"), titles(marathi));
        assertEquals(Arrays.asList("Miss you maa", "Friendship"), titles(emotional));
    }

    @Test
    public void swipeToRefreshReloadsTheListAndAnUnknownCategoryLeavesItEmpty() throws Exception {
        MainActvity activity = Robolectric.buildActivity(MainActvity.class).setup().get();
        LastestFragment latest = (LastestFragment) page(activity, 0);
        RecyclerView list = list(latest);
        idleUntil(() -> list.getChildCount() == 3);

        LastestFragment.arrVideoData.clear();
        list.getAdapter().notifyDataSetChanged();
        idleUntil(() -> list.getChildCount() == 0);
        swipe(latest);
        idleUntil(() -> list.getChildCount() == 3);
        assertEquals(Arrays.asList("Good morning status", "Sunset drive", "Rainy day"), titles(list));

        latest.category = "Unknown Video";
        swipe(latest);
        idleUntil(() -> latest.successCode == 0);
        assertTrue(LastestFragment.arrVideoData.isEmpty());
    }

    @Test
    public void offlineShowsTheToastAndNoRows() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActvity activity = Robolectric.buildActivity(MainActvity.class).setup().get();
        idleUntil(() -> ShadowToast.getLatestToast() != null);

        assertEquals("Required Internet Connection..", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.emptyList(), titles(list(page(activity, 0))));
    }

    /** What the user's pull-down does: SwipeRefreshLayout calls its OnRefreshListener. */
    private static void swipe(LastestFragment fragment) throws Exception {
        SwipeRefreshLayout layout = (SwipeRefreshLayout) fragment.getView().findViewById(R.id.swipe_refresh_layout);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }
}
