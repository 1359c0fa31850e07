/*
 * Builds the bills screen by giving the inner ViewPager of a MaterialViewPager an adapter whose
 * page count and titles come from TITLES and whose pages are the five period fragments, picked by
 * position. The toolbar's title view opens the feedback screen when tapped. onCreate has to call
 * ButterKnife.bind before it uses toolbarMenuTitle or mViewPager, because both fields stay null
 * until binding runs.
 */
package com.norbelia.zhong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.florent37.materialviewpager.MaterialViewPager;
import com.norbelia.zhong.R;
import com.norbelia.zhong.fragment.LastMonthFragment;
import com.norbelia.zhong.fragment.ThisMonthFragment;
import com.norbelia.zhong.fragment.ThisYearFragment;
import com.norbelia.zhong.fragment.TodayFragment;
import com.norbelia.zhong.fragment.YesterdayFragment;

/**
 * Bills screen: one page each for today, yesterday, this month, last month and this year. The
 * toolbar's 意见反馈 opens the feedback screen.
 */
public class BillActivity extends AppCompatActivity {

    /**
     * The order must match the switch in getItem: index 0 is the today page and index 4 is the
     * this-year page. The array's length is also the page count.
     */
    private static final String[] TITLES = {"今天", "昨天", "本月", "上月", "今年"};
    @BindView(R.id.toolbar_menu_title)
    TextView toolbarMenuTitle;
    @BindView(R.id.materialViewPager)
    MaterialViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill);
        // Binding has to follow setContentView, because it looks the annotated views up in the
        // layout that was just inflated.
        ButterKnife.bind(this);
        toolbarMenuTitle.setText("意见反馈");
        ViewPager viewPager = mViewPager.getViewPager();
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Positions above 3 fall to the default case, so position 4 gives the year page. A
                // sixth title without its own case would give a second year page.
                switch (position) {
                    case 0:
                        return TodayFragment.newInstance();
                    case 1:
                        return YesterdayFragment.newInstance();
                    case 2:
                        return ThisMonthFragment.newInstance();
                    case 3:
                        return LastMonthFragment.newInstance();
                    default:
                        return ThisYearFragment.newInstance();
                }
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // The pager only asks for positions from 0 to getCount() - 1, so the index stays
                // inside TITLES.
                return TITLES[position];
            }
        });
        // The pages add up their totals when their views are built, so all of them stay alive and
        // each is built once.
        viewPager.setOffscreenPageLimit(TITLES.length);
    }

    @OnClick(R.id.toolbar_menu_title)
    public void onViewClicked() {
        // The feedback screen is started with no extras and no request code, so no result comes
        // back here.
        startActivity(new Intent(this, YiJianActivity.class));
    }
}
