package com.lannevia.mojjoapp.shortvideosapp.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lannevia.mojjoapp.shortvideosapp.fragments.StatusTabsFragment;
import com.lannevia.mojjoapp.shortvideosapp.fragments.HomeFragment;
import com.lannevia.mojjoapp.shortvideosapp.fragments.ProfileFragment;
import com.lannevia.mojjoapp.shortvideosapp.fragments.MoreFragment;

/**
 * Four pages: feed, downloads, my videos and settings.
 */
public class FeedPagerAdapter  extends FragmentPagerAdapter {

	public FeedPagerAdapter(FragmentManager fm, int behavior) {
		super(fm, behavior);
	}

	@Override
	public Fragment getItem(int position) {
		// Positions 0–2 map to their own fragments. Position 3, and any other value, falls through
		// to MoreFragment. Each call creates a new fragment.
		switch (position){
			case 0:
				return new HomeFragment();
			case 1:
				return new StatusTabsFragment();
			case 2:
				return new ProfileFragment();
		}
		return new MoreFragment();
	}

	@Override
	public int getCount() {
		// Must stay in step with the switch in getItem.
		return 4;
	}
}
