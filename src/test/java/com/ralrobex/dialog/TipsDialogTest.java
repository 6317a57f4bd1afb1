/*
 * Shows a TipsDialog on a plain activity and checks that the text resource set before show appears
 * in its content view.
 */
package com.ralrobex.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import cleanmaster.cleanupspeedup.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TipsDialogTest {

    @Test
    public void showsContentText() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        TipsDialog d = new TipsDialog(a);
        d.setContentText(R.string.common_no_sdcard);
        d.show();
        // Compares against the resolved string, so the check holds in any locale.
        assertEquals(a.getString(R.string.common_no_sdcard),
                ((TextView) d.findViewById(R.id.txt_content)).getText().toString());
    }
}
