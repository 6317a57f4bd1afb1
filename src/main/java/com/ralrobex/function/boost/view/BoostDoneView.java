package com.ralrobex.function.boost.view;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvira.application.SecureApplication;
import com.ralrobex.function.result.event.FullScreenResultShownEvent;

/**
 * The result of a boost or battery save: a main text and a sub text in the given layout, which
 * must be a ViewGroup.
 */
public class BoostDoneView {

    private final View root;
    private final TextView mainText;
    private final TextView subText;

    public BoostDoneView(View root) {
        this.root = root;
        LinearLayout texts = new LinearLayout(root.getContext());
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER);
        mainText = new TextView(root.getContext());
        mainText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        mainText.setTextColor(Color.parseColor("#212121"));
        subText = new TextView(root.getContext());
        subText.setTextColor(Color.parseColor("#757575"));
        texts.addView(mainText);
        texts.addView(subText);
        ((ViewGroup) root).addView(texts);
    }

    public void setMainText(String text) {
        mainText.setText(text);
    }

    public void setSubText(String text) {
        subText.setText(text);
    }

    /**
     * Shows the result; once it is on screen, FullScreenResultShownEvent goes out on the app bus.
     */
    public void show() {
        root.setVisibility(View.VISIBLE);
        root.post(new Runnable() {
            @Override
            public void run() {
                SecureApplication.postEvent(new FullScreenResultShownEvent());
            }
        });
    }
}
