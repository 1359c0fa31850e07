// Stands in for MaterialViewPager (com.github.florent37), which no registry serves: a header in the
// theme's colorPrimary over a ViewPager that carries a PagerTabStrip; the header shrinks as a scroll
// view registered through MaterialViewPagerHelper scrolls.
package com.github.florent37.materialviewpager;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.appcompat.R;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public class MaterialViewPager extends LinearLayout {

    private final View mHeader;
    private final int mHeaderHeight;
    private final ViewPager mViewPager;

    public MaterialViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TypedValue colorPrimary = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.colorPrimary, colorPrimary, true);
        mHeaderHeight = (int) (120 * getResources().getDisplayMetrics().density);
        mHeader = new View(context);
        mHeader.setBackgroundColor(colorPrimary.data);
        addView(mHeader, LayoutParams.MATCH_PARENT, mHeaderHeight);

        mViewPager = new ViewPager(context);
        mViewPager.setId(ViewCompat.generateViewId());
        PagerTabStrip tabStrip = new PagerTabStrip(context);
        tabStrip.setBackgroundColor(colorPrimary.data);
        tabStrip.setTextColor(Color.WHITE);
        tabStrip.setTabIndicatorColor(Color.WHITE);
        ViewPager.LayoutParams tabParams = new ViewPager.LayoutParams();
        tabParams.height = LayoutParams.WRAP_CONTENT;
        tabParams.gravity = Gravity.TOP;
        mViewPager.addView(tabStrip, tabParams);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    /**
     * Shrinks the header by as much as the registered scroll view has scrolled, down to nothing.
     */
    void onScroll(int scrollY) {
        mHeader.getLayoutParams().height = Math.max(0, mHeaderHeight - scrollY);
        mHeader.requestLayout();
    }
}
