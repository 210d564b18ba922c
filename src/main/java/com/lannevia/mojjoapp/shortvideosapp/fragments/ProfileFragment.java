/*
 * Shows the signed-in user's profile: a picture, a name, an edit button and two tabbed pages of
 * videos. When the view is created, the fragment finds the views, builds the pager, wires the
 * button and calls loadProfile. loadProfile asks the API for the user whose id is stored in
 * UserPrefs. A successful reply goes through appendUsers into the users list, and bindProfile
 * draws the first entry with Glide. The activity field is shared by these steps: it is set when
 * the view is created and cleared on detach, and the reply handler checks it so a late reply is
 * ignored.
 */
package com.lannevia.mojjoapp.shortvideosapp.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.appnext.ads.interstitial.Interstitial;
import com.facebook.ads.InterstitialAd;
import com.google.android.material.tabs.TabLayout;
import com.lannevia.mojjoapp.R;
import com.lannevia.mojjoapp.shortvideosapp.Api.RetrofitInstance;
import com.lannevia.mojjoapp.shortvideosapp.Model.ItemUser;
import com.lannevia.mojjoapp.shortvideosapp.util.AppUtils;
import com.lannevia.mojjoapp.shortvideosapp.util.UserPrefs;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileFragment extends Fragment{
    
    /**
     * Host activity used as the context for network checks, prefs, dialogs, toasts and Glide; set
     * in onViewCreated and nulled in onDetach.
     */
    Activity activity;
    /**
     * Created empty in onCreateView and only ever appended to, so bindProfile always shows the
     * first user added since the view was created.
     */
    List<ItemUser> users;
    private CircleImageView profileImage;
    private TextView userName;
    private Button editProfileButton;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private InterstitialAd facebookInterstitial;
    private com.google.android.gms.ads.InterstitialAd admobInterstitial;
    private Interstitial appnextInterstitial;
    
    /**
     * Copies each returned user and prefixes the profile picture name with baseUrl +
     * "NewUploads/profile/". The list is bound to the views right after appending, when it holds
     * a user.
     */
    private void appendUsers(Response<List<ItemUser>> response) {
        for (int i = 0; i < response.body().size(); i++) {
            ItemUser userdata = response.body().get(i);
            ItemUser item = new ItemUser();
            item.setName(userdata.getName());
            item.setEmail(userdata.getEmail());

            // Turns the stored picture name into a full address, e.g. a picture named a.jpg
            // becomes baseUrl + NewUploads/profile/a.jpg.
            item.setProfile(RetrofitInstance.baseUrl+"NewUploads/profile/" +  userdata.getProfile());
            item.setMobile(userdata.getMobile());
            item.setIsverified(userdata.getIsverified());
            item.setPremium(userdata.getPremium());

            users.add(item);
        }
        if (!users.isEmpty())
            bindProfile();
    }
    
    private void setupTabs() {
        setupViewPager(viewPager);
		tabLayout.setupWithViewPager(viewPager);
        // Tabs exist only after setupWithViewPager has read the adapter; indexes 0 and 1 match the
        // two pages added in setupViewPager, in that order.
        tabLayout.getTabAt(0).setIcon(R.drawable.ic_video);
        tabLayout.getTabAt(1).setIcon(R.drawable.ic_like_fill);
    }
    
    private void findViews(View view) {
        profileImage = view.findViewById(R.id.user_profile);
        userName = view.findViewById(R.id.user_name);
        editProfileButton = view.findViewById(R.id.editProfile);
        tabLayout = view.findViewById(R.id.tabs);
        viewPager = view.findViewById(R.id.viewpager);
    }
    private void setupViewPager(ViewPager viewPager) {
        // With this behavior only the page on screen reaches the resumed state, while the other
        // page stays started.
        ProfilePagerAdapter adapter = new ProfilePagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        adapter.addTab(new UserVideosFragment(), "My Videos");
        adapter.addTab(new LikedVideosFragment(), "Liked Videos");

        viewPager.setAdapter(adapter);
        // A limit of one keeps one neighbour alive on each side, so with two pages both stay
        // created while swiping.
        viewPager.setOffscreenPageLimit(1);
    }
    
    /**
     * Fixed set of pages held in two parallel lists that addTab keeps the same length, so one
     * position indexes both a fragment and its title.
     */
    class ProfilePagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        ProfilePagerAdapter(FragmentManager fm, int behavior) {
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
    
    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that a reply arriving after detach fails the null check in onResponse and
        // touches no views.
        activity = null;
    }
    
    public void loadProfile() {
        if (AppUtils.isNetworkConnected(activity)) {
            // The request runs asynchronously, so the callback may fire after the fragment has
            // left its activity.
            RetrofitInstance.getApi().getProfile(new UserPrefs(activity).getUser().getId(), "profile").enqueue(new Callback<List<ItemUser>>() {
					@Override
					public void onFailure(Call<List<ItemUser>> call, Throwable t) {
						// Failures are only logged; the picture and name views keep whatever they
						// showed before.
						Log.d("error server", t.toString());
					}
					
					@Override
					public void onResponse(Call<List<ItemUser>> call, Response<List<ItemUser>> response) {
						if (response.isSuccessful() && response.body() != null && activity != null) {
                            appendUsers(response);
						}
					}
				});
        } else {
            // Without a network no request is made; this dialog cannot be dismissed except through
            // one of its two buttons.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("Internet Connection Error");
            builder.setIcon(R.drawable.logo_round);
            builder.setCancelable(false);
            builder.setMessage("Please turn on Internet to Enjoy MoJ.ly App - 100% Short videos Indian App");
            builder.setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Relaunches the host activity with its own intent and finishes the
						// current one, which rebuilds this fragment and retries the load.
						startActivity(getActivity().getIntent());
						getActivity().finish();
					}
				});
            builder.setNegativeButton("Later", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						getActivity().finish();
					}
				});
            builder.create().show();
        }
    }
    
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        if (activity == null) {
            // Only fills the field when it is empty, so an activity kept from an earlier creation
            // is reused.
            activity = getActivity();
        }
        findViews(view);
        setupTabs();
        
        editProfileButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Toast.makeText(activity, "Coming Soon, Please wait.", Toast.LENGTH_SHORT).show();
                    if (AppUtils.adsEnabled) {
                        AppUtils.showInterstitialAd(false, facebookInterstitial, admobInterstitial, activity, appnextInterstitial, getString(R.string.unity_home)); 
                    }
				}
			});
		// Called last so the views that the reply fills are already found.
		loadProfile();
    }
    
    public void bindProfile() {
        com.bumptech.glide.Glide
            .with(activity)
            .load(users.get(0).getProfile())
            .placeholder(R.drawable.logo)
            .into(profileImage);
        // Concatenating with an empty string makes a null name show as the text null instead of
        // throwing.
        userName.setText("" + users.get(0).getName());
    }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
    
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_profile, viewGroup, false);
        // A fresh list for each new view, so users from an earlier view are not carried over.
        users = new ArrayList<>();
        return inflate;
    }
}
