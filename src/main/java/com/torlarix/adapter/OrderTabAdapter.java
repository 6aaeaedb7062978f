/*
 * Backs a two-page order pager: position 0 shows open orders and position 1 shows closed orders.
 * Any other position yields null, so the tab count passed in must not exceed two. As each page is
 * instantiated its fragment tag is recorded by position, and getFragment uses that record to fetch
 * the live fragment from the FragmentManager.
 */
package com.torlarix.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.torlarix.stems.MyOrderCloseFragment;
import com.torlarix.stems.MyOrderOpenFragment;

import java.util.HashMap;
import java.util.Map;

public class OrderTabAdapter extends FragmentPagerAdapter {

    /**
     * Supplied by the caller and returned as the page count, independent of the two pages getItem
     * can build.
     */
    private final int mNumOfTabs;
    private final Map<Integer, String> mFragmentTags;
    private final FragmentManager fragementManager;

    public OrderTabAdapter(FragmentManager fm, int numOfTabs) {

        super(fm);
        this.mNumOfTabs = numOfTabs;
        mFragmentTags = new HashMap<>();
        this.fragementManager = fm;

    }

    @Override
    public Fragment getItem(int position) {
        // Builds a new fragment on each call. The superclass calls this only when no fragment with
        // the page's tag is already in the manager.
        switch (position) {
            case 0:
                return new MyOrderOpenFragment();
            case 1:
                return new MyOrderCloseFragment();
            default:
                return null;
        }
    }

    @Override
    public int getCount() {

        return mNumOfTabs;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // One-based titles: position 1 is titled "Section 2".
        return "Section " + (position + 1);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Works for both new and reused fragments, because the superclass always returns the
        // fragment registered for this position.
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
     * Null until the position has been instantiated, or if the stored tag no longer matches a
     * fragment in the manager.
     */
    public Fragment getFragment(int position) {
        String tag = mFragmentTags.get(position);
        if (tag == null)
            return null;
        return fragementManager.findFragmentByTag(tag);
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes every notifyDataSetChanged re-resolve all pages instead of
        // keeping their current positions.
        return POSITION_NONE;
    }
}
