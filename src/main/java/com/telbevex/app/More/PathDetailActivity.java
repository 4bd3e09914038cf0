/*
 * Shows one recorded track on a Baidu map. The track arrives as JSON in the path extra and is
 * parsed into a Path. Each string pair becomes a LatLng, which is added both to the polyline
 * points and to a bounds builder. The polyline is drawn when there are at least two points. Once
 * the map loads, the camera is fitted to the bounds, and the map view follows the activity
 * lifecycle.
 */
package com.telbevex.app.More;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.google.gson.Gson;
import com.telbevex.app.R;
import com.telbevex.app.models.Path;

import java.util.ArrayList;
import java.util.List;

public class PathDetailActivity extends Activity implements View.OnClickListener {
    private Path path;
    private TextureMapView mapView;
    private BaiduMap baiduMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_path_detail);

        findViewById(R.id.btn_back).setOnClickListener(this);

        mapView = (TextureMapView) findViewById(R.id.mapView);
        baiduMap = mapView.getMap();

        String pathJson = getIntent().getStringExtra("path");
        Gson gson = new Gson();
        path = gson.fromJson(pathJson, Path.class);

        List<LatLng> pts = new ArrayList<>();

        final LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // Each entry holds longitude at index 0 and latitude at index 1, the same lng,lat order
        // that PathRecordingService records.
        for (String[] p: path.getData()) {
            float lat = Float.parseFloat(p[1]);
            float lng = Float.parseFloat(p[0]);
            Log.i("ssss",  lat+", "+ lng);

            LatLng ll = new LatLng(lat, lng);
            pts.add(ll);
            // Each point also widens the bounds that later frame the camera.
            builder.include(ll);
        }


        //添加折线对象
        // PolylineOptions in the Baidu map SDK needs at least two points.
        if (pts.size() >= 2) {
            OverlayOptions ooPolyline = new PolylineOptions()
                    .width(15)
                    .color(0xAAFF0000)
                    .points(pts);
            baiduMap.addOverlay(ooPolyline);
        }
        // With no points there is nothing to frame, so the camera is left at its default.
        if (pts.isEmpty()) {
            return;
        }

        // Framing waits for the map to load so that mapView has its real width and height when the
        // bounds are fitted.
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                LatLngBounds latlngBounds = builder.build();
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLngBounds(latlngBounds, mapView.getWidth(), mapView.getHeight());
                baiduMap.setMapStatus(u);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view follows the activity lifecycle; pause and destroy reach it before the
        // activity's own handling.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        }
    }
}
