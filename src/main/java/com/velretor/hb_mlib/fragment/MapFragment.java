/*
 * Shows a map at zoom 16 with the device position and one fixed marker, plus two buttons that pan
 * the map. initMap creates the map and a location client that reports a fix about every second to
 * MyLocationListenner. The listener moves the position dot on each fix and centres the map only on
 * the first one. The search button pans to the marker's coordinate, and the locate button pans to
 * the client's last known fix. Lifecycle calls are forwarded to the MapView, and the location
 * client is stopped with the view.
 */
package com.velretor.hb_mlib.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.velretor.hb_mlib.R;
import com.velretor.hb_mlib.base.BaseFragment;
import com.velretor.hb_mlib.utils.MarkerUtils;

//地图
public class MapFragment extends BaseFragment implements View.OnClickListener {

    private View mRootView;
    private Context context;
    private MapView mapView;
    private LocationClient mLocationClient;
    private ImageButton mapLocButton;
    private ImageButton mapSearchButton;
    private BaiduMap mBaiduMap;
    private UiSettings mUiSettings;

    /**
     * Kept in a field so the same instance created in initMap is the one registered with the
     * location client.
     */
    private MyLocationListenner myLocationListenner;

    public MapFragment(Context context) {
        this.context = context;
    }

    /** For the system when it re-creates the fragment; onCreateView takes the activity as context. */
    public MapFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The activity replaces any constructor context; the location client and marker bitmap are
        // both built with it.
        context = getActivity();
        mRootView = inflater.inflate(R.layout.frag_map, container, false);
        // initMap must run before initMarker, which clears and draws on mBaiduMap and needs the
        // context for the marker bitmap.
        initView();
        initMap();
        initdata();
        initMarker();
        return mRootView;
    }

    private void initView() {
        mapLocButton = (ImageButton) mRootView.findViewById(R.id.mapUI_locButton);
        mapSearchButton = (ImageButton) mRootView.findViewById(R.id.mapUI_searchButton);
        mapLocButton.setOnClickListener(this);
        mapSearchButton.setOnClickListener(this);
    }

    private void initMap() {
        mapView = (MapView) mRootView.findViewById(R.id.mapUI_bmapView);
        mBaiduMap = mapView.getMap();
        mUiSettings = mBaiduMap.getUiSettings();
        // The built-in scale and zoom buttons are hidden; zoom stays available through the pinch
        // gesture enabled below.
        mapView.showScaleControl(false);
        mapView.showZoomControls(false);
        // Zoom 16 is set once here. Later pans use newLatLng, which moves only the centre and
        // keeps whatever zoom the user has set.
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(16.0f);
        mBaiduMap.setMapStatus(msu);
        //手势
        mUiSettings.setZoomGesturesEnabled(true);//启用缩放手势
        mUiSettings.setScrollGesturesEnabled(true);//启用地图拖拽事件
        mUiSettings.setRotateGesturesEnabled(false);//禁用地图旋转
        mUiSettings.setOverlookingGesturesEnabled(false);//禁用地图俯视
        mUiSettings.setCompassEnabled(true);
        // A new listener per view means its first-fix flag starts true again each time the view is
        // re-created.
        myLocationListenner = new MyLocationListenner();
        //开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        //创建定位实例
        mLocationClient = new LocationClient(context);
        // 注册监听函数
        mLocationClient.registerLocationListener(myLocationListenner);
        //设置定位模式
        LocationClientOption option = new LocationClientOption();

        option.setOpenGps(true);//开gps
        //可选，设置定位模式，默认高精度，LocationMode.Hight_Accuracy：高精度； LocationMode. Battery_Saving：低功耗；LocationMode. Device_Sensors：仅使用设备；
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");//可选，设置返回经纬度坐标类型，默认gcj02，gcj02：国测局坐标；bd09ll：百度经纬度坐标；bd09：百度墨卡托坐标；海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标
        option.setNeedDeviceDirect(true);//可选，设置是否需要设备方向结果
        // The listener is called about every 1000 ms until the client is stopped in onDestroyView,
        // and each call moves the position dot.
        option.setScanSpan(1000);//可选，设置发起定位请求的间隔，int类型，单位ms
        mLocationClient.setLocOption(option);
        //开始定位
        mLocationClient.start();

        // NORMAL mode does not move the map with each fix, which is why the listener pans once on
        // the first fix. The true flag lets the dot show the direction passed from getDirection().
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL, true, null));
    }

    private void initdata() {

    }

    // 添加标记
    private void initMarker() {
        // 清除所有图层
        mBaiduMap.clear();

        // The try also covers building the marker bitmap and adding the overlay, so a failure in
        // any of these shows the same toast and leaves the map without a marker.
        try {
            // 纬度
            double shopLat = Double.parseDouble("38.044426");
            // 经度
            double shopLong = Double.parseDouble("114.529362");
            // 定义Maker坐标点
            LatLng point = new LatLng(shopLat, shopLong);
            // The icon bitmap comes from MarkerUtils using this fragment's context.
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(MarkerUtils.addMarker(context));
            // 构建MarkerOption，用于在地图上添加Marker
            OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);

            // 在地图上添加Marker，并显示
            mBaiduMap.addOverlay(option);

        } catch (Exception e) {
            Toast.makeText(context, "没有坐标位置", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        // The last fix is fetched on every click, though only the locate button reads it.
        BDLocation location = mLocationClient.getLastKnownLocation();
        switch (v.getId()) {
            case R.id.mapUI_searchButton:
                // Pans to the same coordinate as the marker, at the current zoom.
                LatLng latLng2 = new LatLng(38.044426, 114.529362);
                MapStatusUpdate mapStatusUpdate2 = MapStatusUpdateFactory.newLatLng(latLng2);
                mBaiduMap.animateMapStatus(mapStatusUpdate2);
                break;
            case R.id.mapUI_locButton:
                // 尚未定位成功时没有位置可用
                if (location == null) {
                    break;
                }
                // Pans to the last fix the client reported.
                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng);
                mBaiduMap.animateMapStatus(mapStatusUpdate);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // The client started in onCreateView stops with the view; a new view starts a new one.
        mLocationClient.stop();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // MapView needs the host's lifecycle events; onDestroy releases the map of the most
        // recently created view.
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The map stops rendering while the fragment is paused and resumes in onResume.
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        mapView.onResume();
        super.onResume();
    }

    /**
     * Receives each fix from the location client, copies latitude, longitude and direction into
     * the map's position dot, and centres the map on the first fix only.
     */
    public class MyLocationListenner implements BDLocationListener {
        private boolean isFirstLoc = true;

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Fixes that arrive with no data, or with no map view yet, are ignored.
            if (bdLocation == null || mapView == null) {
                return;
            }
            // The accuracy is fixed at 0 rather than taken from the fix; only direction and
            // position come from bdLocation.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(0)
                    .direction(bdLocation.getDirection())
                    .latitude(bdLocation.getLatitude())
                    .longitude(bdLocation.getLongitude())
                    .build();

            mBaiduMap.setMyLocationData(locData);

            // Clearing the flag before panning means later fixes only move the dot and never pull
            // the map away from where the user dragged it.
            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng latLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng);
                mBaiduMap.animateMapStatus(mapStatusUpdate);
            }

        }
    }
}
