/*
 * Feeds a ViewPager with fragments built by reflection from parallel arrays of classes, argument
 * bundles and titles, all indexed by page position. getCount follows the class array, so the
 * bundle and title arrays must be at least as long.
 */
package com.dorbevia.app.adapter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import com.dorbevia.app.tools.CommonUtils;
import com.dorbevia.app.ui.home.ViewPagerChildFragment;

public class MFragmentPagerAdapter extends FragmentPagerAdapter {

    private String[] mTitles;
    private Bundle[] mBundles;
    private Class<? extends Fragment>[] mClasses;
    private ViewPager viewPager;

    public MFragmentPagerAdapter(FragmentManager fm, Class[] classes, String[] titles, Bundle[] bundles, ViewPager viewPager) {
        super(fm);
        mClasses = classes;
        mTitles = titles;
        mBundles = bundles;
        this.viewPager = viewPager;
    }

    @Override
    public Fragment getItem(int position) {
        try {
            if (!CommonUtils.isEmpty(mClasses)) {
                // Needs a public no-argument constructor; otherwise the exception is printed and
                // getItem returns null.
                Fragment fragment = mClasses[position].newInstance();
                if (!CommonUtils.isEmpty(mBundles)) {
                    fragment.setArguments(mBundles[position]);
                }

                // Fragments of this type are handed the same ViewPager that was passed to the
                // constructor.
                if (fragment instanceof ViewPagerChildFragment) {
                    ViewPagerChildFragment tmpFragment = (ViewPagerChildFragment) fragment;
                    tmpFragment.setViewPager(viewPager);
                }

                return fragment;
            }
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE marks every existing item as stale, so notifyDataSetChanged rebuilds all
        // pages.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public int getCount() {
        if (!CommonUtils.isEmpty(mClasses)) {
            return mClasses.length;
        }
        return 0;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // There is no length check, so titles must cover every position up to getCount() - 1.
        return mTitles[position];
    }

}
