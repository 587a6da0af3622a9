package com.alvevex.tmap.view.activity.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.ShopBean;
import com.alvevex.tmap.host.AppHost;
import com.alvevex.tmap.netutils.JsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** 立即购买 opens the buy dialog; +/- set the quantity, which the order confirmation prices. */
@RunWith(RobolectricTestRunner.class)
public class ShopBuyTest {

    @Test
    public void quantityFromTheDialogReachesTheConfirmation() throws Exception {
        ShopBean product = JsonUtils.fromJson("{\"code\":\"G1\",\"name\":\"车载香薰\",\"price\":\"12.5\",\"colorList\":[\"黑色\",\"白色\"],"
                + "\"mainImgList\":[{\"imgUrl\":\"http://127.0.0.1/a.png\"}],\"descImgList\":[]}", ShopBean.class);
        // As ShopListActivity opens a product.
        AppHost host = new AppHost();
        ShopDetailsActivity details = (ShopDetailsActivity) host.start(
                new Intent(RuntimeEnvironment.getApplication(), ShopDetailsActivity.class).putExtra("data", product));
        details.findViewById(R.id.btn_exchange).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView quantity = dialog.findViewById(R.id.tv_shop_totalCount);
        assertEquals("1", quantity.getText().toString());
        dialog.findViewById(R.id.iv_plus).performClick();
        dialog.findViewById(R.id.iv_plus).performClick();
        dialog.findViewById(R.id.iv_minus).performClick();
        assertEquals("2", quantity.getText().toString());

        Thread.sleep(1100);
        dialog.findViewById(R.id.tv_buy).performClick();
        Intent confirm = shadowOf(details).getNextStartedActivity();
        assertEquals("2", confirm.getStringExtra("quantity"));
        assertEquals("黑色", confirm.getStringExtra("specs"));
        ConfirmShopActivity order = (ConfirmShopActivity) host.start(confirm);
        assertEquals("25", ((TextView) order.findViewById(R.id.tv_totoal_money)).getText().toString());
    }

    /** A product without pictures can still be bought; 立即购买 in the dialog opens the order confirmation. */
    @Test
    public void productWithoutPicturesReachesTheConfirmation() throws Exception {
        ShopBean product = JsonUtils.fromJson("{\"code\":\"G2\",\"name\":\"车载支架\",\"price\":\"20\",\"colorList\":[\"黑色\"],"
                + "\"mainImgList\":[],\"descImgList\":[]}", ShopBean.class);
        AppHost host = new AppHost();
        ShopDetailsActivity details = (ShopDetailsActivity) host.start(
                new Intent(RuntimeEnvironment.getApplication(), ShopDetailsActivity.class).putExtra("data", product));
        details.findViewById(R.id.btn_exchange).performClick();
        Thread.sleep(1100);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_buy).performClick();
        Intent confirm = shadowOf(details).getNextStartedActivity();
        assertEquals(ConfirmShopActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals("车载支架", confirm.getStringExtra("name"));
    }
}
