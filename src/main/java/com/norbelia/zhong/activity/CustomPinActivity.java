/*
 * Collects up to four digits from a lollipin KeyboardView into pinCode and shows one dot per
 * digit. It acts on an entry only when the keyboard's ripple animation ends with four digits
 * typed. The mode comes from the "type" extra and defaults to 4. In unlock mode the entry is
 * compared with the "pin" value in PrefUtils. Creation keeps the first entry in firstPin and saves
 * the PIN to PrefUtils only when a second entry matches it.
 */
package com.norbelia.zhong.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.omadahealth.lollipin.lib.enums.KeyboardButtonEnum;
import com.github.omadahealth.lollipin.lib.interfaces.KeyboardButtonClickedListener;
import com.github.omadahealth.lollipin.lib.views.KeyboardView;
import com.norbelia.zhong.R;
import com.norbelia.zhong.utils.PrefUtils;
import com.norbelia.zhong.utils.XToast;

/**
 * PIN screen on the lollipin keyboard. Type 0 creates the 4-digit PIN, typed twice; back does
 * nothing meanwhile. Type 4 unlocks: the stored PIN ends it with RESULT_OK, back with result code 2.
 */
public class CustomPinActivity extends AppCompatActivity implements KeyboardButtonClickedListener {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_pin)
    TextView tvPin;
    @BindView(R.id.pin_code_keyboard_view)
    KeyboardView pinCodeKeyboardView;
    /**
     * The mode is read once in onCreate: 0 creates a PIN and 4 unlocks.
     */
    private int type;
    /**
     * Holds the digits typed so far, from 0 to 4 characters. It is emptied each time a complete
     * entry is handled.
     */
    private String pinCode = "";
    /**
     * The PIN typed first while creating one, waiting for its confirmation; null before that.
     */
    private String firstPin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin);
        ButterKnife.bind(this);
        type = getIntent().getIntExtra("type", 4);
        tvTitle.setText(type == 0 ? "请设置密码" : "请输入密码");
        pinCodeKeyboardView.setKeyboardButtonClickedListener(this);
    }

    @Override
    public void onKeyboardClick(KeyboardButtonEnum keyboardButtonEnum) {
        int value = keyboardButtonEnum.getButtonValue();
        // The clear key removes the last digit. On an empty entry it does nothing.
        if (value == KeyboardButtonEnum.BUTTON_CLEAR.getButtonValue()) {
            if (pinCode.length() > 0) {
                pinCode = pinCode.substring(0, pinCode.length() - 1);
            }
        } else if (pinCode.length() < 4) {
            pinCode = pinCode + value;
        }
        // For example, after "12" has been typed, substring(0, 2) shows two dots.
        tvPin.setText("●●●●".substring(0, pinCode.length()));
    }

    @Override
    public void onRippleAnimationEnd() {
        // The callback runs after every key's animation. With fewer than four digits it waits for
        // more.
        if (pinCode.length() < 4) {
            return;
        }
        String pin = pinCode;
        // The entry is cleared before it is checked, so a wrong or mismatched PIN leaves an empty
        // field to type again.
        pinCode = "";
        tvPin.setText("");
        if (type == 4) {
            // With no PIN stored, the null default never equals the entry, so unlocking fails.
            if (pin.equals(PrefUtils.getString(this, "pin", null))) {
                setResult(RESULT_OK);
                finish();
            } else {
                XToast.error("密码错误!");
            }
        } else if (firstPin == null) {
            firstPin = pin;
            tvTitle.setText("请再次输入密码");
        } else if (firstPin.equals(pin)) {
            PrefUtils.putString(this, "pin", pin);
            setResult(RESULT_OK);
            finish();
        } else {
            firstPin = null;
            tvTitle.setText("请设置密码");
            XToast.error("两次输入的密码不一致!");
        }
    }

    @Override
    public void onBackPressed() {
        // During creation, back is ignored, so the screen cannot close before a PIN has been
        // stored.
        if (type != 0) {
            setResult(2);
            finish();
        }
    }
}
