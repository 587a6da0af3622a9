package com.alvevex.tmap.view.activity.equityGoods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.host.LocalServer;
import com.alvevex.tmap.utils.UserPrefs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;

/** A shown write-off code moves on when the server reports it used; an order's details are shown. */
@RunWith(RobolectricTestRunner.class)
public class RightsOrdersTest {
    @Rule
    public final LocalServer server = LocalServer.api();

    @Test
    public void usedCodeOpensTheSuccessScreen() throws Exception {
        UserPrefs.setGuid("g7");
        server.answer("GET /websocket/g7", new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket socket, Response response) {
                socket.send("w0");
                socket.send("w1");
            }
        }));
        WriteOffCodeActivity code = Robolectric.buildActivity(WriteOffCodeActivity.class, new Intent()
                .putExtra("id", "w1").putExtra("cardId", "c1").putExtra("name", "洗车卡")).setup().get();
        LocalServer.until(code::isFinishing);
        assertEquals(WriteOffSuccessActivity.class.getName(), shadowOf(code).getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, shadowOf(code).getNextStartedActivity());
    }

    @Test
    public void memberCardOrderShowsItsCardAndGoods() throws Exception {
        server.answer("GET /api/mallOrderDetail/card/id?id=o1", "{\"code\":\"200\",\"data\":{\"cardName\":\"洗车年卡\","
                + "\"price\":\"199\",\"status\":2,\"updateTime\":0,\"splb\":[{\"name\":\"精洗\",\"price\":\"50\"},"
                + "{\"name\":\"打蜡\",\"price\":\"80\"}]}}");
        OrderDetailsActivity order = Robolectric.buildActivity(OrderDetailsActivity.class,
                new Intent().putExtra("id", "o1").putExtra("qubie", "1")).setup().get();
        TextView details = order.findViewById(R.id.tv_order_details_state);
        LocalServer.until(() -> details.getText().toString().contains("洗车年卡"));
        String shown = details.getText().toString();
        assertTrue(shown, shown.startsWith("洗车年卡\n199元\n已支付"));
        assertTrue(shown, shown.endsWith("\n精洗  ￥50\n打蜡  ￥80"));
    }
}
