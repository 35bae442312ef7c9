package com.qualera.neon.leds.keyboard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.animatedbg.AnimatedBgFragment;
import app.animatedbg.BackgroundFragment;
import app.animatedbg.KeyBackgroundFragment;

import com.google.android.material.tabs.TabLayout;
import com.qualera.neon.leds.R;

/**
 * Opened by DIY's choose-background button for a result: the background grid with the photo
 * picker, the animated backgrounds and the key styles, one tab each. The grids set the result
 * themselves; a cropped photo sets it here.
 */
public class ChooseBgActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Fragment[] pages = {new BackgroundFragment(), new AnimatedBgFragment(), new KeyBackgroundFragment()};
        final String[] titles = {"Background", "Animated", "Keys"};
        ViewPager pager = new ViewPager(this);
        pager.setId(R.id.viewpager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            public Fragment getItem(int position) {
                return pages[position];
            }

            public int getCount() {
                return pages.length;
            }

            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        TabLayout tabs = new TabLayout(this);
        tabs.setupWithViewPager(pager);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(tabs);
        root.addView(pager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    // The crop screen answers the background grid; DIY reloads its preview on this OK.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
        }
    }
}
