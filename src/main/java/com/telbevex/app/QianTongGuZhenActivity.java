/*
 * Renders a scrolling detail page with a map strip, a bar pinned at the top, and a marker on the
 * map. The map strip has two states sharing mGrid, mBaiduMap and the button pair tv_map/close_map:
 * expanded, reached by tapping tv_map or by pulling down while scrolled to the top, and collapsed,
 * reached by tapping close_map, which restores the height measured on first layout. onScroll,
 * driven by the scroll view and by every global layout pass, keeps mTopBuyLayout positioned at the
 * larger of the scroll offset and mBuyLayout's top. The map view's pause, resume and destroy calls
 * follow the activity's lifecycle.
 */
package com.telbevex.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMarkerDragListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.quanotec.util.MyScrollView;
import com.quanotec.util.MyScrollView.OnScrollListener;

/**
 * Implements the scroll view's listener so that scrolling calls onScroll to reposition the top
 * bar.
 */
@SuppressLint("ClickableViewAccessibility")
public class QianTongGuZhenActivity extends Activity implements
        OnScrollListener {
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    /**
     * Marker icon loaded when the activity object is built; initOverlay uses it for each marker it
     * adds, and onDestroy recycles it after the map view is destroyed.
     */
    BitmapDescriptor bdA = BitmapDescriptorFactory
            .fromResource(R.drawable.icon_marka);
    private Marker mMarkerA;
    private InfoWindow mInfoWindow;
    private TextView close_map;
    private RelativeLayout mGrid;
    private TextView tv_map;
    private LinearLayout mTopBuyLayout;
    /**
     * Map view height captured once, on first layout; the collapse handler sets mGrid back to it.
     * It stays 0 until that layout runs.
     */
    private int height;
    private MyScrollView myScrollView;
    private LinearLayout mBuyLayout;
    private LinearLayout lay_bottom;
    private WindowManager wm;
    private LinearLayout mapss;
    private LinearLayout lay;
    private TextView name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_qian_tong_gu_zhen);
        myScrollView = (MyScrollView) this.findViewById(R.id.scrollView);
        mBuyLayout = (LinearLayout) this.findViewById(R.id.buy);
        lay_bottom = (LinearLayout) this.findViewById(R.id.lay_bottom);
        mTopBuyLayout = (LinearLayout) this.findViewById(R.id.top_buy_layout);
        tv_map = (TextView) this.findViewById(R.id.tv_map);
        mapss = (LinearLayout) this.findViewById(R.id.mapss);
        lay = (LinearLayout) this.findViewById(R.id.more);

        name = (TextView) this.findViewById(R.id.name);
        // Tapping the name toggles the "more" section between shown and gone.
        name.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (lay.getVisibility() == View.VISIBLE) {
                    lay.setVisibility(View.GONE);
                } else {
                    lay.setVisibility(View.VISIBLE);
                }

            }
        });
        mMapView = (MapView) findViewById(R.id.bmapView);
        mGrid = (RelativeLayout) findViewById(R.id.maps);
        ViewTreeObserver vto = mMapView.getViewTreeObserver();
        // The listener removes itself before reading the height, so only the first layout's value
        // is kept and later layouts, including those after the map area is resized, do not
        // overwrite it.
        vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                mMapView.getViewTreeObserver().removeGlobalOnLayoutListener(
                        this);
                height = mMapView.getHeight();
            }
        });
        close_map = (TextView) this.findViewById(R.id.open_map);
        // close_map is hidden at start and shown only while the map is expanded, so collapse can
        // only be tapped after an expand.
        close_map.setVisibility(View.INVISIBLE);
        close_map.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Collapse: the three bars start 7 of their own heights lower and slide into place
                // over 100 ms, mGrid shrinks to the stored height, and the map re-centres on the
                // marker's coordinate.
                AnimationSet animationSet = new AnimationSet(true);
                TranslateAnimation translateAnimation = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, +7.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f);
                translateAnimation.setDuration(100);
                animationSet.addAnimation(translateAnimation);
                mTopBuyLayout.startAnimation(animationSet);
                mBuyLayout.startAnimation(animationSet);
                lay_bottom.startAnimation(animationSet);
                // The cast needs mGrid's layout params to be LinearLayout params, meaning its
                // parent is a LinearLayout; any other parent throws ClassCastException.
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mGrid
                        .getLayoutParams(); // 取控件mGrid当前的布局参数
                linearParams.height = height;
                mGrid.setLayoutParams(linearParams); // 使设置好的布局参数应用到控件mGrid上
                mBaiduMap = mMapView.getMap();
                // 定义地图中心点
                LatLng cenpt = new LatLng(29.840601, 121.560881);
                // 定义地图状态
                MapStatus mMapStatus = new MapStatus.Builder().target(cenpt)
                        .zoom(18).build();
                mMapView.showZoomControls(false);
                // 定义MapStatusUpdate对象，以便描述地图状态将要发生的变
                MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
                        .newMapStatus(mMapStatus);
                // 改变地图状态
                mBaiduMap.setMapStatus(mMapStatusUpdate);
                tv_map.setVisibility(View.VISIBLE);
                close_map.setVisibility(View.INVISIBLE);
            }
        });
        wm = this.getWindowManager();
        myScrollView.setOnScrollListener(this);

        tv_map.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Expand: scrolling to the top first keeps the enlarged map at the top of the
                // page; the bars start 7 of their own heights higher and slide down into place
                // over 500 ms.
                myScrollView.scrollTo(0, 0);
                AnimationSet animationSet = new AnimationSet(true);
                TranslateAnimation translateAnimation = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, -7.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f);
                translateAnimation.setDuration(500);
                animationSet.addAnimation(translateAnimation);
                mTopBuyLayout.startAnimation(animationSet);
                mBuyLayout.startAnimation(animationSet);
                lay_bottom.startAnimation(animationSet);
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mGrid
                        .getLayoutParams(); // 取控件mGrid当前的布局参数
                // Display height is in pixels, so the 55 subtracted here is pixels, not
                // density-independent units; a 1920-pixel display gives a map area 1865 pixels
                // tall.
                linearParams.height = wm.getDefaultDisplay().getHeight() - 55;
                mGrid.setLayoutParams(linearParams); // 使设置好的布局参数应用到控件mGrid上
                mBaiduMap = mMapView.getMap();
                // 定义地图中心点
                LatLng cenpt = new LatLng(29.842801, 121.560881);
                // 定义地图状态
                MapStatus mMapStatus = new MapStatus.Builder().target(cenpt)
                        .zoom(18).build();
                mMapView.showZoomControls(false);
                // 定义MapStatusUpdate对象，以便描述地图状态将要发生的变
                MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
                        .newMapStatus(mMapStatus);
                // 改变地图状态
                mBaiduMap.setMapStatus(mMapStatusUpdate);
                tv_map.setVisibility(View.GONE);
                close_map.setVisibility(View.VISIBLE);
            }
        });

        // Every touch on the map asks an ancestor not to intercept the gesture (ACTION_UP via the
        // map's parent, other actions via mGrid's parent), so panning the map is not taken over by
        // the scroll view. Returning false leaves the map's own handling intact.
        mMapView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mMapView.getParent().requestDisallowInterceptTouchEvent(
                            true);
                } else {
                    mGrid.getParent().requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
        myScrollView.setOnTouchListener(new View.OnTouchListener() {
            // -1 marks "no previous Y"; it is reset to -1 whenever a gesture ends.
            private float mLastY = -1;

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                // If the gesture started without an ACTION_DOWN reaching this listener, the first
                // event seeds mLastY so the first delta is 0 rather than the full distance from
                // the screen top.
                if (mLastY == -1) {
                    mLastY = arg1.getRawY();
                }

                switch (arg1.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mLastY = arg1.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // deltaY is positive when the finger moves down; only one move step larger
                    // than 50 px counts, e.g. a last Y of 300 and a new Y of 360 give 60, which
                    // triggers.
                    final float deltaY = arg1.getRawY() - mLastY;
                    mLastY = arg1.getRawY();
                    if (deltaY > 50) {
                        // Stores into the scrollY field, not onScroll's parameter; the expand
                        // below runs only when the page is already at its top.
                        scrollY = arg0.getScrollY();
                        int height = arg0.getHeight();
                        int scrollViewMeasuredHeight = myScrollView
                                .getChildAt(0).getMeasuredHeight();
                        if (scrollY == 0) {
                            // Same expand as the tv_map handler: slide animation, near-full-screen
                            // mGrid, shifted map centre, button swap, then scroll back to the top.
                            AnimationSet animationSet = new AnimationSet(true);
                            TranslateAnimation translateAnimation = new TranslateAnimation(
                                    Animation.RELATIVE_TO_SELF, 0.0f,
                                    Animation.RELATIVE_TO_SELF, 0.0f,
                                    Animation.RELATIVE_TO_SELF, -7.0f,
                                    Animation.RELATIVE_TO_SELF, 0.0f);
                            translateAnimation.setDuration(500);
                            animationSet.addAnimation(translateAnimation);
                            mTopBuyLayout.startAnimation(animationSet);
                            mBuyLayout.startAnimation(animationSet);
                            lay_bottom.startAnimation(animationSet);
                            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mGrid
                                    .getLayoutParams(); // 取控件mGrid当前的布局参数
                            linearParams.height = wm.getDefaultDisplay()
                                    .getHeight() - 55;
                            mGrid.setLayoutParams(linearParams); // 使设置好的布局参数应用到控件mGrid上
                            mMapView = (MapView) findViewById(R.id.bmapView);
                            mBaiduMap = mMapView.getMap();
                            // 定义地图中心点
                            LatLng cenpt = new LatLng(29.842801, 121.560881);
                            // 定义地图状态
                            MapStatus mMapStatus = new MapStatus.Builder()
                                    .target(cenpt).zoom(18).build();
                            mMapView.showZoomControls(false);
                            // 定义MapStatusUpdate对象，以便描述地图状态将要发生的变
                            MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
                                    .newMapStatus(mMapStatus);
                            // 改变地图状态
                            mBaiduMap.setMapStatus(mMapStatusUpdate);
                            tv_map.setVisibility(View.GONE);
                            close_map.setVisibility(View.VISIBLE);
                            myScrollView.scrollTo(0, 0);
                        }

                    }
                    break;
                default:
                    // ACTION_UP, ACTION_CANCEL and any other action end the gesture, so the next
                    // event reseeds mLastY.
                    mLastY = -1; // reset
                    break;
                }
                // Returning false lets the scroll view keep scrolling normally alongside this
                // detection.
                return false;
            }
        });
        // A layout pass puts mTopBuyLayout back at its laid-out position and discards the position
        // onScroll set with layout(); re-running onScroll on every global layout restores the
        // pinned position.
        findViewById(R.id.parent_layout).getViewTreeObserver()
                .addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        onScroll(myScrollView.getScrollY());
                        System.out.println(myScrollView.getScrollY());
                    }
                });
        // Initial collapsed centre equals the marker's coordinate; mBaiduMap must be assigned here
        // because initOverlay adds the marker through it.
        mBaiduMap = mMapView.getMap();
        // 定义地图中心点
        LatLng cenpt = new LatLng(29.840601, 121.560881);
        // 定义地图状态
        MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(18)
                .build();
        mMapView.showZoomControls(false);
        // 定义MapStatusUpdate对象，以便描述地图状态将要发生的变
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
                .newMapStatus(mMapStatus);
        // 改变地图状态
        mBaiduMap.setMapStatus(mMapStatusUpdate);
        initOverlay();
    }

    /**
     * Written by the pull-down listener just before its zero test; onScroll's parameter of the
     * same name shadows it inside that method.
     */
    private int scrollY = 1;

    @Override
    public void onScroll(int scrollY) {
        // The bar's top is the larger of the scroll offset and mBuyLayout's top: with mBuyLayout
        // at 400, an offset of 100 gives 400, so the bar sits over mBuyLayout, while an offset of
        // 650 gives 650, so the bar's top tracks the offset. Width and height are kept from its
        // current size.
        int mBuyLayout2ParentTop = Math.max(scrollY, mBuyLayout.getTop());
        mTopBuyLayout.layout(0, mBuyLayout2ParentTop,
                mTopBuyLayout.getWidth(), mBuyLayout2ParentTop
                        + mTopBuyLayout.getHeight());
    }

    /**
     * 添加覆盖物
     */
    public void initOverlay() {
        // 定义Maker坐标点
        LatLng llA = new LatLng(29.840601, 121.560881);
        // 构建MarkerOption，用于在地图上添加Marker
        OverlayOptions ooA = new MarkerOptions().position(llA).icon(bdA)
                .zIndex(9).draggable(true);
        // 在地图上添加Marker，并显示
        mMarkerA = (Marker) (mBaiduMap.addOverlay(ooA));

        // 设置Map覆盖物拖拽事件监听器
        mBaiduMap.setOnMarkerDragListener(new OnMarkerDragListener() {
            // Drag-progress and drag-start callbacks do nothing; only the end of a drag produces
            // output.
            public void onMarkerDrag(Marker marker) {
                // 拖拽中
            }

            public void onMarkerDragEnd(Marker marker) {
                // Shows the marker's latitude and longitude after the drag, read from the marker
                // passed in.
                Toast.makeText(
                        QianTongGuZhenActivity.this,
                        "拖拽结束，新位置：" + marker.getPosition().latitude + ", "
                                + marker.getPosition().longitude,
                        Toast.LENGTH_LONG).show();
            }

            public void onMarkerDragStart(Marker marker) {
                // 拖拽开始
            }
        });

    }

    /**
     * 清除所有Overlay
     */
    public void clearOverlay(View view) {
        // Removes every overlay from the map, including the marker added by initOverlay.
        mBaiduMap.clear();
    }

    /**
     * 重新添加Overlay
     */
    public void resetOverlay(View view) {
        // clearOverlay ignores its view argument, so passing null is fine; the marker is then
        // rebuilt from the fixed coordinate, undoing any drag.
        clearOverlay(null);
        initOverlay();
    }

    @Override
    protected void onPause() {
        // MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
        mMapView.onPause();
        // The map view is paused before the activity's own pause runs.
        super.onPause();
    }

    @Override
    protected void onResume() {
        // MapView的生命周期与Activity同步，当activity恢复时需调用MapView.onResume()
        mMapView.onResume();
        // The map view resumes before the activity's own resume runs.
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // MapView的生命周期与Activity同步，当activity销毁时需调用MapView.destroy()
        mMapView.onDestroy();
        super.onDestroy();
        // The icon is recycled only after the map view is destroyed, so no live marker is still
        // drawing it.
        bdA.recycle();
    }
}
