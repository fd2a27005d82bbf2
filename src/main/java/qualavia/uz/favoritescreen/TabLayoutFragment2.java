/*
 * Shows a two-page tabbed screen: a compare page and a favourites page. The light or dark layout
 * is chosen from Preferences.isChangedBack(). initUI then wires the pager, its adapter and the tab
 * strip, and opens the second page when the saved tab is 1. After that, Preferences records this
 * screen as the selected menu screen.
 */
package qualavia.uz.favoritescreen;

import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import qualavia.uz.R;
import qualavia.uz.utils.Preferences;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class TabLayoutFragment2 extends Fragment {
	private View roootview;

	TabLayout tabLayout;
	ViewPager viewPager;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Preferences.init(getActivity());
		// Detaches the root view kept from an earlier call from its old parent before a new layout
		// is inflated over it.
		if (roootview != null) {
			ViewGroup parent = (ViewGroup) roootview.getParent();
			if (parent != null)
				parent.removeView(roootview);
		}
		try {
			// True picks the light layout and false the dark one; both must contain the viewpager
			// and tabLayout ids that initUI looks up.
			if (Preferences.isChangedBack()) {
				roootview = inflater.inflate(R.layout.second_menu_layout, container, false);
			} else {
				roootview = inflater.inflate(R.layout.second_menu_layout_dark, container, false);
			}
		} catch (InflateException e) {
		}
		initUI();
		Preferences.init(getActivity());
		// Marks this screen as selected and resets the home and cart keys so later screens see
		// this state.
		Preferences.setSelectedMenuScreen("TAB2");
		Preferences.setSelectedHome("HOME");
		Preferences.setToCartScreen("");
		Preferences.setShowMessage(true);
		return roootview;
	}

	/**
	 * Must run only after roototview is inflated; pages are added before setupWithViewPager so the
	 * tabs take their titles from getPageTitle.
	 */
	public void initUI() {
		viewPager = roootview.findViewById(R.id.viewpager);
		tabLayout = roootview.findViewById(R.id.tabLayout);
		addTabsFirst();
		tabLayout.setupWithViewPager(viewPager);
	}

	private void addTabsFirst() {
		ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
		adapter.addFrag(new CompareFragment(), getResources().getString(R.string.compare_tittle));
		adapter.addFrag(new FavoutritesFragment(), getResources().getString(R.string.menu2));

		viewPager.setAdapter(adapter);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// Position 1 is the favourites page, added second; any other saved value leaves the pager
		// on the compare page at 0.
		if (Preferences.getSelectedTab() == 1) {
			viewPager.setCurrentItem(1);
		}
	}


	/**
	 * Keeps pages and titles in two parallel lists that addFrag fills in the same order, so index
	 * i gives both a page and its title, and getCount is the number of pages added.
	 */
	public class ViewPagerAdapter extends FragmentPagerAdapter {
		private final List<Fragment> mFragmentList = new ArrayList<>();
		private final List<String> mFragmentTitleList = new ArrayList<>();

		public ViewPagerAdapter(FragmentManager manager) {
			super(manager);
		}

		@Override
		public Fragment getItem(int position) {
			return mFragmentList.get(position);
		}

		@Override
		public int getCount() {
			return mFragmentList.size();
		}

		public void addFrag(Fragment fragment, String title) {
			mFragmentList.add(fragment);
			mFragmentTitleList.add(title);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mFragmentTitleList.get(position);
		}
	}
}
