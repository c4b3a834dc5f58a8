/*
 * Supplies fragments to a ViewPager from a FragmentPagerItems list. getItem builds a new fragment
 * from the item at a position, and getPageTitle reads that item's title. instantiateItem and
 * destroyItem keep a table, keyed by position, of weak references to attached fragments, so
 * getPage can return the live fragment without keeping it in memory.
 */
package com.zalvotra.videoapp.V4;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import android.view.ViewGroup;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;

import java.lang.ref.WeakReference;

public class FragmentPagerItemAdapter extends FragmentPagerAdapter {

    private final FragmentPagerItems pages;
    /**
     * Weak references let a fragment be freed even while it is still listed here.
     */
    private final SparseArrayCompat<WeakReference<Fragment>> holder;

    public FragmentPagerItemAdapter(FragmentManager fm, FragmentPagerItems pages) {
        super(fm);
        this.pages = pages;
        holder = new SparseArrayCompat<>(pages.size());
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Fragment getItem(int position) {
        FragmentPagerItem pagerItem = getPagerItem(position);
        return pagerItem.instantiate(pages.getContext(), position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may reuse a fragment the FragmentManager already holds instead of calling
        // getItem, so recording the result here covers both new and reused fragments.
        Object fragmentObject = super.instantiateItem(container, position);
        if (fragmentObject instanceof Fragment) {
            holder.put(position, new WeakReference<>((Fragment) fragmentObject));
        }
        return fragmentObject;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        holder.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        FragmentPagerItem pagerItem = getPagerItem(position);
        return pagerItem.getTitle();
    }

    @Override
    public float getPageWidth(int position) {
        return super.getPageWidth(position);
    }

    public Fragment getPage(int position) {
        WeakReference<Fragment> weakRefItem = holder.get(position);
        // Returns null when the position was never instantiated, was destroyed, or its fragment
        // has been garbage collected.
        return weakRefItem != null ? weakRefItem.get() : null;
    }

    protected FragmentPagerItem getPagerItem(int position) {
        return pages.get(position);
    }

}
