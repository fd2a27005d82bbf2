/*
 * Hosts two tabs, News and Notes, in a ViewPager linked to a TabLayout, with a toolbar whose
 * navigation button closes the screen. The layout variant is chosen from the Preferences theme
 * flag before the views are looked up. Each tab title comes from a string resource that depends on
 * the tab's position.
 */
package qualavia.uz.homescreen.notes;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import qualavia.uz.R;
import qualavia.uz.homescreen.News;
import qualavia.uz.homescreen.Notes;
import qualavia.uz.utils.Preferences;

import com.google.android.material.tabs.TabLayout;

/*
 * Yangiliklar va bildirishnomalar: ikki tabli ekran (News va Notes fragmentlari).
 * Bosh sahifadagi qo'ng'iroqcha (imgNew) shu ekranni ochadi.
 */
public class NoteNewsActivity extends AppCompatActivity {

    Toolbar toolbar;
    TabLayout tabLayout;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preferences is initialized before isChangedBack is read, so the layout choice sees the
        // stored flag.
        Preferences.init(this);
        if (Preferences.isChangedBack()) {
            setContentView(R.layout.activity_note_news);
        } else {
            setContentView(R.layout.activity_note_news_dark);
        }
        initUI();
    }

    public void initUI() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new TabsAdapter(getSupportFragmentManager()));
        // This is called after the adapter is set, so the tabs take their titles from
        // getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    private class TabsAdapter extends FragmentPagerAdapter {

        TabsAdapter(FragmentManager fm) {
            // With this behavior only the visible tab's fragment reaches the resumed state; the
            // other stays started.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Position 0 gives News and any other position gives Notes. FragmentPagerAdapter calls
            // getItem only when the fragment is not already in the manager.
            return position == 0 ? new News() : new Notes();
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(position == 0 ? R.string.note_news_tab_news : R.string.note_news_tab_notes);
        }
    }
}
