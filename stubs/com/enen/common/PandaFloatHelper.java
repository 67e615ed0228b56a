/*
 * Stand-in for the floating helper library: a small TextView over the activity's content that
 * shows a word and a colour for its mode and hands clicks to the listener.
 */
package com.enen.common;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class PandaFloatHelper {
    public interface OnPandaClickListener {
        void onPandaClick();
    }

    private final Activity activity;
    private OnPandaClickListener listener;
    private TextView view;

    public PandaFloatHelper(Activity activity) {
        this.activity = activity;
    }

    public void setOnPandaClickListener(OnPandaClickListener listener) {
        this.listener = listener;
    }

    public void show(int mode) {
        if (view == null) {
            view = new TextView(activity);
            view.setTextColor(Color.WHITE);
            view.setPadding(16, 8, 16, 8);
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onPandaClick();
                }
            });
            ViewGroup content = activity.findViewById(android.R.id.content);
            content.addView(view, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }
        view.setText(mode == 1 ? "Shield" : "Panda");
        view.setBackgroundColor(mode == 1 ? Color.rgb(176, 32, 32) : Color.rgb(32, 112, 48));
    }

    public void destroy() {
        if (view != null) {
            ((ViewGroup) view.getParent()).removeView(view);
            view = null;
        }
    }
}
