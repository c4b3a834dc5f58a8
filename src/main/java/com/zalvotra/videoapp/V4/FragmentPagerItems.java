/*
 * Builds the ordered list of pages that FragmentPagerItemAdapter reads, where each page pairs a
 * title with a fragment class and, optionally, arguments or a width ratio. A Creator obtained from
 * with(context) collects items through chained add calls. create returns the same list the Creator
 * filled, not a copy.
 */
package com.zalvotra.videoapp.V4;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;

import com.ogaclejapan.smarttablayout.utils.PagerItems;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;

public class FragmentPagerItems extends PagerItems<FragmentPagerItem> {

    public static Creator with(Context context) {
        return new Creator(context);
    }

    public FragmentPagerItems(Context context) {
        super(context);
    }

    public static class Creator {
        private final FragmentPagerItems items;

        public Creator(Context context) {
            items = new FragmentPagerItems(context);
        }

        /**
         * These overloads turn the resource id into a title string through the list's context when
         * add is called, so each item stores the resolved text, not the id.
         */
        public Creator add(@StringRes int titleResId, Class<? extends Fragment> clazz) {
            FragmentPagerItem item = FragmentPagerItem.of(items.getContext().getString(titleResId), clazz);
            return add(item);
        }

        public Creator add(@StringRes int titleResId, Class<? extends Fragment> clazz, Bundle args) {
            FragmentPagerItem item = FragmentPagerItem.of(items.getContext().getString(titleResId), clazz, args);
            return add(item);
        }

        public Creator add(@StringRes int titleResId, float widthRatio, Class<? extends Fragment> clazz) {
            FragmentPagerItem item = FragmentPagerItem.of(items.getContext().getString(titleResId), widthRatio, clazz);
            return add(item);
        }

        public Creator add(@StringRes int titleResId, float widthRatio, Class<? extends Fragment> clazz, Bundle args) {
            FragmentPagerItem item = FragmentPagerItem.of(items.getContext().getString(titleResId), widthRatio, clazz, args);
            return add(item);
        }

        public Creator add(CharSequence title, Class<? extends Fragment> clazz) {
            FragmentPagerItem item = FragmentPagerItem.of(title, clazz);
            return add(item);
        }

        public Creator add(CharSequence title, Class<? extends Fragment> clazz, Bundle args) {
            FragmentPagerItem item = FragmentPagerItem.of(title, clazz, args);
            return add(item);
        }

        /**
         * Every other add overload ends here and appends in call order, so a page's position
         * equals its place in the add sequence, starting at 0.
         */
        public Creator add(FragmentPagerItem item) {
            items.add(item);
            return this;
        }

        public FragmentPagerItems create() {
            return items;
        }
    }

}
