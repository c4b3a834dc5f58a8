/*
 * Builds the launcher screen. onCreate makes a FragmentPagerItemAdapter from seven titled pages,
 * which are six category fragments followed by helpf. It gives the adapter to the ViewPager and
 * then moves to the page index held in the static pos. Because pos is static and only read here,
 * its value at creation picks the opening page. It keeps that value for later launches until
 * something assigns it again.
 */
package com.zalvotra.videoapp.Activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.zalvotra.videoapp.Fragment.EmotionalVideoFragment;
import com.zalvotra.videoapp.Fragment.FemaleFragment;
import com.zalvotra.videoapp.Fragment.FestivalFragment;
import com.zalvotra.videoapp.Fragment.LastestFragment;
import com.zalvotra.videoapp.Fragment.LoveFragment;
import com.zalvotra.videoapp.Fragment.MarathiFragment;
import com.zalvotra.videoapp.Fragment.helpf;
import com.zalvotra.videoapp.R;
import com.zalvotra.videoapp.V4.FragmentPagerItemAdapter;
import com.zalvotra.videoapp.V4.FragmentPagerItems;

/**
 * The launcher: a pager with a tab for each video category and one for help, opened on page pos.
 */
public class MainActvity extends AppCompatActivity {

    /** The page to open on; the player sets it before it comes back here. */
    public static int pos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The order of the add calls fixes the indexes that pos refers to: 0 is Latest, 2 is
        // Marathi, 4 is Female and 6 is Help.
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(),
                FragmentPagerItems.with(this)
                        .add("Latest", LastestFragment.class)
                        .add("Love", LoveFragment.class)
                        .add("Marathi", MarathiFragment.class)
                        .add("Emotional", EmotionalVideoFragment.class)
                        .add("Female", FemaleFragment.class)
                        .add("Festival", FestivalFragment.class)
                        .add("Help", helpf.class)
                        .create());
        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(adapter);
        // Must follow setAdapter, because before that the pager has no pages to move to. ViewPager
        // clamps a pos outside 0 to 6 to the nearest page.
        viewPager.setCurrentItem(pos);
    }
}
