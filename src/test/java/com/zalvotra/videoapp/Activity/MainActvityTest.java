/*
 * Robolectric tests of the launcher. Each test sets MainActvity.pos before building the activity,
 * then reads the pager's titles and current page, which page fragments are alive, and what the
 * Help page shows. The @After hook sets pos back to 0, because the static value would otherwise
 * decide where the next test's launch opens.
 */
package com.zalvotra.videoapp.Activity;

import android.support.v4.view.PagerAdapter;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.zalvotra.videoapp.Fragment.LastestFragment;
import com.zalvotra.videoapp.Fragment.helpf;
import com.zalvotra.videoapp.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.zalvotra.videoapp.Screens.page;
import static com.zalvotra.videoapp.Screens.pager;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActvityTest {

    @After
    public void resetPage() {
        MainActvity.pos = 0;
    }

    @Test
    public void opensTheSevenPagesOnPagePos() {
        // Page 4 is Female, so a current item of 4 shows that the pager opened on pos and not on
        // its default page 0.
        MainActvity.pos = 4;
        MainActvity activity = Robolectric.buildActivity(MainActvity.class).setup().get();

        PagerAdapter adapter = pager(activity).getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            titles.add(adapter.getPageTitle(i).toString());
        }
        assertEquals(Arrays.asList("Latest", "Love", "Marathi", "Emotional", "Female", "Festival", "Help"), titles);
        assertEquals(4, pager(activity).getCurrentItem());
    }

    @Test
    public void getPageGivesTheLiveFragmentUntilItIsDestroyed() {
        MainActvity activity = Robolectric.buildActivity(MainActvity.class).setup().get();
        // With the pager on page 0, page 6 has no live fragment yet. After a jump to 6 without
        // animation, page 0's fragment is released and getPage returns null for it.
        assertTrue(page(activity, 0) instanceof LastestFragment);
        assertNull(page(activity, 6));

        pager(activity).setCurrentItem(6, false);
        assertTrue(page(activity, 6) instanceof helpf);
        assertNull(page(activity, 0));
    }

    @Test
    public void helpTabShowsTheHelpTextTheBannerAndTheTitle() {
        MainActvity.pos = 6;
        MainActvity activity = Robolectric.buildActivity(MainActvity.class).setup().get();

        TextView help = (TextView) activity.findViewById(R.id.txt_help);
        // Opening on pos 6 makes Help the current page, so its text view and banner view can be
        // found through the activity itself. The activity title then reads that tab's name.
        assertEquals(activity.getString(R.string.help1), help.getText().toString());
        assertTrue(activity.findViewById(R.id.adView5) instanceof AdView);
        assertEquals("Help", activity.getTitle().toString());
    }
}
