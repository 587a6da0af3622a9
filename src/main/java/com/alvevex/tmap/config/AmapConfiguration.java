/*
 * Holds fixed location-interval and map-camera settings as int, long and float constants in nested
 * annotation types, which Java makes implicitly public, static and final.
 */
package com.alvevex.tmap.config;

/**
 * 高德地图常量
 */
public @interface AmapConfiguration {

    /**
     * 定位设置
     */
    @interface Location {

        int LOCATION_INTERVAL = 5000; // 定位间隔时间

    }

    /**
     * 地图设置
     */
    @interface Map {

        long HOME_MAP_CAMERA_ANIMATOR_TIME = 250; // 摄像头动画显示时间

        float HOME_MAP_DEFAULT_ZOOM = 16; // 刚启动时的地图缩放级别

        float HOME_MAP_ZOOM = 13; // 当前的地图缩放级别

    }

}
