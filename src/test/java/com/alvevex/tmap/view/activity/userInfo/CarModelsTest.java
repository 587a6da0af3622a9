package com.alvevex.tmap.view.activity.userInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.CarBrand;
import com.alvevex.tmap.host.LocalServer;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.view.activity.model.IndexedLabel;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Choosing a car series loads its models (and deletes no car); a series without models is the choice. */
@RunWith(RobolectricTestRunner.class)
public class CarModelsTest {
    @Rule
    public final LocalServer server = LocalServer.api()
            .answer("GET /api/car/new/series/5", "{\"code\":\"200\",\"data\":[{\"id\":12,\"name\":\"朗逸\"}]}");

    /** The series list of brand 大众, as the brand list opens it, with the first series tapped. */
    private ChoiceBrandCarsActivity chooseSeries() throws Exception {
        ChoiceBrandCarsActivity series = Robolectric.buildActivity(ChoiceBrandCarsActivity.class, new Intent()
                .putExtra("CarBrand", new Gson().fromJson("{\"id\":5,\"name\":\"大众\"}", CarBrand.class))
                .putExtra("expandName", "大众")).setup().get();
        ListView list = series.findViewById(R.id.choice_brand_cars_listview);
        LocalServer.until(() -> list.getAdapter().getCount() > 0);
        list.performItemClick(null, 0, 0);
        return series;
    }

    @Test
    public void seriesOpensItsModels() throws Exception {
        server.answer("GET /api/car/new/models/12", "{\"code\":\"200\",\"data\":[{\"yearStr\":\"2024款\","
                + "\"modelVoList\":[{\"id\":101,\"name\":\"1.5L 自动\"}]}]}");
        ChoiceBrandCarsActivity series = chooseSeries();
        LocalServer.until(series::isFinishing);
        Intent models = shadowOf(series).getNextStartedActivity();
        assertEquals(ChoiceCarBrandNewActivity.class.getName(), models.getComponent().getClassName());
        assertEquals(12, models.getIntExtra("id", 0));
        assertEquals("大众-朗逸", models.getStringExtra("expendName"));
        // The models screen lists the same series' models by year.
        ExpandableListView years = Robolectric.buildActivity(ChoiceCarBrandNewActivity.class, models).setup().get()
                .findViewById(R.id.exlist_lol);
        LocalServer.until(() -> years.getExpandableListAdapter() != null);
        assertEquals("1.5L 自动", ((IndexedLabel) years.getExpandableListAdapter().getChild(0, 0)).getLabel());
        assertFalse(server.paths().stream().anyMatch(said -> said.startsWith("POST /api/car/remove")));
    }

    @Test
    public void seriesWithoutModelsIsTheChoice() throws Exception {
        server.answer("GET /api/car/new/models/12", "{\"code\":\"200\",\"data\":[]}");
        ChoiceBrandCarsActivity series = chooseSeries();
        LocalServer.until(series::isFinishing);
        assertTrue(series.isFinishing());
        assertEquals("大众-朗逸", GlobalState.textEc);
        assertEquals(12, GlobalState.packetCount);
    }
}
