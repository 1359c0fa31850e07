/*
 * Builds a TextView with white text and padding on a solid background and shows it as the view of
 * a short Toast. success and error each fix the background to one colour. The context comes from
 * LitePalApplication.getContext(), so a toast can be shown without an Activity at hand.
 */
package com.norbelia.zhong.utils;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

import org.litepal.LitePalApplication;

/**
 * Short toasts through the application context, on a background of the given colour.
 */
public class XToast {

    public static void success(String text) {
        custom(text, Color.parseColor("#43A047"));
    }

    public static void error(String text) {
        custom(text, Color.parseColor("#E53935"));
    }

    public static void custom(String text, int color) {
        Context context = LitePalApplication.getContext();
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(color);
        // These padding values are in pixels, not dp, so the toast's padding looks different on
        // screens of different density.
        view.setPadding(32, 16, 32, 16);
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }
}
