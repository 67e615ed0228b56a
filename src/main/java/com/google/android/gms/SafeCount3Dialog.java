/*
 * A dialog built in code: the message, if any, over a count 3, 2, 1 that ticks each second on the
 * main looper, after which the dialog dismisses itself. "Safe": show does nothing when the context
 * is an activity that is finishing.
 */
package com.google.android.gms;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SafeCount3Dialog extends Dialog {
    private final Context mContext;
    private final TextView countView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int count;

    public SafeCount3Dialog(Context context) {
        this(context, null);
    }

    public SafeCount3Dialog(Context context, String message) {
        this(context, message, true);
    }

    public SafeCount3Dialog(Context context, String message, boolean cancelable) {
        super(context);
        mContext = context;
        setCancelable(cancelable);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(48, 32, 48, 32);
        if (message != null) {
            TextView messageView = new TextView(context);
            messageView.setText(message);
            layout.addView(messageView);
        }
        countView = new TextView(context);
        layout.addView(countView);
        setContentView(layout);
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (--count > 0) {
                countView.setText(String.valueOf(count));
                handler.postDelayed(this, 1000);
            } else {
                dismiss();
            }
        }
    };

    @Override
    public void show() {
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        super.show();
        count = 3;
        countView.setText(String.valueOf(count));
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, 1000);
    }
}
