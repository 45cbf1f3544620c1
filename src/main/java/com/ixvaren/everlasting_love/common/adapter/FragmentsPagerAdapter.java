/*
 * Gives a pager its pages from a map whose key is the page position, so page i is the fragment
 * stored under key i.
 */
package com.ixvaren.everlasting_love.common.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.HashMap;

public class FragmentsPagerAdapter extends FragmentPagerAdapter {
    /**
     * Keys should run from 0 to size minus 1, and a missing key makes getItem return null.
     */
    private HashMap<Integer, Fragment> fragmentList;// 存放多个Fragment界面

    public FragmentsPagerAdapter(FragmentManager fm, HashMap<Integer, Fragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    /**
     * With nothing done here, pages that scroll out of view keep their fragments attached.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 不销毁页面，保留已创建的Fragment
    }

    @Override
    public Fragment getItem(int arg0) {
        return this.fragmentList.get(arg0);
    }

    @Override
    public int getCount() {

        // A null map counts as zero pages.
        return fragmentList == null ? 0 : fragmentList.size();
    }

}
