/*
 * Shows a congestion alert: the message text is displayed and spoken through TtsManager, and when
 * the coordinates pass a simple check an embedded AMap MapView with traffic enabled centers on the
 * spot with a marker. The dialog drives the MapView's lifecycle: onCreate forwards to
 * mapView.onCreate and onStop calls mapView.onDestroy.
 */
package com.alvevex.tmap.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.voice.tip.TtsManager;

/**
 * @Description : 拥堵弹框
 */
public class CongestionInfoDialog extends Dialog {
    Context context;
    TextView titleView;
    TextView contentView;
    MapView mapView;
    TextView cancelView;
    String message;
    double latitude;
    double longitude;
    /**
     * Leaves context, message and coordinates unset; the other constructor supplies everything
     * that onCreate and the marker use.
     */
    public CongestionInfoDialog(Context context) {
        super(context);
    }

    public CongestionInfoDialog(AppCompatActivity context, int themeResId, String message, double latitude, double longitude) {
        super(context, themeResId);
        this.context = context;
        this.message = message;
        this.latitude = latitude;
        this.longitude = longitude;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_congestioninfo);
        titleView = findViewById(com.kd.charge.R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        mapView = findViewById(R.id.mapView);
        cancelView = findViewById(R.id.tv_cancle);

        // The MapView needs its own onCreate before getMap or any drawing; the dialog's bundle is
        // passed through.
        mapView.onCreate(savedInstanceState);
        AMap aMap = mapView.getMap();
        contentView.setText(""+message);
        aMap.setTrafficEnabled(true);
        // Both coordinates must exceed 1, so 0,0 or negative values hide the map and leave only
        // the text and the speech. For example 31.2, 121.5 shows that point at zoom level 18 with
        // the marker.
        if (latitude>1&&longitude>1){
            addCongestionMarker(latitude,longitude);
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude,longitude),18));
            mapView.setVisibility(View.VISIBLE);
        }else {
            mapView.setVisibility(View.GONE);
        }
        // Speech starts as soon as the content is built, whether or not the map is shown;
        // "congestion_info" is the id passed along with it.
        TtsManager.getInstance(TMapApplication.getAppContext()).playWithId(message, "congestion_info", false);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // onCreate runs only once per Dialog instance, so the destroyed MapView is not created
        // again if this same dialog is shown again.
        mapView.onDestroy();
    }

    /**
     * 添加标记
     *
     * @param latitude
     * @param longitude
     */
    private void addCongestionMarker(double latitude, double longitude) {
        // The marker's icon is a bitmap of the inflated view_congestioninfo layout; its info
        // window is turned off, so the title and snippet are not shown on tap.
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(new LatLng(latitude, longitude));
        markerOption.title("此处拥堵").snippet("此处拥堵");
        markerOption.draggable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.view_congestioninfo, null);
        TextView titleTv = view.findViewById(com.kd.charge.R.id.tv_title);
        markerOption.infoWindowEnable(false);
        markerOption.setFlat(false);
        markerOption.icon(BitmapDescriptorFactory.fromView(view));
        mapView.getMap().addMarker(markerOption);
    }
}
