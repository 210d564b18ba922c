/*
 * Hosts two swipeable tabs, a status page and a saved page, beneath a toolbar. onCreateView
 * inflates the layout, and onViewCreated then finds the views and calls setupTabs. setupTabs
 * builds the pager adapter before linking the tab strip to it and setting each tab's icon.
 * StatusPagerAdapter keeps its pages and their titles in two parallel lists filled by addTab.
 */
package com.lannevia.mojjoapp.shortvideosapp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lannevia.mojjoapp.R;

import java.util.ArrayList;
import java.util.List;

public class StatusTabsFragment extends Fragment {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private Toolbar toolbar;

    private void setupTabs() {
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
        // Icons are set by index after setupWithViewPager has made one tab per page; 0 and 1
        // follow the order of addTab in setupViewPager.
        tabLayout.getTabAt(0).setIcon(R.drawable.ic_sd_status);
        tabLayout.getTabAt(1).setIcon(R.drawable.ic_sd_saved);

    }
    private void findViews(View view) {
		toolbar = view.findViewById(R.id.toolbar);
        tabLayout = view.findViewById(R.id.tabs);
        viewPager = view.findViewById(R.id.viewpager);

    }
    private void setupViewPager(ViewPager viewPager) {
        // Only the visible page is resumed, and the offscreen limit of one below keeps both pages
        // created.
        StatusPagerAdapter adapter = new StatusPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        adapter.addTab(new WhatsappStatusFragment(), "Status");
        adapter.addTab(new HistoryFragment(), "Saved");

        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(1);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be found before setupTabs, which uses the viewPager and tabLayout fields.
        findViews(view);
        setupTabs();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_status, container, false);
    }

    /**
     * Position indexes both lists, so getItem and getPageTitle stay paired as long as pages are
     * added only through addTab.
     */
    class StatusPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        StatusPagerAdapter(FragmentManager fm, int behavior) {
            super(fm, behavior);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        void addTab(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
