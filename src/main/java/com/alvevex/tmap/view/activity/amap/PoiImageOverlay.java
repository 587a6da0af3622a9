/*
 * Variant of PoiOverlay that draws each POI with a bitmap rendered from the view_poi_overlay_item
 * layout instead of the base class's null icon. PoiOverlay.getIcon calls createIcon with the
 * application context for every marker it builds.
 */
package com.alvevex.tmap.view.activity.amap;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.services.core.PoiItem;
import com.alvevex.tmap.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class PoiImageOverlay extends PoiOverlay {
    private RelativeLayout bgLayout;
    private CircleImageView imageView;

    public PoiImageOverlay(AMap map, List<PoiItem> items) {
        super(map, items);
    }

    @Override
    protected BitmapDescriptor createIcon(Context context, int position) {

        // A fresh view is inflated for each marker and captured with fromView. The two fields are
        // overwritten on each call, so they refer only to the last marker's view.
        View view = View.inflate(context, R.layout.view_poi_overlay_item, null);
        bgLayout = (RelativeLayout) view.findViewById(R.id.rl_poi_img_bg);
        imageView = (CircleImageView) view.findViewById(R.id.iv_poi_img);
        return BitmapDescriptorFactory.fromView(view);

    }


}
