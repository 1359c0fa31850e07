/*
 * Robolectric tests of the bills screen. They save BillBean rows the way the home screen would,
 * open BillActivity, and check each period page's list, tap dialog, donut chart and empty state,
 * then the feedback screen reached from the toolbar. Native graphics mode makes the chart paint
 * real pixels into a Bitmap, so colours at chosen points can be compared. Helpers find a page's
 * fragment by class in the activity's fragment manager. That works only because every one of the
 * five fragments stays added.
 */
package com.norbelia.zhong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.github.florent37.materialviewpager.MaterialViewPager;
import com.norbelia.zhong.activity.BillActivity;
import com.norbelia.zhong.activity.YiJianActivity;
import com.norbelia.zhong.bean.BillBean;
import com.norbelia.zhong.fragment.LastMonthFragment;
import com.norbelia.zhong.fragment.ThisMonthFragment;
import com.norbelia.zhong.fragment.ThisYearFragment;
import com.norbelia.zhong.fragment.TodayFragment;
import com.norbelia.zhong.fragment.YesterdayFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BillActivityTest {

    /**
     * Uses the same pattern as BillBean.date, so the expected dialog and label texts match the
     * pages' dates.
     */
    private final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Set when the test instance is created; expected dates are formatted from it.
     */
    private final Calendar today = Calendar.getInstance();

    /** Saves a bill dated amount units of the Calendar field from today, as the home screen does. */
    private Calendar save(String keyName, int money, int field, int amount) {
        Calendar calendar = Calendar.getInstance();
        // amount may be negative and may cross years; for example, MONTH -13 lands one year and
        // one month back.
        calendar.add(field, amount);
        BillBean bill = new BillBean();
        bill.setDate(formatter.format(calendar.getTime()));
        bill.setKeyName(keyName);
        bill.setKeyPic(R.drawable.ic_food);
        bill.setYear(calendar.get(Calendar.YEAR));
        // Calendar.MONTH counts from 0, while BillBean's month counts from 1, hence the + 1.
        bill.setMonth(calendar.get(Calendar.MONTH) + 1);
        bill.setMoney(money);
        bill.save();
        return calendar;
    }

    private static Fragment fragment(BillActivity bill, Class<? extends Fragment> type) {
        // Matches the exact class, not subclasses. A page that is not added fails the test with an
        // AssertionError naming the class.
        for (Fragment fragment : bill.getSupportFragmentManager().getFragments()) {
            if (fragment.getClass() == type) {
                return fragment;
            }
        }
        throw new AssertionError(type);
    }

    private static View page(BillActivity bill, Class<? extends Fragment> type) {
        return fragment(bill, type).getView();
    }

    /** Destroys and recreates the page's view while the fragment lives on, as a pager may do. */
    private static View recreatePage(BillActivity bill, Class<? extends Fragment> type) {
        Fragment fragment = fragment(bill, type);
        // Detaching destroys the fragment's view and attaching builds a new one through
        // onCreateView. commitNow runs each step at once, so getView returns the new view.
        bill.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        bill.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        return fragment.getView();
    }

    /** Draws the page's chart and returns it, after checking that the ring closes past bottom left. */
    private static Bitmap drawChart(View page) {
        View chart = page.findViewById(R.id.chart);
        assertEquals(View.VISIBLE, chart.getVisibility());
        // A 600 by 600 layout gives the chart a ring 100 wide and a radius of 200 around (300,
        // 300).
        chart.layout(0, 0, 600, 600);
        Bitmap bitmap = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(bitmap));
        // (500, 300) lies on the ring at 0 degrees, 90 degrees past the top start. (160, 440) is
        // about 198 from the centre at 135 degrees, 225 degrees past the start. Equal pixels mean
        // one arc covers both points. If the sum were doubled, 30 of 80 would sweep only 135
        // degrees and the bottom-left point would stay empty.
        assertEquals(bitmap.getPixel(500, 300), bitmap.getPixel(160, 440));
        return bitmap;
    }

    private static List<String> rows(View page) {
        RecyclerView rv = page.findViewById(R.id.rv_key);
        List<String> names = new ArrayList<>();
        // Reads only the rows laid out as children, which is enough for the few bills saved here.
        for (int i = 0; i < rv.getChildCount(); i++) {
            names.add(((TextView) rv.getChildAt(i).findViewById(R.id.tv_keyname)).getText().toString());
        }
        return names;
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Taps the first row and returns the dialog's message, after closing it with 关闭. */
    private static String tapFirstRow(View page) {
        ((RecyclerView) page.findViewById(R.id.rv_key)).getChildAt(0).performClick();
        // ShadowDialog returns the most recently shown dialog, which is the one the tap opened.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        assertEquals("关闭", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Running the main looper lets the dismissal finish before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        return message;
    }

    @Test
    public void billsScreenHasFiveTitledPagesAllAlive() {
        BillActivity bill = Robolectric.setupActivity(BillActivity.class);
        ViewPager pager = ((MaterialViewPager) bill.findViewById(R.id.materialViewPager)).getViewPager();
        String[] titles = {"今天", "昨天", "本月", "上月", "今年"};
        // Five pages in the adapter, each with the expected title in TITLES order.
        assertEquals(titles.length, pager.getAdapter().getCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], pager.getAdapter().getPageTitle(i));
        }
        // All five fragments exist at once. With ViewPager's default offscreen limit of 1, only
        // the first page and its neighbour would be created.
        assertEquals(5, bill.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void todayListsTodaysBillsWithChartAndDialog() {
        // Today gets 30 and 10, for 40 in total; the 5 dated yesterday must not appear on this
        // page.
        save("饭", 30, Calendar.DATE, 0);
        save("车", 10, Calendar.DATE, 0);
        save("昨", 5, Calendar.DATE, -1);
        BillActivity bill = Robolectric.setupActivity(BillActivity.class);
        View page = page(bill, TodayFragment.class);
        assertEquals(List.of("饭", "车"), rows(page));
        // The dialog reports the tapped row's date and that row's own amount of 30, not the page
        // total.
        assertEquals("在" + formatter.format(today.getTime()) + "日一共消费:30元", tapFirstRow(page));
        // 30 of 40 is three quarters of the ring from the top, 10 the last quarter.
        Bitmap bitmap = drawChart(page);
        // (160, 160) is at 225 degrees, 315 past the start, inside the second arc, which runs from
        // 270 to 360 past the start. Its colour must differ from the first arc's.
        assertTrue(bitmap.getPixel(500, 300) != bitmap.getPixel(160, 160));
        // A new view of the same page sums the bills afresh, so the ring is still full.
        drawChart(recreatePage(bill, TodayFragment.class));
    }

    @Test
    public void yesterdayListsOnlyYesterdaysBills() {
        save("饭", 30, Calendar.DATE, 0);
        save("昨", 5, Calendar.DATE, -1);
        BillActivity bill = Robolectric.setupActivity(BillActivity.class);
        assertEquals(List.of("昨"), rows(page(bill, YesterdayFragment.class)));
        // A single 5 of 5 fills the ring, and a rebuilt view must sum it again to 5.
        drawChart(recreatePage(bill, YesterdayFragment.class));
    }

    @Test
    public void monthAndYearPagesListTheirPeriodsBills() {
        // Dates used: today; one month back; 30 months back; and 12 and 13 months back, both named
        // 去年.
        save("饭", 30, Calendar.DATE, 0);
        Calendar lastMonth = save("旧", 7, Calendar.MONTH, -1);
        save("远", 9, Calendar.MONTH, -30);
        save("去年", 3, Calendar.MONTH, -12);
        save("去年", 4, Calendar.MONTH, -13);
        BillActivity bill = Robolectric.setupActivity(BillActivity.class);
        View thisMonth = page(bill, ThisMonthFragment.class);
        assertEquals(List.of("饭"), rows(thisMonth));
        // This page's card_view is hidden even though it has a bill.
        assertEquals(View.GONE, thisMonth.findViewById(R.id.card_view).getVisibility());
        assertEquals("在" + formatter.format(today.getTime()) + "日一共消费:30元", tapFirstRow(thisMonth));
        assertEquals(List.of("旧"), rows(page(bill, LastMonthFragment.class)));
        // The expected date comes from the Calendar that save returned for the last-month bill.
        assertEquals("在" + formatter.format(lastMonth.getTime()) + "日一共消费:7元", tapFirstRow(page(bill, LastMonthFragment.class)));
        List<String> thisYear = rows(page(bill, ThisYearFragment.class));
        // A bill from 30 months back is always at least two years old, so it can never appear this
        // year.
        assertTrue(thisYear.contains("饭") && !thisYear.contains("远"));
    }

    @Test
    public void emptyPagesShowTheirPeriod() {
        BillActivity bill = Robolectric.setupActivity(BillActivity.class);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        // Each row lists the fragment class, the expected tv_date text and the expected tv_des
        // text. Month labels count from 1.
        Object[][] pages = {
                {TodayFragment.class, formatter.format(today.getTime()), "新的一天!"},
                {YesterdayFragment.class, formatter.format(yesterday.getTime()), "无记录!"},
                {ThisMonthFragment.class, (today.get(Calendar.MONTH) + 1) + "月", "无记录!"},
                {LastMonthFragment.class, (lastMonth.get(Calendar.MONTH) + 1) + "月", "无记录!"},
                {ThisYearFragment.class, today.get(Calendar.YEAR) + "年", "无记录!"}};
        for (Object[] expected : pages) {
            View page = page(bill, (Class<? extends Fragment>) expected[0]);
            // With no bills saved, every page shows its rl_no block.
            assertEquals(View.VISIBLE, page.findViewById(R.id.rl_no).getVisibility());
            assertEquals(expected[1], text(page, R.id.tv_date));
            assertEquals(expected[2], text(page, R.id.tv_des));
        }
    }

    @Test
    public void feedbackFromBillsScreen() {
        BillActivity bill = Robolectric.setupActivity(BillActivity.class);
        bill.findViewById(R.id.toolbar_menu_title).performClick();
        YiJianActivity yiJian = Robolectric.buildActivity(YiJianActivity.class,
                shadowOf(bill).getNextStartedActivity()).setup().get();
        ((EditText) yiJian.findViewById(R.id.et_idea)).setText("  ");
        // An idea made only of spaces is refused with a toast, and the screen stays open.
        yiJian.findViewById(R.id.bt_submit).performClick();
        assertEquals("请输入投诉或建议", ShadowToast.getTextOfLatestToast());
        assertFalse(yiJian.isFinishing());
        ((EditText) yiJian.findViewById(R.id.et_idea)).setText("好用");
        shadowOf(Looper.getMainLooper()).idle();
        yiJian.findViewById(R.id.bt_submit).performClick();
        assertEquals("感谢您的反馈!", ShadowToast.getTextOfLatestToast());
        assertTrue(yiJian.isFinishing());

        // A feedback screen opened directly also closes through the toolbar's navigation button.
        YiJianActivity closed = Robolectric.setupActivity(YiJianActivity.class);
        HomeActivityTest.clickNavigation(closed);
        assertTrue(closed.isFinishing());
    }
}
