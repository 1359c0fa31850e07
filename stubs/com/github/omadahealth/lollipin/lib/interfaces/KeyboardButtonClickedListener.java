// Stands in for lollipin's KeyboardButtonClickedListener, which no registry serves: told of each
// key that KeyboardView's user taps.
package com.github.omadahealth.lollipin.lib.interfaces;

import com.github.omadahealth.lollipin.lib.enums.KeyboardButtonEnum;

public interface KeyboardButtonClickedListener {

    void onKeyboardClick(KeyboardButtonEnum keyboardButtonEnum);

    void onRippleAnimationEnd();
}
