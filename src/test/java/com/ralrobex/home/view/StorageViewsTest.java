/*
 * Checks two home-screen storage views by drawing into shadow canvases. The test reads back the
 * arcs and circles recorded, in draw order, and the sizes and bounds that StorageLayout works out
 * from its child box view. Animation progress is driven by repeated draws and by advancing the
 * main looper clock.
 */
package com.ralrobex.home.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cleanmaster.cleanupspeedup.R;

import com.ralrobex.home.view.bounds.HomeBoxBounds;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLegacyCanvas;

@RunWith(RobolectricTestRunner.class)
public class StorageViewsTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void aniViewDrawsDiscThenSweepsToTargetThenPulses() {
        StorageAniView v = new StorageAniView(ctx);
        // A 400x300 layout centres the disc at (200,150). Its arc oval is (125,75,275,225), which
        // is 150 pixels square.
        v.layout(0, 0, 400, 300);
        ShadowLegacyCanvas sc = draw(v);
        assertEquals(new RectF(125, 75, 275, 225), sc.getDrawnArc(1).oval);
        assertEquals(360, sc.getDrawnArc(1).sweepAngle, 0);
        // After the spin target is set, each draw grows the first arc by 2 degrees. Forty-five
        // draws reach 2, 4, … 90, which is the target.
        v.setSpinAngle(90);
        for (int i = 0; i < 45; i++) {
            assertEquals(2 * i + 2, draw(v).getDrawnArc(0).sweepAngle, 0);
        }
        // After one second of looper time, the sweep holds at 90. The rest of the ring is drawn
        // from 90 for 270 degrees, and circles of radius 150 and 225 appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        sc = draw(v);
        ShadowCanvas.ArcPaintHistoryEvent rest = sc.getDrawnArc(1);
        assertEquals(90, sc.getDrawnArc(0).sweepAngle, 0);
        assertEquals(90, rest.startAngle, 0);
        assertEquals(270, rest.sweepAngle, 0);
        assertEquals(150, sc.getDrawnCircle(0).radius, 0.01);
        assertEquals(225, sc.getDrawnCircle(1).radius, 0.01);
    }

    /**
     * Draws the view into a fresh canvas and returns its legacy shadow, which keeps a history of
     * the arcs and circles drawn, by index.
     */
    private static ShadowLegacyCanvas draw(View v) {
        Canvas c = new Canvas();
        v.draw(c);
        return (ShadowLegacyCanvas) shadowOf(c);
    }

    @Test
    public void storageLayoutReportsBoxBoundsAndSize() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        StorageLayout l = new StorageLayout(a);
        View box = new View(ctx);
        box.setId(R.id.home_page_box_layout);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(100, 50);
        // A 100x50 box placed with left and top margins of 30 and 60 must give bounds
        // (30,60,130,110), that is left 30, top 60, right 30 + 100 and bottom 60 + 50.
        lp.setMargins(30, 60, 0, 0);
        l.addView(box, lp);
        // Called directly so that the layout finds its box child before it is attached and
        // measured.
        l.onFinishInflate();
        int[] size = new int[2];
        l.setViewOnSizeChangedListener((view, w, h, ow, oh) -> { size[0] = w; size[1] = h; });
        a.setContentView(l, new ViewGroup.LayoutParams(400, 300));
        shadowOf(Looper.getMainLooper()).idle();
        l.draw(new Canvas());
        assertArrayEquals(new int[]{400, 300}, size);
        // boxBounds is private, so reflection reads it to check the bounds the layout worked out.
        Field f = StorageLayout.class.getDeclaredField("boxBounds");
        f.setAccessible(true);
        assertEquals(new Rect(30, 60, 130, 110), ((HomeBoxBounds) f.get(l)).getBounds());
    }
}
