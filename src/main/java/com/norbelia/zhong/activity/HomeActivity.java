/*
 * Records one spending entry at a time. The user picks a label and image from one of three pager
 * fragments, types an amount on a PIN-style keypad, and taps add. Add either saves a new row for
 * today and that label, or raises the money of the row already there. The activity implements
 * CallBackValue, and its SendMessageValue fills the label, icon and keyPic that the save uses.
 * While the stored "hasPsw" flag is false, onCreate starts CustomPinActivity to create a PIN. The
 * toolbar navigation button starts it again to unlock, and opens BillActivity on any result code
 * other than 2.
 */
package com.norbelia.zhong.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.omadahealth.lollipin.lib.enums.KeyboardButtonEnum;
import com.github.omadahealth.lollipin.lib.interfaces.KeyboardButtonClickedListener;
import com.github.omadahealth.lollipin.lib.views.KeyboardView;
import com.norbelia.zhong.R;
import com.norbelia.zhong.bean.BillBean;
import com.norbelia.zhong.fragment.Key1Fragment;
import com.norbelia.zhong.fragment.Key2Fragment;
import com.norbelia.zhong.fragment.Key3Fragment;
import com.norbelia.zhong.interFace.CallBackValue;
import com.norbelia.zhong.utils.PrefUtils;
import com.norbelia.zhong.utils.XToast;
import com.norbelia.zhong.views.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.litepal.crud.DataSupport;

