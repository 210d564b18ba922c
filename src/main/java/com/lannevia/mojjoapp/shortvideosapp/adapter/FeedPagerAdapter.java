package com.lannevia.mojjoapp.shortvideosapp.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.l;

import com.lannevia.mojjoapp.shortvideosapp.fragments.DownloadFragment;
import com.lannevia.mojjoapp.shortvideosapp.fragments.FeedFragment;
import com.lannevia.mojjoapp.shortvideosapp.fragments.MyVideosFragment;
import com.lannevia.mojjoapp.shortvideosapp.fragments.SettingsFragment;

/**
 * Four pages: feed, downloads, my videos and settings.
 */
public class FeedPagerAdapter  extends l {

	public FeedPagerAdapter(FragmentManager fm, int behavior) {
		super(fm, behavior);
	}

	@Override
	public Fragment t(int position) {
		// Positions 0–2 map to their own fragments. Position 3, and any other value, falls through
		// to SettingsFragment. Each call creates a new fragment.
		switch (position){
			case 0:
				return new FeedFragment();
			case 1:
				return new DownloadFragment();
			case 2:
				return new MyVideosFragment();
		}
		return new SettingsFragment();
	}

	@Override
	public int d() {
		// Must stay in step with the switch in t.
		return 4;
	}
}
