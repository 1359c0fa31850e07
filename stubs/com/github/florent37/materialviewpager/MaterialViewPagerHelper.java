// Stands in for MaterialViewPager's MaterialViewPagerHelper (com.github.florent37), which no
// registry serves: ties a page's scroll view to the header of its activity's MaterialViewPager.
package com.github.florent37.materialviewpager;

import android.app.Activity;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.view.ViewGroup;

public class MaterialViewPagerHelper {

    public static void registerScrollView(Activity activity, NestedScrollView scrollView) {
        final MaterialViewPager materialViewPager = find(activity.getWindow().getDecorView());
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Only the header's height follows the scroll here; the library's animator also
                // moves its toolbar and tab strip as the page scrolls.
                materialViewPager.onScroll(scrollY);
            }
        });
    }

    private static MaterialViewPager find(View view) {
        if (view instanceof MaterialViewPager) {
            return (MaterialViewPager) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            MaterialViewPager found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
