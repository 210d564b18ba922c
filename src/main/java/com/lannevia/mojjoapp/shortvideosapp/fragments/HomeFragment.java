/*
 * Sets up a two-page home screen: a ViewPager of video lists kept in step with a TabLayout, and a
 * status bar whose look depends on the selected tab. After the layout is inflated, onViewCreated
 * binds the views and stores the host activity. It then builds a HomePagerAdapter with one page
 * per tab declared in the layout and wires swipes and tab taps to follow each other. The status
 * bar turns black on the second tab, while any other tab draws content beneath a transparent
 * status bar.
 */
package com.lannevia.mojjoapp.shortvideosapp.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import androidx.core.view.ViewCompat;

import com.google.android.material.tabs.TabLayout;
import com.lannevia.mojjoapp.R;

public class HomeFragment extends Fragment
{
    private TabLayout tabLayout;

    private ViewPager viewPager;

    /**
     * Assigned in onViewCreated; both makeStatusBarTransparent and the tab listener read it, so
     * neither may run before that point.
     */
    Activity activity;

    private void bindViews(View view)
    {
        viewPager = view.findViewById(R.id.viewpager);
        tabLayout = view.findViewById(R.id.tabLout);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle)
    {
        return layoutInflater.inflate(R.layout.fragment_home, viewGroup, false);
    }

    /**
     * Installs a listener on the decor view that returns the usual insets with the top set to
     * zero, so no padding is left for the status bar. It then makes the status bar transparent so
     * content shows through. The listener stays installed afterwards, and picking the second tab
     * later only changes the colour.
     */
    protected void makeStatusBarTransparent()
    {
        View decorView = activity.getWindow().getDecorView();

        // drop the top inset so the content is drawn under the status bar
        decorView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener()
        {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets)
            {
                WindowInsets defaultInsets = v.onApplyWindowInsets(insets);
                // Example: insets of left 0, top 63, right 0, bottom 126 become 0, 0, 0, 126, so
                // only the top changes.
                return defaultInsets.replaceSystemWindowInsets(
                        defaultInsets.getSystemWindowInsetLeft(),
                        0,
                        defaultInsets.getSystemWindowInsetRight(),
                        defaultInsets.getSystemWindowInsetBottom());
            }
        });
        // Asks for insets to be sent again, so the new listener takes effect now instead of at the
        // next layout pass.
        ViewCompat.requestApplyInsets(decorView);
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, android.R.color.transparent));
    }

    @Override
    public void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);

        bindViews(view);

        activity = getActivity();

        // The page count equals the number of tabs declared in the layout, so pages and tabs stay
        // one to one.
        HomePagerAdapter pageAdapter = new HomePagerAdapter(getChildFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(pageAdapter);

        // The layout must declare at least two tabs, because getTabAt returns null for an index
        // that is out of range.
        tabLayout.getTabAt(0).setText("Popular");
        tabLayout.getTabAt(1).setText("Recent");

        // create viewPager onPageChangeListener
        TabLayout.TabLayoutOnPageChangeListener onPageChangeListener = new TabLayout.TabLayoutOnPageChangeListener(tabLayout);

        // set the created onPageChangeListener
        viewPager.addOnPageChangeListener(onPageChangeListener);

        // Together with the page-change listener this links both ways: a tap moves the pager, and
        // a swipe selects the tab.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
        {
            @Override
            public void onTabSelected(TabLayout.Tab tab)
            {
                viewPager.setCurrentItem(tab.getPosition());

                if (tab.getPosition() == 1)
                {
                    activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, R.color.black));
                } else
                {
                    makeStatusBarTransparent();
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab)
            {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab)
            {
            }
        });
    }

    /**
     * Creates each page fragment on demand; because it is a state adapter, pages that go off
     * screen may be destroyed and have their state saved.
     */
    public class HomePagerAdapter extends FragmentStatePagerAdapter
    {
        int tabCount;

        public HomePagerAdapter(FragmentManager fm, int tabCount)
        {
            super(fm);
            this.tabCount = tabCount;
        }

        @Override
        public int getCount()
        {
            return tabCount;
        }

        @Override
        public Fragment getItem(int i)
        {
            // Any position past 1 falls back to the popular list.
            switch (i)
            {
                case 0:
                    return new PopularVideosFragment();

                case 1:
                    return new RecentVideosFragment();

                default:
                    return new PopularVideosFragment();
            }
        }
    }

}
