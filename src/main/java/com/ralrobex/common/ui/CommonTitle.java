/*
 * Builds a horizontal, vertically centred bar in code on a fixed blue background: a padded white
 * back label, then a white 18 sp title view. A tap on the back label reaches the OnBackListener
 * set last, if there is one. The title can be set from a string or from a resource id.
 */
package com.ralrobex.common.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cleanmaster.cleanupspeedup.R;

/**
 * Title bar: a back control and the screen's title.
 */
public class CommonTitle extends LinearLayout {

    public interface OnBackListener {
        void onBackClick();
    }

    private final TextView titleView;
    private OnBackListener onBackListener;

    public CommonTitle(Context context) {
        this(context, null);
    }

    public CommonTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.parseColor("#3fa0fb"));
        // 12 dp in pixels for the current display: at density 3 it is 36 px. It pads all sides of
        // the back label, which enlarges the area that takes the tap.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());

        TextView back = new TextView(context);
        back.setText(R.string.common_title_back);
        back.setTextColor(Color.WHITE);
        back.setPadding(pad, pad, pad, pad);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap does nothing.
                if (onBackListener != null) {
                    onBackListener.onBackClick();
                }
            }
        });
        addView(back);

        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        addView(titleView);
    }

    public void setTitleName(String title) {
        titleView.setText(title);
    }

    public void setTitleName(int resId) {
        titleView.setText(resId);
    }

    public void setOnBackListener(OnBackListener listener) {
        onBackListener = listener;
    }
}
