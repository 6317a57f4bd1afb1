// Stand-in helper shared by the Pangle (com.bytedance.sdk.openadsdk) and GDT (com.qq.e) ad
// stand-ins: the one plain placeholder ad they answer every load with. No network.
package adstub;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A solid block saying "Ad" with a close control. It reports once when it is first shown (its
 * view attached to a window), on each tap, and once when it is closed.
 */
public class PlaceholderAd {

    public interface Events {
        void onShown();

        void onClicked();

        void onClosed();
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Events events;
    private boolean shown;
    private boolean closed;
    private Dialog window;

    /** Runs an answer on the main thread after the caller returns, as a network reply would. */
    public static void answer(Runnable reply) {
        MAIN.post(reply);
    }

    public void setEvents(Events events) {
        this.events = events;
    }

    public View createView(Context context) {
        final FrameLayout block = new FrameLayout(context);
        float dp = context.getResources().getDisplayMetrics().density;
        block.setBackgroundColor(0xFF1565C0);
        block.setMinimumHeight((int) (120 * dp));
        TextView label = new TextView(context);
        label.setText("Ad");
        label.setTextColor(Color.WHITE);
        label.setTextSize(28);
        block.addView(label, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        TextView close = new TextView(context);
        close.setText("Close");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(0xFF37474F);
        int pad = (int) (8 * dp);
        close.setPadding(pad, pad / 2, pad, pad / 2);
        block.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        block.setOnClickListener(v -> clicked());
        close.setOnClickListener(v -> close(block));
        shownWhenAttached(block);
        return block;
    }

    /** Reports the ad shown once the view is in a window: at once if it is already there. */
    protected void shownWhenAttached(View view) {
        if (view.isAttachedToWindow()) {
            shown();
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                shown();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /**
     * Shows the block in a full-screen window of its own over the activity, as a full-screen ad.
     * The back key closes it as its Close control does; either takes the window away.
     */
    public void showFullScreen(Activity activity) {
        final View block = createView(activity);
        window = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        window.setContentView(block);
        window.setOnCancelListener(d -> close(block));
        window.show();
    }

    public void shown() {
        if (!shown && !closed) {
            shown = true;
            if (events != null) {
                events.onShown();
            }
        }
    }

    public void clicked() {
        if (!closed && events != null) {
            events.onClicked();
        }
    }

    /** Takes the view, and its full-screen window if it has one, off the screen and reports the close once. */
    public void close(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (window != null) {
            window.dismiss();
        }
        if (!closed) {
            closed = true;
            if (events != null) {
                events.onClosed();
            }
        }
    }
}
