/*
 * Supplies a pager with a fixed number of tabs titled "Section n". It records each page's fragment
 * tag as the page is instantiated, so getFragment can later find the live fragment through the
 * FragmentManager. The position-to-tag map is filled only while pages are instantiated, so lookups
 * work only for pages the pager has already created.
 */
package com.torlarix.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.HashMap;
import java.util.Map;

public class NotificationTabAdapter extends FragmentPagerAdapter {
    private final int mNumOfTabs;
    /**
     * Maps page position to the fragment tag. Entries are added in instantiateItem and never
     * removed.
     */
    private final Map<Integer, String> mFragmentTags;
    private final FragmentManager fragementManager;


    public NotificationTabAdapter(FragmentManager fm, int numOfTabs) {

        super(fm);
        this.mNumOfTabs = numOfTabs;
        mFragmentTags = new HashMap<>();
        this.fragementManager = fm;

    }

    @Override
    public Fragment getItem(int position) {
        return null;
    }

    @Override
    public int getCount() {

        return mNumOfTabs;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // Titles are one-based, so position 0 is titled "Section 1".
        return "Section " + (position + 1);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass reuses a fragment already in the manager under its generated tag, or adds
        // a new one. Either way the fragment's tag is recorded.
        Object obj = super.instantiateItem(container, position);
        if (obj instanceof Fragment) {
            // record the fragment tag here.
            Fragment f = (Fragment) obj;
            String tag = f.getTag();
            mFragmentTags.put(position, tag);
        }
        return obj;
    }
    /**
     * Returns null for a position never instantiated. It can also return null if the tagged
     * fragment has since been removed from the manager.
     */
    public Fragment getFragment(int position) {
        String tag = mFragmentTags.get(position);
        if (tag == null)
            return null;
        return fragementManager.findFragmentByTag(tag);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as changed after notifyDataSetChanged, so
        // all pages are re-resolved.
        return POSITION_NONE;
    }
}
