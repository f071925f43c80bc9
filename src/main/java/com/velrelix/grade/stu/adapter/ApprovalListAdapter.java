/*
 * Serves a ViewPager whose pages are exactly the Fragments in the list given to the constructor,
 * in list order, with the page count taken from the list size.
 */
package com.velrelix.grade.stu.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * ViewPager 的页面就是传入的 Fragment 列表。
 * 用 FragmentStatePagerAdapter：离开的页面从 FragmentManager 移除，所以同一个 ViewPager 换上新的
 * 适配器（CourseActivity2 每次加载都重建七个页面）时显示的是新的 Fragment，而不是按标签找回的旧 Fragment。
 */
public class ApprovalListAdapter extends FragmentStatePagerAdapter {

    private ArrayList<Fragment> fragments;

    public ApprovalListAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Indexes straight into the list, so the pager must only ask for positions below getCount.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