public class HomeActivity extends AppCompatActivity implements CallBackValue {

    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.pin_code_keyboard_view)
    KeyboardView pinCodeKeyboardView;
    @BindView(R.id.bt_add)
    Button btAdd;
    @BindView(R.id.tv_key)
    TextView tvKey;
    @BindView(R.id.cv_icon)
    CircleImageView cvIcon;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.title)
    TextView title;
    /**
     * Digits typed so far, at most five, with no leading zero; it is empty whenever the display
     * shows "0".
     */
    private String KeyWord = "";
    private List<Fragment> mFragmentList = new ArrayList<>();
    private static final int REQUEST_CODE_ENABLE = 11;
    private static final int REQUEST_CODE_UNLOCK = 12;
    /**
     * Read from PrefUtils under "hasPsw" in onCreate; onActivityResult writes it back as true.
     */
    private boolean hasPsw;
    /**
     * Image resource from the last SendMessageValue call; only a newly created row stores it.
     */
    private int keyPic;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Fills every @BindView field, so it has to run before initView and initData, which use
        // them.
        ButterKnife.bind(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        hasPsw = PrefUtils.getBoolean(this, "hasPsw", false);
        // initView and initData still run right after this launch, so the home screen is built
        // underneath the PIN screen.
        if (!hasPsw) {
            Intent intent = new Intent(this, CustomPinActivity.class);
            intent.putExtra("type", 0);
            startActivityForResult(intent, REQUEST_CODE_ENABLE);
        }
        initView();
        initData();

    }

    private void initView() {
        toolbar.setNavigationIcon(R.drawable.ic_menu_white_36dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result comes back in onActivityResult under REQUEST_CODE_UNLOCK.
                Intent intent = new Intent(HomeActivity.this, CustomPinActivity.class);
                intent.putExtra("type", 4);
                startActivityForResult(intent, REQUEST_CODE_UNLOCK);
            }
        });
        mFragmentList.add(new Key1Fragment());
        mFragmentList.add(new Key2Fragment());
        mFragmentList.add(new Key3Fragment());

    }

    private void initData() {
        pinCodeKeyboardView.setKeyboardButtonClickedListener(new KeyboardButtonClickedListener() {
            @Override
            public void onKeyboardClick(KeyboardButtonEnum keyboardButtonEnum) {
                int value = keyboardButtonEnum.getButtonValue();
                // Clear drops the last digit by integer division. For example, "123" / 10 gives
                // 12, so both the display and KeyWord become "12".
                if (value == KeyboardButtonEnum.BUTTON_CLEAR.getButtonValue()) {
                    if (KeyWord.length()>1) {
                        int shortened = Integer.parseInt(KeyWord) / 10;
                        tvKey.setText(shortened + "");
                        KeyWord = tvKey.getText().toString();
                    }else{
                        tvKey.setText("0");
                        KeyWord="";
                    }

                } else if (value == 0 && tvKey.getText().toString().equals("0")) {
                    // no leading zero
                } else {
                    // The five-digit cap keeps the largest amount at 99999, so Integer.parseInt
                    // never overflows. A 0 is ignored only while the display reads "0", so the
                    // first stored digit is never 0.
                    if (KeyWord.length()<5) {
                        KeyWord = KeyWord + value;
                        tvKey.setText(KeyWord);
                    }

                }
            }

            @Override
            public void onRippleAnimationEnd() {

            }
        });
        // Pages come from mFragmentList, which initView fills, so initView must run first.
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(),mFragmentList);
        mViewPager.setAdapter(adapter);

    }

    /**
     * Time of the back press that last showed the toast; 0 means there has been none yet.
     */
    long defTime =0;
    @Override
    public void onBackPressed() {
        // For a press at t, a second press at t+1500 leaves the activity. A press at t+2500 shows
        // the toast again and restarts the window.
        if(defTime != 0 && System.currentTimeMillis()-defTime <= 2000)
            super.onBackPressed();
        else{
            XToast.custom("再按一次离开!", this.getResources().getColor(R.color.colorPrimary));
            defTime = System.currentTimeMillis();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_ENABLE:
                // Marks the PIN as created whatever the result code, so later launches skip the
                // creation screen.
                XToast.success("创建密码成功!");
                PrefUtils.putBoolean(this, "hasPsw", true);
                break;
            case REQUEST_CODE_UNLOCK:
                if (resultCode != 2) {
                    Intent intent = new Intent(this, BillActivity.class);
                    startActivity(intent);
                }

                break;
        }
    }

    @OnClick(R.id.bt_add)
    public void onViewClicked() {
        // The checks run in order: an empty label shakes the pager, an amount of "0" shakes the
        // amount field, and only then is the bill saved.
        String keyTitle = tvName.getText().toString();
        String key = tvKey.getText().toString();
        if (TextUtils.isEmpty(keyTitle)) {
            // The Thread object serves only as a Runnable here. runOnUiThread runs its run() on
            // the UI thread, and no new thread is started.
            Thread thread = new Thread(){
                @Override
                public void run() {
                    Animation anim = AnimationUtils.loadAnimation(HomeActivity.this, R.anim.shake);
                    mViewPager.startAnimation(anim);
                }
            };
            runOnUiThread(thread);
            XToast.error("我需要一个标签!");
        } else if (key.equals("0")) {
            Thread thread = new Thread(){
                @Override
                public void run() {
                    Animation anim = AnimationUtils.loadAnimation(HomeActivity.this, R.anim.shake);
                    tvKey.startAnimation(anim);
                }
            };
            runOnUiThread(thread);
            XToast.error("记账金额需要大于0!");
        } else {
            // At this point key holds one to five digits and is not "0", so parsing gives 1 to
            // 99999.
            int money = Integer.parseInt(key);

            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH counts from 0, so January is stored as 1. The month fragments query
            // with this 1-based value.
            int month = calendar.get(Calendar.MONTH) + 1;
            SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd");
            Date curDate = new Date(System.currentTimeMillis());//获取当前时间
            String format = formatter.format(curDate);
            // Rows match on today's "yyyy-MM-dd" date and the label; only the first match supplies
            // the current money.
            List<BillBean> billBeans = DataSupport.where("date = ? and keyName=?",format,keyTitle).find(BillBean.class);
            if (billBeans!=null&&billBeans.size()>0){
                BillBean billBean = new BillBean();
                // The new total is the old total plus the amount. For example, 30 stored plus 20
                // typed gives 50, and updateAll writes that money to every row with this date and
                // label.
                billBean.setMoney(billBeans.get(0).getMoney()+money);
                billBean.updateAll("date = ? and keyName = ?",format,billBeans.get(0).getKeyName());
            }else {
                BillBean billBean = new BillBean();
                billBean.setDate(format);
                billBean.setKeyName(keyTitle);
                billBean.setKeyPic(keyPic);
                billBean.setYear(year);
                billBean.setMonth(month);
                billBean.setMoney(money);
                billBean.save();
            }
            XToast.success("记账成功!");
            // Clears the keypad, label and icon so the next entry starts from "0" with no label
            // chosen.
            tvKey.setText("0");
            KeyWord = "";
            tvName.setText("");
            cvIcon.setImageResource(0);
        }

    }

    /**
     * Gives the pager the activity's fragment list, in list order. The constructor argument
     * replaces the empty list from the field initializer.
     */
    class FragmentAdapter extends FragmentPagerAdapter {

        List<Fragment> fragmentList = new ArrayList<Fragment>();

        public FragmentAdapter(FragmentManager fragmentManager, List<Fragment> fragmentList) {
            super(fragmentManager);
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {

            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }

    @Override
    public void SendMessageValue(String strValue, int picRes) {
        tvName.setText(strValue);
        cvIcon.setImageResource(picRes);
        keyPic = picRes;
    }
}
