package com.alvevex.tmap.view.activity.equityGoods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alvevex.tmap.host.AppHost;
import com.alvevex.tmap.utils.BusUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The write-off code screen moves on when the merchant's scan of this code is reported. */
@RunWith(RobolectricTestRunner.class)
public class WriteOffJobTest {

    @Test
    public void onlyThisCodesWriteOffClosesTheCode() {
        AppHost.freshBus();
        Activity code = new AppHost().start(new Intent(RuntimeEnvironment.getApplication(), WriteOffCodeActivity.class)
                .putExtra("id", "c1").putExtra("cardId", "k1").putExtra("name", "Me"));

        // The write-off report comes from the merchant's side, which is not in the tree.
        BusUtils.post("writeoff_success", "c2");
        assertFalse(code.isFinishing());
        BusUtils.post("writeoff_success", "c1");
        assertTrue(code.isFinishing());
        assertEquals(WriteOffSuccessActivity.class.getName(), shadowOf(code).getNextStartedActivity().getComponent().getClassName());
    }
}
