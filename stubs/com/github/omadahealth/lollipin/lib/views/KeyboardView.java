// Stands in for lollipin's KeyboardView, which no registry serves: rows of buttons built in code,
// 1 to 9, then 0 and the clear key, each tap handed to the listener.
package com.github.omadahealth.lollipin.lib.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.github.omadahealth.lollipin.lib.enums.KeyboardButtonEnum;
import com.github.omadahealth.lollipin.lib.interfaces.KeyboardButtonClickedListener;

public class KeyboardView extends LinearLayout implements View.OnClickListener {

    private KeyboardButtonClickedListener mKeyboardButtonClickedListener;

    public KeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout row = null;
        for (int i = 1; i <= 11; i++) {
            KeyboardButtonEnum button = i < 10 ? KeyboardButtonEnum.values()[i]
                    : i == 10 ? KeyboardButtonEnum.BUTTON_0 : KeyboardButtonEnum.BUTTON_CLEAR;
            if (i % 3 == 1) {
                row = new LinearLayout(context);
                row.setWeightSum(3);
                addView(row);
            }
            Button view = new Button(context);
            view.setText(button == KeyboardButtonEnum.BUTTON_CLEAR ? "清除" : String.valueOf(button.getButtonValue()));
            view.setTag(button);
            view.setOnClickListener(this);
            row.addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setKeyboardButtonClickedListener(KeyboardButtonClickedListener keyboardButtonClickedListener) {
        mKeyboardButtonClickedListener = keyboardButtonClickedListener;
    }

    @Override
    public void onClick(View view) {
        if (mKeyboardButtonClickedListener != null) {
            mKeyboardButtonClickedListener.onKeyboardClick((KeyboardButtonEnum) view.getTag());
            // This stub plays no ripple, so onRippleAnimationEnd comes straight after each
            // onKeyboardClick; in lollipin it comes only once the tapped key's ripple animation
            // has ended.
            mKeyboardButtonClickedListener.onRippleAnimationEnd();
        }
    }
}
