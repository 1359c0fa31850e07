/*
 * Robolectric tests of the home flow: the first launch asks for a type-0 PIN, the keyboard types
 * an amount, and each tag page hands its tag to home. Saving checks its input and merges same-day,
 * same-tag bills, and a second back press leaves. The navigation button puts the bills screen
 * behind a type-4 unlock. PIN results are handed back to home by hand with receiveResult.
 * clickNavigation is package-visible, and BillActivityTest reuses it.
 */
package com.norbelia.zhong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.omadahealth.lollipin.lib.enums.KeyboardButtonEnum;
import com.norbelia.zhong.activity.BillActivity;
import com.norbelia.zhong.activity.CustomPinActivity;
import com.norbelia.zhong.activity.HomeActivity;
import com.norbelia.zhong.bean.BillBean;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /** Taps keys of a KeyboardView inside the activity; -1 is the clear key. */
    static void press(Activity activity, int... keys) {
        // Each key is found by the enum constant at its own index, and any negative key by index
        // 10, so 0 to 9 press digits and -1 clears.
        for (int key : keys) {
            activity.findViewById(R.id.pin_code_keyboard_view)
                    .findViewWithTag(KeyboardButtonEnum.values()[key < 0 ? 10 : key]).performClick();
        }
    }

    static void clickNavigation(Activity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Taps every ImageButton in the toolbar, which is how the navigation icon is reached
        // without an id.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the PIN screen that home started, and returns it once home has its result. */
    private static CustomPinActivity pinScreen(HomeActivity home, int type) {
        // Takes the next started-for-result intent. The -1 default makes a missing "type" extra
        // fail the check.
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(type, intent.getIntExtra("type", -1));
        return Robolectric.buildActivity(CustomPinActivity.class, intent).setup().get();
    }

    private static void handBack(HomeActivity home, CustomPinActivity pin) {
        assertTrue(pin.isFinishing());
        // Passes the PIN screen's own intent so home can match the result to its request, with the
        // code the PIN screen set and no data.
        shadowOf(home).receiveResult(pin.getIntent(), shadowOf(pin).getResultCode(), null);
    }

    /** The first start, with PIN 1234 created. */
    private static HomeActivity start() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        // 1234 typed twice creates the PIN. It stays in preferences for the rest of the test, so
        // later unlocks use 1234.
        CustomPinActivity pin = pinScreen(home, 0);
        press(pin, 1, 2, 3, 4, 1, 2, 3, 4);
        handBack(home, pin);
        return home;
    }

    private static void tapTag(HomeActivity home, int page, int position) {
        ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(page, false);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            // After setCurrentItem and idle, only the page on screen has a true user-visible hint,
            // so only its row is tapped.
            if (fragment.getUserVisibleHint()) {
                ((RecyclerView) fragment.getView().findViewById(R.id.rv_key)).getChildAt(position).performClick();
            }
        }
    }

    /** Taps the save button, the way a user does: some time after the last tap. */
    private static void add(HomeActivity home) {
        // Idling first lets earlier taps settle before the save button is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.bt_add).performClick();
    }

    @Test
    public void firstStartCreatesPinAfterConfirmation() {
        // The app's launcher intent must resolve to HomeActivity.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.norbelia.zhong");
        assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
        CustomPinActivity pin = pinScreen(home, 0);
        // 1234 and then 1235 do not match. Back is then ignored because the screen is still in
        // creation mode.
        press(pin, 1, 2, 3, 4, 1, 2, 3, 5);
        assertEquals("两次输入的密码不一致!", ShadowToast.getTextOfLatestToast());
        pin.onBackPressed();
        assertFalse(pin.isFinishing());
        press(pin, 1, 2, 3, 4, 1, 2, 3, 4);
        assertEquals(Activity.RESULT_OK, shadowOf(pin).getResultCode());
        handBack(home, pin);
        assertEquals("创建密码成功!", ShadowToast.getTextOfLatestToast());
        HomeActivity again = Robolectric.setupActivity(HomeActivity.class);
        // Once a PIN is stored, a new home starts no PIN screen.
        assertNull(shadowOf(again).getNextStartedActivityForResult());
    }

    @Test
    public void keyboardTypesAmount() {
        HomeActivity home = start();
        // A lone 0 shows "0"; the next digit then replaces it instead of following it.
        press(home, 0);
        assertEquals("0", text(home, R.id.tv_key));
        // Only five digits are kept: the 6 is dropped, so the text stays "12045".
        press(home, 1, 2, 0, 4, 5, 6);
        assertEquals("12045", text(home, R.id.tv_key));
        press(home, -1);
        assertEquals("1204", text(home, R.id.tv_key));
        press(home, -1, -1, -1);
        assertEquals("1", text(home, R.id.tv_key));
        // Clearing the last digit shows "0", not an empty text, and the next 7 replaces it.
        press(home, -1);
        assertEquals("0", text(home, R.id.tv_key));
        press(home, 7);
        assertEquals("7", text(home, R.id.tv_key));
    }

    @Test
    public void eachTagPageHandsTagToHome() {
        HomeActivity home = start();
        String[] names = {"娱乐", "医疗", "服饰"};
        int[] pics = {R.drawable.ic_fun, R.drawable.ic_medical, R.drawable.ic_clothes};
        // Page 0 position 3, page 1 position 1 and page 2 position 0 pick one tag each from the
        // three tag fragments.
        int[] positions = {3, 1, 0};
        for (int page = 0; page < 3; page++) {
            tapTag(home, page, positions[page]);
            assertEquals(names[page], text(home, R.id.tv_name));
            ImageView icon = home.findViewById(R.id.cv_icon);
            // Checks that the icon was created from the tag's drawable resource.
            assertEquals(pics[page], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void saveRefusesMissingTagOrAmountAndMergesSameDayAndTag() {
        HomeActivity home = start();
        // Without a tag, a toast appears and the viewpager gets an animation; with a tag but an
        // amount of 0, the amount field gets one instead.
        add(home);
        assertEquals("我需要一个标签!", ShadowToast.getTextOfLatestToast());
        assertNotNull(home.findViewById(R.id.viewpager).getAnimation());
        tapTag(home, 0, 0);
        add(home);
        assertEquals("记账金额需要大于0!", ShadowToast.getTextOfLatestToast());
        assertNotNull(home.findViewById(R.id.tv_key).getAnimation());

        press(home, 3, 0);
        add(home);
        assertEquals("记账成功!", ShadowToast.getTextOfLatestToast());
        // A successful save resets the amount to "0" and clears the tag name.
        assertEquals("0", text(home, R.id.tv_key));
        assertEquals("", text(home, R.id.tv_name));
        tapTag(home, 0, 0);
        press(home, 2, 0);
        add(home);
        tapTag(home, 0, 1);
        press(home, 5);
        add(home);

        // 30 and then 20 under the same tag on the same day merge into one row of 50 with the
        // tag's icon, while 购物 keeps its own row of 5.
        List<BillBean> bills = DataSupport.where("keyName = ?", "餐饮").find(BillBean.class);
        assertEquals(1, bills.size());
        assertEquals(50, bills.get(0).getMoney());
        assertEquals(R.drawable.ic_food, bills.get(0).getKeyPic());
        assertEquals(5, DataSupport.where("keyName = ?", "购物").find(BillBean.class).get(0).getMoney());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() throws InterruptedException {
        HomeActivity home = start();
        home.onBackPressed();
        assertEquals("再按一次离开!", ShadowToast.getTextOfLatestToast());
        // Waiting more than two seconds makes the next press count as a first press again; the
        // press after that, inside the window, finishes home.
        Thread.sleep(2100);
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void unlockOpensBillsOnlyWithRightPin() {
        HomeActivity home = start();
        clickNavigation(home);
        CustomPinActivity pin = pinScreen(home, 4);
        // The wrong PIN 4321 keeps the screen open and clears the dots.
        press(pin, 4, 3, 2, 1);
        assertEquals("密码错误!", ShadowToast.getTextOfLatestToast());
        assertFalse(pin.isFinishing());
        assertEquals("", text(pin, R.id.tv_pin));
        press(pin, 1, 2, 3, 4);
        handBack(home, pin);
        assertEquals(BillActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        clickNavigation(home);
        pin = pinScreen(home, 4);
        pin.onBackPressed();
        // Back in unlock mode returns code 2, and home answers by starting the PIN screen again
        // instead of the bills screen.
        assertEquals(2, shadowOf(pin).getResultCode());
        handBack(home, pin);
        assertEquals(CustomPinActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
