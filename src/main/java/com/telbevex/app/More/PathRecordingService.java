/*
 * Collects location fixes from a Baidu LocationClient while a recording runs. onCreate sets up the
 * client with GPS and a 5000 ms scan span and registers the listener. startRecording clears old
 * points and starts the client, and the listener adds one "lng,lat" string per fix. stopRecording
 * stops the client and returns the list. Callers reach the instance through the Binder.
 */
package com.telbevex.app.More;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.ArrayList;

public class PathRecordingService extends Service {
    private Boolean isRecording = false;
    /**
     * Fix strings in lng,lat order: created in onCreate, cleared by each startRecording and handed
     * out directly by stopRecording.
     */
    private ArrayList<String> latLngs;

    private Binder binder = new Binder();

    public LocationClient mLocationClient = null;
    public BDLocationListener locatiionListener = new LocationListener();

    @Override
    public void onCreate() {
        super.onCreate();
        latLngs = new ArrayList<>();
        Log.i("ssss", "PathRecordingService.onCreate");
        mLocationClient = new LocationClient(getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // A scan span of 5000 ms asks for a fix about every five seconds, so a one-minute
        // recording yields roughly 12 points.
        option.setScanSpan(5000);
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(locatiionListener);
    }

    @Override
    public @Nullable IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Returns the service object itself, so callers in the same process call its methods directly.
     */
    class Binder extends android.os.Binder {
        public PathRecordingService getService() { //获取当前Service实例方法
            return PathRecordingService.this;
        }
    }

    public Boolean getIsRecording() {
        return isRecording;
    }

    public void startRecording() {
        Log.i("ssss", "startRecording");
        latLngs.clear();
        isRecording = true;

        mLocationClient.start();
    }

    public ArrayList<String> stopRecording() {
        Log.i("ssss", "stopRecording");
        isRecording = false;

        mLocationClient.stop();
        return latLngs;
    }

    public int getRecordingDistance() {
        return 10020;
    }

    private class LocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            Log.i("ssss", "onReceiveLocation: "+ bdLocation.getLongitude() + ","+ bdLocation.getLatitude());
            // Longitude comes first, matching the order that PathDetailActivity parses.
            latLngs.add(bdLocation.getLongitude() + "," + bdLocation.getLatitude());
        }
    }
}
